/*
 * Backs a list of user search results. Its rows come from userList, which setData either replaces
 * or extends without duplicate user ids, and getView binds each row while colouring the searched
 * keyword in the nickname. Row clicks open the user's page 200 ms later through mBaseHandler.
 * Follow clicks flip the follow state, report it and call FollowCommonManager.doFavor, and its
 * callback writes the confirmed state back into userList through applyFollowState. mFrom picks the
 * level badge size and source and the origin passed to the user page. mBaseHandler must be set
 * before any row click or updateFollowState call, since both post to it directly.
 */
package com.app.live.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.account.AccountActionUtil.SearchUserInfo;
import com.app.user.account.AccountManager;
import com.app.user.adapter.FollowItemValue;
import com.app.user.dialog.FollowCommonManager;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements View.OnClickListener {
    public Context mCtx;

    public List<SearchUserInfo> userList;

    /**
     * The keyword is URL-decoded before highlighting, but it goes into the follow report as it was
     * given.
     */
    public String keyword;
    
    public boolean followEnabled = false;
    
    public Handler mBaseHandler = null;

    public LinearLayout.LayoutParams levelLayoutParams;

    /**
     * A row hides its live badge when is_live equals this value, 0 by default, and shows it for
     * any other value.
     */
    public int liveFlag = 0;

    public int mFrom = 0;

    public OnHideKeyboard onHideKeyboardListener;

    public SearchAdapter(Context mCtx, int from) {
        this.mCtx = mCtx;
        mFrom = from;
        // With mFrom 0 the badge is 40x12 dp and shows the anchor level. Otherwise it is 24x12 dp
        // and shows the user level. One LayoutParams instance is shared by every row's level
        // image.
        if (mFrom == 0) {
            levelLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(40.0f), DimenUtils.dp2px(12.0f));
        } else {
            levelLayoutParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(24.0f), DimenUtils.dp2px(12.0f));
        }
        levelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        levelLayoutParams.setMarginStart(DimenUtils.dp2px(3.0f));
    }
    
    public void setFollowEnabled(boolean enabled) {
        followEnabled = enabled;
    }
    

    public static class ViewHolder {

        public View rootView;
        public RoundImageView imageView;
        public TextView nameView;
        public ImageView genderImage;
        public ImageView levelImage;
        public TextView followersView;
        public TextView praiseView;
        public LinearLayout liveStatusView;
        public ImageView follow;
        public View followLayout;
        public View divider;
        
        public View itemView;
    }

    /**
     * Cuts a name longer than 13 characters to its first 13 plus "...", then colours the first
     * case-insensitive match of the keyword. For keyword "an" and name "Joanna", the match is
     * found at index 2 and the span covers 2 to 4. A match past the 13th character is lost to the
     * cut. name must not be null.
     */
    public SpannableStringBuilder highlightKeyword(String keyword, String name) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF42FF"));
        if (name.length() > 13) {
            name = name.substring(0, 13);
            name = name + "...";
        }
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(name);
        boolean hasKeyword = false;

        int keywordLength = keyword.length();
        int preStart = 0;
        // The bound i + keywordLength <= length keeps substring in range, and a keyword longer
        // than the name runs no iterations.
        for (int i = 0; i + keywordLength <= name.length(); i++) {
            int term = i + keywordLength;
            if (keyword.equalsIgnoreCase(name.substring(i, term))) {
                hasKeyword = true;
                preStart = i;
                break;
            }
        }
        if (hasKeyword) {
            spannableStr.setSpan(foregroundColorSpan, preStart, preStart + keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStr;


    }

    @Override
    public int getCount() {
        if (userList != null) {
            return userList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the userid string, so it follows the user rather than the
        // position.
        return userList.get(position).userid.hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SearchUserInfo userInfo = userList.get(position);

        if (convertView == null) {
            // Click listeners are set once, when the row is inflated. Which user a click belongs
            // to comes from the tags that each bind sets later.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.search_list, null);
            holder = new ViewHolder();
            
            holder.divider = convertView.findViewById(R.id.search_divider);
            holder.rootView = (View) convertView.findViewById(R.id.search_list_root);
            holder.rootView.setOnClickListener(this);
            
            holder.itemView = (View) convertView.findViewById(R.id.search_item);
            holder.itemView.setOnClickListener(this);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.search_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
            holder.genderImage = (ImageView) convertView.findViewById(R.id.gender_image);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.level_image);

            holder.followersView = (TextView) convertView.findViewById(R.id.search_followers);
            holder.praiseView = (TextView) convertView.findViewById(R.id.search_praise);
            holder.liveStatusView = (LinearLayout) convertView.findViewById(R.id.search_live_status);
            
            holder.followLayout = (View) convertView.findViewById(R.id.search_follow_ll);
            holder.followLayout.setOnClickListener(this);
            holder.follow = (ImageView) convertView.findViewById(R.id.search_follow);
            holder.follow.setOnClickListener(this);
            convertView.setTag(holder);
            holder.levelImage.setLayoutParams(levelLayoutParams);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A row whose userInfo is null is returned without being bound.
        if (holder == null || userInfo == null) {
            return convertView;
        }
        // The divider is hidden only under the last row.
        if (position == userList.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        holder.imageView.setImageURL(userInfo.faceUrl, R.drawable.default_icon);
        holder.imageView.setTag(userInfo.userid);
        holder.imageView.setVirefiedImg(userInfo.verifiedImg);
        // The follow button is hidden on the current user's own row, and onClick checks the same
        // thing again.
        if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), userInfo.userid)) {
            holder.follow.setVisibility(View.INVISIBLE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
        }
        holder.itemView.setTag(userInfo.userid);
        holder.rootView.setTag(userInfo.userid);
        holder.followLayout.setTag(userInfo.userid);
		try {
			// UTF-8 is always supported in Java, so the catch is not reached in practice.
			holder.nameView.setText(highlightKeyword(URLDecoder.decode(keyword.toString().trim(), "UTF-8"), userInfo.nackname));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        setGenderImage(holder.genderImage, userInfo.sex);
        // This branch matches the badge size chosen in the constructor for the same mFrom.
        if (mFrom == 0) {
            holder.levelImage.setImageBitmap(UserUtils.getAnchorLevelBitMap(userInfo.anchorLevel));
        } else {
            setLevelViewSrc(holder.levelImage, userInfo.level);
        }
        holder.praiseView.setText(userInfo.praise + "");
        holder.followersView.setText(userInfo.follower_count + "");
        if(userInfo.is_live == liveFlag){
        	holder.liveStatusView.setVisibility(View.GONE);
        } else {
        	holder.liveStatusView.setVisibility(View.VISIBLE);
        }
        //修改关注组件状态
        FollowItemValue value = new FollowItemValue();
        value.followed = userInfo.is_following;
        value.uid = userInfo.userid;
        holder.follow.setTag(value);
        FollowAdapter.applyFollowIcon(holder.follow, value.followed, followEnabled);
        
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        // The item, the root and the avatar all open the user's page. Only search_follow runs the
        // follow toggle.
        int v_id = v.getId();
        if (v_id == R.id.search_item) {
            onItemClick(v);
        } else if (v_id == R.id.search_list_root) {
            onItemClick(v);
        } else if (v_id == R.id.search_follow) {
            // Following needs a signed-in account. The loading indicator is shown before the tag
            // checks and is hidden in the doFavor callback.
            if (AccountManager.getInst().isAccountLogIn() && v !=null) {
                Object tag = v.getTag();
                if (mCtx != null && mCtx instanceof BaseActivity) {
                    ((BaseActivity) mCtx).showLoading();
                }
                if (tag != null && tag instanceof FollowItemValue) {
                    final FollowItemValue value = (FollowItemValue) tag;
                    if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), value.uid)) {
                        return;
                    }
                    // The state is flipped before the request, so kid 2 is reported for a follow
                    // and 3 for an unfollow.
                    value.followed = !value.followed;
                    new BaseTracerImpl("kewl_search_result")
                            .setV("keyword", keyword)
                            .setV("kid", value.followed ? 2 : 3)
                            .report();
                    FollowCommonManager.doFavor(value.uid, value.followed, value, new Callback() {
                        @Override
                        public void onCallback(Object ... args) {
                            if (mCtx != null && mCtx instanceof BaseActivity) {
                                ((BaseActivity) mCtx).hideLoading();
                            }
                            // args[1] is read as a result code and args[2] as the final follow
                            // state. For example, tapping follow on a user who is not followed
                            // sets followed to true. If the callback then gives result 0 and true,
                            // that user's is_following goes from false to true and the list
                            // refreshes.
                            int result = Integer.valueOf(args[1].toString());
                            value.followed = (Boolean) args[2];
                            if (result >= 0 && applyFollowState(userList, value)) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        } else if (v_id == R.id.search_follow_ll) {
        } else if (v_id == R.id.search_image) {
            onItemClick(v);
        }
    }

    /**
     * Hides the keyboard at once and opens the page 200 ms later. The tag is read when the delayed
     * task runs and is used only if it is a String userid. mFrom 0 maps to FROM_SEARCH_LIST_MORE
     * and any other value to FROM_SEARCH.
     */
    public final void onItemClick(View v) {
        if (onHideKeyboardListener != null) {
            onHideKeyboardListener.onKeyboardHidden(true);

        }
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (v.getTag() != null) {
                    Object tag = v.getTag();
                    if (tag instanceof String) {
                        int from = mFrom == 0 ? UserPageDM.FROM_SEARCH_LIST_MORE : UserPageDM.FROM_SEARCH;
                        UserPageDM.launchUserDetailsActivity((String) tag, from, mCtx);
                    }
                }
            }
        }, 200);
    }
    
    /**
     * Creates the list if it is missing, then scans it in order by userid. A null user is never
     * found.
     */
    public boolean containsUser(SearchUserInfo user) {
        if (userList == null) {
            userList = new ArrayList<SearchUserInfo>();
        }
        for (SearchUserInfo userInfo : userList) {
            if (user != null && userInfo != null && TextUtils.equals(user.userid, userInfo.userid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes only when there is a list to empty.
     */
    public void clear() {
        if (userList != null) {
            userList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * sex 0 shows the female icon, 1 shows the male icon, and any other value hides the image.
     */
    public void setGenderImage(ImageView iv, int sex) {
        if (sex == 0) {
            iv.setImageResource(R.drawable.ic_dialog_female);
            iv.setVisibility(View.VISIBLE);
        } else if (sex == 1) {
            iv.setImageResource(R.drawable.ic_dialog_male);
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Levels -1 and above 150 hide the badge. Any other value, including 0, is drawn.
     */
    public void setLevelViewSrc(ImageView iv2, int level) {
        if (level == -1) {
            iv2.setVisibility(View.GONE);
            return;
        }
        if (level > 150) {
            iv2.setVisibility(View.GONE);
            return;
        }
        iv2.setImageBitmap(UserUtils.getUserLevelBitMap(level));
        iv2.setVisibility(View.VISIBLE);
    }

    /**
     * The keyword is stored even when the result is empty. A first page with no data empties the
     * current list. A non-empty first page stores the caller's list object as is, so later clear
     * and addUser calls change that same list. Load-more entries are appended through addUser,
     * which skips users already present.
     */
    public void setData(List<SearchUserInfo> data, String keyword, boolean loadMore) {
        this.keyword = keyword;
        if (!loadMore && (data == null || data.size() == 0)) {
            clear();
            return;
        }
        if (loadMore) {
            if (userList == null) {
                userList = new ArrayList<SearchUserInfo>();
            }
            for (SearchUserInfo userInfo : data) {
                addUser(userInfo);
            }
        } else {
            this.userList = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Null users and users already present are skipped. No refresh happens here, so callers must
     * notify afterwards, as setData does.
     */
    public void addUser(SearchUserInfo user) {
        if (user == null) {
            return;
        }
        if (userList == null) {
            userList = new ArrayList<SearchUserInfo>();
        }
        if (!containsUser(user)) {
            userList.add(user);
        }
    }

    /**
     * 更新关注状态
     * @param value
     */
    public void updateFollowState(FollowItemValue value) {
        // The update and refresh are posted through mBaseHandler, so this can be called from any
        // thread once the handler is set.
        if (value != null) {
            mBaseHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    if (applyFollowState(userList, value)) {
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Updates only the first entry whose userid matches, and returns true only when its state
     * really changed. That way callers refresh only when a row would look different.
     */
    public boolean applyFollowState(List<SearchUserInfo> list, FollowItemValue value) {
        boolean result = false;
        if (value== null || list == null) {
            return result;
        }
        for(SearchUserInfo bo : list) {
            if (bo != null && TextUtils.equals(bo.userid, value.uid)) {
                //UI数据和新拉取的关注状态不同时才使用新状态。
                if (bo.is_following != value.followed) {
                    bo.is_following = value.followed;
                    result = true;
                }
                break;
            }
        }
        return result;
    }


    public void setOnHideKeyboardListener(OnHideKeyboard onListener) {
        this.onHideKeyboardListener = onListener;
    }


    /**
     * onItemClick always passes true here.
     */
    public interface OnHideKeyboard {
        public void onKeyboardHidden(boolean b);
    }
}
