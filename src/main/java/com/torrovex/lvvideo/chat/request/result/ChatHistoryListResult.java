/*
 * Parses chat history stored as one JSON message per line, and finds the run of entries around a
 * given time in a growing list of parsed messages. getPosInArray reads more lines on demand,
 * either from the shared ChatRecordManager or from a given segment record. It parses them with
 * parseLines, appends them to the caller's list, and then moves a cursor kept in a three-slot int
 * array. Both parsers turn msgTimestamp into its integer quotient by 1000.
 */
package com.torrovex.lvvideo.chat.request.result;

import com.google.gson.Gson;
import com.torrovex.db.Keepbase;
import com.torrovex.lvvideo.chat.util.ChatMsgSegmentRecordData;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;

import java.util.ArrayList;

public class ChatHistoryListResult implements Keepbase {

	public int status;
	public ArrayList<ChatData> arrayList = new ArrayList<ChatData>();
	
	public boolean isSuccess() {
		return status == 200;
	}

	/**
	 * shortCacheTimes must hold at least three slots. On entry, slot 2 is the cursor; on exit,
	 * slots 0 and 1 bound the matched run and slot 2 is the new cursor. The scans treat the list
	 * as ordered by msgTimestamp. Example: with timestamps 10,20,30,30,40, cursor 0 and localTime
	 * 30, the forward scan stops at index 1, then the run extends over both 30s, giving slots 1,
	 * 3, 3.
	 */
	public static void getPosInArray(int[] shortCacheTimes, ArrayList<ChatData> list, long localTime, ChatMsgSegmentRecordData recordData){
		int localDatePos = shortCacheTimes[2];
		shortCacheTimes[0] = 0;
		shortCacheTimes[1] = 0;
		ChatRecordManager instance = ChatRecordManager.getInstance();
		// Stops early, with slots 0 and 1 zeroed and slot 2 unchanged, when no entry lies past the
		// cursor and the chosen source has nothing more to read.
		if(list == null || (list.size() <= localDatePos + 1 && !(recordData == null ? instance.hasMore() : recordData.hasMoreChats()))){
			return;
		}
		if (recordData == null) {
			// Reads one more chunk only when fewer than 50 entries remain from the cursor to the
			// end of the list.
			if (ChatRecordManager.getInstance().hasMore() && (list.size() - localDatePos < 50)) {
				ArrayList<String> strings = instance.readNextChunk();
				if (strings != null) {
					ChatHistoryListResult result = ChatHistoryListResult.parseLines(strings);
					if (result != null && result.isSuccess()) {
						list.addAll(result.arrayList);
					}
				}
			}
		} else {
			if (recordData.hasMoreChats() && (list.size() - localDatePos < 50)) {
				ArrayList<String> strings = recordData.readNextChunk();
				if (strings != null) {
					ChatHistoryListResult result = ChatHistoryListResult.parseLines(strings);
					if (result != null && result.isSuccess()) {
						list.addAll(result.arrayList);
					}
				}
			}
		}
		if (localDatePos < list.size() && list.get(localDatePos).msgTimestamp > localTime) {
			while (localDatePos > 0 && list.get(localDatePos - 1).msgTimestamp == localTime) {
				localDatePos--;
			}
		} else if (localDatePos < list.size() && list.get(localDatePos).msgTimestamp < localTime) {
			while (localDatePos + 1 < list.size() && list.get(localDatePos + 1).msgTimestamp < localTime) {
				localDatePos++;
			}
		}
        // When the cursor lands on the last entry, slot 0 takes the cursor passed in, because slot
        // 2 still holds that value at this point.
        if (localDatePos == list.size() - 1) {
            shortCacheTimes[0] = shortCacheTimes[2];
            shortCacheTimes[1] = localDatePos;
            shortCacheTimes[2] = localDatePos;
            return;
        }

        shortCacheTimes[0] = localDatePos;
        while (localDatePos + 1 < list.size() && list.get(localDatePos + 1).msgTimestamp == localTime) {
            localDatePos++;
        }
        shortCacheTimes[1] = localDatePos;
        shortCacheTimes[2] = localDatePos;
    }

	public static ChatHistoryListResult parse(String ret) {
		String[] list = ret.split("\r\n");
		if (list == null) {
			return null;
		}
		boolean hasError = false;
		Gson gson = new Gson();
		ChatHistoryListResult result = new ChatHistoryListResult();
		for (String item : list) {
			try {
				ChatData bean = gson.fromJson(item, ChatData.class);
				// Integer division, so 5500 becomes 5.
				bean.msgTimestamp = bean.msgTimestamp / 1000;
				result.arrayList.add(bean);
			} catch (Exception e) {
				hasError = true;
				e.printStackTrace();
			}
		}
		// A line that Gson reads as null fails on the timestamp access and counts as an error. The
		// result is null only when errors occurred and no line parsed, so partial failures still
		// report status 200.
		if (hasError && result.arrayList.isEmpty()) {
			return null;
		}
		result.status = 200;
		return result;
	}

	public static ChatHistoryListResult parseLines(ArrayList<String> items) {
		Gson gson = new Gson();
		ChatHistoryListResult result = new ChatHistoryListResult();
		boolean hasError = false;
		for (String item : items) {
			try {
				ChatData bean = gson.fromJson(item, ChatData.class);
				bean.msgTimestamp = bean.msgTimestamp / 1000;
				result.arrayList.add(bean);
			} catch (Exception e) {
				hasError = true;
				e.printStackTrace();
			}
		}
        if (hasError && result.arrayList.isEmpty()) {
            return null;
        }
		result.status = 200;
		return result;
	}

	public class ChatData implements Keepbase {
		public String objectName;
		public String timestamp;
		public Content content;
		public String fromUserId;
		public String toUserId;
		public long msgTimestamp;
		public String channelType;
	}

	public class User  implements Keepbase{
		public String id;
		public String name;
		public String icon;
	}

	public class Content  implements Keepbase{
		public int count;
		public String name;
		public int color;
		public String message;
		public int type;
		public String giftImage;
		public int giftcount;
		public String downloaduri;
		public String vid;
		public User user;
		public int bozhume;
		public String uid;
		public String fuid;
		public String fname;
		public String mmfile;
        public String param1;
        public String param2;
        public String commonData;
        public String animationType;

		public String orderstamp;
		public String logo;
		public String content;
		public String extra;


	}
}
