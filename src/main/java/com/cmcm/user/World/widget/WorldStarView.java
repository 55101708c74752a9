/*
 * Shows the first three videos of a list as clickable cards: one large square and two smaller
 * ones. The constructor inflates item_world_star_head and looks up each child view. bindData must
 * then be called before clicks do anything. It stores the list, download wrapper and source types,
 * which onClick later uses to open the player and post a click record with the card's 1-based
 * position. Whether the page is showing, as reported by pageShowListener, decides whether each
 * video shot is marked visible to the user when it loads.
 */
package com.cmcm.user.World.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.live.user.world.widget.WorldStarPageShowListener;

import com.cm.util.PostALGDataUtil;
import com.cmcm.GlobalEnv;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.PageShowListener;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.util.LanguageUtil;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.ListAnimImageView;

import java.util.ArrayList;

public class WorldStarView
        extends FrameLayout implements View.OnClickListener
{
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();
    public TextView aroundItemDesc;
    public Context context;
    public FrameLayout firstCard;
    public RelativeLayout firstNumViewFlag;
    public FrescoImageWarpper firstFlagImg;
    public TextView firstFlagText;
    public TextView firstNameText;
    /**
     * Set by bindData and forwarded unchanged, together with secondSourceType, to the player on
     * every card click.
     */
    public byte firstSourceType;
    public FrameLayout secondCard;
    public ListAnimImageView secondVideoShot;

    public byte secondSourceType;
    public RelativeLayout secondNumViewFlag;
    public FrescoImageWarpper secondFlagImg;
    public TextView secondFlagText;
    public TextView secondNameText;
    public FrameLayout thirdCard;
    public ListAnimImageView thirdVideoShot;
    public RelativeLayout thirdNumViewFlag;

    public TextView thirdFlagText;
    public TextView thirdNameText;

    public FrescoImageWarpper thirdFlagImg;
    public ListAnimImageView firstVideoShot;
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Set by bindData; onClick ignores clicks while it is null or empty.
     */
    public ArrayList<VideoDataInfo> list;
    /**
     * Starts as a listener built with this view; setPageShowListener may replace it.
     */
    public PageShowListener pageShowListener = new WorldStarPageShowListener(this);

    public WorldStarView(@NonNull Context context)
    {
        super(context);
        init(context);
    }

    /**
     * A missing listener counts as showing, so video shots then load as visible.
     */
    public boolean isPageShowing()
    {
        if (this.pageShowListener == null) {
            return true;
        }
        return this.pageShowListener.isShown();
    }

    /**
     * Builds the cell's URL data from BaseCard.getDisplayTitle of the video and stamps the current
     * time as its begin time. It marks visibility from isPageShowing, then hands the data to the
     * view with retry after failure switched on.
     */
    public final void loadVideoShot(ListAnimImageView videoShot, VideoDataInfo info)
    {
        videoShot.setRetryAfterFailed(true);
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = BaseCard.getDisplayTitle(info);
        urlData.beginTime = System.currentTimeMillis();
        videoShot.setIsVisibleToUser(isPageShowing());
        videoShot.onGetViewInList(urlData, null);
    }

    /**
     * Gives the view equal width and height. With no layout params yet, it starts from (-1, -2),
     * MATCH_PARENT by WRAP_CONTENT, and both values are then overwritten with size.
     */
    public final void setSquareSize(View view, int size)
    {
        ViewGroup.LayoutParams currentParams = view.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = currentParams;
        if (currentParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        }
        layoutParams.height = size;
        layoutParams.width = size;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reads indexes 0 to 2, so videoList must hold at least three entries, or an
     * IndexOutOfBoundsException is thrown.
     */
    public void bindData(ArrayList<VideoDataInfo> videoList, VideoListDownloadWrapper downloadWrapper, byte firstSourceType, byte secondSourceType)
    {
        this.downloadWrapper = downloadWrapper;
        this.list = videoList;
        this.firstSourceType = firstSourceType;
        this.secondSourceType = secondSourceType;

        // The count badge background follows layout direction, using an RTL or an LTR drawable for
        // all three cards.
        if (LanguageUtil.isLayoutRTL())
        {
            this.firstNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_rtl);
            this.secondNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_rtl);
            this.thirdNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_rtl);
        }
        else
        {
            this.firstNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_ltr);
            this.secondNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_ltr);
            this.thirdNumViewFlag.setBackgroundResource(R.drawable.bg_watch_number_ltr);

        }
        VideoDataInfo info = (VideoDataInfo) videoList.get(0);
        loadVideoShot(this.firstVideoShot, info);
        this.firstFlagImg.displayImage(GlobalEnv.getFlagUrl(info.getCountryCode()), 0);
        this.firstFlagText.setText(info.getCountryCode());
        // Only the first video fills the shared description text, taken from its topic.
        this.aroundItemDesc.setText(info.getTopic());
        this.firstNameText.setText(info.getUname());
        // The first card gets the width left after one three-column card and 27dp. For example, a
        // 1080px screen minus a 340px card and 81px (27dp at density 3) gives a 659px square.
        int i = DimenUtils.getScreenWidth() - BaseCard.threeColumnCardWidth - DimenUtils.dp2px(27.0F);
        setSquareSize(this.firstCard, i);

        // The second and third videos come from this.list, the list just stored, and both cards
        // use the three-column card width.
        info = (VideoDataInfo) this.list.get(1);
        loadVideoShot(this.secondVideoShot, info);
        this.secondFlagImg.displayImage(GlobalEnv.getFlagUrl(info.getCountryCode()), 0);
        this.secondFlagText.setText(info.getCountryCode());
        this.secondNameText.setText(info.getUname());
        setSquareSize(this.secondCard, BaseCard.threeColumnCardWidth);

        info = (VideoDataInfo) this.list.get(2);
        loadVideoShot(this.thirdVideoShot, info);
        this.thirdFlagImg.displayImage(GlobalEnv.getFlagUrl(info.getCountryCode()), 0);
        this.thirdFlagText.setText(info.getCountryCode());
        this.thirdNameText.setText(info.getUname());
        setSquareSize(this.thirdCard, BaseCard.threeColumnCardWidth);
    }

    public void init(Context context)
    {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_world_star_head, this);
        initView();
    }

    public final void initView()
    {
        // Each lookup expects its id in item_world_star_head. All three cards share this view as
        // click listener, so onClick tells them apart by id.
        this.firstVideoShot = ((ListAnimImageView) findViewById(R.id.img_video_shot_first));
        this.firstNumViewFlag = ((RelativeLayout) findViewById(R.id.num_view_flag_first));
        this.firstFlagImg = ((FrescoImageWarpper) findViewById(R.id.flag_img_first));
        this.firstFlagText = ((TextView) findViewById(R.id.flag_text_first));
        this.aroundItemDesc = ((TextView) findViewById(R.id.around_item_desc));
        this.firstNameText = ((TextView) findViewById(R.id.around_item_name_first));
        this.secondVideoShot = ((ListAnimImageView) findViewById(R.id.img_video_shot_second));
        this.secondNumViewFlag = ((RelativeLayout) findViewById(R.id.num_view_flag_second));
        this.secondFlagText = ((TextView) findViewById(R.id.flag_text_second));
        this.secondFlagImg = ((FrescoImageWarpper) findViewById(R.id.flag_img_second));
        this.secondNameText = ((TextView) findViewById(R.id.around_item_name_second));
        this.thirdVideoShot = ((ListAnimImageView) findViewById(R.id.img_video_shot_third));
        this.thirdNumViewFlag = ((RelativeLayout) findViewById(R.id.num_view_flag_third));
        this.thirdFlagImg = ((FrescoImageWarpper) findViewById(R.id.flag_img_third));
        this.thirdFlagText = ((TextView) findViewById(R.id.flag_text_third));
        this.thirdNameText = ((TextView) findViewById(R.id.around_item_name_third));
        this.firstCard = ((FrameLayout) findViewById(R.id.card_first));
        this.secondCard = ((FrameLayout) findViewById(R.id.card_second));
        this.thirdCard = ((FrameLayout) findViewById(R.id.card_third));
        this.firstCard.setOnClickListener(this);
        this.secondCard.setOnClickListener(this);
        this.thirdCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Clicks before bindData, or with an empty list, do nothing.
        if ((this.list == null) || (this.list.isEmpty())) {
            return;
        }
        VideoDataInfo info = null;
        int id = view.getId();
        // 1-based position of the clicked card, 0 if none
        int position;
        if (id == R.id.card_first)
        {
            // A null entry at the clicked index returns early, without opening the player or
            // posting a record.
            if (this.list.get(0) == null) {
                return;
            }
            info = this.list.get(0);
            // Opens the player with the clicked video, the captured frame of its shot view and the
            // stored source types. The 72 and -1 arguments are the same for all three cards.
            CMVideoPlayerFragment.startVideoActivity(this.context, this.list.get(0), this.downloadWrapper, this.firstVideoShot.getCapture(), 72, -1, this.firstSourceType, this.secondSourceType);
            position = 1;
        }
        else if (id == R.id.card_second)
        {
            if (this.list.get(1) == null) {
                return;
            }
            info = this.list.get(1);
            CMVideoPlayerFragment.startVideoActivity(this.context, this.list.get(1), this.downloadWrapper, this.secondVideoShot.getCapture(), 72, -1, this.firstSourceType, this.secondSourceType);
            position = 2;
        }
        else if (id == R.id.card_third)
        {
            if (this.list.get(2) == null) {
                return;
            }
            info = this.list.get(2);
            CMVideoPlayerFragment.startVideoActivity(this.context, this.list.get(2), this.downloadWrapper, this.thirdVideoShot.getCapture(), 72, -1, this.firstSourceType, this.secondSourceType);
            position = 3;
        }
        else
        {
            // Any other id leaves position at 0, which skips the record below.
            position = 0;
        }
        if ((position > 0) && (info != null))
        {
            // The record is tagged WorldStarView and carries the video and user ids, the 1-based
            // position as a short, and a status resolved from the video with byte 0.
            byte status = this.algDataUtil.resolveStatus(info, (byte) 0);
            this.algDataUtil.postLmData("WorldStarView", 106, info.getVideoId(), info.getUserId(), (short) position, (byte) 3, PostALGDataUtil.getVideoShortId(info), PostALGDataUtil.getVideoText(info), status, (byte) 2);
        }
    }

    /**
     * Passing null here makes isPageShowing report true.
     */
    public void setPageShowListener(PageShowListener pageShowListener)
    {
        this.pageShowListener = pageShowListener;
    }
}
