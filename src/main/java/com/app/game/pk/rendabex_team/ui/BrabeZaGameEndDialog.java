/*
 * Shows the end-of-battle result as a bottom dialog with team avatars, both scores, a score-share
 * progress bar, win, lose or tie styling and a pager of supporter rankings. onCreate binds the
 * views and builds the pager in initView, then fills them in initData, so that order is required.
 * initData also sends a support-list request; its result is posted to the main-looper handler and
 * fed to the two pages. The random battle button forwards to the listener given to the
 * constructor, and dismiss clears that listener.
 */
package com.app.game.pk.rendabex_team.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;

import app.dialog.ManagedDialog;
import app.pk.team.control.BattleSummary;
import app.brabeza.request.BrabeZaSupportAllRequest;
import app.net.callback.ResultCallback;
import app.context.AppState;

public class BrabeZaGameEndDialog extends ManagedDialog {

    public ServerImageView backgroundImage;
    public LowMemImageView resultImage;
    public TextView resultText;
    public View topView;
    // 随机匹配
    public TextView randomBattleButton;
    public RoundImageView leftOneImage;
    public RoundImageView leftTwoImage;
    public RoundImageView rightOneImage;
    public RoundImageView rightTwoImage;
    public ProgressBar progressBar;
    public TextView diamondLeftText;
    public TextView diamondRightText;

    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public BrabeZaEndPagerAdapter pagerAdapter;
    public int[] titleIds = new int[]{R.string.brabeza_pk_end_dialog_title_one, R.string.brabeza_pk_end_dialog_title_two};

    public BattleSummary presenter;

    /**
     * Bound to the main looper; initData posts the request result through it so the page views are
     * updated on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public String battleId;

    public BrabeZaGameEndDialog(@NonNull Context context, String battleId, BattleSummary presenter, RandomBattleListener listener) {
        super(context, R.style.CalvaTraBaseDialog);
        this.presenter = presenter;
        this.listener = listener;
        this.battleId = battleId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After dismissal the random battle click handler finds no listener and does nothing.
        listener = null;
    }

    public interface RandomBattleListener {
        void onRandomBattleClick();
    }

    public RandomBattleListener listener;

    /**
     * Requires at least four entries in getUserIds: indexes 0 and 1 fill team A's avatars, and 2
     * and 3 fill team B's.
     */
    public final void initData() {
        leftOneImage.displayImage(presenter.getUserIds()[0], R.drawable.default_icon);
        leftTwoImage.displayImage(presenter.getUserIds()[1], R.drawable.default_icon);
        rightOneImage.displayImage(presenter.getUserIds()[2], R.drawable.default_icon);
        rightTwoImage.displayImage(presenter.getUserIds()[3], R.drawable.default_icon);
        float leftTotal = presenter.getTeamAScore();
        float rightTotal = presenter.getTeamBScore();

        diamondLeftText.setText("" + presenter.getTeamAScore());
        diamondRightText.setText("" + presenter.getTeamBScore());

        randomBattleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRandomBattleClick();
                }
            }
        });

        // The bar shows team A's share of the combined score and starts at half when both scores
        // are zero. For example, 30 against 70 gives 0.3 and 30 percent. 99 against 1 gives 99,
        // clamped to 95, and 0 against 50 gives 0, raised to 5, so the bar is never completely
        // full or empty.
        float gap = 0.5F;
        if (leftTotal > 0 || rightTotal > 0) {
            gap = leftTotal / (leftTotal + rightTotal);
        }


        int percent = (int) (gap * 100);
        if (percent > 95) {
            percent = 95;
        } else if (percent < 5) {
            percent = 5;
        }
        progressBar.setProgress(percent);
        // 0：输，1：赢，2：平
        int result = presenter.getTeamAResultStatus();
        // Only the three listed statuses change the styling; any other value leaves the layout
        // defaults. A tie reuses the win background and top drawable, with its own image and text.
        switch (result) {
            case 1:
                resultText.setText(R.string.pk_again_end_win);
                resultText.setTextColor(Color.parseColor("#ffffffff"));
                topView.setBackgroundResource(R.drawable.pk_brironor_end_top_win_bg);
                resultImage.setImageResource(R.drawable.rendabex_end_win);
                backgroundImage.displayImageByTag("pk_brironor_end_win_background.webp");
                break;
            case 0:
                resultText.setText(R.string.pk_again_end_lose);
                resultText.setTextColor(Color.parseColor("#FF171717"));
                topView.setBackgroundResource(R.drawable.pk_brironor_end_top_lose_bg);
                resultImage.setImageResource(R.drawable.rendabex_end_lose);
                backgroundImage.displayImageByTag("pk_brironor_end_lose_background.webp");
                break;
            case 2:
                resultText.setText(R.string.pk_again_end_tie);
                resultText.setTextColor(Color.parseColor("#ffffffff"));
                topView.setBackgroundResource(R.drawable.pk_brironor_end_top_win_bg);
                resultImage.setImageResource(R.drawable.rendabex_end_tie);
                backgroundImage.displayImageByTag("pk_brironor_end_win_background.webp");
                break;
        }

        // Asks for this battle's supporter lists, sending both the dialog's battleId and the
        // summary's battle id along with team A's name.
        BrabeZaSupportAllRequest request = new BrabeZaSupportAllRequest(battleId, presenter.getTeamAName(), presenter.getBattleId(), new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
                // Only result code 1 is handled, and its object is cast to SupportAllResult; any
                // other code leaves both pages untouched.
                if (i == 1) {
                    BrabeZaSupportAllRequest.SupportAllResult result1 = (BrabeZaSupportAllRequest.SupportAllResult) o;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pagerAdapter.firstPage.setData(result1.selfList);
                            pagerAdapter.secondPage.setData(result1.groupList);
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    public void initView() {
        resultImage = (LowMemImageView) findViewById(R.id.rendaBexEndTopImageResult);
        resultText = (TextView) findViewById(R.id.rendaBexEndTopTextResult);
        backgroundImage = (ServerImageView) findViewById(R.id.rendaBexEndTopBackground);
        topView = findViewById(R.id.rendaBexEndTop);
        randomBattleButton = findViewById(R.id.rendaBexRandomBattle);
        leftOneImage = (RoundImageView) findViewById(R.id.img_user_left_one);
        leftTwoImage = (RoundImageView) findViewById(R.id.img_user_left_two);
        rightOneImage = (RoundImageView) findViewById(R.id.img_user_right_one);
        rightTwoImage = (RoundImageView) findViewById(R.id.img_user_right_two);
        progressBar = (ProgressBar) findViewById(R.id.rendaBexProgress);
        diamondLeftText = (TextView) findViewById(R.id.txt_diamond_left);
        diamondRightText = (TextView) findViewById(R.id.txt_diamond_right);


        viewPager = (ViewPager) findViewById(R.id.pkgamge_host_select_view_pager);
        tabLayout = (SmartTabLayout) findViewById(R.id.rendabex_host_select_title_layout);

        // Both page views are created once here and reused by instantiateItem, so setData from the
        // request reaches them whether or not they are attached yet.
        pagerAdapter = new BrabeZaEndPagerAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_brabeza_end);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        // Full width, content height, bottom gravity and a transparent decor background, with
        // padding and margins cleared.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initView();
        initData();
    }

    /**
     * Serves the two preallocated ranking pages, and each page view doubles as its own key object.
     */
    public class BrabeZaEndPagerAdapter extends PagerAdapter {

        public PKEndViewPagerChildView firstPage;
        public PKEndViewPagerChildView secondPage;

        public BrabeZaEndPagerAdapter(Context context) {
            this.firstPage = new PKEndViewPagerChildView(context);
            this.secondPage = new PKEndViewPagerChildView(context);
        }

        @Override
        public int getCount() {
            // Only a team A win (status 1) shows the second page. Otherwise one page is shown,
            // though secondPage still receives data from the request.
            return presenter.getTeamAResultStatus() == 1 ? 2 : 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Holds because instantiateItem returns the page view itself as the key.
            return view == o;
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up the tab title by position in titleIds, which has one entry for each
            // possible page.
            return AppState.getApplication().getString(titleIds[position]);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Positions beyond 1 would return null, but getCount returns at most 2, so only
            // positions 0 and 1 are requested.
            View view = null;
            switch (position) {
                case 0:
                    view = this.firstPage;
                    container.addView(view);
                    break;
                case 1:
                    view = this.secondPage;
                    container.addView(view);
                    break;
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
