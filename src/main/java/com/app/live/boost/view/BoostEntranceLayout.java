/*
 * Shows a small entrance card with three round avatars that swap places on a timer. Tapping the
 * card opens BoostListActivity, and tapping its close icon hides the card. On the first layout
 * pass the code reads each avatar's left edge and builds translation animators from those offsets.
 * After that, beamRunnable runs runBeamStep every 1500 ms on a main-looper handler, and count
 * picks which of three animator sets each step plays. setData and gaining window focus restart the
 * timer chain; losing focus or detaching stops it, and count is kept in the saved view state.
 */
package com.app.live.boost.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;

import app.audio.game.boost.BoostUserInfo;

import java.util.List;

public class BoostEntranceLayout extends FrameLayout implements View.OnClickListener {

    private ImageView closeView;

    private RoundImageView beamOneView, beamTwoView, beamThreeView;
    /**
     * Left edges of the three avatars from the first layout; every animator target is built from
     * differences between them.
     */
    private float beamOneLeft, beamTwoLeft, beamThreeLeft;

    private Handler handler = new Handler(Looper.getMainLooper());
    private ObjectAnimator beamOneToTwoAnim, beamTwoToThreeAnim, beamThreeToOneAnim;
    private ObjectAnimator beamOneToThreeAnim, beamOneResetAnim;

    private ObjectAnimator beamTwoToOneAnim, beamTwoResetAnim;
    private ObjectAnimator beamThreeToMidAnim, beamThreeResetAnim;

    private int count = 0;
    private Context context;

    public BoostEntranceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoostEntranceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
    }

    // Moves the three avatars one position further; count cycles through 0, 1, 2.
    private void runBeamStep() {
        // Step 0 sends each avatar to the next one's slot, and bringToFront moves beamTwoView last
        // in child order so it draws above the others. Before the first layout the animators are
        // still null, so a step only advances count.
        if (count == 0) {
            if (beamTwoView != null)
                beamTwoView.bringToFront();
            if (beamOneToTwoAnim != null)
                beamOneToTwoAnim.start();
            if (beamTwoToThreeAnim != null)
                beamTwoToThreeAnim.start();
            if (beamThreeToOneAnim != null)
                beamThreeToOneAnim.start();
        } else if (count == 1) {
            if (beamOneView != null)
                beamOneView.bringToFront();
            if (beamOneToThreeAnim != null)
                beamOneToThreeAnim.start();
            if (beamTwoToOneAnim != null)
                beamTwoToOneAnim.start();
            if (beamThreeToMidAnim != null)
                beamThreeToMidAnim.start();
        } else if (count == 2) {
            // Step 2 animates every translation back to 0, so all three avatars return to their
            // laid-out positions and the cycle can start again.
            if (beamThreeView != null)
                beamThreeView.bringToFront();
            if (beamOneResetAnim != null)
                beamOneResetAnim.start();
            if (beamTwoResetAnim != null)
                beamTwoResetAnim.start();
            if (beamThreeResetAnim != null)
                beamThreeResetAnim.start();
        }
        count++;
        if (count > 2) {
            count = 0;
        }
    }

    /**
     * Each run queues one step on the handler and then re-posts itself 1500 ms later, so steps
     * keep coming until removeCallbacks breaks the chain. No animator lasts longer than 1500 ms,
     * so a step's motion ends before the next step starts.
     */
    private Runnable beamRunnable = new Runnable() {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runBeamStep();
                }
            });
            handler.postDelayed(beamRunnable, 1500);
        }
    };

    private void init(Context context) {
        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout as this view's own children, so the findViewById calls below search
        // it.
        inflater.inflate(R.layout.view_boost_small_view, this);
        closeView = (ImageView) findViewById(R.id.close_iv);
        beamOneView = (RoundImageView) findViewById(R.id.iv_beam_one);
        beamTwoView = (RoundImageView) findViewById(R.id.iv_beam_two);
        beamThreeView = (RoundImageView) findViewById(R.id.iv_beam_three);
        // A tap anywhere on the card opens the list screen and reports the fixed code 1419 through
        // PostALGDataUtil.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BoostListActivity.start(context);
                PostALGDataUtil.postLmFunction(1419);
            }
        });
        closeView.setOnClickListener(this);
    }

    /**
     * Set before initAnimators on the first onLayout, so the animators are built once and later
     * layouts keep those offsets.
     */
    private boolean animatorsReady;

    /**
     * Runs after super.onLayout has placed the children, so getLeft returns their real edges.
     */
    private void initAnimators() {
        if (beamOneLeft == 0) {
            beamOneLeft = beamOneView.getLeft();
        }

        if (beamTwoLeft == 0) {
            beamTwoLeft = beamTwoView.getLeft();
        }

        if (beamThreeLeft == 0) {
            beamThreeLeft = beamThreeView.getLeft();
        }

        // A single-value ofFloat animates from the view's current translationX to the target, so
        // each target is an offset from that view's laid-out left. With lefts 0, 40 and 80, step 0
        // moves one by +40, two by +40 and three by -80, so each avatar lands on the next one's
        // left edge.
        beamOneToTwoAnim = ObjectAnimator.ofFloat(beamOneView, View.TRANSLATION_X, beamTwoLeft - beamOneLeft);
        beamTwoToThreeAnim = ObjectAnimator.ofFloat(beamTwoView, View.TRANSLATION_X, beamThreeLeft - beamTwoLeft);
        beamThreeToOneAnim = ObjectAnimator.ofFloat(beamThreeView, View.TRANSLATION_X, beamOneLeft - beamThreeLeft);

        beamOneToThreeAnim = ObjectAnimator.ofFloat(beamOneView, View.TRANSLATION_X, beamTwoLeft - beamThreeLeft);
        beamTwoToOneAnim = ObjectAnimator.ofFloat(beamTwoView, View.TRANSLATION_X, beamOneLeft - beamTwoLeft);
        beamThreeToMidAnim = ObjectAnimator.ofFloat(beamThreeView, View.TRANSLATION_X, beamTwoLeft / 2f - beamOneLeft / 2f);

        beamOneResetAnim = ObjectAnimator.ofFloat(beamOneView, View.TRANSLATION_X, 0f);
        beamTwoResetAnim = ObjectAnimator.ofFloat(beamTwoView, View.TRANSLATION_X, 0f);
        beamThreeResetAnim = ObjectAnimator.ofFloat(beamThreeView, View.TRANSLATION_X, 0f);
        // Durations are 1300 or 1500 ms, never above the 1500 ms step period.
        beamOneToTwoAnim.setDuration(1500);
        beamOneToThreeAnim.setDuration(1300);
        beamOneResetAnim.setDuration(1300);
        beamThreeToOneAnim.setDuration(1300);
        beamThreeToMidAnim.setDuration(1500);
        beamThreeResetAnim.setDuration(1300);
        beamTwoToThreeAnim.setDuration(1300);
        beamTwoToOneAnim.setDuration(1300);
        beamTwoResetAnim.setDuration(1500);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            setShown(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the repeating chain so it doesn't go on posting after the view has left the
        // window.
        handler.removeCallbacks(beamRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!animatorsReady) {
            animatorsReady = true;
            initAnimators();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The incoming state must be the Bundle built by onSaveInstanceState; the parent's own
        // state is unwrapped from save_data before it is handed to super.
        Bundle bundle = (Bundle) state;
        Parcelable parcelable = bundle.getParcelable("save_data");
        count = bundle.getInt("save_count");
        String mCount = "mCount==============" + count;
        super.onRestoreInstanceState(parcelable);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Packs the parent's state and count into one Bundle under the keys that
        // onRestoreInstanceState reads back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("save_data", super.onSaveInstanceState());
        bundle.putInt("save_count", count);
        String mCount = "mCount==============" + count;
        return bundle;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Removing before posting leaves a single pending chain; two chains would play two steps
        // per period.
        if (hasWindowFocus) {
            handler.removeCallbacks(beamRunnable);
            handler.post(beamRunnable);
        } else {
            handler.removeCallbacks(beamRunnable);
        }
    }

    public void setData(List<BoostUserInfo> mInviteUserInfos) {
        // Uses at most three entries: index 0 fills beamOneView, index 1 beamThreeView and index 2
        // beamTwoView, each with its own fallback drawable. A list of five fills all three, and an
        // empty list changes no image. The local count shadows the step counter field, which this
        // method leaves untouched.
        if (mInviteUserInfos != null) {
            int count = 3;
            if(mInviteUserInfos.size() <= 3){
                count = mInviteUserInfos.size();
            }
            for (int index = 0; index < count; index++) {
                if (index == 0) {
                    beamOneView.displayImage(mInviteUserInfos.get(index).getFace(), R.drawable.icon_beam_im_one);
                } else if (index == 1) {
                    beamThreeView.displayImage(mInviteUserInfos.get(index).getFace(), R.drawable.icon_beam_im_three);
                } else if (index == 2) {
                    beamTwoView.displayImage(mInviteUserInfos.get(index).getFace(), R.drawable.icon_beam_im_two);
                }
            }
        }else{
            // A null list sets all three avatars back to their default drawables.
            beamOneView.displayImage(R.drawable.icon_beam_im_one);
            beamThreeView.displayImage(R.drawable.icon_beam_im_three);
            beamTwoView.displayImage(R.drawable.icon_beam_im_two);
        }
        // Restarts the chain at once, clearing any pending run first.
        handler.removeCallbacks(beamRunnable);
        handler.post(beamRunnable);
    }
}
