/*
 * Wraps a BulletinInfo as chat message content and hands every conversion to it. The byte[]
 * constructor decodes UTF-8 text with BulletinInfo.fromJson, encode returns toJson as UTF-8 bytes,
 * and the Parcel path relies on BulletinInfo's own write and read order.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.BulletinMsgContentCreator;

import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

@MessageTag(value = "app:bulletinmsgcontent", flag = 0x3)
public class BulletinMsgContent extends BaseContent {

	public static final Parcelable.Creator<BulletinMsgContent> CREATOR = new BulletinMsgContentCreator();
	
	public BulletinInfo bulletinInfo;

	public BulletinInfo getBulletinInfo() {
		return bulletinInfo;
	}

	public void setBulletinInfo(BulletinInfo bulletinInfo) {
		this.bulletinInfo = bulletinInfo;
	}

	public BulletinMsgContent() {
		
	}
	
	public BulletinMsgContent(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bulletinInfo = BulletinInfo.fromJson(jsonStr);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only what BulletinInfo writes, so the Parcel constructor reads it back through
		// new BulletinInfo(source) alone.
		bulletinInfo.writeToParcel(dest, flags);
	}
	
	public BulletinMsgContent(Parcel source) {
		bulletinInfo = new BulletinInfo(source);
	}

	@Override
	public byte[] encode() {
		try {
			return bulletinInfo.toJson().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Both probabilities are fixed at 1.
	 */
	@Override
	public double probabilityOfSend(int globalId) {
		return 1;
	}

	@Override
	public double probabilityOfShow(int statid) {
		return 1;
	}
}
