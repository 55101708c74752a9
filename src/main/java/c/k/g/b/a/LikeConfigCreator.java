package c.k.g.b.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.dynamic.presenter.bo.LikeConfig;

/**
 * Parcelable creator of LikeConfig: reads it back with its Parcel constructor.
 */
public class LikeConfigCreator implements Parcelable.Creator<LikeConfig> {

    @Override
    public LikeConfig createFromParcel(Parcel in) {
        return new LikeConfig(in);
    }

    @Override
    public LikeConfig[] newArray(int size) {
        return new LikeConfig[size];
    }
}
