/*
 * Draws one boost product as a full-width row. bind picks a title and an icon for the
 * SupportedProduct and adds a cost line in premium color, built from the Product's credit count.
 * setSelected checks the radio button and swaps the row background.
 */
package com.quarenor.ui.boost;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Product;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.Makeup;

public class BoostProfileFeatureItem extends LinearLayout {

    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.mRadioButton)
    RadioButton mRadioButton;

    public BoostProfileFeatureItem(Context context) {
        super(context);
        inflate(context, R.layout.list_product_boost, this);
        ButterKnife.bind(this);
        // The row sets its own params to fill the parent's width and wrap its content's height. A
        // parent that adds it with other params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int margin = context.getResources().getDimensionPixelSize(R.dimen.small_padding);
        // The same small_padding pixel size is used on all four sides.
        setPadding(margin, margin, margin, margin);
        setOrientation(HORIZONTAL);

        setBackgroundResource(R.drawable.selector_list_item);
    }

    /**
     * A null product throws when the switch runs, and a null productData throws at the cost line.
     */
    public void bind(SupportedProduct product, Product productData) {

        // The cost string is built once and shared by all three cases.
        String costString = Sentence.from(R.string.cost).put("credits", productData.getCredits()).format();
        int color = getResources().getColor(R.color.premium);

        // Any SupportedProduct value without a case here leaves the title text and icon as they
        // were.
        switch (product) {
            case PICKME: {
                String title = Sentence.get(R.string.boost_profile_feature_discover);
                Makeup makeupTitle = new Makeup(title + "\n" + costString);
                // title.length() is the index of the newline. costString.length() + 1 is the
                // number of characters from that index to the end. For a 9-character title and a
                // 10-character cost, the text is 20 characters long, with the newline at 9 and 11
                // characters from there on.
                makeupTitle.boldify(title.length(), costString.length() + 1);
                makeupTitle.colorize(title.length(), costString.length() + 1, color);
                mTitle.setText(makeupTitle.apply());
                // The icon goes on the left of the text, and the zeros leave the other three sides
                // empty.
                mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_flame, 0, 0, 0);
                break;
            }
            case FIS: {
                String title = Sentence.get(R.string.boost_profile_feature_fis);
                Makeup makeupTitle = new Makeup(title + "\n" + costString);
                makeupTitle.boldify(title.length(), costString.length() + 1);
                makeupTitle.colorize(title.length(), costString.length() + 1, color);
                mTitle.setText(makeupTitle.apply());
                mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_number, 0, 0, 0);
                break;
            }
            case SPOTLIGHT: {
                String title = Sentence.get(R.string.boost_profile_feature_spotlight);
                Makeup makeupTitle = new Makeup(title + "\n" + costString);
                makeupTitle.boldify(title.length(), costString.length() + 1);
                makeupTitle.colorize(title.length(), costString.length() + 1, color);
                mTitle.setText(makeupTitle.apply());
                mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bolt, 0, 0, 0);
                break;
            }
        }
    }

    /**
     * Any call replaces the selector background from the constructor with a plain color.
     */
    @Override
    public void setSelected(boolean selected) {
        mRadioButton.setChecked(selected);

        if (selected) {
            setBackgroundResource(R.color.bg_product_item_selected);
        }else{
            setBackgroundResource(R.color.bg_product_item_normal);

        }
    }
}
