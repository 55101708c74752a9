/*
 * Lets the user edit a list of interest tags: the caller passes the current tags in, and the
 * screen shows them beside recommended tags fetched from the network. Removing a tag from one
 * panel adds it to the other through the adapters' TagRemoveListener callbacks. The network
 * callback hands its result to resultHandler, which fills the recommend panel with tags not
 * already selected. onCreate must build the views before fetching, because the handler writes into
 * recommendAdapter.
 */
package com.app.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.adapter.EditInterestsAdapter;
import com.app.view.FlowTagLayout;

import app.net.callback.ResultCallback;
import app.home.request.NetworkToastHelper;
import app.user.session.LiveApi;

import java.util.ArrayList;
import java.util.List;

public class EditInterestActivity extends BaseActivity {
	
	public FlowTagLayout selectedLayout;
	public EditInterestsAdapter selectedAdapter;
	public FlowTagLayout recommendLayout;
	public EditInterestsAdapter recommendAdapter;
	public TextView selectedNumText;
	public TextView rightTitleView;
	public ArrayList<String> selectedTags = new ArrayList<>();
	public ArrayList<String> addedTags = new ArrayList<>();
	public ArrayList<String> recommendTags = new ArrayList<>();
	
	
	
	/**
	 * The tags travel under the "list" extra, the same key the save button uses for the Intent it
	 * returns.
	 */
	public static void launchForResult(final Activity activity, ArrayList<String> tags, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, EditInterestActivity.class);
		intent.putStringArrayListExtra("list", tags);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_interest);
		selectedTags = getIntent().getStringArrayListExtra("list");
		initView();
		initData();
	}
	
	public final void updateSelectedCount() {
		selectedNumText.setText(String.valueOf(selectedTags.size()));
	}
	
	public final void initData() {
		showLoading();
		LiveApi.fetchUserList(new ResultCallback() {

			@Override
			public void onResult(int code, Object data) {
				// Posts the result to resultHandler so the views are touched on the thread that
				// created the handler, the one the activity was built on; the status goes in arg1
				// and the payload in obj.
				Message message = Message.obtain();
				message.obj = data;
				message.arg1 = code;
				resultHandler.sendMessage(message);
			}
		});
	}
	
	public Handler resultHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideLoading();
			// Only code 1 with a List payload counts as success; any other code or payload type
			// shows the network warning and leaves the recommend panel empty. Example: recommended
			// [a, b, c] with selected [b] gives addedTags [a, c].
			if (msg.arg1 == 1 && msg.obj instanceof List) {
				recommendTags = (ArrayList) msg.obj;
				for (int i = 0; i < recommendTags.size(); i++) {
					if (!selectedTags.contains(recommendTags.get(i))) {
						addedTags.add(recommendTags.get(i));
					}
				}
				recommendAdapter.setTags(addedTags);
			
			} else {
				NetworkToastHelper.showNetworkUnstable("EditInterestActivity");
			}
		}
	};
	
	public final void initView() {
		findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView ttl = (TextView) findViewById(R.id.title_left);
		ttl.setText(R.string.edit_tag);
		ttl.setVisibility(View.VISIBLE);
		
		TextView tltv = (TextView) findViewById(R.id.title_text);
		tltv.setVisibility(View.GONE);
		
		rightTitleView = (TextView) findViewById(R.id.title_right);
		rightTitleView.setText(R.string.edit_save);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Returns the current selectedTags with RESULT_OK; leaving through the left area
				// calls finish without a result, so the caller gets RESULT_CANCELED.
				intent.putStringArrayListExtra("list", selectedTags);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		selectedLayout = (FlowTagLayout) findViewById(R.id.edit_selected_layout);
		recommendLayout = (FlowTagLayout) findViewById(R.id.edit_recommed_layout);
		selectedNumText = (TextView) findViewById(R.id.edit_selected_num);
		selectedNumText.setText(String.valueOf(selectedTags.size()));
		selectedAdapter = new EditInterestsAdapter(this, 1);
		selectedAdapter.setTagListener(new EditInterestsAdapter.TagRemoveListener() {
			
			@Override
			public void onTagRemoved(String tagName) {
				// A tag removed from the selected panel goes back to the recommend panel only if
				// the server recommended it; a tag that came only from the caller's list simply
				// disappears.
				if (recommendTags.contains(tagName)) {
					recommendAdapter.addTag(tagName);
				}
				updateSelectedCount();
			}
		});
		selectedLayout.setAdapter(selectedAdapter);
		recommendAdapter = new EditInterestsAdapter(this, 2);
		recommendLayout.setAdapter(recommendAdapter);
		recommendAdapter.setTagListener(new EditInterestsAdapter.TagRemoveListener() {
			
			@Override
			public void onTagRemoved(String tagName) {
				selectedAdapter.addTag(tagName);
				updateSelectedCount();
			}
		});
		// Runs after both adapters and their listeners are wired, so the initial tags show in the
		// selected panel before the fetch completes.
		selectedAdapter.setTags(selectedTags);
	}
}
