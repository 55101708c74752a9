/*
 * Hosts the recharge flow in one activity: onCreate reads source, sensor key and source name from
 * the launch intent, builds a RechargeManager with callback, configures it and starts it, then
 * separately asks GoldCardViewModel for gold-card status. The manager drives the screen through
 * callback, which swaps a web fragment into R.id.content, pushes recharge fragments onto the back
 * stack and toggles the loading view. Back presses first let the manager pop a fragment, otherwise
 * the activity finishes. Every finish passes through the finish override, which replies RESULT_OK
 * with an "action_pay" intent.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.WebViewFragment;
import com.app.live.uicommon.R;
import com.app.util.UaHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.presenter.goldcard.viewmodel.GoldCardViewModel;

import app.context.AppState;
import app.live.report.FinishCallback;
import app.net.ResponseContext;
import app.recharge2.RechargeManager;
import app.video.topic.GoldCardStatusRequest;
import live.dispatch.StateDispatcher;

/**
 * 直接跳充值页的Activity
 */
public class RechargActivity extends BaseActivity {
    private static final String TAG = "RechargActivity";

    public RechargeManager presenter;
    public GoldCardViewModel viewModel;

    public View loadingView;
    /**
     * Bridge through which RechargeManager changes this activity's fragments and loading
     * indicator.
     */
    public RechargeManager.ManagerCallback callback = new RechargeManager.ManagerCallback() {
        @Override
        public void showWebFragment(WebViewFragment fragment) {
            RechargActivity.this.replaceContent(fragment);
        }

        @Override
        public void setLoading(boolean visible) {
            if (RechargActivity.this.loadingView == null) {
                return;
            }
            if (visible) {
                RechargActivity.this.loadingView.setVisibility(View.VISIBLE);
            } else {
                RechargActivity.this.loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void showRechargeFragment(RechargeBaseFragment fragment) {
            RechargActivity.this.addFragmentToBackStack(fragment);
        }

        @Override
        public boolean isActive() {
            // Always reports active; replaceContent does its own finishing and destroyed checks.
            return  true;
        }
    };

    public Observer<ResponseContext> goldCardObserver = responseContext -> {
        // Only result code 1 carrying a GoldCardStatus updates StateDispatcher; leftTime is scaled
        // by 1000 on the way, so 90 becomes 90000.
        if (responseContext.resultCode != 1) {
            return;
        }
        if (responseContext.resultObj instanceof GoldCardStatusRequest.GoldCardStatus) {
            GoldCardStatusRequest.GoldCardStatus status = (GoldCardStatusRequest.GoldCardStatus) responseContext.resultObj;
            StateDispatcher.getInstance().setTimedActive(status.hasGoldCard2, status.leftTime * 1000);
        }
    };

    public interface RechargeCallback {
        boolean handleBack();
        void onFragmentStateChanged(boolean showing);
    }

    /**
     * Launches nothing when canShowRecharge is false; a negative requestCode uses startActivity,
     * so the caller gets no result callback.
     */
    public static void startRecharge(Activity activity, int requestCode, int source, int srcType, String srcName) {
        if(!RechargeManager.canShowRecharge()) {
            return;
        }
        Intent intent = new Intent(activity, RechargActivity.class);
        intent.putExtra("extra_override_pending_transition_oncreate", false);
        intent.putExtra("source", source);
        intent.putExtra("launchBeginTime", System.currentTimeMillis());
        intent.putExtra("srcType", srcType);
        intent.putExtra("srcName", srcName);
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as startRecharge plus a short sensor key, which onCreate reads back with getShortExtra;
     * startRecharge omits it, so onCreate falls back to 0.
     */
    public static void startRechargeWithSensor(Activity activity, int requestCode, int source, short sensorKey, int srcType, String srcName) {
        if(!RechargeManager.canShowRecharge()) {
            return;
        }
        Intent intent = new Intent(activity, RechargActivity.class);
        intent.putExtra("extra_override_pending_transition_oncreate", false);
        intent.putExtra("source", source);
        intent.putExtra("sensor_source_key", sensorKey);
        intent.putExtra("launchBeginTime", System.currentTimeMillis());
        intent.putExtra("srcType", srcType);
        intent.putExtra("srcName", srcName);
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Ignores null fragments and calls made while the activity is finishing or destroyed; a web
     * fragment is given a finish listener so closing it ends the whole activity through
     * finishWithResult(false).
     */
    public void replaceContent(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (isFinishing() || isDestroyed() || isFinish2()) {
            return;
        }
        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).setFinishListener(new FinishCallback() {
                @Override
                public void onFinish() {
                    finishWithResult(false);
                }
            });
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the swap happen even after state is saved, at the cost of
        // the transaction possibly being absent after a restore.
        transaction.commitAllowingStateLoss();
    }

    public final void addFragmentToBackStack(RechargeBaseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Unlike replaceContent, this is added to the back stack, so onBackPressed can pop back to
        // the previous content.
        transaction.replace(R.id.content, fragment);
        //添加到回退栈
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public final void initViewModel() {
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        // NewInstanceFactory.create simply constructs the view model, so it is tied to this
        // activity instance only through the observer registered next.
        viewModel = factory.create(GoldCardViewModel.class);
        // Observing with this activity as lifecycle owner stops updates once it is destroyed.
        viewModel.cardListData.observe(this, goldCardObserver);
        viewModel.requestCardList();
    }

    /**
     * Whether result is true or false, finish then sets RESULT_OK with the "action_pay" intent, so
     * the caller sees RESULT_OK in both cases.
     */
    public void finishWithResult(boolean result) {
        if (result) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void finish() {
        Intent ready = new Intent();
        ready.setAction("action_pay");
        setResult(RESULT_OK, ready);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes whose upper 16 bits are zero (0..65535) reach the manager's recharge
        // fragment, since FragmentActivity uses those bits to route fragment-started requests;
        // negative codes also fail this test.
        if (requestCode >> 16 == 0 && presenter != null && presenter.getRechargeFragment() != null) {
            presenter.getRechargeFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When the manager consumes back, the fragment state is marked hidden and the top
        // back-stack entry is popped instead of finishing.
        if (presenter != null && presenter.handleBack()) {
            presenter.onFragmentStateChanged(false);
            getSupportFragmentManager().popBackStack();
            return;
        }
        finishWithResult(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_recharge);

        loadingView = findViewById(R.id.recharge_loading);

        int sensorKey = 0;
        int source = 0;
        boolean isThirdPartyRecharge = false;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing source extra defaults to 1, while a null intent leaves it at 0; only the
            // exact source name "thirdPartyRecharge" makes the manager skip the web view.
            source = intent.getIntExtra("source", 1);
            sensorKey = intent.getShortExtra("sensor_source_key", (short) 0);
            String srcName = intent.getStringExtra("srcName");
            isThirdPartyRecharge = TextUtils.equals("thirdPartyRecharge", srcName);
        }
        // The manager is configured with pay info and the skip flag before init and start run.
        presenter = new RechargeManager(this, callback, false, getIntent());
        presenter.setPayInfo(source, (short) sensorKey, "", "");
        presenter.setSkipWebView(isThirdPartyRecharge);
        presenter.init(getIntent());
        presenter.start();
        // Default result until finish replaces it with RESULT_OK.
        super.setResult(RESULT_CANCELED);
        UaHelper.getInstance(AppState.getApplication().getApplicationContext())
                .trackEventOpen("enter_recharge_page", null);

        initViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            // Clearing the reference makes the null checks in onActivityResult and onBackPressed
            // skip the released manager.
            presenter = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.d(TAG, "onNewIntent intent = " + intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
