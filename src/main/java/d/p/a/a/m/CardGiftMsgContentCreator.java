package d.p.a.a.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.msgcontent.CardGiftMsgContent;

/**
 * Parcelable creator of {@link CardGiftMsgContent}: rebuilds one from its parcel.
 */
public class CardGiftMsgContentCreator implements Parcelable.Creator<CardGiftMsgContent> {

    @Override
    public CardGiftMsgContent createFromParcel(Parcel in) {
        return new CardGiftMsgContent(in);
    }

    @Override
    public CardGiftMsgContent[] newArray(int size) {
        return new CardGiftMsgContent[size];
    }
}
