/*
 * Builds the header of a post detail screen inside this RelativeLayout. bindBean first calls
 * inflateViews to add a video layout or a picture/text layout, chosen by post type, then fills the
 * counts and like state, the text with clickable mentions, and either a 9:16 video frame or a
 * picture grid. Taps on the like, share and comment views arrive at onClick and are forwarded to
 * the MomentActionListener, and updateCounts refreshes the same views later without inflating
 * again. The position field must be set before bindBean, and bindBean should run only once per
 * view because each call adds another copy of the layout.
 */
package com.app.follow.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.DynamicType;
import com.app.follow.activity.Viewpager2VideoActivity;
import com.app.follow.adapter.DynamicPicAdapter;
import com.app.follow.adapter.SpacesItemDecoration;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.app.follow.bean.PicInfo;
import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.view.DetachedImageView;
import com.app.view.MentionTextView;
import com.app.view.ProcessedTextView;
import com.app.view.VisibilityFrameLayout;
import com.app.live.utils.DimenUtils;

import app.context.AppState;
import feed.events.MomentActionListener;
import app.user.session.UserSession;

import java.util.List;

public class DynamicTopView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set by the caller before bindBean; it is passed to the video screen when the video frame is
     * tapped.
     */
    public int position;
    public Context context;

    public ImageView commentIcon;
    public ProcessedTextView commentCountView;
    public ImageView likeIcon;
    public ProcessedTextView likeCountView;
    public ImageView shareIcon;
    public ProcessedTextView shareCountView;
    public MentionTextView contentView;

    public VisibilityFrameLayout videoContainer;
    public FrameLayout videoFollowRoot;

    public RecyclerView picRecyclerView;
    /**
     * Created on the first picture bind and reused after that.
     */
    public DynamicPicAdapter picAdapter;


    public DynamicTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getClass().getName();
        this.context = context;
    }

    public void bindBean(final DynamicBean bean) {
        // Passes the field back to inflateViews, so position keeps the value the caller set.
        inflateViews(bean, position);
        // Counts and like state are set before the content check, so they show even for a post
        // without content.
        likeCountView.setText(CommonsSDK.formatCount(Long.valueOf(bean.getLike_count())));
        shareCountView.setText(CommonsSDK.formatCount(Long.valueOf(bean.getShare_count())));
        if (bean.getIs_liked() == 1) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }

        commentCountView.setText(CommonsSDK.formatCount(Long.valueOf(bean.getComment_count())));

        DynamicContentBean contentBean = bean.getContent();
        if (contentBean == null) {
            return;
        }

        contentView.setColorText(contentBean.getText());
        // Mentions resolve through the bean's at-map; tapping a known name passes that user id to
        // launchAnchorAct, while unknown or null-mapped names do nothing and never count as the
        // current user.
        contentView.setNickNameClickListener(new MentionTextView.NickNameClickListener() {
            @Override
            public void onNickNameClick(String nickName) {
                if (bean.getmAtMap() != null) {
                    if (bean.getmAtMap().containsKey(nickName) && bean.getmAtMap().get(nickName) != null) {
                        String userId = bean.getmAtMap().get(nickName).getUser_id();
                        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(context, userId, null, 0, true, -1);
                    }
                }


            }

            @Override
            public boolean isMySelf(String nickName) {
                if (bean.getmAtMap() != null) {
                    if (bean.getmAtMap().containsKey(nickName) && bean.getmAtMap().get(nickName) != null) {
                        return TextUtils.equals(bean.getmAtMap().get(nickName).getUser_id(), UserSession.getInstance().getUserId());
                    }
                }
                return false;
            }
        });
        if (bean.getType() == DynamicType.VIDEO.getVal()) {
            // With 900 px left after subtracting size_90, the frame becomes 900*7/10 = 630 wide
            // and 630*16/9 = 1120 tall.
            int videoWidth = DimenUtils.getScreenWidth(AppState.getApplication()) - (int) AppState.getApplication().getResources().getDimension(R.dimen.size_90);
            videoWidth = videoWidth * 7 / 10;
            int videoHeight = videoWidth * 16 / 9;


            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoFollowRoot.getLayoutParams();
            // The cast needs videoFollowRoot to sit in a ConstraintLayout; a new params object is
            // built from the current one and then resized.
            lp = new ConstraintLayout.LayoutParams(lp);

            lp.width = videoWidth;
            lp.height = videoHeight;

            videoFollowRoot.setLayoutParams(lp);


            // The cover is loaded only when video info exists, with bg_video as the placeholder.
            if (contentBean.getVideo() != null) {
                videoContainer.displayImage(contentBean.getVideo().getCover_url(), R.drawable.bg_video);

            }

            // Opens the video pager with this post and the stored position.
            videoFollowRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Viewpager2VideoActivity.launch(context, bean, position);
                }
            });

        } else if (bean.getType() == DynamicType.PIC.getVal()) {
            // Uses the same grid rule as the feed card: with 900 px available, one picture is 540
            // wide, two or four sit in 2 columns of 450, and three, five or more sit in 3 columns
            // of 300.
            int videoWidth = DimenUtils.getScreenWidth(AppState.getApplication()) - (int) AppState.getApplication().getResources().getDimension(R.dimen.size_90);
            List<PicInfo> picInfos = contentBean.getPic();
            // With no pictures the grid gets no layout manager or adapter and stays empty.
            if (picInfos != null && picInfos.size() > 0) {
                int itemWidth, itemCount;
                if (picInfos.size() == 1) {
                    itemWidth = videoWidth * 3 / 5;
                    itemCount = 1;
                } else if (picInfos.size() == 2 || picInfos.size() == 4) {
                    itemWidth = videoWidth / 2;
                    itemCount = 2;
                } else {
                    itemWidth = videoWidth / 3;
                    itemCount = 3;
                }
                picRecyclerView.setNestedScrollingEnabled(false);

                // The count check adds the spacing decoration once even if this runs again on the
                // same grid.
                if (picRecyclerView.getItemDecorationCount() == 0) {
                    int itemMargin = (int) AppState.getApplication().getResources().getDimension(R.dimen.size_3);
                    picRecyclerView.addItemDecoration(new SpacesItemDecoration(itemMargin, 0, 0, itemMargin));
                }

                if (null == picAdapter) {
                    picAdapter = new DynamicPicAdapter(context);
                }
                picRecyclerView.setLayoutManager(new GridLayoutManager(context, itemCount));

                picRecyclerView.setAdapter(picAdapter);

                picAdapter.bindBean(bean, itemWidth);


            }


        }


    }

    /**
     * Inflating with this view as root attaches the layout and returns this view, so each call
     * appends another copy and the lookups below return the first matching view. Both layouts must
     * contain the comment, like and share views, because their click handlers are set without null
     * checks. Video posts also fill videoContainer and videoFollowRoot; other types fill
     * picRecyclerView.
     */
    public final void inflateViews(DynamicBean bean, int position) {
        this.position = position;
        View view = null;
        if (bean.getType() == DynamicType.VIDEO.getVal()) {
            view = LayoutInflater.from(context).inflate(R.layout.dynamic_video_top, this);
            videoContainer = view.findViewById(R.id.dynamic_video_item);

            DetachedImageView iv_video_resume = view.findViewById(R.id.iv_video_resume);
            ProgressBar progress_video_load = view.findViewById(R.id.progress_video_load);

            videoFollowRoot = view.findViewById(R.id.video_follow_root);
            ConstraintLayout rootLy = view.findViewById(R.id.dynamic_layout);
            contentView = view.findViewById(R.id.video_content);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dynamic_detaile_top_item, this);
            contentView = view.findViewById(R.id.dynamic_detaile_content);
            picRecyclerView = view.findViewById(R.id.detaile_pic_recyclerview);
        }
        commentIcon = view.findViewById(R.id.dynamic_comment);
        commentCountView = view.findViewById(R.id.comment_num);
        likeIcon = view.findViewById(R.id.dynamic_likes);
        likeCountView = view.findViewById(R.id.likes_num);
        shareIcon = view.findViewById(R.id.dynamic_share);
        shareCountView = view.findViewById(R.id.dynamic_share_num);

        // All six views share onClick, which tells them apart by identity.
        likeIcon.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shareCountView.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        commentCountView.setOnClickListener(this);

    }


    /**
     * Each view is null-checked, so this can run before bindBean without failing; it only rewrites
     * the count text and the like state.
     */
    public void updateCounts(DynamicBean bean) {
        if (shareCountView != null) {
            shareCountView.setText(CommonsSDK.formatCount(Long.valueOf(bean.getShare_count())));
        }
        if (likeIcon != null) {
            likeIcon.setSelected(bean.getIs_liked() == 1);
        }
        if (likeCountView != null) {
            likeCountView.setText(CommonsSDK.formatCount(Long.valueOf(bean.getLike_count())));
        }
        if (commentCountView != null) {

            commentCountView.setText(CommonsSDK.formatCount(Long.valueOf(bean.getComment_count())));
        }
    }





    @Override
    public void onClick(View v) {
        // The icon and the count of each action are handled alike; the listener always receives 0,
        // and nothing happens while no listener is set.
        if (v == likeIcon || v == likeCountView) {
            if (clickListener != null) {
                clickListener.onLike(0);
            }
        } else if (v == shareIcon || v == shareCountView) {
            if (clickListener != null) {
                clickListener.onShare(0);
            }
        } else if (v == commentIcon || v == commentCountView) {
            if (clickListener != null) {
                clickListener.onComment(0);
            }
        }
    }

    public MomentActionListener clickListener;

    /**
     * Can be set before or after bindBean, since onClick reads the field at tap time.
     */
    public void setMomentOnClickLisner(MomentActionListener clickListener) {
        this.clickListener = clickListener;
    }
}
