/*
 * Adapts the OFDelegate interface to a single OFAndroid instance created in the constructor from
 * the activity, host view group, package name, two resource ids and a width. Every lifecycle and
 * touch method forwards straight to that instance when it is non-null.
 */
package app.midevia;

import android.app.Activity;
import android.view.ViewGroup;

import cc.midevia.OFAndroid;

import com.app.util.OFDelegate;

public class MideViaDelegateImpl implements OFDelegate {

    public OFAndroid ofAndroid;

    public MideViaDelegateImpl(Activity activity, ViewGroup viewGroup, String pkgName, int mainLibId, int dataPathId, int width) {
        ofAndroid = new OFAndroid(activity, viewGroup, pkgName, mainLibId, dataPathId, width);
    }

    @Override
    public void destroy() {

        // The constructor always assigns ofAndroid, so these null checks only matter if other code
        // clears the public field.
        if (ofAndroid != null) {
            ofAndroid.destroy();
        }
    }

    @Override
    public void disableTouchEvents() {
        if (ofAndroid != null) {
            ofAndroid.disableTouchEvents();
        }
    }

    @Override
    public void enableTouchEvents() {
        if (ofAndroid != null) {
            ofAndroid.enableTouchEvents();
        }
    }

    @Override
    public void pause() {
        if (ofAndroid != null) {
            ofAndroid.pause();
        }
    }

    @Override
    public void resume() {
        if (ofAndroid != null) {
            ofAndroid.resume();
        }
    }
}
