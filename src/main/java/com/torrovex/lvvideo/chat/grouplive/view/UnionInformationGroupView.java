/*
 * Shows a group header with a name, a close button, up to three contributor avatars and a diamond
 * count, and forwards taps on each part to one OnModelClickListener. setDiamondAndList fills the
 * count and shows as many avatar slots as the list has entries, up to three. With animate set, it
 * flashes the name and the diamond row by fading each out over 100 ms and then back in over 100
 * ms. Touch releases on the panel are first offered to the listener, which can stop the panel's
 * own handling.
 */
package com.torrovex.lvvideo.chat.grouplive.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatcommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.emoji.view.EmojiTextView;

import java.util.List;

public class UnionInformationGroupView extends FrameLayout implements View.OnClickListener {

    public EmojiTextView nameView;
    public LowMemImageView closeView;
    public RoundImageView top3View;
    public RoundImageView top2View;
    public RoundImageView top1View;
    public TextView diamondView;
    public View diamondLayout;
    public View rootView;
    /**
     * Null until setOnModelClickListener; each click and touch path checks for null before calling
     * it.
     */
    public OnModelClickListener listener;

    public interface OnModelClickListener {
        void onButionClick(View view);

        void onCloseViewClick(View view);

        void onContributionClick(View view);

        void onNameClick(View view);

        boolean onTouchRootView(View view, MotionEvent motionEvent);
    }

    public UnionInformationGroupView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UnionInformationGroupView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public UnionInformationGroupView(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_union_information_group, this);
        this.rootView = findViewById(R.id.vcall_union_root_view);
        this.nameView = (EmojiTextView) findViewById(R.id.vcall_union_name);
        this.closeView = (LowMemImageView) findViewById(R.id.vcall_union_close);
        this.top3View = (RoundImageView) findViewById(R.id.vcall_union_top3);
        this.top2View = (RoundImageView) findViewById(R.id.vcall_union_top2);
        this.top1View = (RoundImageView) findViewById(R.id.vcall_union_top1);
        this.diamondView = (TextView) findViewById(R.id.vcall_union_diamond);
        this.diamondLayout = findViewById(R.id.vcall_union_diamond_ly);
        // When the config flag is off the diamond row is removed from layout, and since a GONE
        // view gets no taps, the diamond click cannot fire.
        if (!LVConfigManager.configEnable.is_all_diamond) {
            this.diamondLayout.setVisibility(View.GONE);
        }
        this.nameView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        this.top1View.setOnClickListener(this);
        this.top2View.setOnClickListener(this);
        this.top3View.setOnClickListener(this);
        this.diamondLayout.setOnClickListener(this);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both give false.
     */
    public boolean getCloseViewShow() {
        return this.closeView.getVisibility() == View.VISIBLE;
    }

    public void setCloseViewShow(boolean show) {
        this.closeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnModelClickListener(OnModelClickListener onModelClickListener) {
        this.listener = onModelClickListener;
    }

    /**
     * A null name leaves the previous text in place; an empty string clears it.
     */
    public void setUserName(String str) {
        if (str != null) {
            this.nameView.setText(str);
        }
    }

    /**
     * Never returns null; a null text becomes the empty string.
     */
    public String getUserName() {
        CharSequence text = this.nameView.getText();
        if (text == null) {
            return "";
        }
        return text.toString();
    }

    /**
     * Same as the three-argument form without the fade.
     */
    public void setDiamondAndList(long diamond, List<String> list) {
        setDiamondAndList(diamond, list, false);
    }

    public void setDiamondAndList(long diamond, List<String> list, boolean animate) {
        this.top3View = (RoundImageView) findViewById(R.id.vcall_union_top3);
        this.top2View = (RoundImageView) findViewById(R.id.vcall_union_top2);
        this.top1View = (RoundImageView) findViewById(R.id.vcall_union_top1);
        // The count is narrowed to int before formatting, so only its low 32 bits are shown; for
        // example 2^32 + 5 is formatted as 5.
        this.diamondView.setText(UserUtils.followNumFormat((int) diamond));
        // Shows one slot per entry up to three; a list of five fills top1 to top3 with entries 0
        // to 2 and ignores the rest, and a null or empty list hides all three.
        if (list == null || list.isEmpty()) {
            this.top1View.setVisibility(View.GONE);
            this.top2View.setVisibility(View.GONE);
            this.top3View.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            this.top1View.setVisibility(View.VISIBLE);
            this.top2View.setVisibility(View.GONE);
            this.top3View.setVisibility(View.GONE);
            this.top1View.loadImage(list.get(0), R.drawable.default_icon);
            this.top1View.setBorder(1, Color.parseColor("#FFFFFFFF"));
        } else if (list.size() == 2) {
            this.top1View.setVisibility(View.VISIBLE);
            this.top2View.setVisibility(View.VISIBLE);
            this.top3View.setVisibility(View.GONE);
            this.top1View.loadImage(list.get(0), R.drawable.default_icon);
            this.top1View.setBorder(1, Color.parseColor("#FFFFFFFF"));
            this.top2View.loadImage(list.get(1), R.drawable.default_icon);
            this.top2View.setBorder(1, Color.parseColor("#FFFFFFFF"));
        } else if (list.size() > 2) {
            this.top1View.setVisibility(View.VISIBLE);
            this.top2View.setVisibility(View.VISIBLE);
            this.top3View.setVisibility(View.VISIBLE);
            this.top1View.loadImage(list.get(0), R.drawable.default_icon);
            this.top1View.setBorder(1, Color.parseColor("#FFFFFFFF"));
            this.top2View.loadImage(list.get(1), R.drawable.default_icon);
            this.top2View.setBorder(1, Color.parseColor("#FFFFFFFF"));
            this.top3View.loadImage(list.get(2), R.drawable.default_icon);
            this.top3View.setBorder(1, Color.parseColor("#FFFFFFFF"));
        }
        // Animation only runs on request; both views are forced visible by fadeOut.
        if (animate) {
            fadeOut(this.nameView);
            fadeOut(this.diamondLayout);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vcall_union_name) {
            if (this.listener != null) {
                this.listener.onNameClick(this);
            }
        } else if (id == R.id.vcall_union_close) {
            if (this.listener != null) {
                this.listener.onCloseViewClick(this);
            }
        } else if (id == R.id.vcall_union_top1 || id == R.id.vcall_union_top2 || id == R.id.vcall_union_top3) {
            if (this.listener != null) {
                this.listener.onContributionClick(this);
            }
        } else if (id == R.id.vcall_union_diamond_ly) {
            CharSequence text = this.diamondView.getText();
            // A tap passes on only when the shown count is non-empty and not the text 0, so a zero
            // count gives no callback.
            if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "0") && this.listener != null) {
                this.listener.onButionClick(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // If the listener returns false on ACTION_UP, the up is not consumed and the
        // view's own handling is skipped. Other actions go straight to super.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.listener != null && !this.listener.onTouchRootView(this, motionEvent)) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Fades the view from opaque to clear over 100 ms and keeps it clear until fadeIn takes over
     * at the end, giving a 200 ms flash in all. The panel itself is made visible when the fade
     * starts.
     */
    public final void fadeOut(final View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                UnionInformationGroupView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                UnionInformationGroupView.fadeIn(UnionInformationGroupView.this, view);
            }
        });
        // Clearing first stops any fade still running on the view, so repeated calls restart from
        // full opacity instead of stacking.
        view.clearAnimation();
        view.setAnimation(alphaAnimation);
        alphaAnimation.startNow();
    }

    /**
     * Fades the view back to opaque over 100 ms; since the end state is full opacity, no
     * fill-after is needed. Static so the listener in fadeOut can call it with the panel.
     */
    public static void fadeIn(final UnionInformationGroupView unionInformationGroupView, View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                unionInformationGroupView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.clearAnimation();
        view.setAnimation(alphaAnimation);
        alphaAnimation.startNow();
    }
}
