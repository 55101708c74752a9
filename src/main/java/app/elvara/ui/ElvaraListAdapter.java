/*
 * Shows one sticker image per row of a list, taking rows from a sticker list handed in through
 * setItems.
 */
package app.elvara.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;

import app.live.request.StickerListRequest;

import java.util.List;

public class ElvaraListAdapter extends BaseAdapter {
	public Context context;
	public List<StickerListRequest.Sticker> items;

	public ElvaraListAdapter(Context ctx) {
		context = ctx;
	}

	public void setItems(List<StickerListRequest.Sticker> items) {
		// Keeps the caller's list reference, so later changes to that list show up here after the
		// next redraw. items must be non-null, since size() is called on it below.
		this.items = items;
		String message = "size " + items.size();
	}

	@Override
	public int getCount() {
		// With no list set, the adapter reports zero rows, so getView is not reached before
		// setItems.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public LowMemImageView image;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		String message = "getView " + position;
		ViewHolder holder = null;
		// Inflates only when there is no recycled view and caches the image view in the tag, so
		// recycled rows skip findViewById.
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.elvara_list_item, null);

			holder.image = (LowMemImageView) view
					.findViewById(R.id.iv_elvara);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.image.displayImage(items.get(position).imageUrl,
				R.drawable.charlet_transparent, null);
		return view;
	}
}
