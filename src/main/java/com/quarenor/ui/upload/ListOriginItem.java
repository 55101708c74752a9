/*
 * Displays one photo source as a list row. The constructor inflates the layout and binds the icon
 * and label, and bind then sets both from the origin's resource ids, so bind works only after
 * construction has bound the views.
 */
package com.quarenor.ui.upload;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.PhotoOrigin;

public class ListOriginItem extends LinearLayout
{

	@Bind(R.id.upload_photo_list_item_icon)
	ImageView mIcon;

	@Bind(R.id.upload_photo_list_item_label)
	TextView mLabel;

	public ListOriginItem(Context context)
	{
		super(context);
		inflate(context, R.layout.item_photo_upload_list, this);
		ButterKnife.bind(this);
	}

	public void bind(PhotoOrigin origin)
	{
		mIcon.setImageResource(origin.getIconRes());
		mLabel.setText(origin.getLabelRes());
	}
}
