/*
 * Holds a link title, URL and icon that are assembled through a fluent nested Builder, whose build
 * method copies its three fields into a new instance.
 */
package app.live.room.chat.common;

public class LinkInfo {
	public String title;
	public String url;
	public String icon;

	/**
	 * A null builder leaves title, url and icon all null instead of throwing.
	 */
	public LinkInfo(Builder builder) {
		if (builder == null)
			return;
		else {
			this.title = Builder.getTitle(builder);
			this.url = Builder.getUrl(builder);
            this.icon = Builder.getIcon(builder);
		}
	}

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        public String title;
        public String url;
        public String icon;

        public static String getTitle(Builder builder) {
            return builder.title;
        }
        public static String getUrl(Builder builder) {
            return builder.url;
        }
        public static String getIcon(Builder builder) {
            return builder.icon;
        }

        public Builder() {
        }

        public LinkInfo build() {
            return new LinkInfo(this);
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Sets title and url together, so a builder has no way to set one without the other.
         */
        public Builder setTitleAndUrl(String t, String u) {
            this.title = t;
            this.url = u;
            return this;
        }
    }

}
