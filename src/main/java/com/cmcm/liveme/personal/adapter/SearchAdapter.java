/*
 * Backs a search-result list of users: updateUsers either replaces the list or appends to it
 * without duplicate user ids, and getView binds each row's avatar, highlighted nickname, gender,
 * level badge, counts, live marker and follow button. Every clickable view in a row reports to
 * this adapter's onClick. A follow click flips the row's FollowItemValue at once, reports the
 * action and hands it to FollowCommonManager with a SearchFollowCallback. Row clicks hide the
 * keyboard through the listener and then post a SearchItemClickTask. mBaseHandler must be set
 * before clicks or onFollowChanged, and keyword must be set by updateUsers before rows are bound.
 */
package com.cmcm.liveme.personal.adapter;

import android.content.Context;
import android.graphics.Color;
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

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.adapter.FollowItemValue;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/***
 搜索界面adapter
 */
public class SearchAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * 键盘层显示/隐藏事件
	 */
	public interface OnHideKeyboard {
		/** 隐藏键盘层 */
		void hideKeyboard(boolean isFolow);
	}

	/**
	 * Passed to FollowAdapter.setFollowButton for every bound row.
	 */
	public boolean followEnabled = false;
	public Context context;
	public List<AccountActionUtil.SearchUserInfo> users;
	public Handler mBaseHandler = null;
	/**
	 * Rows whose rank equals this value hide their live-status layout.
	 */
	public int liveStatusValue = 0;
	/**
	 * One instance shared by the level image of every inflated row, sized in the constructor from
	 * mFrom.
	 */
	public LinearLayout.LayoutParams levelParams;
	/**
	 * 0 selects the anchor-level badge (40x12 dp); any other value selects the user-level icon
	 * (24x12 dp).
	 */
	public int mFrom = 0;
	/**
	 * URL-decoded and trimmed on each bind for highlighting, and sent unchanged with follow
	 * tracking.
	 */
	public String keyword;

	public SearchAdapter(Context context, int from) {
		this.context = context;
		this.mFrom = from;
		if (mFrom == 0) {
			levelParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(40.0F), DimenUtils.dp2px(12.0F));
		} else {
			levelParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(24.0F), DimenUtils.dp2px(12.0F));
		}
		levelParams.gravity = Gravity.CENTER_VERTICAL;
		levelParams.setMarginStart(DimenUtils.dp2px(3.0F));
	}

	public static class ViewHolder {
		public View rootView;
		public View itemView;
		public RoundImageView imageView;
		public View divider;
		public TextView nameText;
		public TextView followersText;
		public TextView praiseText;
		public LinearLayout liveStatusLayout;
		public ImageView genderImage;
		public ImageView levelImage;
		public View followLayout;
		public ImageView follow;
	}

	/**
	 * Truncates the name first, then colours only the first case-insensitive match of key within
	 * the shown text. For example, key "ab" and name "xxABxx" give a span over indexes 2 to 4. A
	 * match lying past the first 13 characters is not highlighted.
	 */
	public SpannableStringBuilder highlightName(String key, String userName) {
		ForegroundColorSpan mSpan = new ForegroundColorSpan(Color.parseColor("#FF42FF"));
		int keyLength = key.length();
		int nameLength = userName.length();
		boolean isOver = false;
		int index = 0;
		// A 16-character name becomes its first 13 characters plus "...", so 16 characters are
		// still shown.
		if (nameLength > 13) {
			String cutStr = userName.substring(0, 13);
			userName = cutStr + "...";
		}
		SpannableStringBuilder style = new SpannableStringBuilder(userName);
		// The bound keeps substring inside the string; a key longer than the name skips the loop
		// and returns unstyled text.
		for (int i = 0; i + keyLength <= userName.length(); i++) {
			String compareKey = userName.substring(i, i + keyLength);
			if (key.equalsIgnoreCase(compareKey)) {
				index = i;
				isOver = true;
				break;
			}
		}
		if(isOver) {
			style.setSpan(mSpan, index, index + keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}

	public void setFollowEnabled(boolean followEnabled) {
		this.followEnabled = followEnabled;
	}

	/**
	 * Notifies the list only when a list exists; the list object is emptied in place rather than
	 * dropped.
	 */
	public void clear() {
		if (users != null) {
			users.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * -1 and levels above 150 hide the icon; any other level draws a generated bitmap.
	 */
	public void setLevelImage(ImageView imageView, int level) {
		if (level == -1) {
			imageView.setVisibility(View.GONE);
		} else {
			if (level > 150) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setImageBitmap(UserUtils.createMessageIcon(level));
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 0 shows the female icon and 1 the male icon; any other value hides the view.
	 */
	public void setGenderImage(ImageView imageView, int gender) {
		if (gender == 0) {
			imageView.setImageResource(R.drawable.ic_dialog_female);
			imageView.setVisibility(View.VISIBLE);
		} else if (gender == 1) {
			imageView.setImageResource(R.drawable.ic_dialog_male);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Equal user ids always give equal item ids, because the id is the userid's hash.
		return users.get(position).userid.hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		AccountActionUtil.SearchUserInfo user = users.get(position);
		// Inflates and looks up views only for a new row; recycled rows get their holder back from
		// the view tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.search_list, null);
			holder = new ViewHolder();
			holder.divider = view.findViewById(R.id.search_divider);
			holder.rootView = view.findViewById(R.id.search_list_root);
			holder.rootView.setOnClickListener(this);
			holder.itemView = view.findViewById(R.id.search_item);
			holder.itemView.setOnClickListener(this);
			holder.imageView = (RoundImageView) view.findViewById(R.id.search_image);
			holder.nameText = (TextView) view.findViewById(R.id.search_name);
			holder.genderImage = (ImageView) view.findViewById(R.id.gender_image);
			holder.levelImage = (ImageView) view.findViewById(R.id.level_image);
			holder.followersText = (TextView) view.findViewById(R.id.search_followers);
			holder.praiseText = (TextView) view.findViewById(R.id.search_praise);
			holder.liveStatusLayout = (LinearLayout) view.findViewById(R.id.search_live_status);
			holder.followLayout = (View) view.findViewById(R.id.search_follow_ll);
			holder.followLayout.setOnClickListener(this);
			holder.follow = (ImageView) view.findViewById(R.id.search_follow);
			holder.follow.setOnClickListener(this);
			view.setTag(holder);

			// Applies the shared params, so changing levelParams later affects every row already
			// inflated.
			holder.levelImage.setLayoutParams(levelParams);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (holder == null || user == null) {
			return view;
		}

		// INVISIBLE rather than GONE keeps the last row's height the same as the others.
		if (position == users.size() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		holder.imageView.loadImage(user.faceUrl, R.drawable.default_icon);
		holder.imageView.setTag(user.userid);
		holder.imageView.setVirefiedImg(user.country);
		// The signed-in user's own row never shows a follow button.
		if (TextUtils.equals(AccountManager.getInstance().getUid(), user.userid)) {
			holder.follow.setVisibility(View.INVISIBLE);
		} else {
			holder.follow.setVisibility(View.VISIBLE);
		}
		// Each clickable view carries the row's userid, so click handling can tell which user was
		// tapped.
		holder.itemView.setTag(user.userid);
		holder.rootView.setTag(user.userid);
		holder.followLayout.setTag(user.userid);
		String nameCut;
		try {
			// The keyword is decoded on every bind; if decoding throws, the name text is left as
			// it was.
			nameCut = URLDecoder.decode(keyword.toString().trim(), "UTF-8");
			holder.nameText.setText(highlightName(nameCut, user.nickName));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		setGenderImage(holder.genderImage, user.sex);
		// In mode 0 the anchor-level badge is always drawn, with no hiding rule.
		if (mFrom == 0) {
			holder.levelImage.setImageBitmap(UserUtils.createLevelBadgeBitmap(user.anchorLevel));
		} else {
			setLevelImage(holder.levelImage, user.level);
		}
		holder.praiseText.setText("" + user.praise);
		holder.followersText.setText("" + user.followers);
		if (user.rank == liveStatusValue) {
			holder.liveStatusLayout.setVisibility(View.GONE);
		} else {
			holder.liveStatusLayout.setVisibility(View.VISIBLE);
		}

		// A fresh value object per bind; onClick flips this same object, and user.online stands
		// for the followed flag.
		FollowItemValue value = new FollowItemValue();
		value.followed = user.online;
		value.uid = user.userid;
		holder.follow.setTag(value);
		FollowAdapter.setFollowButton(holder.follow, value.followed, followEnabled);

		return view;
	}

	public static Handler getHandler(SearchAdapter ad) {
		return ad.mBaseHandler;
	}

	public static Context getContext(SearchAdapter ad) {
		return ad.context;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Follow clicks do nothing unless an account is logged in; the loading dialog is shown
		// before the tag is checked.
		if (id == R.id.search_follow) { // 关注
			if (AccountManager.getInstance().isLoggedIn()) {
				if (v == null) {
					return;
				}
				Object tag = v.getTag();
				if (getContext(this) instanceof BaseActivity) {
					((BaseActivity) getContext(this)).showLoadingDialog();
				}
				if (tag != null && (tag instanceof FollowItemValue)) {
					FollowItemValue value = (FollowItemValue) tag;
					if (TextUtils.equals(AccountManager.getInstance().getUid(), value.uid)) {
						return;
					}
					// Flipped before the request is sent; kid 2 records a follow and kid 3 an
					// unfollow.
					final boolean follow = !value.followed;
					value.followed = follow;
					new BaseTracerImpl("kewl_search_result").addString("keyword", keyword)
									.addInt("kid", follow ? 2 : 3)
									.report();
					FollowCommonManager.followWithValue(value.uid, follow, value,
							new SearchFollowCallback(this, value));
				}
			}
		} else if (id == R.id.search_image) {
			// The avatar, item body and row root all lead to the same item handling.
			handleItemClick(v);
		} else if (id == R.id.search_item) {
			handleItemClick(v);
		} else if (id == R.id.search_list_root) {
			handleItemClick(v);
		}
	}

	/**
	 * With isOr true, users are appended with duplicate ids skipped. With isOr false and a
	 * non-empty list, the caller's list object itself becomes the data, so a later clear() also
	 * empties it. An empty or null list with isOr false clears the rows.
	 */
	public void updateUsers(List<AccountActionUtil.SearchUserInfo> users, String key, boolean isOr) {
		this.keyword = key;
		if (isOr || users != null && users.size() > 0) {
			if (isOr) {
				if (this.users == null) {
					this.users = new ArrayList<AccountActionUtil.SearchUserInfo>();
				}
				for (AccountActionUtil.SearchUserInfo u : users) {
					addUser(u);
				}
			} else {
				this.users = users;
			}
			notifyDataSetChanged();
		} else {
			clear();
		}
	}

	/**
	 * Linear scan by userid, so appending m users to n existing ones costs about n*m comparisons;
	 * null entries never match.
	 */
	public boolean containsUser(AccountActionUtil.SearchUserInfo user) {
		if (users == null)
			users = new ArrayList<AccountActionUtil.SearchUserInfo>();
		for (AccountActionUtil.SearchUserInfo u : users) {
			if (user != null && u != null && TextUtils.equals(user.userid, u.userid)) {
				return true;
			}
		}
		return false;
	}

	public void addUser(AccountActionUtil.SearchUserInfo user) {
		if (user == null) {
			return;
		}
		if (users == null)
			users = new ArrayList<AccountActionUtil.SearchUserInfo>();
		if (!containsUser(user))
			users.add(user);
	}

	/**
	 * Posts a refresh only when some row's follow state actually changed.
	 */
	public void onFollowChanged(FollowItemValue value) {
		if (value != null) {
			boolean changed = applyFollowState(users, value);
			if (changed) {
				getHandler(this).post(new SearchRefreshTask(this));
			}
		}
	}

	/**
	 * Stops at the first user with the id, which is the only one when the list was built through
	 * addUser.
	 */
	public boolean applyFollowState(List<AccountActionUtil.SearchUserInfo> users, FollowItemValue value) {
		boolean changed = false;
		if (value != null && users != null) {
			for (AccountActionUtil.SearchUserInfo user : users) {
				if (user != null && TextUtils.equals(user.userid, value.uid)) {
					if (user.online != value.followed) {
						user.online = value.followed;
						changed = true;
					}
					break;
				}
			}
		}
		return changed;
	}

	/**
	 * Hides the keyboard first, then runs the item task on mBaseHandler 200 ms later, after the
	 * hide call has returned.
	 */
	public final void handleItemClick(View v) {
		if (keyboardListener != null) {
			keyboardListener.hideKeyboard(true);
		}

		mBaseHandler.postDelayed(new SearchItemClickTask(this, v), 200L);
	}

	/**
	 * Optional; when it is null, item clicks skip hiding the keyboard.
	 */
	public OnHideKeyboard keyboardListener;

	public void setOnHideKeyboard(OnHideKeyboard listener) {
		keyboardListener = listener;
	}
}
