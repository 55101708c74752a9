/*
 * Keeps a process-wide registry of IM message classes and of string-parsing constructors for layer
 * messages. init runs a fixed order. The listener adds types, text, image and voice go into
 * defaultMessageTypes, and built-in classes go into both messageTypes and builtinMessageTypes.
 * Then messageTypes are registered with LinkVIMClient, layer constructors are captured into
 * constructorMap, and finally every default and dynamic type is registered with the client.
 * Afterwards newMessageContent turns a type tag and a raw string into a message object through
 * constructorMap. The type lists are shared under rwLock, while constructorMap and
 * builtinMessageTypes are written without it.
 */
package com.live.imutil;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;
import com.live.immsgmodel.ExpUpdateMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.GiftsFallMsgContent;
import com.live.immsgmodel.GuardinMsgContent;
import com.live.immsgmodel.HighLayerMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveTipsMsgContent;
import com.live.immsgmodel.LowLayerMsgContent;
import com.live.immsgmodel.MonopolyDiceMsgContent;
import com.live.immsgmodel.NormalLayerMsgContent;
import com.live.immsgmodel.StarMsgContent;
import com.live.immsgmodel.WarAnimMsgContent;
import com.live.immsgmodel.WhiteListLayerMsgContent;

import io.linkv.imlib.LinkVIMClient;
import io.linkv.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.linkv.message.ImageMessage;
import io.linkv.message.TextMessage;
import io.linkv.message.VoiceMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IMCommon {
    /**
     * Created lazily by getInstance. Methods inside the class also reach the singleton through
     * getInstance.
     */
    public static IMCommon instance;
    public static final Object instanceLock = new Object();

    /**
     * Keyed by the CMMessageTag value and filled only by registerLayerConstructor. It is static
     * and not covered by rwLock, and a later class with the same tag replaces the earlier
     * constructor.
     */
    public static HashMap<String, Constructor<? extends AbsBaseMsgContent>> constructorMap = new HashMap<>();  //存储消息对应的构造函数
    public Set<Class<? extends MessageContent>> builtinMessageTypes = new HashSet<>(); // 自带的消息类型
    public ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();  //读写锁，保护下面数据的线程安全
    public ArrayList<Class<? extends MessageContent>> messageTypes = new ArrayList<>(); //动态添加的消息类型
    public ArrayList<Class<? extends MessageContent>> defaultMessageTypes = new ArrayList<>(); //默认添加的消息类型
    public ArrayList<Class<? extends AbsBaseMsgContent>> layerMsgTypes = new ArrayList<>();
    /**
     * Set only by registerMessageTypes, on its first run with a non-empty messageTypes. After
     * that, registerMessageTypes returns immediately.
     */
    public boolean registered = false;

    public static IMCommon getInstance() {
        // Locking on instanceLock makes concurrent first calls share a single instance.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new IMCommon();
            }
            return instance;
        }
    }

    /**
     * Returns null for a null class, a class without MessageTag, or any Throwable raised while
     * reading the annotation.
     */
    public static String getMessageTypeTag(Class<? extends MessageContent> clazz) {
        try {
            if (clazz != null && clazz.isAnnotationPresent(MessageTag.class)) {
                MessageTag tag = clazz.getAnnotation(MessageTag.class);
                if (tag != null) {
                    return tag.value();
                }
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Each call appends the three classes again, because defaultMessageTypes is a list and
     * duplicates are kept.
     */
    public static void registerDefaultMessageTypes() {
        IMCommon mediaCommon = getInstance();
        mediaCommon.addDefaultMessageType(TextMessage.class);
        mediaCommon.addDefaultMessageType(ImageMessage.class);
        mediaCommon.addDefaultMessageType(VoiceMessage.class);
    }

    /**
     * 增加需要解析的层级消息类型
     *
     * @param cls 消息类型
     */
    public void addLayerMsgType(Class<? extends AbsBaseMsgContent> cls) {
        // Adding a class only queues it. Its constructor enters constructorMap only when
        // registerLayerMsgTypes next runs, so newMessageContent cannot build it before then.
        if (cls == null) {
            return;
        }
        rwLock.writeLock().lock();
        layerMsgTypes.add(cls);
        rwLock.writeLock().unlock();
    }

    public void addMessageType(Class<? extends MessageContent> cls) {
        if (cls == null) {
            return;
        }
        // Duplicates are kept, so a class added twice is registered with the client twice.
        rwLock.writeLock().lock();
        messageTypes.add(cls);
        rwLock.writeLock().unlock();
    }

    /**
     * 添加默认需要收发的的消息类型
     */
    public final void addDefaultMessageType(Class<? extends MessageContent> cls) {
        if (cls == null) {
            return;
        }
        rwLock.writeLock().lock();
        defaultMessageTypes.add(cls);
        rwLock.writeLock().unlock();
    }

    /**
     * Appends defaults first and then dynamic types to the caller's collection, keeping its
     * existing contents. A null collection is ignored.
     */
    public void getMessageTypes(Collection<Class<? extends MessageContent>> outMessageTypes) {
        if (outMessageTypes == null) {
            return;
        }
        rwLock.readLock().lock();
        try {
            outMessageTypes.addAll(defaultMessageTypes);
            outMessageTypes.addAll(messageTypes);
        } catch (Exception ignored) {

        }
        rwLock.readLock().unlock();
    }

    /**
     * 注册消息
     * 程序中只能执行一次
     */
    public final void registerMessageTypes() {
        if (registered) {
            return;
        }
        // An empty list returns without setting registered, so a later call can still register.
        // For example, a call before any addMessageType does nothing, and the next call after one
        // add proceeds.
        if (messageTypes.size() == 0) {
            return;
        }
        registered = true;
        rwLock.readLock().lock();
        for (int i = 0; i < messageTypes.size(); i++) {
            try {
                // Each failure is caught on its own, so one bad class does not stop the remaining
                // registrations.
                LinkVIMClient.registerMessageType(messageTypes.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        rwLock.readLock().unlock();
    }

    public void init(OnInitListener listener) {
        // The listener runs first so that types it adds through addMessageType or addLayerMsgType
        // are picked up by the steps that follow.
        if (listener != null) {
            listener.onRegisterMessageType();
        }
        registerDefaultMessageTypes();
        addBuiltinMessageTypes();
        registerMessageTypes();
        registerLayerMsgTypes();
        registerMessageTypesToClient();
    }

    /**
     * 判断是否属于自带的消息类型
     */
    public boolean isCalvaTraBuiltinMessageType(Class<? extends MessageContent> type) {
        if (type == null) {
            return false;
        }
        // Only classes added by addBuiltinMessageTypes count. Removing them from messageTypes does
        // not change this answer.
        return builtinMessageTypes.contains(type);
    }

    /**
     * 解析raw数据的消息
     */
    public AbsBaseMsgContent newMessageContent(String type, String raw) {
        // An unknown type tag returns null without calling a constructor. A constructor that
        // throws is logged and also gives null.
        Constructor<? extends AbsBaseMsgContent> messageConstructor = constructorMap.get(type);
        if (messageConstructor == null) {
            return null;
        }
        AbsBaseMsgContent messageContent = null;
        try {
            messageContent = messageConstructor.newInstance(raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageContent;
    }

    public final void registerLayerConstructor(Class<? extends AbsBaseMsgContent> cls) throws Exception {
        // Classes without CMMessageTag are skipped silently. A class that has the tag but no
        // constructor taking a single String throws NoSuchMethodException to the caller.
        CMMessageTag msgType = cls.getAnnotation(CMMessageTag.class);
        if (msgType != null) {
            String type = msgType.value();
            Constructor<? extends AbsBaseMsgContent> constructor = cls.getDeclaredConstructor(String.class);
            constructorMap.put(type, constructor);
        }
    }


    /**
     * 删除所有动态需要接收的消息类型
     */
    public void removeAllMessageTypes() {
        rwLock.writeLock().lock();
        // Clears only the dynamic list, including the built-ins that addBuiltinMessageTypes placed
        // there. Defaults, builtinMessageTypes and constructorMap stay as they are.
        messageTypes.clear();
        rwLock.writeLock().unlock();
    }

    /**
     * 删除需要接收的消息类型
     */
    public void removeMessageType(Class<? extends MessageContent> cls) {
        if (cls == null) {
            return;
        }
        rwLock.writeLock().lock();
        messageTypes.remove(cls);
        rwLock.writeLock().unlock();
    }

    public final void registerLayerMsgTypes() {
        rwLock.readLock().lock();
        // One try block wraps the whole loop, so the first failure ends it. For example, with
        // layer types A, B, C where B lacks a String constructor, A is registered and C is
        // skipped.
        try {
            for (int i = 0; i < layerMsgTypes.size(); i++) {
                Class<? extends AbsBaseMsgContent> mc = layerMsgTypes.get(i);
                registerLayerConstructor(mc);  //注册消息的过程实际上是注册了一个Constructor
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rwLock.readLock().unlock();

    }

    public final void registerMessageTypesToClient() {
        rwLock.readLock().lock();
        // The finally block releases the read lock even when a client registration throws. The
        // exception still reaches the caller and stops the remaining registrations.
        try {
            for (int i = 0; i < defaultMessageTypes.size(); i++) {
                LinkVIMClient.registerMessageType(defaultMessageTypes.get(i));
            }
            for (int j = 0; j < messageTypes.size(); j++) {
                LinkVIMClient.registerMessageType(messageTypes.get(j));
            }
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * 计算出sdk自带消息类型
     */
    public final void addBuiltinMessageTypes() {
        // A fresh local list is built on each call, so calling this again re-adds the same classes
        // to messageTypes as duplicates.
        List<Class<? extends MessageContent>> builtinMessageList = new ArrayList<>();
        builtinMessageList.add(WhiteListLayerMsgContent.class);
        builtinMessageList.add(HighLayerMsgContent.class);
        builtinMessageList.add(NormalLayerMsgContent.class);
        builtinMessageList.add(LowLayerMsgContent.class);
        builtinMessageList.add(GiftMsgContent.class);
        builtinMessageList.add(GiftsFallMsgContent.class);
        builtinMessageList.add(GuardinMsgContent.class);
        builtinMessageList.add(JoinChatroomMsgContent.class);
        builtinMessageList.add(LiveTipsMsgContent.class);
        builtinMessageList.add(MonopolyDiceMsgContent.class);
        builtinMessageList.add(StarMsgContent.class);
        builtinMessageList.add(WarAnimMsgContent.class);
        builtinMessageList.add(ExpUpdateMsgContent.class);
        // Builtins go into both messageTypes and builtinMessageTypes, so they are registered like
        // dynamic types and still recognised by isCalvaTraBuiltinMessageType.
        for (int i = 0; i < builtinMessageList.size(); i++) {
            Class<? extends MessageContent> cls = builtinMessageList.get(i);
            if (cls == null) {
                continue;
            }
            getInstance().addMessageType(cls);
            builtinMessageTypes.add(cls);
        }
    }

    /**
     * Hook that init calls before any registration, so an app can add its own message types first.
     */
    public interface OnInitListener {
        public void onRegisterMessageType();
    }
}
