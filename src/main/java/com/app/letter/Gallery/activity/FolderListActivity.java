/*
 * Lists the device's image folders so the user can open one and pick images from it, then returns
 * the chosen images to the caller. A scan is started in onCreate and its folder list comes back
 * through the handler as message 10, which refills the list the adapter was built on. Tapping a
 * folder opens ImageSelectActivity with request code 22 or 23, chosen by the new-mode flag, and
 * onActivityResult maps each code to its own way of building the result. The selection itself
 * lives in the shared GalleryFolderCache, which is seeded from the "list" extra on create and
 * emptied on destroy.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatview.R;
import com.app.letter.Gallery.adapter.ImageFolderAdapter;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.util.PermissionUtil;

import app.context.AppState;
import app.gallery.click.ItemClickListener;
import app.gallery.scan.GalleryScanner;
import app.gallery.loader.GalleryFolderCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 多图选择目录
 *
 */
public class FolderListActivity extends AppCompatActivity implements Handler.Callback, ItemClickListener, View.OnClickListener {
	/**
	 * Ordinary mode; leaves "params_new" unset, so newMode stays false and the prior selection
	 * travels in "list".
	 */
	public RecyclerView recyclerView;
	public ArrayList<ImageFolderBean> folders;
	public ImageFolderAdapter adapter;
	public Handler handler;
	public boolean single = false;
	/**
	 * Static, so the value is shared by every instance and overwritten by each onCreate,
	 * defaulting to 9 when "max_num" is absent.
	 */
	public static int maxNum = 9;
	public boolean newMode = false;

	public static void startNewMode(Activity activity, int requestCode, int maxNum) {
		Intent intent = new Intent(activity, FolderListActivity.class);
		intent.putExtra("max_num", maxNum);
		intent.putExtra("params_new", true);
		AppState.getActions().checkPermissionForResult(activity, intent, PermissionUtil.PERMISSIONS_STORAGE, null, requestCode);
	}

	public static void startWithList(Activity activity, int requestCode, ArrayList<ImageFolderBean> selectFolders, int maxNum) {
		Intent intent = new Intent(activity, FolderListActivity.class);
		intent.putExtra("list", selectFolders);
		intent.putExtra("max_num", maxNum);
		AppState.getActions().checkPermissionForResult(activity, intent, PermissionUtil.PERMISSIONS_STORAGE, null, requestCode);
	}

	/**
	 * Message code 10 matches the code passed to loadLocalFolders in onCreate; the list is
	 * refilled in place because the adapter holds this same instance.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 10) {
			folders.clear();
			folders.addAll((Collection<ImageFolderBean>) msg.obj);
			adapter.notifyDataSetChanged();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	public final void initView() {
		findViewById(R.id.title_cancel).setVisibility(View.GONE);
		recyclerView = findViewById(R.id.lv_photo_folder);
		recyclerView.setItemAnimator(null);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		findViewById(R.id.img_left).setOnClickListener(this);
		((TextView) (findViewById(R.id.title_left))).setText(getString(R.string.photo_folder_select));
	}

	/**
	 * Request 22 comes from the ordinary-mode picker and request 23 from the new-mode picker, as
	 * set in onItemClick.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 22) {
//				选择完成
				Intent intent = getIntent();
				ArrayList list = new ArrayList<>();
				list.addAll(GalleryFolderCache.getInstance().getSelectedFolders());
				intent.putExtra("list", list);
				setResult(RESULT_OK, intent);
				finish();
			} else if (requestCode == 23) {
				// New mode forwards the picker's "list" extra unchanged.
				Intent intent = new Intent();
				intent.putExtra("list", data.getParcelableArrayListExtra("list"));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.img_left) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the scan below, which reports back through it.
		handler = new Handler(this);
		folders = new ArrayList<>();
		maxNum = getIntent().getIntExtra("max_num", 9);
		// Defaults to false when the extra is absent.
		single = getIntent().getBooleanExtra("single", false);
		newMode = getIntent().getBooleanExtra("params_new", false);
		setContentView(R.layout.photo_folder_main);
		initView();
		GalleryScanner.loadLocalFolders(this, handler, 10);
		// The "list" extra is null when started through startNewMode.
		GalleryFolderCache.getInstance().setSelectedFolders((ArrayList<ImageFolderBean>) getIntent().getSerializableExtra("list"));
		adapter = new ImageFolderAdapter(this, folders);
		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the selection shared through the cache so the next picker session starts without
		// it.
		GalleryFolderCache.getInstance().getSelectedFolders().clear();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for any posted ImageFolderBean, such as the one
	 * ImageSelectActivity posts on send.
	 */
	public void onEventMainThread(ImageFolderBean folder) {
		// 关闭所有的界面
		finish();
	}

	@Override
	public void onItemClick(View view, int position) {
		// Passes the tapped folder's directory name so the picker loads only that folder's images.
		String name = folders.get(position).dirName;
		if (newMode) {
			ImageSelectActivity.startSelectNewMode(this, name, single, maxNum, true, 23);
		} else {
			ImageSelectActivity.startSelect(FolderListActivity.this, name, single, maxNum, 22);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes the screen if storage permission is missing on return, for example after being
		// revoked while in the background.
		if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
			finish();
		}
	}
}
