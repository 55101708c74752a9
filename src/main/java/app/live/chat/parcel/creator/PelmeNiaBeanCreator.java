package app.live.chat.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaMessages;

/** Parcelable.Creator of PelmeNiaMessages.PelmeNiaBean: reads one from a parcel with its Parcel constructor. */
public class PelmeNiaBeanCreator implements Parcelable.Creator<PelmeNiaMessages.PelmeNiaBean> {

    @Override
    public PelmeNiaMessages.PelmeNiaBean createFromParcel(Parcel in) {
        return new PelmeNiaMessages.PelmeNiaBean(in);
    }

    @Override
    public PelmeNiaMessages.PelmeNiaBean[] newArray(int size) {
        return new PelmeNiaMessages.PelmeNiaBean[size];
    }
}
