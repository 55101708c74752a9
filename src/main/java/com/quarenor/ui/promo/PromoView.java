/*
 * Shows one promo as a coloured card. bind fills the title and body from a Promo, then picks the
 * background colour, text colour and icon by matching the promo's action name; an action that
 * matches nothing keeps the pickme colours and shows no icon. The child-view fields stay null
 * until PromoView_ inflates the layout and assigns them, so bind can only run after that. The
 * overridden setVisibility acts on the icon, title and body and leaves this view's own visibility
 * unchanged.
 */
package com.quarenor.ui.promo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenor.util.UIUtil;
import com.quarenor.R;
import com.quarenor.model.data.Promo;
import com.quarenor.system.action.actions.Action;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_promo)
public class PromoView extends RelativeLayout
{
	@ViewById(R.id.promo_view) RelativeLayout mContent;
	@ViewById(R.id.promo_icon) ImageView mIcon;
	@ViewById(R.id.promo_title) TextView mTitle;
	@ViewById(R.id.promo_body) TextView mBody;
	/**
	 * Holds the last promo passed to bind, null included; getPromo returns it.
	 */
	private Promo mPromo;

	public PromoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PromoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PromoView(Context context)
	{
		super(context);
	}

	public void bind(Promo promo)
	{
		mPromo = promo;

		if(mPromo != null)
		{
			mTitle.setText(promo.getTitle());
			mBody.setText(promo.getBody());
			// Set default color scheme
			int backgroundColor = getResources().getColor(R.color.promo_pickme_background);;
			int textColor = getResources().getColor(R.color.promo_pickme_text);
			// Cleared so OPENDISCOVER and VISITORS, which set no icon, don't keep a previous one.
			mIcon.setImageDrawable(null);

			// Each branch compares getAction() with one name in turn. An action that matches none
			// keeps the pickme defaults set above and the cleared icon.
			if(promo.getAction().equals(Action.Name.BUYUNLIMITED))
			{
				backgroundColor = getResources().getColor(R.color.promo_buyunlimited_background);
				textColor = getResources().getColor(R.color.promo_buyunlimited_text);
				mIcon.setImageResource(R.drawable.icon_promo_see_visitors_blue);
			}
			else if(promo.getAction().equals(Action.Name.FIRSTINSEARCH))
			{
				backgroundColor = getResources().getColor(R.color.promo_firstinsearch_background);
				textColor = getResources().getColor(R.color.promo_firstinsearch_text);
				mIcon.setImageResource(R.drawable.icon_promo_fis_yellow);
			}
			else if(promo.getAction().equals(Action.Name.PICKME))
			{
				backgroundColor = getResources().getColor(R.color.promo_pickme_background);
				textColor = getResources().getColor(R.color.promo_pickme_text);
				mIcon.setImageResource(R.drawable.icon_promo_pickme_turquoise);
			}
			else if(promo.getAction().equals(Action.Name.OPENDISCOVER))
			{
				backgroundColor = getResources().getColor(R.color.promo_opendiscover_background);
				textColor = getResources().getColor(R.color.promo_opendiscover_text);
			}
			else if(promo.getAction().equals(Action.Name.SPOTLIGHT))
			{
				backgroundColor = getResources().getColor(R.color.promo_spotlight_background);
				textColor = getResources().getColor(R.color.promo_spotlight_text);
				mIcon.setImageResource(R.drawable.icon_promo_spotlight_green);
			}
			else if(promo.getAction().equals(Action.Name.VISITORS))
			{
				// VISITORS uses the buyunlimited colours but, unlike BUYUNLIMITED, sets no icon.
				backgroundColor = getResources().getColor(R.color.promo_buyunlimited_background);
				textColor = getResources().getColor(R.color.promo_buyunlimited_text);
			}

			mContent.setBackgroundColor(backgroundColor);
			mTitle.setTextColor(textColor);
			mBody.setTextColor(textColor);

			// Ten density-independent pixels are converted to pixels for the current screen and
			// applied to all four sides of the card.
			int padding = (int) UIUtil.getDipToPixel(getContext(), 10);
			mContent.setPadding(padding, padding, padding, padding);
		}
		else
		{
			// With a null promo, the texts, colours and icon from any earlier bind stay as they
			// were; only the three child views are made visible.
			setVisibility(View.VISIBLE);
		}
	}

	public Promo getPromo()
	{
		return mPromo;
	}

	/**
	 * super is not called, so visibility set through this method reaches only the icon, title and
	 * body; mContent and this view keep their own visibility.
	 */
	@Override
	public void setVisibility(int visibility)
	{
		mIcon.setVisibility(visibility);
		mTitle.setVisibility(visibility);
		mBody.setVisibility(visibility);
	}

}
