package com.app.live.Fragment.banner;

import java.util.ArrayList;

/**
 * The slides of a banner, in the order they show.
 */
public class BannerData {
    public ArrayList<BannerItemData> data;
}
