/*
 * Lists the device's image folders and lets the user open one in ImageSelectActivity, then returns
 * the shared crop selection to its caller. Folders load asynchronously through ImageUtils and
 * arrive as a Handler message that replaces the contents of the list the adapter shows. The "list"
 * extra seeds the crop selection in ImageSelectObservable, which is cleared again on destroy. The
 * screen finishes when storage permission is missing on resume, or when an ImageFolderBean event
 * reaches onEventMainThread.
 */
package com.cmcm.letter.Gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Gallery.adapter.ImageFolderAdapter;
import com.cmcm.letter.Gallery.bean.ImageFolderBean;
import com.cmcm.letter.Gallery.core.ImageSelectObservable;
import com.cmcm.letter.Gallery.listener.OnRecyclerViewClickListener;
import com.cmcm.letter.Gallery.utils.ImageUtils;
import com.cmcm.util.PermissionUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class FolderListActivity extends BaseActivity implements Handler.Callback, OnRecyclerViewClickListener, View.OnClickListener {
    public Handler mHandler;
    public final int msgLoadFolders = 10;
    /**
     * Identifies the result coming back from ImageSelectActivity.
     */
    public final int requestCodeSelect = 22;
    public ArrayList<ImageFolderBean> folders;
    public ImageFolderAdapter adapter;
    public RecyclerView mRecyclerView;
    /**
     * Static, so every instance shares it; onCreate overwrites it from the "max_num" extra,
     * defaulting to 9.
     */
    public static int maxSelectCount = 9;
    public boolean singleMode = false;

    /**
     * The intent, the storage permission set and requestCode are handed to PermissionUtil; "list"
     * carries the images selected before.
     */
    public static void start(Activity context, int requestCode, ArrayList<ImageFolderBean> list, int maxNums) {
        Intent intent = new Intent(context, FolderListActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("max_num", maxNums);
        PermissionUtil.startActivityWithPermissions(context, intent,
                PermissionUtil.storagePermissions, null,
                requestCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case msgLoadFolders:
                // The list is replaced rather than appended to, so a repeated load shows no
                // duplicates.
                this.folders.clear();
                this.folders.addAll((Collection<ImageFolderBean>) msg.obj);

                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    public final void initView() {
        this.findViewById(R.id.title_cancel).setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.lv_photo_folder);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FolderListActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        this.findViewById(R.id.img_left).setOnClickListener(this);
        TextView titleSelect = (TextView) this.findViewById(R.id.title_left);
        titleSelect.setText(getString(R.string.photo_folder_select));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful selection, the screen's own intent is reused as the result, carrying
        // a fresh copy of the crop selection.
        if (resultCode == RESULT_OK && requestCode == requestCodeSelect) {
            Intent intent = getIntent();
            ArrayList list = new ArrayList();
            list.addAll(ImageSelectObservable.getInstance().getCropSelected());
            intent.putExtra("list", list);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_left) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mHandler = new Handler(this);
        folders = new ArrayList<>();
        // start never sets "single", so on that path singleMode stays false.
        maxSelectCount = getIntent().getIntExtra("max_num", 9);
        singleMode = getIntent().getBooleanExtra("single", false);
        setContentView(R.layout.photo_folder_main);

        initView();
        // Load results are handled by the Handler after onCreate returns, so the adapter below
        // exists by the time the message arrives.
        ImageUtils.loadLocalFolders(this, mHandler, msgLoadFolders);

        ArrayList list = (ArrayList) getIntent().getSerializableExtra("list");
        // Seeds the shared crop selection with the images passed in by the caller.
        ImageSelectObservable.getInstance().setCropSelected(list);

        // The adapter shares the folders list, so handleMessage only needs notifyDataSetChanged.
        adapter = new ImageFolderAdapter(this, folders);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        EventBus.getDefault().la(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next session starts empty.
        ImageSelectObservable.getInstance().getCropSelected().clear();
        EventBus.getDefault().na(this);
    }

    public void onEventMainThread(ImageFolderBean event) {
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen if storage permission was revoked while it was in the background.
        if (PermissionUtil.hasMissingPermission(PermissionUtil.storagePermissions)) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The folder bean's path names a file inside the folder, so its parent is passed:
        // "/sdcard/DCIM/Camera/a.jpg" becomes "/sdcard/DCIM/Camera".
        ImageSelectActivity.start(this, new File(folders.get(position).path).getParentFile().getAbsolutePath(),
                singleMode, maxSelectCount, requestCodeSelect);
    }
}
