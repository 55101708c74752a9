/*
 * Builds and sends the account-editing HTTP requests: avatar, third-party avatar, group avatar,
 * poster and room-cover image uploads, the game-screen cover switch, user video add and delete,
 * and text profile edits. Each public entry point compresses any bitmap with compressBitmapToJPEG,
 * wraps the data in a message object and passes it to HttpManager.getInstance().send. The image
 * messages assemble a multipart body by hand from generateBoundary, buildFormField and
 * buildFilePart, then check the reply with their own isSuccess. On success they either write the
 * returned URLs into a cloned AccountInfo saved through AccountManager, or hand parsed data out
 * with setResultObject, returning 1 for success and 2 for failure. modifyText instead reports
 * through a listener on the raw response.
 */
package com.app.user.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.message.DeleteUserVideoMessage;
import com.app.user.message.UploadUserVideoMessage;
import com.ralviria.recordlib.service.util.LogHelper;
import app.live.gift2.Base64Util;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 处理编辑相关的操作
// 注意：此类涉及到复杂的文件上传
public class AttribEditHelper {

    /**
     * Only faceBitmap is compressed into the uploaded JPEG; smallFaceBitmap is just kept on the
     * message. Unlike the other image uploads, this passes false as the first constructor
     * argument, and the userid field comes from accountInfo.uid rather than the current user id.
     */
    public static void updateFaceImage(AccountInfo accountInfo, Bitmap faceBitmap, Bitmap smallFaceBitmap, final AsyncActionCallback actionCallback) {
    	UploadFaceMessage msg = new UploadFaceMessage(false, accountInfo, faceBitmap, smallFaceBitmap, compressBitmapToJPEG(faceBitmap), actionCallback);
        HttpManager.getInstance().send(msg);
    }
    
    // 头像保存后调用的空钩子
    public static void notifyFaceUpdated() {
    }
    
    // 上传第三方头像
    public static void updateThirdAvatar(Bitmap avatarImg, final AsyncActionCallback actionCallback) {
    	// The JPEG is sent under the form field "face" to /user/uploadthirdface; on success only
    	// the account's face URL is replaced.
    	UploadThirdAvatarMessage msg = new UploadThirdAvatarMessage(true, avatarImg, compressBitmapToJPEG(avatarImg), actionCallback);
        HttpManager.getInstance().send(msg);
    }
    
    // 第三方头像保存后调用的空钩子
    public static void notifyThirdAvatarUpdated() {
    }
    
    // 更新群组头像
    public static void updateGroupAvatar(Bitmap avatarImg, final AsyncActionCallback actionCallback) {
    	// On success the message's result object is the returned big_cover URL string; the saved
    	// account info is not touched.
    	UploadGroupAvatarMessage msg = new UploadGroupAvatarMessage(true, avatarImg, compressBitmapToJPEG(avatarImg), actionCallback);
        HttpManager.getInstance().send(msg);
    }
    
    // 更新个人形象图
    public static void updatePoster(Bitmap posterImg, final AsyncActionCallback actionCallback) {
    	// On success the message's result object is a List of AccountInfo.PosterItem built from
    	// the reply's data array; account info is not saved here.
    	UploadPosterMessage msg = new UploadPosterMessage(true, posterImg, compressBitmapToJPEG(posterImg), actionCallback);
        HttpManager.getInstance().send(msg);
    }
    
    // 更新房间封面
    public static void updateCoverImage(Bitmap coverImage, int vType, final AsyncActionCallback actionCallback) {
    	// vType is sent as the vtype query parameter and also picks, when the reply arrives, which
    	// cover fields are replaced: 2 selects the game cover fields, any other value the room
    	// cover fields.
    	UploadCoverMessage msg = new UploadCoverMessage(true, coverImage, compressBitmapToJPEG(coverImage), vType, actionCallback);
        HttpManager.getInstance().send(msg);
    }
    
    // 封面保存后调用的空钩子
    public static void notifyCoverUpdated() {
    }
    
	/**
	 * Both URLs are forwarded unchanged to UploadUserVideoMessage, which owns the request details
	 * and the callback.
	 */
	public static void uploadUserVideo(String video_url, String thumb_url,
			final AsyncActionCallback actionCallback) {
		UploadUserVideoMessage msg = new UploadUserVideoMessage(video_url, thumb_url, actionCallback);
		HttpManager.getInstance().send(msg);
	}
	
    /**
     * The PosterItem is handed as-is to DeleteUserVideoMessage together with the callback.
     */
    public static void deleteUserVideo(AccountInfo.PosterItem media_content, final AsyncActionCallback actionCallback) {
    	DeleteUserVideoMessage msg = new DeleteUserVideoMessage(media_content, actionCallback);
		HttpManager.getInstance().send(msg);
	}
    
    // 使用游戏录屏截图作为封面
    public static void useGameScreenCover(int vType, final AsyncActionCallback actionCallback) {
    	// Sends no image: it calls the same /user/videocover endpoint as updateCoverImage but with
    	// gamecover_type set to "2".
    	UseGameScreenCoverMessage msg = new UseGameScreenCoverMessage(true, vType, actionCallback);
        HttpManager.getInstance().send(msg);
    }
    
    /**
     * The result is delivered through a listener rather than setCallback: onResult(1, respData)
     * when the JSON status is 200, and onResult(2, ...) on transport errors, timeouts, unparsable
     * JSON or any other status.
     */
    public static void modifyText(AccountInfo accountInfo, String inviteCode, final AsyncActionCallback actionCallback) {
    	TextAttribMessage msg = new TextAttribMessage(accountInfo, inviteCode);
    	msg.setListener(new HttpMsg.ListenerAdapter() {

			@Override
			public void onError(Exception e) {
				// Transport failures report 2 with null data, so callers cannot rely on a response
				// body in the failure case.
				LogHelper.d("AttribEditHelper", "modifyText HttpException = " + e.toString());
				actionCallback.onResult(2, null);
			}

			@Override
			public void onSocketTimeOut(Exception e) {
				LogHelper.d("AttribEditHelper", "modifyText Exception = " + e.toString());
				actionCallback.onResult(2, null);
			}

			@Override
			public void onResponse(int responseCode, HashMap<String, String> extras, int respLength, String respData, int retried) {
				LogHelper.d("AttribEditHelper", "modifyText responseCode = " + responseCode + ", respData = " + respData);
				// A null or empty body skips both branches below, so no onResult call is made from
				// this method for it.
				if (!TextUtils.isEmpty(respData)) {
					try {
						JSONObject resultToJSON = new JSONObject(respData);
		   				// getInt accepts a JSON number or a numeric string; a missing or
		   				// non-numeric status throws JSONException and falls through to the failure
		   				// report below.
		   				int status = resultToJSON.getInt("status");
		   				if (status == 200) {
		   					actionCallback.onResult(1, respData);
		   					return;
		   				}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached for a non-200 status or a JSON parse failure; the raw body is still
					// passed so the caller can inspect the server message.
					actionCallback.onResult(2, respData);
				}
			}

			// The connection-progress hooks are left empty; only onError, onSocketTimeOut and
			// onResponse reach the callback.
			@Override
			public void connectFailed() {
			}

			@Override
			public void dnsStart() {
			}

			@Override
			public void dnsEnd() {
			}

			@Override
			public void secureConnectStart() {
			}

			@Override
			public void secureConnectEnd() {
			}
    		
    	});
        HttpManager.getInstance().send(msg);
    }
    
    /**
     * The boundary is the literal prefix plus the current time in milliseconds, encoded with
     * Base64Util.encode and prefixed by four dashes, so two calls in the same millisecond give the
     * same value. Each message passes the same string to enableMultipartMode and to every part it
     * builds, so header and body delimiters match.
     */
    public static String generateBoundary() {
    	return "----" + Base64Util.encode(("abc" + System.currentTimeMillis()).getBytes());
    }
    
    /**
     * Produces a part header followed by the raw file bytes. For key "face", file name "face.jpg"
     * and type "image/jpeg" the header reads newline, "--" plus boundary, newline, the
     * Content-Disposition line with name and filename, newline, the Content-Type line, then a
     * blank line; a 5000-byte JPEG after a 120-byte header gives a 5120-byte array.
     */
    public static byte[] buildFilePart(String boundary, String key, byte[] data, String contentType, String fileName) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("\n--").append(boundary).append("\n");
    	sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"; filename=\"").append(fileName).append("\"\n");
    	sb.append("Content-Type: ").append(contentType).append("\n\n");
    	
    	// getBytes() uses the platform default charset, so non-ASCII characters in key or fileName
    	// are encoded by that charset.
    	byte[] headerBytes = sb.toString().getBytes();
    	// The buffer is allocated to exactly header plus data length, so array() returns the full
    	// part with no spare trailing bytes. An empty data array yields just the header.
    	ByteBuffer byteBuffer = ByteBuffer.allocate(headerBytes.length + data.length);
    	byteBuffer.put(headerBytes);
    	byteBuffer.put(data);
    	return byteBuffer.array();
    }
    
    /**
     * For key "userid" and value "42" the result is newline, "--" plus boundary, newline,
     * Content-Disposition with name "userid", a blank line, then "42" and a newline. The value is
     * inserted verbatim; callers URL-encode it first.
     */
    public static String buildFormField(String boundary, String key, String value) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("\n--").append(boundary).append("\n");
    	sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"\n\n");
    	sb.append(value).append("\n");
    	
    	return sb.toString();
    }
    
    /**
     * Uploads the user's face image as multipart data to /user/uploadface and, on success, stores
     * the returned face and big_face URLs into the saved account info.
     */
    static class UploadFaceMessage extends SessionManager.BaseSessionHttpMsg2 {
    	public Bitmap faceBitmap;
    	public Bitmap smallFaceBitmap;
    	public String boundary;
    	public AccountInfo userInfo;

        public UploadFaceMessage(boolean isIgnoreSession, AccountInfo accountInfo, Bitmap img, Bitmap smallFaceBitmap, byte[] jpegContent, AsyncActionCallback actionCallback) {
            super(isIgnoreSession);
            this.userInfo = accountInfo;
            this.faceBitmap = img;
            this.smallFaceBitmap = smallFaceBitmap;
            setCallback(actionCallback);
            
            // The boundary is generated once and stored in a field so multipart mode and every
            // part below share it.
            boundary = AttribEditHelper.generateBoundary();
            enableMultipartMode(boundary);
            // Parts are written in a fixed order: userid, token, tuid, then the file part,
            // followed by the closing delimiter.
            byte[] userIdForm =  AttribEditHelper.buildFormField(boundary, "userid", URLEncoder.encode(userInfo.uid)).getBytes();   
            byte[] tokenForm =  AttribEditHelper.buildFormField(boundary, "token", URLEncoder.encode(SessionManager.getInst().getToken())).getBytes();
            byte[] tuidForm =  AttribEditHelper.buildFormField(boundary, "tuid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();
            byte[] fileForm =  AttribEditHelper.buildFilePart(boundary, "face", jpegContent, "image/jpeg", "face.jpg");  
            String footerStr = "\n\n--" + boundary + "\n";
            
            // The buffer size is the sum of all parts so array() returns the complete body in one
            // array.
            ByteBuffer byteBuffer = ByteBuffer.allocate(userIdForm.length + tokenForm.length + tuidForm.length + fileForm.length + footerStr.length());
            byteBuffer.put(userIdForm);
            byteBuffer.put(tokenForm);
            byteBuffer.put(tuidForm);
            byteBuffer.put(fileForm);
            byteBuffer.put(footerStr.getBytes());
            byte[] binaryData = byteBuffer.array();
            
            setReqBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "UploadFaceMessage: binaryData.length = " + binaryData.length);
            
            // build() runs last, after the callback, multipart mode and request body have been set
            // on the message.
            build();
        }

		@Override
		public String getPostTextParam() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/user/uploadface";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

        @Override
        public int onRawResultContent(String result) {
        	LogHelper.d("AttribEditHelper", "UploadFaceMessage onRawResultContent = " + result);
			if (!isSuccess(result)) {// 失败
				return 2;
			}
			
			try {
				JSONObject resultToJson = new JSONObject(result);
				JSONObject data = resultToJson.getJSONObject("data");
				JSONObject user = data.getJSONObject("user");
				
				// optString returns an empty string for a missing key, so a reply without face or
				// big_face clears the stored URL rather than keeping the old one.
				String strFace = user.optString("face");
	            String strBigFace = user.optString("big_face");
	            
				// The edited object comes from clone() and is passed to save, so the account info
				// held by AccountManager is only changed through save.
				AccountInfo accountInfo = AccountManager.getInst().getAccountInfo().clone();
				accountInfo.face = strFace;
				accountInfo.bigFace = strBigFace;
				AccountManager.getInst().save(accountInfo);

	    		notifyFaceUpdated();
	    		
				return 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return 2;
		}
        
        /**
         * Accepts status given either as the number 200 or the string "200", since optString
         * renders both as "200"; a missing status gives an empty string. A null or empty result,
         * non-JSON text, or any other status returns false.
         */
        public static boolean isSuccess(String result) {
            if (!TextUtils.isEmpty(result)) {
                int status = -1;

                try {
                    JSONObject resultToJSON = new JSONObject(result);
                    String strStatus = resultToJSON.optString("status");
                    if(strStatus.equals("200")){
                    	status = 200;
                    }

                    if (status == 200) {
                        return true; // 成功
                    } else {// 失败
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
    
    /**
     * Uploads a third-party avatar to /user/uploadthirdface and, on success, replaces only the
     * saved face URL.
     */
    static class UploadThirdAvatarMessage extends SessionManager.BaseSessionHttpMsg2 {
    	public Bitmap avatarBitmap;
    	public String boundary;

        public UploadThirdAvatarMessage(boolean isIgnoreSession, Bitmap avatarBitmap, byte[] jpegContent, AsyncActionCallback actionCallback) {
            super(isIgnoreSession);
            this.avatarBitmap = avatarBitmap;
            setCallback(actionCallback);
            
            boundary = AttribEditHelper.generateBoundary();
            enableMultipartMode(boundary);
            // Both userid and tuid are filled with the current user id here.
            byte[] userIdForm =  AttribEditHelper.buildFormField(boundary, "userid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();   
            byte[] tokenForm =  AttribEditHelper.buildFormField(boundary, "token", URLEncoder.encode(SessionManager.getInst().getToken())).getBytes();
            byte[] tuidForm =  AttribEditHelper.buildFormField(boundary, "tuid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();
            byte[] fileForm =  AttribEditHelper.buildFilePart(boundary, "face", jpegContent, "image/jpeg", "face.jpg");  
            String footerStr = "\n\n--" + boundary + "\n";
            
            ByteBuffer byteBuffer = ByteBuffer.allocate(userIdForm.length + tokenForm.length + tuidForm.length + fileForm.length + footerStr.length());
            byteBuffer.put(userIdForm);
            byteBuffer.put(tokenForm);
            byteBuffer.put(tuidForm);
            byteBuffer.put(fileForm);
            byteBuffer.put(footerStr.getBytes());
            byte[] binaryData = byteBuffer.array();
            
            setReqBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "UploadThirdAvatarMessage: binaryData.length = " + binaryData.length);
            
            build();
        }

		@Override
		public String getPostTextParam() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/user/uploadthirdface";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

        @Override
        public int onRawResultContent(String result) {
        	LogHelper.d("AttribEditHelper", "UploadThirdAvatarMessage onRawResultContent = " + result);
			if (!isSuccess(result)) {// 失败
				return 2;
			}
			
			try {
				JSONObject resultToJson = new JSONObject(result);
				JSONObject data = resultToJson.getJSONObject("data");
				JSONObject user = data.getJSONObject("user");
				
				String strFace = user.optString("face");
	            
				AccountInfo accountInfo = AccountManager.getInst().getAccountInfo().clone();
				accountInfo.face = strFace;
				AccountManager.getInst().save(accountInfo);

	    		notifyThirdAvatarUpdated();
	    		
				return 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return 2;
		}
        
        /**
         * Same status check as UploadFaceMessage.isSuccess.
         */
        public static boolean isSuccess(String result) {
            if (!TextUtils.isEmpty(result)) {
                int status = -1;

                try {
                    JSONObject resultToJSON = new JSONObject(result);
                    String strStatus = resultToJSON.optString("status");
                    if(strStatus.equals("200")){
                    	status = 200;
                    }

                    if (status == 200) {
                        return true; // 成功
                    } else {// 失败
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
    
    /**
     * Uploads a poster image to /home/upposter under the form field "poster" and returns the
     * server's full poster list as the result object.
     */
    static class UploadPosterMessage extends SessionManager.BaseSessionHttpMsg2 {
    	public Bitmap posterBitmap;
    	public String boundary;

        public UploadPosterMessage(boolean isIgnoreSession, Bitmap posterBitmap, byte[] jpegContent, AsyncActionCallback actionCallback) {
            super(isIgnoreSession);
            this.posterBitmap = posterBitmap;
            setCallback(actionCallback);
            
            boundary = AttribEditHelper.generateBoundary();
            enableMultipartMode(boundary);
            byte[] userIdForm =  AttribEditHelper.buildFormField(boundary, "userid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();   
            byte[] tokenForm =  AttribEditHelper.buildFormField(boundary, "token", URLEncoder.encode(SessionManager.getInst().getToken())).getBytes();
            byte[] tuidForm =  AttribEditHelper.buildFormField(boundary, "tuid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();
            byte[] fileForm =  AttribEditHelper.buildFilePart(boundary, "poster", jpegContent, "image/jpeg", "face.jpg");  
            String footerStr = "\n\n--" + boundary + "\n";
            
            ByteBuffer byteBuffer = ByteBuffer.allocate(userIdForm.length + tokenForm.length + tuidForm.length + fileForm.length + footerStr.length());
            byteBuffer.put(userIdForm);
            byteBuffer.put(tokenForm);
            byteBuffer.put(tuidForm);
            byteBuffer.put(fileForm);
            byteBuffer.put(footerStr.getBytes());
            byte[] binaryData = byteBuffer.array();
            
            setReqBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "UploadPosterMessage: binaryData.length = " + binaryData.length);
            
            build();
        }

		@Override
		public String getPostTextParam() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/home/upposter";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

        @Override
        public int onRawResultContent(String result) {
        	LogHelper.d("AttribEditHelper", "UploadPosterMessage onRawResultContent = " + result);
			if (!isSuccess(result)) {// 失败
				return 2;
			}
			
			try {
				JSONObject resultToJson = new JSONObject(result);
				// Status is read again with optInt, which gives 0 when missing; only 200 passes,
				// matching what isSuccess already required.
				int status = resultToJson.optInt("status");
				JSONArray posters = resultToJson.optJSONArray("data");
				if(status != 200){
					return 2;
				}
				List<AccountInfo.PosterItem> postersList = new ArrayList<AccountInfo.PosterItem>();
				// posters comes from optJSONArray, which returns null when data is missing or is
				// not an array.
				for(int i = 0; i < posters.length(); i++){
					String str_poster = posters.optJSONObject(i).optString("poster");
					String big_str_poster = posters.optJSONObject(i).optString("big_poster");
					// optInt yields 0 when is_violation is absent, so such entries get review
					// status 0.
					int reviewStatus = posters.optJSONObject(i).optInt("is_violation");
					// The third PosterItem argument is always an empty string for uploaded
					// posters.
					postersList.add(new AccountInfo.PosterItem(str_poster, big_str_poster, "", reviewStatus));
				}
				// The list is handed out through setResultObject instead of being saved to the
				// account.
				setResultObject(postersList);
				return 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return 2;
		}
        
        /**
         * Same status check as UploadFaceMessage.isSuccess.
         */
        public static boolean isSuccess(String result) {
            if (!TextUtils.isEmpty(result)) {
                int status = -1;

                try {
                    JSONObject resultToJSON = new JSONObject(result);
                    String strStatus = resultToJSON.optString("status");
                    if(strStatus.equals("200")){
                    	status = 200;
                    }

                    if (status == 200) {
                        return true; // 成功
                    } else {// 失败
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
    
    /**
     * Uploads a group avatar to /group/upcover under the form field "face" and returns the new
     * big_cover URL as the result object.
     */
    static class UploadGroupAvatarMessage extends SessionManager.BaseSessionHttpMsg2 {
    	public Bitmap avatarBitmap;
    	public String boundary;

        public UploadGroupAvatarMessage(boolean isIgnoreSession, Bitmap avatarBitmap, byte[] jpegContent, AsyncActionCallback actionCallback) {
            super(isIgnoreSession);
            this.avatarBitmap = avatarBitmap;
            setCallback(actionCallback);
            
            boundary = AttribEditHelper.generateBoundary();
            enableMultipartMode(boundary);
            byte[] userIdForm =  AttribEditHelper.buildFormField(boundary, "userid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();   
            byte[] tokenForm =  AttribEditHelper.buildFormField(boundary, "token", URLEncoder.encode(SessionManager.getInst().getToken())).getBytes();
            byte[] tuidForm =  AttribEditHelper.buildFormField(boundary, "tuid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();
            byte[] fileForm =  AttribEditHelper.buildFilePart(boundary, "face", jpegContent, "image/jpeg", "face.jpg");  
            String footerStr = "\n\n--" + boundary + "\n";
            
            ByteBuffer byteBuffer = ByteBuffer.allocate(userIdForm.length + tokenForm.length + tuidForm.length + fileForm.length + footerStr.length());
            byteBuffer.put(userIdForm);
            byteBuffer.put(tokenForm);
            byteBuffer.put(tuidForm);
            byteBuffer.put(fileForm);
            byteBuffer.put(footerStr.getBytes());
            byte[] binaryData = byteBuffer.array();
            
            setReqBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "UploadGroupAvatarMessage: binaryData.length = " + binaryData.length);
            
            build();
        }

		@Override
		public String getPostTextParam() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/group/upcover";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

        @Override
        public int onRawResultContent(String result) {
        	LogHelper.d("AttribEditHelper", "UploadGroupAvatarMessage onRawResultContent = " + result);
			if (!isSuccess(result)) {// 失败
				return 2;
			}
			
			try {
				JSONObject resultToJson = new JSONObject(result);
				int status = resultToJson.optInt("status");
				JSONObject data = resultToJson.optJSONObject("data");
				// optJSONObject returns null when data is missing or not an object; optString
				// returns an empty string when big_cover is missing.
				String groupAvatarUrl = data.optString("big_cover");
				if(status != 200){
					return 2;
				}
				setResultObject(groupAvatarUrl);
				return 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return 2;
		}
        
        /**
         * Same status check as UploadFaceMessage.isSuccess.
         */
        public static boolean isSuccess(String result) {
            if (!TextUtils.isEmpty(result)) {
                int status = -1;

                try {
                    JSONObject resultToJSON = new JSONObject(result);
                    String strStatus = resultToJSON.optString("status");
                    if(strStatus.equals("200")){
                    	status = 200;
                    }

                    if (status == 200) {
                        return true; // 成功
                    } else {// 失败
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
    
    /**
     * Uploads a cover image to /user/videocover; coverType is sent as a query parameter and
     * decides which cover fields of the saved account are replaced.
     */
    static class UploadCoverMessage extends SessionManager.BaseSessionHttpMsg2 {
    	public Bitmap coverBitmap;
    	public String boundary;
    	public int coverType;

        public UploadCoverMessage(boolean isIgnoreSession, Bitmap coverBitmap, byte[] jpegContent, int coverType, AsyncActionCallback actionCallback) {
            super(isIgnoreSession);
            this.coverBitmap = coverBitmap;
            this.coverType = coverType;
            setCallback(actionCallback);
            
            boundary = AttribEditHelper.generateBoundary();
            enableMultipartMode(boundary);
            byte[] userIdForm =  AttribEditHelper.buildFormField(boundary, "userid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();   
            byte[] tokenForm =  AttribEditHelper.buildFormField(boundary, "token", URLEncoder.encode(SessionManager.getInst().getToken())).getBytes();
            byte[] tuidForm =  AttribEditHelper.buildFormField(boundary, "tuid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())).getBytes();
            byte[] fileForm =  AttribEditHelper.buildFilePart(boundary, "face", jpegContent, "image/jpeg", "face.jpg");  
            String footerStr = "\n\n--" + boundary + "\n";
            
            ByteBuffer byteBuffer = ByteBuffer.allocate(userIdForm.length + tokenForm.length + tuidForm.length + fileForm.length + footerStr.length());
            byteBuffer.put(userIdForm);
            byteBuffer.put(tokenForm);
            byteBuffer.put(tuidForm);
            byteBuffer.put(fileForm);
            byteBuffer.put(footerStr.getBytes());
            byte[] binaryData = byteBuffer.array();
            
            setReqBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "UploadCoverMessage: binaryData.length = " + binaryData.length);
            
            build();
        }

		@Override
		public String getPostTextParam() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/user/videocover";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			Map<String, String> params = new HashMap<String, String>();

	        // gamecover_type "1" marks an uploaded image; UseGameScreenCoverMessage sends "2" to
	        // the same endpoint instead.
	        params.put("vtype", coverType + "");
	        params.put("gamecover_type", "1");
	        
	        return params;
		}

        @Override
        public int onRawResultContent(String result) {
        	LogHelper.d("AttribEditHelper", "UploadCoverMessage onRawResultContent = " + result);
			if (!isSuccess(result)) {// 失败
				return 2;
			}
			
			try {
				JSONObject resultToJson = new JSONObject(result);
				JSONObject data = resultToJson.getJSONObject("data");
				JSONObject user = data.getJSONObject("user");
				
				AccountInfo accountInfo = AccountManager.getInst().getAccountInfo().clone();
				// With coverType 2 the reply's game_cover and big_game_cover go into the game
				// cover fields and gameCoverType becomes 1; with any other value, for example 1,
				// cover and big_cover replace the room cover fields.
				if (coverType != 2) {
					String strCover = user.optString("cover");
		            String strBigCover = user.optString("big_cover");
		            accountInfo.cover = strCover;
		            accountInfo.bigCover = strBigCover;
				} else {
					String strCover = user.optString("game_cover");
		            String strBigCover = user.optString("big_game_cover");
		            accountInfo.gameCover = strCover;
		            accountInfo.bigGameCover = strBigCover;
		            accountInfo.gameCoverType = 1;
				}

				AccountManager.getInst().save(accountInfo);

	    		notifyCoverUpdated();
	    		
				return 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return 2;
		}
        
        /**
         * Same status check as UploadFaceMessage.isSuccess.
         */
        public static boolean isSuccess(String result) {
            if (!TextUtils.isEmpty(result)) {
                int status = -1;

                try {
                    JSONObject resultToJSON = new JSONObject(result);
                    String strStatus = resultToJSON.optString("status");
                    if(strStatus.equals("200")){
                    	status = 200;
                    }

                    if (status == 200) {
                        return true; // 成功
                    } else {// 失败
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
    
    /**
     * Switches the game cover to the recorded screen: it sends only query parameters to
     * /user/videocover, with no multipart body and no boundary.
     */
    static class UseGameScreenCoverMessage extends SessionManager.BaseSessionHttpMsg2 {
    	public int coverType;

        public UseGameScreenCoverMessage(boolean isIgnoreSession, int coverType, AsyncActionCallback actionCallback) {
            super(isIgnoreSession);
            this.coverType = coverType;
            setCallback(actionCallback);
            
            build();
        }

		@Override
		public String getPostTextParam() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/user/videocover";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			Map<String, String> params = new HashMap<String, String>();

	        params.put("vtype", coverType + "");
	        // "2" selects screen capture on the server side, against "1" for an uploaded image in
	        // UploadCoverMessage.
	        params.put("gamecover_type", "2");
	        
	        return params;
		}

        @Override
        public int onRawResultContent(String result) {
        	LogHelper.d("AttribEditHelper", "UseGameScreenCoverMessage onRawResultContent = " + result);
			if (!isSuccess(result)) {// 失败
				return 2;
			}
			
			// The reply body is not parsed beyond the status: the game cover URLs are cleared and
			// gameCoverType is set to 2, the value UploadCoverMessage replaces with 1.
			AccountInfo accountInfo = AccountManager.getInst().getAccountInfo().clone();
			accountInfo.gameCover = "";
            accountInfo.bigGameCover = "";
            accountInfo.gameCoverType = 2;

			AccountManager.getInst().save(accountInfo);

			return 1;
		}
        
        /**
         * Same status check as UploadFaceMessage.isSuccess.
         */
        public static boolean isSuccess(String result) {
            if (!TextUtils.isEmpty(result)) {
                int status = -1;

                try {
                    JSONObject resultToJSON = new JSONObject(result);
                    String strStatus = resultToJSON.optString("status");
                    if(strStatus.equals("200")){
                    	status = 200;
                    }

                    if (status == 200) {
                        return true; // 成功
                    } else {// 失败
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
    
    /**
     * A null bitmap yields an empty array, which still produces a file part with a header and no
     * image bytes. Otherwise the bitmap is written as JPEG at quality 100 into an in-memory stream
     * and returned as one byte array.
     */
    public static byte[] compressBitmapToJPEG(Bitmap bitmap) {
    	if (bitmap == null) {
			return new byte[0];
		}
    	
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
    }
  
    
    /**
     * Sends the text profile fields as multipart data to /user/editnew. No callback is set here;
     * modifyText attaches a listener that reads the raw response.
     */
    static class TextAttribMessage  extends SessionManager.BaseSessionHttpMsg2 {
    	public String boundary;
    	public String inviteCode;

        public TextAttribMessage(AccountInfo accountInfo, String inviteCode) {
            super(false);
            this.inviteCode = inviteCode;

            boundary = AttribEditHelper.generateBoundary();
            enableMultipartMode(boundary);
            StringBuilder textForm = new StringBuilder();
            // userid, sex, usign, tuid and token are sent on each request; nickname, birthday and
            // invite_code are added only when non-empty, so an empty value leaves that field out
            // instead of sending a blank.
            textForm.append(AttribEditHelper.buildFormField(boundary, "userid", URLEncoder.encode(accountInfo.uid)));
            if (!TextUtils.isEmpty(accountInfo.nickname)) {
            	textForm.append(AttribEditHelper.buildFormField(boundary, "nickname", URLEncoder.encode(accountInfo.nickname)));
			}
            
            textForm.append(AttribEditHelper.buildFormField(boundary, "sex", URLEncoder.encode(accountInfo.getGender())));
            textForm.append(AttribEditHelper.buildFormField(boundary, "usign", URLEncoder.encode(accountInfo.signature)));

        	if (!TextUtils.isEmpty(accountInfo.birthday)) {
        		textForm.append(AttribEditHelper.buildFormField(boundary, "birthday", URLEncoder.encode(accountInfo.birthday)));
			}
        	if (!TextUtils.isEmpty(this.inviteCode)) {
        		textForm.append(AttribEditHelper.buildFormField(boundary, "invite_code", URLEncoder.encode(this.inviteCode)));
			}
        	
        	textForm.append(AttribEditHelper.buildFormField(boundary, "tuid", URLEncoder.encode(AccountManager.getInst().getCurrentUserId())));
        	textForm.append(AttribEditHelper.buildFormField(boundary, "token", URLEncoder.encode(SessionManager.getInst().getToken())));
            // This footer starts with one newline, while the image messages use two before the
            // closing delimiter.
            String footerStr = "\n--" + boundary + "\n";
            
            // All parts are text, so the body is built as one string and converted to bytes once,
            // with no ByteBuffer.
            byte[] binaryData = textForm.append(footerStr).toString().getBytes();
            setReqBinaryData(binaryData);
            
            LogHelper.d("AttribEditHelper", "TextAttribMessage: binaryData.length = " + binaryData.length);
            
            build();
        }

		@Override
		public String getPostTextParam() {
			return null;
		}

		@Override
		public String getBaseUrl() {
			return ServerAddressUtils.URL_HOST_API() + "/user/editnew";
		}

		@Override
		public Map<String, String> getGetTextParam() {
			return null;
		}

        @Override
        public int onRawResultContent(String result) {
        	LogHelper.d("AttribEditHelper", "TextAttribMessage onRawResultContent = " + result);
        	// Returns 0 without parsing; the outcome for this request is decided by the listener
        	// that modifyText sets.
        	return 0;
        }
    }
}
