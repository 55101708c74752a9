package app.letter.data.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.letter.data.UserInfo;

/**
 * Parcelable creator of UserInfo: reads it back with its Parcel constructor.
 */
public class UserInfoCreator implements Parcelable.Creator<UserInfo> {

    @Override
    public UserInfo createFromParcel(Parcel in) {
        return new UserInfo(in);
    }

    @Override
    public UserInfo[] newArray(int size) {
        return new UserInfo[size];
    }
}
