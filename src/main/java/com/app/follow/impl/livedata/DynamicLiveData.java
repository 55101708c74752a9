/*
 * Holds one process-wide LiveData of DynamicBean; the private constructor leaves getInstance as
 * the only way to obtain it.
 */
package com.app.follow.impl.livedata;

import androidx.lifecycle.MutableLiveData;

import com.app.follow.bean.DynamicBean;

public class DynamicLiveData extends MutableLiveData<DynamicBean> {

    public static DynamicLiveData instance;

    private DynamicLiveData() {

    }

    /**
     * Created on the first call, then returned to every later caller, so all observers see values
     * set or posted by anyone.
     */
    public static DynamicLiveData getInstance() {
        if (instance == null) {
            instance = new DynamicLiveData();
        }
        return instance;
    }

    @Override
    public void postValue(DynamicBean value) {
        super.postValue(value);
    }

    @Override
    public void setValue(DynamicBean value) {
        super.setValue(value);
    }
}
