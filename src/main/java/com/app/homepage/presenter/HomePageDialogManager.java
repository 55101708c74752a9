/*
 * Fetches a server-described home-page dialog and routes it by type to a registered callback, and
 * also defines a dialog that shows one remote image sized to the screen. requestDialogInfo sends a
 * DialogInfoRequest whose result is posted to the given Handler; a result with code 1 and a
 * DialogInfo object then goes to handleDialogInfo. handleDialogInfo parses the JSON in dataStr and
 * calls one of the three DialogCallback methods, depending on the type. The type 7 path shows at
 * most once per day per user by comparing a stored date string, and that string is written only by
 * markDialogShownToday. Until markDialogShownToday runs, type 7 is offered again on every request.
 */
package com.app.homepage.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.notification.ActivityAct;
import com.app.util.CloudConfigDefine;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.fond.request.DialogInfoRequest;
import app.user.session.UserSession;
import app.dialog.ManagedDialog;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.gift2.GiftStatsReporter;

import java.util.Calendar;

import org.json.JSONObject;

public class HomePageDialogManager {
    /**
     * Null until setListener is called. While it is null, every parsed dialog is dropped, because
     * each case checks it before calling back.
     */
    public DialogCallback listener;
    public FragmentActivity activity;

    public HomePageDialogManager(FragmentActivity activity) {
        this.activity = activity;

    }

    /**
     * Returns without a callback for a null info or an empty dataStr. A type other than 3, 7 or 8
     * matches no case and does nothing.
     */
    public final void handleDialogInfo(DialogInfoRequest.DialogInfo dialogInfo) {
        if(dialogInfo==null)
            return;
        if(TextUtils.isEmpty(dialogInfo.dataStr))
            return;
        String dataStr = dialogInfo.dataStr;
        switch (dialogInfo.type) {
            case 3:{
        /*{"pageUrl": "web page"}*/
                String pageUrl = null;
                // A malformed dataStr leaves pageUrl null, and optString gives "" for a missing
                // key. The isEmpty check below turns both into no callback.
                try {
                    JSONObject jo = new JSONObject(dataStr);
                    pageUrl = jo.optString("pageUrl");
                } catch (Exception e) {
                }

                if (!TextUtils.isEmpty(pageUrl) && listener != null)
                    listener.onPageLink(pageUrl);
            }
                break;
            case 7: {
                /*"{"imgUrl": "http://image", "detailUrl": "web page"}*/
                if(!CloudConfigDefine.isAuditShow()){
                    return;
                }

                //每天只弹出一次
                Calendar c = Calendar.getInstance();
                // The key is the year followed by the day of the year, with no separator. It must
                // stay in the same format as markDialogShownToday or the once-a-day check never
                // matches.
                String currentDate = "" + c.get(Calendar.YEAR) + c.get(Calendar.DAY_OF_YEAR);
                // The date is stored per user id, so another account on the same device still gets
                // its own daily dialog.
                String datetime = AppPreferences.initInstance(AppState.getApplication()).getGarteViaDialogShowdate(UserSession.getInstance().getUserId());
                if(TextUtils.equals(datetime , currentDate))
                    return ;


                String imgUrl = null;
                String pageUrl = null;
                try {
                    JSONObject jo = new JSONObject(dataStr);
                    imgUrl = jo.optString("imgUrl");
                    pageUrl = jo.optString("detailUrl");
                } catch (Exception e) {
                }

                // Only pageUrl is required; imgUrl may still be "" or null when it is passed on.
                if (!TextUtils.isEmpty(pageUrl) && listener != null)
                    listener.onImageLink(imgUrl, pageUrl);//处理业务
                // This report runs whenever the date check passes, even if no listener is set or
                // pageUrl is empty.
                GiftStatsReporter.reportFirstCharge("","",11,1,"");
            }

            break;
            case 8:{
        /*{"name": "x", "headUrl": "x.y.z", "pageUrl": "x.y.z", "content": "x", "confirmCont": "x"}*/
                String name = null;
                String headUrl = null;
                String pageUrl = null;
                String content = null;
                String confirmCont = null;
                try {
                    JSONObject jo = new JSONObject(dataStr);
                    name = jo.optString("name");
                    headUrl = jo.optString("headUrl");
                    pageUrl = jo.optString("pageUrl");
                    content = jo.optString("content");
                    confirmCont = jo.optString("confirmCont");
                } catch (Exception e) {
                }

                // Unlike types 3 and 7, this calls back without checking the content. Each value
                // can be null if parsing failed, or "" if its key was missing.
                if (listener != null)
                    listener.onContentDialog(name, headUrl, pageUrl, content, confirmCont);
                break;
            }
        }
    }


    /**
     * The handler must be non-null. Posting to it makes handleDialogInfo and every listener call
     * run on that handler's thread, not on the network callback's thread.
     */
    public void requestDialogInfo(final Handler handler) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(final int code, final Object obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 1 with a DialogInfo payload is handled; any other result is
                        // dropped silently.
                        if (code != 1 || obj == null || !(obj instanceof DialogInfoRequest.DialogInfo))
                            return;
                        DialogInfoRequest.DialogInfo dialogInfo = (DialogInfoRequest.DialogInfo) obj;
                        handleDialogInfo(dialogInfo);
                    }
                });

            }
        };

        DialogInfoRequest request = new DialogInfoRequest(resultCallback, "");
        HttpManager.getInstance().send(request);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public interface DialogCallback {
        void onPageLink(String pageUrl);

        void onImageLink(String imgUrl, String pageUrl);//处理图片链接
        void onContentDialog(String name, String headUrl, String pageUrl, String content, String confirmCont);
    }


    /**
     * Writes the same year-plus-day key, under the current session's user id, that the type 7
     * check compares against.
     */
    public static void markDialogShownToday(){
        Calendar c = Calendar.getInstance();
        String currentDate = ""+c.get(Calendar.YEAR)+c.get(Calendar.DAY_OF_YEAR);
        AppPreferences.initInstance(AppState.getApplication()).setGarteViaDialogShowdate(UserSession.getInstance().getUserId() , currentDate);

    }


    /**
     * Shows an image at 80% of the screen width. The image starts as a square and is resized to
     * the bitmap's aspect ratio once loading finishes.
     */
    public static class SingleImageDialog extends ManagedDialog {

        public View progressView;
        public FrescoImageWarpper imageView;
        public String imageUrl = "";
        public String jumpUrl = "";
        public int imageWidth;

        public SingleImageDialog(Context context, String imageUrl, String jumpUrl) {
            super(context, R.style.TransparentBgDialog);
            this.imageUrl = imageUrl;
            this.jumpUrl = jumpUrl;
            // Integer arithmetic, for example a 1080 px wide screen gives 1080 * 8 / 10 = 864 px.
            imageWidth = DensityUtil.getScreenWidth() * 8 / 10;
        }

        /**
         * Sets minimum sizes only, so the view can still grow. It has no effect until initViews
         * has assigned imageView.
         */
        public final void setImageSize(int width, int height) {
            if (imageView != null) {
                imageView.setMinimumHeight(height);
                imageView.setMinimumWidth(width);
            }
        }


        /**
         * Depends on setContentView having run first, because every view is looked up by id from
         * the dialog layout.
         */
        public final void initViews() {
            this.findViewById(R.id.closeImgButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            progressView = findViewById(R.id.progress);
            imageView = (FrescoImageWarpper) findViewById(R.id.imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty jumpUrl, a tap does nothing and the dialog stays open.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        ActivityAct.launchH5Activity(getContext(), jumpUrl, false);
                        dismiss();
                    }
                }
            });
            imageView.displayImage(imageUrl, R.drawable.bg_letter_reminder, new ControllerListener() {
                @Override
                public void onSubmit(String s, Object o) {

                }

                @Override
                public void onFinalImageSet(String s, Object o, Animatable animatable) {
                    if (progressView != null)
                        progressView.setVisibility(View.GONE);
                    if (imageView != null)
                        imageView.setVisibility(View.VISIBLE);
                    adjustSizeFromBitmap( o);
                }

                @Override
                public void onIntermediateImageSet(String s, Object o) {

                }

                @Override
                public void onIntermediateImageFailed(String s, Throwable throwable) {
                }

                @Override
                public void onFailure(String s, Throwable throwable) {
                    if (progressView != null)
                        progressView.setVisibility(View.GONE);
                }

                @Override
                public void onRelease(String s) {

                }
            });
        }

        /**
         * Only a static bitmap resizes the view; any other image type keeps the square size. For
         * example, with imageWidth 864 and a 600x400 bitmap, the height becomes 400 * 864 / 600 =
         * 576.
         */
        public final void adjustSizeFromBitmap(Object object) {
            if (object == null || ! (object instanceof CloseableStaticBitmap)) {
                return;
            }
            Bitmap bitmap = ((CloseableStaticBitmap)object).getUnderlyingBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Guards the division below against a zero-width bitmap.
            if (width == 0) {
                return;
            }
            setImageSize(imageWidth, height * imageWidth / width);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_single_image);
            initViews();
            Window window = this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // WRAP_CONTENT lets the window follow the minimum sizes set on the image view.
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            // A square placeholder size is used until the real bitmap dimensions are known.
            setImageSize(imageWidth, imageWidth);
            setCancelable(true);
        }
    }
}
