package live.video.chat.view.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.leaderboard.LeaderBoardInfo;

/**
 * Parcelable creator of {@link LeaderBoardInfo}: rebuilds one from its parcel.
 */
public class LeaderBoardInfoCreator implements Parcelable.Creator<LeaderBoardInfo> {

    @Override
    public LeaderBoardInfo createFromParcel(Parcel in) {
        return new LeaderBoardInfo(in);
    }

    @Override
    public LeaderBoardInfo[] newArray(int size) {
        return new LeaderBoardInfo[size];
    }
}
