/*
 * A grid cell that shows one photo and implements Checkable, so a choice-mode container can mark
 * it selected. Its checked flag controls whether the overlay selector view is visible.
 */
package com.quarenor.ui.facebook;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.helper.Image;

public class FacebookPhotoItem extends LinearLayout implements Checkable {

    @Bind(R.id.pager_item_image)
    public ImageView mFacebookPhoto;
    @Bind(R.id.pager_item_selector)
    public ViewGroup mSelector;

    private boolean isChecked = false;

    public FacebookPhotoItem(Context context) {
        super(context);
        inflate(context, 2130903207, this);
        // Binds after inflating so both fields exist before setImage or setChecked is called.
        ButterKnife.bind(this);
    }

    public void setImage(String url) {
        Image.set(mFacebookPhoto, url);
    }

    private void setSelector() {
        // When unchecked, the overlay is set to GONE, so it takes no layout space.
        mSelector.setVisibility(isChecked ? VISIBLE : GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        setSelector();
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Toggle also refreshes the overlay, keeping the view in step with the flag.
        isChecked = !isChecked;
        setSelector();
    }
}
