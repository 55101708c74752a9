/*
 * Shows a full-width, bottom-anchored dialog that announces an anchor's level-up, filling in its
 * content only when the dialog is shown. The create factory registers the dialog as its own show
 * and dismiss listener, then stores the level data and the confirm callback. onCreate sets the
 * layout, sizes the window and looks up the views. onShow starts a spinning animation on the flash
 * view and, for level 2 or 3, inflates that level's stubs and sets the texts and the confirm
 * action. Dismissal stops and clears the animator, and any other level gets only the animation.
 */
package app.anchor.level;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.app.user.anchor.level.AnchorLevelUpData;

import app.dialog.ManagedDialog;
import app.net.callback.DensityUtil;

public class AnchorLevelUpDialog2 extends ManagedDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public View.OnClickListener confirmListener;
    public AnchorLevelUpData levelUpData;

    public ValueAnimator rotateAnimator;
    public View flashView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView confirmView;

    public AnchorLevelUpDialog2(@NonNull Context context) {
        super(context, R.style.NewAnchorUpLevelStyle);
    }

    public static AnchorLevelUpDialog2 create(Context context, AnchorLevelUpData levelUpData, View.OnClickListener confirmListener) {
        AnchorLevelUpDialog2 dialog = new AnchorLevelUpDialog2(context);
        dialog.setOnShowListener(dialog);
        dialog.setOnDismissListener(dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Must run before setContentView, which happens in onCreate when the dialog is first
        // shown; Android rejects window feature requests after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.levelUpData = levelUpData;
        dialog.confirmListener = confirmListener;
        return dialog;
    }

    /**
     * Used only by the level 3 button; it runs the caller's listener first and then closes the
     * dialog.
     */
    private void onConfirmClick(DialogInterface dialogInterface, View view) {
        confirmListener.onClick(view);
        dialogInterface.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = AnchorLevelUpDialog2.this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the screen width as reported by DensityUtil, takes only the height its
        // content needs, and sits at the bottom edge.
        params.width = DensityUtil.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Runs after setContentView, because the lookups need the inflated layout and would return
        // null otherwise.
        initView();
    }

    public final void initView() {
        flashView = findViewById(R.id.new_anchor_levelup_flash);
        titleView = findViewById(R.id.new_anchor_level_title);
        subtitleView = findViewById(R.id.new_anchor_level_subtitle);
        confirmView = findViewById(R.id.new_anchor_level_confirm);
    }

    public final int getLayoutId() {
        return R.layout.new_anchor_level;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            // Releases the animator so it stops rotating the view once the dialog is gone.
            stopRotateAnimation();
            dialogInterface.dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Without data there is nothing to show, so the dialog closes at once and the animation
        // never starts.
        if (levelUpData == null) {
            dismiss();
            return;
        }
        startRotateAnimation();
        if (levelUpData.level == 2) {
            inflateLevel2Stub();
            titleView.setText(R.string.upgrade_level_2_title_text);
            subtitleView.setText(R.string.upgrade_level_2_subtitle_text);
            confirmView.setText(R.string.upgrade_level_confirm_level_2);
            // Level 2 only closes the dialog; the caller's confirm listener is not invoked.
            confirmView.setOnClickListener(view -> {
                dialogInterface.dismiss();
            });
        } else if (levelUpData.level == 3) {
            inflateLevel3Stubs();
            titleView.setText(R.string.upgrade_level_3_title_text);
            subtitleView.setText(R.string.upgrade_level_3_subtitle_text);
            confirmView.setText(R.string.upgrade_level_confirm_level_3);
            confirmView.setOnClickListener(view -> onConfirmClick(dialogInterface, view));
        }
    }

    /**
     * Once inflated, a ViewStub is removed from the hierarchy, so a later lookup returns null and
     * the null check skips inflating it twice on a repeat show.
     */
    public final void inflateLevel2Stub() {
        ViewStub stub = findViewById(R.id.new_anchor_level_2_view_stub);
        if (stub == null) return;
        stub.inflate();
    }

    /**
     * Inflates two independent stubs; each is checked separately, so one missing does not block
     * the other.
     */
    public final void inflateLevel3Stubs() {
        ViewStub stub3 = findViewById(R.id.new_anchor_level_3_view_stub);
        if (stub3 != null) {
            stub3.inflate();
        }
        ViewStub titleTipStub = findViewById(R.id.new_anchor_level_3_title_tip);
        if (titleTipStub != null) {
            titleTipStub.inflate();
        }
    }

    public final void startRotateAnimation() {
        // Does nothing until initView has found the flash view.
        if (flashView == null) return;
        // Cancels any earlier animator so only one drives the rotation.
        stopRotateAnimation();
        rotateAnimator = ValueAnimator.ofInt(0, 360);
        rotateAnimator.setDuration(5000);
        // Each cycle spins 0 to 360 degrees in 5000 ms at constant speed; 5000 repeats plus the
        // first run give 5001 cycles, about 25005 seconds, before it ends on its own.
        rotateAnimator.setRepeatCount(5000);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (flashView != null) {
                    // ofInt produces Integer values, so the rotation moves in whole-degree steps.
                    flashView.setRotation((int) valueAnimator.getAnimatedValue());
                }
            }
        });
        rotateAnimator.start();
    }

    /**
     * Cancels the animator, detaches its listeners and clears the field so the next start builds a
     * fresh one; with no animator it does nothing.
     */
    public final void stopRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator = null;
        }
    }
}
