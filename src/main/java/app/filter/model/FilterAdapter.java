package app.filter.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.filter.view.FilterItemView;

import app.download.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

	public Context context;
	public List<FilterItem> filters = new ArrayList<>();


	/**
	 * Copies into the adapter's own list; null leaves the current filters unchanged.
	 */
	public void setFilters(List<FilterItem> filters) {
		if(filters == null){
			return;
		}
		this.filters.clear();
		this.filters.addAll(filters);
	}
	
	public FilterAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = new FilterItemView(context);
		}
		FilterItem filter = filters.get(position);
		FilterItemView filterItemView = (FilterItemView) convertView;
		filterItemView.setupView(filter);
		
		// An enabled filter gets 5. Otherwise an
		// unavailable zip, never checked for position 0, keeps 4 only while still downloading,
		// keeps 3, or else gets 2. Available files get 1. The earlier status is read from the
		// view, which may be recycled from another row.
		if (filter.isEnabled()) {
			filterItemView.setStatus((byte) 5);
		}  else if (!DownloadUtil.getInstance().checkFileAvailable(filter.getZipPath(), "filterSrc", false) && position != 0){
			if (filterItemView.getStatus() == 4
					&& DownloadUtil.getInstance().hasPendingTask(filter.getZipPath())) {
				filterItemView.setStatus((byte) 4);
			} else if (filterItemView.getStatus() == 3) {
				filterItemView.setStatus((byte) 3);
			} else {
				filterItemView.setStatus((byte) 2);
			}
		}else {
			filterItemView.setStatus((byte) 1);
		}
		return convertView;
	}
	public void onSelectionChanged(String label) {
		
	}

}
