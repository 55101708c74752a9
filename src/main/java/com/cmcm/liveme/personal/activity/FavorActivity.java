/*
 * Hosts a FollowFra fragment that lists either followers or followings, for the signed-in user or
 * for another account. The static open* launchers put a FollowType and, for another account, a
 * PageType in the intent. The anchor launchers also store the account in the static mAnchorInfo
 * before starting. onCreate reads those extras and then initView builds the title bar and hands
 * type, page and account to the fragment in a Bundle, so mAnchorInfo must be set before any
 * OTHER-page launch.
 */
package com.cmcm.liveme.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.liveme.personal.fragment.FollowFra;
import com.cmcm.liveme.util.MatchUIUtil;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.UserUtils;

/**
 * 关注与粉丝列表
 */
public class FavorActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate, so it points at the latest created instance.
     */
    public FavorActivity mAct;
    public UserUtils.FollowType followType;
    public UserUtils.PageType pageType = UserUtils.PageType.ME;
    /**
     * Nothing in this class assigns it, so title taps do nothing until something sets it.
     */
    public TitleClicklister titleClicklister;
    /**
     * Static, so it is shared by every instance and outlives the activity; each anchor launch
     * overwrites the previous account.
     */
    public static AccountInfo mAnchorInfo;

    public interface TitleClicklister {
        void onTitleClick();
    }

    public static TitleClicklister getTitleClicklister(FavorActivity favorActivity) {
        return favorActivity.titleClicklister;
    }

    /**
     * Sends no page_type extra, so onCreate reads null and initView falls back to PageType.ME.
     */
    public static void openMyFollowing(Activity ctx) {
        Intent mIntent = new Intent(ctx, FavorActivity.class);
        mIntent.putExtra("from_source", UserUtils.FollowType.FOLLOWING);
        ctx.startActivity(mIntent);
    }

    public static void openMyFollowers(Activity ctx) {
        Intent mIntent = new Intent(ctx, FavorActivity.class);
        mIntent.putExtra("from_source", UserUtils.FollowType.FOLLOWERS);
        ctx.startActivity(mIntent);
    }

    public static void openFollowingOfAnchor(Activity ctx, AccountInfo info) {
        if (ctx == null || info == null) {
            return;
        }

        // Stored before startActivity because initView reads it for the OTHER page instead of
        // reading it from the intent.
        mAnchorInfo = info;
        Intent mIntent = new Intent(ctx, FavorActivity.class);
        mIntent.putExtra("from_source", UserUtils.FollowType.FOLLOWING);
        mIntent.putExtra("page_type", UserUtils.PageType.OTHER);
        ctx.startActivity(mIntent);
    }

    public static void openFollowersOfAnchor(Activity ctx, AccountInfo info) {
        if (ctx == null || info == null) {
            return;
        }

        mAnchorInfo = info;
        Intent mIntent = new Intent(ctx, FavorActivity.class);
        mIntent.putExtra("from_source", UserUtils.FollowType.FOLLOWERS);
        mIntent.putExtra("page_type", UserUtils.PageType.OTHER);
        ctx.startActivity(mIntent);
    }

    public final void setupTitleBar() {
        View v = findViewById(R.id.title);
        // Taps on the title are forwarded to titleClicklister, and ignored while it is null.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTitleClicklister(FavorActivity.this) != null) {
                    getTitleClicklister(FavorActivity.this).onTitleClick();
                }
            }
        });

        View left = findViewById(R.id.left_area);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavorActivity.this.finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setVisibility(View.VISIBLE);

        TextView left_path = (TextView) findViewById(R.id.title_left);
        left_path.setVisibility(View.GONE);
        // Any follow type other than these two leaves the layout's own title text in place.
        if (followType == UserUtils.FollowType.FOLLOWERS) {
            title.setText(R.string.my_followers);
        } else if (followType == UserUtils.FollowType.FOLLOWING) {
            title.setText(R.string.my_following);
        }

        MatchUIUtil.setOrangeTextColor(title);

        TextView right_btn = (TextView) findViewById(R.id.title_right);
        right_btn.setVisibility(View.GONE);
    }

    public final void initView() {
        setupTitleBar();
        FollowFra fra = new FollowFra();
        Bundle bundle = new Bundle();
        // An OTHER page passes the stored anchor account, while the ME page passes the signed-in
        // account from AccountManager.
        if (pageType == UserUtils.PageType.OTHER) {
            bundle.putSerializable("followType", followType);
            bundle.putSerializable("pageType", UserUtils.PageType.OTHER);
            bundle.putParcelable("accountInfo", mAnchorInfo);
        } else {
            // onCreate assigns the raw extra, which is null for the my-following and my-followers
            // launchers, so this restores the ME default.
            if (pageType == null) {
                pageType = UserUtils.PageType.ME;
            }
            bundle.putSerializable("followType", followType);
            bundle.putSerializable("pageType", pageType);
            bundle.putParcelable("accountInfo", AccountManager.getInstance().getCurrentAccount());
        }
        fra.setArguments(bundle);
        // Tagged "favor", and added unless one restored from saved state is already there. Allowing
        // state loss means the add is not refused after state is saved.
        if (getSupportFragmentManager().findFragmentByTag("favor") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fra, "favor").commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);
        this.mAct = this;
        // Both extras are Serializable enums, cast back here with no check; a missing extra yields
        // null.
        followType = (UserUtils.FollowType) getIntent().getSerializableExtra("from_source");
        pageType = (UserUtils.PageType) getIntent().getSerializableExtra("page_type");
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
