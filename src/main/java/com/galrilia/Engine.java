/*
 * Static bridge to native code: sendProtocol and sendProtocolWithBitmap pass a JSON command
 * string, optionally with a Bitmap, to native methods. The KEY_, COMMAND_ and DIRECTION_ constants
 * name fields and values for that JSON. Failure reports go through the private onProtocolFailed,
 * which forwards the JSON to the listener registered with setProtocolistener. That listener is
 * held only weakly.
 */
package com.galrilia;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public final class Engine {

    public static final String KEY_COMMAND = "k_command";
    public static final String KEY_RESOURCE_SUB_DIR = "k_res_sub_dir";

    // COMMAND ---------------------------
    public static final int COMMAND_CLEAR_SCENE = 0;
    public static final int COMMAND_SHOW_PARTICLE = 1;
    public static final int COMMAND_SHOW_FRAME_ANIM = 2;
    public static final int COMMAND_SHOW_DANMAKU = 3;
    public static final int COMMAND_SHOW_CHEST = 4;

    // 粒子动画
    public static final String KEY_PARTICLE_JSON = "k_particle_json";
    public static final String KEY_DURATION = "k_duration";
    public static final String KEY_FRAME_ANIM_JSON = "k_frame_anim_json";

    // 帧动画
    public static final String KEY_ANIM_ID = "k_anim_id";
    public static final String KEY_DIRETION = "k_direction";
    // Direction
    public static final int DIRECTION_FROM_LEFT = 0x01;
    public static final int DIRECTION_FROM_RIGHT = 0x02;

    // 宝箱动画
    public static final String KEY_CHEST_TOTAL = "total";
    public static final String KEY_CHEST_DURATION = "duration";
    public static final String KEY_CHEST_ACCELVARIANCE = "radialAccelVariance";
    public static final String KEY_CHEST_SPEEDVARIANCE = "speedVariance";

    /**
     * A weak reference so registering here does not keep the listener alive; null means none is
     * registered.
     */
    private static WeakReference<ProtocolListener>
            mListener = null;

    /**
     * A new registration replaces the old one; passing null clears it.
     */
    public static void setProtocolistener(ProtocolListener listener) {
        if (listener != null) {
            mListener = new WeakReference<>(listener);
        }else {
            mListener = null;
        }
    }

    public interface ProtocolListener {
        void onProtocolFailed(String jsonStr);
    }

    native public static void sendProtocol(String jsonStr);

    native public static void sendProtocolWithBitmap(String jsonStr, Bitmap bitmap);


    private static void onProtocolFailed(String jsonStr){
        // Reads the field once into a local so a concurrent setProtocolistener cannot null it
        // between the check and get(); a report is dropped if no listener is set or it was
        // collected.
        WeakReference<ProtocolListener> ref = mListener;
        ProtocolListener listener = ref != null ? ref.get() : null;
        if(listener != null) listener.onProtocolFailed(jsonStr);
    }
}
