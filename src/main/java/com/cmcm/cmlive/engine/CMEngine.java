/*
 * Static gateway to a native rendering engine: Java callers push protocol strings, optionally with
 * a Bitmap, through sendProtocol or sendProtocolWithBitmap. The constants here name commands,
 * directions and parameter keys for those strings. Failures come back through onProtocolFailed,
 * which forwards to one listener held by weak reference, so the engine does not keep that listener
 * alive. Setting a new listener replaces the old one; null clears it.
 */
package com.cmcm.cmlive.engine;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * 渲染引擎静态活动类型接口
 */
public final class CMEngine {

    /**
     * 命令:清屏
     */
    public static final int COMMAND_CLEAR_SCENE = 0;

    /**
     * 命令:显示粒子动画
     */
    public static final int COMMAND_SHOW_PARTICLE = 1;

    /**
     * 命令:显示帧动画
     */
    public static final int COMMAND_SHOW_FRAME_ANIM = 2;

    /**
     * 命令:显示弹幕
     */
    public static final int COMMAND_SHOW_DANMAKU = 3;


    /**
     *  命令:开启宝箱雨
     * */
    public static final int COMMAND_SHOW_CHEST = 4;
    /**
     * 参数:命令
     *
     * @see #COMMAND_CLEAR_SCENE
     * @see #COMMAND_SHOW_PARTICLE
     * @see #COMMAND_SHOW_FRAME_ANIM
     * @see #COMMAND_SHOW_DANMAKU
     * @see #COMMAND_SHOW_CHEST
     */
    public static final String KEY_COMMAND = "k_command";

    /**
     * 参数:指定从左动画
     */
    public static final int DIRECTION_FROM_LEFT = 1;

    /**
     * 参数:指定从右动画
     */
    public static final int DIRECTION_FROM_RIGHT = 2;

    /**
     * 参数:指定动画走向方向
     *
     * @see #DIRECTION_FROM_LEFT
     * @see #DIRECTION_FROM_RIGHT
     */
    public static final String KEY_DIRETION = "k_direction";

    /**
     * 参数:指定动画资源子目录
     */
    public static final String KEY_RESOURCE_SUB_DIR = "k_res_sub_dir";

    /**
     * 参数:指定粒子动画JSON
     */
    public static final String KEY_PARTICLE_JSON = "k_particle_json";

    /**
     * 参数:指定帧动画JSON
     */
    public static final String KEY_FRAME_ANIM_JSON = "k_frame_anim_json";

    /**
     * 参数:动画ID
     */
    public static final String KEY_ANIM_ID = "k_anim_id";

    /**
     * 参数:动画持续时长
     */
    public static final String KEY_DURATION = "k_duration";

    /**
     * Parameter keys for the chest-rain command (COMMAND_SHOW_CHEST); unlike the keys above, these
     * strings have no k_ prefix.
     */
    public static final String KEY_CHEST_TOTAL = "total";

    public static final String KEY_CHEST_DURATION = "duration";

    public static final String KEY_CHEST_ACCELVARIANCE = "radialAccelVariance";

    public static final String KEY_CHEST_SPEEDVARIANCE = "speedVariance";

    /**
     * Weak, so a registered listener can still be garbage-collected; once it is, failures are
     * silently dropped.
     */
    public static WeakReference<ProtocolListener> mListener;

    /**
     * 通过Native接口发送协议
     *
     * @param data 协议内容
     */
    public static native void sendProtocol(String data);


    public static native void sendProtocolWithBitmap(String data, Bitmap bitmap);

    public static void setProtocolistener(ProtocolListener listener) {
        if (listener != null) {
            mListener = new WeakReference<>(listener);
        } else {
            mListener = null;
        }
    }

    public static void onProtocolFailed(String data) {
        // Reading the field once into a local means a concurrent setProtocolistener cannot null it
        // between the check and the get.
        WeakReference<ProtocolListener> ref = mListener;
        ProtocolListener listener = ref != null ? ref.get() : null;
        if (listener != null) {
            listener.onProtocolFailed(data);
        }
    }

    public interface ProtocolListener {
        void onProtocolFailed(String data);
    }
}
