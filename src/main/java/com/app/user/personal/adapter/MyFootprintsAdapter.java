/*
 * Lists FriendInfo entries with avatar, name, gender, level, relative time and a follow button.
 * Each bind puts a fresh UserItem on the follow button, with verified true only when relation is
 * 1. A follow tap flips that flag and the icon at once and sends the request with a
 * FollowCallback. Failure flips them back through FollowToggleRunnable; success updates relation
 * in footprints so later binds agree. Avatar and row taps open the profile of the uid stored in
 * their tag.
 */
package com.app.user.personal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.BaseAnchorAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.context.AppState;
import app.letter.dispatch.DateFormatUtils;
import app.user.follow.FollowHelper;
import app.live.accountdecor.model.FriendInfo;
import app.recommend.model.UserItem;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyFootprintsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing rows; FollowCallback also hands this list to updateFollowState.
     */
    public List<FriendInfo> footprints = new ArrayList<FriendInfo>();
    public Activity activity;

    public MyFootprintsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Appends only entries the list does not already contain by equals, in incoming order; null
     * input is ignored and the view is not notified.
     */
    public void addFootprints(List<FriendInfo> footprints) {
        if (null != footprints) {
            for (FriendInfo friend : footprints) {
                if (!this.footprints.contains(friend)) {
                    this.footprints.add(friend);
                }
            }
        }
    }

    public void clearFootprints() {
        this.footprints.clear();
    }

    /**
     * Takes milliseconds and compares day of month only within the same year and month. Today
     * gives the 12-hour time and yesterday wraps that time in the yesterday string; anything else
     * gets the dotted date-time. E.g. now the 15th, entry the 14th: diffDay 1. On the 1st, the
     * previous month's last day falls to the full date, as does a later day this month (negative
     * diff).
     */
    public final String formatTime(long time) {
        Date date = new Date(time);
        Calendar nCalendar = Calendar.getInstance();
        Calendar tCalendar = Calendar.getInstance();
        tCalendar.setTime(date);
        int tDay = tCalendar.get(Calendar.DATE);
        int nDay = nCalendar.get(Calendar.DATE);
        int diffDay = nDay - tDay;
        // only dates of the current month count as today or yesterday
        if (nCalendar.get(Calendar.YEAR) != tCalendar.get(Calendar.YEAR)
                || nCalendar.get(Calendar.MONTH) != tCalendar.get(Calendar.MONTH)) {
            diffDay = -1;
        }
        String dateStr;
        if (diffDay == 0 || diffDay == 1) {
            dateStr = DateFormatUtils.timeFormat12.format(date);
            if (diffDay == 1) {
                dateStr = AppState.getApplication().getString(R.string.letter_chat_yesterday, dateStr);
            }
        } else {
            dateStr = DateFormatUtils.dottedDateTimeFormat.format(date);
        }
        return dateStr;
    }

    @Override
    public int getCount() {
        return footprints.size();
    }

    @Override
    public Object getItem(int position) {
        return footprints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the entry's hashCode, not its position.
        return footprints.get(position).hashCode();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;

        FriendInfo info = footprints.get(position);
        // Listeners are attached only when a row is inflated; recycled rows keep them and only
        // tags and content are rebound.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_footprints, parent, false);
            viewHolder.avatar = view.findViewById(R.id.footprints_img);
            viewHolder.avatar.setOnClickListener(this);
            viewHolder.nameView = view.findViewById(R.id.footprints_name);
            viewHolder.genderView = view.findViewById(R.id.footprints_gender);
            viewHolder.levelView = view.findViewById(R.id.footprints_level_image);
            viewHolder.followView = view.findViewById(R.id.footprints_follow);
            viewHolder.followView.setOnClickListener(this);
            viewHolder.dividerView = view.findViewById(R.id.footprints_divider);
            viewHolder.itemLayout = view.findViewById(R.id.footprints_item);
            viewHolder.itemLayout.setOnClickListener(this);
            viewHolder.timeView = view.findViewById(R.id.footprints_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled view without a holder tag, or a null entry, is returned as it is.
        if (viewHolder == null || info == null) {
            return view;
        }

        // The last row hides its divider.
        if (position == footprints.size() - 1) {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        viewHolder.avatar.loadImage(info.avatarUrl, R.drawable.default_icon);
        viewHolder.avatar.setVirefiedType(info.verified);
        // openProfile reads this uid tag on avatar taps.
        viewHolder.avatar.setTag(info.uid);

        // The user's own entry gets no follow button.
        if (TextUtils.equals(UserSession.getInstance().getUserId(), info.uid)) {
            viewHolder.followView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.followView.setVisibility(View.VISIBLE);
        }

        viewHolder.itemLayout.setTag(info.uid);
        viewHolder.nameView.setText(info.nickname);

        // timestamp is in seconds and formatTime expects milliseconds.
        viewHolder.timeView.setText(formatTime(info.timestamp * 1000L));
        UserUtils.setLevelViewSrc(viewHolder.levelView, (int) info.level);
        // A new UserItem per bind holds this row's follow state; onClick toggles it in place and
        // FollowCallback compares the result against it.
        UserItem item = new UserItem();

        item.verified = isFollowed(info.relation);
        item.uid = info.uid;
        viewHolder.followView.setTag(item);
        setFollowIcon(viewHolder.followView, item.verified);

        // "1" and "0" each pick their own icon; any other value hides the gender view.
        if (info.gender.equals("1")) {
            viewHolder.genderView.setVisibility(View.VISIBLE);
            viewHolder.genderView.setImageResource(R.drawable.male_red);
        } else if (info.gender.equals("0")) {
            viewHolder.genderView.setVisibility(View.VISIBLE);
            viewHolder.genderView.setImageResource(R.drawable.female_red);
        } else {
            viewHolder.genderView.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * A null view is ignored; true shows the following icon, false the follow icon.
     */
    public final void setFollowIcon(ImageView followView, boolean isChecked) {
        if (null == followView) {
            return;
        }
        if (isChecked) {
            followView.setImageResource(R.drawable.icon_list_following);
        } else {
            followView.setImageResource(R.drawable.follow);
        }
    }

    /**
     * Uses the tag's string form as the uid; both the avatar and the row carry the uid as their
     * tag.
     */
    public final void openProfile(View view) {
        if (null == view) {
            return;
        }
        Object obj = view.getTag();
        if (null == obj) {
            return;
        }
        String uid = obj.toString();
        BaseAnchorAct.openAnchorPageWithVideo(activity, uid, null, 0, true, -1);
    }

    /**
     * Sets relation on the first entry with the same uid, 1 for verified true and 0 otherwise,
     * then stops. It does not notify the view, so the change shows on the next bind.
     */
    public final void updateFollowState(List<FriendInfo> friends, UserItem item) {
        if (null == item) {
            return;
        }
        if (null == friends) {
            return;
        }
        for (FriendInfo info : friends) {
            if (null != info && TextUtils.equals(info.uid, item.uid)) {
                if (item.verified) {
                    info.relation = 1;
                } else {
                    info.relation = 0;
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }
        if (null == activity) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.footprints_follow) {
            // When not logged in, login starts and the icon stays unchanged.
            if (!UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(AppState.getApplication(), 2, 4);
                return;
            }
            Object obj = view.getTag();
            if (null == obj) {
                return;
            }
            if (obj instanceof UserItem) {
                UserItem item = (UserItem) obj;
                if (TextUtils.equals(UserSession.getInstance().getUserId(), item.uid)) {
                    return;
                }
                // The flag and icon flip before the request is sent; FollowCallback restores them
                // if it fails.
                item.verified = !item.verified;
                setFollowIcon((ImageView) view, item.verified);
                FollowHelper.requestFollowWithTip(item.uid, item.verified, item, new FollowCallback(this, item, view));
            }
        } else if (viewId == R.id.footprints_img) {
            openProfile(view);
        } else if (viewId == R.id.footprints_item) {
            openProfile(view);
        }
    }

    /**
     * Only relation 1 counts as followed.
     */
    public boolean isFollowed(int relation) {
        return relation == 1;
    }

    public static class ViewHolder {
        public RoundImageView avatar;
        public TextView nameView;
        public ImageView genderView;
        public TextView timeView;
        public ImageView levelView;
        public ImageView followView;
        public TextView dividerView;
        public RelativeLayout itemLayout;
    }
}
