/*
 * Allocates and tracks Android notification ids per integer type, keeping a list of NotiRecord
 * entries for each type in one shared map. buildRecord picks an id for a new notification and
 * returns a record without storing it. Depending on type, the id is the one held by a record with
 * the same uid, the id of the first stored record when the type's list is full, or the lowest free
 * id in the type's window. addRecord stores records under rules chosen by type, while
 * cancelNotification, cancelByUid and removeById drop entries. Window start, size and upper bound
 * come from NotiShowConfig per type, and type 2 also depends on NotiShowConfig.getDefaultChannel.
 */
package app.live.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import app.push.util.GcmLogger;
import app.context.AppState;
import com.app.notification.NotiShowConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotiIdManager {
	
	/**
	 * Maps each type to its records; most lookups create a missing list on demand, and appends go
	 * to the end, so index 0 is the earliest entry still kept.
	 */
	public Map<Integer, ArrayList<NotiRecord>> records;

    /**
     * Equality and hash use notificationId alone, so contains, indexOf and remove on a list match
     * any record with the same id, whatever its uid or key.
     */
    public static class NotiRecord {
    	/**
    	 * Filled only on the single stored type 2 record when the default channel is 1, with the
    	 * newest session item id at the front.
    	 */
    	public List<String> pendingUsers = new ArrayList<String>();
		public String uid;
		public int notificationId;
		public String key;
		public String content;
		public String tag;
		/**
		 * Raised by addCountingRecord each time a type 4 record with the same id is stored again;
		 * addRecord starts it at 1.
		 */
		public int count = 0;
		
		public NotiRecord() {
		}
		
		/**
		 * Builds a probe carrying only an id, which removeById passes to remove so equals finds
		 * the stored record.
		 */
		public NotiRecord(int id) {
			this.notificationId = id;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null)
				return false;
			if (NotiRecord.class != o.getClass())
				return false;

			NotiRecord o1 = (NotiRecord) o;
			return (this.notificationId == o1.notificationId);
		}

		@Override
		public int hashCode() {
			return this.notificationId;
		}
    }
    public static NotiIdManager instance;

    public NotiIdManager() {
    	// The field is still null at this point; the map is whatever
    	// NotiShowConfig.ensureRecordMap returns for it.
    	records = NotiShowConfig.ensureRecordMap(records);
    }

    /**
     * Synchronized so two concurrent first calls cannot create two instances.
     */
    public static synchronized NotiIdManager getInstance() {
        if (instance == null) {
            instance = new NotiIdManager();
        }
        return instance;
    }
    
    /**
     * Both bounds are inclusive: with start index 100 and max value 109, ids 100 and 109 pass and
     * 110 fails.
     */
    public final boolean isIdInRange(int type, int id) {
    	return (id >= NotiShowConfig.getTypeConfig(type).getStartIndex()) 
    			&& (id <= NotiShowConfig.getTypeConfig(type).getMaxValue());
    }
    
    public synchronized void cancelNotification(int type, String uid) {
    	ArrayList<NotiRecord> idList = records.get(type);
    	if (idList == null) {
    		return;
    	}
    	int size = idList.size();
    	NotificationManager nm = (NotificationManager) AppState.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    	// Walks backwards so removing index i does not shift the entries still to be visited.
    	for (int i = size - 1; i >= 0; --i) {
    		NotiRecord tmp = idList.get(i);
    		if (tmp == null) {
    			continue;
    		}
    		// For type 2 in single mode every record of the type is cancelled, whatever its uid.
    		if (type == 2 && isSingleMode(type)) {
    			nm.cancel(tmp.notificationId);
    			idList.remove(i);
    		} else if (type == 1) {
    			// Type 1 cancels every record whose uid matches.
    			if (TextUtils.equals(uid, tmp.uid)) {
    				nm.cancel(tmp.notificationId);
    				idList.remove(i);
    			}
    		} else {
    			// Other types cancel only the match nearest the end of the list, then stop.
    			if (TextUtils.equals(uid, tmp.uid)) {
                	nm.cancel(tmp.notificationId);
                	idList.remove(i);
                	break;
                }
    		}
    	}
    }

	/**
	 * Compares uid with each record's tag, not its uid, and cancels only the last match; an empty
	 * uid or a missing list does nothing.
	 */
	public synchronized void cancelByUid(int type, String uid) {
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		ArrayList<NotiRecord> idList = records.get(type);
		if (idList == null) {
			return;
		}
		int size = idList.size();
		NotificationManager nm = (NotificationManager) AppState.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = size - 1; i >= 0; --i) {
			NotiRecord tmp = idList.get(i);
			if (tmp == null) {
				continue;
			}

			if (uid.equals(tmp.tag)) {
				nm.cancel(tmp.notificationId);
				idList.remove(i);
				break;
			}
		}
	}

    /**
     * Tries getMaxNum ids upward from the start index; with start 100, max 3 and stored ids 100
     * and 101 it returns 102, and -1 once all three are stored.
     */
    public final int findFreeId(int type) {
    	int max = NotiShowConfig.getTypeConfig(type).getMaxNum();
    	int startId = NotiShowConfig.getTypeConfig(type).getStartIndex();
        for (int i = 0; i < max; ++i) {
            if (isIdFree(type, startId + i)) {
                return startId + i;
            }
        }
        return -1;
    }

	/**
	 * The returned record is new and unstored. idList must be the list records holds for this
	 * type, because the index from indexOfUid is read from it; the full case reuses the id at
	 * index 0.
	 */
	public final NotiRecord createRecord(int type, String uid, ArrayList<NotiRecord> idList) {
    	boolean isContained = isFull(type);
    	int notificationId = -1;
		int existIndex = indexOfUid(type, uid);
		GcmLogger.getInstance().log("getNotiId isEnough = " + isContained + " existIndex = " + existIndex);
		if (existIndex != -1) {
			// hit existed one
			notificationId = idList.get(existIndex).notificationId;
		} else if (isContained) {
			// get the first existed one
			notificationId = idList.get(0).notificationId;
		} else {
			// request a new one
			notificationId = findFreeId(type);
		}
		NotiRecord record = new NotiRecord();
		record.notificationId = notificationId;
		record.content = uid;
		record.uid = uid;

		GcmLogger.getInstance().log("getNotiId isEnough = " + isContained + " existIndex = " + existIndex + " notificationId = " + notificationId + " uid = " + uid);

		return record;
	}

	/**
	 * An empty uid or the placeholder set by buildRecord never matches, so records without a uid
	 * do not share an id this way; a match also needs its id inside the type's range.
	 */
	public final int indexOfUid(int type, String uid) {
		if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "gcm_uid_none")) {
			return -1;
		}

		ArrayList<NotiRecord> idList = records.get(type);
		if (idList == null) {
			idList = new ArrayList<NotiRecord>();
			records.put(type, idList);
		}
		int size = idList.size();

		for (int i = 0; i < size; ++i) {
			NotiRecord tmp = idList.get(i);
			if (tmp == null) {
				continue;
			}
			if (TextUtils.equals(uid, tmp.uid) && isIdInRange(type, tmp.notificationId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The uid is not looked up: the id is the first stored one when full, else a free one; key is
	 * copied onto the record.
	 */
	public final NotiRecord createRecordWithExtra(int type, String uid, String key, ArrayList<NotiRecord> gNotiList) {
		boolean isContained = isFull(type);
		int notificationId = isContained ? gNotiList.get(0).notificationId : findFreeId(type);
		NotiRecord record = new NotiRecord();
		record.notificationId = notificationId;
		record.content = uid;
		record.uid = uid;
		record.key = key;
		return record;
	}

	/**
	 * Looks up by key and writes key into uid, so once stored, a later call with the same key
	 * finds this record; on a hit the old count is carried over for addCountingRecord to raise.
	 */
	public final NotiRecord createRecordReusingId(int type, String uid, String key, ArrayList<NotiRecord> gNotiList) {
		boolean isContained = isFull(type);
		// records of this type are looked up by key
		int existIndex = indexOfUid(type, key);
		NotiRecord record = new NotiRecord();
		int notificationId = -1;
		int count = 0;
		if (existIndex != -1) {
			// hit existed one
			NotiRecord old = gNotiList.get(existIndex);
			notificationId = old.notificationId;
			count = old.count;
		} else if (isContained) {
			// get the first existed one
			notificationId = gNotiList.get(0).notificationId;
		} else {
			// request a new one
			notificationId = findFreeId(type);
		}
		record.notificationId = notificationId;
		record.count = count;
		record.content = uid;
		record.key = key;
		record.uid = key;
		return record;
	}
    
	/**
	 * Empty uids become the placeholder that indexOfUid refuses to match, and the list is created
	 * so each helper receives a non-null list.
	 */
	public synchronized NotiRecord buildRecord(int type, String uId, String key) {
		if (TextUtils.isEmpty(uId)) {
			uId = "gcm_uid_none";
		}
		ArrayList<NotiRecord> gNotiList = records.get(type);
		if (gNotiList == null) {
			gNotiList = new ArrayList<NotiRecord>();
			records.put(type, gNotiList);
		}
		if (type == 2) {
			return createRecordByMode(type, uId, gNotiList);
		} else if (type == 1) {
			return createSimpleRecord(type, uId, gNotiList);
		} else if(type == 4) {
			return createRecordReusingId(type, uId, key, gNotiList);
		} else if(type == 5) {
			return createRecordWithExtra(type, uId, key, gNotiList);
		} else {
			return createRecord(type, uId, gNotiList);
		}
	}

	public final NotiRecord createSimpleRecord(int type, String uId, ArrayList<NotiRecord> gNotiList) {
		boolean isContained = isFull(type);
		int notificationId = isContained ? gNotiList.get(0).notificationId : findFreeId(type);
		NotiRecord record = new NotiRecord();
		record.notificationId = notificationId;
		record.content = uId;
		record.uid = uId;
		return record;
	}

	/**
	 * Channel 0 treats type 2 like the default types. Channel 1 keeps a single notification: the
	 * first stored record itself is returned with uid and content overwritten in place, or a new
	 * record with the fixed id 3002 on first use. Any other channel returns an empty record with
	 * id 0.
	 */
	public final NotiRecord createRecordByMode(int type, String uId, ArrayList<NotiRecord> gNotiList) {
		NotiRecord record;
    	int mode = NotiShowConfig.getDefaultChannel();
    	if (mode == 0) {
			record = createRecord(type, uId, gNotiList);
		} else if (mode == 1) {
			if (gNotiList.size() > 0) {
				record = gNotiList.get(0);
				record.content = uId;
				record.uid = uId;
			} else {
				// first time
				record = new NotiRecord();
				record.notificationId = 3002;
				record.content = uId;
				record.uid = uId;
			}   	
    	} else {
    		record = new NotiRecord();
    	}
    	return record;
	}
	
	/**
	 * Reads only the default channel; the type argument is not consulted.
	 */
	public final boolean isSingleMode(int type) {
		int mode = NotiShowConfig.getDefaultChannel();
		return mode == 1;
	}
	
    /**
     * Linear scan comparing id with every stored record of the type.
     */
    public final boolean isIdFree(int type, int id) {
    	ArrayList<NotiRecord> gNotiList = records.get(type);
		if (gNotiList == null) {
			gNotiList = new ArrayList<NotiRecord>();
			records.put(type, gNotiList);
		}
    	int size = gNotiList.size();
    	boolean result = true;
        for (int i = 0; i < size; ++i) {
            if (id == gNotiList.get(i).notificationId) {
            	result = false;
                break;
            }
        }
        return result;
    }
    
    /**
     * True once the list holds getMaxNum records, for example three records with a maximum of 3.
     */
    public final boolean isFull(int type) {
   		ArrayList<NotiRecord> gNotiList = records.get(type);
		if (gNotiList == null) {
			gNotiList = new ArrayList<NotiRecord>();
			records.put(type, gNotiList);
		}	
    	return gNotiList.size() >= NotiShowConfig.getTypeConfig(type).getMaxNum();
    }

    public synchronized void removeById(int type, int id) {
    	GcmLogger.getInstance().log("remove notiId = " + id);
		ArrayList<NotiRecord> gNotiList = records.get(type);
		if (gNotiList == null) {
			gNotiList = new ArrayList<NotiRecord>();
			records.put(type, gNotiList);
		}
		// Removes the first record with this id through NotiRecord.equals; the shown notification
		// is not cancelled here.
		gNotiList.remove(new NotiRecord(id));
    }

    /**
     * Stores a record with count 1 under the type's rule; sessionItemId matters only for type 2,
     * and tag is what cancelByUid later matches.
     */
    public synchronized void addRecord(int type, String uid, int id, String content, String key, String sessionItemId, String tag) {
        ArrayList<NotiRecord> gNotiList = records.get(type);
		if (gNotiList == null) {
			gNotiList = new ArrayList<NotiRecord>();
			records.put(type, gNotiList);
		}
		NotiRecord rec = new NotiRecord();
		rec.notificationId = id;
		rec.uid = uid;
		rec.key = key;
		rec.content = content;
		rec.tag = tag;
		rec.count = 1;
		if (type == 2) {
			addWithUser(type, gNotiList, rec, sessionItemId);
		} else if(type == 1) {
			addIfRoomBasic(type, gNotiList, rec);
		} else if (type == 4) {
			addCountingRecord(type, gNotiList, rec);
		} else if(type == 5) {
			addIfRoom(type, gNotiList, rec);
		} else {
			addOrReplace(type, gNotiList, rec);
		}
    }

	/**
	 * A record with the same id is removed first, so the replacement moves to the end; if the list
	 * is still at its maximum the new record is dropped.
	 */
	public final void addOrReplace(int type, ArrayList<NotiRecord> gNotiList, NotiRecord rec) {
		if (gNotiList.contains(rec)) {
			gNotiList.remove(rec);
		}
		if (gNotiList.size() < NotiShowConfig.getTypeConfig(type).getMaxNum()) {
			gNotiList.add(rec);
		}
	}

	/**
	 * An existing record with count 3 is replaced by one with count 4, placed at the end of the
	 * list.
	 */
	public final void addCountingRecord(int type, ArrayList<NotiRecord> gNotiList, NotiRecord rec) {
    	if (gNotiList.contains(rec)) {
    		int index = gNotiList.indexOf(rec);
    		if(index >= 0)
    			rec.count = gNotiList.get(index).count + 1;
			gNotiList.remove(rec);
		}
		if (gNotiList.size() < NotiShowConfig.getTypeConfig(type).getMaxNum()) {
			gNotiList.add(rec);
		}
	}

	/**
	 * Appends only while below the maximum; an existing record with the same id is left in place.
	 */
	public final void addIfRoom(int type, ArrayList<NotiRecord> gNotiList, NotiRecord rec) {
		if (gNotiList.size() < NotiShowConfig.getTypeConfig(type).getMaxNum()) {
			gNotiList.add(rec);
		}
	}

	/**
	 * Same rule as addIfRoom: append below the maximum, with no check for an existing id.
	 */
	public final void addIfRoomBasic(int type, ArrayList<NotiRecord> gNotiList, NotiRecord rec) {
		if (gNotiList.size() < NotiShowConfig.getTypeConfig(type).getMaxNum()) {
			gNotiList.add(rec);
		}
	}

	/**
	 * In channel 1 only the first record is kept and later records are discarded; only their
	 * session item id is put at the front of pendingUsers, unless it is already there. Channels
	 * other than 0 and 1 store nothing.
	 */
	public final void addWithUser(int type, ArrayList<NotiRecord> gNotiList, NotiRecord rec, String sessionItemId) {
		int mode = NotiShowConfig.getDefaultChannel();
		if (mode == 0) {
			addOrReplace(type, gNotiList, rec);
		} else if (mode == 1) {
			if (gNotiList.size() > 0) {
				NotiRecord exit = gNotiList.get(0);
				if (!exit.pendingUsers.contains(sessionItemId)) {
					exit.pendingUsers.add(0, sessionItemId);
				}
			} else {
				// first time
				rec.pendingUsers.add(sessionItemId);
				gNotiList.add(rec);
			}
		}
	}

}
