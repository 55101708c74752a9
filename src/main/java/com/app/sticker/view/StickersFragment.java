/*
 * Shows the whole sticker list in one grid with no paging, using the same StickerAdapter and
 * listener type as StickersGridFragment. newInstance stores the current sticker, the items and the
 * listener. onCreateView inflates the layout and calls initView, which creates the adapter and
 * runs initGrid. initGrid binds the items, installs the tap handler and marks the selected
 * sticker. A tap passes the cell view and the item at that position to the listener.
 */
package com.app.sticker.view;

import com.app.view.StickersItemView2;
import com.app.view.StickersItem;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.user.fra.BaseFra;

import app.sticker2.StickerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickersFragment extends BaseFra {
	public BaseActivity activity; 

	public View rootView;
	
	public List<StickersItem> items;
	public GridView gridView;
	public StickerAdapter adapter;
	public StickerBean sticker;
	public StickersGridFragment.OnStickerSelectedListener itemListener;

	public StickersFragment() {
		new ArrayList<StickersItem>();
	}
	
    public static StickersFragment newInstance(StickerBean sticker, List<StickersItem> items,
    		StickersGridFragment.OnStickerSelectedListener listener) {
    	StickersFragment f = new StickersFragment();
    	f.sticker = sticker;
    	f.items = items;
    	f.itemListener = listener;
        return f;
    }
        
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView builds the StickerAdapter from this activity, and initGrid checks that it is
		// still alive.
		activity = (BaseActivity) getActivity();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sticker_dialog_uplive_fragment,
				container, false);
		initView();

		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
		
	public final void initView() {
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		adapter = new StickerAdapter(activity);
		initGrid();
	}
		
    public final void initGrid() {
    	// Without items or a live activity, the grid gets no adapter and no tap handler.
    	if (items == null || activity == null || activity.isFinishing()
				|| activity.isDestroyed()) {
			return;
		}
    	
    	adapter.setItems(items);
    	gridView.setAdapter(adapter);
    	
    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception from the item lookup or from the listener is printed and
				// swallowed, so a tap cannot crash the screen.
				try {
					
					if (itemListener != null) {
						itemListener.onItemSelected(view, items.get(position));	
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    	
    	// The selection is applied after the adapter is attached so that the first binding of the
    	// cells already shows it.
    	updateSticker(sticker);
    }

	/**
	 * Only the cell views currently attached to the grid are searched, so an item that is scrolled
	 * out of view is not found. A cell matches when its data's url equals id.
	 */
	public StickersItemView2 findStickerView(String id) {
		 
		if (gridView != null) {
			for (int i = 0; i < gridView.getChildCount(); i++) {
				
				View v = gridView.getChildAt(i);
				if (v != null && (v instanceof StickersItemView2)) {
					StickersItemView2 sv = (StickersItemView2) v;
					StickerBean bean = sv.getData();
	    			
	    			if (bean != null) {
	    				if (TextUtils.equals(bean.url, id)) {
		    				return sv;
		    			}
	    			}
				}
			}
		}
    	
    	return null;
	}
    
    public void updateSticker(StickerBean sticker) {
    	// A null sticker or one with an empty id is ignored, and the previous selection is kept.
    	if (sticker == null || TextUtils.isEmpty(sticker.id)) {
     		return;
		}
    	// The sticker is stored even before the adapter exists, so that initGrid can apply it
    	// later.
    	this.sticker = sticker;
    	if (adapter != null) {
    		adapter.setSelectedSticker(sticker);
        	adapter.notifyDataSetChanged();
    	}
    }
}
