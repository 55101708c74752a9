/*
 * Converts chat messages between the rong Message/MessageContent form and the IMMsg form,
 * rewriting the nested JSON carried in IMMsg.msgContent on the way. toIMMsg maps the conversation
 * type, ids and type tag, then for each media kind calls applyVoiceUrl, applyImageUri or
 * stripVideoLocalPaths to swap local paths for http addresses, or to copy voice bytes into
 * extend4. buildRongMessage goes the other way by looking up the content class in
 * contentTypeRegistry, so registerContentType must run for a type before messages of that type can
 * be rebuilt. downloadAudioMessage sits in front of buildRongMessage for voice: it gets a local
 * file either from extend4 through saveVoiceFile or by downloading audioUrl, records it with
 * applyAudioPaths, and reports through a ResultCallback. Shared state is the static registry
 * guarded by registryLock and the voice directory cached by getVoiceCacheDir.
 */
package app.im.chat;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.im.imcore.IMCore;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMMsg;
import com.live.immsgmodel.VideoMessage;

import app.context.AppState;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImageMessage
 *   toIMMsg() 替换image message的imageUri，删除extra1的RemoteUri，把expiredUris存到urlExpired里
 *
 * VoiceMessage
 *   toIMMsg() 设置voice message的audioUrl，删除extra1的path；没有audioUrl时把本地语音文件数据存到IMMsg的extend4
 *
 * VideoMessage
 *   toIMMsg() 去除extra1内的vid_loc_path，cover_loc_path
 */
public class MediaMessageUtils {

    /**
     * Receives the outcome of downloadAudioMessage: error 0 with the built message on success, or
     * -1000 / -1001 with a null message when the download or its processing fails.
     */
    public interface ResultCallback {
        void onResult(int error, Message msg);
    }
    /**
     * Registry entry holding the MessageContent class that buildRongMessage instantiates for one
     * type tag.
     */
    public static class RegisteredType {
        public Class<? extends MessageContent> contentClass;

        public Class<? extends MessageContent> getContentClass() {
            return contentClass;
        }

        public static RegisteredType create(Class<? extends MessageContent> contentClass, int contentTypeCRC32Value) {
            RegisteredType rt = new RegisteredType();
            rt.contentClass = contentClass;
            return rt;
        }
    }

    /**
     * Keyed by the tag from getTypeNameOf; the registration and lookup methods below touch it only
     * while holding registryLock.
     */
    public static HashMap<String, RegisteredType> contentTypeRegistry = new HashMap<String, RegisteredType>();
    public static final Object registryLock = new Object();
    /**
     * Null until getVoiceCacheDir first finds or creates the directory, then reused by every later
     * call.
     */
    public static String voiceCacheDir = null;

    /**
     * Maps the class's type tag to the class; a class with no tag is ignored, and a second class
     * with the same tag replaces the first. Messages of a tag that never went through here cannot
     * be rebuilt by buildRongMessage.
     */
    public static void registerContentType(Class<? extends MessageContent> contentClass) {
        if (null == contentClass) return ;
        String contentType = getTypeNameOf(contentClass);
        if (TextUtils.isEmpty(contentType)) return ;
        int crc32Value = computeCrc32(contentType);
        synchronized (registryLock) {
            contentTypeRegistry.put(contentType, RegisteredType.create(contentClass, crc32Value));
        }
    }
    /**
     * Never returns null: null content or a class without a tag gives an empty string, which
     * toIMMsg treats as failure.
     */
    public static String getMessageTypeName(MessageContent content) {
        String contentType = null;
        if (null != content) {
            contentType = getTypeNameOf(content.getClass());
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "";
        }
        return contentType;
    }
    /**
     * Only for audio content; walks root → extra → extra1 and returns the audioUrl text, which
     * after applyAudioPaths has run is the local file path rather than the http address.
     */
    public static String getAudioUrl(IMMsg msg) {
        if (null == msg) return null;
        if (!msg.isAudioContent()) return null;
        JSONObject rootJsonObject = parseJsonBytes(msg.msgContent);
        if (null == rootJsonObject) return null;
        // optString gives an empty string, not null, for a missing key; parseJson also returns
        // null for empty text, so no separate check is needed for extra1 below.
        String extra = rootJsonObject.optString("extra");
        if (TextUtils.isEmpty(extra)) return null;
        JSONObject extraJsonObject = parseJson(extra);
        if (null == extraJsonObject) return null;
        String extra1 = extraJsonObject.optString("extra1");
        JSONObject extra1JsonObject = parseJson(extra1);
        if (null == extra1JsonObject) return null;
        String audioUrl = null;
        try {
            // The result can be an empty string when extra1 has no audioUrl, so callers check for
            // both null and empty.
            audioUrl = extra1JsonObject.optString("audioUrl");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return audioUrl;
    }
    public static Message convertToMessage(IMMsg msg) {
        return buildRongMessage(msg);
    }
    /**
     * A negative return means the callback was not called: -1 null or invalid msg, -2 no callback,
     * -10 inline audio could not be saved, -11 no audioUrl, -12 no cache file name, -13 download
     * not started, -20 message could not be built.
     */
    public static int downloadAudioMessage(IMMsg msg, int maxRetry, ResultCallback callback) {
        if (null == msg || msg.invalid()) return -1;
        if (null == callback) return -2;
        if (msg.isAudioContent()) {
            byte[] audioData = msg.extend4;
            if (null != audioData && audioData.length > 0) {
                // Inline bytes in extend4 are written to a cache file and audioUrl in the JSON is
                // pointed at it; on success control falls through to the synchronous build at the
                // end, with no download.
                if (!applyAudioPaths(msg, null, null)) return -10;
            } else {
                final String audioUrl = getAudioUrl(msg);
                if (null == audioUrl || audioUrl.isEmpty()) return -11;
                String fileUri = null;
                // Private messages ask the session manager for the cache file name with 2 as the
                // second argument, every other kind with 5; sender, target and the amr extension
                // are passed in as well.
                if (msg.isPrivateMessage()) {
                    fileUri = IMSessionManager
                            .getInstance()
                            .getMediaCacheFileName(true, 2, msg.fromID, msg.toID, "amr")
                    ;
                } else {
                    fileUri = IMSessionManager
                            .getInstance()
                            .getMediaCacheFileName(true, 5, msg.fromID, msg.toID, "amr")
                    ;
                }
                if (null == fileUri || fileUri.isEmpty()) return -12;
                // easyDownload returning false means the request was never started and -13 is
                // returned; otherwise the result arrives later through this listener.
                if (!IMHttpHelper.easyDownload(audioUrl, null, fileUri, new IMHttpClient.CMHttpEventListener() {
                    @Override
                    public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                        // With no retries left the failure is reported as -1000; otherwise the
                        // whole method runs again with one retry fewer, and only a negative return
                        // from that call is reported here, because a 0 means the nested call now
                        // owns the callback. Example: maxRetry 2 allows three download attempts
                        // before -1000 reaches the callback.
                        if (maxRetry <= 0) {
                            callback.onResult(-1000, null);
                        } else if (downloadAudioMessage(msg, maxRetry - 1, callback) < 0) {
                            callback.onResult(-1000, null);
                        }
                    }
                    @Override
                    public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                        // A success event still counts as a failure unless there is a response
                        // with code 200 and a saved file path; this case retries the same way but
                        // reports -1001.
                        if (null == response || 200 != response.mResponseCode || null == response.mResponseFilePath) {
                            if (maxRetry <= 0) {
                                callback.onResult(-1001, null);
                            } else if (downloadAudioMessage(msg, maxRetry - 1, callback) < 0) {
                                callback.onResult(-1001, null);
                            }
                            return ;
                        }
                        // Records the downloaded file as tempLocalPath and keeps the http address
                        // under httpaudioUrl; a failure here is reported as -1001 at once, with no
                        // retry.
                        if (!applyAudioPaths(msg, response.mResponseFilePath, audioUrl)) {
                            callback.onResult(-1001, null);
                            return ;
                        }
                        // buildRongMessage uses the tempLocalPath just set to attach the file Uri
                        // to private and group voice messages.
                        Message m = convertToMessage(msg);
                        if (null == m) {
                            callback.onResult(-1000, null);
                            return ;
                        }
                        callback.onResult(0, m);
                    }
                })) {
                    return -13;
                }
                // 0 here only means the download has started; the callback fires later from the
                // listener.
                return 0;
            }
        }
        // Reached for non-audio messages and for audio whose bytes were inline; the callback runs
        // before this method returns, so a 0 from this path means the result was already
        // delivered.
        Message m = buildRongMessage(msg);
        if (null == m) {
            return -20;
        }
        callback.onResult(0, m);
        return 0;
    }


    /**
     * 取得指定的消息类
     * @return 如果消息类没有找到,那么返回null
     */
    public static Class<? extends MessageContent> findContentClass(String msgType) {
        // An empty or null tag is never a registry key, so it returns null without taking the
        // lock.
        if (TextUtils.isEmpty(msgType))
            return null;
        synchronized (registryLock) {
            RegisteredType rt = contentTypeRegistry.get(msgType);
            return ((null == rt)?null:rt.getContentClass());
        }
    }
    /**
     * 返回消息类型
     */
    public static String getTypeNameOf(Class<? extends MessageContent> contentClass) {
        // Normalises a missing tag to an empty string, so registerContentType and
        // getMessageTypeName only need an emptiness check.
        String contentType = MsgTypeRegistry.getMessageTypeTag(contentClass);
        if (TextUtils.isEmpty(contentType)) {
            contentType = "";
        }
        return contentType;
    }
    /**
     * 计算字符串的CRC32值
     */
    public static int computeCrc32(String s) {
        // Null or empty input gives 0 without building a checksum.
        if (null == s || s.isEmpty()) return 0;
        byte[] bytes = null;
        try {
            // Fixing UTF-8 makes the same tag give the same checksum whatever the platform default
            // charset is.
            bytes = s.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (null == bytes || bytes.length <= 0) return 0;
        final CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        // getValue yields 0 to 4294967295 in a long; the int cast keeps the low 32 bits, so any
        // value of 2147483648 or more comes back negative, e.g. 2147483648 becomes -2147483648.
        return ((int)crc32.getValue());
    }

    /**
     * 转存audio消息的本地路径，构造rong消息前调用
     *
     *   - tempLocalPath 不为空时直接使用它作为本地路径
     *   - tempLocalPath 为空时把extend4里的音频原始数据转存到文件
     *   - tempLocalPath 和 extend4 都没有设置时返回false
     *   - audioUrl 不为空时保存到extra1的httpaudioUrl字段
     */
    public static boolean applyAudioPaths(IMMsg msg, String tempLocalPath, String audioUrl) {
        // Must run before buildRongMessage for a voice IMMsg, since that method reads the
        // tempLocalPath set here.
        if (null == msg) return false;
        if (!msg.isAudioContent()) return false; //不是音频消息，不转存
        if (null == tempLocalPath || tempLocalPath.isEmpty()) {
            byte[] rawData = msg.extend4; //音频原始数据存在这里
            if (null == rawData || rawData.length <= 0) return false; //缺录音文件
            // saveVoiceFile returns null on any failure, which the emptiness check below turns
            // into a false return.
            msg.tempLocalPath = saveVoiceFile(msg.fromID, msg.toID, msg.ctime, rawData); //转存音频文件
        } else {
            msg.tempLocalPath = tempLocalPath; //使用自定义的转存路径
        }
        // tempLocalPath is assigned before the JSON is parsed, so it stays set even when a later
        // step returns false, while msgContent is only replaced at the very end.
        if (TextUtils.isEmpty(msg.tempLocalPath)) {
            return false; //文件转存失败
        }
        JSONObject rootJsonObject = parseJsonBytes(msg.msgContent);
        if (null == rootJsonObject) return false;
        String extra = rootJsonObject.optString("extra");
        if (TextUtils.isEmpty(extra)) return false; //extra没有设置
        JSONObject extraJsonObject = parseJson(extra);
        if (null == extraJsonObject) return false;
        String extra1 = extraJsonObject.optString("extra1");
        JSONObject extra1JsonObject = parseJson(extra1);
        if (null == extra1JsonObject) return false;
        try {
            // The http address is kept only when one is given; the inline-bytes path in
            // downloadAudioMessage passes null and adds no httpaudioUrl.
            if (null != audioUrl && !audioUrl.isEmpty()) {
                extra1JsonObject.put("httpaudioUrl", audioUrl);
            }
            // From here on audioUrl holds the local file path, so getAudioUrl on this message
            // returns that path.
            extra1JsonObject.put("audioUrl", msg.tempLocalPath);
            // These put the layers back as JSON objects rather than strings; readers use
            // optString, which returns an object's JSON text, so getAudioUrl and parseJson still
            // read them.
            extraJsonObject.put("extra1", extra1JsonObject);
            rootJsonObject.put("extra", extraJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        String resJsonString = rootJsonObject.toString();
        if (TextUtils.isEmpty(resJsonString)) return false; //转json串失败
        try {
            msg.msgContent = resJsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        } catch (Exception e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        } catch (Throwable e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        }
        return true;
    }
    /**
     * 把二进制音频数据保存为文件
     */
    public static String saveVoiceFile(String senderUserId, String privateTargeUserId, long ctime, byte[] audioRawData) {
        // Returns the absolute file path, or null when the data is empty, no cache directory is
        // available, or creating or writing the file fails.
        if (null == audioRawData || //空数据
                audioRawData.length <= 0) return null; //空长度

        String audioCacheDir = getVoiceCacheDir();
        if (TextUtils.isEmpty(audioCacheDir)) return null;

        // A ctime of zero or less is replaced by the current time, so the name always carries a
        // positive number.
        if (ctime <= 0) ctime = System.currentTimeMillis();
        // Sender u1, target u2 and ctime 12345 give <dir>/u1_u2_12345.amr; a null id becomes the
        // text null, and the same three values always map to the same file, which is then
        // overwritten.
        String fileName = senderUserId + "_" +
                privateTargeUserId + "_" +
                ctime + ".amr";
        String audioFileName = audioCacheDir + "/" + fileName;
        File audioFile = new File(audioFileName);
        // File.delete only removes an empty directory; if one stays, exists() is true, creation is
        // skipped and opening the stream below fails, giving null.
        if (audioFile.isDirectory()) {
            audioFile.delete();
        }
        if (!audioFile.exists()) {
            boolean fileCreated = false;
            try {
                fileCreated = audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null; //创建录音文件失败
            } catch (Exception e) {
                e.printStackTrace();
                return null; //创建录音文件失败
            } catch (Throwable e) {
                e.printStackTrace();
                return null; //创建录音文件失败
            }
            if (!fileCreated) {
                return null; //创建录音文件失败
            }
        }
        FileOutputStream fos = null;
        try {
            // append false truncates an existing file, so leftover bytes from an earlier longer
            // recording cannot remain.
            fos = new FileOutputStream(audioFile, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == fos) {
            return null; //创建录音文件失败
        }
        // Stays false unless the whole array was written, so a write exception leads to null even
        // though the file now exists.
        boolean dumpOK = false;
        try {
            fos.write(audioRawData);
            dumpOK = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // close runs whether or not the write succeeded, so the file handle is released on both
        // paths.
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!dumpOK) {
            return null; //写录音文件失败
        }
        return audioFileName;
    }

    /**
     * VideoMessage(视频)消息，删除本地视频文件和本地封面文件路径字段
     */
    public static boolean stripVideoLocalPaths(IMMsg msg) {
        // toIMMsg calls this on the encoding of a video's inner message, whose extra1 sits at the
        // top level of the JSON rather than under extra.
        if (null == msg) return false;
        if (null == msg.msgContent) return false;
        JSONObject rootJsonObject = parseJsonBytes(msg.msgContent);
        if (null == rootJsonObject) return false;
        String extra1 = rootJsonObject.optString("extra1");
        // A missing extra1 is treated as failure, which makes toIMMsg return null for the whole
        // video message.
        if (TextUtils.isEmpty(extra1)) return false; // extra1 缺失
        JSONObject extra1JsonObject = parseJson(extra1);
        if (null == extra1JsonObject) return false;
        extra1JsonObject.remove("vid_loc_path"); //清除vid_loc_path
        extra1JsonObject.remove("cover_loc_path"); //清除cover_loc_path
        try {
            // extra1 is written back as JSON text, matching how it was read.
            rootJsonObject.put("extra1", extra1JsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        String resJsonString = rootJsonObject.toString();
        if (TextUtils.isEmpty(resJsonString)) return false; //转json串失败
        try {
            msg.msgContent = resJsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        } catch (Exception e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        } catch (Throwable e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        }
        return true;
    }

    /**
     * ImageMessage设置图片http地址，删除extra1的RemoteUri，并把expiredUris存到urlExpired
     */
    public static boolean applyImageUri(IMMsg msg, String httpUri, String expiredUris, String rawData) {
        // Points imageUri at the http address and edits root → extra → extra1; it returns false
        // without touching msgContent when httpUri is empty or any layer is missing or malformed.
        if (null == msg) return false;
        if (null == msg.msgContent ||
                msg.msgContent.length <= 0) return false; //rong原始消息定义缺失
        if (null == httpUri || httpUri.isEmpty()) return false; //缺失httpUri
        JSONObject rootJsonObject = parseJsonBytes(msg.msgContent);
        if (null == rootJsonObject) return false;
        // The local named extra1 holds the first-level extra text, and extra2 below holds the
        // nested extra1 text.
        String extra1 = rootJsonObject.optString("extra");
        if (null == extra1 || extra1.isEmpty()) return false; //缺第一层extra属性
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extra1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == jsonObject) return false;
        String extra2 = jsonObject.optString("extra1");
        JSONObject jsonObject2 = parseJson(extra2);
        if (null == jsonObject2) return false;
        try {
            jsonObject2.remove("RemoteUri");
            // urlExpired is only written for a non-empty value, so an empty expiredUris leaves any
            // existing urlExpired in place.
            if (null != expiredUris && expiredUris.length() > 0) {
                jsonObject2.put("urlExpired", expiredUris);
            }
            // Both nested layers are stored back as JSON text, while imageUri goes directly on the
            // root object.
            jsonObject.put("extra1", jsonObject2.toString());
            rootJsonObject.put("imageUri", httpUri); //转存http地址
            rootJsonObject.put("extra", jsonObject.toString()); //转存extra数据
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        String resJsonString = rootJsonObject.toString();
        if (TextUtils.isEmpty(resJsonString)) return false; //转json串失败
        try {
            msg.msgContent = resJsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        } catch (Exception e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        } catch (Throwable e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        }
        return true;
    }

    /**
     * VoiceMessage设置audioUrl，删除extra1的本地path；没有audioUrl时把本地语音文件数据存到extend4
     */
    public static boolean applyVoiceUrl(IMMsg msg, String audioUrl, String expiredUris) {
        // With an audioUrl the address is stored in extra1; without one, the file named by
        // extra1's path is read into extend4 instead. In both cases the local path field is
        // removed from the JSON.
        if (null == msg) return false;
        if (null == msg.msgContent ||
                msg.msgContent.length <= 0) return false; //rong原始消息定义缺失
        JSONObject rootJsonObject = parseJsonBytes(msg.msgContent);
        if (null == rootJsonObject) return false;
        // No separate emptiness check is needed because parseJson returns null for empty text.
        String extra = rootJsonObject.optString("extra");
        JSONObject extraJsonObject = parseJson(extra);
        if (null == extraJsonObject) return false;
        String extra1 = extraJsonObject.optString("extra1");
        JSONObject extra1JsonObject = parseJson(extra1);
        if (null == extra1JsonObject) return false;
        String srcLocalPath = null;
        try {
            // Read before removal so the file can still be loaded below once the field is gone
            // from the JSON.
            srcLocalPath = extra1JsonObject.optString("path"); //取得语音原始文件本地地址
            extra1JsonObject.remove("path"); //删除本地语音地址字段值
            if (null != audioUrl && !audioUrl.isEmpty()) {
                // Concatenating with an empty string stores the value as a JSON string.
                extra1JsonObject.put("audioUrl", "" + audioUrl); //转存audioUrl
                if (null != expiredUris && expiredUris.length() > 0) {
                    extra1JsonObject.put("urlExpired", expiredUris);
                }
            }
            // extra1 goes back as text and extra as a nested object; getAudioUrl reads both with
            // optString, which yields their JSON text.
            extraJsonObject.put("extra1", extra1JsonObject.toString());
            rootJsonObject.put("extra", extraJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        String resJsonString = rootJsonObject.toString();
        if (TextUtils.isEmpty(resJsonString)) return false; //转json串失败
        try {
            msg.msgContent = resJsonString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        } catch (Exception e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        } catch (Throwable e) {
            e.printStackTrace();
            return false; //转UTF-8失败
        }
        // msgContent is already rewritten by now, so a false return from this branch leaves the
        // message without its path field. readFileBytes rejects files over 1048576 bytes, so a
        // larger recording makes toIMMsg return null.
        if (null == audioUrl || audioUrl.isEmpty()) {
            byte[] audioRawData = readFileBytes(srcLocalPath); //读语音文件
            msg.extend4 = audioRawData; //原始文件数据存在extend4字段
            if (null == msg.extend4 || msg.extend4.length <= 0) return false;
        }

        return true;
    }

    /**
     * Returns the path part of the image's local Uri, or null for other content or when no local
     * Uri is set.
     */
    public static String getImageLocalPath(MessageContent content) {
        if (null == content) return null;
        // Passes for the ImageMessage class itself and fails for any subclass of it, since a
        // subclass's isAssignableFrom(ImageMessage.class) is false.
        if (!content.getClass().isAssignableFrom(ImageMessage.class)) return null;
        ImageMessage im = ((ImageMessage)content);
        Uri localUri = im.getLocalUri();
        if (null == localUri) return null;
        return localUri.getPath();
    }

    /**
     * Same pattern as getImageLocalPath, for the Uri of a VoiceMessage.
     */
    public static String getVoiceLocalPath(MessageContent content) {
        if (null == content) return null;
        if (!content.getClass().isAssignableFrom(VoiceMessage.class)) return null;
        VoiceMessage vm = ((VoiceMessage) content);
        Uri uri = vm.getUri();
        if (null == uri) return null;
        return uri.getPath();
    }


    /**
     * rong格式转IMMsg格式
     *
     * - httpUri 语音消息的audioUrl或图片消息的imageUri
     * - expiredUris 保存到extra1的urlExpired字段
     */
    public static IMMsg toIMMsg(Message msg, String httpUri, String expiredUris, String rawData) {
        // Returns either a fully converted IMMsg or null; any missing id, empty type tag, empty
        // encoding or failed media step aborts the conversion.
        if (null == msg) return null;
        MessageContent content = msg.getContent();
        if (null == content) return null;
        IMMsg targetMsg = new IMMsg();
        Conversation.ConversationType ctype = msg.getConversationType();
        // Chatroom maps to cmdType 20, group to 11 and private to 10; every other conversation
        // type, SYSTEM included, gives null even though buildRongMessage can build system
        // messages.
        switch (ctype) {
            case CHATROOM: //聊天室
                targetMsg.cmdType = 20;
                break;
            case GROUP: //讨论组
                targetMsg.cmdType = 11;
                break;
            case PRIVATE: //一对一聊天
                targetMsg.cmdType = 10;
                break;
            default: //不支持的聊天类型
                return null;
        }
        // Both ids must be non-empty; toID later becomes the target id when buildRongMessage
        // rebuilds the message.
        targetMsg.fromID = msg.getSenderUserId(); //消息发送者
        if (null == targetMsg.fromID || targetMsg.fromID.isEmpty()) return null;
        targetMsg.toID = msg.getTargetId(); //消息发送给谁
        if (null == targetMsg.toID || targetMsg.toID.isEmpty()) return null;
        //设置消息类型, 视频消息取内部消息的类型
        String msgType = getMessageTypeName(
                (null != content && content.getClass().isAssignableFrom(VideoMessage.class)) ?
                        (((VideoMessage)content).getMsg()) :
                        (content)
        );
        // For a VideoMessage the tag comes from its wrapped message, so the IMMsg is typed as the
        // inner content and buildRongMessage later rebuilds that inner type, not a VideoMessage.
        targetMsg.setMsgType(msgType);
        if (null == targetMsg.getMsgType() || targetMsg.getMsgType().isEmpty()) return null;
        //数据格式
        byte[] msgData = content.encode();
        // The media helpers below parse these bytes as UTF-8 JSON and replace them with their
        // rewritten form.
        targetMsg.msgContent = msgData;
        if (null == targetMsg.msgContent || targetMsg.msgContent.length <= 0) return null;
        msgType = targetMsg.getMsgType();
        if (null == msgType || msgType.isEmpty()) return null;
        //消息子类型
        Class<? extends MessageContent> contentClass = msg.getContent().getClass();
        // Voice gets subType 2, image 1 and video 3; any other content leaves subType unset here
        // and keeps its encoded bytes unchanged.
        if (contentClass.isAssignableFrom(VoiceMessage.class)) { //消息类型是语音
            //设置语音url; 没有url时把本地语音文件数据存到extend4
            if (!applyVoiceUrl(targetMsg, httpUri, expiredUris)) return null;
            //设置子类型
            targetMsg.subType = 2;
        } else if (contentClass.isAssignableFrom(ImageMessage.class)) { //消息类型是图片
            //设置消息存档http地址
            if (!applyImageUri(targetMsg, httpUri, expiredUris, rawData)) return null;
            //设置子类型
            targetMsg.subType = 1;
        } else if (contentClass.isAssignableFrom(VideoMessage.class)) { //消息类型是视频
            //设置子类型
            targetMsg.subType = 3;
            MessageContent msgcontent = msg.getContent();
            if (null != msgcontent) {
                // The outer video encoding is replaced by the inner message's encoding, which
                // matches the inner type tag set above.
                VideoMessage vmContent = (VideoMessage)msgcontent;
                msgData = vmContent.getMsg().encode();
                targetMsg.msgContent = msgData; //msgContent字段是rong的消息原始数据
                //去除视频的本地文件路径字段
                if (!stripVideoLocalPaths(targetMsg)) return null;
            }
        }
        // The media helpers may reassign msgContent, so it is checked once more before returning.
        if (null == targetMsg.msgContent) return null;
        return targetMsg;
    }

    /**
     * 构造rong消息
     *
     */
    public static Message buildRongMessage(IMMsg msg) {
        // msg must not be null; it is dereferenced before any check.
        if (null == msg.msgContent || msg.msgContent.length <= 0) return null;
        Message targetMsg = null;
        MessageContent content = null;
        String msgType = msg.getMsgType();
        /**
         * 取得消息constructor, 反射调用来构造消息对象
         */
        Class<? extends MessageContent> clazz = findContentClass(msgType);
        // An unregistered type gives a null class and therefore a null result, so
        // registerContentType must have run for this tag.
        if (null != clazz) {
            try {
                // The content class needs a public constructor taking the encoded byte array; a
                // missing one throws, the exception is only printed, and content stays null.
                Constructor<? extends MessageContent> constructor = clazz.getConstructor(byte[].class);
                if (null != constructor) {
                    content = constructor.newInstance(msg.msgContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == content) return null;
        // The conversation target is always msg.toID; only the conversation type differs between
        // these branches.
        if (msg.isChatroomMessage()) {
            targetMsg = Message.obtain(msg.toID, Conversation.ConversationType.CHATROOM, content);
        } else if (msg.isPrivateMessage()) {
            targetMsg = Message.obtain(msg.toID, Conversation.ConversationType.PRIVATE, content);
            //把本地音频缓存文件路径设到Message对象里
            if (content.getClass().isAssignableFrom(VoiceMessage.class)) {
                // tempLocalPath is normally set by applyAudioPaths; a null path makes new File
                // throw NullPointerException, which is caught and logged, and the message is still
                // returned without a Uri.
                try {
                    ((VoiceMessage)content).setUri(Uri.fromFile(new File(msg.tempLocalPath)));
                } catch (Exception e) {
                    e.printStackTrace();
                    IMCore.writeLogContent(true, "CMIM_PRIVATE_VOICE_MESSAGE(" + msg.cmdType +
                            "," + msg.subType + ":" + msgType + ") SET_LOCAL_PATH FAILED " +
                            msg.tempLocalPath);
                }
            }
        } else if (msg.isGroupMessage()) {
            targetMsg = Message.obtain(msg.toID, Conversation.ConversationType.GROUP, content);
            //把本地音频缓存文件路径设到Message对象里
            if (content.getClass().isAssignableFrom(VoiceMessage.class)) {
                try {
                    ((VoiceMessage)content).setUri(Uri.fromFile(new File(msg.tempLocalPath)));
                } catch (Exception e) {
                    e.printStackTrace();
                    IMCore.writeLogContent(true, "CMIM_GROUP_VOICE_MESSAGE(" + msg.cmdType +
                            "," + msg.subType + ":" + msgType + ") SET_LOCAL_PATH FAILED " +
                            msg.tempLocalPath);
                }
            }
        } else if (msg.isSystemMessage()) {
            // System messages get no voice Uri handling, even for voice content.
            targetMsg = Message.obtain(msg.toID, Conversation.ConversationType.SYSTEM, content);
        } else {
            return null; //不支持其他类型消息
        }
        targetMsg.setObjectName(msgType); //设置消息类型
        targetMsg.setSenderUserId(msg.fromID); //发送者
        // Server message id and sequence are copied through so they stay attached to the rebuilt
        // message.
        targetMsg.setCMIMServerMsgID(msg.smsgid); //CMIM服务器端消息ID
        targetMsg.setCMIMServerSequence(msg.sequence); //消息sequence
        final long curTimeMillis = System.currentTimeMillis();
        // An stime above zero is used as the sent time; otherwise sent and received time are the
        // same local clock reading, taken once.
        if (msg.stime > 0) {
            targetMsg.setSentTime(msg.stime); //消息发送时间
        } else {
            targetMsg.setSentTime(curTimeMillis); //消息发送时间(client)
        }
        targetMsg.setReceivedTime(curTimeMillis); //消息接收时间(client)
        // Every message built here is marked as received, whoever sent it.
        targetMsg.setMessageDirection(Message.MessageDirection.RECEIVE); //消息方向固定设成接收,本条代码是针对接收到的消息
        return targetMsg;
    }

    /**
     * Returns <cache>/cmimvoice, preferring the external cache and falling back to the internal
     * one; the path is cached in voiceCacheDir only once the directory exists.
     */
    public static String getVoiceCacheDir() {
        Application application = AppState.getApplication();
        // The application check comes before the cache check, so without an application the result
        // is null even when a directory was cached earlier.
        if (null == application) return null;
        if (!TextUtils.isEmpty(voiceCacheDir)) return voiceCacheDir; //有缓存路径
        /*
         * 外部存储
         */
        String filePath = null;
        String fState = Environment.getExternalStorageState();
        // External storage is skipped only when it is both unmounted and removable; a
        // non-removable store is tried even when not reported as mounted.
        if (!Environment.MEDIA_MOUNTED.equals(fState) && Environment.isExternalStorageRemovable()) { //外置存储不可用
        } else {
            File externalCacheDir = application.getExternalCacheDir();
            if (null != externalCacheDir) {
                filePath = externalCacheDir.getPath();
                File file = new File(filePath);
                // A cache directory that does not exist is discarded, which sends control to the
                // internal fallback below.
                if (!file.exists()) filePath = null;
            }
        }
        /*
         * 内部存储
         */
        if (null == filePath || filePath.isEmpty()) {
            filePath = application.getCacheDir().getPath();
            File file = new File(filePath);
            if (!file.exists()) filePath = null;
        }
        if (null == filePath || filePath.isEmpty()) {
            return null; //文件系统异常
        }
        // For example a cache path /x/cache becomes /x/cache/cmimvoice.
        filePath += "/cmimvoice";
        //先检查目录是否存在
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs also creates missing parents; on failure nothing is cached, so the next call
            // tries again.
            if (!file.mkdirs()) { //创建语音文件夹
                return null;
            }
        }
        // Later calls return this path without touching storage again, even if the directory is
        // removed afterwards.
        voiceCacheDir = filePath;
        return voiceCacheDir;
    }

    /**
     * 解析json文本
     */
    public static JSONObject parseJson(String jsonString) {
        // Returns null for null, empty or malformed text instead of throwing; every caller in this
        // class treats null as the signal to stop.
        if (TextUtils.isEmpty(jsonString)) return null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Null or empty input, or bytes that decode to empty text, give null before any parse is
     * tried.
     */
    public static JSONObject parseJsonBytes(byte[] jsonBytes) {
        if (null == jsonBytes || jsonBytes.length <= 0) return null;
        String jsonString = null;
        try {
            jsonString = new String(jsonBytes,"UTF-8"); //转json文本
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(jsonString)) return null; //转json文本失败
        return parseJson(jsonString);
    }

    /**
     * 读取文件全部数据, 文件不能超过1MB
     */
    public static byte[] readFileBytes(String fileUrl) {
        if (null == fileUrl || fileUrl.length() <= 0) return null;
        URI uri = null;
        try {
            uri = new URI(fileUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == uri) return null;
        File file = new File(uri.getPath());
        if (!file.exists()) return null;
        if (!file.isFile()) return null;
        final long fileSize = file.length();
        if (fileSize <= 0) return null;
        // Files of zero bytes or more than 1048576 bytes give null, which also keeps the int cast
        // below in range.
        if (fileSize > 1024 * 1024) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == fis) return null;
        int gotSize = 0;
        byte[] allBytes = new byte[(int)fileSize];
        // read may return fewer bytes than asked, so each pass continues at gotSize; an exception
        // leaves bytesRead at -1 and ends the loop.
        while (gotSize < fileSize) {
            int readSize = allBytes.length - gotSize;
            int bytesRead = -1;
            try {
                bytesRead = fis.read(allBytes, gotSize, readSize);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (bytesRead < 0) break;
            gotSize += bytesRead;
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A short read, for example 700 of 1000 bytes, returns null rather than partial data.
        if (gotSize < fileSize) return null;
        return allBytes;
    }
}
