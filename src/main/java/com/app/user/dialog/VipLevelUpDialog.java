/*
 * Shows a VIP level-up card built from a VipLevelUpdateContentMsg: card images, a title, a hint, a
 * three-column grid of privileges with lock markers, and tinted side lines. A spinning flash sits
 * behind a header that pops in with a bounce. onCreate makes the dialog its own dismiss listener,
 * inflates the layout, runs initView (which ends in bindData) and then initData, which starts both
 * animations only when a message is present. It then registers with EventDispatcher. onDismiss
 * stops the animators, forwards to any listener set through the overridden setOnDismissListener,
 * and unregisters. A configuration-change event from the dispatcher redraws the privilege grid.
 */
package com.app.user.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.user.vip.CardVipLevelInnerBean;
import com.app.user.viplevel.VipLevelCardLine;
import com.app.user.viplevel.VipLevelUpdateContentMsg;
import com.app.util.LanguageUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;

import app.config.PayUrlUtils;
import app.dialog.ManagedDialog;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;

import event.dispatch.core.EventDispatcher;

import java.util.List;

public class VipLevelUpDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context context;
    private View headView;
    private VipLevelUpdateContentMsg updateMsg;
    private LowMemImageView flashView;
    private ValueAnimator rotateAnimator;
    private ValueAnimator scaleAnimator;
    private ServerFrescoImage levelImage;
    private TextView desText;
    private RecyclerView listView;
    private PrivilegeAdapter2 adapter;
    /**
     * Holds the caller's listener. The framework calls the dialog's own onDismiss, which forwards
     * to this listener after cleanup.
     */
    private OnDismissListener dismissListener;
    private VipLevelCardLine leftLine;
    private VipLevelCardLine rightLine;
    private ServerFrescoImage topLevelImage;
    private TextView cardTitle;

    public VipLevelUpDialog(@NonNull Context context, VipLevelUpdateContentMsg vipLevelUpdateContentMsg) {
        super(context, R.style.anchorDialognew);
        this.context = context;
        this.updateMsg = vipLevelUpdateContentMsg;
    }

    /**
     * Factory that turns on cancel-on-outside-touch and cancelable and requests no title before
     * the dialog is shown. The title request has to come before setContentView in onCreate.
     */
    public static VipLevelUpDialog createDialog(Context context, VipLevelUpdateContentMsg vipLevelUpdateContentMsg) {
        VipLevelUpDialog d = new VipLevelUpDialog(context, vipLevelUpdateContentMsg);
        d.setCanceledOnTouchOutside(true);
        d.setCancelable(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    private void initData() {
        // Without a message, neither the flash nor the header animates.
        if(updateMsg==null){
            return;
        }
        startRotateAnimation();
        startScaleAnimation();
    }

    private void initView() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog_anim);
        window.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ImageView question = (ImageView) findViewById(R.id.levelup_question);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) question
                .getLayoutParams();
        if (LanguageUtil.isLayoutRTL()) {
            layoutParams.gravity = Gravity.START;
        } else {
            layoutParams.gravity = Gravity.END;
        }
        question.setLayoutParams(layoutParams);
        question.setOnClickListener(this);

        flashView = (LowMemImageView) findViewById(R.id.levelup_flash);
        headView = findViewById(R.id.level_head);
        levelImage = (ServerFrescoImage) findViewById(R.id.level_iv);
        desText = (TextView) findViewById(R.id.levelup_des);
        listView = (RecyclerView) findViewById(R.id.levelup_list);
        topLevelImage = findViewById(R.id.level_iv_top);
        leftLine = findViewById(R.id.vip_left);
        rightLine = findViewById(R.id.vip_right);
        cardTitle = findViewById(R.id.tv_card_title);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        listView.setLayoutManager(gridLayoutManager);
        listView.addItemDecoration(new LevelSpacingDecoration());

        bindData();
    }

    private void startRotateAnimation() {
        if (flashView == null) {
            return;
        }
        // Cancels any earlier animator first, so a repeated start never leaves two animators
        // rotating the same view.
        stopRotateAnimation();
        rotateAnimator = ValueAnimator.ofInt(0, 360);
        rotateAnimator.setDuration(5 * 1000);
        // Each cycle takes 5 s and restarts at 0, and it repeats 5000 times, so the spin can run
        // for about 7 hours. onDismiss cancels it.
        rotateAnimator.setRepeatCount(5 * 1000);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (flashView != null){
                    // Degrees run from 0 to 360 at a constant rate because of the linear
                    // interpolator.
                    flashView.setRotation((int)animation.getAnimatedValue());
                }
            }
        });
        rotateAnimator.start();
    }

    private void startScaleAnimation(){
        if (headView == null) {
            return;
        }

        stopScaleAnimation();

        // The scale keyframes overshoot and then settle: 0, 1.3, 0.8, 1.2, 1. They are spread over
        // 500 ms on an accelerating curve after a 500 ms delay, so the header appears half a
        // second after the animation starts and ends at normal size.
        scaleAnimator = ValueAnimator.ofFloat(0, 1.3f, 0.8f, 1.2f, 1f);
        scaleAnimator.setDuration(5 * 100);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (headView != null) {
                    // Visibility is set on every frame, so the header becomes visible only once
                    // the delayed animation starts producing values.
                    headView.setVisibility(View.VISIBLE);
                    headView.setScaleX((float)animation.getAnimatedValue());
                    headView.setScaleY((float)animation.getAnimatedValue());
                }
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        scaleAnimator.setStartDelay(5 * 100);
        scaleAnimator.start();
    }

    private void stopRotateAnimation() {
        if (rotateAnimator != null) {
            // Cancels the animator, removes its listeners and clears the field, so the next start
            // builds a fresh animator.
            rotateAnimator.cancel();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator = null;
        }
    }

    private void stopScaleAnimation(){
        if (scaleAnimator != null){
            scaleAnimator.cancel();
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator = null;
        }
    }

    private void bindData() {
        if (updateMsg == null) {
            // With no message, neither image is given a URL, and the level image uses the default
            // card drawable as its placeholder. The text, grid and lines are left as the layout
            // set them.
            topLevelImage.displayImage("", 0);
            levelImage.displayImage("", R.drawable.icon_vip_card_def);
            return;
        }
        topLevelImage.displayImage(updateMsg.vCradTopUrl, 0);
        // The hint and title are set only when non-empty, so empty values leave the layout's text
        // in place. The title is trimmed.
        if (!TextUtils.isEmpty(updateMsg.vCardPrivilegelHint)){
            desText.setText(updateMsg.vCardPrivilegelHint);
        }
        if (!TextUtils.isEmpty(updateMsg.vCardLevelTitle)){
            cardTitle.setText(updateMsg.vCardLevelTitle.trim());
        }
        levelImage.displayImage(updateMsg.vCardLevelUrl, R.drawable.icon_vip_card_def);
        List<CardVipLevelInnerBean> item = updateMsg.currentPrivileges;
        // The adapter wraps the message's list directly. A null list leaves the grid without an
        // adapter.
        if (item != null){
            adapter = new PrivilegeAdapter2(item);
            listView.setAdapter(adapter);
        }
        // The same line colour tints both side lines.
        leftLine.setLineColor(updateMsg.vCardColorLine);
        rightLine.setLineColor(updateMsg.vCardColorLine);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.levelup_question){
            // The dialog closes before the account checks, so this tap always closes it.
            dismiss();
            AccountInfo info = UserSession.getInstance().getCurrentAccount();
            // When isVipBlack() is false, the tap only closes the dialog.
            if (! info.isVipBlack()) {
                return;
            }
            if (info.getVipInfo() != null && !TextUtils.isEmpty(info.getVipInfo().getVipPageUrl())) {
                // Adds pay source type 2005 to the VIP page URL before opening it in the in-app H5
                // page.
                String url = PayUrlUtils.appendPaySrcType(info.getVipInfo().getVipPageUrl(), 2005);
                ActivityAct.launchH5Activity(context, url, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is used because this class overrides setOnDismissListener to store the caller's
        // listener. The dialog itself must stay the framework's listener so that its own cleanup
        // runs first.
        super.setOnDismissListener(this);
        setContentView(R.layout.dialog_levelup_vip);
        initView();
        initData();
        // Registered here, unregistered in onDismiss.
        EventDispatcher.getInstance().register(this);
    }

    private class LevelSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Offsets apply only while the adapter has items: 4 dp on each side and 7 dp at top
            // and bottom. Neighbouring items therefore sit 8 dp apart across and 14 dp apart down.
            if (parent != null && view != null && parent.getAdapter() != null && parent.getAdapter().getItemCount() > 0) {
                outRect.right = DensityUtil.dp2px(4.0F);
                outRect.left = DensityUtil.dp2px(4.0F);
                outRect.bottom = DensityUtil.dp2px(7.0F);
                outRect.top = DensityUtil.dp2px(7.0F);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleanup runs before the caller's listener, and the dispatcher registration made in
        // onCreate is dropped last.
        stopRotateAnimation();
        stopScaleAnimation();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        EventDispatcher.getInstance().unregister(this);
    }

    // Called by the event dispatcher on the main thread.
    public void onEventMainThread(String event) {
        // Only this event string is handled and anything else is ignored. notifyDataSetChanged
        // redraws the privilege rows.
        if ("onConfigurationChanged".equals(event)) {
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // The listener is not passed on to the framework. onDismiss calls it after its own
        // cleanup.
        this.dismissListener = listener;
    }

    static class PrivilegeAdapter2 extends RecyclerView.Adapter<PrivilegeAdapter2.PrivilegeViewHolder> {
        private List<CardVipLevelInnerBean> privileges;

        PrivilegeAdapter2(List<CardVipLevelInnerBean> privilegeItems) {
            this.privileges = privilegeItems;
        }

        @Override
        public PrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PrivilegeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.levelup_right_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PrivilegeViewHolder holder, int position) {
            if (!(holder instanceof PrivilegeViewHolder)) {
                return;
            }
            // Positions at or past the end are skipped. getItemCount treats a null list as empty.
            if (getItemCount() <= position) {
                return;
            }
            CardVipLevelInnerBean item = privileges.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            return privileges == null ? 0 : privileges.size();
        }

        static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
            private final FrescoImageWarpper image;
            private final TextView nameText;
            private final LowMemImageView lockIcon;

            public PrivilegeViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.right_iv);
                lockIcon = itemView.findViewById(R.id.right_lock);
                nameText = itemView.findViewById(R.id.right_name);
            }

            public void bind(CardVipLevelInnerBean item) {
                // A null entry binds nothing, so the row keeps whatever it showed before it was
                // recycled.
                if (item == null){
                    return;
                }
                // The icon falls back to the default card drawable. The lock icon is shown when
                // isLock is 0 and hidden for any other value.
                image.displayImage(item.icon, R.drawable.icon_vip_card_def);
                nameText.setText(item.title);
                lockIcon.setVisibility(item.isLock == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

}
