/*
 * Fills a ListView with notifications about likes, comments and replies on feed posts. getView
 * creates or reuses a NoticeHolder kept in the row's tag and hands it to bindView. bindView fills
 * the user header and cover, then branches twice: on the feed type for the play icon and replay
 * label, and, in bindContent, on the notification type for the like icon or the comment or reply
 * text. Short videos also get tap targets that open the player or the author page. A tap on the
 * row itself comes back to onClick, which opens the post detail for the FeedItem stored in the
 * row's tag.
 */
package com.app.dynamic.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dynamic.feed.detail.model.FeedItem;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.activity.DynamicDetailActivity;
import com.app.dynamic.view.widget.NoticeTagLayout;
import com.app.dynamic.view.widget.ViewUtils;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import app.user.session.UserSession;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import app.util.helper.TimeUtils;
import com.app.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class LetterNoticeCommentLikeAdapter extends BaseAdapter implements View.OnClickListener {

	public Context context;

	/**
	 * addItems and clear change this list without notifying the view, so the caller calls
	 * notifyDataSetChanged afterwards.
	 */
	public List<FeedItem> items;

	public LetterNoticeCommentLikeAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}

	public void addItems(List<FeedItem> items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeHolder holder;
		// A new row looks up every child once and caches them in the tag. A recycled row reuses
		// that holder, so bindView must reset anything a previous item set.
		if (convertView == null) {
			holder = new NoticeHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_comment_or_like, null);
			holder.avatar = convertView.findViewById(R.id.item_notice_head_img);
			holder.cover = convertView.findViewById(R.id.item_notice_cover);
			holder.likeIcon = convertView.findViewById(R.id.item_notice_like);
			holder.replayText = convertView.findViewById(R.id.item_notice_replay);
			holder.playIcon = convertView.findViewById(R.id.item_notice_play);
			holder.genderIcon = convertView.findViewById(R.id.item_notice_gender);
			holder.nameText = convertView.findViewById(R.id.item_notice_name);
			holder.levelText = convertView.findViewById(R.id.item_notice_level);
			holder.titleText = convertView.findViewById(R.id.item_notice_title);
			holder.timeText = convertView.findViewById(R.id.item_notice_time);
			holder.layout = convertView.findViewById(R.id.item_notice_layout);
			holder.tagLayout = convertView.findViewById(R.id.item_notice_layout_tag);
			holder.nameContainer = convertView.findViewById(R.id.notice_name_container);
			holder.userView = convertView.findViewById(R.id.layout_notice_user);
			holder.contentView = convertView.findViewById(R.id.layout_notice_content);
			convertView.setTag(holder);
		} else {
			holder = (NoticeHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	public final void bindView(NoticeHolder holder, int position) {
		// An out-of-range position, a missing holder or a null item leaves the row as it was.
		if (holder == null || position < 0 || position > items.size() - 1) {
			return;
		}
		final FeedItem item = items.get(position);
		if (item == null) {
			return;
		}
		// The feed type says what kind of post this is (IMG, VIDEO, SHORT_VIDEO or REPLAY). The
		// notification type says what happened (LIKE, COMMENT or REPLY).
		String type = item.getFeedType();
		final String notifyType = item.getType();

		holder.avatar.loadImage(item.getUser().avatar, R.drawable.default_icon);
		holder.avatar.setVirefiedType(item.getUser().verified);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseAnchorAct.openAnchorPageWithVideo(context, item.getUser().uid, null, 14, true, -1);
			}
		});
		holder.nameText.setText(item.getUser().nickname);
		int resId = AccountInfo.getGenderIcon(item.getUser().sex + "", 4);
		// A result of -1 gives no icon, so the view is hidden rather than left showing a recycled
		// row's icon.
		if (resId != -1) {
			holder.genderIcon.setVisibility(View.VISIBLE);
			holder.genderIcon.setImageResource(resId);
		} else {
			holder.genderIcon.setVisibility(View.GONE);
		}
		UserUtils.setLevelViewSrc(holder.levelText, item.getUser().level);
		holder.levelText.setText("");
		holder.tagLayout.setData(item);
		holder.cover.displayImage(item.getMedia().cover, R.drawable.bg_ins_img);
		holder.timeText.setText(TimeUtils.formatElapsedSeconds(item.getTime()));
		// The item is stored in the layout's tag so this adapter's single onClick can find it
		// without a listener per row.
		holder.layout.setTag(item);
		holder.layout.setOnClickListener(this);
		holder.nameContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseAnchorAct.openAnchorPageWithVideo(context, item.getUser().uid, null, 14, true, -1);
			}
		});
		// Listeners that only short videos set are cleared first, so a recycled row that last
		// showed a short video does not keep them for another type.
		holder.userView.setOnClickListener(null);
		holder.cover.setOnClickListener(null);
		holder.contentView.setOnClickListener(null);
		// A null listener still leaves the view clickable; taps must reach the row as on a new row.
		holder.contentView.setClickable(false);
		// A feed type other than these four skips the play icon, replay label and content setup.
		switch (type) {
		case "IMG":
			holder.playIcon.setVisibility(View.GONE);
			holder.replayText.setVisibility(View.GONE);
			bindContent(holder, item, notifyType);
			break;
		case "VIDEO":
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.replayText.setVisibility(View.GONE);
			bindContent(holder, item, notifyType);
			break;
		case "SHORT_VIDEO":
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.replayText.setVisibility(View.GONE);
			bindContent(holder, item, notifyType);
			bindVideoActions(holder, item);
			break;
		case "REPLAY":
			holder.playIcon.setVisibility(View.GONE);
			holder.replayText.setVisibility(View.VISIBLE);
			bindContent(holder, item, notifyType);
			break;
		}
	}

	/**
	 * The notification type is matched ignoring case. LIKE shows the like icon and hides the tag
	 * layout and the text. COMMENT shows the content text with the tag layout. REPLY builds the
	 * text in bindReply. Any other value leaves these views unchanged.
	 */
	public final void bindContent(NoticeHolder holder, final FeedItem item, String notifyType) {
		if ("LIKE".equalsIgnoreCase(notifyType)) {
			holder.tagLayout.setVisibility(View.GONE);
			holder.likeIcon.setVisibility(View.VISIBLE);
			holder.titleText.setVisibility(View.GONE);
		} else if ("COMMENT".equalsIgnoreCase(notifyType)) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.likeIcon.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.titleText.setText(item.getContent());
			holder.titleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetail(item);
				}
			});
		} else if ("REPLY".equalsIgnoreCase(notifyType)) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.likeIcon.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.VISIBLE);
			bindReply(holder, item);
		}
	}

	public final void bindReply(NoticeHolder holder, final FeedItem item) {
		// the "@name" prefix opens the replied user's page unless it is the current user
		String name;
		if (UserSession.getInstance().getUserId().equals(item.getParentUid())) {
			name = "@" + context.getString(R.string.main_bottom_me);
		} else {
			name = "@" + item.getParentNickname();
		}
		// Example: a three-letter parent nickname and the content "hi" give a seven-character
		// text. Both spans cover indexes 0 to 4, the "@" and the nickname, so only that prefix
		// turns blue and reacts to taps.
		String text = name + " " + item.getContent();
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new ViewUtils.Clickable(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserSession.getInstance().getUserId().equals(item.getParentUid())) {
					return;
				}
				BaseAnchorAct.openAnchorPageWithVideo(context, item.getParentUid(), null, 14, true, -1);
			}
		}), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.titleText.setText(ss);
		// Like the COMMENT case, this listener opens the post detail.
		holder.titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail(item);
			}
		});
		// The movement method routes taps inside the text to spans such as the one set on the
		// prefix.
		holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public final void bindVideoActions(final NoticeHolder holder, final FeedItem item) {
		// Liked short videos get no content listener, so the content view stays non-clickable and
		// taps reach the row, which opens the detail. Other notifications open the player from the
		// content area.
		if (!item.getType().equalsIgnoreCase("LIKE")) {
			holder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both player launches build a VideoDataInfo keyed by the feed id and pass the
					// cover's drawing cache. The content path also puts extra_dynamic_comment_like
					// in the intent and passes different numeric arguments from the cover path.
					VideoDataInfo dataInfo = new VideoDataInfo("");
					dataInfo.proxy.access_vid(item.getFeedId(), 2);
					Intent intent = new Intent();
					intent.putExtra("extra_dynamic_comment_like", 1);
					LiveVideoPlayerFragment.startVideoFromIntentSimple(context, intent, dataInfo, null, holder.cover.getDrawingCache(), 22, "32");
				}
			});
		}
		holder.userView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseAnchorAct.openAnchorPageWithVideo(context, item.getUser().uid, null, 14, false, -1);
			}
		});
		holder.cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoDataInfo dataInfo = new VideoDataInfo("");
				dataInfo.proxy.access_vid(item.getFeedId(), 2);
				LiveVideoPlayerFragment.startVideoFromIntentSimple(context, new Intent(), dataInfo, null, holder.cover.getDrawingCache(), 32, "32");
			}
		});
	}

	public void openDetail(FeedItem item) {
		// Maps the feed type string to a FeedBO.FeedType. An unmatched string passes a null type
		// to DynamicDetailActivity.startById.
		FeedBO.FeedType type = item.getFeedType().equals("IMG") ? FeedBO.FeedType.INS_IMAGE :
				(item.getFeedType().equals("VIDEO") ? FeedBO.FeedType.INS_VIDEO :
						(item.getFeedType().equals("REPLAY") ? FeedBO.FeedType.REPLAY :
								(item.getFeedType().equals("SHORT_VIDEO") ? FeedBO.FeedType.SHORT_VIDEO : null)));
		DynamicDetailActivity.startById(context, item.getFeedId(), item.getFeedUid(), item.getMedia().videoId, type);
	}

	/**
	 * Only the row layout registers this adapter as its listener, and bindView stores the FeedItem
	 * read here in that layout's tag.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_notice_layout) {
			openDetail((FeedItem) v.getTag());
		}
	}

	/**
	 * One holder per inflated row, stored by getView as the row view's tag.
	 */
	public class NoticeHolder {

		public RoundImageView avatar;

		public RoundRectImageView cover;

		public ImageView likeIcon, playIcon;

		public TextView replayText;

		public ImageView genderIcon;

		public TextView nameText;

		public TextView levelText;

		public TextView titleText;

		public TextView timeText;

		public FrameLayout layout;

		public NoticeTagLayout tagLayout;

		public LinearLayout nameContainer;

		public View userView, contentView;
	}
}
