/*
 * Shows an end-of-live summary for a union live as a dialog fragment: a white card with diamond
 * and fan fields, a progress view, three share buttons and a close button. onCreateView inflates
 * the layout, sets up the views and window in initView, and then sends a UnionLiveDivideMessage
 * for the video through HttpManager, with a UnionLiveDivideCallback that holds this fragment. One
 * ShareMgr is created lazily and reused. It supplies the share icons, performs the shares and
 * receives forwarded activity results. The dismiss listener runs on dismiss and, if still set, on
 * destroy, and onDestroy also drops all pending work on the main-thread handler.
 */
package com.cmcm.cmlive.activity.dialog;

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

import com.cm.common.http.HttpManager;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.fragment.BaseShareModule;
import com.cmcm.letter.view.dialog.RoundRectShape;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.RTLDialogFragment;
import com.torrovex.cmvideo.chat.grouplive.message.UnionLiveDivideMessage;

public class UnionLiveEndDialogFragment extends RTLDialogFragment implements View.OnClickListener {
    /**
     * Set only by newInstance. While it is null, share clicks, the divide request and
     * reportEndStats all return without doing anything.
     */
    public VideoDataInfo videoInfo;

    public View mRootView;

    public ImageView closeIv;
    public TextView diamondText;
    public TextView fansText;
    public View progressView;

    public OnDismissListener dismissListener;

    public ShareMgr shareMgr = null;
    public ImageView firstShareIv;
    public ImageView secondShareIv;
    public ImageView thirdShareIv;

    /**
     * Everything posted to this handler is removed in onDestroy, so nothing it runs outlives the
     * fragment.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public UnionLiveEndDialogFragment() {
        // Required empty public constructor
    }

    /**
     * videoInfo is kept only in the field, so it is null after the fragment is recreated and
     * requestDivideData then sends nothing.
     */
    public static UnionLiveEndDialogFragment newInstance(VideoDataInfo videoInfo) {
        UnionLiveEndDialogFragment fragment = new UnionLiveEndDialogFragment();
        fragment.videoInfo = videoInfo;
        return fragment;
    }

    public boolean isActivityAlive() {
        boolean ret = true;
        // A null activity is checked first, so the later calls on getActivity() cannot throw.
        // Being detached or having a finishing or destroyed activity also counts as not alive.
        if (null == getActivity() || !isAdded() || getActivity().isFinishing() || getActivity().isDestroyed()) {
            ret = false;
        }
        return ret;
    }

    @Override
    public void dismiss() {
        // The listener is cleared after the call, so onDestroy does not reach onDismiss again.
        super.dismiss();
        if (null != dismissListener) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    public final void initView() {
        // setupShareButtons reads mRootView, so initView is only valid after the layout has been
        // inflated into it.
        this.setupShareButtons();
        closeIv = mRootView.findViewById(R.id.dialog_close_iv);
        closeIv.setOnClickListener(this);
        diamondText = mRootView.findViewById(R.id.dialog_diamond_tv);
        fansText = mRootView.findViewById(R.id.dialog_fans_tv);
        progressView = mRootView.findViewById(R.id.dialog_progress);

        View containerView = mRootView.findViewById(R.id.dialog_container);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(0, Color.WHITE, Color.parseColor("#FFFFFFFF"),
                DimenUtils.dp2px(10f))) ;
        containerView.setBackgroundDrawable(shapeDrawable);

        // The window is made transparent so that only the rounded card background shows. It is
        // then stretched to full width with content height.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    public int[] getShareIds(int source) {
        // The first caller decides the source the ShareMgr is built with. Later calls reuse that
        // instance even if they pass a different source.
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, source);
        }
        return shareMgr.getShareTypes(source);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != v)  {
            // Clicks are ignored once the activity is missing, finishing or destroyed.
            if (null == getActivity() || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }

            // Buttons one, two and three take the share type at index 0, 1 and 2 of the array
            // returned for source 512.
            if (v == firstShareIv) {
                shareVideo(videoInfo, getShareIds(512)[0], 512);
            } else if (v == secondShareIv) {
                shareVideo(videoInfo, getShareIds(512)[1], 512);
            } else if (v == thirdShareIv) {
                shareVideo(videoInfo, getShareIds(512)[2], 512);
            } else if (v == closeIv) {
                // The dialog is dismissed only while the fragment is added and still has a
                // fragment manager.
                if (isAdded() && getFragmentManager() != null) {
                    dismiss();
                }
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment creates its dialog before onCreateView, so getDialog() is available here
        // to enable cancel on outside touch.
        getDialog().setCanceledOnTouchOutside(true);
        mRootView = inflater.inflate(R.layout.dialog_union_end, container,
                false);

        initView();
        // The divide request is sent every time the view is created, and its result arrives
        // through UnionLiveDivideCallback.
        requestDivideData();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This covers destruction without an explicit dismiss. After dismiss the listener is
        // already null, so onDismiss is not called a second time.
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void setupShareButtons() {
        // When isMatchProduct is true, the whole share row is hidden and the three share fields
        // stay null, so no share click ever reaches onClick.
        if (CommonsSDK.isMatchProduct()) {
            mRootView.findViewById(R.id.ll_share).setVisibility(View.GONE);
            return;
        }
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, 512);
        }

        // Icons come from getShareTypes2, while clicks resolve their type through getShareTypes.
        // Both use the source held by the ShareMgr, which is 512 when it is created here. Indexes
        // 0 to 2 are read from the array.
        final int[] shareIds = shareMgr.getShareTypes2(shareMgr.shareSource);

        firstShareIv = mRootView.findViewById(R.id.dialog_share_first_iv);
        secondShareIv = mRootView.findViewById(R.id.dialog_share_second_iv);
        thirdShareIv = mRootView.findViewById(R.id.dialog_share_third_iv);

        firstShareIv.setImageResource(shareIds[0]);
        secondShareIv.setImageResource(shareIds[1]);
        thirdShareIv.setImageResource(shareIds[2]);

        firstShareIv.setOnClickListener(this);
        secondShareIv.setOnClickListener(this);
        thirdShareIv.setOnClickListener(this);
    }

    public final void requestDivideData() {
        if (null == videoInfo) {
            return;
        }
        UnionLiveDivideMessage unionLiveDivideMessage = new UnionLiveDivideMessage(videoInfo.getVideoId(),
                new UnionLiveDivideCallback(UnionLiveEndDialogFragment.this));
        HttpManager.getInstance().send(unionLiveDivideMessage);
    }

    public void shareVideo(final VideoDataInfo videoDataInfo, int shareType, int shareSource) {
        if (videoDataInfo == null) {
            return;
        }

        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, shareSource);
        }

        // The share data carries the video, the share source and the chosen share type, with
        // showDialog set to false, and ShareMgr then carries out the share.
        final BaseShareModule.LiveShareData liveShareData = new BaseShareModule.LiveShareData();
        liveShareData.setVideoData(videoDataInfo);
        liveShareData.setShareFrom(shareSource);
        liveShareData.setLiveType(shareType);
        liveShareData.setShowDialog(false);
        shareMgr.shareVideo(liveShareData);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Sends a tracer event with the current user id, the video id and the given diamond and fan
     * counts. kid, level and audience are always sent as 2, 0 and 0.
     */
    public void reportEndStats(long diamond, int fansNum) {
        if (null == videoInfo) {
            return;
        }

        new BaseTracerImpl("kewl_liveroom_a_t").putString("userid2", AccountManager.getInstance().getUid())
                .putInt("kid", 2)
                .putString("liveid2", videoInfo.getVideoId())
                .putInt("level", 0)
                .putLong("money", diamond)
                .putInt("fans", fansNum)
                .putInt("audience", 0)
                .report();
    }
}
