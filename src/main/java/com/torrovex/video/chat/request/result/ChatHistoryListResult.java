/*
 * Turns chat history text into ChatData messages, one JSON object per line, and helps page through
 * them. parse splits a single CRLF-separated string, while parseLines takes lines already read and
 * builds a reduced ChatData by hand for the four special object names. getPosInArray tops up the
 * caller's message list from the record manager cache or a ChatLogReader when few messages remain
 * ahead. It then finds the run of messages matching a timestamp and reports it in a three-slot
 * position array.
 */
package com.torrovex.video.chat.request.result;

import android.text.TextUtils;

import com.app.util.LogUtils;
import com.google.gson.Gson;

import app.chatroom.ChatLogReader;
import app.chatroom.ChatRecordManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatHistoryListResult {

	public static class Content {

		
		public String content; //消息内容
		public String animationType; //礼物类型
		public String commonData; //背包礼物公共信息
		public String fname;//礼物赠送者名字
		public int giftcount; //    礼物：礼物个数
		public String name; //   礼物：礼物名字
		public String giftImage; //礼物：礼物图标
		
		public int count;			//同上giftcount，历史记录字段不统一
		
		public int type;	//聊天消息的文本颜色
		public boolean isEggRewardGiftMsg;
		public String eggIconUrl;
		public String orderstamp;
		public String logo;
		public String extra;        //JSON格式
		public User user;
		public int color;
		public boolean isHighFive;
		public int bozhume;
		public String textShadowColor;
		public String mmfile;
		public String downloaduri;

		public String param1; ////新用户礼物新增字段
		public String param2; ////新用户礼物新增字段

		public int newUserGiftStep; //新用户礼物的状态
		public String message;//填写视频链接的提示内容
		public String uid;//所有消息的发送者id
		public String fuid;//礼物接受者id
		public String vid;//视频id
	}

	public class User {
		public String icon;
		public String id;
		public String name;
	}


	public static class NewMsgObj {
		public String type; //新消息类型
		public String content; //新消息内容
	}

	public static class ChatData {

		public String objectName; //对象名称

		public String fromUserId;
		public long msgTimestamp;//消息时间戳，解析后为秒
		public String channelType;
		public String toUserId;
		public   String timestamp;

		public Content content;

		/** 特殊消息的内容，其他消息为null**/
		public NewMsgObj newMsgObj;//新对象

	}
	
	
	
	/**这类特殊消息单独解析，其他消息按ChatData解析。*/

	private static final String[] NEW_OBJ_NAME = {"app:lowlvmsgcontent","app:normallvmsgcontent","app:highlvmsgcontent","app:whitelvmsgcontent"};
	public int status;
	public ArrayList<ChatData> arrayList = new ArrayList<ChatData>();
	

	public static ChatHistoryListResult parse(String respData)  {
		// Lines are separated by CRLF only, so a line ending in a bare LF stays joined to the next
		// one.
		String[] split = respData.split("\r\n");

		if (split == null) {
			return null;
		}

		Gson gson = new Gson();
		ChatHistoryListResult result = new ChatHistoryListResult();
		boolean isError = false;
		for (String string : split) {
				ChatData msg;
			try {
				msg = gson.fromJson(string, ChatData.class);
				// Integer division truncates, for example 1699999 becomes 1699.
				msg.msgTimestamp = msg.msgTimestamp / 1000;
				result.arrayList.add(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// A bad line is skipped and the others still parse; the result is null only when
				// no line parsed, and otherwise status becomes 200 even after errors.
				isError = true;
			}

		}
		if (isError && result.arrayList.isEmpty()) {
			return null;
		} else {
			result.status = 200;
			return result;
		}
	}

	/**
	 * TextUtils.equals accepts a null objName, which then matches none of the names.
	 */
	private static boolean isNewObjName(String objName) {
		int lenth = NEW_OBJ_NAME.length;

		for (int i = 0; i < lenth; i ++) {
			String name = NEW_OBJ_NAME[i];
			if (TextUtils.equals(name, objName)) {
				return true;
			}
		}

		return false;
	}

	public static ChatHistoryListResult parseLines(ArrayList<String> array)  {

		Gson gson = new Gson();
		ChatHistoryListResult result = new ChatHistoryListResult();

		boolean isError = false;
		for (String string : array) {

			try {
				JSONObject jsonObject = new JSONObject(string);

				String objectName = jsonObject.optString("objectName");
				ChatData msg;
				// Special messages keep only objectName and the type and content pair from the
				// nested content object; their Content stays empty and msgTimestamp stays 0. A
				// missing content object leaves newMsgObj null, the next line throws, and the line
				// counts as an error.
				if (isNewObjName(objectName)) {
					msg = new ChatData();
					msg.objectName = objectName;
					msg.content = new Content();

					NewMsgObj newMsg = new NewMsgObj();
					JSONObject newMsgObj = jsonObject.optJSONObject("content");

					newMsg.type = newMsgObj.optString("type");
					newMsg.content = newMsgObj.optString("content");

					msg.newMsgObj = newMsg;

				} else {
					msg = gson.fromJson(string, ChatData.class);
					msg.msgTimestamp = msg.msgTimestamp / 1000;
				}

				result.arrayList.add(msg);

			} catch (Exception e) {
				LogUtils.e("histroyStr", e);
				isError = true;
			} catch (OutOfMemoryError e) {
			}
		}

		if (isError && result.arrayList.isEmpty()) {
			return null;
		} else {
			result.status = 200;
			return result;
		}
	}

	/**
	 * pos[2] is read as the current index and rewritten on exit; pos[0] and pos[1] receive the
	 * first and last index of the matched run, or stay 0 on early return. srcMsgTime is compared
	 * with msgTimestamp, which both parse methods store in seconds.
	 */
	public static void getPosInArray(int[] pos, ArrayList<ChatData> arraylist, long srcMsgTime, ChatLogReader logReader) {
		int curPos = pos[2];
		pos[0] = 0;
		pos[1] = 0;
		ChatRecordManager recordManager = ChatRecordManager.getInstance();

		// Leaves early when the list is null, or when the current index is at or past the last
		// entry and nothing more can be loaded: the record manager's limit flag decides when
		// logReader is null, otherwise logReader.hasMore.
		if (arraylist == null || (arraylist.size() <= curPos + 1 && !(logReader == null ? recordManager.isLimitReached() : logReader.hasMore()))){
			return;
		}

		// 剩余消息不足50条时先补充缓存中的消息
		if (logReader == null &&  recordManager.isLimitReached() && arraylist.size() - curPos < 50) {

			ArrayList<String> cache = recordManager.readLines();

			if (cache != null) {
				ChatHistoryListResult result2 = parseLines(cache);
				if (result2 != null && result2.isSuccess()) {
					arraylist.addAll(result2.arrayList);
				}
			}
			
		} else if (logReader != null &&  logReader.hasMore() && arraylist.size() - curPos < 50) {

			ArrayList<String> cache = logReader.readNextBatch();

			if (cache != null) {
				ChatHistoryListResult result2 = parseLines(cache);
				if (result2 != null && result2.isSuccess()) {
					arraylist.addAll(result2.arrayList);
				}
			}

		}

		while (true) {

			// From a newer message, walks back over earlier entries whose timestamp equals
			// srcMsgTime; from an older one, walks forward while the next entry is still older,
			// stopping just before the first entry at or after srcMsgTime. With timestamps [10,
			// 20, 20, 30], srcMsgTime 20 and curPos 3, indices 2 and 1 hold 20 and index 0 holds
			// 10, so curPos ends at 1.
			if (curPos< arraylist.size() && arraylist.get(curPos).msgTimestamp > srcMsgTime) {
				
				
				while (true) {
					
					if (curPos <= 0) 
					{
						break;
					}
					if (arraylist.get(curPos-1).msgTimestamp != srcMsgTime) {
						break;
					}
					curPos--;
				}
			} else 
			{
				if (curPos < arraylist.size() && arraylist.get(curPos).msgTimestamp < srcMsgTime) {
					while (true) {
						if (curPos+1>= arraylist.size() || arraylist.get(curPos+1).msgTimestamp >= srcMsgTime) {
							break;
						}
						curPos++;
					}
				}
			}
			// The outer loop only groups the branches; this break ends it after a single pass.
			break;
		}
		
		// On the last entry the run starts at the index passed in through pos[2], not at curPos.
		if (curPos == arraylist.size()-1) {
			
			pos[0] = pos[2];
			pos[1] = (curPos);
			pos[2] = (curPos);
		} else 
		{
			
			pos[0] = (curPos);
			
			// Extends the run forward over entries equal to srcMsgTime; continuing the example,
			// index 2 holds 20 and index 3 holds 30, so pos becomes [1, 2, 2].
			while (true) {
				
				if (curPos + 1 < arraylist.size() && arraylist.get(curPos+1).msgTimestamp == srcMsgTime) 
				{
					curPos++;
				}else 
				{
					break;
				}
				
			}
			
			pos[1] = (curPos);
			pos[2] = (curPos);
		}
		

	}
		


	public boolean isSuccess() {
		return (status == 200);

	}
}
