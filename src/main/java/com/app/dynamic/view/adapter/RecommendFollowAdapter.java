/*
 * Lists recommended anchors so the user can pick which ones to follow. Callers fill the list with
 * addFriends and empty it with clearFriends, and each call refreshes the view. getView inflates or
 * reuses a row, and bindView fills it from the AnchorFriend at that position. A tap on a row's
 * follow area flips that friend's ship field between 1 and 0, and getCheckedIds later reads those
 * fields to build a comma-separated uid string of the selected anchors. Tapping elsewhere on the
 * row opens the anchor's page.
 */
package com.app.dynamic.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;
import com.app.util.ClassLevelUtil;
import com.app.util.UserUtils;
import app.config.AppDiagnostics;
import app.context.AppState;
import app.util.common.TextUtil;
import app.user.session.UserSession;
import app.recommend.model.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导用户关注的推荐主播适配器
 */
public class RecommendFollowAdapter extends BaseAdapter {

    public Context mContext;

    /**
     * Backing list shared by getCount, bindView and getCheckedIds. getFriends returns this same
     * instance, so edits made through it change what the adapter shows and reports.
     */
    public List<AnchorFriend> mList = new ArrayList<AnchorFriend>();

    public RecommendFollowAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 清理数据
     */
    public void clearFriends() {
        if (null != mList) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so row data is only reachable through getFriends.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A given convertView is reused as it is. bindView then overwrites every field, because no
        // view holder caches the lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.guide_follow_item, null);
        }
        
        bindView(convertView, position);
        
        return convertView;
    }

    /**
     * 数据和控件绑定
     */
    public final void bindView(View convertView, int position) {

        // An out-of-range position or a null view returns without binding, and a null entry in the
        // list is skipped the same way.
        if (null == convertView
                || position >= mList.size()
                || position < 0) {
            return;
        }
        
        AnchorFriend friend = mList.get(position);
        if (null == friend) {
            return;
        }
        
        final AccountInfo account = friend.accountInfo;

        RoundImageView guide_follow_avatar = convertView.findViewById(R.id.guide_follow_avatar);
        guide_follow_avatar.loadImage(account.face, R.drawable.default_icon);
        guide_follow_avatar.setVirefiedType(account.isVerified);

        TextView guide_follow_name = convertView.findViewById(R.id.guide_follow_name);
        guide_follow_name.setText(TextUtil.ellipsize(account.nickname));

        //等级显示
        ImageView user_level_bg = convertView.findViewById(R.id.user_level_bg);
        UserUtils.setLevelViewSrc(user_level_bg, (int) (account.level));
        TextView user_level_number = convertView.findViewById(R.id.user_level_number);
        // The level number text is always emptied, and the level appears only through the image
        // set above.
        user_level_number.setText("");

        //粉丝数
        TextView guide_follow_fans = convertView.findViewById(R.id.guide_follow_fans);
        guide_follow_fans.setText(String.valueOf(account.followerCount));
        //描述
        TextView guide_follow_desc = convertView.findViewById(R.id.guide_follow_desc);
        // Passes the account signature, with the default signature string from the application
        // resources as the fallback.
        guide_follow_desc.setText(AccountInfo.getValueOrFallback(account.signature,
                AppState.getApplication().getString(R.string.sign_default)));

        TextView live_flag = convertView.findViewById(R.id.follow_live_tag);

        // An isLive value of 1 shows the live tag, and any other value removes it with GONE. The
        // check icon below uses INVISIBLE instead, so it keeps its space.
        live_flag.setVisibility(account.isLive == 1 ? View.VISIBLE : View.GONE);

        ImageView checkIcon = convertView.findViewById(R.id.following_checked);
        // A ship value of 1 marks the anchor as selected. This icon state is what the follow-area
        // click later toggles.
        if (friend.ship == 1) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
        }

        View llClassLevel = convertView.findViewById(R.id.ll_class_level);
        ImageView imClassLevel = convertView.findViewById(R.id.personal_class_img);
        TextView personalClassName = convertView.findViewById(R.id.personal_class_name_tv);
        // Created on every bind so the listener captures this row's account rather than the one
        // from a recycled view. It opens an H5 page at the class-level intro URL for the anchor's
        // uid.
        llClassLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityAct.launchH5Activity(mContext,
                        ClassLevelUtil.getClassLevelIntroUrl(account.uid),
                        "",
                        true);
            }
        });

        // The class-level block is visible only in test mode. Otherwise it is hidden, although its
        // click listener was still set above.
        if (CalvaTraCommonFlavor.isTestMode()) {
            llClassLevel.setVisibility(View.VISIBLE);
            imClassLevel.setImageResource(AppDiagnostics.getClassLevelResId(account.anchorLevel, 1));
            personalClassName.setText(AppDiagnostics.getClassLevelName(account.anchorLevel));
        }
        else
        {
            llClassLevel.setVisibility(View.GONE);
        }
        
        View followLayout = convertView.findViewById(R.id.follow_area);
        // The tag carries a UserItem whose verified flag starts as the selection state (ship == 1)
        // and flips on each tap.
        UserItem item = new UserItem();
        item.verified = friend.ship == 1;
        item.uid = account.uid;
        followLayout.setTag(item);

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login instead, and the selection stays unchanged.
                boolean isLogined = UserSession.getInstance().isLoggedIn();
                if (!isLogined) {
                    LinkliveSDK.getInstance().getCalvaTraInterface().
                            startLogin(AppState.getApplication(), 2, 4);
                    return;
                }
                Object tag = view.getTag();
                if (null == tag) {
                    return;
                }
                if (tag instanceof UserItem) {
                    UserItem item = (UserItem) tag;
                    item.verified = !item.verified;
                    // The icon is looked up from the tapped follow area, so following_checked must
                    // sit inside follow_area in the layout. Its new visibility is written back to
                    // friend.ship; for example, visible becoming invisible gives ship 0, and
                    // getCheckedIds then leaves this uid out.
                    ImageView checkIcon = view.findViewById(R.id.following_checked);
                    checkIcon.setVisibility(checkIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    friend.ship = (checkIcon.getVisibility() == View.VISIBLE ? 1 : 0);
                }
            }
        });

        // Tapping the rest of the row opens the anchor page, and an empty uid does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String guessUid = account.uid;
                if (TextUtils.isEmpty(guessUid)) {
                    return;
                }
                BaseAnchorAct.openAnchorPageWithVideo(mContext, guessUid, null, 7, true, -1);
            }
        });
    }

    /**
     * 获取列表数据
     */
    public List<AnchorFriend> getFriends() {
        return mList;
    }

    /**
     * 获取选中的数据
     */
    public String getCheckedIds() {
        // Joins, in list order, the uids of entries whose ship is 1. For example, ships 1, 0, 1
        // for uids a, b, c give "a,c". An empty list or no selection gives "".
        StringBuilder builder = new StringBuilder();
        if (null != mList && !mList.isEmpty()) {
            // check stays true until the first uid is written, so a comma goes only before the
            // later uids.
            boolean check = true;
            for (AnchorFriend friend : mList) {
                if (null != friend) {
                    if (friend.ship == 1) {
                        if (check) {
                            builder.append(friend.accountInfo.uid);
                            check = false;
                        } else {
                            builder.append(",");
                            builder.append(friend.accountInfo.uid);
                        }
                    }
                }
            }
        }

        return builder.toString();
    }

    /**
     * 加入数据，更新适配器
     */
    public void addFriends(List<AnchorFriend> friends) {
        if (null != friends) {
            // Appends to the current list rather than replacing it, so call clearFriends first to
            // start over. A null list is ignored.
            mList.addAll(friends);
            notifyDataSetChanged();
        }
    }
}
