/*
 * One page of the sticker dialog: a grid of up to fifteen stickers that reports taps to an
 * OnStickerSelectedListener. newInstance stores the sticker, the page's items and the listener.
 * Unlike StickersFragment, the adapter is built and bound in onViewCreated, so the page sets
 * itself up again each time the pager re-creates its view. updateSticker and findStickerView let
 * the dialog push a selection to the page or look up a cell on it.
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

import java.util.List;

public class StickersGridFragment extends BaseFra {
	public BaseActivity activity; 

	public View rootView;
	
	public List<StickersItem> items;
	public GridView gridView;
	public StickerAdapter adapter;
	public StickerBean sticker;
	public OnStickerSelectedListener itemListener;
	
    public static StickersGridFragment newInstance(StickerBean sticker,
    							List<StickersItem> items, OnStickerSelectedListener listener) {
    	StickersGridFragment f = new StickersGridFragment();
    	f.sticker = sticker;
    	f.itemListener = listener;
    	f.items = items;
        return f;
    }
    
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// The inflater comes from the activity saved in onCreate, so the view must not be created
		// before onCreate has run.
		rootView = LayoutInflater.from(activity).inflate(R.layout.sticker_grid_view, container, false);
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		gridView = (GridView) view.findViewById(R.id.sticker_grid_view);
		adapter = new StickerAdapter(activity);
		// The adapter receives only this page's slice of the list.
		adapter.setItems(items);
		
		gridView.setAdapter(adapter);
		// The selection is applied after setAdapter so that the first bind already shows it.
		updateSticker(sticker);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Exceptions from the item lookup or from the listener are printed and swallowed,
				// so a tap cannot crash the dialog.
				try {
					
					if (itemListener != null) {
						itemListener.onItemSelected(view, items.get(position));	
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only cells currently attached to the grid are checked; a cell matches when its data's url
	 * equals id, and the first match is returned.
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
    
    /**
     * A null sticker or one with an empty id is ignored. The field is not updated here, so a view
     * that is re-created later applies the sticker passed to newInstance.
     */
    public void updateSticker(StickerBean sticker) {
    	if (sticker == null || TextUtils.isEmpty(sticker.id)) {
     		return;
		}
    	if (adapter != null) {
    		adapter.setSelectedSticker(sticker);
        	adapter.notifyDataSetChanged();
    	}
    }


	/**
	 * Called with the tapped cell view and the item at that position.
	 */
	public interface OnStickerSelectedListener {
		public void onItemSelected(View view, StickersItem item);
	}
}
