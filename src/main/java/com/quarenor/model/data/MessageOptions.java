/*
 * Holds a message's text fields, a receiver id, bottle sender and reply data, an optional clip and
 * a question map, and implements Parcelable so it can travel inside a Parcel, for example in an
 * Intent or Bundle. writeToParcel and CREATOR form a matched pair that writes and reads the same
 * seven values in the same order. clip and question are not part of the parcel, so an instance
 * rebuilt by CREATOR has both null.
 */
package com.quarenor.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class MessageOptions implements Parcelable {

	private String title;
	private String message;
	private String giftYT;
	private Integer receiverID;

	private Integer bottleSender;
	private String bottleMessage;
	private String bottleReply;

	private Clip clip;
	private HashMap<String, Object> question;

	public Clip getClip() {
		return clip;
	}

	public void setClip(Clip clip) {
		this.clip = clip;
	}

	public HashMap<String, Object> getQuestion() {
		return question;
	}

	public void setQuestion(HashMap<String, Object> question) {
		this.question = question;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getGiftYT(){
		return giftYT;
	}
	public void setGiftYT(String giftYT){
		this.giftYT = giftYT;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getReceiverID() {
		return receiverID;
	}
	public void setReceiverID(Integer receiverID) {
		this.receiverID = receiverID;
	}
	public Integer getBottleSender() {
		return bottleSender;
	}
	public void setBottleSender(Integer bottleSender) {
		this.bottleSender = bottleSender;
	}
	public String getBottleMessage() {
		return bottleMessage;
	}
	public void setBottleMessage(String bottleMessage) {
		this.bottleMessage = bottleMessage;
	}

	public String getBottleReply() {
		return bottleReply;
	}
	public void setBottleReply(String bottleReply) {
		this.bottleReply = bottleReply;
	}

	/**
	 * Joins only title and message with a comma, and a null field becomes the text null: title Hi
	 * and message there give Hi,there, and a null title gives null,there.
	 */
	@Override
	public String toString() {
		return title+","+message+"";
	}

	/**
	 * Zero tells Android that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Strings go through writeString, which accepts null. receiverID and bottleSender are unboxed
	 * by writeInt, so both must be set before parcelling or a NullPointerException is thrown.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(message);
		dest.writeString(giftYT);
		dest.writeInt(receiverID);
		dest.writeInt(bottleSender);
		dest.writeString(bottleMessage);
		dest.writeString(bottleReply);

	}

	public static final Creator<MessageOptions> CREATOR = new Creator<MessageOptions>() {
		// Reads values in exactly the order writeToParcel wrote them. Adding, removing or
		// reordering a field on one side without the other shifts every later value into the wrong
		// setter.
		@Override
		public MessageOptions createFromParcel(Parcel source) {
			MessageOptions options = new MessageOptions();
			options.setTitle(source.readString());
			options.setMessage(source.readString());
			options.setGiftYT(source.readString());
			options.setReceiverID(source.readInt());
			options.setBottleSender(source.readInt());
			options.setBottleMessage(source.readString());
			options.setBottleReply(source.readString());
			return options;
		}

		@Override
		public MessageOptions[] newArray(int size) {
			return new MessageOptions[size];
		}
	};
}
