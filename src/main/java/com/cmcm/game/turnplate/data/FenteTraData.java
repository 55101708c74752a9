/*
 * Holds the wheel feature's top-level settings: an enabled flag, the list of plates, share URL,
 * rules, header and footer text, and a mode that defaults to 2. It is sent through a Parcel, with
 * writeToParcel and the Parcel constructor kept in the same field order. The plates travel as a
 * typed list of FentetraBo.
 */
package com.cmcm.game.turnplate.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.game.turnplate.helper.TurnPlateDataCreator;

import java.util.ArrayList;
import java.util.List;

public class FenteTraData implements Parcelable {

    public static final Creator<FenteTraData> CREATOR = new TurnPlateDataCreator();

    public boolean enabled = false;

    public List<FentetraBo> plates = new ArrayList<>();

    public String shareUrl = "";
    public String rules = "";
    public String headerText = "";
    public String footerText = "";
    public int mode = 2;

    public FenteTraData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Skips null slots in plates; for example, [a, null, b] gives 2.
     */
    public int countNonNull() {
        int count = 0;
        for (int i = 0; i < plates.size(); i++) {
            if (plates.get(i) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * The field order here must match FenteTraData(Parcel) exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        // writeTypedList writes a marker for each null element, and createTypedArrayList turns it
        // back into a null, so nulls survive the round trip.
        dest.writeTypedList(this.plates);
        dest.writeString(this.shareUrl);
        dest.writeString(this.rules);
        dest.writeString(this.headerText);
        dest.writeString(this.footerText);
        dest.writeInt(this.mode);
    }

    public FenteTraData(Parcel in) {
        // The boolean travels as a byte: 1 for true, 0 for false.
        this.enabled = in.readByte() != 0;
        this.plates = in.createTypedArrayList(FentetraBo.CREATOR);
        this.shareUrl = in.readString();
        this.rules = in.readString();
        this.headerText = in.readString();
        this.footerText = in.readString();
        this.mode = in.readInt();
    }
}
