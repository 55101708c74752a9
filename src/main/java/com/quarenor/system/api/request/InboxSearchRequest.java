/*
 * Loads a page of inbox message threads, plus the group threads on the first page, in one batched
 * API call. It stores both through DatabaseUtil and returns the thread count under "count". Later
 * pages send the thread ids already in the local inbox table as "excludeusers", so the server
 * skips them. The pager and the unread-only and online-only filters are parcelled in that order.
 */
package com.quarenor.system.api.request;

import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.GroupThread;
import com.quarenor.model.data.MessageThread;
import com.quarenor.model.data.Pager;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.inbox.InboxCursor;
import com.quarenor.system.storage.sql.inbox.InboxSelection;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InboxSearchRequest extends PaginatedSearchRequest {

	private boolean mOnlynew;
	private boolean mOnlyonline;
	
	public InboxSearchRequest(Pager pager) {
		super(pager);
	}
	
	public InboxSearchRequest(Pager pager, boolean onlynew, boolean onlyonline){
		super(pager);
		mOnlynew = onlynew;
		mOnlyonline = onlyonline;
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		Bundle args = new Bundle();
		
		try {
			Map<String, Object> messagesParams = new HashMap<String, Object>();
			// The filters exclude each other. With both flags true, only "onlyunread" is sent and
			// "onlyonline" is dropped.
			if(mOnlynew){
				messagesParams.put("onlyunread", mOnlynew);
			}
			else if(mOnlyonline){
				messagesParams.put("onlyonline", mOnlyonline);
			}

			// A null pager counts as the first page, which excludes no threads.
			if ((mPager == null) || mPager.isFirstPage()) {
				messagesParams.put("excludeusers", new String[]{});
			}
			else {
				// Reads every stored thread id. On an empty table moveToFirst fails and
				// isAfterLast is already true, so the list stays empty.
				InboxCursor cursor = new InboxSelection().query(context.getContentResolver());
				cursor.moveToFirst();
				ArrayList<String> threadids = new ArrayList<String>();
				while (!cursor.isAfterLast()) {
					threadids.add(cursor.getThreadid());
					cursor.moveToNext();
				}
				cursor.close();

				Timber.w("Already have " + threadids.size());

				messagesParams.put("excludeusers", threadids.toArray());
			}

			Type inboxType = new TypeToken<List<MessageThread>>() {}.getType();
			Type groupsInInboxType = new TypeToken<List<GroupThread>>() {}.getType();

			List<ApiRequest> requests = new ArrayList<ApiRequest>();
			// Group threads are requested only on the first page and not in online-only mode. For
			// example, page 2, or page 1 with onlyonline set, sends only "Messages.getInbox".
			if ((mPager == null) || mPager.isFirstPage()) {
				if (!mOnlyonline){
					requests.add(new ApiRequest("Messages.getGroupsInInbox", null, groupsInInboxType));
				}
			}
			requests.add(new ApiRequest("Messages.getInbox", messagesParams, inboxType));

			// Results come back keyed by API method name, which is why the lookups below use the
			// same strings.
			Map<String, ?> results = (Map<String, ?>) api.executeMultiple(requests);
			List<MessageThread> messages = (List<MessageThread>) results.get("Messages.getInbox");
			// groups starts as an empty list, so fillInbox gets a non-null list when no group
			// request was made.
			List<GroupThread> groups = new ArrayList<GroupThread>();
			if (results.containsKey("Messages.getGroupsInInbox") && !mOnlyonline){
				groups = (List<GroupThread>) results.get("Messages.getGroupsInInbox");
			}

			Timber.i("Loaded " + messages.size() + " messages in inbox.");
			
			DatabaseUtil.fillInbox(context, messages, groups, (mPager == null) || mPager.isFirstPage());

			Timber.i("Loaded messages into database.");
			// The count is put as a long, so readers need getLong to read it.
			args.putLong("count", messages.size());
	
		} catch (RemoteException e) {
			throw new ApiException(e);
		} catch (OperationApplicationException e) {
			throw new ApiException(e);
		}
		
		return args;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

	    dest.writeSerializable(mPager);
		// Each boolean is written as one byte (1 or 0). The Parcel constructor reads them back in
		// the same order after the pager.
		dest.writeByte(mOnlynew ? (byte) 1 : (byte) 0);
		dest.writeByte(mOnlyonline ? (byte) 1 : (byte) 0);
    }

    private InboxSearchRequest(Parcel in) {
	    super((Pager) in.readSerializable());

	    mOnlynew = in.readByte() != 0;
	    mOnlyonline = in.readByte() != 0;
    }

    public static Parcelable.Creator<InboxSearchRequest> CREATOR = new Parcelable.Creator<InboxSearchRequest>() {
        public InboxSearchRequest createFromParcel(Parcel source) {
            return new InboxSearchRequest(source);
        }

        public InboxSearchRequest[] newArray(int size) {
            return new InboxSearchRequest[size];
        }
    };
}
