package jalvivel.animation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.config.ThrowableHolder;
import app.gift.draw.JalviVelData;
import app.gift.draw.JalviVelPlayer;
import app.gift.handpainted.HandPaintedGiftConfig;
import app.gift.show.ShowResult;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.gift.GiftShowItemBean;
import com.torrovex.video.chat.hand.LMJalviVelView;

/**
 * Plays a received hand-drawn gift on the room's drawing view: the strokes the sender drew travel
 * in the gift message's extra as "painted_info", drawn with the gift's icon. Observers hear the
 * start and the end (status 0), or a failed start (status -1: no drawing, or the icon did not load).
 */
public class JalviVelAnimationHandle {
    private final LMJalviVelView view;
    private final List<AnimationListener2> observers = new ArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public JalviVelAnimationHandle(LMJalviVelView view) {
        this.view = view;
    }

    public void registerObserver(AnimationListener2 observer) {
        observers.add(observer);
    }

    public void play(final GiftShowItemBean bean) {
        final JalviVelData data = new JalviVelData();
        try {
            JSONObject extra = new JSONObject(bean.getExtra());
            if (!data.fromJson(new JSONObject(extra.optString("painted_info")))) {
                stop(bean, -1);
                return;
            }
        } catch (Exception e) {
            JalviVelLogger.logDebug("JalviVelAnimationHandle", "no drawing: " + e);
            stop(bean, -1);
            return;
        }
        CommonsSDK.loadImage(data.getIcon(), new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        start(bean, data, bitmap);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, ThrowableHolder failReason) {
                stop(bean, -1);
            }
        });
    }

    private void start(final GiftShowItemBean bean, JalviVelData data, Bitmap bitmap) {
        view.setVisibility(View.VISIBLE);
        view.setGiftBitmap(bitmap, HandPaintedGiftConfig.getIconWidth(), false);
        data.setFrameDuration(HandPaintedGiftConfig.getFrameDuration());
        view.setGiftData(data, true);
        boolean started = view.startGesture(data.getFrameDuration(), 0, new JalviVelPlayer.PlaybackListener() {
            @Override
            public void onStart(JalviVelPlayer player) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AnimationListener2 observer : observers) {
                            observer.onStart(bean);
                        }
                    }
                });
            }

            @Override
            public void onProgress(JalviVelPlayer player, int i, int totalCount) {
            }

            @Override
            public void onEnd(JalviVelPlayer player) {
                stop(bean, 0);
            }
        });
        if (!started) {
            stop(bean, -1);
        }
    }

    private void stop(final GiftShowItemBean bean, final int status) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AnimationListener2 observer : observers) {
                    observer.onStop(bean, new ShowResult(status, 8100, status, 0));
                }
            }
        });
    }

    /** Stops the drawing and forgets the observers. */
    public void release() {
        view.finishGesture();
        observers.clear();
        uiHandler.removeCallbacksAndMessages(null);
    }
}
