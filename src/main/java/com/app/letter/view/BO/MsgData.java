/*
 * Keeps a sorted list of MsgBO entries together with a map from a "type_uid" key to the same
 * objects, so that lookups by type and uid do not scan the list. New entries pass a duplicate
 * check in add and are then placed by insert, either at a given position or by scanning with
 * MsgBO.compareTo. changeDataSort takes an entry out and puts it back by the same scan after its
 * ordering has changed. Most public methods first check that they run on the main thread. In the
 * debug server environment they call RuntimeCheck.CheckMainUIThread; otherwise they pass a new
 * Throwable to the chat interface.
 */
package com.app.letter.view.BO;

import android.text.TextUtils;
import android.util.Log;

import com.app.crash.RuntimeCheck;
import com.app.letter.util.ChatSDKUtil;
import com.app.live.utils.CommonConflict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MsgData {
	/**
	 * mList holds the display order and mMap indexes the same objects by buildKey, so insert,
	 * removeAt, removeAll and deleteMajorItem each update both structures together.
	 */
	public List<MsgBO> mList = null;
	public Map<String, MsgBO> mMap = null;
	
	public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	
	public MsgData(){
		mList = new ArrayList<MsgBO>();
		mMap = new HashMap<String, MsgBO>();
	}
	
	/**
	 * Example: type 1 and uid "42" give "1_42"; a null uid gives "1_null" through string
	 * concatenation.
	 */
	public static String buildKey(int type,String uid){
		return type+"_"+uid;
	}
	/**
	 * Each of these type predicates returns false for null and otherwise compares getType with one
	 * fixed code.
	 */
	public static boolean isSysMsg(final MsgBO data){
		if(null == data){
			return false;
		}
		return data.getType()==2;
	}
	
	public static boolean isUserMsg(final MsgBO data){
		if(null == data){
			return false;
		}
		return data.getType()==1;
	}
	
	public static boolean isGroupMsg(final MsgBO data){
		if(null == data){
			return false;
		}
		return data.getType()== 4;
	}
	
	public static boolean isUnFollwEntry(final MsgBO data){
		if(null == data){
			return false;
		}
		return data.getType()==9;
	}
	public static boolean isEntryMsg(final MsgBO data){
		if(null == data){
			return false;
		}
		return data.getType()==-1;
	}
	public static boolean isGroupNotice(final MsgBO data){
		if(null == data){
			return false;
		}
		return data.getType()==7;
	}
	
	public static boolean isRecentMSg(final MsgBO data){
		if(null == data){
			return false;
		}
		return data.getType()==-6;
	}
	
	/**
	 * The map entry is written first, replacing any entry with the same key. A non-negative pos
	 * past the end appends, so pos 5 on a 3-item list lands at index 3. Any negative pos selects
	 * the sorted scan below.
	 */
	public final void insert(int pos,MsgBO data){
		if(null == data){
			return;
		}
		
		String key = buildKey(data.getType(), data.getUid());
		mMap.put(key, data);
		if (0 <= pos) {
			if (pos > mList.size()) {
				mList.add(data);
			} else {
				// 新添消息
				mList.add(pos, data);
			}
		} else {
			// insert before the first item that does not sort ahead of it
			for (int i = 0; i < mList.size(); i++) {
				// Only compareTo results of exactly -1 or 0 stop the scan. If the comparisons
				// against the first three items return 1, 1 and 0, the new item goes to index 2,
				// ahead of the item it ties with.
				int direct = data.compareTo(mList.get(i));
				if (-1 == direct || 0 == direct) {
					mList.add(i, data);
					return;
				}
			}
			
			// Reached when nothing in the list ranks at or after the new item, including when the
			// list is empty.
			mList.add(data);
		}
	}

	/**
	 * Rejects null, an object already in the list by equals, or any entry whose type and uid key
	 * already exists. A second entry for the same conversation is therefore dropped, not swapped
	 * in, before the sorted insert runs.
	 */
	public void add(MsgBO data) {
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		if(data==null || mList.contains(data) || mMap.containsKey(buildKey(data.getType(), data.getUid()))){
			return;
		}
		insert(-1,data);
	}
	/**
	 * Same duplicate rules as add(MsgBO), but the item is placed at pos instead of by ordering.
	 */
	public void add(MsgBO data, int pos) {
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		if(data==null || mList.contains(data) || mMap.containsKey(buildKey(data.getType(), data.getUid()))){
			return;
		}
		insert(pos,data);
	}
	
	
	/**
	 * Finds the first equal entry with indexOf and re-sorts it by index. Returns false for null,
	 * an empty list, or an entry that is not present.
	 */
	public boolean changeDataSort(MsgBO data){
		if(data == null){
			return false;
		}
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		if(mList.isEmpty()){
			return false;
		}
		int index =  mList.indexOf(data);
		if(index <0){
			return false;
		}
		return changeDataSort(index);
	}
	
	/**
	 * Returns false for a pos outside 0..size-1. A one-item list returns true without moving
	 * anything.
	 */
	public boolean changeDataSort(int pos) {
		if(pos<0 || pos>=mList.size()){
			return false;
		}
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		if (1 == mList.size()) {
			return true;
		}
		MsgBO data = mList.remove(pos);
		// ArrayList remove 后，原位置及以后数据向前挪一个
		if(null == data){
			return false;
		}
		String key = buildKey(data.getType(), data.getUid());
		// An entry whose key is missing from the map is put back at its old position, leaving the
		// order unchanged, and false is returned.
		if(!mMap.containsKey(key)){
			mList.add(pos,data);
			return false;
		}
		 
		// The scan runs on the list with the item already removed, so the item can land at any
		// index, including its old one.
		for (int i = 0; i < mList.size(); i++) {
			int direct = data.compareTo(mList.get(i));
			if (-1 == direct || 0 == direct) {
				mList.add(i, data);
				return true;
			}
		}
		
		mList.add(data);
		return true;
	}

	/**
	 * Removes only when the object is in the list and its key is in the map. The first equal
	 * occurrence is the one taken out, through removeAt.
	 */
	public void remove(MsgBO data) {
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		if(mList.contains(data)){
			if(mMap.containsKey(buildKey(data.getType(), data.getUid()))){
				removeAt(mList.indexOf(data));
			}
		}
	}

	/**
	 * Throws IllegalArgumentException for a pos outside 0..size-1. Returns null without removing
	 * when the entry's key is absent from the map.
	 */
	public MsgBO remove(final int pos) {
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		if(pos<0|| pos> mList.size()-1){
			throw new IllegalArgumentException("out of bound");
		}
		if(mMap.containsKey(buildKey(mList.get(pos).getType(), mList.get(pos).getUid()))){
			return removeAt(pos);
		}
		
		return null;
	}

	/**
	 * Skips the thread check. After the list removal it drops the removed item's key from the map.
	 */
	public final MsgBO removeAt(int pos) {
		if (0 > pos || pos > mList.size()) {
			return null;
		}
		MsgBO data = mList.remove(pos);
		
		// ArrayList remove 后，原位置及以后数据向前挪一个
		if(null == data){
			return null;
		}
		mMap.remove(buildKey(data.getType(), data.getUid()));
		return data;
	}
	/**
	 * Clears both structures, so a later add of any key succeeds.
	 */
	public synchronized void removeAll(){
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		mList.clear();
		mMap.clear();
	}
	
	
	/**
	 * Answers from the map alone, without touching the list order.
	 */
	public boolean containsKey(int msgType,String uid){
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		String key = buildKey(msgType, uid);
		return mMap.containsKey(key);
	}
	
	/**
	 * Returns null when no entry has this type and uid.
	 */
	public MsgBO get(int type,String uid){
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		String key = buildKey(type, uid);
		return mMap.get(key);
	}

	/**
	 * Throws IllegalArgumentException rather than the list's own index exception for a pos outside
	 * 0..size-1.
	 */
	public MsgBO get(final int pos) {
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}

		if (0 > pos || pos > mList.size() - 1) {
			throw new IllegalArgumentException("out of bound");
		}

		return mList.get(pos);
	}
	 
	
	public int size() {
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		return  mList.size();
	}
	
	/**
	 * Runs a linear scan that matches uid alone, ignoring type, and returns the first hit or -1.
	 * Null entries are skipped. TextUtils.equals treats two nulls as equal, so a null uid matches
	 * an entry whose uid is null. No thread check runs here.
	 */
	public int getPositionWithUid(String uid){
		if(null != mList){
			for(int i=0; i< mList.size();i++){
				MsgBO info = mList.get(i);
				if(info == null || !TextUtils.equals(uid, info.getUid()) ){
					continue;
				}
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Matches by equals and returns -1 when the entry is absent.
	 */
	public int getPosition(MsgBO data){
		if (CommonConflict.DEBUG_SERVER_ENV){
			if (!RuntimeCheck.IsMainThread()){
				StringBuilder b = new StringBuilder();
				b.append(" 非主线程").append(Log.getStackTraceString(new Throwable()));
				RuntimeCheck.CheckMainUIThread();
			}
		} else {
			if (!RuntimeCheck.IsMainThread()) {
				ChatSDKUtil.getInstance().getChatInterface().throwException(new Throwable());
			}
		}
		return mList.indexOf(data);
	}
	/**
	 * Returns the live list itself. Changes made through it bypass mMap and the thread check.
	 */
	public List<MsgBO> getList(){
		return mList;
	}
	
	/**
	 * Deletes only the first entry whose uid matches, of any type, along with its map key, and
	 * then stops. No thread check runs here.
	 */
	public void deleteMajorItem(String uid){
		if(mList!=null){
			for(int i=0; i< mList.size();i++){
				MsgBO info = mList.get(i);
				if(info == null || !TextUtils.equals(uid, info.getUid())){
					continue;
				}
				mList.remove(i);
				mMap.remove(buildKey(info.getType(), info.getUid()));
				break;
			}
		}
	}
}
