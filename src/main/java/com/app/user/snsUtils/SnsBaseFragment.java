/*
 * Abstract base fragment for social-sharing screens. Before the base fragment's own onCreate runs,
 * it asks a ShareMgr to call "fbsdkInit", then keeps the host activity. Subclasses report where
 * they were opened from through getSourceFrom, and the nested listener lists the permission
 * outcomes a caller can react to.
 */
package com.app.user.snsUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.live.utils.ShareMgr;
import com.app.user.fra.BaseFra;

public abstract class SnsBaseFragment extends BaseFra {
    public static int SNS_DIRECT_TYPE_FACEBOOK = 2;
    public static int SNS_DIRECT_TYPE_TWITTER = 1;
    private Activity mActivity;

    public interface SnsActionListener {
        void onPermGranted();

        void onAskPermReject();

        void onPermReject();

        void onAppPermReject();
    }

    public abstract int getSourceFrom();

    @Override
    public void onCreate(Bundle bundle) {
        // This runs before super.onCreate, so the init call is made before the base fragment sets
        // itself up.
        ShareMgr shareMgr = new ShareMgr(this, 0);
        shareMgr.callMethod("fbsdkInit", null);
        super.onCreate(bundle);
        this.mActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
