// Stand-in for the yuyh ImageSelector library (not served here): options of the picture list.
package com.yuyh.library.imgsel.config;

import android.graphics.Color;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    public boolean needCrop;
    public boolean multiSelect;
    public boolean rememberSelected;
    public int maxNum;
    public boolean needCamera;
    public int statusBarColor;
    public boolean isDark;
    public int backResId;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public String btnText;
    public int btnTextColor;
    public int btnBgColor;
    public String allImagesText;
    public int aspectX, aspectY, outputX, outputY;

    public ISListConfig(Builder b) {
        needCrop = b.needCrop;
        multiSelect = b.multiSelect;
        rememberSelected = b.rememberSelected;
        maxNum = b.maxNum;
        needCamera = b.needCamera;
        statusBarColor = b.statusBarColor;
        isDark = b.isDark;
        backResId = b.backResId;
        title = b.title;
        titleColor = b.titleColor;
        titleBgColor = b.titleBgColor;
        btnText = b.btnText;
        btnTextColor = b.btnTextColor;
        btnBgColor = b.btnBgColor;
        allImagesText = b.allImagesText;
        aspectX = b.aspectX;
        aspectY = b.aspectY;
        outputX = b.outputX;
        outputY = b.outputY;
    }

    public static class Builder implements Serializable {
        private boolean needCrop = false;
        private boolean multiSelect = true;
        private boolean rememberSelected = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        private int statusBarColor = -1;
        private boolean isDark = true;
        private int backResId = -1;
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = Color.DKGRAY;
        private String btnText = "确定";
        private int btnTextColor = Color.WHITE;
        private int btnBgColor = Color.TRANSPARENT;
        private String allImagesText = "所有图片";
        private int aspectX = 1, aspectY = 1, outputX = 400, outputY = 400;

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        /** Dark status-bar text (for a light status bar). */
        public Builder isDarkStatusStyle(boolean isDark) {
            this.isDark = isDark;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder btnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder allImagesText(String allImagesText) {
            this.allImagesText = allImagesText;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
