/* Stand-in for the simple-fb library (com.sromku:simple-fb, not served): Facebook sign-in can not be had here. */
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {

    private final String appId;
    private final Permission[] permissions;

    private SimpleFacebookConfiguration(Builder builder) {
        appId = builder.appId;
        permissions = builder.permissions;
    }

    public String getAppId() {
        return appId;
    }

    public Permission[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String appId;
        private Permission[] permissions = new Permission[0];

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setGraphVersion(String graphVersion) {
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
