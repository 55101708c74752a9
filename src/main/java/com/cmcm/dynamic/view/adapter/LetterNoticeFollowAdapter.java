/*
 * Lists follow notices, one MsgBO per row, each showing the follower's UserInfo with an unread
 * dot, gender and age badge, level, elapsed time and a follow button. getView inflates or recycles
 * a row and calls bindItem, which fills the cached views. bindItem also installs one shared click
 * listener that opens the follower's page from the row body or toggles following from the button.
 * toggleFollow checks login and identity and shows a loading dialog when the context is a
 * BaseActivity. It then hands the request to FollowCommonManager with a FollowStateCallback built
 * from this adapter and the user.
 */
package com.cmcm.dynamic.view.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

import app.follow.notice.callback.impl.FollowStateCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.dynamic.view.utils.TimeUtil;
import com.cmcm.dynamic.view.utils.UIUtil;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.view.BO.MsgBO;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.UserUtils;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class LetterNoticeFollowAdapter extends BaseAdapter {

    public Context mContext;
    public List<MsgBO> mList;
    public Handler mHandler;


    /**
     * Both branches call notifyDataSetChanged, so isMustRefresh does not change the outcome.
     */
    public void refresh(boolean isMustRefresh) {
        if (isMustRefresh) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }


    public LetterNoticeFollowAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<MsgBO>();
        mHandler = HandlerUtils.getHandlerFor(mContext);
    }

    public void clear() {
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

    /**
     * When true, the unread dot is hidden on every row whatever the item's unread count. It is
     * read only in bindItem, so it must be set before the list redraws.
     */
    public boolean isRead = false;

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        FollowHolder holder = null;
        View convert = convertView;

        if (convert == null) {
            holder = new FollowHolder();
            convert = LayoutInflater.from(mContext).inflate(R.layout.item_notice_follow, null);
            holder.headImg = (RoundImageView) convert.findViewById(R.id.item_notice_head_img);
            holder.img_red_dot = (TextView) convert.findViewById(R.id.img_red_dot);
            holder.likeIcon = (ImageView) convert.findViewById(R.id.item_notice_like);
            holder.ll_gender_age = (RelativeLayout) convert.findViewById(R.id.ll_gender_age);
            holder.genderIcon = (LowMemImageView) convert.findViewById(R.id.item_notice_gender);
            holder.txt_age = (TextView) convert.findViewById(R.id.txt_age);
            holder.nameTv = (TextView) convert.findViewById(R.id.item_notice_name);
            holder.levelTv = (TextView) convert.findViewById(R.id.item_notice_level);
            holder.titleTv = (TextView) convert.findViewById(R.id.item_notice_title);
            holder.timeTv = (TextView) convert.findViewById(R.id.item_notice_time);
            holder.root = (FrameLayout) convert.findViewById(R.id.item_notice_layout);
            holder.nameContainer = (LinearLayout) convert.findViewById(R.id.notice_name_container);
            holder.followLayout = (LinearLayout) convert.findViewById(R.id.following_follow_ll);
            holder.followIcon = (ImageView) convert.findViewById(R.id.following_follow);

            convert.setTag(holder);
        } else {
            holder = (FollowHolder) convert.getTag();
        }
        bindItem(holder, pos);
        return convert;
    }

    /**
     * Replaces the whole list, and a null argument keeps the current rows. Nothing redraws here,
     * so refresh or notifyDataSetChanged must follow.
     */
    public void setData(List<MsgBO> list) {
        if (null != list) {
            mList.clear();
            mList.addAll(list);
        }
    }

    /**
     * 关注 or 取消关注
     */
    public final void toggleFollow(final UserInfo us) {
        // A logged-out user is sent to the login flow instead of following. A null user or the
        // account's own uid stops here without a request.
        if(!AccountManager.getInstance().isLoggedIn()) {
            ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 4);
            return;
        }

        if (us == null || TextUtils.equals(AccountManager.getInstance().getUid(), us.userId)) {
            return;
        }

        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoadingDialog();
        }

        // The requested state is the negation of isSpecialCode(followStatus), the same test
        // bindItem uses to pick the button's drawable. Each tap therefore asks for the opposite of
        // what the button shows.
        FollowCommonManager.follow(us.userId, !AccountInfo.isSpecialCode(us.followStatus),
                new FollowStateCallback(this, us));
    }

    /**
     * A null holder, an index outside 0 to size-1, or a null entry returns without touching the
     * row.
     */
    public final void bindItem(FollowHolder holder, int pos) {
        if (holder == null) {
            return;
        }
        if (pos < 0 || pos > (mList.size() - 1)) {
            return;
        }
        final MsgBO bo = mList.get(pos);
        if (bo == null) {
            return;
        }
        final UserInfo us = bo.userInfo;
        holder.headImg.loadImage(us.icon, R.drawable.default_icon);
        holder.headImg.setVirefiedType(us.verifyType);
        holder.headImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSDKUtil.getInstance().getChatInterface().openUserPage(getContext(LetterNoticeFollowAdapter.this), us.userId, 14, true);
            }
        });
        // The dot shows a fixed "1" rather than the real count, so an item with 5 unread still
        // shows 1. It is hidden when the count is 0 or isRead is set.
        if (bo.getUnreadCount() != 0 && !isRead) {
            holder.img_red_dot.setVisibility(View.VISIBLE);
            holder.img_red_dot.setText("1");
        } else {
            holder.img_red_dot.setVisibility(View.GONE);
        }
        // A null nickname is replaced by an empty string on the UserInfo itself, so the length
        // check and the title format below never see null.
        if (us.userNickName == null) {
            us.userNickName = "";
        }
        // Names longer than 10 characters are cut to 10 plus an ellipsis: "abcdefghijkl" (12)
        // becomes "abcdefghij...". The title below still uses the full name.
        if(us.userNickName.length() > 10) {
            holder.nameTv.setText(us.userNickName.substring(0, 10) + "...");
        }else {
            holder.nameTv.setText(us.userNickName);
        }

        // getGenderIcon gives a drawable id, or -1 when no icon applies. The badge container is
        // shown when there is a gender icon or a positive age, and hidden only when both are
        // absent.
        int gender = AccountInfo.getGenderIcon("" + us.userSex, 3);
        if (gender != -1) {
            holder.genderIcon.setVisibility(View.VISIBLE);
            holder.genderIcon.setImageResource(gender);
        } else {
            holder.genderIcon.setVisibility(View.GONE);
        }
        if (us.age > 0) {
            holder.txt_age.setText("" + us.age);
            holder.txt_age.setVisibility(View.VISIBLE);
        } else {
            holder.txt_age.setVisibility(View.GONE);
        }
        if (gender != -1 || us.age > 0) {
            holder.ll_gender_age.setVisibility(View.VISIBLE);
            UIUtil.setGenderBackground(holder.ll_gender_age, "" + us.userSex);

        } else {
            holder.ll_gender_age.setVisibility(View.GONE);
        }
        holder.levelTv.setBackground(new BitmapDrawable(UserUtils.createMessageIcon(us.level)));
        holder.levelTv.setText("");

        // lastMsgTime is subtracted from the current time in milliseconds and divided by 1000, so
        // TimeUtil.format receives elapsed seconds. A message 90,000 ms old passes 90.
        holder.timeTv.setText(TimeUtil.format((System.currentTimeMillis() - us.lastMsgTime) / 1000L));

        // isSpecialCode(followStatus) picks the button's look: a gray follow icon with one
        // background when true, a white unfollow icon with another when false.
        if (AccountInfo.isSpecialCode(us.followStatus)) {
            holder.followIcon.setImageResource(R.drawable.ic_follow_gray);
            holder.followLayout.setBackgroundResource(R.drawable.shape_shots_gift_sent);
        } else {
            holder.followIcon.setImageResource(R.drawable.ic_unfollow_white);
            holder.followLayout.setBackgroundResource(R.drawable.bg_tab_indicator_moment);
        }

        holder.titleTv.setText(ApplicationDelegate.getApplication().getString(R.string.letter_follow, us.userNickName));
        // One listener serves both the row root and the follow button and dispatches on view id:
        // the root opens the follower's page, and the button calls toggleFollow. It captures this
        // row's UserInfo, and binding the recycled row again replaces it.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int vid = v.getId();
                if (vid == R.id.item_notice_layout) {
                    ChatSDKUtil.getInstance().getChatInterface().openUserPage(getContext(LetterNoticeFollowAdapter.this), us.userId, 14, true);
                } else if (vid == R.id.following_follow_ll) {
                    toggleFollow(us);
                }
            }
        };
        holder.followLayout.setOnClickListener(clickListener);

        // The row is tagged with its message, though the listener above uses the captured user
        // rather than the tag.
        holder.root.setTag(bo);
        holder.root.setOnClickListener(clickListener);
    }

    /**
     * Holds the views of one follow row, cached as the row's tag at inflation.
     */
    class FollowHolder {
        public RoundImageView headImg;
        public ImageView likeIcon;
        public LowMemImageView genderIcon;
        public TextView nameTv;
        public TextView levelTv;
        public TextView titleTv;
        public TextView timeTv;
        public FrameLayout root;
        public LinearLayout nameContainer;
        public TextView txt_age;
        public RelativeLayout ll_gender_age;
        public LinearLayout followLayout;
        public ImageView followIcon;
        public TextView img_red_dot;

        public FollowHolder() {}
    }

    /**
     * These static accessors expose the adapter's context and the handler obtained from
     * HandlerUtils at construction.
     */
    public static Context getContext(LetterNoticeFollowAdapter adapter) {
        return adapter.mContext;
    }

    public static Handler getHandler(LetterNoticeFollowAdapter adapter) {
        return adapter.mHandler;
    }

}
