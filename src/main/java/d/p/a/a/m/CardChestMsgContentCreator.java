package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.CardChestMsgContent;

/**
 * Parcelable creator of {@link CardChestMsgContent}: rebuilds one from its parcel.
 */
public class CardChestMsgContentCreator implements Parcelable.Creator<CardChestMsgContent> {

    @Override
    public CardChestMsgContent createFromParcel(Parcel in) {
        return new CardChestMsgContent(in);
    }

    @Override
    public CardChestMsgContent[] newArray(int size) {
        return new CardChestMsgContent[size];
    }
}
