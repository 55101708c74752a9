/*
 * Shows the outcome of a spin in a full-screen dialog. newInstance stores the context, video,
 * result and callback, and onCreateView sizes the window. onViewCreated binds views through
 * initView, attaches a share child fragment when the result has a title text, and reports the
 * impression. Several gifts go into a grid of at most three columns; a single gift is shown in the
 * centre layout, with a spinning background for high-tier or type 3 gifts. The next button asks
 * the callback to play again with the same result type and closes the dialog.
 */
package com.cmcm.game.fentetra;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.fentetra.data.BitWheelInfo;
import com.cmcm.game.fentetra.data.FentetraResultBo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.RTLDialogFragment;
import com.cmcm.view.ServerImageView;
import com.torrovex.cmvideo.chat.util.LiveCommonReport;

/**
 * <p>转盘结果页面</p>
 */

public class PlateResultFragment extends RTLDialogFragment {

    public FentetraResultAdapter mAdapter;

    public TextView mTitle;
    public View closeButton;
    public TextView nextButton;

    public VideoDataInfo videoInfo;
    public FentetraResultBo result;
    public Context mAct;
    public View mRootView;
    public RecyclerView mRecyclerView;
    public View loadingView;
    public IDialogCallBack callBack;

    public View layoutOne;
    public ServerImageView oneBackground;
    public LowMemImageView oneImage;
    public TextView oneText;
    /**
     * Holds only the most recently started animator; onDestroy ends it.
     */
    public ObjectAnimator rotateAnimator;

    public PlateShareFragment shareFragment;

    public final void initView() {
        mRecyclerView = mRootView.findViewById(R.id.recyclerview_gift);
        closeButton = mRootView.findViewById(R.id.img_close);
        nextButton = mRootView.findViewById(R.id.txt_next);
        mTitle = mRootView.findViewById(R.id.txt_result_plate);
        // Type 1 selects the single-spin labels; any other type selects the ten-spin labels.
        if (result.type == 1) {
            nextButton.setText(ApplicationDelegate.getApplication().getString(R.string.time_more_1));
            mTitle.setText(R.string.title_result_fentetra_1);
        } else {
            nextButton.setText(ApplicationDelegate.getApplication().getString(R.string.time_more_10));
            mTitle.setText(R.string.title_result_fentetra_10);
        }

        layoutOne = mRootView.findViewById(R.id.layout_one);
        oneText = mRootView.findViewById(R.id.txt_one);
        oneImage = mRootView.findViewById(R.id.img_one);
        oneBackground = mRootView.findViewById(R.id.bg_one);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlateResultFragment.this.dismiss();
                // The last report argument tells the actions apart: 4 for close, 2 or 3 for next,
                // and 0 for the impression in onViewCreated.
                LiveCommonReport.reportLiveClick(25, 1, videoInfo.getVideoId(), 4);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play is requested before the dialog is dismissed; callBack must be non-null.
                callBack.play(result.type);
                LiveCommonReport.reportLiveClick(25, 1, videoInfo.getVideoId(), result.type == 1 ? 2 : 3);
                PlateResultFragment.this.dismiss();
            }
        });

        // The else branch reads gifts.get(0), so the result must hold at least one gift.
        if (result.gifts.size() > 1) { // 多余1个，用RecyclerView
            mRecyclerView.setVisibility(View.VISIBLE);
            layoutOne.setVisibility(View.GONE);
            mAdapter = new FentetraResultAdapter(mAct);
            mRecyclerView.setAdapter(mAdapter);
            // Items are added after the adapter is attached, and notifyDataSetChanged below
            // refreshes the list once at the end.
            for (int i = 0; i < result.gifts.size(); i++) {
                mAdapter.addGift(result.gifts.get(i));
            }
            // The span count is the item count capped at 3: two gifts give two columns, and ten
            // gifts give three columns over four rows.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mAct, mAdapter.getItemCount() < 3
                    ? mAdapter.getItemCount() : 3));
            mAdapter.notifyDataSetChanged();
        } else { // 有且只有一个，只展示中间部分
            BitWheelInfo giftInfo = result.gifts.get(0);
            mRecyclerView.setVisibility(View.GONE);
            // giftId must be non-null. "-2" and "-1" pick local drawables, and any other id loads
            // imageUrl with a gift icon as fallback.
            if (giftInfo.giftId.equals("-2")) {
                oneImage.setImageResource(R.drawable.com_coin);
            } else if (giftInfo.giftId.equals("-1")) {
                oneImage.setImageResource(R.drawable.icon_danmaku_orange);
            } else {
                oneImage.displayImage(giftInfo.imageUrl, R.drawable.rendabex_chatbutton_gift);
            }
            oneText.setText(giftInfo.name);
            // isHighTier is checked first, so a high-tier gift that also has type 3 gets the
            // "most" background, not the rare one.
            if (giftInfo.isHighTier()) {
                oneBackground.setVisibility(View.VISIBLE);
                oneBackground.displayImageByTag("bg_fentetra_gift_most.webp");
                startRotation(oneBackground);
            } else if (giftInfo.type == 3) {
                oneBackground.setVisibility(View.VISIBLE);
                oneBackground.displayImageByTag("bg_fentetra_gift_rare.webp");
                startRotation(oneBackground);
            } else {
                oneBackground.setVisibility(View.GONE);
            }
        }
        loadingView = mRootView.findViewById(R.id.layout_loading);
    }

    /**
     * Rotates from the view's current angle to one full turn past it every 1000 ms, restarting
     * without end; from 0 it animates from 0 to 360 repeatedly.
     */
    public final void startRotation(View view) {
        rotateAnimator =ObjectAnimator.ofFloat(view, "rotation", view.getRotation(),
                view.getRotation() + 360);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    public final void setLoadingVisible(final boolean visible) {
        // Does nothing until initView has found loadingView, which happens at its very end.
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_result_fentetra, container);
        Window window = getDialog().getWindow();
        // With zero decor padding, centre gravity, screen width and matching-parent height, the
        // dialog covers the whole screen.
        window.setBackgroundDrawableResource(R.color.progress_view_bg_color);
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DimenUtils.getScreenWidth();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return view;
    }

    @Override
    public void onDestroy() {
        // Ending the infinite animator here stops it from running after the dialog is gone.
        if (mAdapter != null) {
            mAdapter.clear();
        }
        
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator = null;
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initView();
        // Runs after initView, so loadingView exists when the share fragment toggles it.
        initShareFragment();
        LiveCommonReport.reportLiveClick(25, 0, videoInfo.getVideoId(), 0);
    }

    public final void initShareFragment() {
        // The share panel is added only when titleText is non-empty, and its callback drives the
        // loading overlay. commitAllowingStateLoss lets the transaction commit even after the
        // state has been saved.
        if (!TextUtils.isEmpty(result.titleText)) {
            shareFragment = PlateShareFragment.newInstance(videoInfo, result, new PlateShareFragment.OnShowCallBack() {
                @Override
                public void setVisible(boolean visible) {
                    setLoadingVisible(visible);
                }
            });
            getChildFragmentManager().beginTransaction().add(R.id.container_share, shareFragment, "share").commitAllowingStateLoss();
        }
    }

    public static PlateResultFragment newInstance(Context ctx,
                                                  VideoDataInfo info,
                                                  FentetraResultBo result,
                                                  IDialogCallBack callBack) {
        final PlateResultFragment fragment = new PlateResultFragment();
        fragment.mAct = ctx;
        fragment.videoInfo = info;
        fragment.result = result;
        fragment.callBack = callBack;
        return fragment;
    }

    public interface IDialogCallBack {
        void play(int type);
    }
}
