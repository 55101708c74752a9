/*
 * Shows one folder's images in a four-column grid and lets the user select one or several, preview
 * them, and send. The images load asynchronously through message 11 into GalleryFolderCache, which
 * the grid adapter reads; the selection is also shared through that cache with FolderListActivity
 * and the preview screen. A flag read from the "isNewMode" extra decides how results leave: in new
 * mode the chosen list is returned as "list" in the result intent, otherwise an ImageFolderBean is
 * posted on EventBus so every subscribed picker screen finishes. In single mode a tap ends the
 * screen at once and the bottom operation bar is hidden.
 */
package com.app.letter.Gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatview.R;
import com.app.letter.Gallery.adapter.ImageGridApter;
import com.app.letter.Gallery.bean.ImageFolderBean;

import app.gallery.click.ItemClickListener;
import app.gallery.scan.GalleryScanner;
import app.gallery.loader.GalleryFolderCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

/**
 * 多图选择
 *
 */
public class ImageSelectActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener, ItemClickListener, Observer {
	public ImageGridApter adapter;
	public Handler handler;
	public TextView sendButton;
	public boolean single;
	public boolean newMode = false;

	/**
	 * Ordinary mode; the caller later reads the selection from GalleryFolderCache rather than from
	 * the result intent.
	 */
	public static void startSelect(Activity activity, String directoryName, boolean single, int maxCount, int requestCode) {
		Intent intent = new Intent(activity, ImageSelectActivity.class);
		intent.putExtra("data", directoryName);
		intent.putExtra("single", single);
		intent.putExtra("maxCount", maxCount);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Like startSelect, but also passes "isNewMode", which sets newMode.
	 */
	public static void startSelectNewMode(Activity activity, String directoryName, boolean single, int maxCount, boolean isNewMode,
										  int requestCode) {
		Intent intent = new Intent(activity, ImageSelectActivity.class);
		intent.putExtra("data", directoryName);
		intent.putExtra("single", single);
		intent.putExtra("maxCount", maxCount);
		intent.putExtra("isNewMode", isNewMode);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message code 11 matches the code passed in initData; the loaded images go into the cache
		// the adapter was built over, then the grid is redrawn.
		if (msg.what == 11) {
			GalleryFolderCache.getInstance().setLocalFolders((Collection<ImageFolderBean>) msg.obj);
			adapter.notifyDataSetChanged();
		}
		return false;
	}

	public final void initData() {
		String name = getIntent().getStringExtra("data");
		GalleryScanner.loadFolderImages(this, name, handler, 11);
	}

	public final void initView() {
		RecyclerView recyclerView = findViewById(R.id.lv_photo_folder);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(false);
		// Reads "single" from the field, so onCreate must set it before calling this method; the
		// selection limit defaults to 9.
		adapter = new ImageGridApter(this, GalleryFolderCache.getInstance().getLocalFolders(), single, getIntent().getIntExtra("maxCount", 9));
		adapter.setItemClickListener(this);
		recyclerView.setAdapter(adapter);

		sendButton = findViewById(R.id.tv_photo_ok);
		sendButton.setText(String.format(getResources().getString(R.string.letter_chat_send_format), adapter.getSelectedItems().size()));
		findViewById(R.id.tv_photo_scan).setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.img_left).setOnClickListener(this);
		((TextView) (findViewById(R.id.title_left))).setText(getString(R.string.photo_select));
		findViewById(R.id.title_cancel).setVisibility(View.GONE);
		// The preview and send bar is hidden in single mode, where a tap already returns.
		findViewById(R.id.ll_photo_operation).setVisibility(single ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10 is the preview started from onClick.
		if (resultCode == RESULT_OK && requestCode == 10) {
			if (newMode) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("list", data.getParcelableArrayListExtra("list"));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Without new mode the grid and count are redrawn so they show the selection as it
				// now stands after the preview.
				adapter.notifyDataSetChanged();
				sendButton.setText(getResources().getString(R.string.letter_chat_send_format, adapter.getSelectedItems().size()));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_photo_scan) {
//                开启预览模式
			if (adapter.getSelectedItems().size() > 0) {
				PreviewImageActivity.startPreview(this, 10, newMode);
			}
		} else if (id == R.id.tv_photo_ok) {
//                选择完成
			if (GalleryFolderCache.getInstance().getSelectedFolders().size() > 0) {
				if (newMode) {
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("list", (ArrayList) GalleryFolderCache.getInstance().getSelectedFolders());
					setResult(RESULT_OK, intent);
				} else {
					ImageFolderBean bean = new ImageFolderBean();
					bean.recentPhotos = false;
					// All registered onEventMainThread(ImageFolderBean) subscribers finish, this
					// one and FolderListActivity included.
					EventBus.getDefault().post(bean);
				}
				finish();
			}
		} else if (id == R.id.img_left) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gridview_main);
		// Created before initData, which hands it to the loader.
		handler = new Handler(this);
		single = getIntent().getBooleanExtra("single", false);
		newMode = getIntent().getBooleanExtra("isNewMode", false);
		// initView runs before initData so the adapter exists by the time message 11 arrives.
		initView();
		initData();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no further event reaches a destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(ImageFolderBean folder) {
		// 关闭所有的界面
		finish();
	}

	@Override
	public void onItemClick(View view, int position) {
		if (single) {
			// Single mode returns no data; FolderListActivity reads the selection from the cache
			// instead.
			setResult(RESULT_OK);
			finish();
		} else {
			if (adapter.getSelectedItems().size() == 0) {
				// The send button's background switches between two drawables by whether anything
				// is selected, and its label shows the count.
				sendButton.setBackgroundResource(R.drawable.bg_rect_b5b5b5);
			} else {
				sendButton.setBackgroundResource(R.drawable.bg_rect_style);
			}
			sendButton.setText(getString(R.string.letter_chat_send_format, adapter.getSelectedItems().size()));
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		adapter.notifyDataSetChanged();
		sendButton.setText(getResources().getString(R.string.letter_chat_send_format, adapter.getSelectedItems().size()));
	}
}
