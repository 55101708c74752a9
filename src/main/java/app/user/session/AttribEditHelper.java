/*
 * Builds and sends the HTTP requests that change a user's profile text, live cover, game-screen
 * cover, avatar, group avatar and poster image. The public static entry points turn a Bitmap into
 * JPEG bytes with toJpegBytes, wrap the bytes in one of the nested message classes and hand that
 * message to HttpManager. Each multipart message class first creates a boundary, then builds its
 * body from text parts and a file part that use that same boundary, and only then calls build().
 * The response handlers parse the JSON reply, check for status 200, and then either write changed
 * fields back to the account held by UserSession or set a result object; they return 1 for success
 * and 2 for failure.
 */
package app.user.session;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.StatHttpMsg;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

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

import app.config.ServerUrls;
import app.live.gift2.Base64Util;
import app.live.request2.DeleteVideoPosterRequest;
import app.live.request2.UpVideoPosterRequest;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

/**
 * 属性设置工具类
 */
public class AttribEditHelper {

    /**
     * Sends the text profile fields as a multipart request and reports through its own listener
     * rather than through the message's callback. The callback gets code 1 and the raw body when
     * the reply's status is 200. On a timeout or an error it gets code 2 and null. For any other
     * parsed reply it gets code 2 and the raw body.
     */
    public static void modifyText(AccountInfo info, String inviteCodeStr, final ResultCallback callback) {
        StatHttpMsg textAttribMessage = new TextAttribMessage(info, inviteCodeStr);

        textAttribMessage.setListener(new HttpMsg.ListenerAdapter() {
            @Override
            public void secureConnectStart() {

            }

            @Override
            public void secureConnectEnd() {

            }

            @Override
            public void dnsStart() {

            }

            @Override
            public void dnsEnd() {

            }

            // A socket timeout is reported as a failure (code 2) with no response data.
            @Override
            public void onSocketTimeOut(Exception e) {
                LogHelper.d("AttribEditHelper", "modifyText Exception = " + e.toString());
                callback.onResult(2, null);
            }

            @Override
            public void connectFailed() {

            }

            // Transport errors are reported the same way as timeouts: code 2 with a null payload.
            @Override
            public void onError(Exception e) {

                LogHelper.d("AttribEditHelper", "modifyText HttpException = " + e.toString());
                String errMsg = "modifyText.onError " + e.toString();
                callback.onResult(2, null);
            }

            @Override
            public void onResponse(int respCode, HashMap<String, String> headers, int respLen, String respData, int reqDataLen) {
                String callbackStr = "modifyText.onResponse " + respCode + ", " + respData;
                LogHelper.d("AttribEditHelper", "modifyText responseCode = " + respCode + ", respData = " + respData);
                // getInt also accepts a numeric string, so {"status":200} and {"status":"200"}
                // both lead to code 1. {"status":500} falls through to code 2. A reply that is not
                // JSON, or has no status key, throws JSONException, which is caught and also ends
                // in code 2.
                if (!TextUtils.isEmpty(respData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(respData);
                        if(jsonObject.getInt("status") == 200){
                            callback.onResult(1, respData);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(2, respData);
                }
            }
        });

        // The listener must be attached before send, because the callbacks above are the only
        // place where this request's outcome reaches the caller.
        HttpManager.getInstance().send(textAttribMessage);
    }

    /** 设置图像(直播)
     *
     * @param cover
     * @param coverType
     * @param callback
     */
    public static void uploadCover(Bitmap cover, int coverType, final ResultCallback callback) {
        // The bitmap is compressed to JPEG here, on the caller's thread. A null cover becomes an
        // empty byte array, so the file part is sent with headers only.
        UploadCoverMessage message = new UploadCoverMessage(true, cover, toJpegBytes(cover), coverType, callback);
        HttpManager.getInstance().send(message);
    }

    public static void useGameScreenCover(int livemode, final ResultCallback callback) {
        // Sends no image. The server is told only to switch to the game-screen cover, which the
        // query parameter gamecover_type=2 selects.
        UseGameScreenCoverMessage message = new UseGameScreenCoverMessage(true, livemode, callback);
        HttpManager.getInstance().send(message);
    }

    /** 上传群组头像
     *
     * @param cover
     * @param callback
     */
    public static void uploadGroupAvatar(Bitmap cover, final ResultCallback callback) {
        // The group avatar uses the same part layout as the live cover, with the file field named
        // "face", but it is posted to the group endpoint.
        UploadGroupAvatarMessage message = new UploadGroupAvatarMessage(true, cover, toJpegBytes(cover), callback);
        HttpManager.getInstance().send(message);
    }

    public static void applyPoster( AccountInfo.PosterItem posterItem, ResultCallback callback) {
        // Passes posterItem and callback straight to the request object. How the request is built
        // and what it sends are decided inside DeleteVideoPosterRequest.
        DeleteVideoPosterRequest request = new DeleteVideoPosterRequest(posterItem, callback);
        HttpManager.getInstance().send(request);
    }
public static void setUserAttribute(String str,String posterId, final ResultCallback callback){
    // Passes both strings and the callback unchanged to UpVideoPosterRequest and sends it.
    UpVideoPosterRequest request = new UpVideoPosterRequest(str,posterId,callback);
    HttpManager.getInstance().send(request);
}
    /**
     * 设置图像(其它)
     *
     * @param orgFace
     * @param miniFace
     * @param callback
     */
    public static void uploadFace(AccountInfo accountInfo, Bitmap orgFace, Bitmap miniFace,
                                  final ResultCallback callback) {
        // Only orgFace is compressed and uploaded. miniFace is kept on the message so that it can
        // be passed to notifyFaceChanged after a successful reply.
        UploadFaceMessage message = new UploadFaceMessage(false, accountInfo, orgFace, miniFace,
                toJpegBytes(orgFace), callback);
        HttpManager.getInstance().send(message);
    }

    public static void uploadPosterImage(Bitmap cover, final ResultCallback callback) {
        // The poster goes up as a file part named "poster", and the reply is turned into a list of
        // PosterItem objects.
        UploadPosterMessage message = new UploadPosterMessage(true, cover, toJpegBytes(cover), callback);
        HttpManager.getInstance().send(message);
    }

    public static void notifyCoverChanged(Bitmap cover, int coverType) {
        // Delegates straight to onCoverChanged with the same arguments. It is called from
        // UploadCoverMessage after the account has been updated.
        onCoverChanged(cover, coverType);
    }

    public static void notifyFaceChanged(Bitmap orgFace, Bitmap miniFace) {
        // Delegates to onFaceChanged. UploadFaceMessage calls it after storing the new face URLs.
        onFaceChanged(orgFace, miniFace);
    }

    public static void onCoverChanged(Bitmap cover, int coverType) {
    }

    public static void onFaceChanged(Bitmap orgFace, Bitmap miniFace) {
    }


    public static byte[] toJpegBytes(Bitmap bitmap) {
        // Returns an empty array, never null, for a null bitmap. This keeps later length sums and
        // ByteBuffer puts in the buildBody methods working.
        if (null == bitmap) return new byte[0];

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // quality = 100
        return baos.toByteArray();
    }

    /** 使用boundary分割体部, 每个分段前要加上"\n--[boundary]\n" */
    public static String createBoundary() {
        // Each call produces a new boundary from the current time. Two calls in the same
        // millisecond return the same string.
        return generateBoundary();
    }

    /** 指定name一般为key
     * name = content
     */
    public static String buildTextPart(String boundary, String name, String content) {
        // The caller must URL-encode content first if needed: every buildBody in this file passes
        // URLEncoder output here, and this method inserts content as it is.
        return formatTextPart(boundary, name, content);
    }

    /** 构造文件分段 */
    public static byte[] buildFilePart(String boundary, String name, byte[] binContent, String contentType, String fileName) {
        // binContent must not be null, because its length is read when the buffer is sized.
        // toJpegBytes guarantees this for null bitmaps.
        return formatFilePart(boundary, name, binContent, contentType, fileName);
    }

    //--------------------------------------------------------------------------------------------

    /**
     * 根据文本模式格式化截段
     */
    public static String formatTextPart(String boundary, String name, String content) {
        // With boundary "----X", name "userid" and content "42", the result is
        // "\n------X\nContent-Disposition: form-data; name=\"userid\"\n\n42\n". Lines end in a
        // bare "\n" and each part starts with a newline before the dashes.
        StringBuilder sb = new StringBuilder();
        sb.append("\n" + "--" + boundary + "\n");
        sb.append("Content-Disposition: form-data; name=\"" + name + "\"" + "\n\n");
        sb.append(content + "\n");

        return sb.toString();
    }

    /**
     * 根据文件模式格式化截段
     */
    public static byte[] formatFilePart(String boundary, String name, byte[] binContent, String contentType, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n" + "--" + boundary + "\n");
        sb.append("Content-Disposition: form-data; name=\"" + name + "\"" + "; filename=\"" + fileName + "\"" + "\n");
        sb.append("Content-Type: " + contentType + "\n\n");

        // The header text is converted with the platform default charset, while the image bytes
        // are appended unchanged after the blank line.
        byte[] partData = sb.toString().getBytes();
        // The buffer is sized as exactly header plus payload. For a 30-byte header and a 1000-byte
        // JPEG it holds 1030 bytes, so array() returns just the part with no unused tail.
        ByteBuffer bb = ByteBuffer.allocate(partData.length + binContent.length);
        bb.put(partData);
        bb.put(binContent);

        return bb.array();
    }

    public static String generateBoundary() {
        // The boundary text is "abc" followed by the millisecond clock, for example
        // "abc1700000000000". It is passed through Base64Util.encode and prefixed with four
        // dashes, which adds to the two dashes written before each part.
        String randomStr = "abc";
        randomStr += System.currentTimeMillis();
        byte[] randomBytes = randomStr.getBytes();

        String code = Base64Util
                .encode(randomBytes);
        return "----" + code;
    }

    //--------------------------------------------------------------------------------------------

    public static class TextAttribMessage extends BaseSessionHttpMsg {
        /**
         * Sent as invite_code only when non-empty.
         */
        public String inviteCode;
        /**
         * Set once in the constructor and read by buildBody. It must match the value given to
         * enableMultipartMode, or the server cannot split the body.
         */
        public String boundary;

        public TextAttribMessage(AccountInfo info, String inviteCode) {
            // The flag passed here is false, while the image upload messages that send
            // modifyText's sibling requests pass true from their callers.
            super(false);

            this.inviteCode = inviteCode;

            // The boundary must be assigned before buildBody runs, because buildBody reads this
            // field. Built any earlier, every part would be delimited by "--null".
            this.boundary = createBoundary();
            enableMultipartMode(boundary); //设置为分段模式
            byte[] binaryData = buildBody(info);
            setReqBinaryData(binaryData);

            LogHelper.d("AttribEditHelper", "TextAttribMessage: binaryData.length = " + binaryData.length);

            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/user/editnew";
        }

        @Override
        public int onRawResultContent(String content) {
            LogHelper.d("AttribEditHelper", "TextAttribMessage onRawResultContent = " + content);

            // Returns 0 without parsing. modifyText's listener reads and judges the response
            // itself.
            return 0;
        }

        /** 构造文本模式的请求体
         *
         * @param info
         */
        public final byte[] buildBody(final AccountInfo info) {
            // The parts go in a fixed order: userid, nickname, sex, usign, birthday, invite_code,
            // tuid, token.
            StringBuilder sb = new StringBuilder();

            // userid, sex, usign, tuid and token are always sent, so info.uid, getGender(),
            // signature, the session user id and the token must be non-null. URLEncoder.encode
            // throws on null. nickname, birthday and invite_code are left out entirely when empty.
            sb.append(buildTextPart(boundary, "userid", URLEncoder.encode(info.uid)));
            if (!TextUtils.isEmpty(info.nickname)) {
                sb.append(buildTextPart(boundary, "nickname", URLEncoder.encode(info.nickname)));
            }
            sb.append(buildTextPart(boundary, "sex", URLEncoder.encode(info.getGender())));
            sb.append(buildTextPart(boundary, "usign", URLEncoder.encode(info.signature)));
            if (!TextUtils.isEmpty(info.birthday)) {
                sb.append(buildTextPart(boundary, "birthday", URLEncoder.encode(info.birthday)));
            }
            if (!TextUtils.isEmpty(inviteCode)) {
                sb.append(buildTextPart(boundary, "invite_code", URLEncoder.encode(inviteCode)));
            }
            sb.append(buildTextPart(boundary, "tuid", URLEncoder.encode(UserSession.getInstance().getUserId())));

            sb.append(buildTextPart(boundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())));

            // 结束分隔符
            String endPart = "\n" + "--" + boundary + "\n";
            sb.append(endPart);

            return sb.toString().getBytes();
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }
    }

    /**
     * Uploads a live cover or game cover as multipart data. On success it updates the matching
     * cover fields of the current account and then calls notifyCoverChanged.
     */
    public static class UploadCoverMessage extends BaseSessionHttpMsg {
        public String boundary;
        public Bitmap cover;
        /**
         * Selects which account fields are updated from the reply: 2 means the game cover fields,
         * any other value means the normal cover fields. It is also sent as the vtype query
         * parameter.
         */
        public int coverType;

        public UploadCoverMessage(boolean isPost, final Bitmap cover, byte[] binaryData, int coverType, final ResultCallback callback) {
            super(isPost);

            this.cover = cover;
            this.coverType = coverType;
            // The callback is stored on the message. The result code it receives comes from
            // onRawResultContent's return value.
            setCallback(callback);

            this.boundary = createBoundary();
            enableMultipartMode(boundary); //设置为分段模式
            byte[] binaryBody = buildBody(binaryData);
            setReqBinaryData(binaryBody);

            LogHelper.d("AttribEditHelper", "UploadCoverMessage: binaryData.length = " + binaryBody.length);

            build();
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<>();
            // gamecover_type=1 marks an uploaded image, as opposed to the value 2 that
            // UseGameScreenCoverMessage sends.
            params.put("vtype", "" + coverType);
            params.put("gamecover_type", "1");
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/user/videocover";
        }

        @Override
        public int onRawResultContent(String content) {
            LogHelper.d("AttribEditHelper", "UploadCoverMessage onRawResultContent = " + content);

            // isSuccessResponse checks the status, so the code below only handles replies whose
            // status is 200.
            if (!isSuccessResponse(content)) {
                return 2;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                // getJSONObject throws when "data" or "user" is missing. The catch then turns a
                // status-200 reply without these objects into failure code 2.
                JSONObject dataJson = resultJson.getJSONObject("data");
                JSONObject userJson = dataJson.getJSONObject("user");

                // The changes are made on the clone() result and then handed to updateAccount, so
                // the new values reach the session in one call.
                AccountInfo currentAccount = UserSession.getInstance().getCurrentAccount().clone();
                // For coverType 2, game_cover and big_game_cover are copied and gameCoverType is
                // set to 1. optString turns a missing key into an empty string, so an absent URL
                // clears the stored one.
                if(coverType == 2) {
                    String gameCover = userJson.optString("game_cover");
                    String bigGameCover = userJson.optString("big_game_cover");
                    currentAccount.gameCover = gameCover;
                    currentAccount.bigGameCover = bigGameCover;
                    currentAccount.gameCoverType = 1;
                }else{
                    String face = userJson.optString("cover");
                    String bigFace = userJson.optString("big_cover");
                    currentAccount.cover = face;
                    currentAccount.bigCover = bigFace;
                }

                UserSession.getInstance().updateAccount(currentAccount);

                // Listeners are notified only after the session account holds the new URLs.
                notifyCoverChanged(cover, coverType);
                return 1;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }

        /** 是否返回了成功的结果 */
        public final boolean isSuccessResponse(String content) {
            // The status is read as a string. optString turns a numeric 200 into "200", so a
            // numeric or a string status both count as success. A missing status gives "" and
            // fails, and non-JSON content fails through the catch.
            if (TextUtils.isEmpty(content)) {
                return false;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                String status = resultJson.optString("status");
                if (status.equals("200")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        /** 构造正文 */
        public final byte[] buildBody(byte[] binaryData) {
            // The user id from the session is sent twice, as userid and as tuid.
            byte[] userPartBytes = buildTextPart(boundary, "userid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
            byte[] tokenPartBytes = buildTextPart(boundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())).getBytes();
            byte[] tpyePartBytes = buildTextPart(boundary, "tuid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
            byte[] byteArray = buildFilePart(boundary, "face", binaryData, "image/jpeg", "face.jpg");

            String endPart = "\n" + "--" + boundary + "\n";
            byte[] endPartBytes = endPart.getBytes();

            // The buffer length is the exact sum of the five pieces, so every byte of the array is
            // filled and none is left as zero padding.
            int bodyLength = userPartBytes.length + tokenPartBytes.length +
                    tpyePartBytes.length + byteArray.length + endPartBytes.length;
            ByteBuffer bb = ByteBuffer.allocate(bodyLength);
            bb.put(userPartBytes);
            bb.put(tokenPartBytes);
            bb.put(tpyePartBytes);
            bb.put(byteArray);
            bb.put(endPartBytes);

            return bb.array();
        }
    }

    /**
     * Switches the live cover to the game-screen image. It sends no body, only query parameters,
     * and on success it clears the stored game cover URLs.
     */
    public static class UseGameScreenCoverMessage extends BaseSessionHttpMsg{
        public int coverType;
        public UseGameScreenCoverMessage(boolean isPost, int coverType, final ResultCallback callback) {
            super(isPost);

            this.coverType = coverType;

            // The callback receives this message's result code once the reply has been processed.
            setCallback(callback);

            build();
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<>();
            params.put("vtype", "" + coverType);
            // The value 2 tells the same videocover endpoint that no new image is being uploaded.
            params.put("gamecover_type", "2");
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/user/videocover";
        }

        @Override
        public int onRawResultContent(String content) {
            LogHelper.d("AttribEditHelper", "UseGameScreenCoverMessage onRawResultContent = " + content);

            if (!isSuccessResponse(content)) {
                return 2;
            }

            // Unlike UploadCoverMessage, nothing is read from the reply body beyond its status.
            // The fields are set locally: both game cover URLs become empty and gameCoverType
            // becomes 2.
            AccountInfo currentAccount = UserSession.getInstance().getCurrentAccount().clone();
            currentAccount.gameCover = "";
            currentAccount.bigGameCover = "";
            currentAccount.gameCoverType = 2;

            UserSession.getInstance().updateAccount(currentAccount);

            // notifyCoverChanged is not called on this path.
            return 1;
        }

        /** 是否返回了成功的结果 */
        public final boolean isSuccessResponse(String content) {
            if (TextUtils.isEmpty(content)) {
                return false;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                String status = resultJson.optString("status");
                if (status.equals("200")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }
    }
    /**
     * Uploads a group avatar image and, on success, sets the returned big_cover URL as the
     * message's result object. The user's own account is not changed.
     */
    public static class UploadGroupAvatarMessage extends BaseSessionHttpMsg {
        public String boundary;

        public UploadGroupAvatarMessage(boolean isPost, final Bitmap cover, byte[] binaryData, final ResultCallback callback) {
            super(isPost);

            setCallback(callback);

            this.boundary = createBoundary();
            enableMultipartMode(boundary); //设置为分段模式
            byte[] binaryBody = buildBody(binaryData);
            setReqBinaryData(binaryBody);

            LogHelper.d("AttribEditHelper", "UploadGroupAvatarMessage: binaryData.length = " + binaryBody.length);

            build();
        }

        @Override
        public String getBaseUrl() {
            // The text parts are the same userid, token and tuid fields used by the user cover
            // upload.
            return ServerUrls.apiBase() + "/group/upcover";
        }

        @Override
        public int onRawResultContent(String content) {
            LogHelper.d("AttribEditHelper", "UploadGroupAvatarMessage onRawResultContent = " + content);

            if (!isSuccessResponse(content)) {
                return 2;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                // optInt gives 0 for a missing status, but isSuccessResponse has already required
                // "200", so this check passes for any reply that reaches it.
                int status = resultJson.optInt("status");
                JSONObject dataJson = resultJson.optJSONObject("data");

                // optString returns "" for a missing key, so a reply without big_cover yields an
                // empty result string rather than failing.
                String bigCover = dataJson.optString("big_cover");

                if(status == 200) {
                    // The result object is a String holding the large cover URL.
                    setResultObject(bigCover);

                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }

        /** 是否返回了成功的结果 */
        public final boolean isSuccessResponse(String content) {
            if (TextUtils.isEmpty(content)) {
                return false;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                String status = resultJson.optString("status");
                if (status.equals("200")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /** 构造正文 */
        public final byte[] buildBody(byte[] binaryData) {
            byte[] userPartBytes = buildTextPart(boundary, "userid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
            byte[] tokenPartBytes = buildTextPart(boundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())).getBytes();
            byte[] tpyePartBytes = buildTextPart(boundary, "tuid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
            // The file field is named "face" with filename "face.jpg", the same as in the personal
            // cover upload.
            byte[] byteArray = buildFilePart(boundary, "face", binaryData, "image/jpeg", "face.jpg");

            String endPart = "\n" + "--" + boundary + "\n";
            byte[] endPartBytes = endPart.getBytes();

            int bodyLength = userPartBytes.length + tokenPartBytes.length +
                    tpyePartBytes.length + byteArray.length + endPartBytes.length;
            ByteBuffer bb = ByteBuffer.allocate(bodyLength);
            bb.put(userPartBytes);
            bb.put(tokenPartBytes);
            bb.put(tpyePartBytes);
            bb.put(byteArray);
            bb.put(endPartBytes);

            return bb.array();
        }
    }
    /**
     * Uploads a poster image and turns the reply's data array into a list of PosterItem objects
     * that becomes the result object. Its query string also carries tuid.
     */
    public static class UploadPosterMessage extends BaseSessionHttpMsg {
        public String boundary;

        public UploadPosterMessage(boolean isPost, final Bitmap cover, byte[] binaryData, final ResultCallback callback) {
            super(isPost);

            // Called before the callback and the body are set up. Its effect is decided by the
            // base class.
            setWrapToImCon(false);

            setCallback(callback);

            this.boundary = createBoundary();
            enableMultipartMode(boundary); //设置为分段模式
            byte[] binaryBody = buildBody(binaryData);
            setReqBinaryData(binaryBody);

            LogHelper.d("AttribEditHelper", "UploadPosterMessage: binaryData.length = " + binaryBody.length);

            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/home/upposter";
        }

        @Override
        public int onRawResultContent(String content) {

            LogHelper.d("AttribEditHelper", "UploadPosterMessage onRawResultContent = " + content);

            if (!isSuccessResponse(content)) {
                return 2;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                int status = resultJson.optInt("status");
                if (status != 200) {
                    return 2;
                }

                // Each array element yields one PosterItem built from poster, big_poster, an empty
                // third argument and is_violation (0 when absent). An empty array still succeeds
                // and gives an empty list.
                JSONArray dataJson = resultJson.optJSONArray("data");
                List<AccountInfo.PosterItem> items = new ArrayList<>();
                for (int i = 0; i < dataJson.length(); i++) {
                    String baseImage = dataJson.optJSONObject(i).optString("poster");
                    String middleImage = dataJson.optJSONObject(i).optString("big_poster");
                    int isViolation = dataJson.optJSONObject(i).optInt("is_violation");
                    items.add(new AccountInfo.PosterItem(baseImage, middleImage, "", isViolation));
                }
                // The result object is a List of AccountInfo.PosterItem. Callers must cast it to
                // that type.
                setResultObject(items);

                return 1;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }

        /**
         * 是否返回了成功的结果
         */
        public final boolean isSuccessResponse(String content) {
            if (TextUtils.isEmpty(content)) {
                return false;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                String status = resultJson.optString("status");
                if (status.equals("200")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<>();
            // The session user id goes into the query string as well as into the multipart body.
            params.put("tuid", UserSession.getInstance().getUserId());
            return params;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        public final byte[] buildBody(byte[] binaryData) {
            byte[] userPartBytes = buildTextPart(boundary, "userid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
            byte[] tokenPartBytes = buildTextPart(boundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())).getBytes();
            byte[] tpyePartBytes = buildTextPart(boundary, "tuid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
            // The file field here is "poster". The filename is still "face.jpg".
            byte[] byteArray = buildFilePart(boundary, "poster", binaryData, "image/jpeg", "face.jpg");

            String endPart = "\n" + "--" + boundary + "\n";
            byte[] endPartBytes = endPart.getBytes();

            int bodyLength = userPartBytes.length + tokenPartBytes.length +
                    tpyePartBytes.length + byteArray.length + endPartBytes.length;
            ByteBuffer bb = ByteBuffer.allocate(bodyLength);
            bb.put(userPartBytes);
            bb.put(tokenPartBytes);
            bb.put(tpyePartBytes);
            bb.put(byteArray);
            bb.put(endPartBytes);

            return bb.array();
        }
    }

    /**
     * Uploads a new personal avatar. On success it stores the returned face and big_face URLs in
     * the session account, then passes the original bitmaps to notifyFaceChanged.
     */
    public static class UploadFaceMessage extends BaseSessionHttpMsg {
        public String boundary;

        /**
         * Supplies the userid part of the body. The tuid part still comes from UserSession, so the
         * two ids can differ.
         */
        public AccountInfo accountInfo;
        public Bitmap face;
        /**
         * Not uploaded. It is kept only so that it can be passed on in notifyFaceChanged.
         */
        public Bitmap bigFace;

        public UploadFaceMessage(boolean isPost, AccountInfo accountInfo, final Bitmap face, final Bitmap bigFace, byte[] binaryData, final ResultCallback callback) {
            super(isPost);

            this.accountInfo = accountInfo;
            this.face = face;
            this.bigFace = bigFace;

            setCallback(callback);

            this.boundary = createBoundary();
            enableMultipartMode(boundary); //设置为分段模式
            byte[] binaryBody = buildBody(binaryData);
            setReqBinaryData(binaryBody);

            LogHelper.d("AttribEditHelper", "UploadFaceMessage: binaryData.length = " + binaryBody.length);

            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/user/uploadface";
        }

        @Override
        public int onRawResultContent(String content) {

            LogHelper.d("AttribEditHelper", "UploadFaceMessage onRawResultContent = " + content);

            if (!isSuccessResponse(content)) {
                return 2;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                // A status-200 reply without data.user throws here and ends as failure code 2,
                // leaving the account unchanged.
                JSONObject dataJson = resultJson.getJSONObject("data");
                JSONObject userJson = dataJson.getJSONObject("user");
                String face = userJson.optString("face");
                String bigFace = userJson.optString("big_face");

                // Only face and bigFace change on the clone() result before it is handed back to
                // the session.
                AccountInfo currentAccount = UserSession.getInstance().getCurrentAccount().clone();
                currentAccount.face = face;
                currentAccount.bigFace = bigFace;
                UserSession.getInstance().updateAccount(currentAccount);


                // Passes the bitmaps kept from the request, not images downloaded from the
                // returned URLs.
                notifyFaceChanged(this.face, this.bigFace);
                return 1;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }

        /**
         * 是否返回了成功的结果
         */
        public final boolean isSuccessResponse(String content) {
            if (TextUtils.isEmpty(content)) {
                return false;
            }

            try {
                JSONObject resultJson = new JSONObject(content);
                String status = resultJson.optString("status");
                if (status.equals("200")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        public final byte[] buildBody(byte[] binaryData) {
            // accountInfo.uid must be non-null, since URLEncoder.encode throws on null.
            byte[] userPartBytes = buildTextPart(boundary, "userid", URLEncoder.encode(accountInfo.uid)).getBytes();
            byte[] tokenPartBytes = buildTextPart(boundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())).getBytes();
            byte[] tpyePartBytes = buildTextPart(boundary, "tuid", URLEncoder.encode(UserSession.getInstance().getUserId())).getBytes();
            byte[] byteArray = buildFilePart(boundary, "face", binaryData, "image/jpeg", "face.jpg");

            String endPart = "\n" + "--" + boundary + "\n";
            byte[] endPartBytes = endPart.getBytes();

            int bodyLength = userPartBytes.length + tokenPartBytes.length +
                    tpyePartBytes.length + byteArray.length + endPartBytes.length;
            ByteBuffer bb = ByteBuffer.allocate(bodyLength);
            bb.put(userPartBytes);
            bb.put(tokenPartBytes);
            bb.put(tpyePartBytes);
            bb.put(byteArray);
            bb.put(endPartBytes);

            return bb.array();
        }
    }

}
