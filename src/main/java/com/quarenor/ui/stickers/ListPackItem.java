/*
 * Shows one sticker pack as a list row and reports taps on it to the component event bus. The
 * constructor inflates the row layout into itself and binds the child views, so bind(Pack) can
 * then fill the image, title and subtitle and choose the action icon from the pack's state. The
 * click handler reads the last bound pack, so a reused row reports whichever pack it shows now.
 */
package com.quarenor.ui.stickers;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Pack;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.StringUtil;

public class ListPackItem extends FrameLayout
{
	@Bind(R.id.item_image)
	ImageView listPackImage;

	@Bind(R.id.item_title)
	TextView listPackTitle;

	@Bind(R.id.item_subtitle)
	TextView listPackSubtitle;

	@Bind(R.id.item_action)
	ImageView listPackAction;

	private Pack mBoundPack;

	public ListPackItem(Context context)
	{
		super(context);
		inflate(context, R.layout.item_pack_list, this);
		ButterKnife.bind(this);
	}

	public void bind(Pack pack)
	{
		mBoundPack = pack;
		Image.set(listPackImage, pack.getThumbImage());
		listPackTitle.setText(pack.getFirstName());
		listPackSubtitle.setText(pack.getName());

		// The icon checks run in a fixed order: a non-empty rule wins over a price, and a price
		// wins over the added flag, so only the first matching case sets the icon.
		if (!StringUtil.isEmpty(pack.getRule()))
		{
			listPackAction.setImageResource(2130837817);
		}
		else if (pack.getPrice() > 0)
		{
			listPackAction.setImageResource(2130837714);
		}
		else if (!pack.isAdded())
		{
			listPackAction.setImageResource(2130837719);
		}
		else
		{
			listPackAction.setImageResource(2130837720);
		}

		// Each bind installs a new listener, and that listener reads mBoundPack when the tap
		// happens rather than the pack passed to this call.
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bus.COMPONENT.post(new ComponentEvent(ListPackItem.class, ComponentEvent.Action.CLICK,
						mBoundPack));
			}
		});
	}

	public Pack getBoundPack()
	{
		return mBoundPack;
	}
}
