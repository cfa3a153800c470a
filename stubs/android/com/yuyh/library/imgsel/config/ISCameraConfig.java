/* Stand-in for the ImageSelector library: camera options (stored only). */
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {
    public boolean needCrop;
    public int aspectX, aspectY, outputX, outputY;

    public static class Builder {
        private final ISCameraConfig config = new ISCameraConfig();

        public Builder needCrop(boolean value) {
            config.needCrop = value;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public ISCameraConfig build() {
            return config;
        }
    }
}
