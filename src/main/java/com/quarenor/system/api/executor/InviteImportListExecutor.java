/*
 * Reads every email row from the device contacts for one account type and name, keeps the rows
 * with a non-empty address and a non-empty display name, and uploads them to the invite service in
 * batches of 200. The success of each batch is folded into one flag stored in the result bundle.
 * When no batch was uploaded, the address-book data for that import tool is deleted. When every
 * batch succeeded and a list was requested, a second executor fetches the imported list and its
 * bundle is returned instead. The three constructor values travel between processes through the
 * parcel methods at the end.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;

import com.quarenor.model.constant.ImportTool;
import com.quarenor.model.data.InviteContact;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Api;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteImportListExecutor extends Executor {
    public static final String RESULT = "com.quarenor.services.executor.InviteImportListExecutor.RESULT";

    /**
     * mType and mName are the two selection arguments of the contacts query. mGetlist decides
     * whether the imported list is fetched after a fully successful upload.
     */
    private final String mType;
    private final String mName;
    private final boolean mGetlist;

    public InviteImportListExecutor(String type, String name, boolean getlist) {
        mType = type;
        mName = name;
        mGetlist = getlist;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final String method = "invite.importList";
        Map<String, Object> requestParams = new HashMap<String, Object>();
        ArrayList<InviteContact> mContacts = new ArrayList<InviteContact>();
        // A null projection returns all columns, and the selection matches only contacts stored
        // under exactly this account type and name.
        Cursor mCursor = context.getContentResolver().query(Email.CONTENT_URI, null,
                "account_type = ? AND account_name = ? ", new String[]{mType, mName},
                null);
        if (mCursor != null) {
            try {
            if (mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    InviteContact contact = new InviteContact();
                    int index = mCursor.getColumnIndex(Email.ADDRESS);
                    contact.setEmailAddress(mCursor.getString(index));
                    index = mCursor.getColumnIndex(Data.DISPLAY_NAME);
                    contact.setFullName(mCursor.getString(index));
                    // A row is kept only when both the address and the name are non-null and
                    // non-empty, so a contact with an email but no display name is dropped.
                    if ((contact.getEmailAddress() != null) && (contact.getEmailAddress().length() > 0)) {
                        if ((contact.getFullName() != null) && (contact.getFullName().length() > 0)) {
                            mContacts.add(contact);
                        }
                    }
                    mCursor.moveToNext();
                }
            }
            } finally {
                // The finally block closes the cursor even when reading a column throws.
                mCursor.close();
            }
        }

        // track contact import
        Tracker.getTracker().trackEvent("invite", "import", "contacts", mContacts.size());

        SuccessResponse success = null;
        boolean allSucceeded = true;
        Bundle response = new Bundle();

        // upload contacts to API in batches of 200
        final List<List<InviteContact>> batches = ListUtil.partition(mContacts, 200);
        // With 450 contacts, partition gives batches of 200, 200 and 50, so three requests are
        // made. With no contacts there are no batches and success stays null.
        for (final List<InviteContact> list : batches) {
            System.out.println("Batch of " + list.size());
            // The same map is reused for every batch, and put replaces the previous batch under
            // the same key.
            requestParams.put("contactList", list);
            success = manager.executeSingleAuthorized(method, requestParams, SuccessResponse.class);
            // RESULT_SUCCESS stays false once any batch has failed.
            allSucceeded = allSucceeded && success.isSuccess();
            // Example: results true, false, true give false after the second batch, and the flag
            // stays false.
            response.putSerializable(RESULT_SUCCESS, allSucceeded);
        }

        // success is null only when the loop never ran, which means no contact passed the filter.
        if (null == success) {
            // nothing was posted
            DatabaseUtil.deleteDataForTool(context, ImportTool.ADDRESSBOOK.getId());
        } else {
            // The imported list is fetched only when every batch succeeded.
            if (allSucceeded) {
                // fetch the imported list
                if (mGetlist) {
                    final getImportedListByToolExecutor invite = new getImportedListByToolExecutor(
                            ImportTool.ADDRESSBOOK);
                    // The fetched bundle replaces the one holding RESULT_SUCCESS, so the caller
                    // receives only what that executor returns.
                    response = invite.execute(manager, context);
                }
            }
        }
        return response;
    }

    // ___________________________________________________________________
    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written as type, name, then the flag as one byte, and the private constructor
        // below reads them back in the same order.
        dest.writeString(mType);
        dest.writeString(mName);
        dest.writeByte(mGetlist ? (byte) 1 : (byte) 0);
    }

    private InviteImportListExecutor(Parcel in) {
        mType = in.readString();
        mName = in.readString();
        mGetlist = in.readByte() != 0;
    }

    public static Parcelable.Creator<InviteImportListExecutor> CREATOR = new Parcelable.Creator<InviteImportListExecutor>() {
        @Override
        public InviteImportListExecutor createFromParcel(Parcel source) {
            return new InviteImportListExecutor(source);
        }

        @Override
        public InviteImportListExecutor[] newArray(int size) {
            return new InviteImportListExecutor[size];
        }
    };
}
