/*
 * Binds a list of follow notices, one ConversationItem per row, into rows of avatar, name, gender,
 * age, level, elapsed time and a follow toggle. getView inflates or reuses a row and caches its
 * views in a NoticeFollowHolder, then bindView rewrites every field from the item's convInfo user.
 * Tapping the follow control calls followUser, which sends a follow request and, on success,
 * updates that user's followStatus and redraws the list so the toggle flips. The list contents,
 * the unreadHidden flag and the shared context and handler are the state that ties these steps
 * together.
 */
package com.app.dynamic.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.letter.data.UserInfo;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UIUtil;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import app.config.AppDiagnostics;
import app.context.AppState;
import app.util.helper.TimeUtils;
import app.family.data.ConversationItem;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class LetterNoticeFollowAdapter extends BaseAdapter {

    /**
     * Backing rows for getCount and bindView; setItems copies into this list rather than keeping
     * the caller's list.
     */
    public List<ConversationItem> items;
    public Context context;
    /**
     * Handler used by followUser to run the result of the follow request, including hiding the
     * loading view and updating the list.
     */
    public Handler handler;
    /**
     * When true, bindView hides every red dot regardless of an item's sort index; set through
     * refreshData.
     */
    public boolean unreadHidden = false;

    public void clearItems() {
        items.clear();
    }

    /**
     * Rows are recycled, so every view that one item may show is also hidden or reset for items
     * that lack the data; skipping an else branch would leak a previous row's state. Out-of-range
     * positions and null items leave the row as it was.
     */
    public final void bindView(NoticeFollowHolder holder, int position) {

        if (holder == null || position < 0 || position > items.size() - 1) {
            return;
        }
        final ConversationItem item = items.get(position);
        if (item == null) {
            return;
        }
        final UserInfo user = item.convInfo;
        holder.avatarImage.loadImage(user.icon, R.drawable.default_icon);
        holder.avatarImage.setVirefiedType(user.verifyType);
        holder.avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAnchorAct.openAnchorPageWithVideo(context, user.userId, null, 14, true, -1);
            }
        });

        // A row with a non-zero sort index counts as unread and shows a badge reading "1", unless
        // unread badges are hidden for the whole list.
        if (item.getSortIndex() != 0 && !unreadHidden) {
            holder.redDot.setVisibility(View.VISIBLE);
            holder.redDot.setText("1");
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        // names longer than 10 characters are shortened
        String nickName = user.userNickName == null ? "" : user.userNickName;
        // Writing the null-safe name back into the user means the title below formats an empty
        // string rather than null; e.g. a 13-character name is shown as its first 10 characters
        // followed by "...".
        user.userNickName = nickName;
        if (nickName.length() > 10) {
            holder.nameText.setText(user.userNickName.substring(0, 10) + "...");
        } else {
            holder.nameText.setText(user.userNickName);
        }
        String sex = "" + user.userSex;
        // A result of -1 means there is no gender icon; the gender and age container is hidden
        // only when that holds and the age is not positive, so either one alone keeps it visible.
        int resId = AccountInfo.getGenderIcon(sex, 3);
        if (resId != -1) {
            holder.genderIcon.setVisibility(View.VISIBLE);
            holder.genderIcon.setImageResource(resId);
        } else {
            holder.genderIcon.setVisibility(View.GONE);
        }
        if (user.age > 0) {
            holder.ageText.setText(user.age + "");
            holder.ageText.setVisibility(View.VISIBLE);
        } else {
            holder.ageText.setVisibility(View.GONE);
        }
        if (resId == -1 && user.age <= 0) {
            holder.genderAgeLayout.setVisibility(View.GONE);
        } else {
            holder.genderAgeLayout.setVisibility(View.VISIBLE);
            UIUtil.setGenderBackground(holder.genderAgeLayout, sex);
        }
        UserUtils.setLevelViewSrc(holder.levelText, user.level);
        // Text is cleared after the level source is set, so the level shows only what
        // setLevelViewSrc applies.
        holder.levelText.setText("");
        // followTime is in milliseconds; e.g. a follow made 90,000 ms ago gives 90 seconds for
        // formatElapsedSeconds.
        long elapsedSeconds = (System.currentTimeMillis() - user.followTime) / 1000;
        holder.timeText.setText(TimeUtils.formatElapsedSeconds(elapsedSeconds));
        // The same isRoomModeA check decides the request direction in followUser, so the icon
        // drawn here matches what a tap will send.
        if (AccountInfo.isRoomModeA(user.followStatus)) {
            holder.followIcon.setImageResource(R.drawable.ic_follow_gray);
            holder.followLayout.setBackgroundResource(R.drawable.shape_shots_gift_sent);
        } else {
            holder.followIcon.setImageResource(R.drawable.ic_unfollow_white);
            holder.followLayout.setBackgroundResource(R.drawable.bg_tab_indicator_moment);
        }

        holder.titleText.setText(AppState.getApplication().getString(R.string.letter_follow, user.userNickName));


        // One listener serves both the whole row and the follow control, branching on the clicked
        // view's id: the row opens the user's page, the follow control toggles following.
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.item_notice_layout) {
                    BaseAnchorAct.openAnchorPageWithVideo(context, user.userId, null, 14, true, -1);

                } else if (viewId == R.id.following_follow_ll) {
                    followUser(user);
                }
            }
        };

        holder.followLayout.setOnClickListener(onClickListener);
        holder.itemLayout.setTag(item);
        holder.itemLayout.setOnClickListener(onClickListener);
    }

    /**
     * Without a login the call starts the login flow and stops; the user's own row and a null user
     * are ignored. The loading view is shown only when the context is a BaseActivity, and both
     * callbacks hide it again.
     */
    public final void followUser(final UserInfo userInfo) {
        if (!UserSession.getInstance().isLoggedIn()) {
            LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(AppState.getApplication(), 2, 4);
            return;// jump to Login
        }
        if (userInfo == null || TextUtils.equals(UserSession.getInstance().getUserId(), userInfo.userId)) {
            return;
        }
        if (context != null && (context instanceof BaseActivity)) {
            ((BaseActivity) context).showLoading();
        }
        // The follow flag is the opposite of the current isRoomModeA state, so each tap asks for
        // the reverse of what the row shows.
        FollowHelper.requestFollowSimple(userInfo.userId, !AccountInfo.isRoomModeA(userInfo.followStatus), new ResponseCallback() {

            @Override
            public void onSuccess(Object obj, final boolean isFollow) {
                // Callback work is posted through the handler obtained for the context, so the
                // view changes and notifyDataSetChanged run there rather than on whatever thread
                // delivers the response.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null && (context instanceof BaseActivity)) {
                            ((BaseActivity) context).hideLoading();
                        }
                        // The status changes only when a response object arrives; mapRoomMode
                        // folds the returned follow result into the old status, and
                        // notifyDataSetChanged re-runs bindView to redraw the toggle.
                        if (obj != null) {
                            userInfo.followStatus = AccountInfo.mapRoomMode(userInfo.followStatus, isFollow);
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object obj, boolean isFollow) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null && (context instanceof BaseActivity)) {
                            ((BaseActivity) context).hideLoading();
                        }
                    }
                });
            }
        });

    }

    public LetterNoticeFollowAdapter(Context mContext) {
        context = mContext;
        items = new ArrayList<>();
        // The handler comes from the context given here; followUser posts to it, so it must be set
        // before any follow tap.
        handler = AppDiagnostics.getBaseHandlerForContext(mContext);
    }

    /**
     * Changing the unread flag only matters after a redraw, which this triggers for all rows.
     */
    public void refreshData(boolean unreadHidden) {
        this.unreadHidden = unreadHidden;
        notifyDataSetChanged();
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

    /**
     * A new row is inflated and its views cached in a holder stored as the view's tag; a recycled
     * convertView supplies that holder back, so the lookups run once per row view.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        NoticeFollowHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new NoticeFollowHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_notice_follow, null);
            holder.avatarImage = (RoundImageView) view.findViewById(R.id.item_notice_head_img);
            holder.redDot = (TextView) view.findViewById(R.id.img_red_dot);
            ImageView likeIcon = (ImageView) view.findViewById(R.id.item_notice_like);

            holder.genderAgeLayout = (RelativeLayout) view.findViewById(R.id.ll_gender_age);
            holder.genderIcon = (LowMemImageView) view.findViewById(R.id.item_notice_gender);
            holder.ageText = (TextView) view.findViewById(R.id.txt_age);

            holder.nameText = (TextView) view.findViewById(R.id.item_notice_name);
            holder.levelText = (TextView) view.findViewById(R.id.item_notice_level);
            holder.titleText = (TextView) view.findViewById(R.id.item_notice_title);
            holder.timeText = (TextView) view.findViewById(R.id.item_notice_time);
            holder.itemLayout = (FrameLayout) view.findViewById(R.id.item_notice_layout);
            LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.notice_name_container);
            holder.followLayout = (LinearLayout) view.findViewById(R.id.following_follow_ll);
            holder.followIcon = (ImageView) view.findViewById(R.id.following_follow);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NoticeFollowHolder) view.getTag();
        }
        bindView(holder, pos);
        return view;
    }

    /**
     * A null list leaves the current rows untouched. No redraw happens here, so callers need
     * notifyDataSetChanged or refreshData to show the new rows.
     */
    public void setItems(List<ConversationItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * Cache of one row's views, filled once in getView and rebound by bindView on every reuse.
     */
    public class NoticeFollowHolder {
        public RoundImageView avatarImage;
        public TextView redDot;
        public RelativeLayout genderAgeLayout;
        public LowMemImageView genderIcon;
        public TextView ageText;
        public TextView nameText;
        public TextView levelText;
        public TextView timeText;
        public TextView titleText;
        public FrameLayout itemLayout;
        public LinearLayout followLayout;
        public ImageView followIcon;
    }
}
