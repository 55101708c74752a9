/*
 * Holds an upload-token response made of a code, a message and a data block carrying the upload
 * and read-only file addresses. invalid() is true unless data exists with both ful and fdl set.
 */
package com.cmcm.cmim.uploader;

public class CMIMUploadTokenModel {
	public String code;
	public String msg;
	public CMIMUploadTokenDataModel data;
	
	public boolean invalid() {
		if (null == data) {
			return true;
		}
		
		return data.invalid();
	}
	
	public static class CMIMUploadTokenDataModel {
		public String fdl;					// 只读文件地址
		public String ful;		    		// 上传地址
		public String ful_expire;       	// 上传地址失效时间
		public String fdl_key;				// 只读文件key
		public String fdl_expire;			// 只读文件地址失效时间
		public String imargs;
		
		/**
		 * Parses ful_expire as a long and returns 0 when it is missing or not numeric.
		 */
		public long getUploadUrlExipred() {
			long retval = 0;
			
			if (ful_expire != null && !ful_expire.isEmpty()) {
				try {
					retval = Long.parseLong(ful_expire);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
			return retval;
		}
		
		public boolean invalid() {
			if (ful == null || ful.isEmpty()) {
				return true;
			}
			
			if (fdl == null || fdl.isEmpty()) {
				return true;
			}
			
			return false;
		}
	}
}
