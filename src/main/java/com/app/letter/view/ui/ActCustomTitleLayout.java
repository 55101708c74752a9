/*
 * A title bar view that inflates a fixed layout holding a title area, back and menu frames, a
 * contact icon and a center area, and reports clicks on the first four to one OnComponentClicked
 * listener with a ComponentID code. Content is added on demand: each with or setup method builds a
 * child through an overridable create method, pairs it with params from a matching params method,
 * adds it to its frame or the center area and makes that container visible. setCustomStyle paints
 * the title area's background, and setTitleText works only after a title text view has been added.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.chatview.R;
import com.app.live.utils.DimenUtils;
import com.app.view.AutoRtlImageView;

public class ActCustomTitleLayout extends RelativeLayout implements View.OnClickListener{

    /**
     * Background modes accepted by setCustomStyle; it ignores any other byte value.
     */
    public static final class Style{
        /** 纯色 */
        public static final byte Color = 0;
        /** 单图 */
        public static final byte Drawable = 1;
    }

    /**
     * Codes passed to onComponentClicked to say which part was tapped.
     */
    public static class ComponentID{
        /** 标题布局 */
        public static final byte TITLE = 1;// Parent layout
        /** 标题返回按钮 */
        public static final byte BACK = 2;
        /** 右上角的菜单按钮 */
        public static final byte MENU = 3;
        /** 联系按钮 */
        public static final byte CONTACT = 4;
    }

    /**
     * One callback for every tappable part; the view argument is the whole layout for TITLE and
     * the tapped frame or icon for the others.
     */
    public interface OnComponentClicked{
        void onComponentClicked(View view, byte componentId);
    }

    public RelativeLayout titleLayout;
    public FrameLayout backFrame;
    public FrameLayout menuFrame;
    /**
     * Hosts the title text, and is the one container here that gets no click listener.
     */
    public RelativeLayout centerLayout;
    public ImageView contactView;
    /**
     * Null until setOnComponentClicked is called; while null, onClick drops taps.
     */
    public OnComponentClicked mListener;

    /**
     * Starts at 0, which equals Style.Color, so mStyleApplied is what tells a first
     * setCustomStyle(Color) call apart from a repeat.
     */
    public byte mStyle = 0;
    private boolean mStyleApplied;

    /**
     * Read only while createTitleTextView runs, so it must be set before setupTitleText to take
     * effect.
     */
    public boolean titleBold;
    /**
     * Color used by Style.Color; 0 counts as unset and is replaced by a built-in default on the
     * next Color call, so fully transparent cannot be chosen through it.
     */
    public int backgroundColor;

    public ActCustomTitleLayout(Context context) {
        this(context, null);
    }

    public ActCustomTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates straight into this view and then looks up the fixed children; each id must exist in
     * the layout, or the cast result is null and the listener calls throw.
     */
    public ActCustomTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /**
         * 主布局
         */
        LayoutInflater.from(context).inflate(R.layout.shine_act_custom_title_layout, this);

        titleLayout = (RelativeLayout) findViewById(R.id.custom_title_layout);
        // Every clickable part routes to this class's onClick, which turns view ids into
        // ComponentID codes.
        titleLayout.setOnClickListener(this);

        backFrame = (FrameLayout) findViewById(R.id.custom_title_back_frame);
        backFrame.setOnClickListener(this);

        menuFrame = (FrameLayout) findViewById(R.id.custom_title_menu_frame);
        menuFrame.setOnClickListener(this);

        contactView = (ImageView) findViewById(R.id.custom_title_contact);
        contactView.setOnClickListener(this);

        centerLayout = (RelativeLayout) findViewById(R.id.custom_title_center_layout);
    }

    /**
     * Adds the menu icon and returns this so calls can chain, e.g. withTitleBack().withMenuView().
     */
    public final ActCustomTitleLayout withMenuView() {
        setupMenuView(getContext());
        return this;
    }

    /**
     * Override to supply another menu icon; it is made non-clickable so the tap reaches menuFrame,
     * whose listener reports MENU.
     */
    public View createMenuView(Context context) {
        ImageView icon = new ImageView(context);

        icon.setImageResource(R.drawable.icon_menu_more_new);

        icon.setClickable(false);
        return icon;
    }

    public ViewGroup.LayoutParams createMenuParams(Context context){
        DimenUtils.dp2px(context, 34.0f);
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Centers the icon in menuFrame with a 6dp gap on its right edge.
        params.rightMargin = com.app.live.utils.DimenUtils.dp2px(6.0f);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Each call adds another child, so calling it twice puts two icons in the frame.
     */
    public final void setupMenuView(Context context) {
        View menuView = createMenuView(context);
        ViewGroup.LayoutParams params = createMenuParams(context);
        menuFrame.addView(menuView, params);
        menuFrame.setVisibility(View.VISIBLE);
    }

    public final ActCustomTitleLayout withCenterTitleText() {
        setupCenterTitleText(getContext());
        return this;
    }

    /**
     * Text view for setupCenterTitleText; setTitleText later restyles it to 16sp.
     */
    public View createCenterTextView(Context context) {
        TextView text = new TextView(context);
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(Color.parseColor("#28292E"));
        text.setTextSize(24);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        text.setLayoutParams(params);
        return text;
    }

    /**
     * Centered and full height in centerLayout, so the vertically centered text sits in the middle
     * of the bar.
     */
    public ViewGroup.LayoutParams createCenterTitleParams(Context context){
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    public final ActCustomTitleLayout withTitleBack() {
        setupTitleBack(getContext());
        return this;
    }

    public ViewGroup.LayoutParams createTitleBackParams(Context context){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Like the menu icon, the arrow is non-clickable so backFrame takes the tap and reports BACK.
     */
    public View createTitleBackView(Context context) {
        AutoRtlImageView back = new AutoRtlImageView(context);
        back.setImageResource(R.drawable.new_anchor_back_black);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        back.setClickable(false);
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(0);
        params.setMarginEnd(0);
        back.setLayoutParams(params);

        return back;
    }

    public final void setupTitleBack(Context context) {
        View backView = createTitleBackView(context);
        ViewGroup.LayoutParams params = createTitleBackParams(context);
        backFrame.addView(backView, params);
        backFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Repeating the style already applied does nothing, so after a first Color call a new
     * backgroundColor is not painted by calling Color again. An unknown style returns before
     * mStyle or mStyleApplied change, so getStyle keeps reporting the last valid style.
     */
    public void setCustomStyle(byte style) {
        if(mStyleApplied && mStyle == style){
            return;
        }
        switch(style) {
            case Style.Color: {
                // The default replaces 0 in the field itself, so later Color calls reuse it.
                if(backgroundColor == 0)
                    backgroundColor = Color.parseColor("#ff7129");
                titleLayout.setBackgroundColor(backgroundColor);
                break;
            }
            case Style.Drawable: {
                titleLayout.setBackgroundResource(R.drawable.icon_detail_title_bg2);
                break;
            }
            default:return;
        }
        this.mStyle = style;
        this.mStyleApplied = true;
    }

    /**
     * Reports 0, the Color code, before any style has been applied.
     */
    public final byte getStyle() {
        return this.mStyle;
    }

    public final void setOnComponentClicked(OnComponentClicked listener) {
        this.mListener = listener;
    }

    /**
     * Finds the title view by the id that both setup methods assign; before either has run it does
     * nothing. Color and the 16sp size are reset on every call, replacing what the create method
     * set.
     */
    public final void setTitleText(String text) {
        TextView view = (TextView) centerLayout.findViewById(R.id.shine_act_custom_title_tv);
        if (view == null) {
            return;
        }
        view.setTextColor(Color.parseColor("#28292E"));
        view.setTextSize(16);
        // A null title clears the shown text instead of leaving the old one.
        if (text == null) {
            view.setText("");
        } else {
            view.setText(text);
        }
    }

    public final void setTitleTextBold(boolean bold) {
        this.titleBold = bold;
    }

    /**
     * Tagging the view with this id is what lets setTitleText find it later.
     */
    public final void setupCenterTitleText(Context context) {
        View titleView = createCenterTextView(context);
        titleView.setId(R.id.shine_act_custom_title_tv);
        ViewGroup.LayoutParams params = createCenterTitleParams(context);
        centerLayout.addView(titleView, params);
        centerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Alternative to setupCenterTitleText: it honors titleBold and places the text at the start
     * with a 13dp margin instead of centering it. It uses the same id, so setTitleText works with
     * either.
     */
    public final void setupTitleText(Context context) {
        View titleView = createTitleTextView(context);
        titleView.setId(R.id.shine_act_custom_title_tv);
        ViewGroup.LayoutParams params = createTitleTextParams(context);
        centerLayout.addView(titleView, params);
        centerLayout.setVisibility(View.VISIBLE);
    }

    public View createTitleTextView(Context context) {
        TextView text = new TextView(context);
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(Color.parseColor("#28292E"));
        text.setTextSize(24);
        if (titleBold) {
            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 0, 0, 0);
        params.setMarginStart(30);
        params.setMarginEnd(0);
        text.setLayoutParams(params);
        return text;
    }

    public ViewGroup.LayoutParams createTitleTextParams(Context context){
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.setMarginStart(DimenUtils.dp2px(context,13.0f));
        return params;
    }

    /**
     * TITLE passes this whole layout rather than titleLayout; the other codes pass the tapped
     * frame or icon. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        if(mListener == null){
            return;
        }

        int id = v.getId();
        if (id == R.id.custom_title_layout) {
            mListener.onComponentClicked(this, ComponentID.TITLE);
        } else if (id == R.id.custom_title_back_frame) {
            mListener.onComponentClicked(backFrame, ComponentID.BACK);
        } else if (id == R.id.custom_title_menu_frame) {
            mListener.onComponentClicked(menuFrame, ComponentID.MENU);
        } else if (id == R.id.custom_title_contact) {
            mListener.onComponentClicked(contactView, ComponentID.CONTACT);
        }
    }


}
