/*
 * Pairs an AccountInfo with relationship fields (state, block, follow and fans states, time, rank,
 * extra, labels) for passing between Android components. Instances come from JSON through parse or
 * from a Parcel through the Parcel constructor and CREATOR. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. Equality and hashing depend only on the wrapped
 * account.
 */
package com.cmcm.user.account;

import android.os.Parcel;
import android.os.Parcelable;

import shared.core.user.creator.AnchorFriendCreator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorFriend implements Parcelable {
    public AccountInfo account;
    public int state;
    public int blockState;
    public int followState;
    public int fansState;
    public long time;
    public int rank;
    public int extra;
    public List<String> labels;

    public static final Creator<AnchorFriend> CREATOR = new AnchorFriendCreator();

    /**
     * Read order must match writeToParcel exactly: account, four ints, time, rank, extra, labels.
     * Reordering or adding a field on one side breaks the other side.
     */
    public AnchorFriend(Parcel in) {
        account = in.readParcelable(AccountInfo.class.getClassLoader());
        state = in.readInt();
        blockState = in.readInt();
        followState = in.readInt();
        fansState = in.readInt();
        time = in.readLong();
        rank = in.readInt();
        extra = in.readInt();
        labels = in.createStringArrayList();
    }

    public AnchorFriend() {
        super();
    }

    /**
     * Returns null when the account does not parse. A missing or unreadable "ship" makes state -1.
     * extra is 1 only when is_newfans is 1, else 2.
     */
    public static AnchorFriend parse(JSONObject jsonObject) {
        AnchorFriend friend = new AnchorFriend();
        AccountInfo account = AccountInfo.fromJson(jsonObject, -1);
        if (account == null) {
            return null;
        }
        friend.account = account;
        try {
            // extra is set before the "ship" lookup, so it keeps its value even when that lookup
            // throws.
            friend.extra = jsonObject.optInt("is_newfans") == 1 ? 1 : 2;
            friend.state = jsonObject.getInt("ship");
            // only 0 and 1 are known states, anything else becomes -1
            if (friend.state != 0 && friend.state != 1) {
                friend.state = -1;
            }
        } catch (JSONException e) {
            friend.state = -1;
            e.printStackTrace();
        }

        return friend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(account, flags);
        dest.writeInt(state);
        dest.writeInt(blockState);
        dest.writeInt(followState);
        dest.writeInt(fansState);
        dest.writeLong(time);
        dest.writeInt(rank);
        dest.writeInt(extra);
        dest.writeStringList(labels);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AnchorFriend) {
            AnchorFriend other = (AnchorFriend) obj;
            if (other.account != null && account != null) {
                return other.account.equals(account);
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (account != null) {
            return account.hashCode();
        }

        return super.hashCode();
    }
}
