// Stand-in for the DRM player SDK's VdoInitParams: the OTP and playback info a video is loaded with.
package com.ralronia.aegis.player;

public class VdoInitParams {
    public final String otp;
    public final String playbackInfo;

    private VdoInitParams(String otp, String playbackInfo) {
        this.otp = otp;
        this.playbackInfo = playbackInfo;
    }

    public static class Builder {
        private String otp;
        private String playbackInfo;

        public Builder setOtp(String otp) {
            this.otp = otp;
            return this;
        }

        public Builder setPlaybackInfo(String playbackInfo) {
            this.playbackInfo = playbackInfo;
            return this;
        }

        public VdoInitParams build() {
            return new VdoInitParams(otp, playbackInfo);
        }
    }
}
