/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout and then adding views on
 * demand: a back icon, a menu icon or extra menu views, and a start-aligned or centered title
 * TextView. The with* methods wrap the setup* methods and return this so calls can chain. Clicks
 * on the bar, back frame, menu frame and contact icon all route through onClick, which maps each
 * to a byte code from 1 to 4 for one ComponentClickListener. setCustomStyle picks the bar
 * background, and setTitleText finds the title through the id both title setups assign.
 */
package com.app.user.login.view.ui;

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

import com.app.live.uicommon.R;
import com.app.view.AutoRtlImageView;

import app.net.callback.DensityUtil;

/**
 * 自定义Title，root 是RelativeLayout
 *       back        center         menu
 * 布局：[标题返回icon] [中间的内容区域] [menu区域]
 */

public class ActCustomTitleLayout extends RelativeLayout implements View.OnClickListener {
	public FrameLayout backFrame;
	public FrameLayout menuFrame;
	public ImageView contactView;
	public RelativeLayout titleLayout;
	public RelativeLayout centerLayout;

	/**
	 * Style code last applied by setCustomStyle: 0 gives a solid color background and 1 a
	 * drawable.
	 */
	public byte style = 0;
	/**
	 * Stays false until the first accepted setCustomStyle, so the default style 0 still gets
	 * applied once even though style already equals 0.
	 */
	private boolean styleApplied;
	/**
	 * Zero means unset, and setCustomStyle then fills in its default color the first time style 0
	 * is applied.
	 */
	public int backgroundColor;
	public ComponentClickListener componentListener;
	/**
	 * Read only when createBoldTitleView builds the title, so it must be set before withTitleText
	 * or setupTitleText.
	 */
	public boolean titleBold;

	public interface ComponentClickListener {
		public void onComponentClicked(View clickedView, byte component);
	}

	public ActCustomTitleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActCustomTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflating with this as root attaches the layout's children here, so the lookups below
		// find them; each id must exist in the layout or the following setOnClickListener calls
		// throw.
		LayoutInflater.from(context).inflate(R.layout.shine_act_custom_title_layout, this);

		titleLayout = (RelativeLayout) findViewById(R.id.custom_title_layout);
		titleLayout.setOnClickListener(this);

		backFrame = (FrameLayout) findViewById(R.id.custom_title_back_frame);
		backFrame.setOnClickListener(this);
 
		menuFrame = (FrameLayout) findViewById(R.id.custom_title_menu_frame);
		menuFrame.setOnClickListener(this);

		contactView = (ImageView) findViewById(R.id.custom_title_contact);
		contactView.setOnClickListener(this);

		centerLayout = (RelativeLayout) findViewById(R.id.custom_title_center_layout);
	}

//
// Setup Build Methods
//

	public final void setupTitleBack(Context context) {
		// addView with explicit params replaces the LinearLayout params set in createBackImage
		// with centered FrameLayout params.
		View view = createBackImage(context);
		ViewGroup.LayoutParams params = createTitleBackParams(context);
		backFrame.addView(view, params);
		backFrame.setVisibility(View.VISIBLE);
	}

	public final void setupMenuView(Context context) {
		View view = createMenuIcon(context);
		ViewGroup.LayoutParams params = createMenuParams(context);
		menuFrame.addView(view, params);
		menuFrame.setVisibility(View.VISIBLE);
	}

	public final void setupTitleText(Context context) {
		View view = createBoldTitleView(context);
		// The same id is set by setupCenterTitleText, so setTitleText works after either setup
		// method.
		view.setId(R.id.shine_act_custom_title_tv);
		ViewGroup.LayoutParams params = createTitleTextParams(context);
		centerLayout.addView(view, params);

		centerLayout.setVisibility(View.VISIBLE);
    }

	public final void setOnComponentClicked(ComponentClickListener listener) {
		componentListener = listener;
	}

	public final ActCustomTitleLayout withTitleBack() {
		setupTitleBack(getContext());
		return this;
	}

	public final ActCustomTitleLayout withMenu() {
		setupMenuView(getContext());
		return this;
	}

	public final ActCustomTitleLayout withTitleText() {
		setupTitleText(getContext());
		return this;
	}

	public final void addMenuView(View view, int menuMarginRight) {
		if(view == null) {
			return;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margin is taken in pixels as given, with no dp conversion.
		params.setMarginEnd(menuMarginRight);
		menuFrame.addView(view, params);
		menuFrame.setVisibility(View.VISIBLE);
	}

	public final ActCustomTitleLayout withCenterTitle() {
		setupCenterTitleText(getContext());
		return this;
	}

	public final byte getStyle() { return style; }

	public void setCustomStyle(byte style) {
        // Example: a first call with 0 while backgroundColor is 0 sets the default color and marks
        // the style applied; a second call with 0 returns here, while a call with 1 switches to
        // the drawable.
        if(styleApplied && this.style == style) {
        	return;
        }
		switch(style) {
			case 0: {
				if (backgroundColor == 0) {
					backgroundColor = Color.parseColor("#ff7129");
				}
				titleLayout.setBackgroundColor(backgroundColor);
				break;
			}

			case 1: {
				titleLayout.setBackgroundResource(R.drawable.icon_detail_title_bg2);
				break;
			}

			default: {
				// Unknown codes return before style or styleApplied change, so the previous
				// background stays.
				return;
			}
		}
		this.style = style;
		styleApplied = true;
	}

	public void onClick(final View view) {

		// Reading the field once makes the null check and every call below use the same listener.
		ComponentClickListener componentListener = this.componentListener;
		if(componentListener == null) {
			return;
		}
		int id = view.getId();
		if(id == R.id.custom_title_layout) {
			// The bar reports this whole layout, not titleLayout, as the clicked view.
			componentListener.onComponentClicked(this, (byte)1);
		}
		else if(id == R.id.custom_title_back_frame) {
        	componentListener.onComponentClicked(backFrame, (byte)2);
		}
		else if(id == R.id.custom_title_menu_frame) {
			componentListener.onComponentClicked(menuFrame, (byte)3);
		}
		else if(id == R.id.custom_title_contact) {
			componentListener.onComponentClicked(contactView, (byte)4);
		}

	}

//
// Setup Build Methods
//

	public final void setupCenterTitleText(final Context context) {
		View view = createTitleView(context);
		view.setId(R.id.shine_act_custom_title_tv);
		ViewGroup.LayoutParams params = createCenterParams(context);
		centerLayout.addView(view, params);

		centerLayout.setVisibility(View.VISIBLE);
	}

	public final void setTitleText(final String text) {
		// Returns without effect until a title setup method has added a view with this id.
		TextView textView = (TextView) centerLayout.findViewById(R.id.shine_act_custom_title_tv);
		if(textView == null) {
			return;
		}
		// Each call also resets the color and sets the size to 16, overriding the 24 given at
		// creation.
		textView.setTextColor(Color.parseColor("#28292E"));
		textView.setTextSize(16);
		 if(text == null) {
			textView.setText("");
		}
		else {
			textView.setText(text);
		}
    }

	public final void setTitleTextBold(boolean bold) {
		titleBold = bold;
	}

//
// Components Creator Methods Start
//

	public View createBackImage(Context context) {
		ImageView imageView = new AutoRtlImageView(context);
		imageView.setImageResource(R.drawable.new_anchor_back_black);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Not clickable, so taps pass to backFrame, which reports component 2.
		imageView.setClickable(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,0,0,0);
		lp.setMarginStart(0);
		lp.setMarginEnd(0);
		imageView.setLayoutParams(lp);
		return imageView;
	}

	public ViewGroup.LayoutParams createTitleBackParams(Context context) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		return params;
	}

	public ViewGroup.LayoutParams createTitleTextParams(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The start-aligned title sits 13 dp in from the start of the center area.
		params.setMarginStart(DensityUtil.dpToPx(context,13));
		return params;
	}

	public ViewGroup.LayoutParams createCenterParams(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	public ViewGroup.LayoutParams createMenuParams(Context context) {
		DensityUtil.dpToPx(context, 34);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 6 dp margin is converted without a context, and the icon is centered in the menu
		// frame.
		params.rightMargin = DensityUtil.dpToPxNoContext(6);
		params.gravity = Gravity.CENTER;
		return params;
	}

	public View createBoldTitleView(Context context) {
			TextView textView = new TextView(context);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(Color.parseColor("#28292E"));
			textView.setTextSize(24);
			if (titleBold) {
					textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// These raw pixel margins last only until setupTitleText adds the view with the params
			// from createTitleTextParams.
			lp.setMargins(30,0,0,0);
			lp.setMarginStart(30);
			lp.setMarginEnd(0);
			textView.setLayoutParams(lp);

			return textView;
		}
	public View createTitleView(Context context) {
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.parseColor("#28292E"));
		textView.setTextSize(24);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This is RelativeLayout's centering rule; setupCenterTitleText replaces these params with
		// createCenterParams, which also center the view.
		lp.addRule(CENTER_IN_PARENT);
		textView.setLayoutParams(lp);

		return textView;
	}

	public View createMenuIcon(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.lm_skin_icon_menu_more);
		// Not clickable, so taps pass to menuFrame, which reports component 3.
		imageView.setClickable(false);

		return imageView;
	}

//
// Components Creator Methods End
//

}
