package app.live.chat.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaMessages;

/** Parcelable.Creator of PelmeNiaMessages: reads one from a parcel with its Parcel constructor. */
public class PelmeNiaMessagesCreator implements Parcelable.Creator<PelmeNiaMessages> {

    @Override
    public PelmeNiaMessages createFromParcel(Parcel in) {
        return new PelmeNiaMessages(in);
    }

    @Override
    public PelmeNiaMessages[] newArray(int size) {
        return new PelmeNiaMessages[size];
    }
}
