package com.quarenor.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A button under a conversation notification: its title, and either an action sent to the server
 * or a view (a link opened in the app).
 */
public class MessageButton implements Parcelable {

    private int id;
    private String title;
    private String view;
    private MessageButtonAction action;

    public MessageButton() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public MessageButtonAction getAction() {
        return action;
    }

    public void setAction(MessageButtonAction action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(view);
        dest.writeParcelable(action, flags);
    }

    private MessageButton(Parcel in) {
        id = in.readInt();
        title = in.readString();
        view = in.readString();
        action = in.readParcelable(MessageButtonAction.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageButton> CREATOR = new Parcelable.Creator<MessageButton>() {
        @Override
        public MessageButton createFromParcel(Parcel in) {
            return new MessageButton(in);
        }

        @Override
        public MessageButton[] newArray(int size) {
            return new MessageButton[size];
        }
    };
}
