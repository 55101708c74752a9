package common.data.report.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.letter.view.report.TagInfo;

/**
 * Parcelable creator of TagInfo: reads it back with its Parcel constructor.
 */
public class TagInfoCreator implements Parcelable.Creator<TagInfo> {

    @Override
    public TagInfo createFromParcel(Parcel in) {
        return new TagInfo(in);
    }

    @Override
    public TagInfo[] newArray(int size) {
        return new TagInfo[size];
    }
}
