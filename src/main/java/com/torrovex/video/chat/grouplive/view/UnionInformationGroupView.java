/*
 * Renders a group-live union card with a name, an optional close button, up to three ranked
 * avatars and a diamond total, and forwards taps on those parts to one ModelClickListener. Each
 * constructor runs initView, which inflates the layout, binds the child views and makes this view
 * the click handler for every tappable child. updateInfo and updateInfoAnimated refresh the
 * diamond text and avatars from a list of image URLs, and can flash the name and diamond area with
 * a fade-out followed by a fade-in. Touch-up events are first offered to the listener, which can
 * make the card decline them.
 */
package com.torrovex.video.chat.grouplive.view;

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

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.emoji.view.EmojiTextView;

import java.util.List;

public class UnionInformationGroupView extends FrameLayout implements View.OnClickListener {
	public View rootView;

	public EmojiTextView nameView;
	public LowMemImageView closeView;
	public RoundImageView top3View;
	public RoundImageView top2View;
	public RoundImageView top1View;
	public TextView diamondView;
	public View diamondLayout;

	/**
	 * May be null; every callback site checks for null, so taps made before a listener is set are
	 * dropped.
	 */
	public ModelClickListener listener;

	/**
	 * Every callback receives this card rather than the tapped child, so one listener shared by
	 * several cards can tell them apart.
	 */
	public interface ModelClickListener {
		public void onNameClick(View groupView);
		public void onCloseClick(View groupView);
		public void onTopUserClick(View groupView);
		public void onDiamondClick(View groupView);
		public boolean onTouchIntercept(View groupView, MotionEvent event);
	}

	public UnionInformationGroupView(@NonNull Context context) {
		super(context);
		initView(context);
	}

	public UnionInformationGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UnionInformationGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Must run before any setter, since every other method uses the fields bound here; the casts
	 * assume the inflated layout holds these ids with these view types.
	 */
	public final void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_union_information_group, this);
		rootView = findViewById(R.id.vcall_union_root_view);
		nameView = (EmojiTextView)findViewById(R.id.vcall_union_name);
		closeView = (LowMemImageView)findViewById(R.id.vcall_union_close);

		top3View = (RoundImageView)findViewById(R.id.vcall_union_top3);
		top2View = (RoundImageView)findViewById(R.id.vcall_union_top2);
		top1View = (RoundImageView)findViewById(R.id.vcall_union_top1);

		diamondView = (TextView)findViewById(R.id.vcall_union_diamond);
		diamondLayout = findViewById(R.id.vcall_union_diamond_ly);

		nameView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		top1View.setOnClickListener(this);
		top2View.setOnClickListener(this);
		top3View.setOnClickListener(this);
		diamondLayout.setOnClickListener(this);
	}

	public void setUserName(String name) {
		// A null name keeps the previous text, while an empty string clears it.
		if(name != null) {
			nameView.setText(name);
		}
	}

	public String getUserName() {
		CharSequence name  = nameView.getText();

		// Returns an empty string instead of null, so callers can use the result without a null
		// check.
		return name != null ? name.toString() : "";
	}

	public void setCloseViewShow(boolean show) {
		// GONE rather than INVISIBLE, so a hidden close button takes no layout space.
		closeView.setVisibility(show ? VISIBLE : GONE);
	}

	public boolean getCloseViewShow() {
		return closeView.getVisibility() == VISIBLE;
	}

	public void setOnModelClickListener(ModelClickListener listener) {
		this.listener = listener;
	}

	public void updateInfo(long diamond, List<String> top3) {
		updateInfoAnimated(diamond, top3, false);
	}

	/**
	 * Avatar visibility follows the list size: null or empty hides all three, one URL shows only
	 * top1, two show top1 and top2, three or more show all three. For example, a list of five URLs
	 * loads indices 0, 1 and 2 and ignores the rest. Each shown avatar gets default_icon as its
	 * placeholder and a 1-unit white border.
	 */
	public void updateInfoAnimated(long diamond, List<String> top3, boolean animation) {
		top3View = (RoundImageView)findViewById(R.id.vcall_union_top3);
		top2View = (RoundImageView)findViewById(R.id.vcall_union_top2);
		top1View = (RoundImageView)findViewById(R.id.vcall_union_top1);

		// The formatted text set here is what onClick later compares with "0" to decide whether a
		// diamond tap counts.
		diamondView.setText(UserUtils.followNumFormat((int)diamond));

		if(top3 == null || top3.isEmpty()) {
			top1View.setVisibility(View.GONE);
			top2View.setVisibility(View.GONE);
			top3View.setVisibility(View.GONE);
		} else if(top3.size() == 1) {
			top1View.setVisibility(View.VISIBLE);
			top2View.setVisibility(View.GONE);
			top3View.setVisibility(View.GONE);

			top1View.loadImage(top3.get(0), R.drawable.default_icon);
			top1View.setBorder(1, Color.parseColor("#FFFFFFFF"));
		} else if(top3.size() == 2) {
			top1View.setVisibility(View.VISIBLE);
			top2View.setVisibility(View.VISIBLE);
			top3View.setVisibility(View.GONE);

			top1View.loadImage(top3.get(0), R.drawable.default_icon);
			top1View.setBorder(1, Color.parseColor("#FFFFFFFF"));

			top2View.loadImage(top3.get(1), R.drawable.default_icon);
			top2View.setBorder(1, Color.parseColor("#FFFFFFFF"));
		} else if(top3.size() > 2) {
			top1View.setVisibility(View.VISIBLE);
			top2View.setVisibility(View.VISIBLE);
			top3View.setVisibility(View.VISIBLE);

			top1View.loadImage(top3.get(0), R.drawable.default_icon);
			top1View.setBorder(1, Color.parseColor("#FFFFFFFF"));

			top2View.loadImage(top3.get(1), R.drawable.default_icon);
			top2View.setBorder(1, Color.parseColor("#FFFFFFFF"));

			top3View.loadImage(top3.get(2), R.drawable.default_icon);
			top3View.setBorder(1, Color.parseColor("#FFFFFFFF"));
		}

		// Only the name and the diamond area flash; the avatars change without animation.
		if(animation) {
			fadeOut(nameView);
			fadeOut(diamondLayout);
		}
	}

	@Override
	public void onClick(View v) {
		// Routing is by id, so all three avatar ids map to the single onTopUserClick callback.
		final int id = v.getId();
		if(id == R.id.vcall_union_name) {
			if(listener != null) {
				listener.onNameClick(this);
			}
		} else if(id == R.id.vcall_union_close) {
			if(listener != null) {
				listener.onCloseClick(this);
			}
		} else if(id == R.id.vcall_union_top1 || id == R.id.vcall_union_top2 || id == R.id.vcall_union_top3) {
			if(listener != null) {
				listener.onTopUserClick(this);
			}
		} else if(id == R.id.vcall_union_diamond_ly) {
			CharSequence text = diamondView.getText();
			// A diamond tap is ignored, even when a listener is set, if the text is empty or
			// exactly "0".
			if(!TextUtils.isEmpty(text) && !TextUtils.equals(text, "0")) {
				if(listener != null) {
					listener.onDiamondClick(this);
				}
			}
		}
	}

	// Fades the view out, then fades it back in once finished
	public final void fadeOut(final View view) {
		view.setVisibility(View.VISIBLE);
		// Fades from fully opaque to fully transparent over 100 ms. fillAfter keeps the view
		// transparent until onAnimationEnd starts fadeIn, so the view does not jump back to full
		// opacity between the two steps.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeIn(view);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// Clearing first replaces any animation still running on the view, so repeated calls
		// restart the fade instead of overlapping.
		view.clearAnimation();
		view.setAnimation(animation);
		animation.startNow();
	}

	public final void fadeIn(final View view) {
		view.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		// With fillAfter false, the view returns to its normal alpha with no leftover transform
		// once the 100 ms fade-in ends.
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		view.clearAnimation();
		view.setAnimation(animation);
		animation.startNow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener may veto the touch-up event
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// Only ACTION_UP is offered to the listener, and only when one is set. All other
			// actions, and an up with no listener, go straight to the default handling.
			if (this.listener != null) {
				if (listener.onTouchIntercept(this, event)) {
					return super.onTouchEvent(event);
				}
				// When the listener returns false, the default handling is skipped, so the view's
				// own click processing for this touch-up does not run.
				return false;
			}
		}
		return super.onTouchEvent(event);
	}
}
