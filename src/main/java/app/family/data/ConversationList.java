package app.family.data;

import android.util.Log;

import app.config.FeatureFlags;
import app.letter.dispatch.ChatModelHolder;
import app.prefs.ProcessCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 非线程安全！<p>
 * 所有方法都必须在主线程中调用
 */
public class ConversationList {
    /**
     * items holds the display order, and itemsByKey holds the same objects under buildKey(type,
     * convId). The two must always be changed together.
     */
    public List<ConversationItem> items = null;
    public Map<String, ConversationItem> itemsByKey = null;

    public ConversationList() {
        items = new ArrayList<ConversationItem>();
        itemsByKey = new HashMap<String, ConversationItem>();
    }
    
    /**
     * For example, type 4 with convId "123" gives "4_123". Only one listed item can have a given
     * type and id.
     */
    public static String buildKey(int type, String convId) {
        return type + "_" + convId;
    }
    
    /**
     * These type checks return false for null rather than throwing.
     */
    public static boolean isInvalidType(ConversationItem item) {
        return null == item ? false : item.getType() == -1;
    }
    
    public static boolean isGroupType(ConversationItem item) {
        return null == item ? false : item.getType() == 4;
    }

    public static boolean isServiceType(ConversationItem item) {
        return null == item ? false : item.getType() == 7;
    }

    public static boolean isBlockedType(ConversationItem item) {
        return null == item ? false : item.getType() == -6;
    }
    
    public static boolean isOfficialType(ConversationItem item) {
        return null == item ? false : item.getType() == 2;
    }
    
    public static boolean isNoticeType(ConversationItem item) {
        return null == item ? false : item.getType() == 9;
    }
    
    public static boolean isSingleType(ConversationItem item) {
        return null == item ? false : item.getType() == 1;
    }
    
    public void addItem(ConversationItem item) {
        // The thread check only reports the problem. The list is still changed when the method
        // runs off the main thread, and every method below follows the same pattern.
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }
        // The item is skipped when the same object is already listed or when another item has the
        // same type and id key.
        if (null != item && !items.contains(item) &&
                !itemsByKey.containsKey(buildKey(item.getType(), item.getConvId()))) {
            insertInternal(-1, item);
        }
    }

    /**
     * The index goes to insertInternal unchanged. That method defines what negative and oversized
     * values do.
     */
    public void insertItem(ConversationItem item, int index) {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }
        if (null != item && !items.contains(item) &&
                !itemsByKey.containsKey(buildKey(item.getType(), item.getConvId()))) {
            insertInternal(index, item);
        }
    }

    /**
     * A negative index means insert in sorted order, and an index past the end means append. There
     * is no duplicate check here, so callers must do it; a second item with the same key would
     * replace the first in itemsByKey while both stayed in items.
     */
    public final void insertInternal(int index, ConversationItem item) {
        if (item == null) {
            return;
        }
        
        itemsByKey.put(buildKey(item.getType(), item.getConvId()), item);
        
        if (index >= 0) {
            if (index > items.size()) {
                items.add(item);
            } else {
                items.add(index, item);
            }
            
            return;
        }
                
        // Linear scan. The item goes before the first entry it sorts ahead of or ties with, so
        // among equal items the latest insert comes first.
        for (int i = 0; i < items.size(); ++i) {
            ConversationItem another = items.get(i);
            int result = item.compareTo(another);
            if (-1 == result || 0 == result) {
                items.add(i, item);
                
                return;
            }
        }
        
        items.add(item);
    }

    /**
     * Moves the item at index to its sorted place after its sort fields have changed. Returns
     * false for an index out of range. It also returns false when the item has no key in
     * itemsByKey, and then the item goes back to its old slot.
     */
    public boolean resortAt(int index) {
        if (index < 0 || index >= items.size()) {
            return false;
        }
        
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        // A single item is already in order.
        if (1 == items.size()) {
            return true;
        }
        
        ConversationItem item = items.remove(index);
        if (null == item) {
            return false;
        }
        
        String key = buildKey(item.getType(), item.getConvId());
        if (!itemsByKey.containsKey(key)) {
            items.add(index, item);
            
            return false;
        }

        // 注意，不可以直接在原位置上插入
        // List#set 是将原位置的数据替换
        // List#add 是将原位置的数据往后移一个，然后再在原位置插入
        // 因为进行了 List#remove 操作后数据集合的 size 已经为 k - 1，所以添加位置应该为 i 或者 i + 1
        for (int i = 0; i < items.size(); ++i) {
            ConversationItem another = items.get(i);
            int result = item.compareTo(another);
            if (-1 == result || 0 == result) {
                items.add(i, item);

                return true;
            } else if (1 == result) {
                // If the loop ends without inserting, every comparison returned 1. index is then
                // the list size, and the item is appended.
                index = i + 1;
            }
        }
        
        items.add(index, item);
        
        return true;
    }
    
    public boolean removeItem(ConversationItem item) {
        if (null == item) {
            return false;
        }

        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        if (items.isEmpty()) {
            return false;
        }
        
        int index = items.indexOf(item);
        if (index < 0) {
            return false;
        }
        
        return null != removeAt(index);
    }

    public boolean containsKey(int type, String convId) {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        return itemsByKey.containsKey(buildKey(type, convId));
    }

    public ConversationItem getItem(int position) {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        // An out-of-range position throws IllegalArgumentException rather than
        // IndexOutOfBoundsException.
        if (position < 0 || position > items.size() - 1) {
            throw new IllegalArgumentException("out of bound");
        }
        
        return items.get(position);
    }
    
    public ConversationItem getByKey(int type, String convId) {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        return itemsByKey.get(buildKey(type, convId));
    }
    
    /**
     * Returns the live list. Changes made through it bypass itemsByKey.
     */
    public List<ConversationItem> getItems() {
        return items;
    }
    
    public int indexOf(ConversationItem item) {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        return items.indexOf(item);
    }
    
    /**
     * Throws for an out-of-range index. Returns null and leaves both collections unchanged when
     * the item at index has no key.
     */
    public ConversationItem removeItemAt(int index) {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        if (index < 0 || index > items.size() - 1) {
            throw new IllegalArgumentException("out of bound");
        }

        ConversationItem item = items.get(index);
        
        String key = buildKey(item.getType(), item.getConvId());
        if (itemsByKey.containsKey(key)) {
            return removeAt(index);
        }
        
        return null;
    }
    

    /**
     * Does nothing when the item is not listed or not keyed. A null item is ignored, because null
     * is never added.
     */
    public void removeItemIfPresent(ConversationItem item) {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        if (items.contains(item)) {
            String key = buildKey(item.getType(), item.getConvId());
            if (itemsByKey.containsKey(key)) {
                int index = items.indexOf(item);
                
                removeAt(index);
            }
        }
    }
    
    /**
     * Only this method takes the lock. The other methods do not synchronize, so main-thread use is
     * still required.
     */
    public synchronized void clearAll() {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        items.clear();
        itemsByKey.clear();
    }
    
    /**
     * Removes the item from both collections without the thread check. Returns null for an index
     * out of range.
     */
    public final ConversationItem removeAt(int index) {
        if (index < 0 || index > items.size() - 1) {
            return null;
        }
        
        ConversationItem item = items.remove(index);
        if (null == item) {
            return null;
        }
        
        String key = buildKey(item.getType(), item.getConvId());
        itemsByKey.remove(key);
        
        return item;
    }

    public int getSize() {
        if (FeatureFlags.DEBUG) {
            if (!ProcessCheck.isUiThread()) {
                String message = " \u975e\u4e3b\u7ebf\u7a0b" + Log.getStackTraceString(new Throwable());
                ProcessCheck.checkUiThread();
            }
        } else if (!ProcessCheck.isUiThread()) {
            ChatModelHolder.getInstance().getModel().onError(new Throwable());
        }

        return items.size();
    }
}
