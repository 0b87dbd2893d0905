// Stand-in for the DRM player SDK's DownloadStatus: one saved media item and its size on disk.
package com.ralronia.aegis.offline;

public class DownloadStatus {
    public final MediaInfo mediaInfo;
    public final long bytesDownloaded;

    public DownloadStatus(String mediaId, long bytesDownloaded) {
        this.mediaInfo = new MediaInfo(mediaId);
        this.bytesDownloaded = bytesDownloaded;
    }

    public static class MediaInfo {
        public final String mediaId;

        public MediaInfo(String mediaId) {
            this.mediaId = mediaId;
        }
    }
}
