/*
 * Shows the end-of-live dialog for a union live. It shows the diamond and follower split for the
 * video, up to three share buttons, and reports those numbers as a client event. onCreateView
 * inflates the layout, wires the share buttons, close button and text views through initView, and
 * then loadDivideInfo sends a GiftCalcRequest for the video id. The result is posted to a
 * main-looper handler, which hides the progress view, fills the texts and sends the event. The
 * DismissListener is notified from dismiss() and, if still set, from onDestroy. Pending handler
 * work is dropped on destroy.
 */
package com.app.live.activity.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.util.UserUtils;
import com.app.view.RTLDialogFragment;
import com.app.view.RoundRectShape;

import app.live.report.LiveShareBase;
import app.config.ShareChannels;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.groupcall.request.GiftCalcRequest;

import java.util.ArrayList;

public class UnionLiveEndDialogFragment  extends RTLDialogFragment implements View.OnClickListener{

    /**
     * The caller's hook that runs when the dialog goes away.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public View rootView;

    public ImageView closeButton;
    /**
     * Created lazily by initShareButtons or shareLiveRoom, and also forwarded activity results.
     */
    public ShareMgr shareMgr = null;


    public int shareFrom;
    public VideoDataInfo videoInfo;
    /**
     * This handler runs the network result on the main thread; onDestroy clears it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public TextView diamondText, fansText;
    public View progressView;
    public DismissListener dismissListener;


    /**
     * videoInfo is kept only in the field, so it is null after the fragment is recreated and
     * loadDivideInfo then sends nothing.
     */
    public static UnionLiveEndDialogFragment newInstance(VideoDataInfo videoInfo){
        UnionLiveEndDialogFragment fragment = new UnionLiveEndDialogFragment();
        fragment.videoInfo = videoInfo;
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_union_end, container, false);
        initView();
        // One request is sent each time the view is created.
        loadDivideInfo();
        return rootView;
    }


    /**
     * There are only three slots, so channels past the third are never shown.
     */
    public ImageView[] shareViews = new ImageView[3];
    public ImageView shareFirstIv;
    public ImageView shareSecondIv;
    public ImageView shareThirdIv;
    public final void initShareButtons() {
        // When sharing is disabled, the whole share row is hidden and no ShareMgr is created here.
        if(CommonsSDK.isShareDisabled()){
            rootView.findViewById(R.id.ll_share).setVisibility(View.GONE);
            return;
        }

        shareFrom = 200;
        if(shareMgr == null){
            shareMgr = new ShareMgr(this, shareFrom);
        }
        final ArrayList<ShareChannels.ShareChannel> supportChannels = shareMgr.getShareList();



         shareFirstIv = (ImageView) rootView.findViewById(R.id.dialog_share_first_iv);
         shareSecondIv = (ImageView) rootView.findViewById(R.id.dialog_share_second_iv);
         shareThirdIv = (ImageView) rootView.findViewById(R.id.dialog_share_third_iv);


        shareViews[0] = shareFirstIv;
        shareViews[1] = shareSecondIv;
        shareViews[2] = shareThirdIv;

        // Button i takes channel i; with two channels, for example, the third button is set to
        // GONE.
        for (
            int i = 0; i < shareViews.length; i++) {
            ImageView shareBtn = shareViews[i];
            if (shareBtn == null) {
                continue;
            }

            if (supportChannels != null && i < supportChannels.size()) {
                final ShareChannels.ShareChannel channel = supportChannels.get(i);

                shareBtn.setImageResource(channel.iconRes);
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // videoInfo is checked when the button is clicked, not when it is wired.
                        if (videoInfo == null) {
                            return;
                        }

                        // The channel id is passed as the index argument and ends up in
                        // ShareData.setIndex.
                        shareLiveRoom(videoInfo, channel.channelId,shareFrom);
                    }
                });
            } else {
                shareBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener is cleared after the call, so onDestroy does not reach onDismiss again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // The listener runs only after super.dismiss() has returned.
        if(dismissListener != null){
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    public final void loadDivideInfo(){
        if (videoInfo == null) {
            return;
        }
        final GiftCalcRequest request = new GiftCalcRequest(videoInfo.getVid(), new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Results that arrive after the fragment is detached or its activity is
                        // ending are dropped before any view is touched.
                        if(!isActivityAlive())
                            return;

                        // The progress view is hidden for every response code, before success is
                        // checked.
                        progressView.setVisibility(View.GONE);
                        // Only code 1 updates the texts and reports; any other code just hides the
                        // progress view.
                        if (code == 1) {
                            if (null == data) {
                                return;
                            }
                            GiftCalcRequest.GiftCalcResult result = (GiftCalcRequest.GiftCalcResult) data;


                            if(result != null){
                                if(fansText != null){
                                    fansText.setText("" + result.groupDivideFollowers);
                                }

                                if(diamondText != null){
                                    // The long diamond value is narrowed to int before
                                    // UserUtils.followNumFormat formats it.
                                    diamondText.setText(UserUtils.followNumFormat((int)result.groupDivideDiamond));
                                }

                                // The event is sent only after both texts have been filled from
                                // the same result.
                                reportDivideStats(result.groupDivideDiamond, result.groupDivideFollowers);
                            }else{
                                String message = "UnionLiveDivideMessage result:" + code;
                            }
                        }

                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }


    public void reportDivideStats(long diamond, int fans) {

        if (videoInfo == null) {
            return;
        }

        // Some fields are sent as constants (kid 2, level 0, audience 0), and only the user,
        // video, diamonds and fans vary.
        EventBuilder event = new ClientEvent("kewl_liveroom_a_t");
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("kid", 2);
        event.putString("liveid2", videoInfo.getVid());
        event.putInt("level", 0);
        event.putLong("money", diamond);
        event.putInt("fans", fans);
        event.putInt("audience", 0);
        event.send();

    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void shareLiveRoom(VideoDataInfo videoDataInfo, int index, int shareFrom) {
        if(videoDataInfo == null){
            return;
        }

        if (null == shareMgr) {
            shareMgr = new ShareMgr(this, shareFrom);
        }
        // skipCheck is set to false on every share started from this dialog.
        LiveShareBase.ShareData shareData = new LiveShareBase.ShareData();
        shareData.setVideoInfo(videoDataInfo);
        shareData.setShareFrom(shareFrom);
        shareData.setIndex(index);
        shareData.setSkipCheck(false);
        shareMgr.shareVideo(shareData);
    }

    public final void initView() {
        initShareButtons();
        closeButton = (ImageView) rootView.findViewById(R.id.dialog_close_iv);
        closeButton.setOnClickListener(this);
        diamondText = rootView.findViewById(R.id.dialog_diamond_tv);
        fansText = rootView.findViewById(R.id.dialog_fans_tv);
        progressView = rootView.findViewById(R.id.dialog_progress);
        View container = rootView.findViewById(R.id.dialog_container);
        // The container gets a white rounded-rectangle background with a 10dp radius converted to
        // pixels.
        container.setBackgroundDrawable(new ShapeDrawable(new RoundRectShape(0, -1, Color.parseColor("#FFFFFFFF"), DensityUtil.dpToPx(10.0F))));
        Window window = getDialog().getWindow();
        if(window!= null){
            // A transparent window background lets the container's rounded corners show; the
            // window is then centred at full width with wrap-content height.
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }


    /**
     * Returns true only when there is an activity, the fragment is added, and the activity is
     * neither finishing nor destroyed.
     */
    public boolean isActivityAlive() {

        if (getActivity() == null ) {
            return false;
        }

        if (!isAdded()) {
            return false;
        }

        if (getActivity().isFinishing()) {
            return false;
        }

        if (getActivity().isDestroyed()) {
            return false;
        }

        return true;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != shareMgr) {
            // Results are forwarded so that share flows started by ShareMgr can complete.
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This path reaches the listener only when dismiss() has not already cleared it.
        if(dismissListener != null){
            dismissListener.onDismiss();
        }

        if(handler != null){
            // Removing all callbacks stops a late network result from touching views after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Clicks are ignored once the host activity is gone or going away.
        if (getActivity() == null ||
            getActivity().isFinishing() ||
            getActivity().isDestroyed()) {
            return;
        }

        if(view == closeButton && isAdded()){
            // Without a fragment manager the fragment is not attached, so it does not dismiss.
            if (getFragmentManager() == null){
                return;
            }

            dismiss();
        }
    }
}
