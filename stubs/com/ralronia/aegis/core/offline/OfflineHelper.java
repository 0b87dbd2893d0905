// Stand-in for the DRM player SDK's OfflineHelper: the ids of media whose download is in progress.
// Nothing downloads through the SDK here, so there are none.
package com.ralronia.aegis.core.offline;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class OfflineHelper {
    private static final OfflineHelper INSTANCE = new OfflineHelper();

    public static OfflineHelper getInstance(Context context) {
        return INSTANCE;
    }

    public List<String> getIds() {
        return Collections.emptyList();
    }

    public void remove(String mediaId, boolean deleteFiles) {
    }
}
