/*
 * Lists search results as user rows. Each LiveApi.TopicVideo entry holds the row's user id
 * (videoId), name (title), avatar (cover), follow flag (isLive) and other display values. setData
 * replaces or appends entries, using videoId to skip duplicates, and getView binds them through a
 * cached ViewHolder with this adapter as every click listener. Row clicks open an anchor page
 * after a short delay. A follow click flips a per-row UserItem and sends a request whose
 * FollowCallback later calls refreshFollow, which copies the new flag into the matching entry and
 * redraws. The handler, context and keyword are shared with that callback.
 */
package com.app.search.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.BaseAnchorAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.AnchorLevelView;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.config.AppDiagnostics;
import app.user.follow.FollowHelper;
import app.recommend.model.UserItem;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements View.OnClickListener {
    public Context context;
    /**
     * A single LayoutParams instance is shared by the level icon of every inflated row, so
     * changing it affects all rows.
     */
    public LinearLayout.LayoutParams itemParams;
    public List<LiveApi.TopicVideo> items;
    public OnPrepareListener listener;
    public String keyword;
    /**
     * When true, rows already followed get their follow button set to GONE instead of showing the
     * following icon.
     */
    public boolean hideFollowed = false;
    /**
     * Taken from the context at construction; UI updates from openAnchor, refreshFollow and
     * FollowCallback are posted to it.
     */
    public Handler handler = null;
    /**
     * An entry whose rank equals this value has its live status indicator hidden; every other rank
     * shows it.
     */
    public int offlineStatus = 0;
    /**
     * Mode 0 shows levels with AnchorLevelView and hides the level icon; any other mode draws the
     * level icon from the entry's status.
     */
    public int mode = 0;

    /**
     * The level icon is 40x12 dp in mode 0 and 24x12 dp otherwise, centred vertically with a 3 dp
     * start margin.
     */
    public SearchAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        if (mode == 0) {
            this.itemParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(40.0f), DensityUtil.dpToPx(12.0f));
        } else {
            this.itemParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(24.0f), DensityUtil.dpToPx(12.0f));
        }
        this.itemParams.gravity = Gravity.CENTER_VERTICAL;
        this.itemParams.setMarginStart(DensityUtil.dpToPx(3.0f));
        this.handler = AppDiagnostics.getBaseHandlerForContext(context);
    }

    /**
     * These static accessors are how FollowCallback reads the adapter's context and handler.
     */
    public static Context getContext(SearchAdapter adapter) {
        return adapter.context;
    }

    public static Handler getHandler(SearchAdapter adapter) {
        return adapter.handler;
    }

    public static String getKeyword(SearchAdapter adapter) {
        return adapter.keyword;
    }

    /**
     * Null items are dropped, and so are items whose videoId is already listed. No redraw is
     * triggered here, so callers must notify themselves, as setData does.
     */
    public void addItem(LiveApi.TopicVideo item) {
        if (item == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (!containsItem(item)) {
            this.items.add(item);
        }
    }

    /**
     * Does nothing before the first list exists. It empties the current list object in place,
     * which after a non-append setData is the caller's own list.
     */
    public void clearItems() {
        List<LiveApi.TopicVideo> list = this.items;
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan by videoId, so appending n entries to m costs about n times m comparisons. A
     * null argument never matches. As a side effect it creates the list if none exists.
     */
    public boolean containsItem(LiveApi.TopicVideo tmpData) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        for (LiveApi.TopicVideo item : this.items) {
            if (tmpData != null && item != null && TextUtils.equals(tmpData.videoId, item.videoId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The keyword is stored in every case. An append de-duplicates: existing [a, b] plus [b, c]
     * gives [a, b, c]; a null append list only redraws. A non-append with a non-empty list adopts
     * that list object as is, without de-duplicating. A non-append with a null or empty list
     * clears the rows.
     */
    public void setData(List<LiveApi.TopicVideo> list, String keyword, boolean isAppend) {
        this.keyword = keyword;
        if (isAppend || (list != null && list.size() != 0)) {
            if (!isAppend) {
                this.items = list;
            } else if (list != null) {
                if (this.items == null) {
                    this.items = new ArrayList();
                }
                for (LiveApi.TopicVideo item : list) {
                    addItem(item);
                }
            }
            notifyDataSetChanged();
            return;
        }
        clearItems();
    }

    /**
     * Reports zero rows until a list has been set.
     */
    public int getCount() {
        List<LiveApi.TopicVideo> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Requires a list to exist and the position to be in range.
     */
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The id is the hash of videoId, so two different ids can produce the same value.
     */
    public long getItemId(int position) {
        return (long) this.items.get(position).videoId.hashCode();
    }

    /**
     * New rows are inflated once, their views cached in a ViewHolder stored as the view's tag, and
     * this adapter is registered for their clicks. Recycled rows reuse the holder, and every
     * visible property is rebound below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LiveApi.TopicVideo item = this.items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_list, null);
            holder = new ViewHolder();
            holder.divider = convertView.findViewById(R.id.search_divider);
            holder.rootView = convertView.findViewById(R.id.search_list_root);
            holder.rootView.setOnClickListener(this);
            holder.itemView = convertView.findViewById(R.id.search_item);
            holder.itemView.setOnClickListener(this);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.search_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.gender_image);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.level_image);
            holder.followersView = (TextView) convertView.findViewById(R.id.search_followers);
            holder.praiseView = (TextView) convertView.findViewById(R.id.search_praise);
            holder.liveStatusView = (LinearLayout) convertView.findViewById(R.id.search_live_status);
            holder.followLayout = convertView.findViewById(R.id.search_follow_ll);
            holder.followLayout.setOnClickListener(this);
            holder.followButton = (ImageView) convertView.findViewById(R.id.search_follow);
            holder.levelView = (AnchorLevelView) convertView.findViewById(R.id.view_anchorlevel);
            holder.followButton.setOnClickListener(this);
            convertView.setTag(holder);
            holder.levelIcon.setLayoutParams(this.itemParams);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null && item != null) {
            // The last row hides its divider but keeps its space.
            if (position == this.items.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.avatar.loadImage(item.cover, R.drawable.default_icon);
            // Clickable views carry videoId as their tag, and openAnchor reads it back to know
            // which page to open.
            holder.avatar.setTag(item.videoId);
            holder.avatar.setVirefiedImg(item.url);
            // The signed-in user's own row hides the follow button but keeps its space; other rows
            // make it visible again, which undoes a GONE left by hideFollowed on a recycled row.
            if (TextUtils.equals(UserSession.getInstance().getUserId(), item.videoId)) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }
            holder.itemView.setTag(item.videoId);
            holder.rootView.setTag(item.videoId);
            holder.followLayout.setTag(item.videoId);
            // The stored keyword is URL-decoded as UTF-8 and trimmed before matching. If decoding
            // throws, the exception is only printed and the name text is not set on this bind.
            try {
                holder.nameView.setText(highlightName(URLDecoder.decode(this.keyword.toString().trim(), "UTF-8"), item.title));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The duration field carries the gender code here.
            setGenderIcon(holder.genderIcon, item.duration);
            if (this.mode == 0) {
                holder.levelIcon.setVisibility(View.GONE);
                if (CommonsSDK.isAltFlavor()) {
                    holder.levelView.setVisibility(View.GONE);
                } else {
                    holder.levelView.setLevel(item.type);
                }
            } else {
                // Only non-zero modes use the compact level icon, sized by the constructor's
                // params.
                UserUtils.setLevelViewSrc(holder.levelIcon, item.status);
            }
            // viewCount is shown in the praise view and likeCount in the followers view.
            holder.praiseView.setText(item.viewCount + "");
            holder.followersView.setText(item.likeCount + "");
            if (item.rank == this.offlineStatus) {
                holder.liveStatusView.setVisibility(View.GONE);
            } else {
                holder.liveStatusView.setVisibility(View.VISIBLE);
            }
            // A new UserItem is built on each bind, carrying uid and follow flag, and becomes the
            // follow button's tag. onClick flips and sends this object, so its state never reaches
            // the list entry except through refreshFollow.
            UserItem userItem = new UserItem();
            userItem.verified = item.isLive;
            userItem.uid = item.videoId;
            holder.followButton.setTag(userItem);
            setFollowState(holder.followButton, userItem.verified, this.hideFollowed);
        }
        return convertView;
    }

    /**
     * A null view is ignored. Followed shows the following icon and is hidden only when
     * isHideFolled is set. Not followed shows the follow icon and leaves visibility untouched.
     */
    public final void setFollowState(ImageView imageView, boolean followStatus, boolean isHideFolled) {
        if (imageView != null) {
            if (followStatus) {
                imageView.setImageResource(R.drawable.icon_list_following);
                if (isHideFolled) {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setImageResource(R.drawable.follow);
            }
        }
    }

    /**
     * Code 0 shows the female icon, 1 the male icon, and any other value hides the view.
     */
    public void setGenderIcon(ImageView imageView, int sex) {
        if (sex == 0) {
            imageView.setImageResource(R.drawable.ic_dialog_female);
            imageView.setVisibility(View.VISIBLE);
        } else if (sex == 1) {
            imageView.setImageResource(R.drawable.ic_dialog_male);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Titles longer than 13 characters are cut to 13 and given "...", so a 16-character title
     * becomes 16 characters again, with the last three replaced by dots. The keyword is then
     * searched in that shortened text. Example: keyword "ann" in "Joanna" is tested at 0 ("Joa"),
     * 1 ("oan") and 2 ("ann"), so characters 2 to 5 are coloured. The colour depends on the app
     * flavor.
     */
    public SpannableStringBuilder highlightName(String searchName, String text) {
        ForegroundColorSpan span = new ForegroundColorSpan(AppState.getApplication().getResources().getColor(CommonsSDK.isAltFlavor() ? R.color.color_search : R.color.color_theme_ff));
        int len = searchName.length();
        if (text.length() > 13) {
            text = text.substring(0, 13) + "...";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        boolean isContain = false;
        int start = 0;
        // Highlight the first case-insensitive occurrence of the keyword
        while (start + len <= text.length()) {
            if (searchName.equalsIgnoreCase(text.substring(start, start + len))) {
                isContain = true;
                break;
            }
            start++;
        }
        // With no match, the text is returned without any span.
        if (isContain) {
            builder.setSpan(span, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public void setListener(OnPrepareListener listener) {
        this.listener = listener;
    }

    public void setHideFollowed(boolean followed) {
        this.hideFollowed = followed;
    }

    /**
     * The listener is told at once. After 200 ms the anchor page is opened with the clicked view's
     * tag, and a search-result event with kid 1 is sent. If the view or its tag is null, nothing
     * opens and no event is sent, even though the listener was already notified.
     */
    public final void openAnchor(final View v) {
        if (this.listener != null) {
            this.listener.onPrepare(true);
        }
        this.handler.postDelayed(new Runnable() {
            public void run() {
                if (v != null) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        BaseAnchorAct.openAnchorPageWithVideo(SearchAdapter.this.context, tag.toString(), null, 0, true, -1);
                        EventBuilder ev = new ClientEvent("kewl_search_result");
                        ev.putString("keyword", SearchAdapter.this.keyword);
                        ev.putInt("kid", 1);
                        ev.send();
                    }
                }
            }
        }, 200);
    }

    /**
     * Redraws only when applyFollowState reports an actual change, and posts that redraw through
     * the handler.
     */
    public void refreshFollow(UserItem item) {
        if (item != null && applyFollowState(this.items, item)) {
            this.handler.post(new Runnable() {
                public void run() {
                    SearchAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The do-while skips ahead to the first non-null entry whose videoId equals the user's uid;
     * later duplicates are not touched. It returns true only if that entry's flag differed.
     * Example: entry y has isLive false and the user has uid y with verified true, so isLive
     * becomes true and the result is true.
     */
    public boolean applyFollowState(List<LiveApi.TopicVideo> result, UserItem user) {
        boolean change = false;
        if (user == null || result == null) {
            return false;
        }
        Iterator<LiveApi.TopicVideo> it = result.iterator();
        LiveApi.TopicVideo video;
        do {
            if (!it.hasNext()) {
                return change;
            }
            video = it.next();
        } while (video == null || !TextUtils.equals(video.videoId, user.uid));
        if (video.isLive != user.verified) {
            video.isLive = user.verified;
            change = true;
        }
        return change;
    }

    /**
     * The three row views all open the anchor page. The follow button first requires login. Once
     * signed in, it shows loading and then works on the UserItem tag set in getView.
     */
    public void onClick(final View v) {
        int vId = v.getId();
        if (vId == R.id.search_item) {
            openAnchor(v);
        } else if (vId == R.id.search_list_root) {
            openAnchor(v);
        } else if (vId == R.id.search_image) {
            openAnchor(v);
        } else if (vId == R.id.search_follow) {
            if (!UserSession.getInstance().isLoggedIn()) {
                LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(AppState.getApplication(), 2, 4);
            } else if (v != null) {
                Object obj = v.getTag();
                if (this.context != null && (this.context instanceof BaseActivity)) {
                    ((BaseActivity) this.context).showLoading();
                }
                if (obj != null && (obj instanceof UserItem)) {
                    UserItem user = (UserItem) obj;
                    if (TextUtils.equals(UserSession.getInstance().getUserId(), user.uid)) {
                        return;
                    }
                    // The flag is flipped before the request so that it holds the state being
                    // requested. FollowCallback.onFailure flips it back.
                    user.verified = !user.verified;
                    // The event's kid is 2 for a follow and 3 for an unfollow, decided from the
                    // flipped flag.
                    int kid = 2;
                    EventBuilder ev = new ClientEvent("kewl_search_result");
                    ev.putString("keyword", this.keyword);
                    if (!user.verified) {
                        kid = 3;
                    }
                    ev.putInt("kid", kid);
                    ev.send();
                    FollowHelper.requestFollowWithTip(user.uid, user.verified, user, new FollowCallback(this, user));
                }
            }
        }
    }

    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public RoundImageView avatar;
        public TextView followersView;
        public View followLayout;
        public ImageView followButton;
        public ImageView genderIcon;
        public LinearLayout liveStatusView;
        public ImageView levelIcon;
        public AnchorLevelView levelView;
        public TextView nameView;
        public TextView praiseView;
        public View rootView;
        public View divider;
        public View itemView;
    }

    /**
     * openAnchor calls this with true just before it schedules the delayed page opening.
     */
    public interface OnPrepareListener {
        void onPrepare(boolean prepared);
    }


}
