package c.k.g.b.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.dynamic.presenter.bo.UserBO;

/**
 * Parcelable creator of UserBO: reads it back with its Parcel constructor.
 */
public class UserBOCreator implements Parcelable.Creator<UserBO> {

    @Override
    public UserBO createFromParcel(Parcel in) {
        return new UserBO(in);
    }

    @Override
    public UserBO[] newArray(int size) {
        return new UserBO[size];
    }
}
