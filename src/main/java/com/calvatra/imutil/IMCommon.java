/*
 * Keeps one shared registry of message content classes in several lists guarded by a single
 * read-write lock, and pushes them out when init() runs. init() first runs the listener so callers
 * can add their own types, then adds the text, image and voice built-ins and a fixed list of
 * custom content classes. It then registers mRegisteredMsgTypes with RongIMClient once, maps each
 * CMMessageTag value in mCMMsgTypes to that class's String constructor in the static
 * messageContentConstructorMap, and hands both the built-in and the registered lists to
 * RCMsgBridger. newMessageContent later uses that map to build a CMBaseMsgContent from a tag and
 * JSON text.
 */
package com.calvatra.imutil;

import com.calvatra.immsgmodel.BaseContent;
import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;
import com.live.immsgmodel.ExpUpdateMsgContent;
import com.calvatra.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.GiftsFallMsgContent;
import com.live.immsgmodel.GuardinMsgContent;
import com.calvatra.immsgmodel.HighLayerMsgContent;
import com.calvatra.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveTipsMsgContent;
import com.calvatra.immsgmodel.LowLayerMsgContent;
import com.calvatra.immsgmodel.MonopolyDiceMsgContent;
import com.calvatra.immsgmodel.NormalLayerMsgContent;
import com.calvatra.immsgmodel.StarMsgContent;
import com.calvatra.immsgmodel.WarAnimMsgContent;
import com.calvatra.immsgmodel.WhiteListLayerMsgContent;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IMCommon {

    // sInstance是单例模式对象，通过此对象调用相关的方法
    public static IMCommon sInstance;
    /**
     * Monitor for getInstance(), so that concurrent first calls still create only one IMCommon.
     */
    public static final Object sInstanceLock = new Object();
    // 保存该消息包名与该消息包类的构造函数
    public static HashMap<String, Constructor<? extends CMBaseMsgContent>> messageContentConstructorMap
            = new HashMap<String, Constructor<? extends CMBaseMsgContent>>();

    /**
     * Filled by initCalvaTraBuiltinMessageTypes(). It is a set, so calling init() again adds no
     * duplicates here, even though the lists below do grow.
     */
    public Set<Class<? extends MessageContent>> mCalvaTraBuiltinMessageTypes = new HashSet<Class<? extends MessageContent>>();
    // 数据读写锁，
    public ReentrantReadWriteLock mDataLock = new ReentrantReadWriteLock();

    /**
     * These go to both the Rong SDK and the bridge. They include the CalvaTra types added by init()
     * and anything passed to addMessageType(), including from the OnInitListener callback.
     */
    public ArrayList<Class<? extends MessageContent>> mRegisteredMsgTypes = new ArrayList<Class<? extends MessageContent>>();
    /**
     * Rong built-in types such as text, image and voice; these reach RCMsgBridger and
     * getMessageTypes but are never passed to RongIMClient.registerMessageType.
     */
    public ArrayList<Class<? extends MessageContent>> mRongBuiltinMsgTypes = new ArrayList<Class<? extends MessageContent>>();

    /**
     * Classes whose CMMessageTag value gets mapped to a String constructor during init(); they
     * must be added through addLayerMsgType before init() runs to be mapped.
     */
    public ArrayList<Class<? extends CMBaseMsgContent>> mCMMsgTypes = new ArrayList<Class<? extends CMBaseMsgContent>>();

    /**
     * Once true, registerMessageTypesToRongSDK returns at once, so calling init() again does not
     * register with RongIMClient a second time.
     */
    public boolean mHasRegisteredMessageTypesToRongSDK = false;

    // 初始化回调监听
    public interface OnInitListener {
        /**
         * Called at the very start of init(), before any built-in type is added, so types added
         * here through addMessageType or addLayerMsgType are part of that same init's
         * registrations.
         */
        public void onRegisterMessageType();
    }

    /**
     * Null is ignored; the add runs under the write lock so readers holding the read lock never
     * see the list change mid-iteration.
     */
    private void addRongBuiltInMessageType(Class<? extends MessageContent> type) {
        if (type == null) {
            return;
        }
        mDataLock.writeLock().lock();
        mRongBuiltinMsgTypes.add(type);
        mDataLock.writeLock().unlock();
    }

    /**
     * Get the common instance
     * 获取IM基类对象，单例模式。
     */
    public static IMCommon getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new IMCommon();
            }
            return sInstance;
        }
    }

    // 获取消息包类上注解的内容
    public static String getMessageTypeTag(Class<? extends MessageContent> type) {
        // Returns the MessageTag value, or null when type is null, has no MessageTag annotation,
        // or reflection throws.
        String tag;
        try {
            if (type == null
                    || !type.isAnnotationPresent(MessageTag.class)) {
                return null;
            }
            MessageTag mt = type.getAnnotation(MessageTag.class);
            if (mt != null) {
                tag = mt.value();
                return tag;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    // 初始化集合内的消息类型
    private void initAddedMessageTypes(List<? extends BaseContent> collection) {
        // Adds the runtime class of each non-null element to the singleton's built-in list; a null
        // or empty list does nothing.
        if (collection != null && collection.size() > 0) {
            IMCommon common = getInstance();
            for (int i = 0; i < collection.size(); i++) {
                BaseContent c = collection.get(i);
                if (c != null)
                    common.addRongBuiltInMessageType(c.getClass());
            }
        }
    }

    // 初始化LiveMe内容的消息类型
    private void initCalvaTraBuiltinMessageTypes() {

        // Fixed set of custom content classes registered on every init() call.
        ArrayList<Class<? extends MessageContent>> types = new ArrayList<Class<? extends MessageContent>>();

        types.add(WhiteListLayerMsgContent.class);
        types.add(HighLayerMsgContent.class);
        types.add(NormalLayerMsgContent.class);
        types.add(LowLayerMsgContent.class);
        types.add(GiftMsgContent.class);
        types.add(GiftsFallMsgContent.class);
        types.add(GuardinMsgContent.class);
        types.add(JoinChatroomMsgContent.class);
        types.add(LiveTipsMsgContent.class);
        types.add(MonopolyDiceMsgContent.class);
        types.add(StarMsgContent.class);
        types.add(WarAnimMsgContent.class);
        types.add(ExpUpdateMsgContent.class);

        IMCommon common = getInstance();
        for (int i = 0; i < types.size(); i++) {
            Class<? extends MessageContent> type = types.get(i);
            if (type != null) {
                // Each type goes into mRegisteredMsgTypes for SDK and bridge registration, and
                // into the set that isCalvaTraBuiltinMessageType checks.
                common.addMessageType(type);
                mCalvaTraBuiltinMessageTypes.add(type);
            }
        }
    }

    // 初始化融云内置的消息类型
    public static void initRongyunBuiltinMessageTypes() {
        IMCommon common = getInstance();
        common.addRongBuiltInMessageType(TextMessage.class);
        common.addRongBuiltInMessageType(ImageMessage.class);
        common.addRongBuiltInMessageType(VoiceMessage.class);
    }

    // 注册消息类型
    private void registerLayerMessageTypes() {
        // The read lock is held while mCMMsgTypes is walked; the first class that throws, for
        // example one without a String constructor, ends the loop, so the classes after it get no
        // map entry.
        mDataLock.readLock().lock();

        try {
            for (int i = 0; i < mCMMsgTypes.size(); i++) {
                registerMessageType(mCMMsgTypes.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDataLock.readLock().unlock();
    }

    /**
     * Classes without CMMessageTag are skipped; for tagged ones
     * getDeclaredConstructor(String.class) throws NoSuchMethodException when no single-String
     * constructor is declared, and a later class with the same tag replaces the earlier entry.
     */
    private void registerMessageType(Class<? extends CMBaseMsgContent> msgType) throws Exception {
        CMMessageTag annotation = msgType.getAnnotation(CMMessageTag.class);
        if (annotation != null) {
            String tag = annotation.value();
            Constructor<? extends CMBaseMsgContent> constructor = msgType.getDeclaredConstructor(String.class);
            messageContentConstructorMap.put(tag, constructor);
        }
    }

    private void registerMessageTypesToCMIMRongyunBridge() {
        mDataLock.readLock().lock();
        // Built-in types go to the bridge first, then registered types, in list order.
        for (int i = 0; i < mRongBuiltinMsgTypes.size(); i++) {
            RCMsgBridger.registerMessageType(mRongBuiltinMsgTypes.get(i));
        }
        for (int i = 0; i < mRegisteredMsgTypes.size(); i++) {
            RCMsgBridger.registerMessageType(mRegisteredMsgTypes.get(i));
        }
        mDataLock.readLock().unlock();
    }

    private void registerMessageTypesToRongSDK() {
        if (mHasRegisteredMessageTypesToRongSDK) {
            return;
        }
        // With nothing registered the flag stays false, so a later init() can still perform the
        // registration.
        if (mRegisteredMsgTypes.size() == 0) {
            return;
        }

        // The flag is set before the loop, and a failing type is printed and skipped while the
        // rest are still registered.
        mHasRegisteredMessageTypesToRongSDK = true;

        mDataLock.readLock().lock();
        for (int i = 0; i < mRegisteredMsgTypes.size(); i++) {
            try {
                // RongCloud API
                RongIMClient.registerMessageType(mRegisteredMsgTypes.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDataLock.readLock().unlock();
    }

    public void addLayerMsgType(Class<? extends CMBaseMsgContent> type) {
        if (type == null) {
            return;
        }
        mDataLock.writeLock().lock();
        mCMMsgTypes.add(type);
        mDataLock.writeLock().unlock();
    }

    public void addMessageType(Class<? extends MessageContent> type) {
        if (type == null) {
            return;
        }
        mDataLock.writeLock().lock();
        // Kept in a list, so adding the same class twice keeps both entries.
        mRegisteredMsgTypes.add(type);
        mDataLock.writeLock().unlock();
    }

    // 将融云内置的消息类型与已注册的消息类型添加到集合中
    public void getMessageTypes(Collection<Class<? extends MessageContent>> results) {
        // Appends without clearing results, with built-in types before registered ones; a null
        // collection is ignored.
        if (results == null) {
            return;
        }
        mDataLock.readLock().lock();
        try {
            results.addAll(mRongBuiltinMsgTypes);
            results.addAll(mRegisteredMsgTypes);
        } catch (Exception e) {
        }
        mDataLock.readLock().unlock();
    }

    // IM初始化
    public void init(OnInitListener listener) {
        if (listener != null) {
            listener.onRegisterMessageType();
        }

        // Order matters: types are collected first, then RongIMClient registration, then the
        // constructor map, and then the bridge, so every step sees the full lists.
        initRongyunBuiltinMessageTypes();
        initCalvaTraBuiltinMessageTypes();

        registerMessageTypesToRongSDK();

        registerLayerMessageTypes();

        registerMessageTypesToCMIMRongyunBridge();
    }

    public boolean isCalvaTraBuiltinMessageType(Class<? extends MessageContent> type) {
        if (type == null) {
            return false;
        }
        // True only for the classes added by initCalvaTraBuiltinMessageTypes; removeMessageType
        // and removeAllMessageTypes leave this set unchanged.
        return mCalvaTraBuiltinMessageTypes.contains(type);
    }

    // 根据之前映射关系通过标识获取包类的对象
    public CMBaseMsgContent newMessageContent(String value, String jsonStr) {
        // value is a CMMessageTag value; an unknown tag returns null, and a constructor that
        // throws is printed and also gives null.
        Constructor<? extends CMBaseMsgContent> constructor = messageContentConstructorMap.get(value);
        if (constructor == null) {
            return null;
        }

        CMBaseMsgContent o = null;
        try {
            o = constructor.newInstance(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    public void removeAllMessageTypes() {
        // Clears only mRegisteredMsgTypes; the built-in list, mCMMsgTypes, the constructor map and
        // anything already registered with RongIMClient stay as they are.
        mDataLock.writeLock().lock();
        mRegisteredMsgTypes.clear();
        mDataLock.writeLock().unlock();
    }

    public void removeMessageType(Class<? extends MessageContent> type) {
        if (type == null) {
            return;
        }
        mDataLock.writeLock().lock();
        // Removes only the first equal entry, so a class added twice stays listed once.
        mRegisteredMsgTypes.remove(type);
        mDataLock.writeLock().unlock();
    }
}
