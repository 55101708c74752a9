package app.user.internal.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.user.BO.SnsAccountBO;

/**
 * Parcelable creator of SnsAccountBO: reads it back with its Parcel constructor.
 */
public class SnsAccountBOCreator implements Parcelable.Creator<SnsAccountBO> {

    @Override
    public SnsAccountBO createFromParcel(Parcel in) {
        return new SnsAccountBO(in);
    }

    @Override
    public SnsAccountBO[] newArray(int size) {
        return new SnsAccountBO[size];
    }
}
