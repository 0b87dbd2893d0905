/*
 * Shows a bottom sheet that sorts saved downloads into week-old, month-old and total groups by
 * size, and deletes a chosen group. After the view is created, loadSavedMedia queries the download
 * manager. Its callback passes the ids and statuses to renderSummary, which drops ids that
 * OfflineHelper lists and keeps the rest in the mediaIds and statuses fields. It then builds a
 * MediaSizeSummary from last-played times and fills the text views. The delete buttons read that
 * summary when clicked, and deleteMediaIds re-renders from the stored fields without a new query.
 */
package com.ralronia.aegis.core.savedmedia;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralronia.aegis.R;
import com.ralronia.aegis.core.binding.SavedMediaBinding;
import com.ralronia.aegis.core.offline.OfflineHelper;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.VdoDownloadManager;
import com.ralronia.aegis.ui.workers.DeleteOfflineMediaWorker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SavedMediaSheet extends BottomSheetDialogFragment {
    private VdoDownloadManager downloadManager;
    private SavedMediaBinding binding;
    private MediaSizeSummary summary;
    private String currentMediaId;
    /**
     * Ids shown in the last render, after offline ids were dropped; deleteMediaIds shrinks it and
     * renders again from it.
     */
    private final List<String> mediaIds = new ArrayList<>();
    /**
     * Full status list from the last query, kept so a re-render can recompute sizes; accumulate
     * skips statuses whose ids have left mediaIds.
     */
    private final List<DownloadStatus> statuses = new ArrayList<>();

    public SavedMediaSheet() { }

    @Override
    public int getTheme() {
        return R.style.NoBackgroundDialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        // Opens the sheet fully expanded rather than at its collapsed peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = SavedMediaBinding.inflate(inflater, container, false);
        // The root copies the activity window's layout direction so the sheet mirrors
        // right-to-left the same way as the screen behind it.
        int direction = requireActivity().getWindow().getDecorView().getLayoutDirection();
        binding.getRoot().setBackgroundResource(R.drawable.rounded_dialog);
        binding.getRoot().setLayoutDirection(direction);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadManager = VdoDownloadManager.getInstance(requireContext());
        binding.closeButton.setOnClickListener(v -> dismiss());

        // requireArguments throws if the fragment has no arguments; a missing key leaves
        // currentMediaId null, and deleteMediaIds then passes every selected id straight to the
        // download manager.
        currentMediaId = requireArguments().getString("current_playing_media_id");
        loadSavedMedia();
    }



    public void loadSavedMedia() {
        VdoDownloadManager.Query query = new VdoDownloadManager.Query();
        // The callback runs when the query returns; the local mediaIds below is a new list,
        // separate from the field, and renderSummary may shrink it in place.
        downloadManager.getSavedMediaItems(query, downloadStatusList -> {
            // collect the media ids of the saved items
            List<String> mediaIds = new ArrayList<>();
            for (DownloadStatus status : downloadStatusList) {
                mediaIds.add(status.mediaInfo.mediaId);
            }
            // then render them
            renderSummary(mediaIds, downloadStatusList);
            // Listeners are set after the first render, so summary is already set when one fires;
            // they read the field at click time and so follow later renders without rebinding.
            bindClickListeners();
        });
    }


    public void bindClickListeners() {
        binding.deleteWeekOldButton.setOnClickListener(v -> {
            if (summary == null) return;
            // The list handed over is the summary's own list, which deleteMediaIds edits in place
            // before renderSummary replaces the summary.
            deleteMediaIds(summary.getWeekOldIds());
        });
        binding.deleteMonthOldButton.setOnClickListener(v -> {
            if (summary == null) return;
            deleteMediaIds(summary.getMonthOldIds());
        });
        binding.deleteAllButton.setOnClickListener(v -> {
            if (summary == null) return;
            deleteMediaIds(summary.getAllIds());
        });
    }

    private List<String> getOfflineMediaIds() {
       return OfflineHelper.getInstance(requireContext()).getIds();
    }

    public void cancelDownload(String mediaId) {
        OfflineHelper.getInstance(requireContext()).remove(mediaId, true);
    }

    public void deleteMedia(String mediaId) {
        // The id is first removed through OfflineHelper, and the deletion itself goes to
        // DeleteOfflineMediaWorker, which runs at least 30 minutes later and retries with a linear
        // 30-minute backoff; the per-id tag lets that work be found by media id.
        cancelDownload(mediaId);
        // Empty constraints let the work run under any network or battery state.
        Constraints constraints = new Constraints.Builder().build();
        Data data = new Data.Builder().putString("media_id", mediaId).build();

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(DeleteOfflineMediaWorker.class)
            .addTag(String.format("deletingSavedMedia_%s", mediaId))
            .setConstraints(constraints)
            .setInputData(data)
            .setInitialDelay(30, TimeUnit.MINUTES)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES)
            .build();
        WorkManager.getInstance(requireContext()).enqueue(work);
    }

    public void renderSummary(List<String> newMediaIds, List<DownloadStatus> statuses) {
        // remove offline entries
        List<String> offlineMediaIds = getOfflineMediaIds();
        // Every id OfflineHelper lists is dropped, so those items count neither in the sizes nor
        // among the ids the buttons delete.
        newMediaIds.removeAll(offlineMediaIds);
        mediaIds.clear();
        mediaIds.addAll(newMediaIds);
        this.statuses.clear();
        this.statuses.addAll(statuses);
        // Only ids still in mediaIds are looked up; an id with no last-played entry counts toward
        // the total but never toward the week or month group.
        Map<String, Date> lastPlayedTimes = downloadManager.getMediaIdLastPlayedTimeMap(this.mediaIds.toArray(new String[0]));
        // A fresh summary on each render, so counts and byte sums never carry over.
        summary = new MediaSizeSummary(lastPlayedTimes);
        summary.accumulate(statuses, mediaIds);
        binding.weekOldSizeText.setText(summary.weekOldSize());
        binding.monthOldSizeText.setText(summary.monthOldSize());
        binding.totalSizeText.setText(summary.totalSize());
        binding.usedSizeText.setText(summary.totalSize());
        binding.savedCountText.setText(String.format("%s", summary.allIds.size()));
        // The singular is used only for exactly one, e.g. 1 gives "1 Video" and 0 gives "0
        // Videos".
        binding.weekOldCountText.setText(String.format("%s %s", summary.weekOldIds.size(), summary.weekOldIds.size() == 1 ? "Video" : "Videos"));
        binding.monthOldCountText.setText(String.format("%s %s", summary.monthOldIds.size(), summary.monthOldIds.size() == 1 ? "Video" : "Videos"));
        binding.allVideosText.setText(String.format("%s %s", summary.allIds.size(), summary.allIds.size() == 1 ? "Video" : "Videos"));
        binding.deleteAllText.setText(R.string.vdo_delete_all_saved_videos);
    }

    public void deleteMediaIds(List<String> mediaIds) {
        // del all media ids
        if (currentMediaId != null && mediaIds.contains(currentMediaId)) {
            mediaIds.remove(currentMediaId);
            deleteMedia(currentMediaId);
        }
        downloadManager.remove(mediaIds.toArray(new String[0]));
        this.mediaIds.removeAll(mediaIds);
        // Copies are passed because renderSummary edits the id list in place and clears
        // this.statuses before refilling it from its argument.
        renderSummary(new ArrayList<>(this.mediaIds), new ArrayList<>(this.statuses));
    }

    /**
     * Sorts one render's statuses by days since last play and sums their downloaded bytes per
     * group; its id lists are what the delete buttons remove.
     */
    private static class MediaSizeSummary {
        // when user clicks to delete
        private final List<String> allIds = new ArrayList<>();
        private final List<String> weekOldIds = new ArrayList<>();
        private final List<String> monthOldIds = new ArrayList<>();
        private long totalBytes = 0L;
        private long weekOldBytes = 0L;
        private long monthOldBytes = 0L;
        private final Map<String, Date> lastPlayedTimes;

        public MediaSizeSummary(Map<String, Date> lastPlayedTimes) {
            this.lastPlayedTimes = lastPlayedTimes;
        }

        public String totalSize() {
            return formatBytes(totalBytes);
        }

        public String weekOldSize() {
            return formatBytes(weekOldBytes);
        }

        public String monthOldSize() {
            return formatBytes(monthOldBytes);
        }

        public void accumulate(List<DownloadStatus> statuses, List<String> allIds) {
            // A status counts only if its id is in the given list; an item last played 40 days ago
            // passes both 40 > 7 and 40 > 30, so it lands in both the week and the month group.
            for (DownloadStatus status : statuses) {
                // The allIds parameter shadows the field of the same name; the field is the one
                // filled at the end of the loop, one entry per matching status.
                if (!allIds.contains(status.mediaInfo.mediaId)) {
                    continue;
                }
                Date lastPlayed = lastPlayedTimes.get(status.mediaInfo.mediaId);

                if (lastPlayed != null) {
                    long diff = daysSince(lastPlayed);
                    if (diff > 7) {
                        weekOldBytes += status.bytesDownloaded;
                        weekOldIds.add(status.mediaInfo.mediaId);
                    }
                    if (diff > 30) {
                        monthOldBytes += status.bytesDownloaded;
                        monthOldIds.add(status.mediaInfo.mediaId);
                    }
                }
                totalBytes += status.bytesDownloaded;
                this.allIds.add(status.mediaInfo.mediaId);
            }
        }

        // days
        private long daysSince(Date start) {
            // Store today's date.
            Calendar today = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date now = null;
            try {
                // Formatting and parsing back at second precision drops the milliseconds of the
                // current time.
                now = simpleDateFormat.parse(simpleDateFormat.format(today.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A failed parse yields Integer.MAX_VALUE days, which puts the item in both old
            // groups.
            if (now == null)  return Integer.MAX_VALUE;
                // Whole days, truncated: 7 days 23 hours gives 7, which is not over 7, so the item
                // is not yet week old.
                return (now.getTime() - start.getTime()) / 1000 / 60 / 60 / 24;
        }

        /**
         *
         * @param bytes long
         * @return base 1024 bytes format
         */
        public String formatBytes(long bytes) {
            // Each step divides by 1024, the label comes from the largest step of at least 1, and
            // only the printed value is rounded. 5,242,880 bytes gives 5120, then 5, which prints
            // "5.0 MB"; 512 MiB prints "512.0 MB".
            double kilobytes = bytes / 1024.0;
            double megabytes = kilobytes / 1024.0;
            double gigabytes = megabytes / 1024.0;

            // Below 1 MiB the result is in KB, so 0 bytes prints "0.0 KB" and 1536 bytes, 1.5 KB,
            // rounds to "2.0 KB".
            if (gigabytes >= 1) {
                return (double) Math.round(gigabytes) + " GB";
            } else if (megabytes >= 1) {
                return (double) Math.round(megabytes) + " MB";
            } else {
                return (double) Math.round(kilobytes) + " KB";
            }
        }

        public List<String> getAllIds() {
            return allIds;
        }

        public List<String> getWeekOldIds() {
            return weekOldIds;
        }

        public List<String> getMonthOldIds() {
            return monthOldIds;
        }
    }
}
