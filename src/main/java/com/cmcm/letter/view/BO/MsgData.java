/*
 * Keeps message entries in two structures kept in step: a list in display order and a map from a
 * type-and-uid key to the same entry, so lookups by (type, uid) need no scan. add and insert put
 * an entry in both, and removeAt takes it out of both; remove and removeItem go through removeAt.
 * resortAt moves one entry to the slot that MsgBO.compareTo picks, and insert uses the same scan
 * for negative indexes. Most public methods first check that they run on the UI thread: off it,
 * debug builds log a stack trace and call RuntimeCheck.checkUiThread, while release builds report
 * a Throwable and carry on. insert, removeAt, indexOfUid and getList skip that check.
 */
package com.cmcm.letter.view.BO;

import android.text.TextUtils;
import android.util.Log;

import com.cm.crash.RuntimeCheck;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.live.utils.CommonConflict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MsgData {
    /**
     * Display order. When insert gets a negative index, the slot comes from compareTo, so the list
     * is kept sorted.
     */
    public List<MsgBO> mList = null;
    /**
     * Keyed by makeKey(type, uid), with at most one entry per key; add uses it to refuse
     * duplicates.
     */
    public Map<String, MsgBO> mMap = null;
    public ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    public MsgData() {
        mList = new ArrayList<>();
        mMap = new HashMap<>();
    }

    /**
     * Type 2 with uid "abc" gives "2_abc"; a null uid gives "2_null" through string concatenation.
     */
    public static String makeKey(int type, String uid) {
        return type + "_" + uid;
    }

    /**
     * Each isType helper compares getType with one fixed code and returns false for null instead
     * of throwing.
     */
    public static boolean isTypeFour(MsgBO msgBO) {
        if (null == msgBO) {
            return false;
        }
        return msgBO.getType() == 4;
    }

    public static boolean isTypeMinusSix(MsgBO msgBO) {
        if (null == msgBO) {
            return false;
        }
        return msgBO.getType() == -6;
    }

    public static boolean isTypeOne(MsgBO msgBO) {
        if (null == msgBO) {
            return false;
        }
        return msgBO.getType() == 1;
    }

    public static boolean isTypeSeven(MsgBO msgBO) {
        if (null == msgBO) {
            return false;
        }
        return msgBO.getType() == 7;
    }

    public static boolean isTypeTwo(MsgBO msgBO) {
        if (null == msgBO) {
            return false;
        }
        return msgBO.getType() == 2;
    }

    public static boolean isTypeMinusOne(MsgBO msgBO) {
        if (null == msgBO) {
            return false;
        }
        return msgBO.getType() == -1;
    }

    /**
     * Type 9 is the value the UnFolEntryMsgBO constructor sets.
     */
    public static boolean isUnFolEntry(MsgBO msgBO) {
        if (null == msgBO) {
            return false;
        }
        return msgBO.getType() == 9;
    }

    public MsgBO get(int index) {
        // The release branch only reports; the call still goes on to read the list from the wrong
        // thread.
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        // Throws IllegalArgumentException rather than the list's own exception; on an empty list
        // size - 1 is -1, so every index fails.
        if ((index < 0) || (index > mList.size() - 1)) {
            throw new IllegalArgumentException("out of bound");
        }
        return mList.get(index);
    }

    /**
     * Returns the live list, not a copy; changes made through it do not update mMap.
     */
    public List<MsgBO> getList() {
        return mList;
    }

    public boolean containsMsg(int mType, String uid) {
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        // Checks the map only, so the answer depends on mMap and mList staying in step.
        return mMap.containsKey(makeKey(mType, uid));
    }

    public MsgBO getMsg(int mType, String uid) {
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        return mMap.get(makeKey(mType, uid));
    }

    public void add(MsgBO msgBO) {
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        // Refuses null, an object already in the list by equals, and any entry whose type and uid
        // key is already taken; otherwise it does a sorted insert.
        if ((null == msgBO) || (mList.contains(msgBO)) || (mMap.containsKey(makeKey(msgBO.getType(), msgBO.getUid())))) {
            return;
        }
        insert(-1, msgBO);
    }

    public int indexOf(MsgBO msgBO) {
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        return mList.indexOf(msgBO);
    }

    /**
     * Matches on uid alone, ignoring type, and returns the first hit. TextUtils.equals treats two
     * nulls as equal, so a null uid finds the first entry with a null uid.
     */
    public int indexOfUid(String uid) {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                MsgBO msgData = mList.get(i);
                if (msgData != null && TextUtils.equals(uid, msgData.getUid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Inserts at the given index, or in sorted position when the index is negative.
     */
    public final void insert(int index, MsgBO msgBO) {
        if (null == msgBO) {
            return;
        }
        // The map is updated before the list, and an existing key is overwritten.
        mMap.put(makeKey(msgBO.getType(), msgBO.getUid()), msgBO);
        if (index >= 0) {
            // An index past the end appends instead of throwing; index == size also ends up at the
            // end through add(index).
            if (index > mList.size()) {
                mList.add(msgBO);
            } else {
                mList.add(index, msgBO);
            }
        } else {
            // Linear scan: the new item goes before the first element it compares exactly -1 or 0
            // against, so it lands ahead of equal elements. Other return values move on, and if no
            // element matches, the item is appended.
            for (int i = 0; i < mList.size(); i++) {
                int comp = msgBO.compareTo(mList.get(i));
                if (-1 == comp || 0 == comp) {
                    mList.add(i, msgBO);
                    return;
                }
            }
            mList.add(msgBO);
        }
    }

    public MsgBO remove(int index) {
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        if ((index < 0) || (index > mList.size() - 1)) {
            throw new IllegalArgumentException("out of bound");
        }
        MsgBO item = mList.get(index);
        // An entry whose key is missing from the map is left in the list, and null is returned.
        if ((mMap.containsKey(makeKey(item.getType(), item.getUid())))) {
            return removeAt(index);
        } else {
            return null;
        }
    }

    /**
     * Returns null for a bad index instead of throwing. The map entry is removed by the removed
     * item's key.
     */
    public final MsgBO removeAt(int index) {
        if ((index < 0) || (index >= mList.size())) {
            return null;
        }
        MsgBO msgBO = mList.remove(index);
        if (null == msgBO) {
            return null;
        }
        mMap.remove(makeKey(msgBO.getType(), msgBO.getUid()));
        return msgBO;
    }

    /**
     * Clears both structures together so they stay in step.
     */
    public synchronized void removeAll() {
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        mList.clear();
        mMap.clear();
    }

    public int size() {
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        return mList.size();
    }


    public void removeItem(MsgBO msgBO) {
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("MsgData ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        // Removes only when the object is in the list and its key is in the map; indexOf removes
        // the first equal element.
        if ((mList.contains(msgBO)) && (mMap.containsKey(makeKey(msgBO.getType(), msgBO.getUid())))) {
            removeAt(mList.indexOf(msgBO));
        }
    }


    public boolean resortAt(int index) {
        // The bounds check comes before the thread check, so a bad index returns false without any
        // report.
        if (index < 0 || index >= mList.size()) {
            return false;
        }
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("changeDataSort ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        // A single entry is already in order.
        if (1 == mList.size()) {
            return true;
        }
        MsgBO item = mList.remove(index);
        if (null == item) {
            return false;
        }
        String key = makeKey(item.getType(), item.getUid());
        // An entry whose key is not in the map goes back at its old index, and the method reports
        // false.
        if (!mMap.containsKey(key)) {
            mList.add(index, item);
            return false;
        }
        // Same placement rule as insert, over the remaining elements. For example, [A,B,C]
        // resorted at 0, when A now compares above both B and C, becomes [B,C,A].
        for (int i = 0; i < mList.size(); i++) {
            int comp = item.compareTo(mList.get(i));
            if (-1 == comp || 0 == comp) {
                mList.add(i, item);
                return true;
            }
        }
        mList.add(item);
        return true;
    }

    public boolean resortItem(MsgBO msgBO) {
        if (null == msgBO) {
            return false;
        }
        if (!RuntimeCheck.isUiThread()) {
            if (CommonConflict.isDebug) {
                Log.d("changeDataSort ", " 非主线程" + Log.getStackTraceString(new Throwable()));
                RuntimeCheck.checkUiThread();
            } else {
                ChatSDKUtil.getInstance().getChatInterface().reportThrowable(new Throwable());
            }
        }
        if (mList.isEmpty()) {
            return false;
        }
        // Looks the item up by equals, takes the first match, and delegates to resortAt.
        int removeIdx = mList.indexOf(msgBO);
        if (removeIdx < 0) {
            return false;
        }
        return resortAt(removeIdx);
    }
}
