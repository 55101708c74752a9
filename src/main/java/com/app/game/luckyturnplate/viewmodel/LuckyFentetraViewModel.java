/*
 * Turns three network responses into LiveData that the UI observes. requestInfo, requestTopList
 * and requestResult each pass one NetworkLiveData to MonsterRequestManager, which delivers a
 * ResponseContext into it. Each response stream is mapped to a typed value, and falls back to an
 * empty object or list when resultCode is not 1 or the result has the wrong shape. The info value
 * fans out into a gift list, four config strings, a price-type map and two flags, while the result
 * value feeds isWinner. isLoading and isRunning are plain flags that this class never changes
 * after creating them.
 */
package com.app.game.luckyturnplate.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.game.luckyturnplate.bean.LuckyFentetraInfo;
import com.app.game.luckyturnplate.bean.LuckyFentetraResultInfo;
import com.app.game.luckyturnplate.bean.LuckyFentetraTopInfo;
import com.app.network.NetworkLiveData;

import app.monster.request.MonsterRequestManager;
import app.net.ResponseContext;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuckyFentetraViewModel extends ViewModel {

    /**
     * Raw response holders, each filled by the matching request method below and read through the
     * derived LiveData fields.
     */
    public NetworkLiveData<ResponseContext> infoResponse = new NetworkLiveData<>();
    public NetworkLiveData<ResponseContext> topListResponse = new NetworkLiveData<>();
    public NetworkLiveData<ResponseContext> resultResponse = new NetworkLiveData<>();

    /**
     * Every response becomes a non-null LuckyFentetraInfo: a result code other than 1 or an
     * unexpected result type yields an empty instance. The maps below depend on this, since they
     * call its getters without a null check.
     */
    public LiveData<LuckyFentetraInfo> fentetraInfo = Transformations.switchMap(infoResponse, responseContext -> {
        LuckyFentetraInfo reponseInfo = null;
        if (responseContext.resultCode == 1 && responseContext.resultObj instanceof LuckyFentetraInfo) {
            reponseInfo = (LuckyFentetraInfo) responseContext.resultObj;
        } else {
            reponseInfo = new LuckyFentetraInfo();
        }
        return new MutableLiveData<>(reponseInfo);
    });

    /**
     * On a result code of 1, any non-null resultObj is taken as the list, without the instanceof
     * check used for the info response. Any other response yields an empty list, so topList never
     * emits null.
     */
    public LiveData<List<LuckyFentetraTopInfo>> topList = Transformations.switchMap(topListResponse, responseContext -> {
        List<LuckyFentetraTopInfo> topInfos = null;
        if (responseContext.resultCode == 1 && responseContext.resultObj != null) {
            topInfos = (List<LuckyFentetraTopInfo>) responseContext.resultObj;
        } else {
            topInfos = new ArrayList<>();
        }
        return new MutableLiveData<>(topInfos);
    });

    /**
     * Same fallback as fentetraInfo, so isWinner always receives a non-null result.
     */
    public LiveData<LuckyFentetraResultInfo> resultInfo = Transformations.map(resultResponse, responseContext -> {
        if (responseContext.resultCode == 1 && responseContext.resultObj instanceof LuckyFentetraResultInfo) {
            return (LuckyFentetraResultInfo) responseContext.resultObj;
        } else {
            return new LuckyFentetraResultInfo();
        }
    });

    /**
     * Both branches of topList already produce a non-null list, so in practice this passes the
     * same list on unchanged.
     */
    public LiveData<List<LuckyFentetraTopInfo>> nonNullTopList = Transformations.map(topList, toplist -> {
        if (null != toplist) {
            return toplist;
        } else {
            return new ArrayList<>();
        }
    });

    public LiveData<List<LuckyFentetraGiftInfo>> giftList = Transformations.map(fentetraInfo, luckyFentetraInfo -> {
        if (luckyFentetraInfo.getGifts() != null) {
            return luckyFentetraInfo.getGifts();
        } else {
            return new ArrayList<>();
        }
    });

    /**
     * The four text streams read title, image URL, subtitle and tips from the config. Each gives
     * an empty string when the config is absent, but a config whose field is null still passes
     * that null through.
     */
    public LiveData<String> firstText = Transformations.map(fentetraInfo, luckyFentetraInfo -> {
        if (luckyFentetraInfo.getConfig() != null) {
            return luckyFentetraInfo.getConfig().getTitle();
        } else {
            return "";
        }
    });
    public LiveData<String> secondText = Transformations.map(fentetraInfo, luckyFentetraInfo -> {
        if (luckyFentetraInfo.getConfig() != null) {
            return luckyFentetraInfo.getConfig().getImageUrl();
        } else {
            return "";
        }
    });
    public LiveData<String> thirdText = Transformations.map(fentetraInfo, luckyFentetraInfo -> {
        if (luckyFentetraInfo.getConfig() != null) {
            return luckyFentetraInfo.getConfig().getSubtitle();
        } else {
            return "";
        }
    });
    public LiveData<String> fourthText = Transformations.map(fentetraInfo, luckyFentetraInfo -> {
        if (luckyFentetraInfo.getConfig() != null) {
            return luckyFentetraInfo.getConfig().getTips();
        } else {
            return "";
        }
    });

    /**
     * Emits the price-type map from the info, or a new empty map when the info carries none.
     */
    public LiveData<Map<String, String>> extraParams = Transformations.map(fentetraInfo, luckyFentetraInfo -> {
        if (luckyFentetraInfo.getPriceTypes() != null) {
            return luckyFentetraInfo.getPriceTypes();
        } else {
            return new HashMap<>();
        }
    });

    /**
     * These casts work because Transformations.map returns a MediatorLiveData, which is a
     * MutableLiveData subclass. A value set directly on these fields is replaced by the next
     * emission of fentetraInfo or resultInfo.
     */
    public MutableLiveData<String> ruleText = (MutableLiveData) Transformations.map(fentetraInfo, LuckyFentetraInfo::getGoldCoin);
    public MutableLiveData<Boolean> isEnabled = (MutableLiveData) Transformations.map(fentetraInfo, LuckyFentetraInfo::isFirst);
    /**
     * Start as false and are meant to be set by observers or callers, because nothing in this
     * class updates them.
     */
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> isRunning = new MutableLiveData<>(false);
    /**
     * When the spin request fails, this reads isFirst from a freshly constructed
     * LuckyFentetraResultInfo.
     */
    public MutableLiveData<Boolean> isWinner = (MutableLiveData) Transformations.map(resultInfo, LuckyFentetraResultInfo::isFirst);

    public LuckyFentetraViewModel() {
    }

    /**
     * 请求转盘信息
     */
    public void requestInfo(String uid, String wheelType) {
        // The signed-in user's id is sent together with the given uid. The result arrives through
        // infoResponse and drives fentetraInfo and everything mapped from it.
        MonsterRequestManager.INSTANCE.requestInfo(infoResponse, UserSession.getInstance().getUserId(), uid, wheelType);
    }

    /**
     * 请求转盘排行榜
     */
    public void requestTopList(String uid, String wheelType) {
        // The leaderboard lands in topListResponse and flows on to topList and nonNullTopList.
        MonsterRequestManager.INSTANCE.requestExtra(topListResponse, UserSession.getInstance().getUserId(), uid, wheelType);
    }

    /**
     * 请求转盘结果
     */
    public void requestResult(String uid, String orderid, String nums, String isGrab) {
        // All arguments are forwarded as strings exactly as given, together with the signed-in
        // user's id. The outcome flows through resultResponse into resultInfo and then isWinner.
        MonsterRequestManager.INSTANCE.requestWithExtras(resultResponse, UserSession.getInstance().getUserId(), uid, orderid, nums, isGrab);
    }
}
