/*
 * Parcelable button action made of a method name and a string-to-string params map. writeToParcel
 * writes the method, then the map size, then each key followed by its value. The private Parcel
 * constructor reads in exactly that order into a fresh HashMap, so a parcel round trip yields a
 * new map with the same entries.
 */
package com.quarenor.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class MessageButtonAction implements Parcelable {

    public static final String KEY_METHOD = "method";
    public static final String KEY_PARAMS = "params";

    private String method;
    private HashMap<String, String> params;

    public MessageButtonAction() {
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMethod());

        // The size goes first so the reader knows how many key and value pairs follow. params must
        // be non-null here, because size() is called on it.
        dest.writeInt(params.size());
        for (String key : params.keySet()) {
            dest.writeString(key);
            // writeValue records the value's type along with it, which matches readValue on the
            // reading side. A null value comes back as null.
            dest.writeValue(params.get(key));
        }
    }

    private MessageButtonAction(Parcel source) {
        setMethod(source.readString());

        int paramsSize = source.readInt();
        params = new HashMap<String, String>();
        for (int i = 0; i < paramsSize; i++) {
            String key = source.readString();
            // Example: params {"id": "7"} is written as 1, "id", "7". Reading loops once and puts
            // id mapped to 7. The cast to String matches the map's value type.
            String value = (String) source.readValue(String.class.getClassLoader());
            params.put(key, value);
        }
    }

    public static final Parcelable.Creator<MessageButtonAction> CREATOR = new Parcelable.Creator<MessageButtonAction>() {
        @Override
        public MessageButtonAction createFromParcel(Parcel in) {
            return new MessageButtonAction(in);
        }

        @Override
        public MessageButtonAction[] newArray(int size) {
            return new MessageButtonAction[size];
        }
    };


}
