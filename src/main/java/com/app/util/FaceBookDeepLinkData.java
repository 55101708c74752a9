/*
 * Holds the four parts of a deep link in public fields that getters also expose: argument bundle,
 * ref string, referer bundle and target URI. The nested callback interface delivers an instance to
 * a listener.
 */
package com.app.util;

import android.net.Uri;
import android.os.Bundle;

public class FaceBookDeepLinkData {
    public Bundle argumentBundle;
    public String ref;
    public Bundle refererData;
    public Uri targetUri;

    /**
     * Stores the given values as they are; nothing here checks for null.
     */
    public FaceBookDeepLinkData(Bundle argumentBundle, String ref, Bundle refererData, Uri targetUri) {
        this.argumentBundle = null;
        this.ref = null;
        this.refererData = null;
        this.targetUri = null;
        this.argumentBundle = argumentBundle;
        this.ref = ref;
        this.refererData = refererData;
        this.targetUri = targetUri;
    }

    public Bundle getArgumentBundle() {
        return this.argumentBundle;
    }

    public String getRef() {
        return this.ref;
    }

    public Bundle getRefererData() {
        return this.refererData;
    }

    public Uri getTargetUri() {
        return this.targetUri;
    }

    @Override
    public String toString() {
        // Prints ref in single quotes, and the bundles and URI through their own toString.
        return "FaceBookDeepLinkData{argumentBundle=" + this.argumentBundle + ", ref='" + this.ref + "', refererData=" + this.refererData + ", targetUri=" + this.targetUri + '}';
    }

    public interface FaceBookDeepLinkCallBack {
        void getDeepLinkData(FaceBookDeepLinkData faceBookDeepLinkData);
    }
}
