/*
 * Submits an email, password and tool id to "invite.importwithtool", plus a captcha value when one
 * was given, and returns the outcome flags in a Bundle. When the call fails, the Bundle also says
 * whether a captcha is involved and carries its data. The four-argument constructor is the only
 * way to put a captcha value into the request. All four fields are parceled in a fixed order.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ImportToolResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.HashMap;

public class ImportWithToolExecutor extends Executor {

    public static String RESULT_IS_CAPTCHA = "RESULT_IS_CAPTCHA";
    public static String RESULT_CAPTCHA_DATA = "RESULT_CAPTCHA_DATA";
    private final String mEmail;
    private final String mPass;
    private final int mToolid;
    /**
     * Not final because the three-argument constructor leaves it unset, which means null.
     */
    private String mCaptcha;

    public ImportWithToolExecutor(String email, String pass, int toolid, String captcha) {
        super();
        this.mEmail = email;
        this.mPass = pass;
        this.mToolid = toolid;
        this.mCaptcha = captcha;
    }


    /**
     * Leaves mCaptcha null, so execute sends no "captcha" parameter.
     */
    public ImportWithToolExecutor(String email, String pass, int toolid) {
        super();
        this.mEmail = email;
        this.mPass = pass;
        this.mToolid = toolid;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        HashMap<String, Object> requestParams = new HashMap<String, Object>();

        requestParams.put("email", mEmail);
        requestParams.put("password", mPass);
        requestParams.put("tool", mToolid);
        // The "captcha" key is added only for a non-null value. An empty string would still be
        // sent.
        if (mCaptcha != null) {
            requestParams.put("captcha", mCaptcha);
        }

        ImportToolResponse response = manager.executeSingleAuthorized("invite.importwithtool", requestParams,
                ImportToolResponse.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        // On success only RESULT_SUCCESS is set and both captcha keys are absent. Readers must
        // check the success flag before reading them.
        if (!response.isSuccess()) {
            bundle.putBoolean(RESULT_IS_CAPTCHA, response.isCaptcha());
            bundle.putString(RESULT_CAPTCHA_DATA, response.getCaptchadata());
        }

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, string, int, string, and read back in that order. A null mCaptcha
        // reads back as null, so the captcha check in execute behaves the same after a round trip.
        dest.writeString(this.mEmail);
        dest.writeString(this.mPass);
        dest.writeInt(this.mToolid);
        dest.writeString(this.mCaptcha);
    }

    private ImportWithToolExecutor(Parcel in) {
        this.mEmail = in.readString();
        this.mPass = in.readString();
        this.mToolid = in.readInt();
        this.mCaptcha = in.readString();
    }

    public static Parcelable.Creator<ImportWithToolExecutor> CREATOR = new Parcelable.Creator<ImportWithToolExecutor>() {
        @Override
        public ImportWithToolExecutor createFromParcel(Parcel source) {
            return new ImportWithToolExecutor(source);
        }

        @Override
        public ImportWithToolExecutor[] newArray(int size) {
            return new ImportWithToolExecutor[size];
        }
    };
}
