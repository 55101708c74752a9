/*
 * Groups constants for the chat code: reserved id strings for list entries, job request type
 * numbers, and result codes for sending a letter.
 */
package com.app.letter.util;

public class ChatConst {
	
	public static class MessageConst{
        /**
         * These values are Strings, so they are matched with equals against id strings, not
         * numerically; "-1" and "-01" differ.
         */
        public static final String UID_NO_FOL_USER_ENTRY = "00000000";

		public static final String UID_MOMENT_ENTRY = "-1";
		public static final String UID_MY_FAM_ENTRY = "-2";
		public static final String UID_SYS_MSG_ENTRY = "-3";
		public static final String UID_RECENT_LIST = "-4";
		public static final String UID_OPEN_TIP = "-5";
	}

	public static class DataOperJobService{

		public static final int REQUEST_TYPE_UPDATE_ONLINE_STATUS = 66;

		public static final int REQUEST_TYPE_UPDATE_GROUP_MSG_EXTRA1 = 69;

	}


	/**
	 * 点击发送信后的验证结果
	 */
	public class LetterDispatcher{
		/**
		 * Codes run from 257 to 281 and mix the START, progress and success states with errors.
		 * They are not in name order, e.g. STATE_SUCCESS is 262, below START at 263, so compare
		 * them for equality, never by range.
		 */
		public static final int START = 263;

		public static final int STATE_PROGRESS = 265;

		public static final int MORE_THAN_100 = 264;

		//发送结果的成功
		public static final int STATE_SUCCESS = 262;

		public static final int ERROR_NETWORK = 257;

		public static final int ERROR_SELF_BLOCKED = 258;

		public static final int ERROR_BLOCK_OTHER = 259;

		public static final int ERROR_SERVER = 260;

		public static final int ERROR_UNKNOWN = 261;

		public static final int ERROR_INSUFFICIENT_GOLD = 272;

		public static final int ERROR_BLOCKED_EACHOTHER = 273;

		public static final int ERROR_VID_UPLOAD = 274;
		
		// 私信接收方打开免打扰
		public static final int ERROR_RECEIVER_OPEN_NOT_DISTURB = 275;

		// 私信内容敏感
		public static final int ERROR_SENSITIVE_WORD= 276;
		//私信金币不足
		public static final int ERROR_GOLD_NOT_ENOUGH = 277;

		public static final int MORE_STRANGE_2 = 278;

		public static final int ERROR_MORE_THAN_THREE = 279;

		public static final int ERROR_CONTAIN_INAPPROPRIATE = 280;

		//包含屏蔽词
		public static final int ERROR_CONTAIN_BAD_WORD = 281;

	}
	
}
