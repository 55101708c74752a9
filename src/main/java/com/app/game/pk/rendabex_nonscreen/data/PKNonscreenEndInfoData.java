/*
 * Carries a battle id and a list of per-user records through an Android Parcel. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, battle id first and then the
 * list. CREATOR is how the platform rebuilds an instance through that constructor.
 */
package com.app.game.pk.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex_nonscreen.data.PKNonscreenUserInfoData;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

public class PKNonscreenEndInfoData implements Parcelable {
    public String battleId;
    public ArrayList<PKNonscreenUserInfoData> users = new ArrayList();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.battleId);
        ParcelUtils.writeToParcel(out, this.users);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, and replaces the empty default list with
     * whatever ParcelUtils reads back.
     */
    public PKNonscreenEndInfoData(Parcel in) {
        this.battleId = in.readString();
        this.users = ParcelUtils.readListFromParcel(in, PKNonscreenUserInfoData.class);
    }

    public static final Creator<PKNonscreenEndInfoData> CREATOR = new Creator<PKNonscreenEndInfoData>() {
        public PKNonscreenEndInfoData createFromParcel(Parcel in) {
            return new PKNonscreenEndInfoData(in);
        }

        public PKNonscreenEndInfoData[] newArray(int size) {
            return new PKNonscreenEndInfoData[size];
        }
    };
}
