/*
 * Reads all email contacts of one device account and uploads them to "invite.importList" in
 * batches of 200. The Bundle records whether every batch succeeded. With no usable contacts
 * nothing is sent, and stored data for the address book import tool is deleted instead. When every
 * batch succeeded and mGetlist is set, it runs a getImportedListByToolRequest on the same context,
 * api and state and returns that request's Bundle. The four fields are parcelled with the booleans
 * as single bytes.
 */
package com.quarenor.system.api.request;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.quarenor.model.constant.ImportTool;
import com.quarenor.model.data.InviteContact;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InviteImportListRequest extends Request {

    public static final String RESULT = "com.quarenor.services.executor.InviteImportListExecutor.RESULT";

    private final String mType;
    private final String mName;
    private final boolean mGetlist;
    private final boolean mIsVerificationStep;

    public InviteImportListRequest(final String type, final String name, final boolean getlist, boolean isVerificationStep) {
        this.mType = type;
        this.mName = name;
        this.mGetlist = getlist;
        this.mIsVerificationStep = isVerificationStep;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        SuccessResponse result = null;

        Map<String, Object> params = new HashMap<String, Object>();

        // Get all emails from contact database
        final String ACCOUNT_NAME = "account_name";
        final String ACCOUNT_TYPE = "account_type";
        List<InviteContact> emaillist = new ArrayList<InviteContact>();
        // Only rows whose account type and account name match mType and mName are returned. Both
        // values are passed as selection arguments.
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ACCOUNT_TYPE + " = ? AND " + ACCOUNT_NAME + " = ? ",
                new String[] { mType, mName }, null);
        try {
        if (phones != null && phones.moveToFirst()) {
            while (!phones.isAfterLast ()) {
                InviteContact contact = new InviteContact();
                // Phone.DATA1 and Phone.DISPLAY_NAME are the generic data1 and display_name
                // columns, which on email rows hold the address and the contact's name.
                contact.setEmailAddress(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)));
                contact.setFullName(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                // Contacts missing either an email address or a name are skipped.
                if ((contact.getEmailAddress() != null && contact.getEmailAddress().length() > 0) &&
                        contact.getFullName() != null && contact.getFullName().length() > 0) {
                    emaillist.add(contact);
                }
                phones.moveToNext();
            }
        }
        } finally {
            // The cursor is closed on every path.
            if (phones != null) {
                phones.close();
            }
        }
        Tracker.getTracker().trackEvent("invite", "import", "contacts", emaillist.size());

        // For example, 450 contacts give batches of 200, 200 and 50, which means three API calls.
        List<List<InviteContact>> parts = ListUtil.partition(emaillist, 200);
        Iterator<List<InviteContact>> iter = parts.iterator();

        Bundle resultBundle = new Bundle();
        boolean allSucceeded = true;
        while (iter.hasNext()) {
            List<InviteContact> lst = iter.next();
            System.out.println("Batch of " + lst.size());
            // Set the params
            params.put("contactList", lst);
            params.put("googleverified", mIsVerificationStep);
            result = api.executeSingle("invite.importList", params, SuccessResponse.class);
            // The flag stays false once any batch has failed.
            allSucceeded = allSucceeded && result.isSuccess();
            // RESULT_SUCCESS is rewritten after every batch, so after the loop it holds the
            // combined result.
            resultBundle.putSerializable(RESULT_SUCCESS, allSucceeded);
        }

        // result stays null only when there were no contacts and no batch ran.
        if (result != null) {
            // The follow-up request runs only if every batch succeeded. Its bundle replaces
            // this one, so RESULT_SUCCESS is not carried over.
            if (allSucceeded && mGetlist) {
                getImportedListByToolRequest importedListByToolRequest = new getImportedListByToolRequest(ImportTool.ADDRESSBOOK);
                // The nested request is initialized with this request's context, api and state and
                // a fresh service request id before it runs.
                importedListByToolRequest.initialize(context, api, state, IntentHelper.generateServiceRequestId());

                resultBundle = importedListByToolRequest.executeRequest();
            }
        } else {
            DatabaseUtil.deleteDataForTool(context, ImportTool.ADDRESSBOOK.getId());
        }
        return resultBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mType);
        dest.writeString(this.mName);
        dest.writeByte((byte) (this.mGetlist ? 1 : 0));
        // Each boolean is written as one byte, 1 for true and 0 for false, and is read back in the
        // same order in the Parcel constructor.
        dest.writeByte((byte) (this.mIsVerificationStep ? 1 : 0));
    }

    protected InviteImportListRequest(Parcel in) {
        this.mType = in.readString();
        this.mName = in.readString();
        this.mGetlist = in.readByte() != 0;
        this.mIsVerificationStep = in.readByte() != 0;
    }

    public static final Parcelable.Creator<InviteImportListRequest> CREATOR = new Parcelable.Creator<InviteImportListRequest>() {
        public InviteImportListRequest createFromParcel(Parcel source) {
            return new InviteImportListRequest(source);
        }

        public InviteImportListRequest[] newArray(int size) {
            return new InviteImportListRequest[size];
        }
    };
}
