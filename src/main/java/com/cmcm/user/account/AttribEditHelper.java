/*
 * Builds and sends account avatar, cover and text-profile uploads as hand-assembled multipart
 * bodies. Each public static entry point wraps its inputs in one of the nested message classes and
 * hands that message to HttpManager; the image paths first compress the bitmap to JPEG. Each
 * message constructor creates a boundary, registers it, builds the body bytes with the shared
 * encodeFormField and encodeFilePart helpers, then calls build(). On a status 200 response, the
 * face and cover messages copy the returned image URLs into a clone of the current account, pass
 * it to AccountManager.updateAccount, then call the change hooks.
 */
package com.cmcm.user.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.kit.bridge.account.AsyncCallbackListener;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.live.utils.StatHttpMsg;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.util.Base64;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttribEditHelper {
    /**
     * Only the small avatar is compressed and uploaded. bigAvatar is kept only so it can be passed
     * to the face-changed hook after a successful upload.
     */
    public static void uploadFace(AccountInfo accountInfo, Bitmap avatar, Bitmap bigAvatar, AsyncActionCallback callback) {
        UploadFaceMessage msg = new UploadFaceMessage(false, accountInfo, avatar, bigAvatar, bitmapToJpeg(avatar), callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * type is sent as vtype. On success, type 2 updates the game cover fields and any other value
     * updates the regular cover fields.
     */
    public static void uploadCover(Bitmap cover, int type, AsyncActionCallback callback) {
        UploadCoverMessage msg = new UploadCoverMessage(true, cover, bitmapToJpeg(cover), type, callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Sends the JPEG to the group cover endpoint. On success, the message's result is set to the
     * returned big_cover string.
     */
    public static void uploadGroupAvatar(Bitmap cover, AsyncActionCallback callback) {
        UploadGroupAvatarMessage msg = new UploadGroupAvatarMessage(true, cover, bitmapToJpeg(cover), callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Unlike the other entry points, this one reaches the callback through an
     * AsyncCallbackListener set as the listener, not through setCallback.
     */
    public static void sendTextAttrib(AccountInfo accountInfo, String inviteCode, AsyncActionCallback callback) {
        StatHttpMsg msg = new TextAttribMessage(accountInfo, inviteCode);
        msg.setListener(new AsyncCallbackListener(callback));
        HttpManager.getInstance().send(msg);
    }

    /**
     * Sends no image. On success, the stored game cover URLs are cleared and the game cover type
     * is set to 2.
     */
    public static void requestGameCover(int vtype, AsyncActionCallback callback) {
        UseGameScreenCoverMessage msg = new UseGameScreenCoverMessage(true, vtype, callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Posts the text profile fields as a multipart form with no file part.
     */
    static class TextAttribMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String inviteCode;
        public String mBoundary;

        public TextAttribMessage(AccountInfo accountInfo, String inviteCode) {
            super(false);
            this.inviteCode = inviteCode;
            // mBoundary must be set before buildBody runs, because every part and the closing line
            // embed it.
            mBoundary = createBoundary();
            setBoundary(mBoundary);
            byte[] binaryData = buildBody(accountInfo);
            setBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "TextAttribMessage: binaryData.length = " + binaryData.length);
            build();
        }

        /**
         * Logs the body and returns 0 whatever the response contains.
         */
        @Override
        public int parseResponse(String onRawResultContent) {
            LogHelper.d("AttribEditHelper", "TextAttribMessage onRawResultContent = " + onRawResultContent);
            return 0;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/user/editnew";
        }

        /**
         * nickname, birthday and invite_code are added only when non-empty; the other fields are
         * always written. Part order: userid, nickname, sex, usign, birthday, invite_code, tuid,
         * token, then the closing boundary line.
         */
        public final byte[] buildBody(AccountInfo accountInfo) {
            StringBuilder sb = new StringBuilder();

            // The one-argument URLEncoder.encode throws NullPointerException for a null value, so
            // uid, the gender, sign, the current uid and the token must be non-null here.
            sb.append(encodeFormField(mBoundary, "userid", URLEncoder.encode(accountInfo.uid)));
            if (!TextUtils.isEmpty(accountInfo.nickName)) {
                sb.append(encodeFormField(mBoundary, "nickname", URLEncoder.encode(accountInfo.nickName)));
            }
            sb.append(encodeFormField(mBoundary, "sex", URLEncoder.encode(accountInfo.getGender())));
            sb.append(encodeFormField(mBoundary, "usign", URLEncoder.encode(accountInfo.sign)));
            if (!TextUtils.isEmpty(accountInfo.birthday)) {
                sb.append(encodeFormField(mBoundary, "birthday", URLEncoder.encode(accountInfo.birthday)));
            }
            if (!TextUtils.isEmpty(inviteCode)) {
                sb.append(encodeFormField(mBoundary, "invite_code", URLEncoder.encode(inviteCode)));
            }
            sb.append(encodeFormField(mBoundary, "tuid", URLEncoder.encode(AccountManager.getInstance().getUid())));
            sb.append(encodeFormField(mBoundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())));
            // Ends the body with one more boundary delimiter after the last field.
            sb.append("\n" + "--" + mBoundary + "\n");


            // getBytes uses the platform default charset.
            return sb.toString().getBytes();
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            return null;
        }
    }

    /**
     * Uploads the avatar JPEG as a file part named face. On success, it records the returned face
     * URLs on the account.
     */
    static class UploadFaceMessage extends SessionManager.BaseSessionHttpMsg2 {

        public AccountInfo accountInfo;
        public Bitmap avatar;
        public Bitmap bigAvatar;
        public String mBoundary;

        public UploadFaceMessage(boolean bNeedDp, AccountInfo accountInfo, Bitmap avatar, Bitmap bigAvatar, byte[] jpegstream, AsyncActionCallback callback) {
            super(bNeedDp);
            this.accountInfo = accountInfo;
            this.avatar = avatar;
            this.bigAvatar = bigAvatar;
            setCallback(callback);

            mBoundary = createBoundary();
            setBoundary(mBoundary);
            byte[] binaryData = buildBody(jpegstream);
            setBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "UploadFaceMessage: binaryData.length = " + binaryData.length);
            build();
        }

        @Override
        public int parseResponse(String onRawResultContent) {
            // Starts at 2 (failure) and becomes 1 only after the account is updated. A missing
            // data or user object throws JSONException, which leaves the result at 2.
            int status = 2;
            LogHelper.d("AttribEditHelper", "UploadFaceMessage onRawResultContent = " + onRawResultContent);

            if (isSuccess(onRawResultContent)) {
                try {
                    JSONObject respObj = new JSONObject(onRawResultContent);
                    JSONObject dataObj = respObj.getJSONObject("data");
                    JSONObject userObj = dataObj.getJSONObject("user");
                    String head = userObj.optString("face");
                    String bigFace = userObj.optString("big_face");

                    // Edits a clone of the current account and hands that copy to updateAccount,
                    // instead of setting the fields on the current account directly.
                    AccountInfo cloneInfo = AccountManager.getInstance().getCurrentAccount().clone();
                    cloneInfo.face = head;
                    cloneInfo.bigFace = bigFace;

                    AccountManager.getInstance().updateAccount(cloneInfo);
                    AttribEditHelper.notifyFaceChanged(avatar, bigAvatar);

                    status = 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return status;
        }

        /**
         * True only for a non-empty body that parses as JSON with status "200". optString also
         * turns a numeric 200 into "200", while a missing status gives "" and so false.
         */
        public final boolean isSuccess(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject respObj = new JSONObject(json);
                    String status = respObj.optString("status");
                    return status.equals("200");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * Layout: the userid, token and tuid text parts, then the JPEG file part, then a blank
         * line and a closing boundary line. The buffer is allocated to the exact sum of these
         * pieces.
         */
        public final byte[] buildBody(byte[] jpegstream) {
            // userid comes from the passed account, while tuid comes from AccountManager's current
            // uid.
            byte[] userid = encodeFormField(mBoundary, "userid", URLEncoder.encode(accountInfo.uid)).getBytes();
            byte[] token = encodeFormField(mBoundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())).getBytes();
            byte[] tuid = encodeFormField(mBoundary, "tuid", URLEncoder.encode(AccountManager.getInstance().getUid())).getBytes();
            byte[] data = encodeFilePart(mBoundary, "face", jpegstream, "image/jpeg", "face.jpg");

            final String tailer = "\n\n" + "--" + mBoundary + "\n";

            // tailer.length() counts chars. It equals the byte count only because the boundary and
            // the newlines are single-byte characters.
            ByteBuffer buffer = ByteBuffer.allocate(
                    userid.length +
                            token.length +
                            tuid.length +
                            data.length +
                            tailer.length());

            buffer.put(userid);
            buffer.put(token);
            buffer.put(tuid);
            buffer.put(data);
            buffer.put(tailer.getBytes());

            // array() returns the whole backing array, which is exactly full because the
            // allocation equals the bytes put.
            return buffer.array();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/user/uploadface";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            return null;
        }
    }

    /**
     * Uploads a cover JPEG to the videocover endpoint, with vtype and gamecover_type 1 as extra
     * parameters.
     */
    static class UploadCoverMessage extends SessionManager.BaseSessionHttpMsg2 {

        public Bitmap coverBitmap;
        public String mBoundary;
        public int coverType;

        public UploadCoverMessage(boolean bNeedDp, Bitmap cover, byte[] jpegstream, int type, AsyncActionCallback callback) {
            super(bNeedDp);
            this.coverBitmap = cover;
            this.coverType = type;
            setCallback(callback);

            mBoundary = createBoundary();
            setBoundary(mBoundary);
            byte[] binaryData = buildBody(jpegstream);
            setBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "UploadCoverMessage: binaryData.length = " + binaryData.length);
            build();
        }

        @Override
        public int parseResponse(String onRawResultContent) {
            int status = 2;
            LogHelper.d("AttribEditHelper", "UploadCoverMessage onRawResultContent = " + onRawResultContent);

            if (isSuccess(onRawResultContent)) {
                try {
                    JSONObject respObj = new JSONObject(onRawResultContent);
                    JSONObject dataObj = respObj.getJSONObject("data");
                    JSONObject userObj = dataObj.getJSONObject("user");
                    AccountInfo accountInfo = AccountManager.getInstance().getCurrentAccount().clone();
                    // Example: with coverType 2, game_cover and big_game_cover fill gameCover and
                    // bigGameCover. With any other type, cover and big_cover fill cover and
                    // bigCover.
                    if (coverType != 2) {
                        String cover = userObj.optString("cover");
                        String bigCover = userObj.optString("big_cover");
                        accountInfo.cover = cover;
                        accountInfo.bigCover = bigCover;
                    } else {
                        String gameCover = userObj.optString("game_cover");
                        String bigGameCover = userObj.optString("big_game_cover");
                        accountInfo.gameCover = gameCover;
                        accountInfo.bigGameCover = bigGameCover;
                        // 1 marks an uploaded game cover; UseGameScreenCoverMessage sets 2
                        // instead.
                        accountInfo.gameCoverType = 1;
                    }

                    AccountManager.getInstance().updateAccount(accountInfo);
                    AttribEditHelper.notifyCoverChanged(coverBitmap, coverType);


                    status = 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return status;
        }

        public final boolean isSuccess(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject respObj = new JSONObject(json);
                    String status = respObj.optString("status");
                    return status.equals("200");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * gamecover_type is always "1" for an upload, against "2" in UseGameScreenCoverMessage.
         */
        @Override
        public Map<String, String> getParams() {
            HashMap<String, String> param = new HashMap<>();
            param.put("vtype", "" + coverType);
            param.put("gamecover_type", "1");
            return param;
        }

        public final byte[] buildBody(byte[] jpegstream) {
            // Unlike the face upload, both userid and tuid come from AccountManager's current uid.
            // The file part is still named face.
            byte[] userid = encodeFormField(mBoundary, "userid", URLEncoder.encode(AccountManager.getInstance().getUid())).getBytes();
            byte[] token = encodeFormField(mBoundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())).getBytes();
            byte[] tuid = encodeFormField(mBoundary, "tuid", URLEncoder.encode(AccountManager.getInstance().getUid())).getBytes();
            byte[] data = encodeFilePart(mBoundary, "face", jpegstream, "image/jpeg", "face.jpg");
            final String tailer = "\n\n" + "--" + mBoundary + "\n";
            ByteBuffer buffer = ByteBuffer.allocate(
                    userid.length +
                            token.length +
                            tuid.length +
                            data.length +
                            tailer.length());
            buffer.put(userid);
            buffer.put(token);
            buffer.put(tuid);
            buffer.put(data);
            buffer.put(tailer.getBytes());
            return buffer.array();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/user/videocover";
        }

        @Override
        public String getSignParams() {
            return null;
        }
    }

    /**
     * Sends the vtype with gamecover_type 2 to the videocover endpoint, without a multipart body.
     */
    static class UseGameScreenCoverMessage extends SessionManager.BaseSessionHttpMsg2 {
        public int vtype;

        public UseGameScreenCoverMessage(boolean bNeedDp, int vtype, AsyncActionCallback callback) {
            super(bNeedDp);
            this.vtype = vtype;
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String onRawResultContent) {
            int status = 2;
            LogHelper.d("AttribEditHelper", "UseGameScreenCoverMessage onRawResultContent = " + onRawResultContent);

            if (isSuccess(onRawResultContent)) {
                // On success, the stored game cover URLs are cleared to empty strings and
                // gameCoverType is set to 2. No change hook is called.
                AccountInfo accountInfo = AccountManager.getInstance().getCurrentAccount().clone();
                accountInfo.gameCover = "";
                accountInfo.bigGameCover = "";
                accountInfo.gameCoverType = 2;
                AccountManager.getInstance().updateAccount(accountInfo);
                status = 1;
            }
            return status;
        }

        public final boolean isSuccess(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject respObj = new JSONObject(json);
                    String status = respObj.optString("status");
                    return status.equals("200");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public Map<String, String> getParams() {
            HashMap<String, String> param = new HashMap<>();
            param.put("vtype", "" + vtype);
            param.put("gamecover_type", "2");
            return param;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/user/videocover";
        }

        @Override
        public String getSignParams() {
            return null;
        }
    }

    /**
     * Uploads a group avatar JPEG to the group cover endpoint and returns the stored URL as the
     * message result.
     */
    static class UploadGroupAvatarMessage extends SessionManager.BaseSessionHttpMsg2 {
        public Bitmap avatarBitmap;
        public String mBoundary;

        public UploadGroupAvatarMessage(boolean bNeedDp, Bitmap enterprise_cover, byte[] jpegstream, AsyncActionCallback callback) {
            super(bNeedDp);
            this.avatarBitmap = enterprise_cover;
            setCallback(callback);
            mBoundary = createBoundary();
            setBoundary(mBoundary);
            byte[] binaryData = buildBody(jpegstream);
            setBinaryData(binaryData);
            LogHelper.d("AttribEditHelper", "UploadGroupAvatarMessage: binaryData.length = " + binaryData.length);
            build();
        }

        @Override
        public int parseResponse(String onRawResultContent) {
            int status = 2;
            LogHelper.d("AttribEditHelper", "UploadGroupAvatarMessage onRawResultContent = " + onRawResultContent);

            // Both isSuccess and retcode require status 200 before status becomes 1. The result is
            // the big_cover string from data, or "" when that key is absent.
            if (isSuccess(onRawResultContent)) {
                try {
                    JSONObject respObj = new JSONObject(onRawResultContent);
                    int retcode = respObj.optInt("status");
                    JSONObject infoObj = respObj.optJSONObject("data");
                    String enterpriseCover = infoObj.optString("big_cover");
                    if (retcode == 200) {
                        status = 1;
                        setResult(enterpriseCover);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return status;
        }

        public final boolean isSuccess(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject respObj = new JSONObject(json);
                    String status = respObj.optString("status");
                    return status.equals("200");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        public final byte[] buildBody(byte[] jpegstream) {
            byte[] userid = encodeFormField(mBoundary, "userid", URLEncoder.encode(AccountManager.getInstance().getUid())).getBytes();
            byte[] token = encodeFormField(mBoundary, "token", URLEncoder.encode(SessionManager.getInstance().getToken())).getBytes();
            byte[] tuid = encodeFormField(mBoundary, "tuid", URLEncoder.encode(AccountManager.getInstance().getUid())).getBytes();
            byte[] data = encodeFilePart(mBoundary, "face", jpegstream, "image/jpeg", "face.jpg");
            final String tailer = "\n\n" + "--" + mBoundary + "\n";
            ByteBuffer buffer = ByteBuffer.allocate(
                    userid.length +
                            token.length +
                            tuid.length +
                            data.length +
                            tailer.length());

            buffer.put(userid);
            buffer.put(token);
            buffer.put(tuid);
            buffer.put(data);
            buffer.put(tailer.getBytes());
            return buffer.array();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/group/upcover";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            return null;
        }
    }

    /**
     * The boundary is four dashes plus the Base64 of "abc" and the current millisecond time, so
     * two messages built in the same millisecond share a boundary.
     */
    public static String createBoundary() {
        return "----" + Base64.encode(("abc" + System.currentTimeMillis()).getBytes());
    }

    public static byte[] encodeFilePart(String boundary, String paramName, byte[] jpegstream, String contentType, String filename) {
        return buildFilePart(boundary, paramName, jpegstream, contentType, filename);
    }

    public static String encodeFormField(String boundary, String paramName, String paramValue) {
        return buildFormField(boundary, paramName, paramValue);
    }

    /**
     * Returns one text part: a newline, the boundary delimiter, a Content-Disposition line, a
     * blank line, then the value and a newline, all with bare "\n" line ends. Example: boundary B,
     * name sex, value 1 gives "\n--B\nContent-Disposition: form-data; name=\"sex\"\n\n1\n".
     */
    public static String buildFormField(String boundary, String paramName, String paramValue) {
        StringBuilder sb = new StringBuilder();

        sb.append("\n").append("--").append(boundary).append("\n");
        sb.append("Content-Disposition: form-data; name=\"").append(paramName).append("\"").append("\n");
        sb.append("\n");

        sb.append(paramValue).append("\n");
        return sb.toString();
    }

    /**
     * Uses the same header shape as buildFormField, plus a filename and a Content-Type line. The
     * raw bytes follow the blank line with no trailing newline; the caller's tailer supplies what
     * comes after.
     */
    public static byte[] buildFilePart(String boundary, String paramName, byte[] jpegstream, String contentType, String filename) {
        StringBuilder sb = new StringBuilder();

        sb.append("\n").append("--").append(boundary).append("\n");
        sb.append("Content-Disposition: form-data; name=\"").append(paramName).append("\"; filename=\"").append(filename).append("\"").append("\n");
        sb.append("Content-Type: ").append(contentType).append("\n");
        sb.append("\n");

        byte[] part = sb.toString().getBytes();
        ByteBuffer buffer = ByteBuffer.allocate(part.length + jpegstream.length);
        buffer.put(part);
        buffer.put(jpegstream);
        return buffer.array();
    }

    /**
     * A null bitmap yields an empty array, so the upload still sends a file part with no bytes.
     * Quality 100 is the highest JPEG quality setting.
     */
    public static byte[] bitmapToJpeg(Bitmap bitmap) {
        if (null == bitmap)
            return new byte[0];
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }


    /**
     * Forwards to onFaceChanged, whose body is empty here.
     */
    public static void notifyFaceChanged(Bitmap avatar, Bitmap bigAvatar) {
        onFaceChanged(avatar, bigAvatar);
    }

    public static void notifyCoverChanged(Bitmap avatar, int coverType) {
        onCoverChanged(avatar, coverType);
    }

    /**
     * Empty hooks; nothing runs after a successful face or cover upload beyond the account update.
     */
    public static void onFaceChanged(Bitmap avatar, Bitmap bigAvatar) {
    }

    public static void onCoverChanged(Bitmap cover, int coverType) {
    }

}
