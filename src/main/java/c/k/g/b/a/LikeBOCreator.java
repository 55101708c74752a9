package c.k.g.b.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.dynamic.presenter.bo.LikeBO;

/**
 * Parcelable creator of LikeBO: reads it back with its Parcel constructor.
 */
public class LikeBOCreator implements Parcelable.Creator<LikeBO> {

    @Override
    public LikeBO createFromParcel(Parcel in) {
        return new LikeBO(in);
    }

    @Override
    public LikeBO[] newArray(int size) {
        return new LikeBO[size];
    }
}
