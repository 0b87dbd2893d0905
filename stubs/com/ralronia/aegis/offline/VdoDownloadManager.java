// Stand-in for the DRM player SDK's VdoDownloadManager (its offline store): each saved media item is
// the file filesDir/offline/<mediaId>; its length is the downloaded size and its modification time the
// last-played time.
package com.ralronia.aegis.offline;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VdoDownloadManager {
    private final File dir;

    private VdoDownloadManager(Context context) {
        dir = new File(context.getFilesDir(), "offline");
    }

    public static VdoDownloadManager getInstance(Context context) {
        return new VdoDownloadManager(context);
    }

    /** Answers on the calling thread. */
    public void getSavedMediaItems(Query query, QueryResultListener listener) {
        List<DownloadStatus> statuses = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                statuses.add(new DownloadStatus(file.getName(), file.length()));
            }
        }
        listener.onQueryResult(statuses);
    }

    public Map<String, Date> getMediaIdLastPlayedTimeMap(String[] mediaIds) {
        Map<String, Date> times = new HashMap<>();
        for (String mediaId : mediaIds) {
            File file = new File(dir, mediaId);
            if (file.exists()) {
                times.put(mediaId, new Date(file.lastModified()));
            }
        }
        return times;
    }

    public void remove(String... mediaIds) {
        for (String mediaId : mediaIds) {
            new File(dir, mediaId).delete();
        }
    }

    public static class Query {
    }

    public interface QueryResultListener {
        void onQueryResult(List<DownloadStatus> statusList);
    }
}
