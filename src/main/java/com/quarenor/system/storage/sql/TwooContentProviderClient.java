/*
 * Wraps the platform ContentResolver in static helpers that read and write a set of tables served
 * by one content provider, each table reached through its own URI constant. Each table gets a
 * similar group: fetch rows by _id or by a key column, insert one row built from separate
 * arguments, delete by _id, by key or all rows, list every row with a fixed column list, and
 * update by an id-suffixed URI, by an _id selection or by a key selection. No state is kept
 * between calls; each method asks the passed Context for its resolver and returns the resolver's
 * Cursor, Uri or row count unchanged. Key values always travel as one bound '?' argument, except
 * that the last helper also lets the caller name the column to match in the messages table.
 */
package com.quarenor.system.storage.sql;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * All members are static, so no instance is needed. The methods do not depend on each other, and
 * call order matters only through the stored data: an update or remove by key finds nothing until
 * an add has stored that key, and reports 0 in that case.
 */
public final class TwooContentProviderClient
{
	/**
	 * Selects by the _id column. String.valueOf turns the int into text, so _id 7 becomes the
	 * single bound argument "7" for "_id=?". A null projection asks for every column of the table.
	 * The resolver returns null instead of a cursor when it cannot reach a provider for the URI.
	 * The caller owns any cursor returned and has to close it.
	 */
	public static Cursor getAdvancedfilterWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.ADVANCEDFILTER_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches rows whose filterid equals the given text as passed. With a String argument,
	 * String.valueOf uses its Object overload, so a null filterid is sent as the four-letter text
	 * "null". It then matches only rows holding that text, never rows whose filterid is SQL NULL.
	 */
	public static Cursor getAdvancedfilterWithFilterid(Context c, String filterid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.ADVANCEDFILTER_URI, null, "filterid=?", new String[] {String.valueOf(filterid)}, null);
			
			return cur;
		} 
		
	/**
	 * Fills one ContentValues with a key per column and inserts it through the table URI. The Uri
	 * handed back is whatever the provider reports for the new row, or null when nothing was
	 * inserted. String arguments passed as null are stored as NULL values. The int
	 * max_selected_options is always present, so a caller wanting "no limit" has to pick a number
	 * for it.
	 */
	public static Uri addAdvancedfilter(Context c, String filterid, String type, String label, String name, String selected_options, String possible_options, int max_selected_options)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("filterid",filterid); 
				initialValues.put("type",type); 
				initialValues.put("label",label); 
				initialValues.put("name",name); 
				initialValues.put("selected_options",selected_options); 
				initialValues.put("possible_options",possible_options); 
				initialValues.put("max_selected_options",max_selected_options); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.ADVANCEDFILTER_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes the rows whose _id equals the argument and returns how many went. A result of 0
	 * means no row had that _id, which lets a caller tell a no-op from a removal without a lookup
	 * first.
	 */
	public static int removeAdvancedfilterWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.ADVANCEDFILTER_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every row that shares this filterid, not just the first, because the selection is a
	 * plain equality. The count can exceed one if filterid repeats in the table. A null argument
	 * turns into the text "null", as in the lookup above.
	 */
	public static int removeAdvancedfilterWithFilterid(Context c, String filterid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.ADVANCEDFILTER_URI, "filterid=?", new String[] {String.valueOf(filterid)});
			
			return rowsaffected;
		}	
	/**
	 * Passes neither a selection nor arguments, so the provider is asked to clear the whole table.
	 * The return value is the number of rows it reports removed, for example 4 when four filters
	 * were stored.
	 */
	public static int removeAllAdvancedfilter(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.ADVANCEDFILTER_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists every row in the column order fixed by result_columns, so cursor index 0 is _id, 1 is
	 * filterid and 7 is max_selected_options. Callers reading by index depend on this order and
	 * must change with it.
	 */
	public static Cursor getAllAdvancedfilter(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			// Naming the columns here, instead of passing null as the single-row lookups do,
			// limits the cursor to these eight and fixes their positions. A column later added to
			// the table stays out of this cursor until it is listed here too.
			String result_columns[]=new String[]
			{
				"_id",
				"filterid",
				"type",
				"label",
				"name",
				"selected_options",
				"possible_options",
				"max_selected_options",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			// Passing null for both selection and order returns all rows in the provider's own
			// order. Callers that need a stable order have to sort the rows themselves.
			Cursor resultCursor=cr.query(TwooContentProvider.ADVANCEDFILTER_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Picks the row through the URI path rather than through a selection. Every column,
		 * filterid included, is overwritten with the supplied values, so passing null for a string
		 * clears that field. A caller changing one field has to pass the current values of all the
		 * others.
		 */
		public static int updateAdvancedfilter(Context c, int _id, String filterid, String type, String label, String name, String selected_options, String possible_options, int max_selected_options)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("filterid",filterid); 
				updatedValues.put("type",type); 
				updatedValues.put("label",label); 
				updatedValues.put("name",name); 
				updatedValues.put("selected_options",selected_options); 
				updatedValues.put("possible_options",possible_options); 
				updatedValues.put("max_selected_options",max_selected_options); 
				
			// The selection and its arguments stay null because the row is named by the id on the
			// URI. Which rows match is decided by how the provider reads that path segment.
			String where=null;
		
			String whereArgs[] = null;
		
			// ContentUris.withAppendedId widens the int _id to long and appends it as a path
			// segment, so _id 9 gives the table URI ending in "/9".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.ADVANCEDFILTER_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Writes the same values as the URI-based update, but picks the row by binding _id into
	 * "_id=?" on the plain table URI. It returns the count of rows changed, 0 when the _id is
	 * absent.
	 */
	public static int updateAdvancedfilterWhere_id(Context c, int _id, String filterid, String type, String label, String name, String selected_options, String possible_options, int max_selected_options)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("filterid",filterid); 
				updatedValues.put("type",type); 
				updatedValues.put("label",label); 
				updatedValues.put("name",name); 
				updatedValues.put("selected_options",selected_options); 
				updatedValues.put("possible_options",possible_options); 
				updatedValues.put("max_selected_options",max_selected_options); 
				
			Uri rowURI=TwooContentProvider.ADVANCEDFILTER_URI;
		
			// Selection arguments are always strings, so the int is passed as its decimal text; 15
			// becomes "15".
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Rewrites every row whose filterid equals the argument. filterid is also written back with
	 * the same text, so the key itself is not changed by this call. With no _id involved, several
	 * rows that share a filterid all end up with identical data.
	 */
	public static int updateAdvancedfilterWhereFilterid(Context c, String filterid, String type, String label, String name, String selected_options, String possible_options, int max_selected_options)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("filterid",filterid); 
				updatedValues.put("type",type); 
				updatedValues.put("label",label); 
				updatedValues.put("name",name); 
				updatedValues.put("selected_options",selected_options); 
				updatedValues.put("possible_options",possible_options); 
				updatedValues.put("max_selected_options",max_selected_options); 
				
			Uri rowURI=TwooContentProvider.ADVANCEDFILTER_URI;
		
			// A non-null String passes through String.valueOf unchanged, so the key is matched
			// exactly as given.
			String whereArgs[] = {String.valueOf(filterid)};
			String where="filterid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches the conversation row with this _id, with all columns since the projection is null.
	 * Nothing here checks how many rows come back; the cursor holds whatever the provider returns
	 * for the match.
	 */
	public static Cursor getConversationWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.CONVERSATION_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Returns every conversation row whose threadid matches. No sort order is passed, so rows come
	 * back in the provider's order, and callers that need the messages in time order must sort
	 * them themselves.
	 */
	public static Cursor getConversationWithThreadid(Context c, String threadid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.CONVERSATION_URI, null, "threadid=?", new String[] {String.valueOf(threadid)}, null);
			
			return cur;
		} 
		
	/**
	 * Takes messageid as a long, which String.valueOf renders in full decimal. So 1234567890123L
	 * is bound as "1234567890123" with no loss, which an int parameter could not hold above
	 * 2147483647.
	 */
	public static Cursor getConversationWithMessageid(Context c, long messageid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.CONVERSATION_URI, null, "messageid=?", new String[] {String.valueOf(messageid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a full conversation row from fifteen arguments. messageid goes in as a Long and each
	 * flag as a Boolean. date stays the caller's string, so its format is kept exactly and no
	 * parsing happens here.
	 */
	public static Uri addConversation(Context c, String threadid, long messageid, String message, String type, String imageurl, String videourl, String date, String from_id, String to_id, String notificationtype, boolean isphotodeleted, boolean ispremium, boolean isautoreply, boolean isthanksreply, boolean ispersistant)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("threadid",threadid); 
				initialValues.put("messageid",messageid); 
				initialValues.put("message",message); 
				initialValues.put("type",type); 
				initialValues.put("imageurl",imageurl); 
				initialValues.put("videourl",videourl); 
				initialValues.put("date",date); 
				initialValues.put("from_id",from_id); 
				initialValues.put("to_id",to_id); 
				initialValues.put("notificationtype",notificationtype); 
				initialValues.put("isphotodeleted",isphotodeleted); 
				initialValues.put("ispremium",ispremium); 
				initialValues.put("isautoreply",isautoreply); 
				initialValues.put("isthanksreply",isthanksreply); 
				initialValues.put("ispersistant",ispersistant); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.CONVERSATION_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes by _id and reports the count, converting the int to text before binding it, as the
	 * lookups do.
	 */
	public static int removeConversationWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.CONVERSATION_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every conversation row of one thread and returns how many went, for example 12 for a
	 * thread with twelve stored rows. Only the conversation URI is touched; rows with the same
	 * threadid under other URIs in this class stay until their own remove methods run.
	 */
	public static int removeConversationWithThreadid(Context c, String threadid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.CONVERSATION_URI, "threadid=?", new String[] {String.valueOf(threadid)});
			
			return rowsaffected;
		}	
	/**
	 * Removes by the long messageid, rendered as decimal text for the '?' placeholder. More than
	 * one row goes if messageid repeats.
	 */
	public static int removeConversationWithMessageid(Context c, long messageid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.CONVERSATION_URI, "messageid=?", new String[] {String.valueOf(messageid)});
			
			return rowsaffected;
		}	
	/**
	 * Empties the conversation table with a delete that has no selection, and returns the count
	 * the provider reports.
	 */
	public static int removeAllConversation(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.CONVERSATION_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists all conversation rows with a fixed sixteen-column projection. Positions run from 0 for
	 * _id to 15 for ispersistant, so reads by index must follow this list.
	 */
	public static Cursor getAllConversation(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"threadid",
				"messageid",
				"message",
				"type",
				"imageurl",
				"videourl",
				"date",
				"from_id",
				"to_id",
				"notificationtype",
				"isphotodeleted",
				"ispremium",
				"isautoreply",
				"isthanksreply",
				"ispersistant",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.CONVERSATION_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites every column of the row named by the id-suffixed URI, threadid and messageid
		 * included. A caller that only wants to change one field has to read the row first, for
		 * example through getConversationWith_id, and pass the other values back unchanged.
		 */
		public static int updateConversation(Context c, int _id, String threadid, long messageid, String message, String type, String imageurl, String videourl, String date, String from_id, String to_id, String notificationtype, boolean isphotodeleted, boolean ispremium, boolean isautoreply, boolean isthanksreply, boolean ispersistant)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("message",message); 
				updatedValues.put("type",type); 
				updatedValues.put("imageurl",imageurl); 
				updatedValues.put("videourl",videourl); 
				updatedValues.put("date",date); 
				updatedValues.put("from_id",from_id); 
				updatedValues.put("to_id",to_id); 
				updatedValues.put("notificationtype",notificationtype); 
				updatedValues.put("isphotodeleted",isphotodeleted); 
				updatedValues.put("ispremium",ispremium); 
				updatedValues.put("isautoreply",isautoreply); 
				updatedValues.put("isthanksreply",isthanksreply); 
				updatedValues.put("ispersistant",ispersistant); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id is widened to long for the URI, so _id 3 gives the table URI with "/3"
			// on the end.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.CONVERSATION_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Names the row through the selection "_id=?" on the bare table URI instead of a path id. Both
	 * forms carry the same _id and differ only in how it reaches the provider; the return is the
	 * number of rows changed.
	 */
	public static int updateConversationWhere_id(Context c, int _id, String threadid, long messageid, String message, String type, String imageurl, String videourl, String date, String from_id, String to_id, String notificationtype, boolean isphotodeleted, boolean ispremium, boolean isautoreply, boolean isthanksreply, boolean ispersistant)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("message",message); 
				updatedValues.put("type",type); 
				updatedValues.put("imageurl",imageurl); 
				updatedValues.put("videourl",videourl); 
				updatedValues.put("date",date); 
				updatedValues.put("from_id",from_id); 
				updatedValues.put("to_id",to_id); 
				updatedValues.put("notificationtype",notificationtype); 
				updatedValues.put("isphotodeleted",isphotodeleted); 
				updatedValues.put("ispremium",ispremium); 
				updatedValues.put("isautoreply",isautoreply); 
				updatedValues.put("isthanksreply",isthanksreply); 
				updatedValues.put("ispersistant",ispersistant); 
				
			Uri rowURI=TwooContentProvider.CONVERSATION_URI;
		
			// Selection arguments must be strings, so the int is converted; 21 becomes "21".
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Applies one set of values to every row of the thread. After the call, all those rows carry
	 * the same message text, messageid and flags. The count returned tells how many rows were
	 * overwritten.
	 */
	public static int updateConversationWhereThreadid(Context c, String threadid, long messageid, String message, String type, String imageurl, String videourl, String date, String from_id, String to_id, String notificationtype, boolean isphotodeleted, boolean ispremium, boolean isautoreply, boolean isthanksreply, boolean ispersistant)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("message",message); 
				updatedValues.put("type",type); 
				updatedValues.put("imageurl",imageurl); 
				updatedValues.put("videourl",videourl); 
				updatedValues.put("date",date); 
				updatedValues.put("from_id",from_id); 
				updatedValues.put("to_id",to_id); 
				updatedValues.put("notificationtype",notificationtype); 
				updatedValues.put("isphotodeleted",isphotodeleted); 
				updatedValues.put("ispremium",ispremium); 
				updatedValues.put("isautoreply",isautoreply); 
				updatedValues.put("isthanksreply",isthanksreply); 
				updatedValues.put("ispersistant",ispersistant); 
				
			Uri rowURI=TwooContentProvider.CONVERSATION_URI;
		
			String whereArgs[] = {String.valueOf(threadid)};
			String where="threadid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Here messageid comes first and threadid second, unlike the other conversation updates.
	 * Because one is a long and the other a String, a call with the two swapped does not compile.
	 * The match uses messageid, and the same value is written back, so it stays as it was.
	 */
	public static int updateConversationWhereMessageid(Context c, long messageid, String threadid, String message, String type, String imageurl, String videourl, String date, String from_id, String to_id, String notificationtype, boolean isphotodeleted, boolean ispremium, boolean isautoreply, boolean isthanksreply, boolean ispersistant)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("message",message); 
				updatedValues.put("type",type); 
				updatedValues.put("imageurl",imageurl); 
				updatedValues.put("videourl",videourl); 
				updatedValues.put("date",date); 
				updatedValues.put("from_id",from_id); 
				updatedValues.put("to_id",to_id); 
				updatedValues.put("notificationtype",notificationtype); 
				updatedValues.put("isphotodeleted",isphotodeleted); 
				updatedValues.put("ispremium",ispremium); 
				updatedValues.put("isautoreply",isautoreply); 
				updatedValues.put("isthanksreply",isthanksreply); 
				updatedValues.put("ispersistant",ispersistant); 
				
			Uri rowURI=TwooContentProvider.CONVERSATION_URI;
		
			// The long key is bound as decimal text, and a negative id such as -5 becomes "-5".
			String whereArgs[] = {String.valueOf(messageid)};
			String where="messageid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches friend rows by _id with every column. The caller closes the cursor when done.
	 */
	public static Cursor getFriendWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.FRIEND_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches on userid as text. A numeric id has to be passed as its string form, for example
	 * "1001", because the argument is compared as given.
	 */
	public static Cursor getFriendWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.FRIEND_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a friend row from five strings. birthday is kept as text, so no date check or
	 * formatting happens on the way in.
	 */
	public static Uri addFriend(Context c, String userid, String name, String gender, String avatar, String birthday)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("avatar",avatar); 
				initialValues.put("birthday",birthday); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.FRIEND_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Removes the friend row or rows with this _id and returns the number deleted, 0 when none
	 * matched.
	 */
	public static int removeFriendWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.FRIEND_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes all friend rows with this userid. If the same user was added twice, both rows go and
	 * the method returns 2.
	 */
	public static int removeFriendWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.FRIEND_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the friend table through a delete with no selection, and returns how many rows the
	 * provider reports removed.
	 */
	public static int removeAllFriend(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.FRIEND_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists friends with six fixed columns, index 0 for _id through 5 for birthday. With no sort
	 * order, rows arrive in the provider's order.
	 */
	public static Cursor getAllFriend(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"gender",
				"avatar",
				"birthday",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.FRIEND_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Writes all five fields onto the row whose id is appended to the URI. An update that
		 * matches nothing returns 0 and inserts nothing. A caller that wants insert-or-update must
		 * check the result and fall back to addFriend.
		 */
		public static int updateFriend(Context c, int _id, String userid, String name, String gender, String avatar, String birthday)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("birthday",birthday); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The appended segment is the decimal _id, so _id 14 targets the table URI ending in
			// "/14".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.FRIEND_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Reaches the same target as updateFriend, but through an _id selection rather than the URI
	 * path, and returns the count of rows changed.
	 */
	public static int updateFriendWhere_id(Context c, int _id, String userid, String name, String gender, String avatar, String birthday)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("birthday",birthday); 
				
			Uri rowURI=TwooContentProvider.FRIEND_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Overwrites every friend row with this userid. userid is written back unchanged, and the
	 * count shows how many rows carried it.
	 */
	public static int updateFriendWhereUserid(Context c, String userid, String name, String gender, String avatar, String birthday)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("birthday",birthday); 
				
			Uri rowURI=TwooContentProvider.FRIEND_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Looks up grouped inbox rows by _id and returns all their columns.
	 */
	public static Cursor getGroupedinboxWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.GROUPEDINBOX_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * groupid is an int, and its decimal text is bound, so group 3 is matched through the argument
	 * "3".
	 */
	public static Cursor getGroupedinboxWithGroupid(Context c, int groupid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.GROUPEDINBOX_URI, null, "groupid=?", new String[] {String.valueOf(groupid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a row of three ints. count and newcount are stored as given, with no check here that
	 * newcount stays within count or that either is non-negative.
	 */
	public static Uri addGroupedinbox(Context c, int groupid, int count, int newcount)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("groupid",groupid); 
				initialValues.put("count",count); 
				initialValues.put("newcount",newcount); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.GROUPEDINBOX_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes the grouped inbox row with this _id and returns the number removed.
	 */
	public static int removeGroupedinboxWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.GROUPEDINBOX_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes all rows for one group id and returns how many were deleted. More than one row goes
	 * if a group was added more than once.
	 */
	public static int removeGroupedinboxWithGroupid(Context c, int groupid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.GROUPEDINBOX_URI, "groupid=?", new String[] {String.valueOf(groupid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the grouped inbox table and returns the provider's row count.
	 */
	public static int removeAllGroupedinbox(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.GROUPEDINBOX_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the four grouped inbox columns in the order _id, groupid, count, newcount, at
	 * positions 0 to 3.
	 */
	public static Cursor getAllGroupedinbox(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"groupid",
				"count",
				"newcount",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.GROUPEDINBOX_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Replaces groupid, count and newcount on the row named by the URI path. To raise a
		 * counter, the caller reads the row, adds to the value and writes it back, since nothing
		 * here increments in place.
		 */
		public static int updateGroupedinbox(Context c, int _id, int groupid, int count, int newcount)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("groupid",groupid); 
				updatedValues.put("count",count); 
				updatedValues.put("newcount",newcount); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.GROUPEDINBOX_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateGroupedinbox, with the row picked by the selection "_id=?" instead of
	 * the URI path.
	 */
	public static int updateGroupedinboxWhere_id(Context c, int _id, int groupid, int count, int newcount)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("groupid",groupid); 
				updatedValues.put("count",count); 
				updatedValues.put("newcount",newcount); 
				
			Uri rowURI=TwooContentProvider.GROUPEDINBOX_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every row with the given groupid, setting count and newcount to the numbers
	 * supplied. groupid is written back with its own value.
	 */
	public static int updateGroupedinboxWhereGroupid(Context c, int groupid, int count, int newcount)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("groupid",groupid); 
				updatedValues.put("count",count); 
				updatedValues.put("newcount",newcount); 
				
			Uri rowURI=TwooContentProvider.GROUPEDINBOX_URI;
		
			// The int group id is bound as text, so 8 is sent as "8".
			String whereArgs[] = {String.valueOf(groupid)};
			String where="groupid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches inbox rows by _id, with every column since the projection is null.
	 */
	public static Cursor getInboxWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.INBOX_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Fetches the inbox rows for one thread. The argument is compared as given, and null becomes
	 * the text "null".
	 */
	public static Cursor getInboxWithThreadid(Context c, String threadid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.INBOX_URI, null, "threadid=?", new String[] {String.valueOf(threadid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts an inbox row from nineteen values. age and notificationtype go in as ints, and the
	 * nine flags as Booleans. notificationtype is an int here but a String in conversation rows,
	 * so values moving between the two tables need converting.
	 */
	public static Uri addInbox(Context c, String threadid, String userid, String message, String firstname, String gender, int age, String location, String avatar, String lastmessagedate, int notificationtype, boolean canreply, boolean isonline, boolean isverified, boolean ishelpdesk, boolean isunread, boolean isotherunread, boolean hasreplied, boolean ispremium, boolean isautoreply)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("threadid",threadid); 
				initialValues.put("userid",userid); 
				initialValues.put("message",message); 
				initialValues.put("firstname",firstname); 
				initialValues.put("gender",gender); 
				initialValues.put("age",age); 
				initialValues.put("location",location); 
				initialValues.put("avatar",avatar); 
				initialValues.put("lastmessagedate",lastmessagedate); 
				initialValues.put("notificationtype",notificationtype); 
				initialValues.put("canreply",canreply); 
				initialValues.put("isonline",isonline); 
				initialValues.put("isverified",isverified); 
				initialValues.put("ishelpdesk",ishelpdesk); 
				initialValues.put("isunread",isunread); 
				initialValues.put("isotherunread",isotherunread); 
				initialValues.put("hasreplied",hasreplied); 
				initialValues.put("ispremium",ispremium); 
				initialValues.put("isautoreply",isautoreply); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.INBOX_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes inbox rows with this _id and returns the count.
	 */
	public static int removeInboxWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.INBOX_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes the inbox rows of one thread and returns the number removed. Conversation rows for
	 * the same thread are left alone; removeConversationWithThreadid clears those.
	 */
	public static int removeInboxWithThreadid(Context c, String threadid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.INBOX_URI, "threadid=?", new String[] {String.valueOf(threadid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the inbox table and returns how many rows the provider reports deleted.
	 */
	public static int removeAllInbox(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.INBOX_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the inbox with twenty named columns, index 0 for _id through 19 for isautoreply.
	 * Index-based readers must match this order.
	 */
	public static Cursor getAllInbox(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"threadid",
				"userid",
				"message",
				"firstname",
				"gender",
				"age",
				"location",
				"avatar",
				"lastmessagedate",
				"notificationtype",
				"canreply",
				"isonline",
				"isverified",
				"ishelpdesk",
				"isunread",
				"isotherunread",
				"hasreplied",
				"ispremium",
				"isautoreply",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.INBOX_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites every inbox column on the row named by the URI path, so flags such as
		 * isunread must be passed with their intended values even when only the message text
		 * changes.
		 */
		public static int updateInbox(Context c, int _id, String threadid, String userid, String message, String firstname, String gender, int age, String location, String avatar, String lastmessagedate, int notificationtype, boolean canreply, boolean isonline, boolean isverified, boolean ishelpdesk, boolean isunread, boolean isotherunread, boolean hasreplied, boolean ispremium, boolean isautoreply)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("userid",userid); 
				updatedValues.put("message",message); 
				updatedValues.put("firstname",firstname); 
				updatedValues.put("gender",gender); 
				updatedValues.put("age",age); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("lastmessagedate",lastmessagedate); 
				updatedValues.put("notificationtype",notificationtype); 
				updatedValues.put("canreply",canreply); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("ishelpdesk",ishelpdesk); 
				updatedValues.put("isunread",isunread); 
				updatedValues.put("isotherunread",isotherunread); 
				updatedValues.put("hasreplied",hasreplied); 
				updatedValues.put("ispremium",ispremium); 
				updatedValues.put("isautoreply",isautoreply); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The _id is appended as a path segment; _id 2 gives the table URI ending in "/2".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.INBOX_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same nineteen values as updateInbox, with the row chosen by an "_id=?" selection on the
	 * plain table URI.
	 */
	public static int updateInboxWhere_id(Context c, int _id, String threadid, String userid, String message, String firstname, String gender, int age, String location, String avatar, String lastmessagedate, int notificationtype, boolean canreply, boolean isonline, boolean isverified, boolean ishelpdesk, boolean isunread, boolean isotherunread, boolean hasreplied, boolean ispremium, boolean isautoreply)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("userid",userid); 
				updatedValues.put("message",message); 
				updatedValues.put("firstname",firstname); 
				updatedValues.put("gender",gender); 
				updatedValues.put("age",age); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("lastmessagedate",lastmessagedate); 
				updatedValues.put("notificationtype",notificationtype); 
				updatedValues.put("canreply",canreply); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("ishelpdesk",ishelpdesk); 
				updatedValues.put("isunread",isunread); 
				updatedValues.put("isotherunread",isotherunread); 
				updatedValues.put("hasreplied",hasreplied); 
				updatedValues.put("ispremium",ispremium); 
				updatedValues.put("isautoreply",isautoreply); 
				
			Uri rowURI=TwooContentProvider.INBOX_URI;
		
			// The int _id is bound as its decimal text.
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Writes the values onto every inbox row of this thread, and threadid is written back
	 * unchanged. The count shows how many rows matched, 0 when the thread is not stored.
	 */
	public static int updateInboxWhereThreadid(Context c, String threadid, String userid, String message, String firstname, String gender, int age, String location, String avatar, String lastmessagedate, int notificationtype, boolean canreply, boolean isonline, boolean isverified, boolean ishelpdesk, boolean isunread, boolean isotherunread, boolean hasreplied, boolean ispremium, boolean isautoreply)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("userid",userid); 
				updatedValues.put("message",message); 
				updatedValues.put("firstname",firstname); 
				updatedValues.put("gender",gender); 
				updatedValues.put("age",age); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("lastmessagedate",lastmessagedate); 
				updatedValues.put("notificationtype",notificationtype); 
				updatedValues.put("canreply",canreply); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("ishelpdesk",ishelpdesk); 
				updatedValues.put("isunread",isunread); 
				updatedValues.put("isotherunread",isotherunread); 
				updatedValues.put("hasreplied",hasreplied); 
				updatedValues.put("ispremium",ispremium); 
				updatedValues.put("isautoreply",isautoreply); 
				
			Uri rowURI=TwooContentProvider.INBOX_URI;
		
			String whereArgs[] = {String.valueOf(threadid)};
			String where="threadid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches invite list rows by _id with every column.
	 */
	public static Cursor getInvitelistWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.INVITELIST_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the inviteid text exactly as passed, with null sent as "null".
	 */
	public static Cursor getInvitelistWithInviteid(Context c, String inviteid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.INVITELIST_URI, null, "inviteid=?", new String[] {String.valueOf(inviteid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts an invite list row. tool goes in as an int and the three flags as Booleans. The
	 * strings, email and externalid among them, are stored as given, and null ones are stored as
	 * NULL.
	 */
	public static Uri addInvitelist(Context c, String inviteid, int tool, String name, String email, String gender, String avatar, String externalid, boolean hasavatar, boolean isinvited, boolean isontwoo)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("inviteid",inviteid); 
				initialValues.put("tool",tool); 
				initialValues.put("name",name); 
				initialValues.put("email",email); 
				initialValues.put("gender",gender); 
				initialValues.put("avatar",avatar); 
				initialValues.put("externalid",externalid); 
				initialValues.put("hasavatar",hasavatar); 
				initialValues.put("isinvited",isinvited); 
				initialValues.put("isontwoo",isontwoo); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.INVITELIST_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes invite list rows by _id and returns the count.
	 */
	public static int removeInvitelistWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.INVITELIST_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every invite list row with this inviteid and returns how many were removed.
	 */
	public static int removeInvitelistWithInviteid(Context c, String inviteid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.INVITELIST_URI, "inviteid=?", new String[] {String.valueOf(inviteid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the invite list table through a delete with no selection.
	 */
	public static int removeAllInvitelist(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.INVITELIST_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the invite list with eleven fixed columns, starting at _id (index 0) and ending with
	 * the last flag at index 10.
	 */
	public static Cursor getAllInvitelist(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"inviteid",
				"tool",
				"name",
				"email",
				"gender",
				"avatar",
				"externalid",
				"hasavatar",
				"isinvited",
				"isontwoo",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.INVITELIST_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all ten invite fields on the row named by the URI path. An unmatched _id
		 * returns 0 and inserts nothing.
		 */
		public static int updateInvitelist(Context c, int _id, String inviteid, int tool, String name, String email, String gender, String avatar, String externalid, boolean hasavatar, boolean isinvited, boolean isontwoo)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("inviteid",inviteid); 
				updatedValues.put("tool",tool); 
				updatedValues.put("name",name); 
				updatedValues.put("email",email); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("externalid",externalid); 
				updatedValues.put("hasavatar",hasavatar); 
				updatedValues.put("isinvited",isinvited); 
				updatedValues.put("isontwoo",isontwoo); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id is widened to long and appended, so _id 30 gives the table URI ending in
			// "/30".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.INVITELIST_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Reaches the same target as updateInvitelist through an "_id=?" selection instead of the
	 * path.
	 */
	public static int updateInvitelistWhere_id(Context c, int _id, String inviteid, int tool, String name, String email, String gender, String avatar, String externalid, boolean hasavatar, boolean isinvited, boolean isontwoo)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("inviteid",inviteid); 
				updatedValues.put("tool",tool); 
				updatedValues.put("name",name); 
				updatedValues.put("email",email); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("externalid",externalid); 
				updatedValues.put("hasavatar",hasavatar); 
				updatedValues.put("isinvited",isinvited); 
				updatedValues.put("isontwoo",isontwoo); 
				
			Uri rowURI=TwooContentProvider.INVITELIST_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every invite list row with this inviteid, writing the same inviteid back and the
	 * other nine fields as passed.
	 */
	public static int updateInvitelistWhereInviteid(Context c, String inviteid, int tool, String name, String email, String gender, String avatar, String externalid, boolean hasavatar, boolean isinvited, boolean isontwoo)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("inviteid",inviteid); 
				updatedValues.put("tool",tool); 
				updatedValues.put("name",name); 
				updatedValues.put("email",email); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("externalid",externalid); 
				updatedValues.put("hasavatar",hasavatar); 
				updatedValues.put("isinvited",isinvited); 
				updatedValues.put("isontwoo",isontwoo); 
				
			Uri rowURI=TwooContentProvider.INVITELIST_URI;
		
			String whereArgs[] = {String.valueOf(inviteid)};
			String where="inviteid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches job suggestion rows by _id, which is a separate column from the id column used by
	 * the other lookups in this group.
	 */
	public static Cursor getJobsuggestionWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.JOBSUGGESTION_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the id column, not _id. The long id is bound as decimal text, so 500L becomes "500".
	 */
	public static Cursor getJobsuggestionWithId(Context c, long id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.JOBSUGGESTION_URI, null, "id=?", new String[] {String.valueOf(id)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a job suggestion with its long id and name. The provider assigns _id, so id and _id
	 * are two different values for the same row.
	 */
	public static Uri addJobsuggestion(Context c, long id, String name)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("id",id); 
				initialValues.put("name",name); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.JOBSUGGESTION_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes by the _id column and returns the count.
	 */
	public static int removeJobsuggestionWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.JOBSUGGESTION_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Deletes by the id column, which can match several rows when the same id was inserted more
	 * than once. The return shows how many went.
	 */
	public static int removeJobsuggestionWithId(Context c, long id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.JOBSUGGESTION_URI, "id=?", new String[] {String.valueOf(id)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the job suggestion table and returns the count removed.
	 */
	public static int removeAllJobsuggestion(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.JOBSUGGESTION_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the three job suggestion columns: _id at index 0, id at 1 and name at 2.
	 */
	public static Cursor getAllJobsuggestion(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"id",
				"name",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.JOBSUGGESTION_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Sets id and name on the row named by _id in the URI path. This is the one way in this
		 * group to change a row's id value while keeping its _id.
		 */
		public static int updateJobsuggestion(Context c, int _id, long id, String name)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("id",id); 
				updatedValues.put("name",name); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.JOBSUGGESTION_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same update as updateJobsuggestion, with the row picked by binding _id into the selection.
	 */
	public static int updateJobsuggestionWhere_id(Context c, int _id, long id, String name)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("id",id); 
				updatedValues.put("name",name); 
				
			Uri rowURI=TwooContentProvider.JOBSUGGESTION_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every row whose id column equals the argument, writing id back unchanged and
	 * replacing name.
	 */
	public static int updateJobsuggestionWhereId(Context c, long id, String name)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("id",id); 
				updatedValues.put("name",name); 
				
			Uri rowURI=TwooContentProvider.JOBSUGGESTION_URI;
		
			String whereArgs[] = {String.valueOf(id)};
			// The selection targets id, not _id, so this changes rows by the suggestion id that
			// the caller supplied at insert time.
			String where="id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches location suggestion rows by _id with every column.
	 */
	public static Cursor getLocationsuggestionWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.LOCATIONSUGGESTION_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the int id column, bound as decimal text, so id 42 becomes "42".
	 */
	public static Cursor getLocationsuggestionWithId(Context c, int id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.LOCATIONSUGGESTION_URI, null, "id=?", new String[] {String.valueOf(id)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a location suggestion. Latitude goes into the column spelled "lattitude", and the
	 * three coordinates are stored as Doubles. Any code that reads or queries that column must use
	 * the same spelling.
	 */
	public static Uri addLocationsuggestion(Context c, int id, String name, String country, double lattitude, double longitude, double accuracy)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("id",id); 
				initialValues.put("name",name); 
				initialValues.put("country",country); 
				initialValues.put("lattitude",lattitude); 
				initialValues.put("longitude",longitude); 
				initialValues.put("accuracy",accuracy); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.LOCATIONSUGGESTION_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes location suggestion rows by _id and returns the count.
	 */
	public static int removeLocationsuggestionWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.LOCATIONSUGGESTION_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Deletes by the int id column and returns how many rows matched.
	 */
	public static int removeLocationsuggestionWithId(Context c, int id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.LOCATIONSUGGESTION_URI, "id=?", new String[] {String.valueOf(id)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the location suggestion table.
	 */
	public static int removeAllLocationsuggestion(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.LOCATIONSUGGESTION_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists seven columns: _id, id, name, country, then lattitude, longitude and accuracy at
	 * indices 4 to 6. Cursor getDouble reads those last three.
	 */
	public static Cursor getAllLocationsuggestion(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"id",
				"name",
				"country",
				"lattitude",
				"longitude",
				"accuracy",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.LOCATIONSUGGESTION_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all six fields of the location suggestion named by the URI path. Coordinates
		 * are replaced, not merged, so a partial move still needs all three numbers.
		 */
		public static int updateLocationsuggestion(Context c, int _id, int id, String name, String country, double lattitude, double longitude, double accuracy)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("id",id); 
				updatedValues.put("name",name); 
				updatedValues.put("country",country); 
				updatedValues.put("lattitude",lattitude); 
				updatedValues.put("longitude",longitude); 
				updatedValues.put("accuracy",accuracy); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The _id is appended as a long path segment, so _id 6 gives the table URI ending in
			// "/6".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.LOCATIONSUGGESTION_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateLocationsuggestion, with the row picked by binding _id into the
	 * selection.
	 */
	public static int updateLocationsuggestionWhere_id(Context c, int _id, int id, String name, String country, double lattitude, double longitude, double accuracy)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("id",id); 
				updatedValues.put("name",name); 
				updatedValues.put("country",country); 
				updatedValues.put("lattitude",lattitude); 
				updatedValues.put("longitude",longitude); 
				updatedValues.put("accuracy",accuracy); 
				
			Uri rowURI=TwooContentProvider.LOCATIONSUGGESTION_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every row whose id equals the argument, writing id back unchanged and replacing the
	 * other fields.
	 */
	public static int updateLocationsuggestionWhereId(Context c, int id, String name, String country, double lattitude, double longitude, double accuracy)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("id",id); 
				updatedValues.put("name",name); 
				updatedValues.put("country",country); 
				updatedValues.put("lattitude",lattitude); 
				updatedValues.put("longitude",longitude); 
				updatedValues.put("accuracy",accuracy); 
				
			Uri rowURI=TwooContentProvider.LOCATIONSUGGESTION_URI;
		
			String whereArgs[] = {String.valueOf(id)};
			String where="id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches message action button rows by _id with every column.
	 */
	public static Cursor getMessageactionbuttonWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEACTIONBUTTON_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Returns all action button rows for a thread. messageid is text in this table, unlike the
	 * long messageid of conversation rows, so a conversation id must be converted before it is
	 * used here.
	 */
	public static Cursor getMessageactionbuttonWithThreadid(Context c, String threadid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEACTIONBUTTON_URI, null, "threadid=?", new String[] {String.valueOf(threadid)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches messageid as a string. A value taken from a conversation row has to go through
	 * String.valueOf on the long first, for example 77L to "77".
	 */
	public static Cursor getMessageactionbuttonWithMessageid(Context c, String messageid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEACTIONBUTTON_URI, null, "messageid=?", new String[] {String.valueOf(messageid)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the int buttonid, bound as its decimal text.
	 */
	public static Cursor getMessageactionbuttonWithButtonid(Context c, int buttonid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEACTIONBUTTON_URI, null, "buttonid=?", new String[] {String.valueOf(buttonid)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the method column as text, returning every button that carries the given method
	 * string.
	 */
	public static Cursor getMessageactionbuttonWithMethod(Context c, String method)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEACTIONBUTTON_URI, null, "method=?", new String[] {String.valueOf(method)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the param column as text. Several buttons can share a param, so the cursor may hold
	 * more than one row.
	 */
	public static Cursor getMessageactionbuttonWithParam(Context c, String param)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEACTIONBUTTON_URI, null, "param=?", new String[] {String.valueOf(param)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts one action button. threadid and messageid are strings, buttonid is an int, and
	 * method, param and value are stored as given.
	 */
	public static Uri addMessageactionbutton(Context c, String threadid, String messageid, int buttonid, String method, String param, String value)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("threadid",threadid); 
				initialValues.put("messageid",messageid); 
				initialValues.put("buttonid",buttonid); 
				initialValues.put("method",method); 
				initialValues.put("param",param); 
				initialValues.put("value",value); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.MESSAGEACTIONBUTTON_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes action button rows by _id and returns the count.
	 */
	public static int removeMessageactionbuttonWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEACTIONBUTTON_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every action button for a thread, returning how many were removed.
	 */
	public static int removeMessageactionbuttonWithThreadid(Context c, String threadid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEACTIONBUTTON_URI, "threadid=?", new String[] {String.valueOf(threadid)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every action button tied to a message id string.
	 */
	public static int removeMessageactionbuttonWithMessageid(Context c, String messageid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEACTIONBUTTON_URI, "messageid=?", new String[] {String.valueOf(messageid)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every row with this buttonid, across all threads and messages, since the selection
	 * does not also check threadid.
	 */
	public static int removeMessageactionbuttonWithButtonid(Context c, int buttonid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEACTIONBUTTON_URI, "buttonid=?", new String[] {String.valueOf(buttonid)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every row whose method equals the argument, across every thread and message.
	 */
	public static int removeMessageactionbuttonWithMethod(Context c, String method) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEACTIONBUTTON_URI, "method=?", new String[] {String.valueOf(method)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every row whose param equals the argument.
	 */
	public static int removeMessageactionbuttonWithParam(Context c, String param) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEACTIONBUTTON_URI, "param=?", new String[] {String.valueOf(param)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the action button table through a delete with no selection.
	 */
	public static int removeAllMessageactionbutton(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEACTIONBUTTON_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the seven action button columns, index 0 for _id through 6 for value.
	 */
	public static Cursor getAllMessageactionbutton(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"threadid",
				"messageid",
				"buttonid",
				"method",
				"param",
				"value",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.MESSAGEACTIONBUTTON_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all six fields of the action button named by the URI path.
		 */
		public static int updateMessageactionbutton(Context c, int _id, String threadid, String messageid, int buttonid, String method, String param, String value)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("method",method); 
				updatedValues.put("param",param); 
				updatedValues.put("value",value); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id becomes the last path segment, so _id 11 gives the table URI ending in
			// "/11".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.MESSAGEACTIONBUTTON_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateMessageactionbutton, with the row chosen through "_id=?".
	 */
	public static int updateMessageactionbuttonWhere_id(Context c, int _id, String threadid, String messageid, int buttonid, String method, String param, String value)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("method",method); 
				updatedValues.put("param",param); 
				updatedValues.put("value",value); 
				
			Uri rowURI=TwooContentProvider.MESSAGEACTIONBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Writes identical values onto every button of the thread, so several buttons of one thread
	 * all end up with the same buttonid, method, param and value.
	 */
	public static int updateMessageactionbuttonWhereThreadid(Context c, String threadid, String messageid, int buttonid, String method, String param, String value)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("method",method); 
				updatedValues.put("param",param); 
				updatedValues.put("value",value); 
				
			Uri rowURI=TwooContentProvider.MESSAGEACTIONBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(threadid)};
			String where="threadid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * messageid is the first parameter and threadid the second, and both are Strings, so swapping
	 * them in a call still compiles and then matches the wrong column. Every button of that
	 * message is overwritten.
	 */
	public static int updateMessageactionbuttonWhereMessageid(Context c, String messageid, String threadid, int buttonid, String method, String param, String value)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("method",method); 
				updatedValues.put("param",param); 
				updatedValues.put("value",value); 
				
			Uri rowURI=TwooContentProvider.MESSAGEACTIONBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(messageid)};
			String where="messageid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * buttonid is taken first and used as the match, then written back unchanged. The match is not
	 * limited to one thread, so equal buttonids in different threads are all overwritten.
	 */
	public static int updateMessageactionbuttonWhereButtonid(Context c, int buttonid, String threadid, String messageid, String method, String param, String value)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("method",method); 
				updatedValues.put("param",param); 
				updatedValues.put("value",value); 
				
			Uri rowURI=TwooContentProvider.MESSAGEACTIONBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(buttonid)};
			String where="buttonid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Matches on method and writes method back unchanged. All buttons with this method string take
	 * the supplied thread, message and other values.
	 */
	public static int updateMessageactionbuttonWhereMethod(Context c, String method, String threadid, String messageid, int buttonid, String param, String value)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("method",method); 
				updatedValues.put("param",param); 
				updatedValues.put("value",value); 
				
			Uri rowURI=TwooContentProvider.MESSAGEACTIONBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(method)};
			String where="method=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Matches on param and writes it back unchanged. Every button sharing the param gets the new
	 * values.
	 */
	public static int updateMessageactionbuttonWhereParam(Context c, String param, String threadid, String messageid, int buttonid, String method, String value)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("method",method); 
				updatedValues.put("param",param); 
				updatedValues.put("value",value); 
				
			Uri rowURI=TwooContentProvider.MESSAGEACTIONBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(param)};
			String where="param=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches message option rows by _id with every column.
	 */
	public static Cursor getMessageoptionWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEOPTION_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Returns every message option row for a thread, matched on the text threadid.
	 */
	public static Cursor getMessageoptionWithThreadid(Context c, String threadid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEOPTION_URI, null, "threadid=?", new String[] {String.valueOf(threadid)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches messageid as text, as in the button tables.
	 */
	public static Cursor getMessageoptionWithMessageid(Context c, String messageid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEOPTION_URI, null, "messageid=?", new String[] {String.valueOf(messageid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts one message option from seven strings. Null ones are stored as NULL.
	 */
	public static Uri addMessageoption(Context c, String threadid, String messageid, String message, String title, String bottlesender, String bottlemessage, String bottlereply)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("threadid",threadid); 
				initialValues.put("messageid",messageid); 
				initialValues.put("message",message); 
				initialValues.put("title",title); 
				initialValues.put("bottlesender",bottlesender); 
				initialValues.put("bottlemessage",bottlemessage); 
				initialValues.put("bottlereply",bottlereply); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.MESSAGEOPTION_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes message option rows by _id and returns the count.
	 */
	public static int removeMessageoptionWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEOPTION_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every message option of a thread and returns how many were removed.
	 */
	public static int removeMessageoptionWithThreadid(Context c, String threadid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEOPTION_URI, "threadid=?", new String[] {String.valueOf(threadid)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every message option tied to this messageid string.
	 */
	public static int removeMessageoptionWithMessageid(Context c, String messageid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEOPTION_URI, "messageid=?", new String[] {String.valueOf(messageid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the message option table.
	 */
	public static int removeAllMessageoption(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEOPTION_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists eight message option columns, index 0 for _id through 7 for bottlereply.
	 */
	public static Cursor getAllMessageoption(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"threadid",
				"messageid",
				"message",
				"title",
				"bottlesender",
				"bottlemessage",
				"bottlereply",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.MESSAGEOPTION_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all seven fields of the option row named by the URI path.
		 */
		public static int updateMessageoption(Context c, int _id, String threadid, String messageid, String message, String title, String bottlesender, String bottlemessage, String bottlereply)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("message",message); 
				updatedValues.put("title",title); 
				updatedValues.put("bottlesender",bottlesender); 
				updatedValues.put("bottlemessage",bottlemessage); 
				updatedValues.put("bottlereply",bottlereply); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The _id is appended as a path segment, so _id 5 gives the table URI ending in "/5".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.MESSAGEOPTION_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateMessageoption, with the row picked by an "_id=?" selection.
	 */
	public static int updateMessageoptionWhere_id(Context c, int _id, String threadid, String messageid, String message, String title, String bottlesender, String bottlemessage, String bottlereply)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("message",message); 
				updatedValues.put("title",title); 
				updatedValues.put("bottlesender",bottlesender); 
				updatedValues.put("bottlemessage",bottlemessage); 
				updatedValues.put("bottlereply",bottlereply); 
				
			Uri rowURI=TwooContentProvider.MESSAGEOPTION_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Writes one set of values onto every option row of the thread, threadid written back
	 * unchanged.
	 */
	public static int updateMessageoptionWhereThreadid(Context c, String threadid, String messageid, String message, String title, String bottlesender, String bottlemessage, String bottlereply)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("message",message); 
				updatedValues.put("title",title); 
				updatedValues.put("bottlesender",bottlesender); 
				updatedValues.put("bottlemessage",bottlemessage); 
				updatedValues.put("bottlereply",bottlereply); 
				
			Uri rowURI=TwooContentProvider.MESSAGEOPTION_URI;
		
			String whereArgs[] = {String.valueOf(threadid)};
			String where="threadid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * messageid comes first and threadid second, both Strings, so the compiler cannot catch a
	 * swap. The match is on messageid.
	 */
	public static int updateMessageoptionWhereMessageid(Context c, String messageid, String threadid, String message, String title, String bottlesender, String bottlemessage, String bottlereply)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("message",message); 
				updatedValues.put("title",title); 
				updatedValues.put("bottlesender",bottlesender); 
				updatedValues.put("bottlemessage",bottlemessage); 
				updatedValues.put("bottlereply",bottlereply); 
				
			Uri rowURI=TwooContentProvider.MESSAGEOPTION_URI;
		
			String whereArgs[] = {String.valueOf(messageid)};
			String where="messageid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches message view button rows by _id with every column.
	 */
	public static Cursor getMessageviewbuttonWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEVIEWBUTTON_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Returns every view button for a thread.
	 */
	public static Cursor getMessageviewbuttonWithThreadid(Context c, String threadid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEVIEWBUTTON_URI, null, "threadid=?", new String[] {String.valueOf(threadid)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the text messageid, so a long id from a conversation row must be converted first.
	 */
	public static Cursor getMessageviewbuttonWithMessageid(Context c, String messageid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEVIEWBUTTON_URI, null, "messageid=?", new String[] {String.valueOf(messageid)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the int buttonid as decimal text, across every thread.
	 */
	public static Cursor getMessageviewbuttonWithButtonid(Context c, int buttonid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.MESSAGEVIEWBUTTON_URI, null, "buttonid=?", new String[] {String.valueOf(buttonid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a view button with its thread and message ids, int buttonid, title and view strings.
	 */
	public static Uri addMessageviewbutton(Context c, String threadid, String messageid, int buttonid, String title, String view)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("threadid",threadid); 
				initialValues.put("messageid",messageid); 
				initialValues.put("buttonid",buttonid); 
				initialValues.put("title",title); 
				initialValues.put("view",view); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.MESSAGEVIEWBUTTON_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes view button rows by _id and returns the count.
	 */
	public static int removeMessageviewbuttonWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEVIEWBUTTON_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes all view buttons of a thread and returns the count. Action buttons of that thread
	 * are kept until removeMessageactionbuttonWithThreadid runs.
	 */
	public static int removeMessageviewbuttonWithThreadid(Context c, String threadid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEVIEWBUTTON_URI, "threadid=?", new String[] {String.valueOf(threadid)});
			
			return rowsaffected;
		}	
	/**
	 * Removes all view buttons tied to a message id string.
	 */
	public static int removeMessageviewbuttonWithMessageid(Context c, String messageid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEVIEWBUTTON_URI, "messageid=?", new String[] {String.valueOf(messageid)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every view button with this buttonid, whatever its thread or message.
	 */
	public static int removeMessageviewbuttonWithButtonid(Context c, int buttonid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEVIEWBUTTON_URI, "buttonid=?", new String[] {String.valueOf(buttonid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the view button table.
	 */
	public static int removeAllMessageviewbutton(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.MESSAGEVIEWBUTTON_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists six view button columns, index 0 for _id through 5 for view.
	 */
	public static Cursor getAllMessageviewbutton(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"threadid",
				"messageid",
				"buttonid",
				"title",
				"view",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.MESSAGEVIEWBUTTON_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all five fields of the view button named by the URI path.
		 */
		public static int updateMessageviewbutton(Context c, int _id, String threadid, String messageid, int buttonid, String title, String view)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("title",title); 
				updatedValues.put("view",view); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id is widened and appended, so _id 8 gives the table URI ending in "/8".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.MESSAGEVIEWBUTTON_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateMessageviewbutton, with the row chosen by an "_id=?" selection.
	 */
	public static int updateMessageviewbuttonWhere_id(Context c, int _id, String threadid, String messageid, int buttonid, String title, String view)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("title",title); 
				updatedValues.put("view",view); 
				
			Uri rowURI=TwooContentProvider.MESSAGEVIEWBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Overwrites every view button of the thread with one set of values.
	 */
	public static int updateMessageviewbuttonWhereThreadid(Context c, String threadid, String messageid, int buttonid, String title, String view)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("title",title); 
				updatedValues.put("view",view); 
				
			Uri rowURI=TwooContentProvider.MESSAGEVIEWBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(threadid)};
			String where="threadid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * messageid leads and threadid follows, both Strings. Matching is on messageid, and every
	 * button of that message is rewritten.
	 */
	public static int updateMessageviewbuttonWhereMessageid(Context c, String messageid, String threadid, int buttonid, String title, String view)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("title",title); 
				updatedValues.put("view",view); 
				
			Uri rowURI=TwooContentProvider.MESSAGEVIEWBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(messageid)};
			String where="messageid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * buttonid leads and is the match, written back unchanged. The match spans threads, so equal
	 * buttonids anywhere are all overwritten.
	 */
	public static int updateMessageviewbuttonWhereButtonid(Context c, int buttonid, String threadid, String messageid, String title, String view)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("threadid",threadid); 
				updatedValues.put("messageid",messageid); 
				updatedValues.put("buttonid",buttonid); 
				updatedValues.put("title",title); 
				updatedValues.put("view",view); 
				
			Uri rowURI=TwooContentProvider.MESSAGEVIEWBUTTON_URI;
		
			String whereArgs[] = {String.valueOf(buttonid)};
			String where="buttonid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches blocked profile rows by _id with every column.
	 */
	public static Cursor getProfilesblockedWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESBLOCKED_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Finds blocked profiles by the userid text. A non-empty cursor means the user is stored here,
	 * and the caller closes it after checking.
	 */
	public static Cursor getProfilesblockedWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESBLOCKED_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a blocked profile from four strings. Inserting the same userid twice gives two rows,
	 * which removeProfilesblockedWithUserid would then remove together.
	 */
	public static Uri addProfilesblocked(Context c, String userid, String name, String gender, String avatar)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("avatar",avatar); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESBLOCKED_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes blocked profile rows by _id.
	 */
	public static int removeProfilesblockedWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESBLOCKED_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every blocked entry for this userid and returns how many were removed, 0 when the
	 * user was not stored.
	 */
	public static int removeProfilesblockedWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESBLOCKED_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the blocked profiles table.
	 */
	public static int removeAllProfilesblocked(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESBLOCKED_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists five blocked profile columns: _id, userid, name, gender, avatar.
	 */
	public static Cursor getAllProfilesblocked(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"gender",
				"avatar",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESBLOCKED_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all four fields of the blocked profile named by the URI path.
		 */
		public static int updateProfilesblocked(Context c, int _id, String userid, String name, String gender, String avatar)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The row id is appended as a path segment; _id 4 gives the table URI ending in "/4".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESBLOCKED_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilesblocked, reached through an "_id=?" selection.
	 */
	public static int updateProfilesblockedWhere_id(Context c, int _id, String userid, String name, String gender, String avatar)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				
			Uri rowURI=TwooContentProvider.PROFILESBLOCKED_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every blocked entry with this userid, writing userid back unchanged.
	 */
	public static int updateProfilesblockedWhereUserid(Context c, String userid, String name, String gender, String avatar)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				
			Uri rowURI=TwooContentProvider.PROFILESBLOCKED_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches favourite profile rows by _id with every column.
	 */
	public static Cursor getProfilesfavouritesWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESFAVOURITES_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches favourites by the userid text.
	 */
	public static Cursor getProfilesfavouritesWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESFAVOURITES_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a favourite from fifteen values. The three photo counts go in as ints and the three
	 * flags as Booleans. avatar and avatar_blur are separate columns, so both images must be
	 * supplied to keep each one.
	 */
	public static Uri addProfilesfavourites(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("birthday",birthday); 
				initialValues.put("jobname",jobname); 
				initialValues.put("relationstatus",relationstatus); 
				initialValues.put("location",location); 
				initialValues.put("avatar",avatar); 
				initialValues.put("avatar_blur",avatar_blur); 
				initialValues.put("profilephotocount",profilephotocount); 
				initialValues.put("publicphotocount",publicphotocount); 
				initialValues.put("privatephotocount",privatephotocount); 
				initialValues.put("islocationaccurate",islocationaccurate); 
				initialValues.put("isonline",isonline); 
				initialValues.put("isverified",isverified); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESFAVOURITES_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes favourite rows by _id and returns the count.
	 */
	public static int removeProfilesfavouritesWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESFAVOURITES_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every favourite row with this userid.
	 */
	public static int removeProfilesfavouritesWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESFAVOURITES_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the favourites table.
	 */
	public static int removeAllProfilesfavourites(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESFAVOURITES_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists sixteen favourite columns. The photo counts sit at indices 10 to 12, and isverified is
	 * last at 15.
	 */
	public static Cursor getAllProfilesfavourites(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"gender",
				"birthday",
				"jobname",
				"relationstatus",
				"location",
				"avatar",
				"avatar_blur",
				"profilephotocount",
				"publicphotocount",
				"privatephotocount",
				"islocationaccurate",
				"isonline",
				"isverified",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESFAVOURITES_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all fifteen favourite fields on the row named by the URI path. Stale photo
		 * counts are replaced only with the numbers passed in.
		 */
		public static int updateProfilesfavourites(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id becomes a long path segment, so _id 20 gives the table URI ending in
			// "/20".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESFAVOURITES_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilesfavourites, with the row picked by binding _id into the
	 * selection.
	 */
	public static int updateProfilesfavouritesWhere_id(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			Uri rowURI=TwooContentProvider.PROFILESFAVOURITES_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every favourite row with this userid. userid is written back unchanged and the other
	 * fourteen fields are replaced.
	 */
	public static int updateProfilesfavouritesWhereUserid(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			Uri rowURI=TwooContentProvider.PROFILESFAVOURITES_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches rows of the PROFILESILIKE table by _id with every column.
	 */
	public static Cursor getProfilesilikeWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESILIKE_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches PROFILESILIKE rows by userid text.
	 */
	public static Cursor getProfilesilikeWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESILIKE_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a PROFILESILIKE row with the same fifteen fields as a favourite. birthday and
	 * location stay text, so no parsing happens on insert.
	 */
	public static Uri addProfilesilike(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("birthday",birthday); 
				initialValues.put("jobname",jobname); 
				initialValues.put("relationstatus",relationstatus); 
				initialValues.put("location",location); 
				initialValues.put("avatar",avatar); 
				initialValues.put("avatar_blur",avatar_blur); 
				initialValues.put("profilephotocount",profilephotocount); 
				initialValues.put("publicphotocount",publicphotocount); 
				initialValues.put("privatephotocount",privatephotocount); 
				initialValues.put("islocationaccurate",islocationaccurate); 
				initialValues.put("isonline",isonline); 
				initialValues.put("isverified",isverified); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESILIKE_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes PROFILESILIKE rows by _id.
	 */
	public static int removeProfilesilikeWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESILIKE_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every PROFILESILIKE row with this userid and returns the count.
	 */
	public static int removeProfilesilikeWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESILIKE_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the PROFILESILIKE table.
	 */
	public static int removeAllProfilesilike(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESILIKE_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the same sixteen columns, in the same order, as the favourites listing, so one cursor
	 * reader can handle both.
	 */
	public static Cursor getAllProfilesilike(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"gender",
				"birthday",
				"jobname",
				"relationstatus",
				"location",
				"avatar",
				"avatar_blur",
				"profilephotocount",
				"publicphotocount",
				"privatephotocount",
				"islocationaccurate",
				"isonline",
				"isverified",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESILIKE_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites every field of the PROFILESILIKE row named by the URI path.
		 */
		public static int updateProfilesilike(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The _id is appended to the table URI, so _id 17 ends the URI with "/17".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESILIKE_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilesilike, chosen by an "_id=?" selection.
	 */
	public static int updateProfilesilikeWhere_id(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			Uri rowURI=TwooContentProvider.PROFILESILIKE_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Overwrites every PROFILESILIKE row with this userid, keeping userid itself.
	 */
	public static int updateProfilesilikeWhereUserid(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			Uri rowURI=TwooContentProvider.PROFILESILIKE_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches PROFILESLIKESME rows by _id with every column.
	 */
	public static Cursor getProfileslikesmeWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESLIKESME_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches PROFILESLIKESME rows by userid text.
	 */
	public static Cursor getProfileslikesmeWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESLIKESME_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a PROFILESLIKESME row with the fifteen profile fields. islocationaccurate, isonline
	 * and isverified go in as Booleans.
	 */
	public static Uri addProfileslikesme(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("birthday",birthday); 
				initialValues.put("jobname",jobname); 
				initialValues.put("relationstatus",relationstatus); 
				initialValues.put("location",location); 
				initialValues.put("avatar",avatar); 
				initialValues.put("avatar_blur",avatar_blur); 
				initialValues.put("profilephotocount",profilephotocount); 
				initialValues.put("publicphotocount",publicphotocount); 
				initialValues.put("privatephotocount",privatephotocount); 
				initialValues.put("islocationaccurate",islocationaccurate); 
				initialValues.put("isonline",isonline); 
				initialValues.put("isverified",isverified); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESLIKESME_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes PROFILESLIKESME rows by _id.
	 */
	public static int removeProfileslikesmeWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESLIKESME_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every PROFILESLIKESME row with this userid.
	 */
	public static int removeProfileslikesmeWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESLIKESME_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the PROFILESLIKESME table.
	 */
	public static int removeAllProfileslikesme(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESLIKESME_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the same sixteen profile columns as the other profile listings, _id first.
	 */
	public static Cursor getAllProfileslikesme(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"gender",
				"birthday",
				"jobname",
				"relationstatus",
				"location",
				"avatar",
				"avatar_blur",
				"profilephotocount",
				"publicphotocount",
				"privatephotocount",
				"islocationaccurate",
				"isonline",
				"isverified",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESLIKESME_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all fields of the PROFILESLIKESME row named by the URI path.
		 */
		public static int updateProfileslikesme(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The _id becomes the URI's final segment.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESLIKESME_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same update as updateProfileslikesme, selected by "_id=?".
	 */
	public static int updateProfileslikesmeWhere_id(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			Uri rowURI=TwooContentProvider.PROFILESLIKESME_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Rewrites every PROFILESLIKESME row with this userid, keeping userid unchanged.
	 */
	public static int updateProfileslikesmeWhereUserid(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			Uri rowURI=TwooContentProvider.PROFILESLIKESME_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches match profile rows by _id with every column.
	 */
	public static Cursor getProfilesmatchesWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESMATCHES_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches profile rows in the matches table by userid text.
	 */
	public static Cursor getProfilesmatchesWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESMATCHES_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a match profile with the fifteen shared profile fields.
	 */
	public static Uri addProfilesmatches(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("birthday",birthday); 
				initialValues.put("jobname",jobname); 
				initialValues.put("relationstatus",relationstatus); 
				initialValues.put("location",location); 
				initialValues.put("avatar",avatar); 
				initialValues.put("avatar_blur",avatar_blur); 
				initialValues.put("profilephotocount",profilephotocount); 
				initialValues.put("publicphotocount",publicphotocount); 
				initialValues.put("privatephotocount",privatephotocount); 
				initialValues.put("islocationaccurate",islocationaccurate); 
				initialValues.put("isonline",isonline); 
				initialValues.put("isverified",isverified); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESMATCHES_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes match rows by _id and returns the count.
	 */
	public static int removeProfilesmatchesWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESMATCHES_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every match row with this userid.
	 */
	public static int removeProfilesmatchesWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESMATCHES_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the matches table.
	 */
	public static int removeAllProfilesmatches(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESMATCHES_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the sixteen shared profile columns for matches.
	 */
	public static Cursor getAllProfilesmatches(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"gender",
				"birthday",
				"jobname",
				"relationstatus",
				"location",
				"avatar",
				"avatar_blur",
				"profilephotocount",
				"publicphotocount",
				"privatephotocount",
				"islocationaccurate",
				"isonline",
				"isverified",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESMATCHES_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all fields of the match row named by the URI path.
		 */
		public static int updateProfilesmatches(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id is appended as a long, so _id 1 gives the URI ending in "/1".
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESMATCHES_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilesmatches, chosen by binding _id.
	 */
	public static int updateProfilesmatchesWhere_id(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			Uri rowURI=TwooContentProvider.PROFILESMATCHES_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every match row with this userid, writing userid back unchanged.
	 */
	public static int updateProfilesmatchesWhereUserid(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				
			Uri rowURI=TwooContentProvider.PROFILESMATCHES_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches network profile rows by _id with every column.
	 */
	public static Cursor getProfilesnetworkWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESNETWORK_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches network profiles by userid text.
	 */
	public static Cursor getProfilesnetworkWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESNETWORK_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a network profile. Here avatar comes before gender in the argument list, unlike
	 * friend and blocked inserts where gender comes first. Both are Strings, so a swap compiles
	 * and stores each value in the other column.
	 */
	public static Uri addProfilesnetwork(Context c, String userid, String name, String avatar, String gender, String birthday, boolean isonline)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("avatar",avatar); 
				initialValues.put("gender",gender); 
				initialValues.put("birthday",birthday); 
				initialValues.put("isonline",isonline); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESNETWORK_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes network profile rows by _id.
	 */
	public static int removeProfilesnetworkWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESNETWORK_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every network profile with this userid.
	 */
	public static int removeProfilesnetworkWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESNETWORK_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the network profiles table.
	 */
	public static int removeAllProfilesnetwork(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESNETWORK_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists seven network columns in the order _id, userid, name, avatar, gender, birthday,
	 * isonline, so gender sits at index 4, not 3.
	 */
	public static Cursor getAllProfilesnetwork(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"avatar",
				"gender",
				"birthday",
				"isonline",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESNETWORK_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all six network fields on the row named by the URI path. The argument order
		 * again has avatar before gender.
		 */
		public static int updateProfilesnetwork(Context c, int _id, String userid, String name, String avatar, String gender, String birthday, boolean isonline)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("isonline",isonline); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The row id is appended to the table URI as a path segment.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESNETWORK_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilesnetwork, selected by "_id=?".
	 */
	public static int updateProfilesnetworkWhere_id(Context c, int _id, String userid, String name, String avatar, String gender, String birthday, boolean isonline)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("isonline",isonline); 
				
			Uri rowURI=TwooContentProvider.PROFILESNETWORK_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every network profile with this userid, keeping userid unchanged.
	 */
	public static int updateProfilesnetworkWhereUserid(Context c, String userid, String name, String avatar, String gender, String birthday, boolean isonline)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("isonline",isonline); 
				
			Uri rowURI=TwooContentProvider.PROFILESNETWORK_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches private access profile rows by _id with every column.
	 */
	public static Cursor getProfilesprivateaccessWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESPRIVATEACCESS_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches private access profiles by userid text.
	 */
	public static Cursor getProfilesprivateaccessWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESPRIVATEACCESS_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a private access profile from four strings.
	 */
	public static Uri addProfilesprivateaccess(Context c, String userid, String name, String gender, String avatar)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("avatar",avatar); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESPRIVATEACCESS_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes private access rows by _id.
	 */
	public static int removeProfilesprivateaccessWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESPRIVATEACCESS_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every private access row with this userid and returns how many were removed.
	 */
	public static int removeProfilesprivateaccessWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESPRIVATEACCESS_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the private access table.
	 */
	public static int removeAllProfilesprivateaccess(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESPRIVATEACCESS_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists five private access columns: _id, userid, name, gender, avatar.
	 */
	public static Cursor getAllProfilesprivateaccess(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"gender",
				"avatar",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESPRIVATEACCESS_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all four fields of the private access row named by the URI path.
		 */
		public static int updateProfilesprivateaccess(Context c, int _id, String userid, String name, String gender, String avatar)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The _id becomes the last URI segment.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESPRIVATEACCESS_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilesprivateaccess, reached through an "_id=?" selection.
	 */
	public static int updateProfilesprivateaccessWhere_id(Context c, int _id, String userid, String name, String gender, String avatar)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				
			Uri rowURI=TwooContentProvider.PROFILESPRIVATEACCESS_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every private access row with this userid.
	 */
	public static int updateProfilesprivateaccessWhereUserid(Context c, String userid, String name, String gender, String avatar)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("avatar",avatar); 
				
			Uri rowURI=TwooContentProvider.PROFILESPRIVATEACCESS_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches search result profile rows by _id with every column.
	 */
	public static Cursor getProfilessearchWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESSEARCH_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches search profiles by userid text.
	 */
	public static Cursor getProfilessearchWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESSEARCH_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a search profile from seventeen values: the fifteen shared profile fields plus isnew
	 * and isfis as Booleans.
	 */
	public static Uri addProfilessearch(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isnew, boolean isfis)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("birthday",birthday); 
				initialValues.put("jobname",jobname); 
				initialValues.put("relationstatus",relationstatus); 
				initialValues.put("location",location); 
				initialValues.put("avatar",avatar); 
				initialValues.put("avatar_blur",avatar_blur); 
				initialValues.put("profilephotocount",profilephotocount); 
				initialValues.put("publicphotocount",publicphotocount); 
				initialValues.put("privatephotocount",privatephotocount); 
				initialValues.put("islocationaccurate",islocationaccurate); 
				initialValues.put("isonline",isonline); 
				initialValues.put("isverified",isverified); 
				initialValues.put("isnew",isnew); 
				initialValues.put("isfis",isfis); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESSEARCH_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes search profile rows by _id.
	 */
	public static int removeProfilessearchWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESSEARCH_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every search profile row with this userid.
	 */
	public static int removeProfilessearchWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESSEARCH_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the search profiles table, and returns the count of rows removed.
	 */
	public static int removeAllProfilessearch(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESSEARCH_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists eighteen search columns. isnew and isfis follow isverified at indices 16 and 17.
	 */
	public static Cursor getAllProfilessearch(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"name",
				"gender",
				"birthday",
				"jobname",
				"relationstatus",
				"location",
				"avatar",
				"avatar_blur",
				"profilephotocount",
				"publicphotocount",
				"privatephotocount",
				"islocationaccurate",
				"isonline",
				"isverified",
				"isnew",
				"isfis",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESSEARCH_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all seventeen fields of the search row named by the URI path, isnew and isfis
		 * included.
		 */
		public static int updateProfilessearch(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isnew, boolean isfis)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("isnew",isnew); 
				updatedValues.put("isfis",isfis); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id is appended to the URI as a long.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESSEARCH_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilessearch, chosen by binding _id.
	 */
	public static int updateProfilessearchWhere_id(Context c, int _id, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isnew, boolean isfis)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("isnew",isnew); 
				updatedValues.put("isfis",isfis); 
				
			Uri rowURI=TwooContentProvider.PROFILESSEARCH_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every search row with this userid, keeping userid unchanged.
	 */
	public static int updateProfilessearchWhereUserid(Context c, String userid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isnew, boolean isfis)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("isnew",isnew); 
				updatedValues.put("isfis",isfis); 
				
			Uri rowURI=TwooContentProvider.PROFILESSEARCH_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches spotlight rows by _id with every column.
	 */
	public static Cursor getProfilesspotlightWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESSPOTLIGHT_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches spotlight rows by userid text.
	 */
	public static Cursor getProfilesspotlightWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESSPOTLIGHT_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a spotlight profile. The table has no name column, so only userid, avatar, gender,
	 * birthday, the three photo counts and isonline are stored.
	 */
	public static Uri addProfilesspotlight(Context c, String userid, String avatar, String gender, String birthday, int profilephotocount, int publicphotocount, int privatephotocount, boolean isonline)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("avatar",avatar); 
				initialValues.put("gender",gender); 
				initialValues.put("birthday",birthday); 
				initialValues.put("profilephotocount",profilephotocount); 
				initialValues.put("publicphotocount",publicphotocount); 
				initialValues.put("privatephotocount",privatephotocount); 
				initialValues.put("isonline",isonline); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESSPOTLIGHT_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes spotlight rows by _id.
	 */
	public static int removeProfilesspotlightWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESSPOTLIGHT_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every spotlight row with this userid.
	 */
	public static int removeProfilesspotlightWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESSPOTLIGHT_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the spotlight table.
	 */
	public static int removeAllProfilesspotlight(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESSPOTLIGHT_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists nine spotlight columns, from _id at index 0 to isonline at 8.
	 */
	public static Cursor getAllProfilesspotlight(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"avatar",
				"gender",
				"birthday",
				"profilephotocount",
				"publicphotocount",
				"privatephotocount",
				"isonline",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESSPOTLIGHT_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all eight spotlight fields on the row named by the URI path.
		 */
		public static int updateProfilesspotlight(Context c, int _id, String userid, String avatar, String gender, String birthday, int profilephotocount, int publicphotocount, int privatephotocount, boolean isonline)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("isonline",isonline); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The row id is appended to the URI as its last segment.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESSPOTLIGHT_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilesspotlight, selected by "_id=?".
	 */
	public static int updateProfilesspotlightWhere_id(Context c, int _id, String userid, String avatar, String gender, String birthday, int profilephotocount, int publicphotocount, int privatephotocount, boolean isonline)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("isonline",isonline); 
				
			Uri rowURI=TwooContentProvider.PROFILESSPOTLIGHT_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every spotlight row with this userid.
	 */
	public static int updateProfilesspotlightWhereUserid(Context c, String userid, String avatar, String gender, String birthday, int profilephotocount, int publicphotocount, int privatephotocount, boolean isonline)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("isonline",isonline); 
				
			Uri rowURI=TwooContentProvider.PROFILESSPOTLIGHT_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches visitor rows by _id with every column.
	 */
	public static Cursor getProfilesvisitorWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESVISITOR_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches visitor rows by userid text. Several visits by one user can share a userid, so the
	 * cursor may hold more than one row.
	 */
	public static Cursor getProfilesvisitorWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PROFILESVISITOR_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a visitor row. visitid is a long and is stored alongside userid, and isanon and
	 * hasasked are extra Booleans beyond the shared profile fields.
	 */
	public static Uri addProfilesvisitor(Context c, String userid, long visitid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isanon, boolean hasasked)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("visitid",visitid); 
				initialValues.put("name",name); 
				initialValues.put("gender",gender); 
				initialValues.put("birthday",birthday); 
				initialValues.put("jobname",jobname); 
				initialValues.put("relationstatus",relationstatus); 
				initialValues.put("location",location); 
				initialValues.put("avatar",avatar); 
				initialValues.put("avatar_blur",avatar_blur); 
				initialValues.put("profilephotocount",profilephotocount); 
				initialValues.put("publicphotocount",publicphotocount); 
				initialValues.put("privatephotocount",privatephotocount); 
				initialValues.put("islocationaccurate",islocationaccurate); 
				initialValues.put("isonline",isonline); 
				initialValues.put("isverified",isverified); 
				initialValues.put("isanon",isanon); 
				initialValues.put("hasasked",hasasked); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PROFILESVISITOR_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes visitor rows by _id.
	 */
	public static int removeProfilesvisitorWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESVISITOR_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every visitor row with this userid, whatever their visitid.
	 */
	public static int removeProfilesvisitorWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESVISITOR_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the visitors table.
	 */
	public static int removeAllProfilesvisitor(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PROFILESVISITOR_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists nineteen visitor columns. visitid sits at index 2, which shifts every later shared
	 * profile column one place to the right compared with the other profile listings.
	 */
	public static Cursor getAllProfilesvisitor(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"visitid",
				"name",
				"gender",
				"birthday",
				"jobname",
				"relationstatus",
				"location",
				"avatar",
				"avatar_blur",
				"profilephotocount",
				"publicphotocount",
				"privatephotocount",
				"islocationaccurate",
				"isonline",
				"isverified",
				"isanon",
				"hasasked",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PROFILESVISITOR_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all eighteen visitor fields on the row named by the URI path, visitid
		 * included.
		 */
		public static int updateProfilesvisitor(Context c, int _id, String userid, long visitid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isanon, boolean hasasked)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("visitid",visitid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("isanon",isanon); 
				updatedValues.put("hasasked",hasasked); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id is widened and appended to the visitor URI.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PROFILESVISITOR_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateProfilesvisitor, chosen by binding _id into the selection.
	 */
	public static int updateProfilesvisitorWhere_id(Context c, int _id, String userid, long visitid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isanon, boolean hasasked)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("visitid",visitid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("isanon",isanon); 
				updatedValues.put("hasasked",hasasked); 
				
			Uri rowURI=TwooContentProvider.PROFILESVISITOR_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every visitor row with this userid, so several visits by one user all take the same
	 * visitid and flags.
	 */
	public static int updateProfilesvisitorWhereUserid(Context c, String userid, long visitid, String name, String gender, String birthday, String jobname, String relationstatus, String location, String avatar, String avatar_blur, int profilephotocount, int publicphotocount, int privatephotocount, boolean islocationaccurate, boolean isonline, boolean isverified, boolean isanon, boolean hasasked)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("visitid",visitid); 
				updatedValues.put("name",name); 
				updatedValues.put("gender",gender); 
				updatedValues.put("birthday",birthday); 
				updatedValues.put("jobname",jobname); 
				updatedValues.put("relationstatus",relationstatus); 
				updatedValues.put("location",location); 
				updatedValues.put("avatar",avatar); 
				updatedValues.put("avatar_blur",avatar_blur); 
				updatedValues.put("profilephotocount",profilephotocount); 
				updatedValues.put("publicphotocount",publicphotocount); 
				updatedValues.put("privatephotocount",privatephotocount); 
				updatedValues.put("islocationaccurate",islocationaccurate); 
				updatedValues.put("isonline",isonline); 
				updatedValues.put("isverified",isverified); 
				updatedValues.put("isanon",isanon); 
				updatedValues.put("hasasked",hasasked); 
				
			Uri rowURI=TwooContentProvider.PROFILESVISITOR_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches purchase rows by _id with every column.
	 */
	public static Cursor getPurchaseWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PURCHASE_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches the orderid text exactly, with null sent as "null".
	 */
	public static Cursor getPurchaseWithOrderid(Context c, String orderid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PURCHASE_URI, null, "orderid=?", new String[] {String.valueOf(orderid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a purchase from six strings: orderid, itemid, data, signature, token and state are
	 * all stored as given.
	 */
	public static Uri addPurchase(Context c, String orderid, String itemid, String data, String signature, String token, String state)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("orderid",orderid); 
				initialValues.put("itemid",itemid); 
				initialValues.put("data",data); 
				initialValues.put("signature",signature); 
				initialValues.put("token",token); 
				initialValues.put("state",state); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PURCHASE_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes purchase rows by _id and returns the count.
	 */
	public static int removePurchaseWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PURCHASE_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every purchase row with this orderid and returns how many were removed.
	 */
	public static int removePurchaseWithOrderid(Context c, String orderid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PURCHASE_URI, "orderid=?", new String[] {String.valueOf(orderid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the purchase table and returns the count of rows removed.
	 */
	public static int removeAllPurchase(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PURCHASE_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists seven purchase columns, from _id at index 0 to state at 6.
	 */
	public static Cursor getAllPurchase(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"orderid",
				"itemid",
				"data",
				"signature",
				"token",
				"state",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PURCHASE_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all six purchase fields on the row named by the URI path. Changing state
		 * alone still needs the other five values passed back.
		 */
		public static int updatePurchase(Context c, int _id, String orderid, String itemid, String data, String signature, String token, String state)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("orderid",orderid); 
				updatedValues.put("itemid",itemid); 
				updatedValues.put("data",data); 
				updatedValues.put("signature",signature); 
				updatedValues.put("token",token); 
				updatedValues.put("state",state); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The _id becomes the final segment of the purchase URI.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PURCHASE_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updatePurchase, selected by "_id=?".
	 */
	public static int updatePurchaseWhere_id(Context c, int _id, String orderid, String itemid, String data, String signature, String token, String state)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("orderid",orderid); 
				updatedValues.put("itemid",itemid); 
				updatedValues.put("data",data); 
				updatedValues.put("signature",signature); 
				updatedValues.put("token",token); 
				updatedValues.put("state",state); 
				
			Uri rowURI=TwooContentProvider.PURCHASE_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Updates every purchase row with this orderid, writing orderid back unchanged and replacing
	 * the other five fields.
	 */
	public static int updatePurchaseWhereOrderid(Context c, String orderid, String itemid, String data, String signature, String token, String state)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("orderid",orderid); 
				updatedValues.put("itemid",itemid); 
				updatedValues.put("data",data); 
				updatedValues.put("signature",signature); 
				updatedValues.put("token",token); 
				updatedValues.put("state",state); 
				
			Uri rowURI=TwooContentProvider.PURCHASE_URI;
		
			String whereArgs[] = {String.valueOf(orderid)};
			String where="orderid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches push notification rows by _id with every column. Within these helpers, this table's
	 * lookups, deletes and updates all go through _id.
	 */
	public static Cursor getPushnotificationsWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.PUSHNOTIFICATIONS_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a push notification. userid is a long here, unlike the text userid of the profile
	 * tables, and username, icon, type and url are strings.
	 */
	public static Uri addPushnotifications(Context c, long userid, String username, String icon, String type, String url)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("username",username); 
				initialValues.put("icon",icon); 
				initialValues.put("type",type); 
				initialValues.put("url",url); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.PUSHNOTIFICATIONS_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes push notification rows by _id and returns the count.
	 */
	public static int removePushnotificationsWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PUSHNOTIFICATIONS_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	
	/**
	 * Clears the push notification table.
	 */
	public static int removeAllPushnotifications(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.PUSHNOTIFICATIONS_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists six push notification columns, from _id at index 0 to url at 5.
	 */
	public static Cursor getAllPushnotifications(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"username",
				"icon",
				"type",
				"url",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.PUSHNOTIFICATIONS_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites all five push notification fields on the row named by the URI path.
		 */
		public static int updatePushnotifications(Context c, int _id, long userid, String username, String icon, String type, String url)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("username",username); 
				updatedValues.put("icon",icon); 
				updatedValues.put("type",type); 
				updatedValues.put("url",url); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The int _id is appended to the URI as a long.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.PUSHNOTIFICATIONS_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updatePushnotifications, picked by binding _id into "_id=?".
	 */
	public static int updatePushnotificationsWhere_id(Context c, int _id, long userid, String username, String icon, String type, String url)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("username",username); 
				updatedValues.put("icon",icon); 
				updatedValues.put("type",type); 
				updatedValues.put("url",url); 
				
			Uri rowURI=TwooContentProvider.PUSHNOTIFICATIONS_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Fetches user cache rows by _id with every column.
	 */
	public static Cursor getUsercacheWith_id(Context c, int _id)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.USERCACHE_URI, null, "_id=?", new String[] {String.valueOf(_id)}, null);
			
			return cur;
		} 
		
	/**
	 * Matches cache rows by userid text. If more than one entry was stored for a user, the cursor
	 * holds them all, and timestamp can tell them apart.
	 */
	public static Cursor getUsercacheWithUserid(Context c, String userid)
		{
			ContentResolver cr=c.getContentResolver();
			
			Cursor cur=cr.query(TwooContentProvider.USERCACHE_URI, null, "userid=?", new String[] {String.valueOf(userid)}, null);
			
			return cur;
		} 
		
	/**
	 * Inserts a cache entry with userid, the entry text and a long timestamp. Nothing here
	 * replaces an older entry for the same user.
	 */
	public static Uri addUsercache(Context c, String userid, String entry, long timestamp)
		{
			ContentValues initialValues = new ContentValues();
			
				initialValues.put("userid",userid); 
				initialValues.put("entry",entry); 
				initialValues.put("timestamp",timestamp); 
				
			ContentResolver cr=c.getContentResolver();
			
			Uri row=cr.insert(TwooContentProvider.USERCACHE_URI, initialValues);
			
			return row;
		}
	
	/**
	 * Deletes cache rows by _id and returns the count.
	 */
	public static int removeUsercacheWith_id(Context c, int _id) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.USERCACHE_URI, "_id=?", new String[] {String.valueOf(_id)});
			
			return rowsaffected;
		}	
	/**
	 * Removes every cache entry for this userid.
	 */
	public static int removeUsercacheWithUserid(Context c, String userid) 
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.USERCACHE_URI, "userid=?", new String[] {String.valueOf(userid)});
			
			return rowsaffected;
		}	
	/**
	 * Clears the user cache table.
	 */
	public static int removeAllUsercache(Context c)
		{
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected=cr.delete(TwooContentProvider.USERCACHE_URI, null, null);
			
			return rowsaffected;
		}
	
	/**
	 * Lists the four cache columns: _id, userid, entry and timestamp at index 3.
	 */
	public static Cursor getAllUsercache(Context c)
		{
			ContentResolver cr=c.getContentResolver();
		
			String result_columns[]=new String[]
			{
				"_id",
				"userid",
				"entry",
				"timestamp",
			};
		
			//we want to query all the rows
			String where=null;

			//we don't need where arguments
			String whereArgs[]=null;
			
			//we don't need any sort order
			String order=null;
		
			Cursor resultCursor=cr.query(TwooContentProvider.USERCACHE_URI,result_columns,where,whereArgs,order);
		
			return resultCursor;
		}
	
		/**
		 * Overwrites userid, entry and timestamp on the cache row named by the URI path.
		 */
		public static int updateUsercache(Context c, int _id, String userid, String entry, long timestamp)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("entry",entry); 
				updatedValues.put("timestamp",timestamp); 
				
			String where=null;
		
			String whereArgs[] = null;
		
			// The _id is appended to the user cache URI.
			Uri rowURI= ContentUris.withAppendedId(TwooContentProvider.USERCACHE_URI, _id );
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;
		}
		
	/**
	 * Same values as updateUsercache, chosen by an "_id=?" selection.
	 */
	public static int updateUsercacheWhere_id(Context c, int _id, String userid, String entry, long timestamp)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("entry",entry); 
				updatedValues.put("timestamp",timestamp); 
				
			Uri rowURI=TwooContentProvider.USERCACHE_URI;
		
			String whereArgs[] = {String.valueOf(_id)};
			String where="_id=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	/**
	 * Replaces entry and timestamp on every cache row for this userid. It returns 0 when none
	 * exist, in which case addUsercache is needed to store one.
	 */
	public static int updateUsercacheWhereUserid(Context c, String userid, String entry, long timestamp)
		{
			ContentValues updatedValues= new ContentValues();
							
				updatedValues.put("userid",userid); 
				updatedValues.put("entry",entry); 
				updatedValues.put("timestamp",timestamp); 
				
			Uri rowURI=TwooContentProvider.USERCACHE_URI;
		
			String whereArgs[] = {String.valueOf(userid)};
			String where="userid=?";
			
			ContentResolver cr=c.getContentResolver();
			
			int rowsaffected= cr.update(rowURI, updatedValues, where, whereArgs);
			
			return rowsaffected;	
		}
	
	//Message table
    
	//Query Cursor
		public static Cursor getMessagesWith(Context c, String rowname, Object queryvalue)
		{
			// Queries the messages table with a column chosen at call time, returning every column
			// of the matching rows. The caller owns the returned cursor, which may be null, and
			// closes it.
			ContentResolver cr=c.getContentResolver();
			
			// rowname is joined into the selection text as written, so it must be an exact column
			// name, while only the value is bound. String.valueOf(Object) renders the value:
			// Integer 5 becomes "5", Boolean true becomes "true", and null becomes the text
			// "null".
			Cursor cur=cr.query(TwooContentProvider.MESSAGES_URI, null, rowname+"=?", new String[] {String.valueOf(queryvalue)}, null);
			
			return cur;
		} 
}
