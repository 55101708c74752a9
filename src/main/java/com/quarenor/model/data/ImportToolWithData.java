/*
 * Parcelable carrier for a chosen import tool plus an email and a password, all final and set
 * once. writeToParcel and the private Parcel constructor must use the same order: the tool ordinal
 * as an int, then the email, then the password.
 */
package com.quarenor.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ImportTool;

public class ImportToolWithData implements Parcelable {

    public final ImportTool tool;
    public final String email;
    public final String password;

    public ImportToolWithData(ImportTool tool, String email, String password) {
        super();
        this.tool = tool;
        this.email = email;
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null tool is written as -1, which no enum ordinal can be. The reading constructor maps
        // -1 back to null.
        dest.writeInt(tool == null ? -1 : tool.ordinal());
        dest.writeString(email);
        dest.writeString(password);

    }

    private ImportToolWithData(Parcel in) {
        final int importToolOrdinal = in.readInt();
        // The stored ordinal is looked up in ImportTool.values(), so writer and reader must share
        // the same constant order.
        tool = (importToolOrdinal == -1 ? null : ImportTool.values()[importToolOrdinal]);
        email = in.readString();
        password = in.readString();
    }

    public static Parcelable.Creator<ImportToolWithData> CREATOR = new Parcelable.Creator<ImportToolWithData>() {
        @Override
        public ImportToolWithData createFromParcel(Parcel source) {
            return new ImportToolWithData(source);
        }

        @Override
        public ImportToolWithData[] newArray(int size) {
            return new ImportToolWithData[size];
        }
    };
}
