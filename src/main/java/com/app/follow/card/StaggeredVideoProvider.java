/*
 * Binds one feed card, with a cover sized as one of two columns across the screen, the author's
 * avatar and name, follow and like state, and the post text. The cover source falls back from
 * animated cover to static cover to first thumbnail to a bundled drawable. Only the thumbnail case
 * shows the icon that opens the post's pictures in the image viewer. Follow and like taps reach
 * the user listener with the adapter position, content taps reach the item listener, and author
 * and mention taps pass a uid to onTag.
 */
package com.app.follow.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.DynamicType;
import com.app.follow.bean.DynamicAtBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.app.follow.bean.PicInfo;
import com.app.follow.bean.ThumbnilInfo;
import com.app.follow.bean.UserInfo;
import com.app.follow.bean.VideoInfo;
import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.MentionTextView;
import com.app.view.ProcessedTextView;

import app.net.callback.DensityUtil;
import app.recycler.binder.ItemClickListener;
import app.recycler.binder.ItemViewBinder;
import feed.events.MomentActionListener;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class StaggeredVideoProvider extends ItemViewBinder<DynamicBean,StaggeredVideoProvider.ViewHolder>
{
    private MomentActionListener userListener;
    /**
     * Supplies the dimension resources for sizing and is the context passed to the image viewer.
     */
    private Context context;
    private ItemClickListener itemListener;

    /**
     * Shared by every card and reused on each viewer launch: it is cleared and refilled each time,
     * and it is created as an ArrayList, which the cast at the launch call relies on.
     */
    private List<String> imageUrls;

    public StaggeredVideoProvider(Context context)
    {
        this.context = context;
    }

    @Override
    public void bind(@NonNull ViewHolder viewHolder, @NonNull final DynamicBean info)
    {
        //计算图片大小
        int width = (DensityUtil.getScreenWidth() - (int)context.getResources().getDimension(R.dimen.margin_9)*3)/2;
        // Width takes three margins from the screen and halves the rest. Height takes two margins,
        // halves the rest, then scales by 8/5 in integer steps. For example, a 1080-pixel screen
        // and 27-pixel margin give width (1080-81)/2 = 499, and height 1026/2 = 513, times 8 =
        // 4104, divided by 5 = 820.
        int height = (DensityUtil.getScreenWidth() - (int)context.getResources().getDimension(R.dimen.margin_9)*2)/2*8/5;

        ConstraintLayout.LayoutParams oldParam = (ConstraintLayout.LayoutParams)viewHolder.coverImage.getLayoutParams();
        // Copying the old params keeps the cover's constraints while only its width and height
        // change.
        ConstraintLayout.LayoutParams newParam = new ConstraintLayout.LayoutParams(oldParam);
        newParam.width = width;
        newParam.height = height;
        viewHolder.coverImage.setLayoutParams(newParam);

        //默认隐藏角标
        viewHolder.imageShowIcon.setVisibility(View.GONE);

        final DynamicContentBean content = info.getContent();
        if(content == null)
        {
            // A post without content keeps its slot as INVISIBLE rather than GONE and skips the
            // rest of binding; the cover size set above still applies. The next bind with content
            // makes the card visible again.
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.itemView.setVisibility(View.VISIBLE);

        final VideoInfo videoInfo = content.getVideo();
        final List<ThumbnilInfo> thinfo = content.getThumbnail();

        //加载封面
        if(videoInfo != null && !TextUtils.isEmpty(videoInfo.getAnimated_cover_url()))
        {
            viewHolder.coverImage.displayImage(videoInfo.getAnimated_cover_url(),0);
        }else if(videoInfo != null && !TextUtils.isEmpty(videoInfo.getCover_url()))
        {
            viewHolder.coverImage.displayImage(videoInfo.getCover_url(),0);
        }else if(thinfo != null && thinfo.size()>0)
        {
            // Only a thumbnail cover reveals the picture icon, but the icon's handler opens
            // content.getPic(), not the thumbnail list.
            viewHolder.imageShowIcon.setVisibility(View.VISIBLE);
            viewHolder.coverImage.displayImage(thinfo.get(0).getPic_url(),0);
        }else
        {
            viewHolder.coverImage.displayImage(R.drawable.video_dynamic_bg);
        }

        int rad = (int)context.getResources().getDimension(R.dimen.radius_6);
        viewHolder.coverImage.setRadius(rad,rad,0,0);

        //点赞状态
        viewHolder.likeStatus.setSelected(info.getIs_liked() == 1);
        // The like icon is selected only when is_liked is exactly 1; the count goes through
        // Long.valueOf and then CommonsSDK.formatCount.
        viewHolder.likesCountText.setText(CommonsSDK.formatCount(Long.valueOf(info.getLike_count())));

        final UserInfo user = info.getUser();
        //加载头像和昵称
        if(user != null)
        {
            viewHolder.avatarImage.loadImage(user.getFace(),R.drawable.default_icon);
            viewHolder.nicknameText.setText(user.getNickname());
        }

        // The follow button is hidden when there is no author, when is_follow is 1, or when the
        // author's uid equals the current account's uid; otherwise it shows unselected.
        if(user == null || user.getIs_follow() == 1 || user.getUid().equals(UserSession.getInstance().getCurrentAccount().uid))
        {
            viewHolder.followStatus.setVisibility(View.GONE);
        }else
        {
            viewHolder.followStatus.setVisibility(View.VISIBLE);
            viewHolder.followStatus.setSelected(false);
        }

        // TEXT posts use textOnlyContent and all other types use contentText, each given 2 as
        // setEllipsizeText's second argument. The unused view is hidden so a recycled card never
        // shows both.
        if(info.getType() == DynamicType.TEXT.getVal())
        {
            viewHolder.textOnlyContent.setEllipsizeText(content.getText(),2);
            viewHolder.textOnlyContent.setVisibility(View.VISIBLE);
            viewHolder.contentText.setVisibility(View.GONE);
        }else
        {
            viewHolder.textOnlyContent.setVisibility(View.GONE);
            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.contentText.setEllipsizeText(content.getText(),2);
        }

        // This listener replaces the ones set in the constructor on both the nickname and the
        // avatar. Their taps go to onTag with the author's uid, not to ViewHolder.onClick.
        View.OnClickListener authorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userListener != null && user != null) {
                    userListener.onTag(user.getUid());
                }
            }
        };
        viewHolder.nicknameText.setOnClickListener(authorClickListener);
        viewHolder.avatarImage.setOnClickListener(authorClickListener);

        viewHolder.contentText.setNickNameClickListener(new MentionTextView.NickNameClickListener() {
            @Override
            public void onNickNameClick(String obj) {
                // A tapped mention is looked up in the post's at-map, and the mapped user id goes
                // to onTag; unmapped text or a null entry does nothing.
                if (info.getmAtMap() != null && info.getmAtMap().containsKey(obj)) {
                    DynamicAtBean dynamicAtBean = info.getmAtMap().get(obj);
                    if (dynamicAtBean != null) {
                        userListener.onTag(dynamicAtBean.getUser_id());
                    }
                }
            }

            @Override
            public boolean isMySelf(String obj) {
                // No mention on this card is treated as the signed-in user.
                return false;
            }
        });

        viewHolder.textOnlyContent.setNickNameClickListener(new MentionTextView.NickNameClickListener() {
            @Override
            public void onNickNameClick(String obj) {
                if (info.getmAtMap() != null && info.getmAtMap().containsKey(obj)) {
                    DynamicAtBean dynamicAtBean = info.getmAtMap().get(obj);
                    if (dynamicAtBean != null) {
                        userListener.onTag(dynamicAtBean.getUser_id());
                    }
                }
            }

            @Override
            public boolean isMySelf(String obj) {
                return false;
            }
        });

        //打开大图
        viewHolder.imageShowIcon.setOnClickListener(new View.OnClickListener() {
            // This replaces the holder's own listener on the icon, so its taps open the viewer
            // instead of reaching onClick.
            @Override
            public void onClick(View v) {
                List<PicInfo> picInfos = content.getPic();
                // Nothing opens when the post has no pictures. Otherwise every picture URL is
                // copied in order and the viewer starts at index 0.
                if(picInfos == null || picInfos.size() == 0) return;

                if(imageUrls == null)
                {
                    imageUrls = new ArrayList<String>();
                }
                imageUrls.clear();

                for(int i=0;i < content.getPic().size();i++)
                {
                    imageUrls.add(content.getPic().get(i).getPic_url());
                }

                LinkliveSDK.getInstance().getCalvaTraInterface().launchShowImageActivity(context,
                        (ArrayList<String>) imageUrls, 0);
            }
        });
    }

    @NonNull
    @Override
    public StaggeredVideoProvider.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater,
                                                                 @NonNull ViewGroup viewGroup)
    {
        View view = layoutInflater.inflate(R.layout.staggered_video_item,viewGroup,false);
        return new StaggeredVideoProvider.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        //封面
        public FrescoImageWarpper coverImage;
        //头像
        public RoundImageView avatarImage;
        //昵称
        public ProcessedTextView nicknameText;

        //内容
        public MentionTextView contentText;

        //纯文本内容
        private MentionTextView textOnlyContent;

        //关注状态
        public ImageView followStatus;

        //点赞数量
        public ProcessedTextView likesCountText;
        //点赞状态
        public ImageView likeStatus;

        //显示图片
        public ImageView imageShowIcon;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            coverImage = itemView.findViewById(R.id.staggere_video_cover);
            avatarImage = itemView.findViewById(R.id.dynamic_avatar_img);
            nicknameText = itemView.findViewById(R.id.user_nickname);
            contentText = itemView.findViewById(R.id.dynamic_content);
            followStatus = itemView.findViewById(R.id.dynamic_follow_status);
            likesCountText = itemView.findViewById(R.id.likes_num);
            likeStatus = itemView.findViewById(R.id.likes_status);
            textOnlyContent = itemView.findViewById(R.id.only_text_content);
            // After bind, only the follow, like, like-count and two text-view registrations made
            // here still lead to onClick.
            textOnlyContent.setOnClickListener(this);
            contentText.setOnClickListener(this);

            imageShowIcon = itemView.findViewById(R.id.dynamic_img_show);
            imageShowIcon.setOnClickListener(this);

            avatarImage.setOnClickListener(this);
            nicknameText.setOnClickListener(this);
            likesCountText.setOnClickListener(this);
            likeStatus.setOnClickListener(this);
            followStatus.setOnClickListener(this);

            itemView.setTag(this);
        }

        @Override
        public void onClick(View view)
        {
            int pos = getAdapterPosition();
            // Follow taps report the adapter position through onDelete, and taps on either the
            // like icon or its count go to onLike.
            if(view == followStatus)
            {
                userListener.onDelete(pos);
            }else if(view == likeStatus || view == likesCountText)
            {
                userListener.onLike(pos);
            }else if(view == contentText || view == textOnlyContent)
            {
                // Taps on either text view report contentText as the clicked view, so the item
                // listener cannot tell the two apart; with no item listener set, the tap is
                // ignored.
                if(itemListener != null)
                {
                    itemListener.onItemClick(contentText,pos);
                }
            }
        }
    }

    /**
     * The holders and the handlers built in bind read this field at tap time, so setting it later
     * still reaches cards that are already bound.
     */
    public void setUserListener(MomentActionListener userListener)
    {
        this.userListener = userListener;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
