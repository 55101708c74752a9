/*
 * Fills a BaseAdapter-backed list with comment, reply and like notices, one FeedNoticeBo per row.
 * getView inflates or recycles a row and hands its cached views to bindItem. bindItem fills
 * avatar, name, gender, level, cover and time, picks the play and replay markers from the feed
 * type, and sets the like icon, tag and title through updateTypeVisibility and bindTitle. Items
 * arrive through appendData and are dropped by clear, and rows read them by position from mList.
 * Taps on the row body and on comment or reply text go to onItemClick, which does nothing here and
 * is left for subclasses to override.
 */
package com.cmcm.dynamic.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.FeedNoticeBo;
import com.cmcm.dynamic.view.custom.NoticeTagLayout;
import com.cmcm.dynamic.view.utils.TimeUtil;
import com.cmcm.dynamic.view.utils.ViewUtils;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;
import com.cmcm.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class LetterNoticeCommentLikeAdapter extends BaseAdapter implements OnClickListener{
	public Context mContext;
	/**
	 * Backing list for the rows. appendData and clear change it without notifying, so the list
	 * only redraws after notifyDataSetChanged is called.
	 */
	public List<FeedNoticeBo> mList;		

	public LetterNoticeCommentLikeAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<FeedNoticeBo>();
	}

	public void clear(){
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		CommentLikeHolder holder = null;
		View convert = convertView;

		if (convert == null) {
			holder = new CommentLikeHolder();
			convert = LayoutInflater
					.from(mContext)
					.inflate(R.layout.item_notice_comment_or_like,
							null);
			holder.headImg = (RoundImageView) convert.findViewById(R.id.item_notice_head_img);
			holder.img = (RoundRectImageView) convert.findViewById(R.id.item_notice_cover);
			holder.likeIcon = (ImageView) convert.findViewById(R.id.item_notice_like);
			holder.replayTv = (TextView) convert.findViewById(R.id.item_notice_replay);
			holder.playIcon = (ImageView) convert.findViewById(R.id.item_notice_play);
			holder.genderIcon = (ImageView) convert.findViewById(R.id.item_notice_gender);
			holder.nameTv = (TextView) convert.findViewById(R.id.item_notice_name);
			holder.levelTv = (TextView) convert.findViewById(R.id.item_notice_level);
			holder.titleTv = (TextView) convert.findViewById(R.id.item_notice_title);
			holder.timeTv = (TextView) convert.findViewById(R.id.item_notice_time);
			holder.root = (FrameLayout) convert.findViewById(R.id.item_notice_layout);
			holder.tagLayout = (NoticeTagLayout) convert.findViewById(R.id.item_notice_layout_tag);
			holder.nameContainer = (LinearLayout)convert.findViewById(R.id.notice_name_container);
			holder.userLayout = convert.findViewById(R.id.layout_notice_user);
			holder.contentLayout = convert.findViewById(R.id.layout_notice_content);

			convert.setTag(holder);
		} else {
			holder = (CommentLikeHolder) convert.getTag();
		}
		bindItem(holder, pos);
		return convert;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.item_notice_layout) {
			final FeedNoticeBo bo = (FeedNoticeBo) v.getTag();
			onItemClick(bo);
		}
	}

	/**
	 * 子类实现
	 */
	public void onItemClick(FeedNoticeBo bo){

	}

	/**
	 * A null list is ignored. Entries are not deduplicated, so appending the same page twice shows
	 * its notices twice.
	 */
	public void appendData(List<FeedNoticeBo> list){
		if(null != list){
			mList.addAll(list);
		}
	}

	/**
	 * A null holder, an out-of-range position or a null entry leaves the row untouched. For
	 * example, with three items pos 3 fails because 3 > 2, and the method returns early.
	 */
	public final void bindItem(CommentLikeHolder holder, int pos) {
		if (holder == null) {
			return;
		}
		if (pos < 0 || pos > (mList.size() - 1)) {
			return;
		}
		final FeedNoticeBo bo = mList.get(pos);
		if (bo == null) {
			return;
		}
        String feedType = bo.getFeedType();
        final String actionType = bo.getActionType();
		holder.headImg.loadImage(bo.getFromUser().headImg, R.drawable.default_icon);
		holder.headImg.setVirefiedType(bo.getFromUser().verified);
		// Both the avatar and the name container open the sender's user page through the chat
		// interface with the same arguments.
		holder.headImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatSDKUtil.getInstance().getChatInterface().openUserPage(getContext(LetterNoticeCommentLikeAdapter.this), bo.getFromUser().uId, 14, true);
			}
		});
		holder.nameTv.setText(bo.getFromUser().nickName);
		int gender = AccountInfo.getGenderIcon("" + bo.getFromUser().gender, 4);
		if(gender != -1){
			holder.genderIcon.setVisibility(View.VISIBLE);
			holder.genderIcon.setImageResource(gender);
		}else{
			holder.genderIcon.setVisibility(View.GONE);
		}
		// The level is drawn as a bitmap background from UserUtils.createMessageIcon, and the text
		// is cleared so no text from a recycled row shows over it.
		holder.levelTv.setBackground(new BitmapDrawable(UserUtils.createMessageIcon(bo.getFromUser().level)));
		holder.levelTv.setText("");
		holder.tagLayout.setData(bo);
		holder.img.displayImage(bo.getContent().mCoverImg,R.drawable.bg_ins_img);
		holder.timeTv.setText(TimeUtil.format(bo.getTime()));
        // The notice is tagged on the root so the adapter-wide onClick can recover which item was
        // tapped.
        holder.root.setTag(bo);
		holder.root.setOnClickListener(LetterNoticeCommentLikeAdapter.this);
		holder.nameContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatSDKUtil.getInstance().getChatInterface().openUserPage(getContext(LetterNoticeCommentLikeAdapter.this), bo.getFromUser().uId, 14, true);
			}
		});
		// Rows are recycled, so listeners and clickability that bindActionListeners set for an
		// earlier short-video row are cleared first. Only short-video rows set them again below.
		holder.userLayout.setOnClickListener(null);
		holder.img.setOnClickListener(null);
		holder.contentLayout.setOnClickListener(null);
		holder.contentLayout.setClickable(false);
        // 0: image, 1: video, 2: replay, 3: short video; -1: unknown type
        int action = -1;
        // An unlisted feedType keeps action at -1. The second switch then matches no case, and the
        // play, replay, tag, like and title views keep whatever visibility the recycled row last
        // had.
        switch (feedType){
            case "VIDEO":
                action = 1;
                break;
            case "REPLAY":
                action = 2;
                break;
            case "IMG":
                action = 0;
                break;
			case "SHORT_VIDEO":
				action = 3;
				break;
        }
        // Video and short video show the play icon, replay shows the replay label, and images show
        // neither. Every matched type then sets the like, tag and title views from the action
        // type.
        switch (action){
			// Short video is the only type that also gets the content, user and cover listeners.
			case 3: {
				holder.playIcon.setVisibility(View.VISIBLE);
				holder.replayTv.setVisibility(View.GONE);
				updateTypeVisibility(holder,bo,actionType);
				bindActionListeners(holder,bo);
				break;
			}
            case 2: {
                holder.playIcon.setVisibility(View.GONE);
                holder.replayTv.setVisibility(View.VISIBLE);
				updateTypeVisibility(holder,bo,actionType);
                break;
            }
            case 1: {
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.replayTv.setVisibility(View.GONE);
				updateTypeVisibility(holder,bo,actionType);
				break;
            }
            case 0:{
                holder.playIcon.setVisibility(View.GONE);
                holder.replayTv.setVisibility(View.GONE);
				updateTypeVisibility(holder,bo,actionType);
                break;
            }
        }
	}

    /**
     * The content area gets a listener only when the action is not a like. The user area opens the
     * sender's page with false as the last argument, where the avatar and name listeners pass
     * true.
     */
    public final void bindActionListeners(final CommentLikeHolder holder,final FeedNoticeBo bo) {
        if(!bo.getActionType().equalsIgnoreCase("LIKE")){
            holder.contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					VideoDataInfo info = new VideoDataInfo("");
					info.proxy.access_vid(bo.getFeedId(), 2);

                    Intent intent = new Intent();
                }
            });
        }
        holder.userLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    ChatSDKUtil.getInstance().getChatInterface().openUserPage(getContext(LetterNoticeCommentLikeAdapter.this), bo.getFromUser().uId, 14, false);
            }
        });
        holder.img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Matches the action type case-insensitively. LIKE shows only the like icon, COMMENT shows the
     * tag and the plain comment text, and REPLY shows the tag and the @-prefixed title from
     * bindTitle. Any other value, including null, matches no branch and changes nothing.
     */
    public final void updateTypeVisibility(CommentLikeHolder typeHolder,final FeedNoticeBo typeBo,String typeActionType) {
        if("LIKE".equalsIgnoreCase(typeActionType)){
            typeHolder.tagLayout.setVisibility(View.GONE);
            typeHolder.likeIcon.setVisibility(View.VISIBLE);
            typeHolder.titleTv.setVisibility(View.GONE);
        }else if("COMMENT".equalsIgnoreCase(typeActionType)){
            typeHolder.tagLayout.setVisibility(View.VISIBLE);
            typeHolder.likeIcon.setVisibility(View.GONE);
            typeHolder.titleTv.setVisibility(View.VISIBLE);
            typeHolder.titleTv.setText(typeBo.getCommentContent());
            // Title taps go to onItemClick the same way a row tap does. The listener is set again
            // on every bind, replacing the one from the row's previous item.
            typeHolder.titleTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(typeBo);
                }
            });
        }else if("REPLY".equalsIgnoreCase(typeActionType)){
			typeHolder.tagLayout.setVisibility(View.VISIBLE);
			typeHolder.likeIcon.setVisibility(View.GONE);
			typeHolder.titleTv.setVisibility(View.VISIBLE);
			bindTitle(typeHolder, typeBo);
		}
    }

	/**
	 * Builds the reply text as target, a space, then the comment. target is "@" plus the
	 * main_bottom_me string when the replied-to uid equals the logged-in uid, and "@" plus the
	 * parent nickname otherwise.
	 */
	public final void bindTitle(CommentLikeHolder holder,final FeedNoticeBo bo) {
		String target ;
		if(AccountManager.getInstance().getUid().equals(bo.getParentUid())){
			target = "@"+ mContext.getString(R.string.main_bottom_me) ;
		} else{
			target = "@"+bo.getParentNickname();
		}
		// Example: parent nickname Ann and comment hi give "@Ann hi". target has length 4, so both
		// spans cover indexes 0 to 4, which is just "@Ann".
		String comment = target +" "+bo.getCommentContent();
		SpannableString span = new SpannableString(comment);
		span.setSpan(new ViewUtils.Clickable(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the @ part does nothing when it names the logged-in account; for any
				// other target it opens the replied-to user's page.
				if (AccountManager.getInstance().getUid().equals(bo.getParentUid())) {
					return;
				}
				ChatSDKUtil.getInstance().getChatInterface().openUserPage(getContext(LetterNoticeCommentLikeAdapter.this), bo.getParentUid(), 14, true);
			}
		}), 0, target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 0, target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.titleTv.setText(span);
		holder.titleTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(bo);
			}
		});
		// LinkMovementMethod is what lets the click span set above receive taps on the TextView.
		holder.titleTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Holds the views of one row, found once at inflation and kept as the row's tag so recycled
	 * rows skip the lookups.
	 */
	class CommentLikeHolder {
		public RoundImageView headImg;
		public RoundRectImageView img;
		public ImageView likeIcon;
		public ImageView playIcon;
		public ImageView genderIcon;
		public TextView replayTv;
		public TextView nameTv;
		public TextView levelTv;
		public TextView titleTv;
		public TextView timeTv;
		public FrameLayout root;
		public NoticeTagLayout tagLayout;
		public LinearLayout nameContainer;
		public View userLayout;
		public View contentLayout;

		public CommentLikeHolder() {}
	}

	/**
	 * Static accessor that the anonymous listeners use to reach the adapter's context when opening
	 * a user page.
	 */
	public static Context getContext(LetterNoticeCommentLikeAdapter adapter) {
		return adapter.mContext;
	}
}
