package d.p.a.a.b;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Turn of the dialog to the record page: the bonus page fades out and gives way to the records.
 */
public class RecordOpenAnimListener implements Animation.AnimationListener {
    public final BonusReceiveTaskDialog dialog;

    public RecordOpenAnimListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(dialog.contentView, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(250);
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                if (value == 0f && dialog.contentView != null && dialog.recordView != null) {
                    dialog.contentView.setVisibility(View.GONE);
                    dialog.recordView.setVisibility(View.VISIBLE);
                    dialog.recordTitle.setVisibility(View.VISIBLE);
                    dialog.recordTitle.setText(R.string.present_record);
                }
            }
        });
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(dialog.recordView, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(250);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeOut, fadeIn);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
