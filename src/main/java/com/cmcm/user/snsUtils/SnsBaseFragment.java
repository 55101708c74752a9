/*
 * Abstract base fragment for share and login screens: on creation it asks a ShareMgr to run its
 * "fbsdkInit" method, then caches the host activity; subclasses report their type through
 * getSnsType.
 */
package com.cmcm.user.snsUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cmcm.live.utils.ShareMgr;
import com.cmcm.user.fra.BaseFra;

/**
 * All SNS UI for share,login... base fragment
 *
 */
public abstract class SnsBaseFragment extends BaseFra {
    public Activity mActivity;

    /**
     Sns share call back interface
     */
    public static interface ISNSShareDirectCallback {
    }

    public static interface ISNSAskPublishCallback {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ShareMgr call runs before super.onCreate, and mActivity is assigned only after the
        // superclass has been created.
        ShareMgr shareMgr = new ShareMgr(this, 0);
        shareMgr.callMethod("fbsdkInit", (ShareMgr.ParameterType) null);
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract int getSnsType();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
