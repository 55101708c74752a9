/*
 * Message carrying a name, logo, uid and zip URL, all defaulting to "". It does not override
 * encode or writeToParcel, so these four fields are not carried through encoding or a Parcel. The
 * Parcel constructor reads nothing back. Its send probability grows with sendNum, while its show
 * probability is always 1.0.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class BirthdayAnimMsgContent extends BaseContent {
    public String sMyName = "";
    public String sLogo = "";
    public String sUid = "";
    public String zipUrl = "";
    public String getName() {
        return sMyName;
    }
    public String getLogo() {
        return sLogo;
    }
    public String getUid() {
        return sUid;
    }
    public String getZipUrl() {return zipUrl;}
    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }
    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }
    public void setUid(String sUid) {
        this.sUid = sUid;
    }
    public void setZipUrl(String zipUrl) {this.zipUrl = zipUrl;}
    public BirthdayAnimMsgContent(String sMyName, String sLogo, String sUid, String url){
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.sUid = sUid;
        this.zipUrl = url;
    }
    /**
     * Reads nothing, so a parcel-built instance has four empty strings.
     */
    public BirthdayAnimMsgContent(Parcel parcel) {
    }

    @Override
    public double probabilityOfSend(int sendNum) {
        // Worked values: sendNum 0 or below gives 1.0; 100 gives 0.01/4 = 0.0025; 9999 gives
        // 0.9999/4 ≈ 0.25; 10000 gives 1.0 and 20000 gives 2.0, since the division by 4 applies
        // only below 10000.
        double k = 1.0;
        if (sendNum > 0) {
            k = sendNum * 0.0001;
            if (sendNum < 10000) {
                k = k / 4;
            }
        }

        return k;
    }

    @Override
    public double probabilityOfShow(int showNum) {
        return 1.0;
    }

    public static final Parcelable.Creator<BirthdayAnimMsgContent> CREATOR = new Parcelable.Creator<BirthdayAnimMsgContent>() {
        @Override
        public BirthdayAnimMsgContent createFromParcel(Parcel source) {
            return new BirthdayAnimMsgContent(source);
        }

        @Override
        public BirthdayAnimMsgContent[] newArray(int size) {
            return new BirthdayAnimMsgContent[size];
        }
    };
}
