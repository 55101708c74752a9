/*
 * Hosts a web game fragment inside a container view and relays the page's script callbacks to a
 * GameListener. initGame sizes the container, builds the fragment with its callbacks, attaches it
 * through the activity's fragment manager and reports the new bottom edge. releaseGame removes the
 * fragment, hides the container and clears the context. Script callbacks move onto the main thread
 * through the shared handler before they touch views or the listener. Role 1 tears the game down
 * on page close or game end, while other roles report their own exit instead.
 */
package app.audio.game.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.fragment.WebViewFragment;
import com.app.live.audio.webgame.AudioGameWebViewFragment;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.live.report.FinishCallback;
import app.net.callback.DensityUtil;
import app.evnovik.request2.EvnoVikUtil;
import app.user.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AudioWebGameControl
 */

public class AudioWebGameControl {
    public String vid;
    public int role = 0;

    public Context context;
    public ViewGroup container;

    public AudioGameWebViewFragment gameFragment;
    public String gameUrl;
    public boolean gameShown = false;

    public GameListener listener;
    /**
     * JavaScript interface calls run on a WebView background thread, so each step that touches a
     * view or the listener is posted to this main-looper handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AudioWebGameControl(String vid, int role, Context context, String url, ViewGroup container) {
        this.vid = vid;
        this.role = role;
        this.context = context;
        this.container = container;
        this.gameUrl = url;

        logInfo("AudioWebGameControl " +
                " : [ vid: " + vid
                + " role: " + role
                + " url: " + url
                + " ]"
        );
    }

    public void initGame() {
        logInfo("initGame : ");
        // 高度为屏幕宽度的17/15
        int width = DensityUtil.getScreenWidth();
        // The height is 17/15 of the screen width using integer division; for example, a width of
        // 1080 gives 1080*17/15 = 1224.
        int height = width * 17 / 15;
        // The container must already have layout params; its width is forced to match the parent.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);

        gameFragment = AudioGameWebViewFragment.newInstance(gameUrl, new JsInterfaceBase.JsCallback() {
            @Override
            public void onClosePage(String s) {
                logInfo("closePage : " + s);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only role 1 releases on a page close, and other roles ignore the
                        // request.
                        if(role == 1) {
                            releaseGame();
                        }
                    }
                });
            }

            @Override
            public void onAudioGameCreateRoomFailed2(String s) {
                // A create failure is only logged and reported on the calling thread, and the game
                // stays attached.
                logInfo("onAudioGameCreateRoomFailed : " + s);
                // 上报
                EvnoVikUtil.reportGameQuit(9, vid, "",
                        UserSession.getInstance().getCurrentAccount().anchorLevel, vid, 0, s);
            }

            @Override
            public void onAudioGameEnd2(String s) {
                logInfo("onAudioGameEnd : " + s);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Role 1 tears the game down; other roles keep the fragment and tell the
                        // listener that the current user left.
                        if(role == 1) {
                            releaseGame();
                        } else if(listener != null){
                            listener.onUserExit(UserSession.getInstance().getUserId());
                        }
                    }
                });
            }

            @Override
            public void onAudioGameGoldChange2(String s) {
                logInfo("onAudioGameGoldChange : " + s);
                // 更新用户金币，通过json获取
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // 更新金币数量
                            String uid = jsonObject.optString("uid", "");
                            String coinChange = jsonObject.optString("coinchange", "");
                            // The change is applied only when it belongs to the signed-in user,
                            // and the uid comparison ignores case.
                            if(uid.equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                                UserSession.getInstance().setNickname(coinChange);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAudioGameJoinRoomFailed2(String s) {
                logInfo("onAudioGameJoinRoomFailed : " + s);
                // 上报
                EvnoVikUtil.reportGameQuit(9, vid, "",
                        UserSession.getInstance().getCurrentAccount().anchorLevel, vid, 0, s);
                // 进入房间失败
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code", 0);
                            // Only code 1500 releases the game; any other code, or a missing one
                            // read as 0, leaves it shown.
                            if(code == 1500) {
                                releaseGame();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAudioGameUserExit2(String s) {
                logInfo("onAudioGameUserExit : " + s);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String uid = jsonObject.optString("uid", "");
                            if(listener != null) {
                                listener.onUserExit(uid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAudioGameUserJoin2(String s) {
                logInfo("onAudioGameUserJoin : " + s);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String uid = jsonObject.optString("uid", "");
                            if(listener != null) {
                                listener.onUserJoin(uid);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAudioGameUserList2(String s) {
                logInfo("onAudioGameUserList : " + s);
            }
        }, new FinishCallback() {
            @Override
            public void onFinish() {

            }
        });

        // With no fragment nothing is attached and gameShown stays false, although the container
        // has already been resized.
        if(gameFragment == null) {
            return;
        }
        // touch事件处理
        gameFragment.setTouchHandler(new AudioGameWebViewFragment.TouchHandler() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(listener != null) {
                    return listener.onTouch(v, event);
                }
                return false;
            }
        });
        if(gameFragment instanceof WebViewFragment) {
            ((WebViewFragment) gameFragment).setFinishListener(new FinishCallback() {
                @Override
                public void onFinish() {
                }
            });
        }

        // context must be a FragmentActivity or the cast throws, and initGame must not run after
        // releaseGame has set context to null.
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        if(fragmentManager == null) {
            releaseGame();
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in the game slot, and commitAllowingStateLoss
        // lets the commit go through even after the activity has saved its state.
        transaction.replace(R.id.audio_h5_game_layout, gameFragment);
        transaction.commitAllowingStateLoss();

        container.setVisibility(View.VISIBLE);
        gameShown = true;
        if(listener != null) {
            // Reports the container's bottom as its current y plus the new height; for example, y
            // 300 with height 1224 gives 1524.
            listener.onHeightChanged((int)container.getY() + height);
        }
    }

    public boolean isGameShown() {
        return gameShown;
    }

    public void onExitWebGame() {
        logInfo("onExitWebGame : ");
        if(gameFragment != null) {
            // Leaving the game turns on the fragment's touch guard, and resumeGame turns it off
            // again.
            gameFragment.enableTouchGuard();
        }

    }

    public void releaseGame() {
        logInfo("releaseGame : ");
        // Without a fragment only the listener is notified and the flags are reset, so repeated
        // calls are tolerated but each one fires onRelease.
        if(gameFragment != null) {
            gameFragment.finish();
            // This cast reads context, so removal has to happen before context is cleared below.
            FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
            transaction.remove(gameFragment);
            transaction.commitAllowingStateLoss();
            gameFragment = null;
            container.setVisibility(View.GONE);
        }
        if(listener != null) {
            listener.onRelease();
        }
        // Clearing the context makes the instance single-use, so showing the game again needs a
        // new control.
        context = null;
        gameShown = false;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void resumeGame() {
        if(gameFragment != null) {
            gameFragment.disableTouchGuard();
        }
    }

    /**
     * onUserJoin and onUserExit arrive through the main-thread handler, and onHeightChanged
     * receives the container's bottom in pixels.
     */
    public interface GameListener {
        void onUserJoin(String uid);
        void onUserExit(String uid);
        void onRelease();
        void onHeightChanged(int bottom);
        boolean onTouch(View v, MotionEvent event);
    }

    public static void log(String msg, boolean stack) {
        // When stack is false nothing reaches the logger.
        if(stack) {
            KewlLiveLogger.log("AudioWebGameControl", msg);
        }
        String line = "log: [ " + msg + " ]";
    }

    public static void logInfo(String msg) {
        log(msg, true);
    }
}
