/*
 * A selectable list row that shows a credit product's title, icon and radio button. Tapping the
 * row or its radio button highlights it, checks the button and posts a CLICK ComponentEvent that
 * carries the row itself. reset undoes the highlight.
 */
package com.quarenor.ui.activities.boost;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.CreditProduct;
import com.quarenor.system.event.Bus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_boost_profile_feature)
public class BoostProfileFeatureItem extends RelativeLayout implements View.OnClickListener {

	@ViewById(R.id.list_boost_profile_feature_container)
	RelativeLayout mListContainerItem;
	@ViewById(R.id.list_boost_profile_feature_title)
	TextView mTitle;
	@ViewById(R.id.list_boost_profile_feature_radiobutton)
	RadioButton mRadioButton;

	/**
	 * Set by bind. It is public so code that receives the CLICK event can read which product the
	 * row stands for.
	 */
	public CreditProduct mCreditProduct;

	public BoostProfileFeatureItem(Context context) {
		super(context);
		setOnClickListener(this);
	}

	/**
	 * The title and the icon share one TextView, with the icon drawn on the left at its own
	 * intrinsic size.
	 */
	public void bind(String title, int icon, CreditProduct creditProduct) {
		mCreditProduct = creditProduct;
		mTitle.setText(title);
		mTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}

	@Override
	public void onClick(View v) {
		mListContainerItem.setBackgroundColor(Color.parseColor(getResources().getString(R.color.selectorOrange)));
		// An alpha of 70 out of 255 leaves the orange at roughly 27% opacity.
		mListContainerItem.getBackground().setAlpha(70);
		mRadioButton.setChecked(true);

		Bus.COMPONENT.post(new ComponentEvent(BoostProfileFeatureItem.class, ComponentEvent.Action.CLICK, this));
	}

	/**
	 * This repeats onClick because a tap on the radio button goes to the button's own handler, not
	 * to the row's listener.
	 */
	@Click(R.id.list_boost_profile_feature_radiobutton)
	public void onClickRadioButton() {
		mListContainerItem.setBackgroundColor(Color.parseColor(getResources().getString(R.color.selectorOrange)));
		mListContainerItem.getBackground().setAlpha(70);
		mRadioButton.setChecked(true);

		Bus.COMPONENT.post(new ComponentEvent(BoostProfileFeatureItem.class, ComponentEvent.Action.CLICK, this));
	}

	/**
	 * BoostProfileFragment calls this on every row in onResume to clear the selection.
	 */
	public void reset() {
		mRadioButton.setChecked(false);
		mListContainerItem.setBackgroundColor(Color.parseColor(getResources().getString(R.color.white)));
	}
}
