/*
 * Presents a dialog that lets the user take a new photo or pick one from the gallery, above a
 * three-column grid of example photos, each marked with a valid or an invalid icon. onCreate
 * inflates the layout, runs initView to find the views and attach click handling, then runs
 * initData to fill the grid, which needs the photoList that initView finds. A tap on camera or
 * gallery resets and prepares the shared CropParams, sends an analytics event, builds the matching
 * intent and asks for permissions before launching it. Close only sends an event. Every dismissal,
 * whatever caused it, reports onResult(1, 3) to the callback.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.uicommon.R;
import com.app.user.account.UploadPhotoListOffsetDecoration;
import com.app.util.PermissionUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.ServerImageUtils;
import com.ralviria.recordlib.service.util.LogHelper;

import app.config.AppDiagnostics;
import app.live.config.ToastUtils;
import app.dialog.ManagedDialog;
import app.net.callback.ResultCallback;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

import org.nordaza.android.library.CompressImageUtils;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

import java.util.ArrayList;
import java.util.List;

public class UploadPhotoDialog extends ManagedDialog implements View.OnClickListener {
    private Activity activity;
    private View takePhotoView;
    private View selectPhotoView;
    private View closeView;
    /**
     * Crop settings shared with the caller. Each camera or gallery tap resets and refills them
     * before an intent is built from them.
     */
    private CropParams uploadRequest;
    private ResultCallback listener;
    private RecyclerView photoList;
    private List<PhotoItem> items = new ArrayList<PhotoItem>();
    private PhotoAdapter adapter;
    /**
     * Example image URLs are resolved by tag once, when the class loads. The three TRUE images get
     * the valid icon and the three FALSE images get the invalid icon.
     */
    private static final String TRUE_PHOTO_1_URL = ServerImageUtils.imageUrlByTag("photo_true_1.png");
    private static final String TRUE_PHOTO_2_URL = ServerImageUtils.imageUrlByTag("photo_true_2.png");
    private static final String TRUE_PHOTO_3_URL = ServerImageUtils.imageUrlByTag("photo_true_3.png");

    private static final String FALSE_PHOTO_1_URL = ServerImageUtils.imageUrlByTag("photo_false_1.png");
    private static final String FALSE_PHOTO_2_URL = ServerImageUtils.imageUrlByTag("photo_false_2.png");
    private static final String FALSE_PHOTO_3_URL = ServerImageUtils.imageUrlByTag("photo_false_3.png");

    private static final String TRUE_ICON_URL = ServerImageUtils.imageUrlByTag("photo_true_icon.png");
    private static final String FALSE_ICON_URL = ServerImageUtils.imageUrlByTag("photo_false_icon.png");

    private UpLivePrepareFragment.TakePhotoListener takePhotoListener;
    /**
     * Sent unchanged as the "resource" field of every analytics event from this dialog.
     */
    private int resourceId;

    public UploadPhotoDialog(Activity activity, CropParams uploadRequest, ResultCallback listener, UpLivePrepareFragment.TakePhotoListener takePhotoListener, int resourceId) {
        super(activity, R.style.ContactDialog);
        this.activity = activity;
        this.uploadRequest = uploadRequest;
        this.listener = listener;
        this.resourceId = resourceId;
        this.takePhotoListener = takePhotoListener;
    }

    private void initData() {
        // Cleared first, so calling this again rebuilds the six items instead of appending six
        // more.
        items.clear();
        items.add(createItem(TRUE_PHOTO_1_URL, true));
        items.add(createItem(TRUE_PHOTO_2_URL, true));
        items.add(createItem(TRUE_PHOTO_3_URL, true));
        items.add(createItem(FALSE_PHOTO_1_URL, false));
        items.add(createItem(FALSE_PHOTO_2_URL, false));
        items.add(createItem(FALSE_PHOTO_3_URL, false));

        adapter = new PhotoAdapter(activity, items);
        // The adapter keeps this same list object rather than a copy of it.
        photoList.setAdapter(this.adapter);
    }

    private void initView() {
        takePhotoView = findViewById(R.id.tv_take_photo);
        selectPhotoView = findViewById(R.id.tv_select_from_photo);
        closeView = findViewById(R.id.close_img);
        photoList = findViewById(R.id.photo_show);
        // With three columns, the six items form two rows: the valid examples on the first row and
        // the invalid ones on the second.
        photoList.setLayoutManager(new GridLayoutManager(this.activity, 3));
        photoList.addItemDecoration(new UploadPhotoListOffsetDecoration());
        takePhotoView.setOnClickListener(this);
        selectPhotoView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private PhotoItem createItem(String url, boolean isTrue) {
        PhotoItem photoItem = new PhotoItem();
        photoItem.url = url;
        // Only the icon depends on isTrue. The photo URL is stored exactly as given.
        photoItem.iconUrl = isTrue ? TRUE_ICON_URL : FALSE_ICON_URL;
        return photoItem;
    }

    @Override
    public void onClick(View v) {
        // If the activity is finishing or destroyed, or there is no CropParams, every tap does
        // nothing and the dialog stays open. This includes the close button.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && uploadRequest != null) {
            int i = v.getId();
            if (i == R.id.tv_take_photo) {
                if (takePhotoListener != null){
                    // The listener is told about the camera before the request is prepared or any
                    // permission is checked.
                    takePhotoListener.onOpenCamera();
                }
                // The request is reset, marked for cropping and given the compress choice before the
                // camera intent is built from it.
                this.uploadRequest.reset();
                this.uploadRequest.enable = true;
                this.uploadRequest.compress = CompressImageUtils.isCompress();

                // Analytics event with enqueue off and report-now on. kid is 1 for the camera, 2
                // for the gallery and 3 for close.
                BatchEvent event = new BatchEvent("kewl_headp_editor");
                event.setEnqueue(false);
                event.setReportNow(true);
                event.putInt("kid", 1);
                event.putString("uid", UserSession.getInstance().getUserId());
                event.putInt("resource", resourceId);
                event.send();

                Intent cameraIntent = CropHelper.buildCaptureIntent(uploadRequest);
                if (cameraIntent != null) {
                    // Checks the camera and storage permissions with request code 128 before the
                    // camera intent is used. The gallery branch uses code 129 instead.
                    PermissionUtil.checkPermissionForResult(activity, cameraIntent, PermissionUtil.PERMISSIONS_CAMERA_STORAGE, null, 128);
                } else {
                    // The "try later" toast is posted through the context's handler rather than
                    // shown directly, with duration 0.
                    AppDiagnostics.getBaseHandlerForContext(activity).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(activity, activity.getString(R.string.try_later), 0);
                        }
                    });
                }
                // The dialog closes whether or not an intent was built, which also fires the
                // dismiss listener's onResult(1, 3).
                UploadPhotoDialog.this.dismiss();
            } else if (i == R.id.tv_select_from_photo) {
                // Same preparation as the camera branch, but here the event is sent before the
                // request is marked for cropping.
                this.uploadRequest.reset();

                BatchEvent event = new BatchEvent("kewl_headp_editor");
                event.setEnqueue(false);
                event.setReportNow(true);
                event.putInt("kid", 2);
                event.putString("uid", UserSession.getInstance().getUserId());
                event.putInt("resource", resourceId);
                event.send();
                this.uploadRequest.enable = true;
                this.uploadRequest.compress = CompressImageUtils.isCompress();
                Intent pickIntent = CropHelper.buildPickIntent(uploadRequest);
                if (pickIntent != null) {
                    // Only this branch catches failures from the permission check. They are
                    // logged, the user gets the "try later" toast, and the dialog still closes.
                    try {
                        PermissionUtil.checkPermissionForResult(activity, pickIntent, PermissionUtil.PERMISSIONS_STORAGE, null, 129);
                    } catch (Exception e) {
                        LogHelper.d("IMG_PICK", "UploadPhotoDialog e = " + e.toString());
                        ToastUtils.showToastFromText(activity, activity.getString(R.string.try_later), 0);
                    }
                } else {
                    // With no pick intent, the user gets the same "try later" toast.
                    AppDiagnostics.getBaseHandlerForContext(activity).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(activity, activity.getString(R.string.try_later), 0);
                        }
                    });
                }
                UploadPhotoDialog.this.dismiss();

            } else if (i == R.id.close_img) {
                // Close sends kid 3 and dismisses. As in the other branches, the dismiss listener
                // then reports to the callback.
                BatchEvent event = new BatchEvent("kewl_headp_editor");
                event.setEnqueue(false);
                event.setReportNow(true);
                event.putInt("kid", 3);
                event.putString("uid", UserSession.getInstance().getUserId());
                event.putInt("resource", resourceId);
                event.send();
                UploadPhotoDialog.this.dismiss();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_photo);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.initView();
        this.initData();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    // Runs on any dismissal: a button, the back key, or a touch outside, since
                    // both cancel options are on. The arguments are always 1 and 3, whichever
                    // choice led here.
                    listener.onResult(1, 3);
                }
            }
        });
    }

    static class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<PhotoItem> items = new ArrayList<PhotoItem>();

        public PhotoAdapter(Context context, List<PhotoItem> items) {
            this.context = context;
            // A null list keeps the empty default, so getItemCount never reads a null list.
            if (items != null) this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Positions outside the list and holders of another type are both left unbound.
            if (position < 0 || position >= items.size()) {
                return;
            }

            if (!(holder instanceof PhotoViewHolder)) {
                return;
            }

            final PhotoViewHolder holder1 = (PhotoViewHolder) holder;
            final PhotoItem item = items.get(position);
            // The photo falls back to the default banner drawable while loading or on failure. The
            // icon gets 0 as its placeholder id.
            holder1.photoImage.displayImage(item.url, R.drawable.live_banner_default);
            holder1.validIcon.displayImage(item.iconUrl, 0);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_upload_dialog_photo, parent, false);
            return new PhotoViewHolder(view);
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both image views are found once in the constructor and reused on every rebind.
         */
        private final FrescoImageWarpper photoImage;
        private final FrescoImageWarpper validIcon;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.photo_img);
            validIcon = itemView.findViewById(R.id.photo_valid_icon);
        }
    }

    static class PhotoItem {
        String url;
        String iconUrl;
    }
}
