/*
 * Screen for choosing a gift for a bonus. onCreate sets the layout, reads the vid and countryCode
 * extras and wires the back button. It then sends a QueryBonusGiftListMessageV2 for that vid, with
 * a BonusGiftListCallback that holds this activity. showGiftGrid places a GiftGridFragment, built
 * from mGiftList and giftGridListener, into the layout_bonus_select container.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.gift_v2.QueryBonusGiftListMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;
import com.torrovex.video.chat.activity.GiftGridFragment;

import dex.plugin.app.activity.bonus.BonusGiftListCallback;
import dex.plugin.app.activity.bonus.BonusGiftGridListener;

import java.util.ArrayList;

public class BonusSelectGiftActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<IGiftComBo> mGiftList;
    public GiftGridFragment giftFragment;

    public GiftGridFragment.GiftGridInterface giftGridListener;

    public String mVid;
    public String countryCode;

    public ImageView backButton;
    public FrameLayout mContainer;

    /**
     * The grid listener is created here, before onCreate, so it already exists when showGiftGrid
     * runs. mGiftList starts empty rather than null.
     */
    public BonusSelectGiftActivity() {
        this.mGiftList = new ArrayList<>();
        this.giftGridListener = new BonusGiftGridListener(this);
    }

    // Entry points for the gift list callback and grid listener
    public static void accessShowGiftGrid(BonusSelectGiftActivity activity) {
        activity.showGiftGrid();
    }

    public static Handler accessBaseHandler(BonusSelectGiftActivity activity) {
        return activity.mBaseHandler;
    }

    /**
     * Each call replaces whatever fragment layout_bonus_select holds, including one restored
     * after the activity was recreated.
     */
    public final void showGiftGrid() {
        this.giftFragment = GiftGridFragment.newInstance(this.mGiftList, this.giftGridListener, 4, 1);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_bonus_select, this.giftFragment);
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved. If the activity is then restored, the change may be lost.
        ft.commitAllowingStateLoss();
    }

    public final void init() {
        Intent data = getIntent();
        // Without an intent both fields stay null, and initData sends the query with a null vid.
        if (data != null) {
            mVid = data.getStringExtra("vid");
            countryCode = data.getStringExtra("countryCode");
        }
    }

    public final void initData() {
        QueryBonusGiftListMessageV2 msg = new QueryBonusGiftListMessageV2(
                mVid, new BonusGiftListCallback(this));
        HttpManager.getInstance().send(msg);
    }

    public final void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        mContainer = (FrameLayout) findViewById(R.id.layout_bonus_select);
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bonus_select);
        // init must run before initData, because the query uses mVid read from the intent.
        // setContentView must come before initView so that findViewById finds the views.
        init();
        initView();
        initData();
    }
}
