package app.live.chat.support.myvoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.myvoice.StarJoinChatroomBean;

/** Parcelable.Creator of StarJoinChatroomBean: reads one from a parcel with its Parcel constructor. */
public class StarJoinChatroomBeanCreator implements Parcelable.Creator<StarJoinChatroomBean> {

    @Override
    public StarJoinChatroomBean createFromParcel(Parcel in) {
        return new StarJoinChatroomBean(in);
    }

    @Override
    public StarJoinChatroomBean[] newArray(int size) {
        return new StarJoinChatroomBean[size];
    }
}
