/*
 * Builds a title bar from an inflated layout and lets callers fill its back, menu and center
 * slots. The constructor inflates the layout into this view, keeps references to its regions, and
 * registers this view as the click listener of the title area, back frame, menu frame and contact
 * icon. Each setup method pairs a create method for a view with a create method for its layout
 * params, adds the result to a frame or to centerLayout, and then makes that region visible. The
 * enable methods run the same steps with this view's context and return this for chaining. onClick
 * turns view ids into ComponentID bytes for the single OnComponentClicked listener, and
 * setCustomStyle paints the title background.
 */
package com.cmcm.letter.view.ui;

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

import com.cm.common.common.DimenUtils;
import com.cmcm.chatview.R;

public class ActCustomTitleLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Values accepted by setCustomStyle; any other byte is ignored there.
     */
    public static final class Style {
        public static final byte NORMAL = 0;
        public static final byte AB_ORANGE = 1;
    }

    /**
     * Ids passed to OnComponentClicked.onComponentClick, one for each region that onClick maps
     * from a view id.
     */
    public static class ComponentID {
        public static final byte CUSTOM_TITLE_LAYOUT   = 1;
        public static final byte CUSTOM_TITLE_BACK     = 2;
        public static final byte CUSTOM_TITLE_MENU     = 3;
        public static final byte CUSTOM_TITLE_CONTACT  = 4;

    }

    public interface OnComponentClicked {
        void onComponentClick(View c, byte id);
    }

    /**
     * Starts as NORMAL, but mStyleApplied stays false until setCustomStyle runs, so a first
     * setCustomStyle(NORMAL) still paints the background instead of being skipped as a repeat.
     */
    public byte        mStyle        = Style.NORMAL;
    private boolean    mStyleApplied;
    /**
     * Background used for NORMAL. A value of 0 is replaced with the default color on the first
     * NORMAL apply, so fully transparent cannot be chosen through this field.
     */
    public int         titleBgColor;
    public RelativeLayout titleLayout;
    public FrameLayout backFrame;
    public FrameLayout  menuFrame;
    public ImageView contactView;
    public RelativeLayout centerLayout;
    public OnComponentClicked   mListener;
    /**
     * Read only by createTitleText, so it must be set through setTitleTextBold before
     * setupTitleText runs; the centered title ignores it.
     */
    public boolean        boldTitle      = false;


    public ActCustomTitleLayout(Context context) {
        this(context, null);
    }

    public ActCustomTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActCustomTitleLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater lf = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this view and returns this,
        // so the lookups below search this view's own tree.
        View v = lf.inflate(R.layout.shine_act_custom_title_layout, this);

        titleLayout = (RelativeLayout) v.findViewById(R.id.custom_title_layout);
        // Setting a listener also makes each region clickable, and every one of them routes to
        // onClick below.
        titleLayout.setOnClickListener(this);

        backFrame = (FrameLayout) v.findViewById(R.id.custom_title_back_frame);
        backFrame.setOnClickListener(this);

        menuFrame = (FrameLayout) v.findViewById(R.id.custom_title_menu_frame);
        menuFrame.setOnClickListener(this);

        contactView = v.findViewById(R.id.custom_title_contact);
        contactView.setOnClickListener(this);

        centerLayout = (RelativeLayout) v.findViewById(R.id.custom_title_center_layout);

    }

    /**
     * Builds the back arrow icon; setupTitleBack replaces the LinearLayout params set here with
     * createTitleBackParams when it adds the icon.
     */
    public View createTitleBack(Context context) {
        AutoRtlImageView ivTitleBack = new AutoRtlImageView(context);
        ivTitleBack.setImageResource(R.drawable.new_anchor_back_black);
        ivTitleBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Kept non-clickable so a tap falls through to backFrame, whose listener reports
        // CUSTOM_TITLE_BACK.
        ivTitleBack.setClickable(false);

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                (ViewGroup.LayoutParams.WRAP_CONTENT),
                (ViewGroup.LayoutParams.WRAP_CONTENT));


        leftParams.setMargins(0, 0, 0, 0);
        leftParams.setMarginStart(0);
        leftParams.setMarginEnd(0);

        ivTitleBack.setLayoutParams(leftParams);
        return ivTitleBack;
    }

    /**
     * Builds the left-aligned title text at size 24, in sp by default, and makes it bold if
     * boldTitle is set at this moment. setupTitleText adds it with createTitleTextParams, which
     * replace the 30 px margin params set here with a 13 dp start margin.
     */
    public View createTitleText(Context context) {
        TextView title = new TextView(context);
        title.setBackgroundColor(Color.TRANSPARENT);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(Color.parseColor("#28292E"));
        title.setTextSize(24);

        if (boldTitle) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        titleParams.setMargins(30, 0, 0, 0);
        titleParams.setMarginStart(30);
        titleParams.setMarginEnd(0);

        title.setLayoutParams(titleParams);
        return title;
    }
    
    /**
     * RelativeLayout params for centerLayout: content width, full height, and a start margin of 13
     * dp converted to pixels.
     */
    public ViewGroup.LayoutParams createTitleTextParams(Context context) {


        LayoutParams titleParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        titleParams.setMarginStart(DimenUtils.dp2px(context, 13));

        return titleParams;
    }

    /**
     * Same text styling as createTitleText but never bold. When setupCenterTitleText adds it, the
     * full-height params from createCenterTitleParams take the place of the params set here.
     */
    public View createCenterTitleText(Context context) {
        TextView title = new TextView(context);
        title.setBackgroundColor(Color.TRANSPARENT);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(Color.parseColor("#28292E"));
        title.setTextSize(24);

        LayoutParams titleParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        title.setLayoutParams(titleParams);
        return title;
    }
    
    public ViewGroup.LayoutParams createCenterTitleParams(Context context) {

        LayoutParams titleParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        return titleParams;
    }

    /**
     * The icon is non-clickable so taps reach menuFrame's listener.
     */
    public View createMenuView(Context context) {
        ImageView menuView = new ImageView(context);
        menuView.setImageResource(R.drawable.icon_menu_more_new);
        menuView.setClickable(false);


        return menuView;
    }

    /**
     * Centers the menu icon in menuFrame with a 6 dp right margin.
     */
    public ViewGroup.LayoutParams createMenuParams(Context context) {
        float dp = DimenUtils.dp2px(context, 34);

        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        menuParams.rightMargin = com.cmcm.live.utils.DimenUtils.dp2px(6.0F);
        menuParams.gravity = Gravity.CENTER;

        return menuParams;
    }

    /**
     * Centers the back icon inside backFrame, sized to its drawable.
     */
    public ViewGroup.LayoutParams createTitleBackParams(Context context) {

        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        backParams.gravity = Gravity.CENTER;

        return backParams;
    }


    /**
     * Chainable forms of the setup methods; for example, layout.enableTitleBack().enableMenuView()
     * adds both icons and shows both frames.
     */
    public final ActCustomTitleLayout enableTitleBack() {
        setupTitleBack(getContext());
        return this;
    }

    public final ActCustomTitleLayout enableMenuView() {
        setupMenuView(getContext());
        return this;
    }

    public final ActCustomTitleLayout enableCenterTitleText() {
        setupCenterTitleText(getContext());
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every click is dropped.
        if (null == mListener) {
            return;
        }

        final int id = v.getId();
        if (id == R.id.custom_title_layout) {
            // The title area reports this whole layout as the clicked view, while the other
            // regions report their own frame or icon.
            mListener.onComponentClick(this, ComponentID.CUSTOM_TITLE_LAYOUT);
        } else if (id == R.id.custom_title_back_frame) {
            mListener.onComponentClick(backFrame, ComponentID.CUSTOM_TITLE_BACK);
        } else if (id == R.id.custom_title_menu_frame) {
            mListener.onComponentClick(menuFrame, ComponentID.CUSTOM_TITLE_MENU);
        } else if (id == R.id.custom_title_contact) {
            mListener.onComponentClick(contactView, ComponentID.CUSTOM_TITLE_CONTACT);
        }
    }

    /**
     * Each call adds one more child to backFrame, and nothing here removes earlier ones.
     */
    public final void setupTitleBack(Context context) {
        View v = createTitleBack(context);

        ViewGroup.LayoutParams params = createTitleBackParams(context);

        backFrame.addView(v, params);
        backFrame.setVisibility(View.VISIBLE);
    }

    public final void setupMenuView(Context context) {
        View v = createMenuView(context);

        ViewGroup.LayoutParams params = createMenuParams(context);

        menuFrame.addView(v, params);
        menuFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the title the id that setTitleText looks up. setupCenterTitleText uses the same id, so
     * after both calls setTitleText finds only one of the two views.
     */
    public final void setupTitleText(Context context) {
        View v = createTitleText(context);
        v.setId(R.id.shine_act_custom_title_tv);

        ViewGroup.LayoutParams params = createTitleTextParams(context);

        centerLayout.addView(v, params);
        centerLayout.setVisibility(View.VISIBLE);
    }

    public final void setupCenterTitleText(Context context) {
        View v = createCenterTitleText(context);
        v.setId(R.id.shine_act_custom_title_tv);

        ViewGroup.LayoutParams params = createCenterTitleParams(context);

        centerLayout.addView(v, params);
        centerLayout.setVisibility(View.VISIBLE);
    }

    public final byte getStyle() {
        return mStyle;
    }

    /**
     * Setting the current style again does nothing.
     */
    public void setCustomStyle(byte style) {
        // Repeating the style already applied returns here, before the background is touched
        // again.
        if (mStyleApplied && mStyle == style)
            return;

        switch (style) {
            case Style.NORMAL: {
                // The default color is stored back into titleBgColor, so later NORMAL applies
                // reuse it.
                if (titleBgColor == 0) {
                    titleBgColor = Color.parseColor("#ff7129");
                }
                titleLayout.setBackgroundColor(titleBgColor);


            }
            break;

            case Style.AB_ORANGE:
                titleLayout.setBackgroundResource(R.drawable.icon_detail_title_bg2);
                break;
            // Unknown styles return here, leaving mStyle and mStyleApplied unchanged.
            default:
                return;
        }

        mStyle = style;
        mStyleApplied = true;
    }

    public final void setOnComponentClicked(OnComponentClicked listener) {
        mListener = listener;
    }

    /**
     * Works only after setupTitleText or setupCenterTitleText has added the title; otherwise it
     * does nothing. It resets the color and sets the size to 16 sp, overriding the 24 set at
     * creation, and shows null as empty text.
     */
    public final void setTitleText(String text) {
        TextView tv = (TextView) centerLayout.findViewById(R.id.shine_act_custom_title_tv);
        if (tv == null) {
            return;
        }
        tv.setTextColor(Color.parseColor("#28292E"));
        tv.setTextSize(16);

        if (text == null) {
            tv.setText("");
        } else {
            tv.setText(text);
        }
    }

    /**
     * Takes effect only for title text that setupTitleText creates afterwards.
     */
    public final void setTitleTextBold(boolean bold) {
        boldTitle = bold;
    }
}
