/*
 * Keeps a room's live status as an integer code, an audio flag, a tag-keyed map of feature
 * managers and a list of state listeners. Setters update the field first, then fan out through
 * notifyListeners, whose type number picks which listener callback runs. setLiveState also calls
 * onLiveEnd on every manager afterwards. The codes used are 1 at construction, 2 after stopLive,
 * and 3 or 4 from setLiveState.
 */
package com.torrovex.lvvideo.chat.manager;

import com.torrovex.lvvideo.chat.manager.dialog.DialogManager;
import com.torrovex.lvvideo.chat.manager.entry.EntryManager;
import com.torrovex.lvvideo.chat.manager.keyboard.KeyboardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间Context的实现类，采用内部Map对内部的管理类与业务监听类进行统一管理
 */
public class LiveContextImpl implements ILiveContext {
    /**
     * 直播间内的管理类Map
     */
    public final Map<String, ILiveManager> managers = new HashMap<>();
    /**
     * 监听器列表
     */
    public final List<OnLiveStateListener> listeners = new ArrayList<>();
    /**
     * 直播间状态
     */
    public int mStatus;

    public boolean audioEnabled;

    public LiveContextImpl() {
        // The starting code 1 is neither 3 nor 4, so a new context reports not living.
        this.mStatus = 1;
        audioEnabled = true;

        // Tags are plain strings, so getManager must be called with these exact values; addManager
        // with an existing tag replaces the earlier manager.
        addManager("MANAGER_BOTTOM_ENTRY", new EntryManager(this));
        addManager("MANAGER_DIALOG", new DialogManager(this));
        addManager("MANAGER_KEYBOARD", new KeyboardManager(this));
    }

    /**
     * 直播间是否正在进行中，状态为3或4时视为进行中
     */
    @Override
    public boolean isLiving() {
        return mStatus == 3
                || mStatus == 4;
    }

    /**
     * 停止直播
     */
    @Override
    public void stopLive() {
        //直播间已结束
        mStatus = 2;
        // Only listeners hear about the stop; managers' onLiveEnd is not called from here.
        notifyListeners(1);
    }

    public final void addManager(String key, ILiveManager manager) {
        managers.put(key, manager);
    }

    /**
     * 根据定义的Tag获取对应的管理类
     *
     * @param key Tag
     * @return {@link ILiveManager}
     */
    @Override
    public ILiveManager getManager(String key) {
        return managers.get(key);
    }

    /**
     * 配置当前的直播间状态
     *
     * @param living 开播状态
     */
    @Override
    public void setLiveState(boolean living) {
        mStatus = living ? 3 : 4;
        // Listeners are told before managers run onLiveEnd, and onLiveEnd runs for either value of
        // living.
        notifyListeners(2, living);
        dispatchLiveEnd();
    }

    /**
     * 配置当前的观看状态
     */
    @Override
    public void setAudioEnabled(boolean enable) {
        audioEnabled = enable;
        notifyListeners(3, enable);
    }

    /**
     * 根据不同的状态，通知各监听器
     *
     * @param type 1，直播结束<br>
     *             2，修改直播的状态<br>
     *             3，修改当前直播的观看状态
     */
    public final void notifyListeners(int type, Object... args) {
        if (listeners.size() == 0) {
            return;
        }
        OnLiveStateListener taste;
        for (int index = 0; index < listeners.size(); index++) {
            taste = listeners.get(index);
            if (taste == null) {
                continue;
            }
            // Types 2 and 3 need a Boolean in args[0]; any other type number makes no call.
            switch (type) {
                case 1:
                    taste.onLiveStopped();
                    break;
                case 2:
                    taste.onLiveStateChanged((Boolean) args[0]);
                    break;
                case 3:
                    taste.onAudioEnabledChanged((Boolean) args[0]);
                    break;
            }
        }
    }

    /**
     * 通知所有管理类
     */
    public void dispatchLiveEnd() {
        // HashMap gives no fixed order, so managers must not rely on another manager's onLiveEnd
        // having run first.
        for (Map.Entry<String, ILiveManager> iLiveManagerEntry : managers.entrySet()) {
            ILiveManager entry = iLiveManagerEntry.getValue();
            if (null != entry) {
                entry.onLiveEnd();
            }
        }
    }
}
