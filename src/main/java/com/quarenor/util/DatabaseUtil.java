/*
 * Static helpers that copy server responses (search results, profile lists, inbox threads and
 * conversations) into local content-provider tables, and keep inbox rows in step as messages are
 * read, sent or saved. Every fill method takes a runin/run_in flag that first wipes the target
 * rows. Most then flatten each user or thread into ContentValues and write them with bulkInsert.
 * Conversation messages all pass through batchMessageOps, which fillConversation and saveMessage
 * share: it queues the message row and writes the message's button rows straight away. Unsent
 * messages are stored as non-persistent rows by saveTemporaryMessage and are deleted when
 * saveMessage or removeTemporaryMessagesFromThread runs, and each sent or saved message also
 * rewrites the thread's inbox row through updateInbox.
 */
package com.quarenor.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.quarenor.model.constant.GroupThread;
import com.quarenor.model.constant.MessageTypes;
import com.quarenor.model.data.Conversation;
import com.quarenor.model.data.Message;
import com.quarenor.model.data.MessageButton;
import com.quarenor.model.data.MessageButtonAction;
import com.quarenor.model.data.MessageThread;
import com.quarenor.model.data.SearchResponse;
import com.quarenor.model.data.User;
import com.quarenor.model.data.VisitUser;
import com.quarenor.system.api.parser.GsonParser;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;
import com.quarenor.system.storage.sql.conversation.ConversationColumns;
import com.quarenor.system.storage.sql.conversation.ConversationContentValues;
import com.quarenor.system.storage.sql.conversation.ConversationSelection;
import com.quarenor.system.storage.sql.groupedinbox.GroupedinboxColumns;
import com.quarenor.system.storage.sql.groupedinbox.GroupedinboxContentValues;
import com.quarenor.system.storage.sql.inbox.InboxColumns;
import com.quarenor.system.storage.sql.inbox.InboxContentValues;
import com.quarenor.system.storage.sql.inbox.InboxCursor;
import com.quarenor.system.storage.sql.inbox.InboxSelection;
import com.quarenor.system.storage.sql.invitelist.InvitelistCursor;
import com.quarenor.system.storage.sql.invitelist.InvitelistSelection;
import com.quarenor.system.storage.sql.messageactionbutton.MessageactionbuttonColumns;
import com.quarenor.system.storage.sql.messageactionbutton.MessageactionbuttonContentValues;
import com.quarenor.system.storage.sql.messageactionbutton.MessageactionbuttonSelection;
import com.quarenor.system.storage.sql.messageviewbutton.MessageviewbuttonColumns;
import com.quarenor.system.storage.sql.messageviewbutton.MessageviewbuttonContentValues;
import com.quarenor.system.storage.sql.messageviewbutton.MessageviewbuttonSelection;
import com.quarenor.system.storage.sql.profilesilike.ProfilesilikeColumns;
import com.quarenor.system.storage.sql.profileslikesme.ProfileslikesmeColumns;
import com.quarenor.system.storage.sql.profileslikesme.ProfileslikesmeContentValues;
import com.quarenor.system.storage.sql.profilesmatches.ProfilesmatchesColumns;
import com.quarenor.system.storage.sql.profilesmatches.ProfilesmatchesContentValues;
import com.quarenor.system.storage.sql.profilessearch.ProfilessearchColumns;
import com.quarenor.system.storage.sql.profilessearch.ProfilessearchContentValues;
import com.quarenor.system.storage.sql.profilesvisitor.ProfilesvisitorColumns;
import com.quarenor.system.storage.sql.profilesvisitor.ProfilesvisitorContentValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so there is no shared state between calls; every method works only through the
 * Context or ContentResolver it is given.
 */
public class DatabaseUtil {

	/**
	 * Writes the exact matches first and then the nearby ones into the search table in a single
	 * bulkInsert, so row order follows that concatenation and a user present in both lists is
	 * stored twice. When runin is false, the rows are added to whatever the table already holds.
	 */
	public static void fillSearchResults(Context c, SearchResponse result, boolean runin) throws OperationApplicationException, RemoteException {
		if (runin) {
			c.getContentResolver().delete(ProfilessearchColumns.CONTENT_URI, null, null);
		}
    	ArrayList<ContentValues> data = new ArrayList<ContentValues>();
    	for(User user : result.getExact()) {
    		
    		String userImage = null;
    		String userImageBlur = null;
    		// Only the avatar is null-checked; a user without one gets null image and blur
    		// columns, while location, verified, job and photos are dereferenced directly and must
    		// be present.
    		if (user.getAvatar()!=null) {
    			userImage = user.getAvatar().getThumbnailUrl();
    			userImageBlur = user.getAvatar().getThumbnailBlurUrl();
    		}
    		ProfilessearchContentValues cv = new ProfilessearchContentValues();
    		cv.putAvatar				  (userImage);
    		cv.putAvatarBlur			  (userImageBlur);
    		cv.putBirthday				  (user.getBirthdate());
    		cv.putGender				  (user.getGender());
    		cv.putIsfis					  (user.getFirstinsearch());
    		cv.putIslocationaccurate	  (user.getLocation().isHighAccurate());
    		cv.putIsnew					  (user.getIsnew());
    		cv.putIsonline				  (user.getIsOnline());
    		cv.putIsverified			  (user.getVerified().isVerified());
    		cv.putJobname				  (user.getJob().getJob());
    		cv.putName					  (user.getFirstName());
    		cv.putLocation				  (user.getLocation().getName());
    		cv.putPrivatephotocount		  (user.getPhotos().getPhotoCountPrivate());
    		cv.putPublicphotocount		  (user.getPhotos().getPhotoCountPublic());
    		cv.putProfilephotocount		  (user.getPhotos().getPhotoCountProfile());
    		cv.putRelationstatus		  (user.getRelationshipStatus());
    		cv.putUserid				  (user.getUserid());
    		data.add(cv.values());
    	}
    	// Same mapping as the loop above, column for column, applied to the nearby users.
    	for(User user : result.getAround()) {
    		
    		String userImage = null;
    		String userImageBlur = null;
    		if (user.getAvatar()!=null) {
    			userImage = user.getAvatar().getThumbnailUrl();
    			userImageBlur = user.getAvatar().getThumbnailBlurUrl();
    		}
    		
    		ProfilessearchContentValues cv = new ProfilessearchContentValues();
 
    		cv.putAvatar				  (userImage);
    		cv.putAvatarBlur			  (userImageBlur);
    		cv.putBirthday				  (user.getBirthdate());
    		cv.putGender				  (user.getGender());
    		cv.putIsfis					  (user.getFirstinsearch());
    		cv.putIslocationaccurate	  (user.getLocation().isHighAccurate());
    		cv.putIsnew					  (user.getIsnew());
    		cv.putIsonline				  (user.getIsOnline());
    		cv.putIsverified			  (user.getVerified().isVerified());
    		cv.putJobname				  (user.getJob().getJob());
    		cv.putName					  (user.getFirstName());
    		cv.putLocation				  (user.getLocation().getName());
    		cv.putPrivatephotocount		  (user.getPhotos().getPhotoCountPrivate());
    		cv.putPublicphotocount		  (user.getPhotos().getPhotoCountPublic());
    		cv.putProfilephotocount		  (user.getPhotos().getPhotoCountProfile());
    		cv.putRelationstatus		  (user.getRelationshipStatus());
    		cv.putUserid				  (user.getUserid());
    		data.add(cv.values());
    	}
    	// A response with both lists empty still reaches the provider, as a bulkInsert of a
    	// zero-length array.
    	c.getContentResolver().bulkInsert(ProfilessearchColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
    }
	/**
	 * Uses the search-row mapping without the isfis and isnew columns and writes all users in one
	 * bulkInsert; runin clears the matches table first.
	 */
	public static void fillMyMatchesResults(Context c, List<User> result, boolean runin) throws OperationApplicationException, RemoteException {
		if (runin) {
			c.getContentResolver().delete(ProfilesmatchesColumns.CONTENT_URI, null, null);
		}
    	ArrayList<ContentValues> data = new ArrayList<ContentValues>();
    	for(User user : result) {
    		
    		String userImage = null;
    		String userImageBlur = null;
    		if (user.getAvatar()!=null) {
    			userImage = user.getAvatar().getThumbnailUrl();
    			userImageBlur = user.getAvatar().getThumbnailBlurUrl();
    		}
    		
    		ProfilesmatchesContentValues cv = new ProfilesmatchesContentValues();
    		
    		cv.putAvatar				  (userImage);
    		cv.putAvatarBlur			  (userImageBlur);
    		cv.putBirthday				  (user.getBirthdate());
    		cv.putGender				  (user.getGender());
    		cv.putIslocationaccurate	  (user.getLocation().isHighAccurate());
    		cv.putIsonline				  (user.getIsOnline());
    		cv.putIsverified			  (user.getVerified().isVerified());
    		cv.putJobname				  (user.getJob().getJob());
    		cv.putName					  (user.getFirstName());
    		cv.putLocation				  (user.getLocation().getName());
    		cv.putPrivatephotocount		  (user.getPhotos().getPhotoCountPrivate());
    		cv.putPublicphotocount		  (user.getPhotos().getPhotoCountPublic());
    		cv.putProfilephotocount		  (user.getPhotos().getPhotoCountProfile());
    		cv.putRelationstatus		  (user.getRelationshipStatus());
    		cv.putUserid				  (user.getUserid());
    		
    		data.add(cv.values());
    	}
    	
    	c.getContentResolver().bulkInsert(ProfilesmatchesColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
    }
	/**
	 * The favourites table stands only in the provider's older form (TwooContentProvider), so it is
	 * written through its batch client: runin clears it in the same batch as the inserts.
	 */
	public static void fillFavouritesResults(Context c, List<User> result, boolean runin) throws OperationApplicationException, RemoteException {
		// Rows are queued on this batch client and only handed over when commit is called after
		// the loop.
		TwooContentProviderBatchClient batch = new TwooContentProviderBatchClient();
		batch.start();
		if (runin) {
			batch.removeAllProfilesfavourites();
		}
		for (User user : result) {
			// A missing avatar leaves both thumbnail columns null, as in the other fill methods.
			String avatar = user.getAvatar() == null ? null : user.getAvatar().getThumbnailUrl();
			String avatarBlur = user.getAvatar() == null ? null : user.getAvatar().getThumbnailBlurUrl();
			batch.addProfilesfavourites(user.getUserid(), user.getFirstName(), user.getGender(), user.getBirthdate(),
					user.getJob().getJob(), user.getRelationshipStatus(), user.getLocation().getName(), avatar, avatarBlur,
					user.getPhotos().getPhotoCountProfile(), user.getPhotos().getPhotoCountPublic(),
					user.getPhotos().getPhotoCountPrivate(), user.getLocation().isHighAccurate(), user.getIsOnline(),
					user.getVerified().isVerified());
		}
		batch.commit(c);
	}
	/**
	 * Same as the matches mapping plus the user's activity trigger column.
	 */
	public static void fillLikesMeResults(Context c, List<User> result, boolean runin) throws OperationApplicationException, RemoteException {
		if (runin) {
			c.getContentResolver().delete(ProfileslikesmeColumns.CONTENT_URI, null, null);
		}
    	ArrayList<ContentValues> data = new ArrayList<ContentValues>();
    	for(User user : result) {
    		
    		String userImage = null;
    		String userImageBlur = null;
    		if (user.getAvatar()!=null) {
    			userImage = user.getAvatar().getThumbnailUrl();
    			userImageBlur = user.getAvatar().getThumbnailBlurUrl();
    		}
    		
    		ProfileslikesmeContentValues cv = new ProfileslikesmeContentValues();
    		
    		cv.putAvatar				  (userImage);
    		cv.putAvatarBlur			  (userImageBlur);
    		cv.putBirthday				  (user.getBirthdate());
    		cv.putGender				  (user.getGender());
    		cv.putIslocationaccurate	  (user.getLocation().isHighAccurate());
    		cv.putIsonline				  (user.getIsOnline());
    		cv.putIsverified			  (user.getVerified().isVerified());
    		cv.putJobname				  (user.getJob().getJob());
    		cv.putName					  (user.getFirstName());
    		cv.putLocation				  (user.getLocation().getName());
    		cv.putPrivatephotocount		  (user.getPhotos().getPhotoCountPrivate());
    		cv.putPublicphotocount		  (user.getPhotos().getPhotoCountPublic());
    		cv.putProfilephotocount		  (user.getPhotos().getPhotoCountProfile());
    		cv.putRelationstatus		  (user.getRelationshipStatus());
    		cv.putUserid				  (user.getUserid());
    		cv.putActivitytrigger		  (user.getActivityTrigger());
    		
    		data.add(cv.values());
    	}
    	
    	c.getContentResolver().bulkInsert(ProfileslikesmeColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
    }
	/**
	 * Builds each row with the likes-me value builder, without the activity trigger, and
	 * bulk-inserts the rows into ProfilesilikeColumns.CONTENT_URI.
	 */
	public static void fillIlikeResults(Context c, List<User> result, boolean runin) throws OperationApplicationException, RemoteException {
		if (runin) {
			c.getContentResolver().delete(ProfilesilikeColumns.CONTENT_URI, null, null);
		}
    	ArrayList<ContentValues> data = new ArrayList<ContentValues>();
    	for(User user : result) {
    		
    		String userImage = null;
    		String userImageBlur = null;
    		if (user.getAvatar()!=null) {
    			userImage = user.getAvatar().getThumbnailUrl();
    			userImageBlur = user.getAvatar().getThumbnailBlurUrl();
    		}
    		
    		ProfileslikesmeContentValues cv = new ProfileslikesmeContentValues();
    		
    		cv.putAvatar				  (userImage);
    		cv.putAvatarBlur			  (userImageBlur);
    		cv.putBirthday				  (user.getBirthdate());
    		cv.putGender				  (user.getGender());
    		cv.putIslocationaccurate	  (user.getLocation().isHighAccurate());
    		cv.putIsonline				  (user.getIsOnline());
    		cv.putIsverified			  (user.getVerified().isVerified());
    		cv.putJobname				  (user.getJob().getJob());
    		cv.putName					  (user.getFirstName());
    		cv.putLocation				  (user.getLocation().getName());
    		cv.putPrivatephotocount		  (user.getPhotos().getPhotoCountPrivate());
    		cv.putPublicphotocount		  (user.getPhotos().getPhotoCountPublic());
    		cv.putProfilephotocount		  (user.getPhotos().getPhotoCountProfile());
    		cv.putRelationstatus		  (user.getRelationshipStatus());
    		cv.putUserid				  (user.getUserid());
    		
    		data.add(cv.values());
    	}
    	
    	c.getContentResolver().bulkInsert(ProfilesilikeColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
    }
	/**
	 * Same column mapping as the matches rows, read from VisitUser objects and written to the
	 * visitor table.
	 */
	public static void fillVisitorsResults(Context c, List<VisitUser> result, boolean runin) throws OperationApplicationException, RemoteException {
		if (runin) {
			c.getContentResolver().delete(ProfilesvisitorColumns.CONTENT_URI, null, null);
		}
    	ArrayList<ContentValues> data = new ArrayList<ContentValues>();
    	for(VisitUser user : result) {
    		
    		String userImage = null;
    		String userImageBlur = null;
    		if (user.getAvatar()!=null) {
    			userImage = user.getAvatar().getThumbnailUrl();
    			userImageBlur = user.getAvatar().getThumbnailBlurUrl();
    		}
    		
    		ProfilesvisitorContentValues cv = new ProfilesvisitorContentValues();
    		
    		cv.putAvatar				  (userImage);
    		cv.putAvatarBlur			  (userImageBlur);
    		cv.putBirthday				  (user.getBirthdate());
    		cv.putGender				  (user.getGender());
    		cv.putIslocationaccurate	  (user.getLocation().isHighAccurate());
    		cv.putIsonline				  (user.getIsOnline());
    		cv.putIsverified			  (user.getVerified().isVerified());
    		cv.putJobname				  (user.getJob().getJob());
    		cv.putName					  (user.getFirstName());
    		cv.putLocation				  (user.getLocation().getName());
    		cv.putPrivatephotocount		  (user.getPhotos().getPhotoCountPrivate());
    		cv.putPublicphotocount		  (user.getPhotos().getPhotoCountPublic());
    		cv.putProfilephotocount		  (user.getPhotos().getPhotoCountProfile());
    		cv.putRelationstatus		  (user.getRelationshipStatus());
    		cv.putUserid				  (user.getUserid());
    		
    		data.add(cv.values());
    	}
    	
    	c.getContentResolver().bulkInsert(ProfilesvisitorColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
    }
	/**
	 * Fills two tables in turn: grouped-inbox rows from the groups, then one inbox row per thread.
	 * With runin, both tables are emptied before either insert.
	 */
	public static void fillInbox(Context c, List<MessageThread> in, List<GroupThread> groups, boolean runin) throws OperationApplicationException, RemoteException {
		if (runin) {
			c.getContentResolver().delete(GroupedinboxColumns.CONTENT_URI, null, null);
			c.getContentResolver().delete(InboxColumns.CONTENT_URI, null, null);
		}
		
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		for (GroupThread group : groups) {
			// The group id doubles as the type tested below; groups with any other id are dropped
			// and never stored.
			int type = group.getGroupid();
			// only these group types are stored in the grouped inbox
			if (type == 12 ||
                type == 40 ||
                type == 35 ||
	            type == 15) {
				GroupedinboxContentValues cv = new GroupedinboxContentValues();
				cv.putCount(group.getCount());
				cv.putGroupid(group.getGroupid());
				cv.putNewcount(group.getNewcount());
				data.add(cv.values());
			}
		}
    	// Runs even when no group matched, inserting a zero-length array.
    	c.getContentResolver().bulkInsert(GroupedinboxColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
		// The same list is reused for the thread rows, so it must be emptied here or the group
		// values would be inserted into the inbox table too.
		data.clear();
    	for (MessageThread thread : in) {
    		
    		User userOther = thread.getOtheruser();
    		// Threads without another user are skipped, as the row is built from that user; the
    		// age is derived from the raw birthdate.
    		if (userOther == null) {
    			continue;
    		}
    		// Age is computed once per thread from the other user's raw birthdate string, not
    		// taken from the server.
    		int age = DateUtil.calculateAge(DateUtil.parseRawDate(userOther.getBirthdate()));

    		InboxContentValues cv = new InboxContentValues();
    		cv.putUserid(thread.getOtheruser().getUserid());
    		cv.putLocation(thread.getOtheruser().getLocation().getName());
    		cv.putAge(age);
    		cv.putIsverified(thread.getOtheruser().getVerified().isVerified());
    		cv.putIsonline(thread.getOtheruser().getIsOnline());
    		// A missing avatar stores null; no blurred thumbnail is kept for inbox rows.
    		cv.putAvatar(thread.getOtheruser().getAvatar()==null ? null : thread.getOtheruser().getAvatar().getThumbnailUrl());
    		cv.putCanreply(thread.getCanreply());
    		cv.putFirstname(thread.getOtheruser().getFirstName());
    		cv.putGender(thread.getOtheruser().getGender());
    		cv.putIshelpdesk(thread.getOtheruser().getIsHelpDesk());
    		cv.putHasreplied(thread.getReplied());
    		// Either kind of automatic reply (hi or thanks) sets the single autoreply flag.
    		cv.putIsautoreply(thread.isHiReply() || thread.isThanksReply());
    		cv.putIsunread(thread.getUnread());
    		cv.putLastmessagedate(thread.getDate());
    		cv.putIspremium(thread.isPremium());
    		cv.putMessage(thread.getMessage());
    		cv.putNotificationtype(thread.getNotificationType());
    		// The numeric thread id is stored in text form, matching the String thread ids the
    		// other methods filter on.
    		cv.putThreadid(String.valueOf(thread.getThreadid()));
    		// Threads without a rule get the literal restriction "none" rather than null.
    		cv.putRestriction(thread.getRule() == null ? "none" : thread.getRule().getRestriction());
    		cv.putIsdelayed(thread.isPending());
    		data.add(cv.values());
		}
    	c.getContentResolver().bulkInsert(InboxColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
    }
	/**
	 * Stores one thread's messages and refreshes its unread flags. With run_in, the thread's
	 * messages, action buttons and view buttons are deleted first. Unlike the other fill methods
	 * it declares no checked exceptions.
	 */
	public static void fillConversation(Context c, String threadid, String myuserid, Conversation result, boolean run_in) {
		if (run_in) {
			ConversationSelection cv = new ConversationSelection();
			cv.threadid(threadid);
			// The same thread-id where clause and args are reused for all three tables.
			c.getContentResolver().delete(ConversationColumns.CONTENT_URI, cv.sel(), cv.args());
			c.getContentResolver().delete(MessageactionbuttonColumns.CONTENT_URI, cv.sel(), cv.args());
			c.getContentResolver().delete(MessageviewbuttonColumns.CONTENT_URI, cv.sel(), cv.args());
		}
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		
		// Message rows collect in data for one bulkInsert below, but batchMessageOps writes each
		// message's button rows immediately, so buttons land in their tables before their messages
		// do.
		for (Message m : result.getMessages())
			batchMessageOps(data, c.getContentResolver(), threadid, myuserid, m);
		
		c.getContentResolver().bulkInsert(ConversationColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
		
		InboxSelection in = new InboxSelection();
		in.threadid(threadid);
		InboxContentValues inboxValues = new InboxContentValues();
		// Server counts become booleans: myUnread 3 stores isunread true, otherUnread 0 stores
		// isotherunread false.
		inboxValues.putIsunread(result.getMyUnread()>0);
		inboxValues.putIsotherunread(result.getOtherUnread()>0);
		c.getContentResolver().update(InboxColumns.CONTENT_URI, inboxValues.values(), in.sel(), in.args());
	}
	/**
	 * Adds the message's conversation row to data, to be inserted by the caller, and inserts its
	 * view-button and action-button rows itself through resolver. Every row it builds is marked
	 * persistent, unlike the temporary rows saveTemporaryMessage writes.
	 */
	private static void batchMessageOps(ArrayList<ContentValues> data, ContentResolver resolver, String threadid, String myuserid, Message m) {
		
		ConversationContentValues values = new ConversationContentValues();
		values.putThreadid(threadid);
		// The message id must parse as a long; a non-numeric id throws NumberFormatException
		// before anything is added.
		values.putMessageid(Long.parseLong(m.getMessageId()));
		values.putMessage(m.getMessage());
		values.putType(m.getType());
		values.putImageurl(m.getImageUrl());
		values.putVideourl(m.getVideoUrl());
		values.putDate(m.getDate());
		values.putFromId(m.getFromId());
		values.putToId(m.getToId());
		values.putNotificationtype(m.getNotificationType());
		values.putIsphotodeleted(m.isPhotoDeleted());
		values.putIspremium(m.isPremium());
		values.putIsautoreply(m.isHiReply());
		values.putIsthanksreply(m.isThanksReply());
		values.putIsdelayed(m.isPending());
		// Marks the row as a server copy, so the ispersistant(false) deletes in saveMessage and
		// removeTemporaryMessagesFromThread never remove it.
		values.putIspersistant(true);

		if(m.getOptions() != null) {
			values.putOptMessage(m.getOptions().getMessage());
			values.putOptTitle(m.getOptions().getTitle());
			values.putBottlereply(m.getOptions().getBottleReply());
				
			HashMap<String, Object> question = m.getOptions().getQuestion();
			if(question != null) {
				String question_userid = String.valueOf(question.get("userid"));
				// Numbers in this map may be doubles or strings, so each goes through its text
				// form into a Double and is truncated to int; a missing key gives "null" and
				// throws. Example: answer 2.0 and myAnswer 1.0, with answer1 "Yes" and answer2
				// "No", give "No" for the answer index and "Yes" for the myAnswer index. If the
				// question's userid equals myuserid, OptMyAnswer is "Yes" and OptOtheranswer is
				// "No"; otherwise they are swapped.
				int question_myanswer = Double.valueOf(String.valueOf(question.get("answer"))).intValue();
				int question_otheranswer = Double.valueOf(String.valueOf(question.get("myAnswer"))).intValue();
				String question_myanswer_value = String.valueOf(question.get("answer"+question_myanswer));
				String question_otheranswer_value = String.valueOf(question.get("answer"+question_otheranswer));
				// String.valueOf turns a missing question into the literal text "null" rather than
				// null.
				values.putOptQuestion(String.valueOf(question.get("question")));
				values.putOptMyAnswer(question_userid.equals(myuserid) ? question_otheranswer_value : question_myanswer_value);
				values.putOptOtheranswer(question_userid.equals(myuserid) ? question_myanswer_value : question_otheranswer_value);
			}
			if(m.getOptions().getClip() != null) {
				// The clip object is stored as text, serialized by the shared Gson parser.
				values.putOptClip(GsonParser.getInstance().format(m.getOptions().getClip()));
			}
		}   		
				
		data.add(values.values());
				
		if(m.getButtons() != null && m.getButtons().size() > 0) {
   			for(int y = 0; y < m.getButtons().size(); ++y) {
   				MessageButton btn = m.getButtons().get(y);
   					        				
   				MessageviewbuttonContentValues valbutton = new MessageviewbuttonContentValues();
   				valbutton.putThreadid(threadid);
   				valbutton.putMessageid(Long.parseLong(m.getMessageId()));
   				// The button id is the button's position in the list (0, 1, 2…), so view and
   				// action rows for the same button share it.
   				valbutton.putButtonid(y);
   				valbutton.putTitle(btn.getTitle());
   				valbutton.putView(btn.getView());
   				valbutton.insert(resolver);
   				
   				MessageButtonAction act = btn.getAction();
   				if(act != null) {
   					// One action row per parameter, each repeating the action method; an action
   					// with no params writes no rows.
   					for(Map.Entry<String,String> entry : act.getParams().entrySet()) {
       					MessageactionbuttonContentValues valaction = new MessageactionbuttonContentValues();
       					valaction.putThreadid(threadid);
       					valaction.putMessageid(Long.parseLong(m.getMessageId()));
       					valaction.putButtonid(y);
       					valaction.putMethod(act.getMethod());
       					valaction.putParam(entry.getKey());
       					valaction.putValue(entry.getValue());
       					valaction.insert(resolver);
   					}
   				}
   			}
   		}
	}
	/**
	 * Stores the inverse of isRead in the isunread column of the thread's inbox row; a thread with
	 * no inbox row is left unchanged.
	 */
	public static void changeInboxReadByMeState(ContentResolver resolver, String threadId, boolean isRead) {
		Timber.i("Marking inbox (" + threadId + ") as read by me (" + isRead + ")");
		
		InboxContentValues cv = new InboxContentValues();
		cv.putIsunread(!isRead);
		
		InboxSelection selector = new InboxSelection();
		selector.threadid(threadId);
		
		resolver.update(InboxColumns.CONTENT_URI, cv.values(), selector.sel(), selector.args());
	}
	
	/**
	 * Same as changeInboxReadByMeState, but for the isotherunread column.
	 */
	public static void changeInboxReadByOtherState(ContentResolver resolver, String threadId, boolean isRead) {
		Timber.i("Marking inbox (" + threadId + ") as read by other (" + isRead + ")");
		
		InboxContentValues cv = new InboxContentValues();
		cv.putIsotherunread(!isRead);
		
		InboxSelection selector = new InboxSelection();
		selector.threadid(threadId);
		
		resolver.update(InboxColumns.CONTENT_URI, cv.values(), selector.sel(), selector.args());
	}
	
	/**
	 * Reads only the first inbox row for the thread and returns false when there is none, so an
	 * unknown thread counts as unread.
	 */
	public static boolean isThreadReadByMe(Context context, String threadId) {
		InboxSelection selector = new InboxSelection();
		selector.threadid(threadId);
		InboxCursor c = selector.query(context.getContentResolver());

		boolean isReadByMe = false;
		if (c.moveToFirst()) {
			isReadByMe = !c.getIsunread();
			c.close();
		} else {
			if (c != null) {
				c.close();
			}
		}
		
		return isReadByMe;
	}
	
	/**
	 * Deletes only the thread's non-persistent rows, the ones saveTemporaryMessage writes; server
	 * messages stay.
	 */
	public static void removeTemporaryMessagesFromThread(Context context, String threadId) {
		ConversationSelection selector = new ConversationSelection();
		selector.threadid(threadId).and().ispersistant(false);
		selector.delete(context.getContentResolver());
	}
	/**
	 * Replaces the thread's temporary rows with the server copy of a message, then updates the
	 * inbox row. The temporary delete runs first so that the new persistent row is never removed
	 * with them.
	 */
	public static void saveMessage(Context c, String threadid, String myuserid, Message m, boolean ismine) throws OperationApplicationException, RemoteException {
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		
		//delete old temporary messages
		ConversationSelection selectTemporaryMessages = new ConversationSelection();
		selectTemporaryMessages.threadid(threadid).and().ispersistant(false);
		selectTemporaryMessages.delete(c.getContentResolver());
		
		// Buttons of m are inserted here, before the message row itself.
		batchMessageOps(data, c.getContentResolver(), threadid, myuserid, m);
		
    	c.getContentResolver().bulkInsert(ConversationColumns.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
    	
    	// ismine decides which side is marked unread; see updateInbox.
    	updateInbox(
    			c,
    			threadid,
    			m.getMessage(),
    			ismine);
	}
	/**
	 * Updates the thread's inbox row with the newest message and marks it replied. The row is
	 * matched on thread id through a conversation selection.
	 */
	public static void updateInbox(Context c, String threadid, String message, boolean ismine) {
		ConversationSelection selector = new ConversationSelection();
		selector.threadid(threadid);
		
		InboxContentValues cv = new InboxContentValues();
		cv.putMessage          (message);
		cv.putHasreplied       (true);
		// Exactly one side is unread: ismine true sets isunread false and isotherunread true, and
		// ismine false does the reverse.
		cv.putIsunread         (!ismine);
		cv.putIsotherunread    (ismine);
		// The date is stored as Unix seconds in text form, for example 1700000000123 ms becomes
		// "1700000000".
		cv.putLastmessagedate  (String.valueOf(System.currentTimeMillis()/1000));
		
		c.getContentResolver().update(InboxColumns.CONTENT_URI, cv.values(), selector.sel(), selector.args());
	}
	
	/**
	 * Shows an outgoing message before the server confirms it: the row uses tempId as its message
	 * id and is marked non-persistent so the next saveMessage or removeTemporaryMessagesFromThread
	 * deletes it.
	 */
	public static void saveTemporaryMessage(Context context, long tempId, String message, boolean isPremium, String myUserId, String otherUserId) {
		ConversationContentValues conversationContentValues = new ConversationContentValues();
		
		// The other user's id is used as the thread id, both for this row and for the inbox update
		// below.
		conversationContentValues.putThreadid(otherUserId);
		conversationContentValues.putMessageid(tempId);
		conversationContentValues.putMessage(message);
		conversationContentValues.putType(MessageTypes.MESSAGE.name());
		// Empty strings, not null, mark that there is no image or video.
		conversationContentValues.putImageurl("");
		conversationContentValues.putVideourl("");
		conversationContentValues.putDate(String.valueOf(new Date().getTime() / 1000));
		conversationContentValues.putFromId(myUserId);
		conversationContentValues.putToId(otherUserId);
		// The notification type is the enum's position, not a server value.
		conversationContentValues.putNotificationtype(MessageTypes.MESSAGE.ordinal());
		conversationContentValues.putIsphotodeleted(false);
		conversationContentValues.putIspremium(isPremium);
		conversationContentValues.putIsautoreply(false);
		conversationContentValues.putIsthanksreply(false);
		conversationContentValues.putIspersistant(false);
		
		conversationContentValues.insert(context.getContentResolver());

		// Always marks the row as sent by me, so the other side shows as unread.
		updateInbox(
				context,
				otherUserId,
				message,
				true);
	}
	
	/**
	 * Deletes the action rows for one button, then every view button of the message, then the
	 * message row itself, all matched on thread id plus message id.
	 */
	public static void deleteMessageFromActionButton(Context context, String threadid, long messageid, int buttonid) {
		MessageactionbuttonSelection actionButtonSelection = new MessageactionbuttonSelection();
		actionButtonSelection.threadid(threadid);
		actionButtonSelection.and().messageid(messageid).and().buttonid(buttonid);
		
		actionButtonSelection.delete(context.getContentResolver());
		
		MessageviewbuttonSelection viewButtonSelection = new MessageviewbuttonSelection();
		viewButtonSelection.threadid(threadid);
		viewButtonSelection.and().messageid(messageid);
		
		viewButtonSelection.delete(context.getContentResolver());
		
		ConversationSelection conversationSelection = new ConversationSelection();
		conversationSelection.threadid(threadid);
		conversationSelection.and().messageid(messageid);
		
		conversationSelection.delete(context.getContentResolver());
	}

	/** Empties the local database (every table dropped and created again), as on log-out. */
	public static void clearDB(Context context) {
		com.quarenor.system.storage.sql.TwooDB db = new com.quarenor.system.storage.sql.TwooDB(context);
		db.clearDB(db.getWritableDatabase());
		db.close();
	}

	/**
	 * Removes every invite-list row recorded for the given tool value.
	 */
	public static void deleteDataForTool(Context context, int tool) {
		InvitelistSelection selection = new InvitelistSelection();
		selection.tool(tool);
		selection.delete(context.getContentResolver());
	}

	/**
	 * Collects the invite id of every invite-list row that is either not invited or not on the
	 * service; returns an empty list when none match.
	 */
	public static ArrayList<String> getAllContactIds(Context context) {
		ArrayList<String> res = new ArrayList<String>();
		InvitelistSelection selection = new InvitelistSelection();
		selection.isinvited(false).or().isontwoo(false);
		InvitelistCursor c = selection.query(context.getContentResolver());
		// The do-while runs only after moveToFirst succeeds, so an empty cursor adds nothing.
		if(c != null && c.moveToFirst()) {
			do {
				res.add(c.getInviteid());
			} while(c.moveToNext());
		}
		if(c != null)
			c.close();
		return res;
	}
}
