package com.app.homepage.bo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A feature tag of the home page's navigation (json "data" of the feature tag list): its type
 * (1 is the short-video tag), name, area, icon and navigation id.
 */
public class FeatureTagBo implements Serializable {
    public int type;
    public String name;
    public String area;
    public String ico;
    public String id;

    /**
     * A tag can be shown when it has a navigation id and a name.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
    }
}
