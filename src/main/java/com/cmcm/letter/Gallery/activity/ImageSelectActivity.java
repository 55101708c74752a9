/*
 * Shows the images of one folder in a three-column grid and keeps the send button label in step
 * with the number selected. Images load asynchronously into ImageSelectObservable, which backs the
 * adapter. Send and cancel build an ImageFolderBean with isRecentPhotos false or true and then
 * finish; cancel first clears both crop collections. In single mode the operation bar is hidden
 * and tapping an image returns RESULT_OK at once.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.Gallery.adapter.ImageGridApter;
import com.cmcm.letter.Gallery.bean.ImageFolderBean;
import com.cmcm.letter.Gallery.core.ImageSelectObservable;
import com.cmcm.letter.Gallery.listener.OnRecyclerViewClickListener;
import com.cmcm.letter.Gallery.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

public class ImageSelectActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        OnRecyclerViewClickListener, Observer {

    public boolean singleMode;
    public ImageGridApter mAdapter;
    public Handler mHandler;
    /**
     * Identifies the result coming back from PreviewImageActivity.
     */
    public final int requestCodePreview = 10;
    public final int msgLoadImages = 11;
    public TextView sendButton;

    /**
     * @param singleMode 只允许选择一张图片
     */
    public static void start(Activity context, String path, boolean singleMode, int maxNums, int requstCode) {
        // "data" carries the folder path and "maxCount" the selection limit, which initView reads
        // with a default of 9.
        Intent intent = new Intent(context, ImageSelectActivity.class);
        intent.putExtra("data", path);
        intent.putExtra("single", singleMode);
        intent.putExtra("maxCount", maxNums);
        context.startActivityForResult(intent, requstCode);
    }

    public final void loadImages() {
        String folder = this.getIntent().getStringExtra("data");
        // Results come back as a msgLoadImages message on the Handler built in onCreate.
        ImageUtils.loadImageFromPath(this, folder, this.mHandler, msgLoadImages);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case msgLoadImages:
                Collection images = (Collection) msg.obj;
                // Loaded images go into the shared observable, and then the grid is redrawn.
                ImageSelectObservable.getInstance().setSelectedImages(images);
                mAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    public final void initView() {
        RecyclerView photoListView = (RecyclerView) this.findViewById(R.id.lv_photo_folder);
        // Three columns, scrolling vertically.
        photoListView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        photoListView.setItemAnimator(new DefaultItemAnimator());
        photoListView.setHasFixedSize(true);
        mAdapter = new ImageGridApter(this, ImageSelectObservable.getInstance().getSelectedImages(),
                singleMode, this.getIntent().getIntExtra("maxCount", 9));
        mAdapter.setOnItemClickListener(this);
        photoListView.setAdapter(mAdapter);

        sendButton = (TextView) this.findViewById(R.id.tv_photo_ok);
        CharSequence sendStr = ApplicationDelegate.getApplication().getString(R.string.emoji_msg_send);
        // With a label L and three images selected, the button reads "L(3)"; with none selected it
        // reads just L.
        if (mAdapter.getSelectedPhotos().size() != 0) {
            sendStr = sendStr + "(" + mAdapter.getSelectedPhotos().size() + ")";
        }
        sendButton.setText(sendStr);

        this.findViewById(R.id.tv_photo_scan).setOnClickListener(this);
        sendButton.setOnClickListener(this);

        this.findViewById(R.id.img_left).setOnClickListener(this);
        TextView titleSelect = (TextView) this.findViewById(R.id.title_left);
        titleSelect.setText(getString(R.string.photo_select));

        this.findViewById(R.id.title_cancel).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes on both OK and CANCELED, since the preview may have changed the selection
        // either way.
        if(((resultCode == Activity.RESULT_OK) || (resultCode == Activity.RESULT_CANCELED)) && requestCode == requestCodePreview){
            mAdapter.notifyDataSetChanged();
            CharSequence sendStr = ApplicationDelegate.getApplication().getString(R.string.emoji_msg_send);
            if(mAdapter.getSelectedPhotos().size() != 0){
                sendStr = sendStr + "(" + mAdapter.getSelectedPhotos().size() + ")";
            }
            sendButton.setText(sendStr);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_photo_scan) {
            // The preview opens only when something is selected.
            if (mAdapter.getSelectedPhotos().size() > 0) {
                PreviewImageActivity.launch(this, requestCodePreview);
            }

        } else if (i == R.id.tv_photo_ok) {
            // Sending depends on the crop selection, while the button label counts the adapter's
            // selected photos.
            if (ImageSelectObservable.getInstance().getCropSelected().size() > 0) {
                ImageFolderBean finishSelectEvent = new ImageFolderBean();
                finishSelectEvent.isRecentPhotos = false;
                EventBus.getDefault().ja(finishSelectEvent);
                finish();
            }

        } else if (i == R.id.img_left) {
            this.finish();

        } else if (i == R.id.title_cancel) {
            // Both crop collections are emptied before the cancel event, so the caller receives no
            // selection.
            ImageSelectObservable.getInstance().getCropImages().clear();
            ImageSelectObservable.getInstance().getCropSelected().clear();

            ImageFolderBean finishSelectEvent = new ImageFolderBean();
            finishSelectEvent.isRecentPhotos = true;
            EventBus.getDefault().ja(finishSelectEvent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_gridview_main);

        mHandler = new Handler(this);
        // Read before initView, because the adapter is built with singleMode.
        singleMode = this.getIntent().getBooleanExtra("single", false);
        initView();
        // Runs after initView so mAdapter exists when the load message is handled.
        loadImages();

        if (singleMode) {
            // Single mode needs no preview or send controls.
            this.findViewById(R.id.ll_photo_operation).setVisibility(View.GONE);
        }

        EventBus.getDefault().la(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().na(this);
        super.onDestroy();
    }

    public void onEventMainThread(ImageFolderBean event){
        this.finish();
    }

    @Override
    public void update(Observable o, Object arg) {
        mAdapter.notifyDataSetChanged();
        CharSequence sendStr = ApplicationDelegate.getApplication().getString(R.string.emoji_msg_send);
        if(mAdapter.getSelectedPhotos().size() != 0){
            sendStr = sendStr + "(" + mAdapter.getSelectedPhotos().size() + ")";
        }
        sendButton.setText(sendStr);
    }

    @Override
    public void onItemClick(View view, final int position) {
        // In single mode the result carries no data, and FolderListActivity's onActivityResult
        // then returns the shared crop selection.
        if (singleMode) {
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            CharSequence sendStr = ApplicationDelegate.getApplication().getString(R.string.emoji_msg_send);
            if(mAdapter.getSelectedPhotos().size() != 0){
                sendStr = sendStr + "(" + mAdapter.getSelectedPhotos().size() + ")";
            }
            sendButton.setText(sendStr);
        }
    }
}
