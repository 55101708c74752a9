/*
 * Gathers message content classes into lists and, in initialize, registers them with RongIMClient,
 * with MediaMessageUtils, and in a static map from an annotated type key to a String constructor
 * that createMessage uses. The add methods append to the lists under the write lock of a
 * read-write lock, and the register steps read them under the read lock. initialize runs in a
 * fixed order: text, image and voice classes go to the internal list; built-in live classes go to
 * the main list and mRegisteredTypes; then the main list is registered with RongIMClient once per
 * instance; custom classes added earlier get constructor entries; and last, internal then main
 * classes go to MediaMessageUtils.
 */
package app.im.chat;

import com.app.util.configManager.LVConfigManager;
import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.ExpUpdateMsgContent;
import com.live.immsgmodel.GiftDiamondMsgContent;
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

import im.api.ServiceName;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MsgTypeRegistry {
    /**
     * Created by getInstance under mLocker.
     */
    public static MsgTypeRegistry sInstance;
    /**
     * Set by registerWithRongCloud so its registration loop runs at most once per instance.
     */
    public boolean mInitialized = false;
    /**
     * Filled only by registerBuiltinClasses; isRegistered answers from this set.
     */
    public Set<Class<? extends MessageContent>> mRegisteredTypes = new HashSet();
    public ReentrantReadWriteLock mReentrantRWLock = new ReentrantReadWriteLock();
    public ArrayList<Class<? extends MessageContent>> mRongMsgClasses = new ArrayList<>();
    public ArrayList<Class<? extends MessageContent>> mRongInternalMsgClasses = new ArrayList<>();
    /**
     * These classes become creatable only when registerCustomMessages maps their constructors, so
     * addCustomClasses must be called before initialize.
     */
    public ArrayList<Class<? extends AbsBaseMsgContent>> mCustomMsgClasses = new ArrayList<>();
    public static final Object mLocker = new Object();
    /**
     * Static, so it is shared by all instances; a later class with the same ServiceName value
     * replaces the earlier constructor.
     */
    public static HashMap<String, Constructor<? extends AbsBaseMsgContent>> mConstructorMap = new HashMap<>();

    public interface RegistryCallback {
        void onReady();
    }

    /**
     * Takes mLocker on every call, so only one instance is ever created.
     */
    public static MsgTypeRegistry getInstance() {
        MsgTypeRegistry msgTypeRegistry;
        synchronized (mLocker) {
            if (sInstance == null) {
                sInstance = new MsgTypeRegistry();
            }
            msgTypeRegistry = sInstance;
        }
        return msgTypeRegistry;
    }

    /**
     * Returns the MessageTag value, or null when the class is null, has no tag, or reflection
     * throws.
     */
    public static String getMessageTypeTag(Class<? extends MessageContent> cls) {
        MessageTag messageTag;
        if (cls == null) {
            return null;
        }
        try {
            if (cls.isAnnotationPresent(MessageTag.class) && (messageTag = cls.getAnnotation(MessageTag.class)) != null) {
                return messageTag.value();
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * ArrayList.addAll keeps duplicates, so adding a class twice lists it twice.
     */
    public void addCustomClasses(List<Class<? extends AbsBaseMsgContent>> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.mReentrantRWLock.writeLock().lock();
        this.mCustomMsgClasses.addAll(list);
        this.mReentrantRWLock.writeLock().unlock();
    }

    public void addMessageClass(Class<? extends MessageContent> cls) {
        if (cls == null) {
            return;
        }
        this.mReentrantRWLock.writeLock().lock();
        this.mRongMsgClasses.add(cls);
        this.mReentrantRWLock.writeLock().unlock();
    }

    public void addMessageClasses(List<Class<? extends MessageContent>> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.mReentrantRWLock.writeLock().lock();
        this.mRongMsgClasses.addAll(list);
        this.mReentrantRWLock.writeLock().unlock();
    }

    public final void addInternalClass(Class<? extends MessageContent> cls) {
        if (cls == null) {
            return;
        }
        this.mReentrantRWLock.writeLock().lock();
        this.mRongInternalMsgClasses.add(cls);
        this.mReentrantRWLock.writeLock().unlock();
    }

    /**
     * The callback runs first, on the caller's thread, before any registration. A second call
     * appends the default and built-in classes again, while the RongIMClient step is skipped.
     */
    public void initialize(RegistryCallback registryCallback) {
        if (registryCallback != null) {
            registryCallback.onReady();
        }
        registerDefaultTypes();
        registerBuiltinClasses();
        registerWithRongCloud();
        registerCustomMessages();
        registerInternalClasses();
    }

    /**
     * Static, so it always adds to the shared instance from getInstance.
     */
    public static void registerDefaultTypes() {
        MsgTypeRegistry msgTypeRegistry = getInstance();
        msgTypeRegistry.addInternalClass(TextMessage.class);
        msgTypeRegistry.addInternalClass(ImageMessage.class);
        msgTypeRegistry.addInternalClass(VoiceMessage.class);
    }

    public final void registerBuiltinClasses() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(WhiteListLayerMsgContent.class);
        arrayList.add(HighLayerMsgContent.class);
        arrayList.add(NormalLayerMsgContent.class);
        arrayList.add(LowLayerMsgContent.class);
        arrayList.add(GiftMsgContent.class);
        arrayList.add(GiftsFallMsgContent.class);
        arrayList.add(GuardinMsgContent.class);
        arrayList.add(JoinChatroomMsgContent.class);
        arrayList.add(LiveTipsMsgContent.class);
        arrayList.add(MonopolyDiceMsgContent.class);
        // StarMsgContent is included only if the starlight flag is on when this runs.
        if (LVConfigManager.configEnable.is_open_starlight) {
            arrayList.add(StarMsgContent.class);
        }
        arrayList.add(WarAnimMsgContent.class);
        arrayList.add(ExpUpdateMsgContent.class);
        arrayList.add(GiftDiamondMsgContent.class);
        // Classes go to the shared instance's list but into this object's mRegisteredTypes; both
        // are the same object when initialize is called on getInstance().
        MsgTypeRegistry msgTypeRegistry = getInstance();
        for (int i = 0; i < arrayList.size(); i++) {
            Class cls = (Class) arrayList.get(i);
            if (cls != null) {
                msgTypeRegistry.addMessageClass(cls);
                this.mRegisteredTypes.add(cls);
            }
        }
    }

    public boolean isRegistered(Class<? extends MessageContent> cls) {
        if (cls == null) {
            return false;
        }
        return this.mRegisteredTypes.contains(cls);
    }

    /**
     * Finds the constructor by type key str and passes str2 as its only argument; returns null for
     * an unknown key or when construction throws.
     */
    public AbsBaseMsgContent createMessage(String str, String str2) {
        Constructor<? extends AbsBaseMsgContent> constructor = mConstructorMap.get(str);
        if (constructor == null) {
            return null;
        }
        try {
            return constructor.newInstance(str2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The try wraps the whole loop, so an exception stops it at that class; classes already
     * handled stay mapped.
     */
    public final void registerCustomMessages() {
        this.mReentrantRWLock.readLock().lock();
        try {
            for (int i = 0; i < this.mCustomMsgClasses.size(); i++) {
                registerConstructor(this.mCustomMsgClasses.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mReentrantRWLock.readLock().unlock();
    }

    // Maps the annotated type key to the class's (String) constructor.
    public final void registerConstructor(Class<? extends AbsBaseMsgContent> cls) throws Exception {
        // Classes without ServiceName are skipped; if there is no String constructor,
        // getDeclaredConstructor throws and the exception goes to the caller.
        ServiceName serviceName = cls.getAnnotation(ServiceName.class);
        if (serviceName != null) {
            String strValue = serviceName.value();
            Constructor<? extends AbsBaseMsgContent> declaredConstructor = cls.getDeclaredConstructor(String.class);
            mConstructorMap.put(strValue, declaredConstructor);
        }
    }

    /**
     * Internal classes go to MediaMessageUtils before the main list.
     */
    public final void registerInternalClasses() {
        this.mReentrantRWLock.readLock().lock();
        for (int i = 0; i < this.mRongInternalMsgClasses.size(); i++) {
            MediaMessageUtils.registerContentType(this.mRongInternalMsgClasses.get(i));
        }
        for (int i2 = 0; i2 < this.mRongMsgClasses.size(); i2++) {
            MediaMessageUtils.registerContentType(this.mRongMsgClasses.get(i2));
        }
        this.mReentrantRWLock.readLock().unlock();
    }

    public final void registerWithRongCloud() {
        if (this.mInitialized) {
            return;
        }
        // An empty list returns without setting mInitialized, so a later call made after classes
        // are added can still register them.
        if (this.mRongMsgClasses.size() == 0) {
            return;
        }
        this.mInitialized = true;
        this.mReentrantRWLock.readLock().lock();
        for (int i = 0; i < this.mRongMsgClasses.size(); i++) {
            // Each class has its own try, so one failed registration does not stop the others.
            try {
                RongIMClient.registerMessageType(this.mRongMsgClasses.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.mReentrantRWLock.readLock().unlock();
    }
}
