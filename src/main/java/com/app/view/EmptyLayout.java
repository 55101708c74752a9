/*
 * LinearLayout that shows an error or empty message with an image and a retry button, and keeps a
 * state code in mErrorState. setErrorType shows the view and records the code. Any path that sets
 * GONE (dismiss, setErrorType(HIDE_LAYOUT) or an outside setVisibility(GONE)) rewrites the state
 * to HIDE_LAYOUT through the setVisibility override. Retry clicks are forwarded to the
 * TryErrorClick passed to setTryErrorClick.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.homepage.R;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	private TextView tagTextView;
	private ImageView imageView;
	private TextView errorTryView;
	private TryErrorClick errorTryOnclick;
	/**
	 * State code 1; setErrorType(NODATA) keeps the view visible.
	 */
	private final int NODATA = 1;
	/**
	 * 隐藏错误界面
	 */
	private final int HIDE_LAYOUT = 2;

	private Context context;

	public EmptyLayout(Context context) {
		super(context);
		this.context =  context;
		init();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// Inflated without attaching, then added explicitly as this layout's single child.
		View v = inflater.inflate(R.layout.view_empty_layout, this, false);
		tagTextView = (TextView) v.findViewById(R.id.error_msg);
		imageView = (ImageView) v.findViewById(R.id.error_img);
		errorTryView = (TextView) v.findViewById(R.id.error_try_btn);
		addView(v);
	}

	public void dismiss() {
		mErrorState = HIDE_LAYOUT;
		setVisibility(View.GONE);
	}

	public int getmErrorState() {
		return mErrorState;
	}

	@Override
	public void onClick(View v) {
		if (v == errorTryView) {
			// The button's listener is registered only in setTryErrorClick, which stores the
			// callback first, so a click reaching here has a callback to call.
			errorTryOnclick.onclick();
		}

	}

	public void setErrorImag(int imgResource) {
		imageView.setImageResource(imgResource);
	}

	public void setErrorMessage(String msg) {
		tagTextView.setText(msg);
	}

	/**
	 * Changes the state code without touching visibility.
	 */
	public void setErrorState(int state) {
		mErrorState = state;
	}

	public void setErrorTryVisible(int visible) {
		errorTryView.setVisibility(visible);
	}


	private int mErrorState;

	/**
	 * The view is made visible first, then hidden again only for HIDE_LAYOUT. For example,
	 * setErrorType(2) ends GONE with state 2. Unknown codes stay visible, with the code recorded.
	 */
	public void setErrorType(int i) {
		setVisibility(View.VISIBLE);
		mErrorState = i;
		switch (i) {
		case HIDE_LAYOUT:
			setVisibility(View.GONE);
			break;

		case NODATA:
			setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void setTipText(String string) {
		tagTextView.setText(string);
	}


	public void setTryErrorClick(TryErrorClick click) {
		errorTryOnclick = click;
		errorTryView.setOnClickListener(this);
	}

	/**
	 * Only GONE resets the state. INVISIBLE and VISIBLE leave mErrorState as it was.
	 */
	@Override
	public void setVisibility(int visibility) {
		if(visibility == GONE) {
			mErrorState = HIDE_LAYOUT;
		}
		super.setVisibility(visibility);
	}

	public interface TryErrorClick {
		public void onclick();
	}
}
