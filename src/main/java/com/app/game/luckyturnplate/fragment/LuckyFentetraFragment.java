/*
 * Runs the lucky wheel screen: it starts a draw, turns the server's answer into wheel movements
 * and shows the prizes. onViewCreated builds the view model, binds it to the layout, requests the
 * activity info and top list, sets up the five-column gift grid and observes resultResponse. A
 * draw goes from spin to viewModel.requestResult, the resultResponse observer and onSpinResult,
 * then to handleSpinSuccess, which starts the wheel with one step count per won gift. The wheel
 * reports each landed gift through onGiftResult and the end through onSpinFinished, which opens
 * the result dialog whose buttons can call spin again. The inherited mLastClickTsMs throttles spin
 * and the three link-opening methods together.
 */
package com.app.game.luckyturnplate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.monster.luckydraw.LuckyDrawReporter;
import app.net.ResponseContext;
import app.user.session.UserSession;

import com.app.game.luckyturnplate.adapter.LuckyFentetraGiftAdapter;
import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.game.luckyturnplate.bean.LuckyFentetraH5Link;
import com.app.game.luckyturnplate.bean.LuckyFentetraResultInfo;
import com.app.game.luckyturnplate.view.LuckyWheelView;
import com.app.game.luckyturnplate.viewmodel.LuckyFentetraViewModel;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.livesdk.databinding.FragmentLuckyFentetraBinding;
import com.app.user.fra.BaseFra;

import java.util.List;

public class LuckyFentetraFragment extends BaseFra implements LuckyWheelView.SpinListener {

    public String activityId = "";
    public String liveId = "";
    public String source = "";

    public LuckyFentetraViewModel viewModel;
    public FragmentLuckyFentetraBinding binding;
    public LuckyFentetraGiftAdapter giftAdapter;
    public LuckyFentetraResultFragment resultFragment;
    public FragmentCallback listener;

    /**
     * The ids are stored in fields, not in the fragment arguments, so a fragment re-created by the
     * system through its no-argument constructor gets the empty-string defaults.
     */
    public static LuckyFentetraFragment newInstance(String activityId, String source, String liveId) {
        LuckyFentetraFragment fragment = new LuckyFentetraFragment();
        fragment.activityId = activityId;
        fragment.liveId = liveId;
        fragment.source = source;
        return fragment;
    }

    /**
     * Linear search by gift id that skips null entries; returns -1 for a null list or when no gift
     * matches.
     */
    public final int indexOfGift(String giftId, List<LuckyFentetraGiftInfo> gifts) {
        if(gifts == null) {
            return -1;
        }
        for(int i = 0; i < gifts.size(); i++) {
            LuckyFentetraGiftInfo g = gifts.get(i);
            if(g == null) {
                continue;
            }
            if(g.getGiftId().equals(giftId)) {
                return i;
            }
        }
        return -1;
    }

    public final void handleSpinError(ResponseContext resultResponse) {
        if (resultResponse == null) {
            ToastUtils.showToastFromRes(getContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
        } else {
            // Only these two status codes reach the host; any other code shows the network toast,
            // and when listener is null the two codes do nothing.
            switch (resultResponse.statusCode) {
                case 5011101:
                    if(listener != null) {
                        listener.onCode(2010);
                    }
                    break;
                case 5011105:
                    if(listener != null) {
                        listener.onClose();
                    }
                    break;
                default:
                    ToastUtils.showToastFromRes(getContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    public void onSpinResult(ResponseContext response) {
        // Cleared before the result is checked, so both the success and the error path leave
        // isRunning false.
        viewModel.isRunning.setValue(false);
        // Success needs resultCode 1 and a LuckyFentetraResultInfo payload. Anything else goes to
        // the error path.
        if (response.resultCode != 1 || !(response.resultObj instanceof LuckyFentetraResultInfo)) {
            handleSpinError(response);
        } else {
            handleSpinSuccess(response);
        }
    }

    @Override
    public void onSpinFinished() {
        // Empties the grid that onGiftResult filled during the spin before the result dialog
        // shows.
        giftAdapter.clear();
        viewModel.isLoading.setValue(false);
        showResultDialog(viewModel.resultInfo.getValue());
    }

    public final void handleSpinSuccess(ResponseContext response) {
        if (null == response || response.resultObj == null) return;
        LuckyFentetraResultInfo resultInfo = (LuckyFentetraResultInfo)response.resultObj;
        viewModel.isEnabled.setValue(false);
        if (viewModel.fentetraInfo.getValue() != null) {
            viewModel.fentetraInfo.getValue().setGoldCoin(resultInfo.getGold() + "");
            viewModel.fentetraInfo.getValue().setFirst(false);
        }
        // The gold value goes out as a decimal string to the cached info, ruleText and the session
        // nickname.
        viewModel.ruleText.setValue(resultInfo.getGold() + "");
        UserSession.getInstance().setNickname(String.valueOf(resultInfo.getGold()));
        // The wheel's current position is the start of the first move; each loop pass then updates
        // it to the end of that move.
        int selectGiftPosition = binding.fentetraView.binding.wheelView.getPos();
        List<LuckyFentetraGiftInfo> gifts = viewModel.giftList.getValue();
        // With no gift list or no won ids there is nothing to animate, so loading stops and the
        // network toast shows.
        if(gifts == null || gifts.isEmpty() || resultInfo.getGiftIds() == null || resultInfo.getGiftIds().isEmpty()) {
            viewModel.isLoading.setValue(false);
            ToastUtils.showToastFromRes(getContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
            return;
        }
        int count = resultInfo.getGiftIds().size();
        int[] giftPositions = new int[count];
        int giftCount = gifts.size();
        // Steps from the current gift to each won gift, with one or two extra laps and at least 16 steps
        for(int i = 0; i < resultInfo.getGiftIds().size(); i++) {
            int turnCount = (int) (Math.random() * 2) + 1;
            int index = indexOfGift(resultInfo.getGiftIds().get(i), gifts);
            // Worked example with 8 gifts, start 2, won index 5 and one lap: 2 - 5 + 8 = 5, below
            // 6 so 13, below 16 so 37; the next line gives (2 - 37 + 9000) % 8 = 5, the won gift.
            int moveCount = selectGiftPosition - index + giftCount * turnCount;
            if(moveCount < 6) {
                moveCount += giftCount;
            }
            if(moveCount < 16) {
                moveCount += giftCount * 3;
            }
            // Adding 9000 keeps the left operand non-negative before the modulo.
            selectGiftPosition = (selectGiftPosition - moveCount + 9000) % giftCount;
            // Entries are step counts, not indices. startSpin gets one per won gift, in the
            // order returned.
            giftPositions[i] = moveCount;
        }
        binding.fentetraView.startSpin(giftPositions);
        // Multi-gift draws keep isLoading true until onSpinFinished clears it.
        if(count == 1) {
            viewModel.isLoading.setValue(false);
        } else {
            viewModel.isLoading.setValue(true);
        }
    }

    /**
     * False until onCreateView has set the binding.
     */
    public boolean isSpinning() {
        if(binding == null) {
            return false;
        }
        return binding.fentetraView.isSpinning();
    }

    /**
     * Each spin variant reports its draw code even when spin drops the request for a fast click or
     * a turning wheel.
     */
    public void spinOnce() {
        spin("1");
        LuckyDrawReporter.INSTANCE.reportDraw(2);
    }

    public void spinTenTimes() {
        spin("10");
        LuckyDrawReporter.INSTANCE.reportDraw(3);
    }

    public void spinHundredTimes() {
        spin("100");
        LuckyDrawReporter.INSTANCE.reportDraw(4);
    }

    public void spinOnceFromPromo() {
        spin("1");
        LuckyDrawReporter.INSTANCE.reportDraw(1);
    }

    public void openPlayGuide() {
        if (viewModel == null) return;
        // Same guards as openRechargePage and openHelpPage: it needs the cached info with its link
        // set, no fast click and no turning wheel, and only then stamps the click time.
        if ((viewModel.fentetraInfo == null) || (viewModel.fentetraInfo.getValue() == null) || viewModel.fentetraInfo.getValue().getH5Link() == null || CommonsSDK.isFastClick(mLastClickTsMs)) return;
        if (isSpinning()) return;
        mLastClickTsMs = System.currentTimeMillis();
        LuckyFentetraH5Link h5Link = viewModel.fentetraInfo.getValue().getH5Link();
        if (listener != null) {
            listener.onOpenLink("Introduction to play", h5Link.getIntro());
        }
        // Reported even when no listener is set to open the link.
        LuckyDrawReporter.INSTANCE.reportDraw(7);
    }

    @Override
    public void onGiftResult(LuckyFentetraGiftInfo info) {
        if(giftAdapter != null) {
            giftAdapter.addItem(info);
        }
    }

    public final void spin(String spinCnt) {
        // The request is sent only when CommonsSDK.isFastClick(mLastClickTsMs) is false and the wheel is not
        // turning. The timestamp is updated only when the request is sent.
        if (!(CommonsSDK.isFastClick(mLastClickTsMs))) {
            if (!isSpinning()) {
                mLastClickTsMs = System.currentTimeMillis();
                viewModel.isRunning.setValue(true);
                viewModel.requestResult(activityId, source, spinCnt, liveId);
            }
        }
    }

    public void openRechargePage() {
        if (viewModel == null) return;
        if ((viewModel.fentetraInfo == null) || (viewModel.fentetraInfo.getValue() == null) || viewModel.fentetraInfo.getValue().getH5Link() == null || CommonsSDK.isFastClick(mLastClickTsMs)) return;
        if (isSpinning()) return;
        mLastClickTsMs = System.currentTimeMillis();
        LuckyFentetraH5Link h5Link = viewModel.fentetraInfo.getValue().getH5Link();
        if (listener != null) {
            listener.onOpenLink("", h5Link.getRecord());
        }
        LuckyDrawReporter.INSTANCE.reportDraw(6);
    }

    public void openHelpPage() {
        if (viewModel == null) return;
        if ((viewModel.fentetraInfo == null) || (viewModel.fentetraInfo.getValue() == null) || viewModel.fentetraInfo.getValue().getH5Link() == null || CommonsSDK.isFastClick(mLastClickTsMs)) return;
        if (isSpinning()) return;
        mLastClickTsMs = System.currentTimeMillis();
        LuckyFentetraH5Link h5Link = viewModel.fentetraInfo.getValue().getH5Link();
        if (listener != null) {
            listener.onOpenLink("Introduction to play", h5Link.getStore());
            // isWinner is cleared only when a listener is present to open the store link.
            viewModel.isWinner.setValue(false);
        }
        LuckyDrawReporter.INSTANCE.reportDraw(5);
    }

    public void setListener(FragmentCallback listener) {
        this.listener = listener;
    }

    public final void showResultDialog(LuckyFentetraResultInfo resultInfo) {
        // Skips when there is no result, the activity is gone or the fragment is no longer
        // attached, since the dialog needs the child fragment manager.
        if (resultInfo == null || !isActivityAlive() || getHost() == null) return;

        resultFragment = LuckyFentetraResultFragment.newInstance(resultInfo, new LuckyFentetraResultFragment.ResultCallback() {
            @Override
            public void onResult(int type, String num) {
                // Draws again with num as the count string; type is not used.
                spin(num);
            }

            @Override
            public void onDismiss() {

            }
        });
        resultFragment.show(getChildFragmentManager(), "result_dialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lucky_fentetra, container, false);
        // An empty click listener makes the root clickable, so taps on empty areas are consumed
        // and do not reach views behind the fragment.
        binding.getRoot().setOnClickListener(it -> {
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // create() builds a new instance on each call rather than one held by a ViewModelStore, so
        // the state starts fresh every time the view is created.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(AppState.getApplication()).create(LuckyFentetraViewModel.class);

        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        binding.setFragment(this);

        viewModel.requestInfo(activityId, liveId);
        viewModel.requestTopList(activityId, liveId);
        giftAdapter = new LuckyFentetraGiftAdapter();
        binding.fentetraRecyclerViewGift.setLayoutManager(new GridLayoutManager(getContext(), 5));
        binding.fentetraRecyclerViewGift.setAdapter(giftAdapter);
        // Tied to the view lifecycle, so results stop arriving after the view is destroyed.
        viewModel.resultResponse.observe(getViewLifecycleOwner(), this::onSpinResult);
        // Registers this fragment to receive onGiftResult and onSpinFinished from the wheel.
        binding.fentetraView.setLuckyFentetraListener(this);
    }

    public interface FragmentCallback {
        void onOpenLink(String title, String link);
        void onCode(int code);
        void onClose();
    }
}
