// Stand-in for the DRM player SDK's VdoPlayer: nothing is decoded; it keeps the play/pause, position
// and speed state that a control view drives, and the params it was loaded with.
package com.ralronia.aegis.player;

public class VdoPlayer {
    private boolean playWhenReady;
    private long currentTime;
    private float playbackSpeed = 1f;
    private VdoInitParams initParams;

    /** Takes the media to play from the start; without a renderer its duration stays unknown (0). */
    public void load(VdoInitParams params) {
        initParams = params;
        currentTime = 0;
        playWhenReady = true;
    }

    public VdoInitParams getInitParams() {
        return initParams;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void seekTo(long millis) {
        currentTime = Math.max(0, millis);
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getDuration() {
        return 0;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public void release() {
        playWhenReady = false;
    }
}
