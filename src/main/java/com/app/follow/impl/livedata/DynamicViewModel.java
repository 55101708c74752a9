/*
 * Gives screens a DynamicLiveData: getLiveData falls back to the shared singleton, so separate
 * view models observe the same data unless setLiveData installs another.
 */
package com.app.follow.impl.livedata;

import androidx.lifecycle.ViewModel;

public class DynamicViewModel extends ViewModel {

    public DynamicLiveData liveData;

    public DynamicLiveData getLiveData() {
        if (liveData == null) liveData = DynamicLiveData.getInstance();
        return liveData;
    }

    public void setLiveData(DynamicLiveData liveData) {
        this.liveData = liveData;
    }
}
