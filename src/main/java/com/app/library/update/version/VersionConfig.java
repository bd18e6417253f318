package com.app.library.update.version;

/**
 * Desc: 版本更新配置<br>
 */
public class VersionConfig {

    private final Builder.Method method;
    private final int icon;
    private final String title;
    private final int versionCode;
    private final String versionName;
    private final String message;
    private final String apkUrl;
    private final boolean force;

    private VersionConfig(Builder builder) {
        method = builder.method;
        icon = builder.icon;
        title = builder.title;
        versionCode = builder.versionCode;
        versionName = builder.versionName;
        message = builder.message;
        apkUrl = builder.apkUrl;
        force = builder.force;
    }

    public Builder.Method getMethod() {
        return method;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMessage() {
        return message;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public boolean isForce() {
        return force;
    }

    public static class Builder {

        /**
         * 判断新版本的依据：版本号或版本名称
         */
        public enum Method {
            VERSION_CODE, VERSION_NAME
        }

        private Method method = Method.VERSION_CODE;
        private int icon;
        private String title = "";
        private int versionCode;
        private String versionName = "";
        private String message = "";
        private String apkUrl = "";
        private boolean force;

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder setForce(boolean force) {
            this.force = force;
            return this;
        }

        public VersionConfig build() {
            return new VersionConfig(this);
        }
    }
}
