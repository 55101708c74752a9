/*
 * Collects insert, update and delete requests for the app's content provider tables in one list
 * and sends them together through ContentResolver.applyBatch. A caller first calls start() to
 * create the list. It then calls the table-specific add, remove and update methods, or
 * add(ContentProviderOperation) for a ready-made operation; each builds one
 * ContentProviderOperation against a TwooContentProvider URI constant and appends it. Finally
 * commit(Context) sends the list. Every queuing method and commit throw a RuntimeException while
 * the list is still null, that is, before the first start(). A successful commit empties the list
 * but keeps it, so the instance can queue the next batch without another start(), while calling
 * start() again throws away anything still queued. Operations run in the order they were queued,
 * so a delete followed by inserts in one batch runs in exactly that sequence.
 */
package com.quarenor.system.storage.sql;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Allows the execution of batched operations on the content provider.
 * start() needs to be called before operations are queued; commit(Context c)
 * applies the queued operations.
 */
public final class TwooContentProviderBatchClient {

    /**
     * The queue shared by every method. It is null until start() runs, then an ArrayList that each
     * queuing method appends to and that commit() hands to applyBatch and then clears. Its null
     * state is the only signal the methods check to detect a missing start() call.
     */
    private ArrayList<ContentProviderOperation> batchOperations;

    /**
     * Replaces the queue with a new empty list. Calling it while operations are pending discards
     * them: three queued inserts followed by start() leave an empty batch, and nothing reaches the
     * provider.
     */
    public void start() {
        batchOperations = new ArrayList<ContentProviderOperation>();
    }

    /**
     * This sends every queued operation to the provider under the "com.quarenor.provider" authority in
     * a single applyBatch call. It returns one ContentProviderResult per operation, in the order
     * the operations were queued. Whether a partial failure rolls back earlier operations is
     * decided by that provider's applyBatch, not here. An empty queue is still passed through, and
     * the result then has length 0.
     */
    public ContentProviderResult[] commit(Context c)
            throws OperationApplicationException, RemoteException {
        // Stops before any resolver work, so applyBatch is never reached with a null list; the
        // exception is unchecked and is not one of the two declared exceptions.
        if (batchOperations == null) {
            throw new RuntimeException(
                    "TwooContentProviderBatchClient.start() needs to be called first!");
        }

        // The resolver is taken from the Context passed to this call, so the client keeps no
        // Context between commits and can be committed from any caller that has one.
        ContentResolver cr = c.getContentResolver();
        // The live list is passed, not a copy. Each result lines up with the operation at the same
        // index: queueing an insert then a delete gives result[0] carrying the uri the provider
        // returned for the insert and result[1] carrying the count it returned for the delete.
        ContentProviderResult[] result = cr.applyBatch("com.quarenor.provider", batchOperations);
        // Clearing runs only after applyBatch returns. If it throws OperationApplicationException
        // or RemoteException, the queued operations stay in the list, and a second commit sends
        // all of them again unless start() is called in between.
        batchOperations.clear();
        // The emptied list is kept rather than set back to null, so further queuing calls succeed
        // without a new start().
        return result;
    }

    /**
     * Appends an operation built elsewhere, for example one with a different selection or a value
     * back-reference, which none of the table helpers in this class produce. It lands after
     * everything already queued and runs in that position.
     */
    public void add(ContentProviderOperation operation) {
        if (batchOperations == null) {
            throw new RuntimeException(
                    "TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operation);
    }

    /***********************************************************************
     * Database Table Client Actions for table "Advancedfilter"
     **********************************************************************/

    public void addAdvancedfilter(String filterid, String type, String label, String name, String selected_options, String possible_options, int max_selected_options) {
        // Builds an insert of one Advancedfilter row with seven columns. Nothing is checked here:
        // a duplicate filterid or an empty label goes straight into the operation, and any
        // constraint is applied only by the provider when commit runs the batch.
        // max_selected_options is stored in the values as an Integer; the two option columns are
        // strings passed through unchanged.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.ADVANCEDFILTER_URI);
        operationBuilder.withValue("filterid", filterid);
        operationBuilder.withValue("type", type);
        operationBuilder.withValue("label", label);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("selected_options", selected_options);
        operationBuilder.withValue("possible_options", possible_options);
        operationBuilder.withValue("max_selected_options", max_selected_options);

        // The start() check comes after the builder work. A missing start() therefore throws away
        // the built operation and raises the exception before anything is appended, leaving the
        // queue exactly as it was.
        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        // build() fixes the operation's URI, values and selection. Appending keeps call order, and
        // applyBatch runs the list in that order.
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Queues a delete of the Advancedfilter row whose _id equals the argument. None of the add
     * methods in this class write _id, so the caller needs the value from somewhere else, such as
     * a query result.
     */
    public void removeAdvancedfilterWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.ADVANCEDFILTER_URI);
        // The id is bound through the ? placeholder rather than pasted into the clause; for _id 42
        // the selection is _id=? and the argument array is {"42"}.
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every Advancedfilter row carrying this filterid. If several rows share the value,
     * one operation removes all of them, and the result's count reflects that.
     */
    public void removeAdvancedfilterWithFilterid(String filterid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.ADVANCEDFILTER_URI);
        // String.valueOf leaves a non-null String as it is, but a null filterid becomes the
        // four-character text null. The delete then matches rows whose filterid holds that text,
        // not rows where the column is SQL NULL; the same applies to every String key bound this
        // way below.
        operationBuilder.withSelection("filterid=?", new String[]{String.valueOf(filterid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * No selection and no arguments are set, so the provider's delete for ADVANCEDFILTER_URI
     * receives null for both. If the provider treats that as every row, queuing this before a run
     * of addAdvancedfilter calls makes one commit replace the table's contents in order.
     */
    public void removeAllAdvancedfilter() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.ADVANCEDFILTER_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Queues an update of the row or rows whose filterid matches. All seven columns are rewritten,
     * including filterid itself, which is set to the value it was matched on, so only the other
     * six can change. No row is created when nothing matches; the commit result then carries
     * whatever count the provider returns, normally 0.
     */
    public void updateAdvancedfilter(String filterid, String type, String label, String name, String selected_options, String possible_options, int max_selected_options) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.ADVANCEDFILTER_URI);
        // Updates are keyed by filterid alone, while removeAdvancedfilterWith_id targets the
        // provider-side _id. A caller holding only an _id cannot reach this update path.
        operationBuilder.withSelection("filterid=?", new String[]{String.valueOf(filterid)});
        operationBuilder.withValue("filterid", filterid);
        operationBuilder.withValue("type", type);
        operationBuilder.withValue("label", label);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("selected_options", selected_options);
        operationBuilder.withValue("possible_options", possible_options);
        operationBuilder.withValue("max_selected_options", max_selected_options);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Conversation"
     **********************************************************************/

    public void addConversation(String threadid, long messageid, String message, String type, String imageurl, String videourl, String date, String from_id, String to_id, String notificationtype, boolean isphotodeleted, boolean ispremium, boolean isautoreply, boolean isthanksreply, boolean ispersistant) {
        // Builds a Conversation insert with fifteen columns. messageid goes in as a Long, the five
        // is-flags as Booleans, and date stays the caller's string, with no parsing or formatting
        // here.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.CONVERSATION_URI);
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("messageid", messageid);
        operationBuilder.withValue("message", message);
        operationBuilder.withValue("type", type);
        operationBuilder.withValue("imageurl", imageurl);
        operationBuilder.withValue("videourl", videourl);
        operationBuilder.withValue("date", date);
        operationBuilder.withValue("from_id", from_id);
        operationBuilder.withValue("to_id", to_id);
        operationBuilder.withValue("notificationtype", notificationtype);
        operationBuilder.withValue("isphotodeleted", isphotodeleted);
        operationBuilder.withValue("ispremium", ispremium);
        operationBuilder.withValue("isautoreply", isautoreply);
        operationBuilder.withValue("isthanksreply", isthanksreply);
        operationBuilder.withValue("ispersistant", ispersistant);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Same shape as every _id delete in this class: one placeholder bound to the decimal text of
     * the int, e.g. 7 becomes {"7"}.
     */
    public void removeConversationWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.CONVERSATION_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes all Conversation rows of one thread in a single operation, however many messages
     * that covers. The count in the commit result is whatever the provider reports for that one
     * delete.
     */
    public void removeConversationWithThreadid(String threadid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.CONVERSATION_URI);
        operationBuilder.withSelection("threadid=?", new String[]{String.valueOf(threadid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * messageid is a long, so it is bound as its decimal text; 9000000000 becomes {"9000000000"}.
     * How that text compares with the stored column is decided by the provider's database, not
     * here.
     */
    public void removeConversationWithMessageid(long messageid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.CONVERSATION_URI);
        operationBuilder.withSelection("messageid=?", new String[]{String.valueOf(messageid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Queues a delete for CONVERSATION_URI with a null selection. What that removes is left to the
     * provider's delete.
     */
    public void removeAllConversation() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.CONVERSATION_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Unlike the single-key updates, a Conversation row is matched on threadid and messageid
     * together. A messageid that occurs under two threads is updated only in the thread passed
     * here.
     */
    public void updateConversation(String threadid, long messageid, String message, String type, String imageurl, String videourl, String date, String from_id, String to_id, String notificationtype, boolean isphotodeleted, boolean ispremium, boolean isautoreply, boolean isthanksreply, boolean ispersistant) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.CONVERSATION_URI);
        // Argument order must follow placeholder order. For threadid "t7" and messageid 15 the
        // array is {"t7", "15"}; swapping either the clause or the array would bind each value to
        // the wrong column and match nothing, or the wrong rows.
        operationBuilder.withSelection("threadid=? AND messageid=?", new String[]{String.valueOf(threadid), String.valueOf(messageid)});
        // Both key columns are written back with the values they were matched on, so in a matched
        // row only the thirteen other columns actually change.
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("messageid", messageid);
        operationBuilder.withValue("message", message);
        operationBuilder.withValue("type", type);
        operationBuilder.withValue("imageurl", imageurl);
        operationBuilder.withValue("videourl", videourl);
        operationBuilder.withValue("date", date);
        operationBuilder.withValue("from_id", from_id);
        operationBuilder.withValue("to_id", to_id);
        operationBuilder.withValue("notificationtype", notificationtype);
        operationBuilder.withValue("isphotodeleted", isphotodeleted);
        operationBuilder.withValue("ispremium", ispremium);
        operationBuilder.withValue("isautoreply", isautoreply);
        operationBuilder.withValue("isthanksreply", isthanksreply);
        operationBuilder.withValue("ispersistant", ispersistant);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Friend"
     **********************************************************************/

    public void addFriend(String userid, String name, String gender, String avatar, String birthday) {
        // Builds a Friend insert with five string columns. userid is the value the later update
        // and delete helpers match on, and birthday is stored as the caller formatted it.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.FRIEND_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("birthday", birthday);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes at most the rows whose provider-assigned _id equals the argument; a negative or
     * unknown id simply matches nothing.
     */
    public void removeFriendWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.FRIEND_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Friend rows are removed by a String userid here, whereas the Pushnotifications helpers take
     * userid as a long.
     */
    public void removeFriendWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.FRIEND_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for FRIEND_URI; the provider decides the scope of the delete.
     */
    public void removeAllFriend() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.FRIEND_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rewrites all five columns of the Friend rows matching userid. Every argument is written,
     * null included, so changing just the avatar still requires passing the current name, gender
     * and birthday, or those columns are overwritten.
     */
    public void updateFriend(String userid, String name, String gender, String avatar, String birthday) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.FRIEND_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("birthday", birthday);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Groupedinbox"
     **********************************************************************/

    public void addGroupedinbox(int groupid, int count, int newcount) {
        // Inserts one Groupedinbox row from three ints, so groupid is an integer key here, not a
        // string as in most other tables.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.GROUPEDINBOX_URI);
        operationBuilder.withValue("groupid", groupid);
        operationBuilder.withValue("count", count);
        operationBuilder.withValue("newcount", newcount);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes by the provider-side _id rather than by groupid.
     */
    public void removeGroupedinboxWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.GROUPEDINBOX_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * groupid is bound as its decimal text, e.g. groupid 3 gives {"3"}; a negative groupid is
     * bound the same way with its minus sign.
     */
    public void removeGroupedinboxWithGroupid(int groupid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.GROUPEDINBOX_URI);
        operationBuilder.withSelection("groupid=?", new String[]{String.valueOf(groupid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for GROUPEDINBOX_URI.
     */
    public void removeAllGroupedinbox() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.GROUPEDINBOX_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Matches rows on groupid and writes count and newcount as given. The values replace the
     * stored ones rather than adding to them, so passing count 5 stores 5 whatever was there
     * before.
     */
    public void updateGroupedinbox(int groupid, int count, int newcount) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.GROUPEDINBOX_URI);
        operationBuilder.withSelection("groupid=?", new String[]{String.valueOf(groupid)});
        operationBuilder.withValue("groupid", groupid);
        operationBuilder.withValue("count", count);
        operationBuilder.withValue("newcount", newcount);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Inbox"
     **********************************************************************/

    public void addInbox(String threadid, String userid, String message, String firstname, String gender, int age, String location, String avatar, String lastmessagedate, int notificationtype, boolean canreply, boolean isonline, boolean isverified, boolean ishelpdesk, boolean isunread, boolean isotherunread, boolean hasreplied, boolean ispremium, boolean isautoreply) {
        // Builds an Inbox insert with nineteen columns. age and notificationtype go in as Integers
        // (notificationtype is an int here but a String in Conversation), and the nine flags from
        // canreply to isautoreply go in as Booleans.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.INBOX_URI);
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("message", message);
        operationBuilder.withValue("firstname", firstname);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("age", age);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("lastmessagedate", lastmessagedate);
        operationBuilder.withValue("notificationtype", notificationtype);
        operationBuilder.withValue("canreply", canreply);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);
        operationBuilder.withValue("ishelpdesk", ishelpdesk);
        operationBuilder.withValue("isunread", isunread);
        operationBuilder.withValue("isotherunread", isotherunread);
        operationBuilder.withValue("hasreplied", hasreplied);
        operationBuilder.withValue("ispremium", ispremium);
        operationBuilder.withValue("isautoreply", isautoreply);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one Inbox row by its provider-side _id.
     */
    public void removeInboxWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.INBOX_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes all Inbox rows with this threadid. This and the _id delete are the only targeted
     * Inbox deletes in this class, so removing a user's inbox rows needs their thread ids.
     */
    public void removeInboxWithThreadid(String threadid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.INBOX_URI);
        operationBuilder.withSelection("threadid=?", new String[]{String.valueOf(threadid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }


    /**
     * Null selection for INBOX_URI.
     */
    public void removeAllInbox() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.INBOX_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Inbox updates are keyed on threadid alone, so userid is rewritten like any other column and
     * can change. A call with a different userid for an existing thread moves that row to the new
     * user id.
     */
    public void updateInbox(String threadid, String userid, String message, String firstname, String gender, int age, String location, String avatar, String lastmessagedate, int notificationtype, boolean canreply, boolean isonline, boolean isverified, boolean ishelpdesk, boolean isunread, boolean isotherunread, boolean hasreplied, boolean ispremium, boolean isautoreply) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.INBOX_URI);
        // A single placeholder: for threadid "abc" the arguments are {"abc"}, and all nineteen
        // columns of every matching row are replaced.
        operationBuilder.withSelection("threadid=?", new String[]{String.valueOf(threadid)});
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("message", message);
        operationBuilder.withValue("firstname", firstname);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("age", age);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("lastmessagedate", lastmessagedate);
        operationBuilder.withValue("notificationtype", notificationtype);
        operationBuilder.withValue("canreply", canreply);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);
        operationBuilder.withValue("ishelpdesk", ishelpdesk);
        operationBuilder.withValue("isunread", isunread);
        operationBuilder.withValue("isotherunread", isotherunread);
        operationBuilder.withValue("hasreplied", hasreplied);
        operationBuilder.withValue("ispremium", ispremium);
        operationBuilder.withValue("isautoreply", isautoreply);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Invitelist"
     **********************************************************************/

    public void addInvitelist(String inviteid, int tool, String name, String email, String gender, String avatar, String externalid, boolean hasavatar, boolean isinvited, boolean isontwoo) {
        // Builds an Invitelist insert with ten columns. tool is an int, and hasavatar, isinvited
        // and isontwoo are Booleans. inviteid is the key the later update and delete helpers use.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.INVITELIST_URI);
        operationBuilder.withValue("inviteid", inviteid);
        operationBuilder.withValue("tool", tool);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("email", email);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("externalid", externalid);
        operationBuilder.withValue("hasavatar", hasavatar);
        operationBuilder.withValue("isinvited", isinvited);
        operationBuilder.withValue("isontwoo", isontwoo);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one Invitelist row by _id.
     */
    public void removeInvitelistWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.INVITELIST_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes all Invitelist rows carrying this inviteid, bound as a single text argument.
     */
    public void removeInvitelistWithInviteid(String inviteid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.INVITELIST_URI);
        operationBuilder.withSelection("inviteid=?", new String[]{String.valueOf(inviteid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for INVITELIST_URI.
     */
    public void removeAllInvitelist() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.INVITELIST_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rewrites all ten columns of rows matching inviteid. A call that only wants to flip isinvited
     * must still pass the stored name, email and other values, because each argument is written as
     * given.
     */
    public void updateInvitelist(String inviteid, int tool, String name, String email, String gender, String avatar, String externalid, boolean hasavatar, boolean isinvited, boolean isontwoo) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.INVITELIST_URI);
        operationBuilder.withSelection("inviteid=?", new String[]{String.valueOf(inviteid)});
        operationBuilder.withValue("inviteid", inviteid);
        operationBuilder.withValue("tool", tool);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("email", email);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("externalid", externalid);
        operationBuilder.withValue("hasavatar", hasavatar);
        operationBuilder.withValue("isinvited", isinvited);
        operationBuilder.withValue("isontwoo", isontwoo);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Jobsuggestion"
     **********************************************************************/

    public void addJobsuggestion(long id, String name) {
        // Inserts two columns, id as a Long and name. This id column is separate from the _id
        // column that removeJobsuggestionWith_id targets.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.JOBSUGGESTION_URI);
        operationBuilder.withValue("id", id);
        operationBuilder.withValue("name", name);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Targets _id, not the id column written by addJobsuggestion.
     */
    public void removeJobsuggestionWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.JOBSUGGESTION_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Targets the long id column written by addJobsuggestion, bound as decimal text; id 12 gives
     * {"12"}.
     */
    public void removeJobsuggestionWithId(long id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.JOBSUGGESTION_URI);
        operationBuilder.withSelection("id=?", new String[]{String.valueOf(id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for JOBSUGGESTION_URI.
     */
    public void removeAllJobsuggestion() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.JOBSUGGESTION_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Matches on id and writes id and name back, so in effect only name changes in a matched row.
     */
    public void updateJobsuggestion(long id, String name) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.JOBSUGGESTION_URI);
        operationBuilder.withSelection("id=?", new String[]{String.valueOf(id)});
        operationBuilder.withValue("id", id);
        operationBuilder.withValue("name", name);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Locationsuggestion"
     **********************************************************************/

    public void addLocationsuggestion(int id, String name, String country, double lattitude, double longitude, double accuracy) {
        // Builds a Locationsuggestion insert. id is an int here (a long in Jobsuggestion), and
        // lattitude, longitude and accuracy are stored as Doubles with no range check, so
        // out-of-range coordinates reach the provider unchanged.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.LOCATIONSUGGESTION_URI);
        operationBuilder.withValue("id", id);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("country", country);
        operationBuilder.withValue("lattitude", lattitude);
        operationBuilder.withValue("longitude", longitude);
        operationBuilder.withValue("accuracy", accuracy);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes by provider-side _id.
     */
    public void removeLocationsuggestionWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.LOCATIONSUGGESTION_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes by the int id column; id 305 gives {"305"}.
     */
    public void removeLocationsuggestionWithId(int id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.LOCATIONSUGGESTION_URI);
        operationBuilder.withSelection("id=?", new String[]{String.valueOf(id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for LOCATIONSUGGESTION_URI.
     */
    public void removeAllLocationsuggestion() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.LOCATIONSUGGESTION_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rows are matched on id, and all six columns are rewritten. A suggestion whose coordinates
     * moved is therefore updated in place rather than added a second time, provided a row with
     * that id already exists.
     */
    public void updateLocationsuggestion(int id, String name, String country, double lattitude, double longitude, double accuracy) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.LOCATIONSUGGESTION_URI);
        operationBuilder.withSelection("id=?", new String[]{String.valueOf(id)});
        operationBuilder.withValue("id", id);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("country", country);
        operationBuilder.withValue("lattitude", lattitude);
        operationBuilder.withValue("longitude", longitude);
        operationBuilder.withValue("accuracy", accuracy);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Messageactionbutton"
     **********************************************************************/

    public void addMessageactionbutton(String threadid, String messageid, int buttonid, String method, String param, String value) {
        // Builds a Messageactionbutton insert with six columns. messageid is a String here, unlike
        // Conversation's long messageid, and buttonid is an int.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.MESSAGEACTIONBUTTON_URI);
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("messageid", messageid);
        operationBuilder.withValue("buttonid", buttonid);
        operationBuilder.withValue("method", method);
        operationBuilder.withValue("param", param);
        operationBuilder.withValue("value", value);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one row by _id.
     */
    public void removeMessageactionbuttonWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEACTIONBUTTON_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every action button of a thread, across all of its messages.
     */
    public void removeMessageactionbuttonWithThreadid(String threadid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEACTIONBUTTON_URI);
        operationBuilder.withSelection("threadid=?", new String[]{String.valueOf(threadid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every action button of one messageid, whichever thread it was stored under.
     */
    public void removeMessageactionbuttonWithMessageid(String messageid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEACTIONBUTTON_URI);
        operationBuilder.withSelection("messageid=?", new String[]{String.valueOf(messageid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every row with this buttonid regardless of threadid or messageid, so it can reach
     * buttons of many messages at once.
     */
    public void removeMessageactionbuttonWithButtonid(int buttonid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEACTIONBUTTON_URI);
        operationBuilder.withSelection("buttonid=?", new String[]{String.valueOf(buttonid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes by the method column alone, again across all threads and messages.
     */
    public void removeMessageactionbuttonWithMethod(String method) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEACTIONBUTTON_URI);
        operationBuilder.withSelection("method=?", new String[]{String.valueOf(method)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes by the param column alone, with no thread or message scope.
     */
    public void removeMessageactionbuttonWithParam(String param) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEACTIONBUTTON_URI);
        operationBuilder.withSelection("param=?", new String[]{String.valueOf(param)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for MESSAGEACTIONBUTTON_URI.
     */
    public void removeAllMessageactionbutton() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEACTIONBUTTON_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Five of the six columns form the match, so in a matched row only value can actually change;
     * the five key columns are written back with the values they were matched on.
     */
    public void updateMessageactionbutton(String threadid, String messageid, int buttonid, String method, String param, String value) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.MESSAGEACTIONBUTTON_URI);
        // The array follows clause order: threadid "t1", messageid "m1", buttonid 3, method
        // "open", param "p" bind as {"t1", "m1", "3", "open", "p"}. A null method or param is
        // bound as the text null, as described for the String keys above.
        operationBuilder.withSelection("threadid=? AND messageid=? AND buttonid=? AND method=? AND param=?", new String[]{String.valueOf(threadid), String.valueOf(messageid), String.valueOf(buttonid), String.valueOf(method), String.valueOf(param)});
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("messageid", messageid);
        operationBuilder.withValue("buttonid", buttonid);
        operationBuilder.withValue("method", method);
        operationBuilder.withValue("param", param);
        operationBuilder.withValue("value", value);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Messageoption"
     **********************************************************************/

    public void addMessageoption(String threadid, String messageid, String message, String title, String bottlesender, String bottlemessage, String bottlereply) {
        // Builds a Messageoption insert with seven string columns, all passed through as given.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.MESSAGEOPTION_URI);
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("messageid", messageid);
        operationBuilder.withValue("message", message);
        operationBuilder.withValue("title", title);
        operationBuilder.withValue("bottlesender", bottlesender);
        operationBuilder.withValue("bottlemessage", bottlemessage);
        operationBuilder.withValue("bottlereply", bottlereply);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one Messageoption row by _id.
     */
    public void removeMessageoptionWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEOPTION_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes all Messageoption rows of one thread.
     */
    public void removeMessageoptionWithThreadid(String threadid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEOPTION_URI);
        operationBuilder.withSelection("threadid=?", new String[]{String.valueOf(threadid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes all Messageoption rows of one messageid, across threads.
     */
    public void removeMessageoptionWithMessageid(String messageid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEOPTION_URI);
        operationBuilder.withSelection("messageid=?", new String[]{String.valueOf(messageid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for MESSAGEOPTION_URI.
     */
    public void removeAllMessageoption() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEOPTION_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Matches on threadid and messageid together, like updateConversation, and rewrites all seven
     * columns; the five non-key columns are the ones that can change.
     */
    public void updateMessageoption(String threadid, String messageid, String message, String title, String bottlesender, String bottlemessage, String bottlereply) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.MESSAGEOPTION_URI);
        // For threadid "t2" and messageid "m9" the arguments are {"t2", "m9"}, in placeholder
        // order.
        operationBuilder.withSelection("threadid=? AND messageid=?", new String[]{String.valueOf(threadid), String.valueOf(messageid)});
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("messageid", messageid);
        operationBuilder.withValue("message", message);
        operationBuilder.withValue("title", title);
        operationBuilder.withValue("bottlesender", bottlesender);
        operationBuilder.withValue("bottlemessage", bottlemessage);
        operationBuilder.withValue("bottlereply", bottlereply);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Messageviewbutton"
     **********************************************************************/

    public void addMessageviewbutton(String threadid, String messageid, int buttonid, String title, String view) {
        // Builds a Messageviewbutton insert with five columns; buttonid is an int and the rest are
        // strings.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.MESSAGEVIEWBUTTON_URI);
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("messageid", messageid);
        operationBuilder.withValue("buttonid", buttonid);
        operationBuilder.withValue("title", title);
        operationBuilder.withValue("view", view);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one row by _id.
     */
    public void removeMessageviewbuttonWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEVIEWBUTTON_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every view button of a thread.
     */
    public void removeMessageviewbuttonWithThreadid(String threadid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEVIEWBUTTON_URI);
        operationBuilder.withSelection("threadid=?", new String[]{String.valueOf(threadid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every view button of one messageid.
     */
    public void removeMessageviewbuttonWithMessageid(String messageid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEVIEWBUTTON_URI);
        operationBuilder.withSelection("messageid=?", new String[]{String.valueOf(messageid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every row with this buttonid, with no thread or message scope.
     */
    public void removeMessageviewbuttonWithButtonid(int buttonid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEVIEWBUTTON_URI);
        operationBuilder.withSelection("buttonid=?", new String[]{String.valueOf(buttonid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for MESSAGEVIEWBUTTON_URI.
     */
    public void removeAllMessageviewbutton() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.MESSAGEVIEWBUTTON_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * A view button is identified by threadid, messageid and buttonid together, so only title and
     * view can change in a matched row.
     */
    public void updateMessageviewbutton(String threadid, String messageid, int buttonid, String title, String view) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.MESSAGEVIEWBUTTON_URI);
        // For threadid "t1", messageid "m4" and buttonid 0 the arguments are {"t1", "m4", "0"};
        // the int is converted to text like the other keys.
        operationBuilder.withSelection("threadid=? AND messageid=? AND buttonid=?", new String[]{String.valueOf(threadid), String.valueOf(messageid), String.valueOf(buttonid)});
        operationBuilder.withValue("threadid", threadid);
        operationBuilder.withValue("messageid", messageid);
        operationBuilder.withValue("buttonid", buttonid);
        operationBuilder.withValue("title", title);
        operationBuilder.withValue("view", view);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesBlocked"
     **********************************************************************/

    public void addProfilesblocked(String userid, String name, String gender, String avatar) {
        // Builds a ProfilesBlocked insert with four string columns, keyed later by userid.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESBLOCKED_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("avatar", avatar);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesBlocked row by _id.
     */
    public void removeProfilesblockedWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESBLOCKED_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes all ProfilesBlocked rows for a userid.
     */
    public void removeProfilesblockedWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESBLOCKED_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESBLOCKED_URI.
     */
    public void removeAllProfilesblocked() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESBLOCKED_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rewrites the four columns of rows matching userid. Only name, gender and avatar can change,
     * since userid is written back unchanged.
     */
    public void updateProfilesblocked(String userid, String name, String gender, String avatar) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESBLOCKED_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("avatar", avatar);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesFavourites"
     **********************************************************************/

    public void addProfilesfavourites(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified) {
        // Builds a ProfilesFavourites insert with fifteen columns. ProfilesILike, ProfilesLikesMe
        // and ProfilesMatches use the same column set, but each insert goes to its own URI, so a
        // profile that belongs in several lists needs one call per table.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESFAVOURITES_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesFavourites row by _id.
     */
    public void removeProfilesfavouritesWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESFAVOURITES_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes a userid from ProfilesFavourites only; the same userid in the other profile tables
     * is untouched.
     */
    public void removeProfilesfavouritesWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESFAVOURITES_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESFAVOURITES_URI.
     */
    public void removeAllProfilesfavourites() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESFAVOURITES_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Matches on userid and rewrites all fifteen columns. The three photo counts are set to the
     * given ints, not incremented.
     */
    public void updateProfilesfavourites(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESFAVOURITES_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesILike"
     **********************************************************************/

    public void addProfilesilike(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified) {
        // Builds a ProfilesILike insert with the same fifteen columns as ProfilesFavourites; the
        // only difference is the target URI.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESILIKE_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesILike row by _id.
     */
    public void removeProfilesilikeWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESILIKE_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes a userid from ProfilesILike only.
     */
    public void removeProfilesilikeWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESILIKE_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESILIKE_URI.
     */
    public void removeAllProfilesilike() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESILIKE_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rewrites the fifteen columns of ProfilesILike rows matching userid. Rows with the same
     * userid in other profile tables keep their old values until their own update is queued.
     */
    public void updateProfilesilike(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESILIKE_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesLikesMe"
     **********************************************************************/

    public void addProfileslikesme(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified) {
        // Builds a ProfilesLikesMe insert with the shared fifteen-column profile layout.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESLIKESME_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesLikesMe row by _id.
     */
    public void removeProfileslikesmeWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESLIKESME_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes a userid from ProfilesLikesMe only.
     */
    public void removeProfileslikesmeWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESLIKESME_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESLIKESME_URI.
     */
    public void removeAllProfileslikesme() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESLIKESME_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Matches ProfilesLikesMe rows on userid. A null userid binds as the text null and matches
     * only rows holding that text.
     */
    public void updateProfileslikesme(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESLIKESME_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesMatches"
     **********************************************************************/

    public void addProfilesmatches(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified) {
        // Builds a ProfilesMatches insert with the shared fifteen-column profile layout.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESMATCHES_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesMatches row by _id.
     */
    public void removeProfilesmatchesWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESMATCHES_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes a userid from ProfilesMatches only.
     */
    public void removeProfilesmatchesWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESMATCHES_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESMATCHES_URI.
     */
    public void removeAllProfilesmatches() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESMATCHES_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rewrites all fifteen columns of ProfilesMatches rows matching userid, with
     * islocationaccurate, isonline and isverified written as Booleans.
     */
    public void updateProfilesmatches(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESMATCHES_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesNetwork"
     **********************************************************************/

    public void addProfilesnetwork(String userid, String name, String avatar, String gender, String birthday, boolean isonline) {
        // Builds a ProfilesNetwork insert with six columns. The argument order here is userid,
        // name, avatar, gender, so callers used to the gender-then-avatar order of other tables
        // must not swap the two strings.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESNETWORK_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("isonline", isonline);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesNetwork row by _id.
     */
    public void removeProfilesnetworkWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESNETWORK_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes a userid from ProfilesNetwork.
     */
    public void removeProfilesnetworkWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESNETWORK_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESNETWORK_URI.
     */
    public void removeAllProfilesnetwork() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESNETWORK_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Matches on userid and rewrites all six columns, using the same avatar-before-gender
     * parameter order as the insert.
     */
    public void updateProfilesnetwork(String userid, String name, String avatar, String gender, String birthday, boolean isonline) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESNETWORK_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("isonline", isonline);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesPrivateAccess"
     **********************************************************************/

    public void addProfilesprivateaccess(String userid, String name, String gender, String avatar) {
        // Builds a ProfilesPrivateAccess insert with four string columns, the same layout as
        // ProfilesBlocked.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESPRIVATEACCESS_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("avatar", avatar);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesPrivateAccess row by _id.
     */
    public void removeProfilesprivateaccessWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESPRIVATEACCESS_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes a userid from ProfilesPrivateAccess.
     */
    public void removeProfilesprivateaccessWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESPRIVATEACCESS_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESPRIVATEACCESS_URI.
     */
    public void removeAllProfilesprivateaccess() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESPRIVATEACCESS_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rewrites name, gender and avatar of rows matching userid; userid is written back unchanged.
     */
    public void updateProfilesprivateaccess(String userid, String name, String gender, String avatar) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESPRIVATEACCESS_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("avatar", avatar);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesSearch"
     **********************************************************************/

    public void addProfilessearch(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isnew, boolean isfis) {
        // Builds a ProfilesSearch insert with seventeen columns: the shared fifteen profile
        // columns plus the isnew and isfis flags, both Booleans.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESSEARCH_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);
        operationBuilder.withValue("isnew", isnew);
        operationBuilder.withValue("isfis", isfis);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesSearch row by _id.
     */
    public void removeProfilessearchWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESSEARCH_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes a userid from ProfilesSearch.
     */
    public void removeProfilessearchWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESSEARCH_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESSEARCH_URI. Queued ahead of addProfilessearch calls, it clears
     * the old rows before the new ones are inserted, in the same batch.
     */
    public void removeAllProfilessearch() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESSEARCH_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Matches on userid and rewrites all seventeen columns, so isnew and isfis are reset to
     * whatever the caller passes on every update.
     */
    public void updateProfilessearch(String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isnew, boolean isfis) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESSEARCH_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);
        operationBuilder.withValue("isnew", isnew);
        operationBuilder.withValue("isfis", isfis);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesSpotlight"
     **********************************************************************/

    public void addProfilesspotlight(String userid, String avatar, String gender, String birthday, int profilephotocount, int publicphotocount, int privatephotocount, boolean isonline) {
        // Builds a ProfilesSpotlight insert with eight columns and no name column. The argument
        // order is userid, avatar, gender, birthday.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESSPOTLIGHT_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("isonline", isonline);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesSpotlight row by _id.
     */
    public void removeProfilesspotlightWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESSPOTLIGHT_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Removes a userid from ProfilesSpotlight.
     */
    public void removeProfilesspotlightWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESSPOTLIGHT_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESSPOTLIGHT_URI.
     */
    public void removeAllProfilesspotlight() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESSPOTLIGHT_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rewrites all eight columns of rows matching userid, including the three photo counts as
     * given ints.
     */
    public void updateProfilesspotlight(String userid, String avatar, String gender, String birthday, int profilephotocount, int publicphotocount, int privatephotocount, boolean isonline) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESSPOTLIGHT_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("isonline", isonline);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "ProfilesVisitor"
     **********************************************************************/

    public void addProfilesvisitor(String userid, long visitid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isanon, boolean hasasked) {
        // Builds a ProfilesVisitor insert with eighteen columns: visitid as a Long, the shared
        // profile columns, and the isanon and hasasked Booleans.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PROFILESVISITOR_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("visitid", visitid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);
        operationBuilder.withValue("isanon", isanon);
        operationBuilder.withValue("hasasked", hasasked);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one ProfilesVisitor row by _id.
     */
    public void removeProfilesvisitorWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESVISITOR_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every visitor row for the userid, however many visitids they carry.
     */
    public void removeProfilesvisitorWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESVISITOR_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PROFILESVISITOR_URI.
     */
    public void removeAllProfilesvisitor() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PROFILESVISITOR_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Rows are matched on userid, not visitid. If one user has several visit rows, all of them
     * receive the same eighteen values, visitid included; for a user with visitids 10 and 11,
     * passing visitid 12 leaves both rows at 12.
     */
    public void updateProfilesvisitor(String userid, long visitid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isanon, boolean hasasked) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PROFILESVISITOR_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("visitid", visitid);
        operationBuilder.withValue("name", name);
        operationBuilder.withValue("gender", gender);
        operationBuilder.withValue("birthday", birthday);
        operationBuilder.withValue("jobname", jobname);
        operationBuilder.withValue("relationstatus", relationstatus);
        operationBuilder.withValue("location", location);
        operationBuilder.withValue("avatar", avatar);
        operationBuilder.withValue("avatar_blur", avatar_blur);
        operationBuilder.withValue("profilephotocount", profilephotocount);
        operationBuilder.withValue("publicphotocount", publicphotocount);
        operationBuilder.withValue("privatephotocount", privatephotocount);
        operationBuilder.withValue("islocationaccurate", islocationaccurate);
        operationBuilder.withValue("isonline", isonline);
        operationBuilder.withValue("isverified", isverified);
        operationBuilder.withValue("isanon", isanon);
        operationBuilder.withValue("hasasked", hasasked);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Purchase"
     **********************************************************************/

    public void addPurchase(String orderid, String itemid, String data, String signature, String token, String state) {
        // Builds a Purchase insert with six string columns passed through exactly as given, with
        // no encoding or validation.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PURCHASE_URI);
        operationBuilder.withValue("orderid", orderid);
        operationBuilder.withValue("itemid", itemid);
        operationBuilder.withValue("data", data);
        operationBuilder.withValue("signature", signature);
        operationBuilder.withValue("token", token);
        operationBuilder.withValue("state", state);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one Purchase row by _id.
     */
    public void removePurchaseWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PURCHASE_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes all Purchase rows with this orderid.
     */
    public void removePurchaseWithOrderid(String orderid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PURCHASE_URI);
        operationBuilder.withSelection("orderid=?", new String[]{String.valueOf(orderid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PURCHASE_URI.
     */
    public void removeAllPurchase() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PURCHASE_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Matches on orderid and rewrites all six columns, so changing state alone still requires
     * passing the stored itemid, data, signature and token.
     */
    public void updatePurchase(String orderid, String itemid, String data, String signature, String token, String state) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PURCHASE_URI);
        operationBuilder.withSelection("orderid=?", new String[]{String.valueOf(orderid)});
        operationBuilder.withValue("orderid", orderid);
        operationBuilder.withValue("itemid", itemid);
        operationBuilder.withValue("data", data);
        operationBuilder.withValue("signature", signature);
        operationBuilder.withValue("token", token);
        operationBuilder.withValue("state", state);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Pushnotifications"
     **********************************************************************/

    public void addPushnotifications(long userid, String username, String icon, String type, String url) {
        // Builds a Pushnotifications insert with five columns; userid goes in as a Long here,
        // unlike the String userid of the other tables.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.PUSHNOTIFICATIONS_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("username", username);
        operationBuilder.withValue("icon", icon);
        operationBuilder.withValue("type", type);
        operationBuilder.withValue("url", url);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one Pushnotifications row by _id.
     */
    public void removePushnotificationsWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PUSHNOTIFICATIONS_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for PUSHNOTIFICATIONS_URI.
     */
    public void removeAllPushnotifications() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.PUSHNOTIFICATIONS_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Carries the same five values as addPushnotifications, with userid written as a Long.
     */
    public void updatePushnotifications(long userid, String username, String icon, String type, String url) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.PUSHNOTIFICATIONS_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("username", username);
        operationBuilder.withValue("icon", icon);
        operationBuilder.withValue("type", type);
        operationBuilder.withValue("url", url);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /***********************************************************************
     * Database Table Client Actions for table "Usercache"
     **********************************************************************/

    public void addUsercache(String userid, String entry, long timestamp) {
        // Builds a Usercache insert with userid, entry and a long timestamp, all stored as given.
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(TwooContentProvider.USERCACHE_URI);
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("entry", entry);
        operationBuilder.withValue("timestamp", timestamp);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes one Usercache row by _id.
     */
    public void removeUsercacheWith_id(int _id) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.USERCACHE_URI);
        operationBuilder.withSelection("_id=?", new String[]{String.valueOf(_id)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Deletes every cached entry for the userid.
     */
    public void removeUsercacheWithUserid(String userid) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.USERCACHE_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Null selection for USERCACHE_URI.
     */
    public void removeAllUsercache() {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newDelete(TwooContentProvider.USERCACHE_URI);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

    /**
     * Overwrites entry and timestamp for rows matching userid. No timestamps are compared, so an
     * update carrying an older timestamp replaces a newer one.
     */
    public void updateUsercache(String userid, String entry, long timestamp) {
        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newUpdate(TwooContentProvider.USERCACHE_URI);
        operationBuilder.withSelection("userid=?", new String[]{String.valueOf(userid)});
        operationBuilder.withValue("userid", userid);
        operationBuilder.withValue("entry", entry);
        operationBuilder.withValue("timestamp", timestamp);

        if (batchOperations == null) {
            throw new RuntimeException("TwooContentProviderBatchClient.start() needs to be called first!");
        }
        batchOperations.add(operationBuilder.build());
    }

}
