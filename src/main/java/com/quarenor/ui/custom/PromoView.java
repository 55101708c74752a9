/*
 * Shows one promo as a colored card: bind copies the promo's title and body into the inflated
 * views and picks the background color, text color and icon from the promo's action. The promo is
 * kept so getPromo can return what the card currently shows.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.Promo;
import com.quarenor.system.action.actions.Action;

public class PromoView extends FrameLayout {

    @Bind(R.id.promo_icon) ImageView icon;
    @Bind(R.id.promo_title) TextView title;
    @Bind(R.id.promo_body) TextView body;

    private Promo promo;

    public PromoView(Context context) {
        super(context);

        // Inflates its own layout into itself before binding, so the fields are set once the
        // constructor returns.
        inflate(context, 2130903199, this);
        ButterKnife.bind(this);
    }

    public void bind(Promo promo) {
        this.promo = promo;
        title.setText(promo.getTitle());
        body.setText(promo.getBody());

        // Default colors, used for actions without their own styling.
        int backgroundColor = getContext().getResources().getColor(2131492928);
        int textColor = getContext().getResources().getColor(2131492929);

        // Clearing first means a reused card drops an earlier promo's icon when the new action
        // sets none.
        icon.setImageDrawable(null);

        // equals is called on the promo's action, so it must be set; an action matching no branch
        // keeps the default colors and no icon.
        if (promo.getAction().equals(Action.Name.BUYUNLIMITED)) {
            backgroundColor = getContext().getResources().getColor(2131492922);
            textColor = getContext().getResources().getColor(2131492923);
            icon.setImageResource(2130837809);
        } else if (promo.getAction().equals(Action.Name.FIRSTINSEARCH)) {
            backgroundColor = getContext().getResources().getColor(2131492924);
            textColor = getContext().getResources().getColor(2131492925);
            icon.setImageResource(2130837788);
        } else if (promo.getAction().equals(Action.Name.PICKME)) {
            // PICKME loads the same two color resources as the defaults and differs only by its
            // icon.
            backgroundColor = getContext().getResources().getColor(2131492928);
            textColor = getContext().getResources().getColor(2131492929);
            icon.setImageResource(2130837797);
        } else if (promo.getAction().equals(Action.Name.OPENDISCOVER)) {
            // OPENDISCOVER and VISITORS set no icon. The image view stays empty.
            backgroundColor = getContext().getResources().getColor(2131492926);
            textColor = getContext().getResources().getColor(2131492927);
        } else if (promo.getAction().equals(Action.Name.SPOTLIGHT)) {
            backgroundColor = getContext().getResources().getColor(2131492930);
            textColor = getContext().getResources().getColor(2131492931);
            icon.setImageResource(2130837803);
        } else if (promo.getAction().equals(Action.Name.VISITORS)) {
            // VISITORS reuses the BUYUNLIMITED colors.
            backgroundColor = getContext().getResources().getColor(2131492922);
            textColor = getContext().getResources().getColor(2131492923);
        }

        // One text color serves both title and body.
        setBackgroundColor(backgroundColor);
        title.setTextColor(textColor);
        body.setTextColor(textColor);
    }

    public Promo getPromo() {
        return promo;
    }
}
