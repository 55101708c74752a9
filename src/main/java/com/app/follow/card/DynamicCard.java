/*
 * Binds one feed post into a RecyclerView row. setBeanAndMode and the two listener setters must be
 * called before onBindViewHolder, which takes its data from the stored bean and mode; the position
 * is only passed on to listeners and to the hot-comment adapter. onCreateViewHolder inflates the
 * row and tags it with this card, while DynamicHolder tags the same view with itself so binding
 * can find its child views. Binding fills the counts, the author block, the post text, a picture
 * grid and a hot-comment list, and sends each tap to cardListener or itemClickListener with the
 * bound position. The picture and hot-comment adapters are built lazily on the first bind and
 * reused by later binds of the same card.
 */
package com.app.follow.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.DynamicType;
import com.app.follow.adapter.DynamicHotCommentAdapter;
import com.app.follow.adapter.DynamicPicAdapter;
import com.app.follow.adapter.SpacesItemDecoration;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.app.follow.bean.UserInfo;
import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.live.utils.CommonsSDK;
import com.app.user.view.RoundImageView;
import com.app.view.MentionTextView;
import com.app.view.ProcessedTextView;
import com.app.view.ShowAllSpan;
import com.app.live.utils.DimenUtils;

import feed.events.PlaybackCallback;
import feed.events.StateCallback;
import app.user.session.UserSession;
import app.util.helper.TimeUtils;

public class DynamicCard extends BaseCard {

    public DynamicPicAdapter picAdapter;
    public DynamicHotCommentAdapter hotCommentAdapter;

    /**
     * Only the value 1 changes binding: it hides the post time view.
     */
    public int displayMode;
    public DynamicBean bean;
    public View itemView;
    /**
     * Per-cell picture width in pixels, recomputed on every bind from the screen width and handed
     * to the picture adapter.
     */
    public int picWidth;
    /**
     * Column count for the picture grid; only picture posts reset it, so other post types use 1 on
     * the first bind or whatever an earlier bind of this card left.
     */
    public int spanCount = 1;

    /**
     * Stores the post and display mode that the next onBindViewHolder reads; one card instance
     * holds a single post.
     */
    public void setBeanAndMode(DynamicBean bean ,int mMode){
        displayMode = mMode;
        this.bean = bean;
    }

    public void setItemClickListener(StateCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives whole-row taps through onFirst; it must be set before the row can be tapped,
     * because the click handlers call it without a null check.
     */
    public StateCallback itemClickListener;

    public void setCardListener(PlaybackCallback cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * Receives author, like, comment, follow, share, mention and show-all taps, and is also handed
     * to the hot-comment adapter when that adapter is first created.
     */
    public PlaybackCallback cardListener;


    /**
     * Returns null; rows are built only through onCreateViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, String listname, Context ctx) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String listname) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the card_id tag
        // lets code holding the view get back to this card.
        itemView = LayoutInflater.from(ctx).inflate(R.layout.dynamic_item, parent, false);
        itemView.setTag(R.id.card_id, this);
        return new DynamicHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context ctx, String listname) {
        // The plain tag is the DynamicHolder set in its constructor; a row whose tag is anything
        // else is left untouched.
        Object tag = holder.itemView.getTag();
        if (tag == null || !(tag instanceof DynamicHolder)) {
            return;
        }
        // Created before the bean check, so the adapter exists even when no post has been set yet.
        if (picAdapter == null) {
            picAdapter = new DynamicPicAdapter(ctx);
        }

        final DynamicHolder holder1 = (DynamicHolder) holder.itemView.getTag();
        if (bean == null) {
            return;
        }
        // With mode 1 the time view is hidden, but its text and click handler are still set below.
        if (displayMode == 1){
            holder1.postTimeText.setVisibility(View.GONE);
        } else {
            holder1.postTimeText.setVisibility(View.VISIBLE);
        }
        holder1.postTimeText.setText(TimeUtils.formatTimeAgo(bean.getCreate_time()));
        holder1.likeCountText.setText(CommonsSDK.formatCount(Long.valueOf(bean.getLike_count())));
        if (bean.getIs_liked() == 1) {
            holder1.likeIcon.setSelected(true);
        } else {
            holder1.likeIcon.setSelected(false);
        }
        holder1.commentCountText.setText(CommonsSDK.formatCount(Long.valueOf(bean.getComment_count())));
        // Without an author the bind stops here, after the like and comment counts but before the
        // share count, avatar, text and pictures.
        UserInfo info = bean.getUser();
        if (info == null) {
            return;
        }
        // The follow icon shows only for another user's post that the viewer does not follow: an
        // author uid different from the current account with is_follow 0 shows it, while the
        // viewer's own post hides it whatever is_follow holds.
        if (!info.getUid().equals(UserSession.getInstance().getCurrentAccount().uid) && info.getIs_follow() != 1) {
            holder1.followStatusIcon.setVisibility(View.VISIBLE);
        } else {
            holder1.followStatusIcon.setVisibility(View.GONE);
        }

        // Only is_follow 0 clears the selected state; any other value leaves the state a recycled
        // view already had.
        if (info.getIs_follow() == 0) {
            holder1.followStatusIcon.setSelected(false);
        }

        // Any nonzero live_status shows the online badge.
        if (info.getLive_status() == 0) {
            holder1.onlineLayout.setVisibility(View.GONE);
        } else {
            holder1.onlineLayout.setVisibility(View.VISIBLE);
        }

        // Avatar, nickname and post time all report onSeek(position); the like icon reports
        // onStart, the comment icon and count report onStop, the follow icon onResume and the
        // share icon onPause.
        holder1.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardListener.onSeek(position);
            }
        });
        holder1.nicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardListener.onSeek(position);
            }
        });
        holder1.postTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardListener.onSeek(position);
            }
        });

        holder1.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardListener.onStart(position);
            }
        });

        holder1.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardListener.onStop(position);
            }
        });

        holder1.commentCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardListener.onStop(position);
            }
        });

        // Set here rather than with the other counts, so a post without an author never updates
        // the share count.
        holder1.shareCountText.setText(CommonsSDK.formatCount(Long.valueOf(bean.getShare_count())));

        holder1.followStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardListener.onResume(position);
            }
        });

        holder1.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardListener.onPause(position);
            }
        });
        holder1.avatarImg.loadImage(info.getFace(), R.drawable.default_icon);
        holder1.nicknameText.setText(info.getNickname());
        // A post without content stops after the avatar and nickname; the text, picture grid, row
        // taps and hot comments keep whatever the view held before.
        DynamicContentBean contentBean = bean.getContent();
        if (contentBean == null) {
            return;
        }
        // Mentioned nicknames are resolved through the bean's at-map; a name missing from the map,
        // or mapped to null, does nothing on tap and is never treated as the current user.
        holder1.contentText.setNickNameClickListener(new MentionTextView.NickNameClickListener() {
            @Override
            public void onNickNameClick(String nickName) {
                if (bean.getmAtMap() != null) {
                    if (bean.getmAtMap().containsKey(nickName) && bean.getmAtMap().get(nickName) != null) {
                        String userId = bean.getmAtMap().get(nickName).getUser_id();
                        cardListener.onTitle(userId);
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
        if (!TextUtils.isEmpty(contentBean.getText())) {
            // The show-all span of the collapsed text reports onError(position).
            holder1.contentText.setAtAndMoreText(contentBean.getText(), true, 3, new ShowAllSpan.OnAllSpanClickListener() {
                @Override
                public void onClick(View widget) {
                    cardListener.onError(position);
                }
            });
            // The raw text is kept as the view's tag alongside the processed display text.
            holder1.contentText.setTag(contentBean.getText());
            holder1.contentText.setVisibility(View.VISIBLE);
        } else {
            holder1.contentText.setVisibility(View.GONE);
        }
        // Available width is the screen width minus the size_90 dimension; with 900 px left, one
        // picture gets 900*3/5 = 540, two or four pictures get 2 columns of 450, and three, five
        // or more get 3 columns of 300.
        picWidth = DimenUtils.getScreenWidth(ctx) - (int) ctx.getResources().getDimension(R.dimen.size_90);
        if (DynamicType.getValOf(bean.getType()) == DynamicType.PIC) {

            if (contentBean.getPic() != null && contentBean.getPic().size() > 0) {

                spanCount = contentBean.getPic().size();
                //设置图片布局
                if (spanCount == 1) {
                    // Multiplying before dividing keeps the 3/5 step from truncating to zero in
                    // integer math.
                    picWidth = picWidth * 3 / 5;
                } else if (spanCount == 2 || spanCount == 4) {
                    // Four pictures use 2 columns, so they form a 2 by 2 block.
                    spanCount = 2;
                    picWidth = picWidth / spanCount;
                } else {
                    spanCount = 3;
                    picWidth = picWidth / spanCount;
                }
            } else {
                // A picture post with no pictures stops here, before the grid, row taps and hot
                // comments are set up.
                return;
            }
        }

        // Keeps the inner grid from taking part in the outer list's nested scrolling.
        holder1.picRecyclerView.setNestedScrollingEnabled(false);
        // A new layout manager on each bind picks up the span count computed above, which can
        // differ between posts.
        GridLayoutManager layoutManager = new GridLayoutManager(ctx, spanCount);
        holder1.picRecyclerView.setLayoutManager(layoutManager);
        // Recycled rows keep their decorations, so adding one on every bind would stack the
        // spacing; the count check adds it only once per RecyclerView.
        if (holder1.picRecyclerView.getItemDecorationCount() == 0) {
            int itemMargin = (int) ctx.getResources().getDimension(R.dimen.size_3);
            holder1.picRecyclerView.addItemDecoration(new SpacesItemDecoration(itemMargin, 0, 0, itemMargin));
        }
        holder1.picRecyclerView.setAdapter(picAdapter);
        holder1.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onFirst(position);
            }
        });
        holder1.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onFirst(position);
            }
        });
        // A finger lift anywhere on the grid reports onFirst(position); returning true keeps the
        // RecyclerView's own touch handling from running.
        holder1.picRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    itemClickListener.onFirst(position);
                }
                return true;
            }
        });

        // Gives the adapter the post and the per-cell width computed above.
        picAdapter.bindBean(bean, picWidth);
        // The adapter keeps the cardListener present when it is first created; a listener set
        // later through setCardListener does not reach it.
        if (hotCommentAdapter == null) {
            hotCommentAdapter = new DynamicHotCommentAdapter(cardListener);
        }
        holder1.hotCommentRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        holder1.hotCommentRecyclerView.setAdapter(hotCommentAdapter);
        hotCommentAdapter.updateHotComments(bean, position);

    }

    /**
     * Looks up every child view once per inflated row and stores itself as the row's plain tag,
     * which is what onBindViewHolder checks before binding.
     */
    public static class DynamicHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layout;

        public RoundImageView avatarImg;
        public FrameLayout onlineLayout;
        public ProcessedTextView nicknameText;
        public ProcessedTextView postTimeText;
        public MentionTextView contentText;
        public RecyclerView picRecyclerView;
        public ImageView likeIcon;
        public ProcessedTextView likeCountText;
        public ImageView commentIcon;
        public ProcessedTextView commentCountText;
        public ImageView followStatusIcon;
        public ImageView shareIcon;
        public ProcessedTextView shareCountText;

        public RecyclerView hotCommentRecyclerView;

        public DynamicHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.dynamic_layout);
            avatarImg = itemView.findViewById(R.id.dynamic_avatar_img);
            onlineLayout = itemView.findViewById(R.id.user_online);
            nicknameText = itemView.findViewById(R.id.dynamic_nickname);
            postTimeText = itemView.findViewById(R.id.dynamic_post_time);
            contentText = itemView.findViewById(R.id.dynamic_content);
            picRecyclerView = itemView.findViewById(R.id.dynamic_pic_recyclerview);
            likeIcon = itemView.findViewById(R.id.dynamic_likes);
            likeCountText = itemView.findViewById(R.id.likes_num);
            commentIcon = itemView.findViewById(R.id.dynamic_comment);
            commentCountText = itemView.findViewById(R.id.comment_num);
            followStatusIcon = itemView.findViewById(R.id.dynamic_follow_status);
            shareIcon = itemView.findViewById(R.id.dynamic_share);
            shareCountText = itemView.findViewById(R.id.dynamic_share_num);

            hotCommentRecyclerView = itemView.findViewById(R.id.dynamic_hot_comment_recyclerview);
            itemView.setTag(this);
        }
    }

}
