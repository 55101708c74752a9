/*
 * Shows a header of three video cards built from the first three entries of a list, and opens the
 * live player when a card is tapped. bindVideos stores the list, the wrapper and the start page
 * and source in fields. It also sets each badge background by layout direction, loads each cover
 * through loadCapture and sizes the cards as squares. onClick later reads those same fields to
 * start the player for the tapped card and to post a swipe record through mPostUtil. Until
 * bindVideos runs, list is null and taps return early.
 */
package com.app.user.World.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.GlobalEnv;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.LanguageUtil;
import com.app.util.PostALGDataUtil;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;

import app.homepage.card.CardCondition;

import java.util.ArrayList;

public class WorldStarView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by bindVideos. Indexes 0, 1 and 2 feed the first, second and third cards, and onClick
     * reads the same indexes.
     */
    public ArrayList<VideoDataInfo> list;
    public TextView firstItemName;
    public TextView firstItemDesc;
    public ListAnimImageView firstVideoShot;
    public RelativeLayout firstNumViewFlag;
    public FrescoImageWarpper firstFlagImg;
    public TextView firstFlagText;
    public FrameLayout firstCard;
    public TextView secondItemName;
    public ListAnimImageView secondVideoShot;
    public RelativeLayout secondNumViewFlag;
    public TextView secondFlagText;
    public FrescoImageWarpper secondFlagImg;
    public FrameLayout secondCard;
    public ListAnimImageView thirdVideoShot;
    public RelativeLayout thirdNumViewFlag;
    public FrescoImageWarpper thirdFlagImg;
    public TextView thirdFlagText;
    public TextView thirdItemName;
    public FrameLayout thirdCard;

    public Context context;
    /**
     * Used only in onClick, to work out the live type of the tapped entry and to post the tap
     * record.
     */
    public PostALGDataUtil mPostUtil = new PostALGDataUtil();
    public VideoListDownloadWrapper mVideoListWrapper;
    /**
     * When this is set to null, isPageShow() treats the page as shown; by default the view's own
     * visibility on screen.
     */
    public CardCondition mPageShowListener = this::isShown;
    /**
     * mStartWatchPage and mStartWatchSource are stored by bindVideos and passed unchanged to
     * LVVideoPlayerFragment.start on each tap.
     */
    public byte mStartWatchPage;
    public byte mStartWatchSource;

    public WorldStarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WorldStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorldStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated into this view before initView, or every findViewById there
     * returns null.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_world_star_head, this);
        initView();
    }

    public final void initView() {
        firstVideoShot = findViewById(R.id.img_video_shot_first);
        firstNumViewFlag = findViewById(R.id.num_view_flag_first);
        firstFlagImg = findViewById(R.id.flag_img_first);
        firstFlagText = findViewById(R.id.flag_text_first);
        firstItemDesc = findViewById(R.id.around_item_desc);
        firstItemName = findViewById(R.id.around_item_name_first);

        secondVideoShot = findViewById(R.id.img_video_shot_second);
        secondNumViewFlag = findViewById(R.id.num_view_flag_second);
        secondFlagText = findViewById(R.id.flag_text_second);
        secondFlagImg = findViewById(R.id.flag_img_second);
        secondItemName = findViewById(R.id.around_item_name_second);

        thirdVideoShot = findViewById(R.id.img_video_shot_third);
        thirdNumViewFlag = findViewById(R.id.num_view_flag_third);
        thirdFlagImg = findViewById(R.id.flag_img_third);
        thirdFlagText = findViewById(R.id.flag_text_third);
        thirdItemName = findViewById(R.id.around_item_name_third);

        firstCard = findViewById(R.id.card_first);
        secondCard = findViewById(R.id.card_second);
        thirdCard = findViewById(R.id.card_third);

        // All three cards share this view's onClick, which tells them apart by view id.
        firstCard.setOnClickListener(this);
        secondCard.setOnClickListener(this);
        thirdCard.setOnClickListener(this);
    }

    /**
     * Reads indexes 0, 1 and 2 without checking the size, so the list needs at least three entries
     * or list.get throws IndexOutOfBoundsException.
     */
    public void bindVideos(ArrayList<VideoDataInfo> list, VideoListDownloadWrapper videoListWrapper, byte startPage, byte startSource) {
        mVideoListWrapper = videoListWrapper;
        this.list = list;
        mStartWatchPage = startPage;
        mStartWatchSource = startSource;
        // The badge background is mirrored for right-to-left layouts, so it sits on the correct
        // side of each card.
        if(LanguageUtil.isLayoutRTL()) {
            firstNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_rtl);
            secondNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_rtl);
            thirdNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_rtl);
        } else {
            firstNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_ltr);
            secondNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_ltr);
            thirdNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_ltr);
        }
        {
            VideoDataInfo info = list.get(0);
            loadCapture(firstVideoShot, info);
            // The country code drives both the flag image URL and the badge text beside it.
            firstFlagImg.displayImage(GlobalEnv.getNationalFlagUrl(info.getCountryCode()), 0);
            firstFlagText.setText(info.getCountryCode());
            firstItemDesc.setText(info.getTopic());
            firstItemName.setText(info.getUname());

            // The large card fills the window width left over after one small card and 27 dp. For
            // example, with a window width of 1080 px at density 3, 27 dp is 81 px, so the side is
            // 999 px minus ITEM_HEIGHT_SQUARE_3.
            int height = DimenUtils.getWindowWidth() - BaseCard.ITEM_HEIGHT_SQUARE_3 - DimenUtils.dp2px(27.0F);
            setItemParams(firstCard, height);
        }
        {
            VideoDataInfo info = list.get(1);
            loadCapture(secondVideoShot, info);
            secondFlagImg.displayImage(GlobalEnv.getNationalFlagUrl(info.getCountryCode()), 0);
            secondFlagText.setText(info.getCountryCode());
            secondItemName.setText(info.getUname());

            // The second and third cards both use the small square side, so the two stack beside
            // the large first card.
            setItemParams(secondCard, BaseCard.ITEM_HEIGHT_SQUARE_3);
        }
        {
            VideoDataInfo info = list.get(2);
            loadCapture(thirdVideoShot, info);
            thirdFlagImg.displayImage(GlobalEnv.getNationalFlagUrl(info.getCountryCode()), 0);
            thirdFlagText.setText(info.getCountryCode());
            thirdItemName.setText(info.getUname());

            setItemParams(thirdCard, BaseCard.ITEM_HEIGHT_SQUARE_3);
        }
    }

    /**
     * Builds a UrlData holding the capture URL and the current time as its begin time. It enables
     * retry after a failed load, sets visibility from isPageShow, then hands the request to
     * onGetViewInList.
     */
    public final void loadCapture(ListAnimImageView animImageView, VideoDataInfo info) {
        animImageView.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = BaseCard.getCaptureUrl(info);
        urlData.beginTime = System.currentTimeMillis();
        // Visibility is set before onGetViewInList, so the load starts with the page's current
        // shown state.
        animImageView.setIsVisibleToUser(isPageShow());
        animImageView.onGetViewInList(urlData, null);
    }

    /**
     * Within this class only loadCapture calls it, once per card on each bindVideos.
     */
    public boolean isPageShow() {
        return mPageShowListener == null ? true : mPageShowListener.check();
    }

    @Override
    public void onClick(View view) {
        // Taps before bindVideos, or with an empty list, do nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        // watchNumber is the 1-based card position. It stays 0 if the id matches no card, and then
        // the post at the end is skipped.
        int watchNumber = 0;
        VideoDataInfo info = null;
        // Each branch records the position, returns on a null entry, and opens the player with the
        // entry, the wrapper, that card's current cover capture and the stored page and source.
        if (view.getId() == R.id.card_first) {
            watchNumber = 1;
            // A null entry stops the tap here, so neither the player opens nor a record is posted.
            if (list.get(0) == null) {
                return;
            }
            info = list.get(0);
            //观看直播
            LVVideoPlayerFragment.start(context,
                    list.get(0),
                    mVideoListWrapper,
                    firstVideoShot.getCapture(),
                    106,
                    -1,
                    mStartWatchPage,
                    mStartWatchSource);
        } else if (view.getId() == R.id.card_second) {
            watchNumber = 2;
            if (list.get(1) == null) {
                return;
            }
            info = list.get(1);
            //观看直播
            LVVideoPlayerFragment.start(context,
                    list.get(1),
                    mVideoListWrapper,
                    secondVideoShot.getCapture(),
                    106,
                    -1,
                    mStartWatchPage,
                    mStartWatchSource);
        } else if (view.getId() == R.id.card_third) {
            watchNumber = 3;
            if (list.get(2) == null) {
                return;
            }
            info = list.get(2);
            //观看直播
            LVVideoPlayerFragment.start(context,
                    list.get(2),
                    mVideoListWrapper,
                    thirdVideoShot.getCapture(),
                    106,
                    -1,
                    mStartWatchPage,
                    mStartWatchSource);

        }
        // Posts only after a card branch ran with a non-null entry. For example, tapping the
        // second card sends watchNumber 2 as the short position.
        if (watchNumber > 0 && info != null) {
            // The live type is derived from the entry, with 0 passed as the fallback byte.
            byte profileRole = mPostUtil.getLiveType(info, (byte) 0);
            mPostUtil.addAndPostSwipeData("WorldStarView", 106, info.getVid(), info.getUserId(), (short) watchNumber,
                    (byte) 3, PostALGDataUtil.getLabelId(info),
                    PostALGDataUtil.getLabelName(info), profileRole, (byte) 2);
        }
    }

    /**
     * Forces the view to a height-by-height square. When the view has no params yet, new ones are
     * created, and their MATCH_PARENT and WRAP_CONTENT values are overwritten by height straight
     * away.
     */
    public final void setItemParams(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = height;
        params.width = height;
        view.setLayoutParams(params);
    }

    /**
     * Passing null makes isPageShow always true. The change affects only covers loaded by later
     * bindVideos calls.
     */
    public void setPageShowListener(CardCondition pageShowListener) {
        mPageShowListener = pageShowListener;
    }
}
