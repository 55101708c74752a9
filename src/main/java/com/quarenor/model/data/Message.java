package com.quarenor.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A message of a conversation as the server sends it: text or media, sender and receiver,
 * its notification type (0 = a real message), flags, options (question, clip, bottle) and buttons.
 */
public class Message implements Parcelable {

    private String messageId;
    private String message;
    private String type;
    private String imageUrl;
    private String videoUrl;
    private String date;
    private String fromId;
    private String toId;
    private int notificationType;
    private boolean photoDeleted;
    private boolean premium;
    private boolean hiReply;
    private boolean thanksReply;
    private boolean pending;
    private MessageOptions options;
    private ArrayList<MessageButton> buttons;

    public Message() {
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDate() {
        return date;
    }

    public String getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public boolean isPhotoDeleted() {
        return photoDeleted;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isHiReply() {
        return hiReply;
    }

    public boolean isThanksReply() {
        return thanksReply;
    }

    public boolean isPending() {
        return pending;
    }

    public MessageOptions getOptions() {
        return options;
    }

    public ArrayList<MessageButton> getButtons() {
        return buttons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(message);
        dest.writeString(type);
        dest.writeString(imageUrl);
        dest.writeString(videoUrl);
        dest.writeString(date);
        dest.writeString(fromId);
        dest.writeString(toId);
        dest.writeInt(notificationType);
        dest.writeBooleanArray(new boolean[]{photoDeleted, premium, hiReply, thanksReply, pending});
        dest.writeParcelable(options, flags);
        dest.writeTypedList(buttons);
    }

    private Message(Parcel in) {
        messageId = in.readString();
        message = in.readString();
        type = in.readString();
        imageUrl = in.readString();
        videoUrl = in.readString();
        date = in.readString();
        fromId = in.readString();
        toId = in.readString();
        notificationType = in.readInt();
        boolean[] f = new boolean[5];
        in.readBooleanArray(f);
        photoDeleted = f[0];
        premium = f[1];
        hiReply = f[2];
        thanksReply = f[3];
        pending = f[4];
        options = in.readParcelable(MessageOptions.class.getClassLoader());
        buttons = in.createTypedArrayList(MessageButton.CREATOR);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
