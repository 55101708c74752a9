/*
 * Shows a follower or following list in one fragment, for either the signed-in user or another
 * account. Static launchers put a follow type into the intent. The launchers for another account
 * also add a page type and store the account in the static mAnchorInfo before starting. onCreate
 * reads both extras. initView then sets up the title bar and passes the follow type, page type and
 * account to a FollowFra through its arguments. A tap on the title is forwarded to
 * titleClickListener when one is set.
 */
package com.app.live.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.personal.fragment.FollowFra;
import com.app.live.util.MatchUIUtil;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.util.UserUtils;

public class FavorActivity extends BaseActivity {
    /**
     * Refers to this same instance and is set in onCreate.
     */
    public FavorActivity mAct;
    public UserUtils.FollowType followType;
    /**
     * onCreate overwrites this initializer. It becomes null when the intent has no "page_type"
     * extra, as with launchFollowers and launchFollowing, and initView then puts ME back.
     */
    public UserUtils.PageType mPageType = UserUtils.PageType.ME;

    public TitleClicklister titleClickListener;
    /**
     * Because it is static, every instance reads the same value: the last account passed to
     * launchOtherFollowers or launchOtherFollowing, until another such call replaces it.
     */
    public static AccountInfo mAnchorInfo;


    //活动外部启动
    public static void launchFollowers(Activity act) {
        Intent intent = new Intent(act,FavorActivity.class);
        // No "page_type" extra is added, so the list is treated as the current user's own.
        intent.putExtra("from_source", UserUtils.FollowType.FOLLOWERS);
        act.startActivity(intent);
    }
    //活动外部启动
    public static void launchFollowing(Activity act) {
        Intent intent = new Intent(act,FavorActivity.class);
        intent.putExtra("from_source", UserUtils.FollowType.FOLLOWING);
        act.startActivity(intent);
    }
    /**
     * 观众打开某个主播的粉丝列表
     * @param activity
     * @param account
     */
    public static void launchOtherFollowers(Activity activity, AccountInfo account) {
        if (activity == null || account == null) {
            return;
        }

        // This is stored before the activity starts because initView reads the account from here
        // rather than from an intent extra.
        mAnchorInfo = account;
        Intent intent = new Intent(activity, FavorActivity.class);
        intent.putExtra("from_source", UserUtils.FollowType.FOLLOWERS);
        intent.putExtra("page_type", UserUtils.PageType.OTHER);

        activity.startActivity(intent);
    }
    /**
     * 观众打开某个主播的关注列表
     * @param activity
     * @param account
     */
    public static void launchOtherFollowing(Activity activity, AccountInfo account) {
        if (activity == null || account == null) {
            return;
        }
        mAnchorInfo = account;
        Intent intent = new Intent(activity, FavorActivity.class);
        intent.putExtra("from_source", UserUtils.FollowType.FOLLOWING);
        intent.putExtra("page_type", UserUtils.PageType.OTHER);

        activity.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favor);
        mAct = this;
        followType = (UserUtils.FollowType) getIntent().getSerializableExtra("from_source");
        mPageType = (UserUtils.PageType) getIntent().getSerializableExtra("page_type");
        initView();
    }

    public final void initTile(){
        // The listener is looked up at tap time, so it may be set after the title bar is built.
        // Taps do nothing while it is null.
        findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getTitleClickListener(FavorActivity.this) != null){
                    getTitleClickListener(FavorActivity.this).onTitleClicked();
                }
            }
        });
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setVisibility(View.VISIBLE);
        TextView leftTitle = (TextView) findViewById(R.id.title_left);
        leftTitle.setVisibility(View.GONE);
        // Any other follow type, including null from a missing extra, leaves the layout's own
        // title text.
        if (followType == UserUtils.FollowType.FOLLOWERS) {
            title.setText(R.string.my_followers);
        }else if( followType == UserUtils.FollowType.FOLLOWING ){
            title.setText(R.string.my_following);
        }
        MatchUIUtil.setHighlightColor(title);
        TextView rightTitle = (TextView) findViewById(R.id.title_right);
        rightTitle.setVisibility(View.GONE);
    }
    public final void initView(){
        initTile();
        FollowFra followFra = new FollowFra();
        Bundle bundle = new Bundle();
        // For OTHER the account comes from mAnchorInfo. For ME or a missing page type it is the
        // signed-in account from AccountManager.
        if (mPageType == UserUtils.PageType.OTHER) {
            bundle.putSerializable("followType", followType);
            bundle.putSerializable("pageType", UserUtils.PageType.OTHER);
            bundle.putParcelable("accountInfo", mAnchorInfo);
        } else {
            if (mPageType == null) {
                mPageType = UserUtils.PageType.ME;
            }
            bundle.putSerializable("followType", followType);
            bundle.putSerializable("pageType", mPageType);
            bundle.putParcelable("accountInfo", AccountManager.getInst().getAccountInfo());
        }
        followFra.setArguments(bundle);
        // The fragment is added unless one restored from saved state is already there;
        // commitAllowingStateLoss lets the add go through even after the state has been saved.
        if (getSupportFragmentManager().findFragmentByTag("favor") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, followFra, "favor").commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action, and every other item falls through to
        // the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public interface TitleClicklister{
        void onTitleClicked();
    }
    /**
     * This static accessor returns the title listener of the given activity, which may be null.
     */
    public static TitleClicklister getTitleClickListener(FavorActivity activity){
        return activity.titleClickListener;
    }
}
