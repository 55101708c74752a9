/*
 * Holds one banner entry's id, image and link; as a UrlHolder it reports the img field, not url,
 * from getUrl.
 */
package com.app.live.Fragment.banner;

import app.url.UrlHolder;

public class BannerItemData implements UrlHolder {

    public BannerItemData() {
    }

    @Override
    public String getUrl() {
        return img;
    }

    public BannerItemData(String id, String img, String url) {
        this.id = id;
        this.img = img;
        this.url = url;
    }

    public String id;
    public String img;
    public String url;
}
