/*
 * Loads a page of inbox threads in one batched authorized call and, on the first page, the group
 * threads as well. Both lists are stored through DatabaseUtil.fillInbox, and the number of message
 * threads is returned under "count" as a long. The state is the inherited pager plus two filter
 * flags, parceled in the order pager, onlynew, onlyonline. The filter flags decide both which
 * parameters are sent and whether the groups request joins the batch.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.google.gson.reflect.TypeToken;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.model.constant.GroupThread;
import com.quarenor.model.data.MessageThread;
import com.quarenor.model.data.Pager;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InboxSearchExecutor extends PaginatedSearchExecutor {

    /**
     * Both flags default to false with the one-argument constructor, which means an unfiltered
     * inbox.
     */
    private boolean mOnlynew;
    private boolean mOnlyonline;

    public InboxSearchExecutor(Pager pager) {
        super(pager);
    }

    public InboxSearchExecutor(Pager pager, boolean onlynew, boolean onlyonline) {
        this(pager);
        this.mOnlynew = onlynew;
        this.mOnlyonline = onlyonline;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle bundle = new Bundle();
        try {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            if (mPager != null) {
                requestParams.put("start", mPager.getStartPageIndex());
                requestParams.put("limit", mPager.getPageSize());
            }

            // onlynew wins: when both flags are true, only "onlyunread" is sent. A false flag is
            // left out of the request rather than sent as false.
            if (mOnlynew) {
                requestParams.put("onlyunread", mOnlynew);
            } else if (mOnlyonline) {
                requestParams.put("onlyonline", mOnlyonline);
            }

            Type messagesType = new TypeToken<List<MessageThread>>() {
            }.getType();
            Type groupType = new TypeToken<List<GroupThread>>() {
            }.getType();
            List<ApiRequest> apiRequests = new ArrayList<ApiRequest>();
            // The groups request is added only on the first page and only without the online
            // filter. Example: a pager on page two gives a batch holding only "Messages.getInbox".
            if ((mPager == null || mPager.isFirstPage()) && !mOnlyonline) {
                apiRequests.add(new ApiRequest("Messages.getGroupsInInbox", null, groupType));
            }
            apiRequests.add(new ApiRequest("Messages.getInbox", requestParams, messagesType));

            // The batched results come back keyed by method name, and those names are used below
            // to pick each response.
            Map<String, ?> list = manager.executeMultipleAuthorized(apiRequests);

            // The unchecked cast relies on messagesType having been given for this request.
            List<MessageThread> searchResponse = (List<MessageThread>) list.get("Messages.getInbox");
            // Starts as an empty list, so fillInbox gets an empty list rather than null when
            // groups were not requested.
            List<GroupThread> groupsResponse = new ArrayList<GroupThread>();

            // The !mOnlyonline check repeats the condition used when building the batch.
            if(list.containsKey("Messages.getGroupsInInbox") && !mOnlyonline){
                groupsResponse = (List<GroupThread>)list.get("Messages.getGroupsInInbox");
            }
            boolean firstPage = false;
            if (mPager == null || mPager.isFirstPage()) {
                firstPage = true;
            }
            DatabaseUtil.fillInbox(context, searchResponse, groupsResponse, firstPage);

            Timber.i("Loaded " + searchResponse.size() + " messages in inbox.");
            // Stored with putLong, so readers must use getLong; getInt on this key would not
            // return the value.
            bundle.putLong("count", searchResponse.size());

        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.mPager);
        // Each boolean is written as one byte. The constructor reads them back in the same order
        // and treats any nonzero byte as true.
        dest.writeByte(mOnlynew ? (byte) 1 : (byte) 0);
        dest.writeByte(mOnlyonline ? (byte) 1 : (byte) 0);
    }

    private InboxSearchExecutor(Parcel in) {
        super((Pager) in.readSerializable());
        this.mOnlynew = in.readByte() != 0;
        this.mOnlyonline = in.readByte() != 0;
    }

    public static Parcelable.Creator<InboxSearchExecutor> CREATOR = new Parcelable.Creator<InboxSearchExecutor>() {
        @Override
        public InboxSearchExecutor createFromParcel(Parcel source) {
            return new InboxSearchExecutor(source);
        }

        @Override
        public InboxSearchExecutor[] newArray(int size) {
            return new InboxSearchExecutor[size];
        }
    };
}
