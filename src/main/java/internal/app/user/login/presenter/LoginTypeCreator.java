package internal.app.user.login.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.user.login.presenter.ILoginRunner;

/**
 * Parcelable creator of ILoginRunner.LOGIN_TYPE.
 */
public class LoginTypeCreator implements Parcelable.Creator<ILoginRunner.LOGIN_TYPE> {
    @Override
    public ILoginRunner.LOGIN_TYPE createFromParcel(Parcel in) {
        return new ILoginRunner.LOGIN_TYPE(in);
    }

    @Override
    public ILoginRunner.LOGIN_TYPE[] newArray(int size) {
        return new ILoginRunner.LOGIN_TYPE[size];
    }
}
