/*
 * Shows the outcome of a fentetra draw in a dialog. newInstance stores the context, room, result
 * and replay callback in fields, onViewCreated binds the views from resultBo, and addShareFragment
 * nests a PlateShareFragment whose loading callbacks toggle this dialog's loading layout. More
 * than one prize fills a grid, while a single prize fills one large layout whose background may
 * spin through an endless ObjectAnimator that onDestroy ends. The first display, the close button
 * and the replay button each send a LiveCommonReport event, each with a different last argument.
 */
package com.app.game.fentetra;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.fentetra.data.BitWheelInfo;
import com.app.game.fentetra.data.FentetraResultBo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.RTLDialogFragment;
import com.app.view.ServerImageView;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;

/**
 * Dialog showing a fentetra draw result. Several prizes appear in a grid and a single prize in a
 * large layout. A share panel is added when the result has a gift list.
 */
public class PlateResultFragment extends RTLDialogFragment {
    public View mRootView;
    public RecyclerView mRecyclerView;
    public View mCloseView;
    public TextView nextButton;
    public TextView oneText;
    public LowMemImageView oneImage;
    public ServerImageView oneBackground;
    public View oneLayout;
    public View loadingView;
    public TextView mTitle;
    public VideoDataInfo mVideoInfo;
    public FentetraResultBo resultBo;
    public IDialogCallBack callback;
    public Context mAct;
    public ObjectAnimator rotateAnimator;

    public FentetraResultAdapter mAdapter;
    public PlateShareFragment mShareFragment;

    public static PlateResultFragment newInstance(Context act, VideoDataInfo videodata, FentetraResultBo mInfo, IDialogCallBack callBack) {
        PlateResultFragment dialog = new PlateResultFragment();
        dialog.mAct = act;
        dialog.mVideoInfo = videodata;
        dialog.resultBo = mInfo;
        dialog.callback = callBack;
        return dialog;
    }


    /**
     * Implemented by the host; play receives resultBo.type so the same draw kind is run again.
     */
    public interface IDialogCallBack {
        void play(int number);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
    }

    /**
     * Spins the view from its current angle through one full turn every 1000 ms, restarting
     * forever. The animator is kept in rotateAnimator so onDestroy can end it.
     */
    public final void startRotation(View view) {
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation",
                view.getRotation(), view.getRotation() + 360);
        rotateAnimator.setDuration(1000); // 设置动画的持续时间
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 设置循环播放
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART); // 设置循环模式为重新开始
        rotateAnimator.start(); // 启动动画
    }

    public final void initView() {
        mRecyclerView = mRootView.findViewById(R.id.recyclerview_gift);
        mCloseView = mRootView.findViewById(R.id.img_close);
        nextButton = mRootView.findViewById(R.id.txt_next);
        mTitle = mRootView.findViewById(R.id.txt_result_plate);

        // Only type 1 gets the single-draw texts; every other type value falls to the ten-draw
        // texts.
        if (resultBo.type == 1) {
            nextButton.setText(ApplicationDelegate.getApplication().getString(R.string.time_more_1));
            mTitle.setText(R.string.title_result_fentetra_1);
        } else {
            nextButton.setText(ApplicationDelegate.getApplication().getString(R.string.time_more_10));
            mTitle.setText(R.string.title_result_fentetra_10);
        }

        oneLayout = mRootView.findViewById(R.id.layout_one);
        oneText = mRootView.findViewById(R.id.txt_one);
        oneImage = mRootView.findViewById(R.id.img_one);
        oneBackground = mRootView.findViewById(R.id.bg_one);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LiveCommonReport.LiveClickOrShowReport(25, 1, mVideoInfo.getVideoId(), 4);
            }
        });

        // Runs the host callback with the same type before dismissing, and reports 2 for type 1 or
        // 3 for anything else.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.play(resultBo.type);
                LiveCommonReport.LiveClickOrShowReport(25, 1, mVideoInfo.getVideoId(),
                        resultBo.type == 1 ? 2 : 3);
                dismiss();
            }
        });

        // Grid columns are the item count capped at 3: two prizes give 2 columns, and seven give 3
        // columns in 3 rows.
        if (resultBo.mInfoList.size() > 1) {
            mRecyclerView.setVisibility(View.VISIBLE);
            oneLayout.setVisibility(View.GONE);
            mAdapter = new FentetraResultAdapter(mAct);
            mRecyclerView.setAdapter(mAdapter);
            for (int i = 0; i < resultBo.mInfoList.size(); i++) {
                mAdapter.addGift(resultBo.mInfoList.get(i));
            }
            mRecyclerView.setLayoutManager(new GridLayoutManager(mAct, mAdapter.getItemCount() < 3 ? mAdapter.getItemCount() : 3));
            mAdapter.notifyDataSetChanged();
        } else {
            // Reached with zero or one prize, so mInfoList must hold at least one entry, and
            // giftId must be non-null for the equals checks.
            BitWheelInfo info = resultBo.mInfoList.get(0);
            mRecyclerView.setVisibility(View.GONE);

            // giftId "-2" picks the com_coin drawable and "-1" the icon_danmaku_orange drawable.
            // Any other id loads imgUrl with the gift drawable as placeholder.
            if (info.giftId.equals("-2")) {
                //金币
                oneImage.setImageResource(R.drawable.com_coin);
            }else if (info.giftId.equals("-1")){
                //弹幕
                oneImage.setImageResource(R.drawable.icon_danmaku_orange);
            } else {
                //礼物
                oneImage.displayImage(info.imgUrl, R.drawable.rendabex_chatbutton_gift);
            }

            oneText.setText(info.name);

            // isYellowBack is tested before type 3, so a prize meeting both gets the most
            // background. Both of these cases show and spin the background; all others hide it.
            if (info.isYellowBack()) {
                oneBackground.setVisibility(View.VISIBLE);
                oneBackground.displayImageByTag("bg_fentetra_gift_most.webp");
                //开启动画
                startRotation(oneBackground);
            } else if (info.type == 3) {
                oneBackground.setVisibility(View.VISIBLE);
                oneBackground.displayImageByTag("bg_fentetra_gift_rare.webp");
                //开启动画
                startRotation(oneBackground);
            } else {
                oneBackground.setVisibility(View.GONE);
            }
        }

        // Looked up last; until here showLoading finds it null and does nothing.
        loadingView = mRootView.findViewById(R.id.layout_loading);
    }

    /**
     * Only results with a non-empty giftList get a share panel, added into container_share under
     * the tag share. commitAllowingStateLoss lets the commit go through even after the host state
     * is saved, instead of throwing.
     */
    public final void addShareFragment() {
        if (!TextUtils.isEmpty(resultBo.giftList)) {
            mShareFragment = PlateShareFragment.newInstance(mVideoInfo, resultBo, new PlateShareFragment.OnShowCallBack() {
                @Override
                public void loading(boolean show) {
                    showLoading(show);
                }
            });
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container_share, mShareFragment, "share")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Sizes the dialog window to the full window width and full height, centred, with no decor
        // padding and the progress_view_bg_color background.
        View v = inflater.inflate(R.layout.dialog_result_fentetra, container);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.progress_view_bg_color);
        View view = window.getDecorView();
        view.setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lp.width = DimenUtils.getWindowWidth();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return v;
    }

    @Override
    public void onDestroy() {

        // Clears the adapter and ends the spin so neither outlives the dialog. rotateAnimator is
        // null when no spinning background was shown.
        if (mAdapter != null) {
            mAdapter.clear();
        }

        if (rotateAnimator != null){
            rotateAnimator.end();
            rotateAnimator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        // initView must run before addShareFragment: both read resultBo, and the share panel's
        // loading calls reach loadingView, which initView sets.
        initView();
        addShareFragment();

        LiveCommonReport.LiveClickOrShowReport(25, 0, mVideoInfo.getVideoId(), 0);
    }

    public final void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
