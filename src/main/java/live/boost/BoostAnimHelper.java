/*
 * Runs a two-stage boost animation. startBoostAnimation cancels any running animations, spins one
 * view half a turn about its centre, then hides it. Unless stop has been called, it then shrinks a
 * second view while moving it from a start point to a target point, and hides that view when the
 * move ends or is cancelled. The running animations are held in animatorSet and rotateAnim so the
 * cancel methods and stop can end them. preLoadRes separately fetches two remote images and raises
 * bgLoaded and speakerLoaded, which isReady combines; resetView undoes the scale and translation
 * left by the flight.
 */
package live.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.view.ServerImageUtils;
import com.ralviria.recordlib.service.util.LogHelper;

import app.checkin.popup.PointEvaluator;
import app.config.ThrowableHolder;

public class BoostAnimHelper {

    /**
     * Replaced on each fly animation and nulled by cancelAnimatorSet, so it only refers to the
     * latest flight.
     */
    public AnimatorSet animatorSet;
    public RotateAnimation rotateAnim;

    /**
     * Static, so a change applies to the later animations of every instance.
     */
    public static long rotateDuration = 1000L;
    public static long animatorSetDuration = 1000L;

    /**
     * Volatile so a value set in an image-load callback is seen by whichever thread calls isReady;
     * each flag only goes from false to true in this class.
     */
    public volatile boolean bgLoaded;
    public volatile boolean speakerLoaded;
    /**
     * Set by stop and never cleared in this class, so after stop the rotation's end callback no
     * longer starts the flight.
     */
    public volatile boolean stopped;

    public static final String BOOST_ANIM_BG_URL = ServerImageUtils.DEFAULT_SERVER_NEW() + "boost_anim_bg.png";
    public static final String BOOST_ANIM_SPEAKER_URL = ServerImageUtils.DEFAULT_SERVER_NEW() + "boost_anim_speaker.webp";


    /**
     * 增强动画，视觉效果动画
     */
    public final void startFlyAnim(final View flyView, int[] p1, int[] p2) {
        PointF startF = new PointF();
        PointF endF = new PointF();
        PointF midF = new PointF();

        startF.x = p1[0];
        startF.y = p1[1];
        endF.x = p2[0];
        endF.y = p2[1];
        // Multiplying by 1 cancels endF.x, so midF is (start x, end y). For example, start (100,
        // 800) and end (500, 200) give midF (100, 200), which is handed to PointEvaluator to shape
        // the path.
        midF.x = endF.x - (endF.x - startF.x) * 1;
        midF.y = endF.y;

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(flyView, View.SCALE_X, 1.0f, 0.1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(flyView, View.SCALE_Y, 1.0f, 0.1f);
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(midF), startF, endF);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (!(value instanceof PointF)) {
                    return;
                }
                PointF p = (PointF) value;
                // Translation is relative to the view's laid-out position, so the start point maps
                // to an offset of zero and the end point to end minus start.
                flyView.setTranslationX(p.x - startF.x);
                flyView.setTranslationY(p.y - startF.y);
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(animatorSetDuration);
        animatorSet.playTogether(animatorX, animatorY, anim);
        animatorSet.start();
        // End and cancel both hide the view, so a flight cut short by cancelAnimatorSet still
        // leaves flyView gone rather than half-shrunk in place.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (flyView != null) {
                    flyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (flyView != null) {
                    flyView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void cancelRotateAnim() {
        if (rotateAnim != null) {
            rotateAnim.cancel();
            rotateAnim = null;
        }
    }

    public final void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public final void cancelAnimations() {
        // The rotation is cancelled first because cancelling a started view Animation delivers
        // onAnimationEnd, which can launch a new flight; the following cancelAnimatorSet then
        // cancels that flight too.
        cancelRotateAnim();
        cancelAnimatorSet();
    }

    /**
     * Does nothing if either view or either position array is null or empty. Positions are read as
     * x at index 0 and y at index 1, so each array needs at least two items.
     */
    public void startBoostAnimation(View hideView, View flyView, int[] startPos, int[] endPos) {
        if (hideView == null ||
                flyView == null ||
                startPos == null || startPos.length == 0 ||
                endPos == null || endPos.length == 0) {
            return;
        }
        cancelAnimations();
        startRotateAnim(hideView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs on normal completion and on cancellation alike, so the rotated view is
                // hidden either way.
                hideView.setVisibility(View.GONE);
                if (stopped) {
                    return;
                }
                startFlyAnim(flyView, startPos, endPos);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void startRotateAnim(View hideView, Animation.AnimationListener listener) {
        rotateAnim = new RotateAnimation(
                0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(rotateDuration);
        // Keeps the view at 180 degrees after the rotation ends instead of snapping back.
        rotateAnim.setFillAfter(true);
        hideView.startAnimation(rotateAnim);
        rotateAnim.setAnimationListener(listener);
    }

    /**
     * Stays false if either load failed, since neither failure callback sets its flag.
     */
    public boolean isReady() {
        return bgLoaded && speakerLoaded;
    }

    public void stop() {
        // Must be set before cancelling, so that the end callback fired by cancelling the rotation
        // sees it and skips the flight.
        stopped = true;
        cancelAnimations();
    }

    public void preLoadRes() {
        LogHelper.d("BoostAnimHelper", "preLoadRes: ");
        CommonsSDK.loadImage(BOOST_ANIM_BG_URL, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                bgLoaded = true;
                LogHelper.d("BoostAnimHelper", "onLoadingComplete BOOST_ANIM_BG_URL");
            }

            @Override
            public void onLoadingFailed(String url, View view, ThrowableHolder failReason) {
                LogHelper.d("BoostAnimHelper", "onLoadingFailed BOOST_ANIM_BG_URL = " + BOOST_ANIM_BG_URL + ", failReason = " + failReason);
            }
        });

        CommonsSDK.loadImage(BOOST_ANIM_SPEAKER_URL, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                speakerLoaded = true;
                LogHelper.d("BoostAnimHelper", "onLoadingComplete BOOST_ANIM_SPEAKER_URL");
            }

            @Override
            public void onLoadingFailed(String url, View view, ThrowableHolder failReason) {
                LogHelper.d("BoostAnimHelper", "onLoadingFailed BOOST_ANIM_SPEAKER_URL = " + BOOST_ANIM_SPEAKER_URL + ", failReason = " + failReason);
            }
        });

    }

    /**
     * Does not restore visibility, so a view hidden by the flight's end listener stays GONE.
     */
    public void resetView(View view) {
        if (view == null) {
            return;
        }
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

}
