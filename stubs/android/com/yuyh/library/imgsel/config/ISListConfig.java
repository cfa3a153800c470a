/* Stand-in for the ImageSelector library: gallery options (stored only). */
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    public boolean multiSelect, rememberSelected, needCrop, needCamera;
    public int btnBgColor, btnTextColor, statusBarColor, backResId, titleColor, titleBgColor, maxNum;
    public int aspectX, aspectY, outputX, outputY;
    public String title;

    public static class Builder {
        /**
         * Options left unset stay zero, false or null in this stub, whereas the library's builder
         * starts from its own defaults.
         */
        private final ISListConfig c = new ISListConfig();

        public Builder multiSelect(boolean v) { c.multiSelect = v; return this; }

        public Builder rememberSelected(boolean v) { c.rememberSelected = v; return this; }

        public Builder btnBgColor(int v) { c.btnBgColor = v; return this; }

        public Builder btnTextColor(int v) { c.btnTextColor = v; return this; }

        public Builder statusBarColor(int v) { c.statusBarColor = v; return this; }

        public Builder backResId(int v) { c.backResId = v; return this; }

        public Builder title(String v) { c.title = v; return this; }

        public Builder titleColor(int v) { c.titleColor = v; return this; }

        public Builder titleBgColor(int v) { c.titleBgColor = v; return this; }

        public Builder needCrop(boolean v) { c.needCrop = v; return this; }

        public Builder needCamera(boolean v) { c.needCamera = v; return this; }

        public Builder maxNum(int v) { c.maxNum = v; return this; }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            c.aspectX = aspectX;
            c.aspectY = aspectY;
            c.outputX = outputX;
            c.outputY = outputY;
            return this;
        }

        public ISListConfig build() { return c; }
    }
}
