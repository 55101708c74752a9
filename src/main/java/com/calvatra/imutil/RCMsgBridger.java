/*
 * Converts messages between the CMIMMsg form and io.rong Message/MessageContent objects, in both
 * directions. A static registry maps each content type tag to its MessageContent class and a CRC32
 * id. registerMessageType fills it, and toRCMessage reads it to rebuild content by reflection from
 * the encoded bytes. Going to CMIMMsg, voice, image and video payloads have their nested
 * "extra"/"extra1" JSON rewritten to carry remote media keys instead of local paths. Coming back,
 * a voice message needs a local audio file, either written from carried AMR bytes into a voice
 * cache directory or downloaded from the payload's audioUrl, and the listener-based toRCMessage
 * drives that download with bounded retries.
 */
package com.calvatra.imutil;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.cmcm.cmhttp.CMHttpClient;
import com.cmcm.cmhttp.CMHttpHelper;
import com.cmcm.cmhttp.CMHttpRequest;
import com.cmcm.cmhttp.CMHttpResponse;
import com.cmcm.cmim.CMIMCore;
import com.cmcm.cmim.CMIMMsg;
import com.calvatra.immsgmodel.VideoMessage;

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
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部类
 * 用于桥接im sdk和融云sdk
 */
public class RCMsgBridger {

    /**
     * toRCMessage接口返回语音消息是否为空时的重试修复的回调接口
     */
    public interface RCMsgBridgerRepairListener {
        /**
         * Receives the outcome of the listener-based toRCMessage: result 0 with the converted
         * message, or a negative code (-1000 or -1001) with a null message when the download, file
         * rewrite or conversion fails after the download was started.
         */
        public void onRCMsgBridgerReapirCallback(int result, Message message);
    }

    /**
     * Registry entry that pairs a MessageContent class with the CRC32 id derived from its type
     * tag; registerMessageType builds these through create.
     */
    private static class MsgInfo {

        public MsgInfo() {
        }

        public Class<? extends MessageContent> getCls() {
            return mCls;
        }

        public int getClsId() {
            return mClsId;
        }

        /**
         * Fills the public fields directly with no validation; registerMessageType only calls it
         * with a non-null class and a nonempty tag.
         */
        public static MsgInfo create(Class<? extends MessageContent> cls, int clsId) {
            MsgInfo info = new MsgInfo();
            info.mCls = cls;
            info.mClsId = clsId;
            return info;
        }

        public Class<? extends MessageContent> mCls;
        public int mClsId;
    }

    /**
     * Maps a content type tag to its registered class and id. Every read and write in this class
     * holds sRegisteredRongyunMsgLock, and registering a second class under the same tag replaces
     * the first entry.
     */
    public static HashMap<String, MsgInfo> sRegisteredRongyunMsgs = new HashMap<>();
    public static final Object sRegisteredRongyunMsgLock = new Object();

    /**
     * Returns 0 for a null or empty name, or when UTF-8 encoding yields no bytes. Otherwise
     * returns the CRC32 of the UTF-8 bytes narrowed to int, so only the low 32 bits remain and
     * checksums of 0x80000000 or above come out negative; for example 0xFFFFFFFF becomes -1.
     */
    public static int getMessageNameHashCode(String name) {
        if (null == name) {
            return 0;
        } else if (name.isEmpty()) {
            return 0;
        }

        byte[] txt = null;

        try {
            txt = name.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (null == txt || txt.length <= 0) {
            return 0;
        }

        CRC32 crc = new CRC32();
        crc.update(txt);
        return (int) crc.getValue();
    }

    /**
     * Takes the tag from IMCommon.getMessageTypeTag and turns a null result into "", so callers
     * only need an isEmpty check.
     */
    public static String getRongyunMessageTypeId(Class<? extends MessageContent> cls) {
        String typeid = IMCommon.getMessageTypeTag(cls);
        if (TextUtils.isEmpty(typeid)) {
            return "";
        }

        return typeid;
    }

    /**
     * Null content also yields ""; otherwise the tag is resolved from the object's runtime class.
     */
    public static String getRongyunMessageTypeId(MessageContent msg) {
        String typeid = null;
        if (null != msg) {
            typeid = getRongyunMessageTypeId(msg.getClass());
        }

        if (TextUtils.isEmpty(typeid)) {
            return "";
        }

        return typeid;
    }

    /**
     * Returns null for an empty tag or one never passed through registerMessageType; toRCMessage
     * then has no class to instantiate and gives up.
     */
    public static Class<? extends MessageContent> getRongyunMessageContentClass(String typeid) {
        if (TextUtils.isEmpty(typeid)) {
            return null;
        }

        Class<? extends MessageContent> cls = null;

        synchronized (sRegisteredRongyunMsgLock) {
            MsgInfo minfo = sRegisteredRongyunMsgs.get(typeid);
            if (null != minfo) {
                cls = minfo.getCls();
            }
        }

        return cls;
    }

    /**
     * Returns -1 for an empty or unregistered tag, otherwise the CRC32-based id stored at
     * registration.
     */
    public static int getRongyunMessageContentClassId(String typeid) {
        if (TextUtils.isEmpty(typeid)) {
            return -1;
        }

        int clsid = -1;
        synchronized (sRegisteredRongyunMsgLock) {
            MsgInfo minfo = sRegisteredRongyunMsgs.get(typeid);
            if (null != minfo) {
                clsid = minfo.getClsId();
            }
        }

        return clsid;
    }

    /**
     * Classes whose tag resolves to empty are skipped silently, so toRCMessage can never rebuild
     * them. The id is computed outside the lock; only the map update is synchronized.
     */
    public static void registerMessageType(Class<? extends MessageContent> cls) {
        if (null == cls) {
            return;
        }

        String msgtag = getRongyunMessageTypeId(cls);
        if (TextUtils.isEmpty(msgtag)) {
            return;
        }

        int clsId = getMessageNameHashCode(msgtag);

        synchronized (sRegisteredRongyunMsgLock) {
            sRegisteredRongyunMsgs.put(msgtag, MsgInfo.create(cls, clsId));
        }
    }

    /**
     * Returns null for an empty string or any parse failure. Because optString yields "" for a
     * missing key, callers treat an absent nested field and a malformed one alike.
     */
    public static JSONObject stringToJsonObject(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Decodes the bytes as UTF-8 and parses them; null or empty input, a decoding failure or
     * invalid JSON all give null.
     */
    public static JSONObject bytesToJsonObject(byte[] msgcontent) {
        if (null == msgcontent) {
            return null;
        } else if (msgcontent.length <= 0) {
            return null;
        }

        String jsonStr = null;
        try {
            //take it as utf-8
            jsonStr = new String(msgcontent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        return stringToJsonObject(jsonStr);
    }

    /**
     * Parses msgContent, then reparses its "extra1" field, which holds JSON as a string. It drops
     * the vid_loc_path and cover_loc_path keys, writes extra1 back as a string and re-encodes
     * msgContent as UTF-8. Returns false without touching msg when any layer is missing or
     * malformed, because the final assignment is the only change made to msg.
     */
    public static boolean rebuildVideoMessage(CMIMMsg msg) {
        if (null == msg) {
            return false;
        } else if (null == msg.msgContent) {
            return false;
        }

        JSONObject json;
        json = bytesToJsonObject(msg.msgContent);
        if (null == json) {
            return false;
        }

        // A missing extra1 key arrives as "", which stringToJsonObject turns into null, so such a
        // payload fails here.
        String extra1 = json.optString("extra1");
        JSONObject extra1_json = stringToJsonObject(extra1);
        if (null == extra1_json) {
            return false;
        }

        extra1_json.remove("vid_loc_path");
        extra1_json.remove("cover_loc_path");

        try {
            json.put("extra1", extra1_json.toString());
            // From here on, extra1 holds the whole serialized payload, not the nested field.
            extra1 = json.toString();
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
        if (TextUtils.isEmpty(extra1)) {
            return false;
        }

        boolean has_error_ = false;
        try {
            msg.msgContent = extra1.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            has_error_ = true;
        } catch (Exception e) {
            e.printStackTrace();
            has_error_ = true;
        } catch (Throwable e) {
            e.printStackTrace();
            has_error_ = true;
        }

        if (has_error_) {
            return false;
        }

        return true;
    }

    /**
     * Image payloads nest two levels of JSON inside strings: the top object's "extra" string holds
     * an object whose "extra1" string holds another object. The innermost object loses RemoteUri
     * and gains urlExpired from smallmediaKey when that key is nonempty. The top object gets
     * imageUri set to mediaKey, which must be nonempty or the call fails before any parsing. Each
     * level is written back as a string, then msgContent is re-encoded.
     */
    public static boolean rebuildImageMessage(CMIMMsg msg, String mediaKey, String smallmediaKey, String largemediaKey) {
        if (null == msg) {
            return false;
        } else if (null == msg.msgContent) {
            return false;
        }

        if (msg.msgContent.length <= 0) {
            return false;
        } else if (null == mediaKey) {
            return false;
        } else if (mediaKey.isEmpty()) {
            return false;
        }

        JSONObject json;
        json = bytesToJsonObject(msg.msgContent);
        if (null == json) {
            return false;
        }

        String extra = json.optString("extra");
        if (null == extra) {
            return false;
        } else if (extra.isEmpty()) {
            return false;
        }

        JSONObject extra_json = null;
        try {
            extra_json = new JSONObject(extra);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == extra_json) {
            return false;
        }

        String extra1 = extra_json.optString("extra1");
        JSONObject extra1_json = stringToJsonObject(extra1);
        if (null == extra1_json) {
            return false;
        }

        try {
            extra1_json.remove("RemoteUri");

            if (null != smallmediaKey) {
                if (smallmediaKey.length() > 0) {
                    extra1_json.put("urlExpired", smallmediaKey);
                }
            }

            extra_json.put("extra1", extra1_json.toString());
            json.put("imageUri", mediaKey);
            json.put("extra", extra_json.toString());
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

        extra = json.toString();
        if (TextUtils.isEmpty(extra)) {
            return false;
        }

        boolean has_error_ = false;
        try {
            msg.msgContent = extra.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            has_error_ = true;
        } catch (Exception e) {
            e.printStackTrace();
            has_error_ = true;
        } catch (Throwable e) {
            e.printStackTrace();
            has_error_ = true;
        }

        if (has_error_) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same nesting as images. With a nonempty mediaKey, the innermost "path" is replaced
     * by audioUrl, plus urlExpired from extendmediaKey when that is nonempty. Without a mediaKey,
     * the removed path is used to load the AMR bytes into msg.voiceData. An unreadable, empty or
     * over-1 MiB file then makes the call fail, after msgContent has already been rewritten.
     */
    public static boolean rebuildVoiceMessage(CMIMMsg msg, String mediaKey, String extendmediaKey) {
        if (null == msg) {
            return false;
        } else if (null == msg.msgContent) {
            return false;
        }

        if (msg.msgContent.length <= 0) {
            return false;
        }

        JSONObject json;

        json = bytesToJsonObject(msg.msgContent);
        if (null == json) {
            return false;
        }

        String extra = json.optString("extra");
        JSONObject extra_json = stringToJsonObject(extra);
        if (null == extra_json) {
            return false;
        }

        String extra1 = extra_json.optString("extra1");
        JSONObject extra1_json = stringToJsonObject(extra1);
        if (null == extra1_json) {
            return false;
        }

        String path = null;
        try {
            // Read before removal because the local path is still needed below when no remote key
            // is given; a missing key yields "", and the later load then fails.
            path = extra1_json.optString("path");

            extra1_json.remove("path");
            if (null != mediaKey) {
                if (!mediaKey.isEmpty()) {
                    extra1_json.put("audioUrl", "" + mediaKey);

                    if (null != extendmediaKey) {
                        if (extendmediaKey.length() > 0) {
                            extra1_json.put("urlExpired", extendmediaKey);
                        }
                    }
                }
            }

            extra_json.put("extra1", extra1_json.toString());
            // Here "extra" is stored as a nested object rather than a string. Readers still work
            // because optString on an object value returns its JSON text.
            json.put("extra", extra_json);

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

        extra = json.toString();
        if (TextUtils.isEmpty(extra)) {
            return false;
        }

        boolean has_error = false;
        try {
            msg.msgContent = extra.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            has_error = true;
        } catch (Exception e) {
            e.printStackTrace();
            has_error = true;
        } catch (Throwable e) {
            e.printStackTrace();
            has_error = true;
        }

        if (has_error) {
            return false;
        }

        if (null != mediaKey) {
            if (!mediaKey.isEmpty()) {
                return true;
            }
        }

        // no remote key: carry the local amr data instead
        msg.voiceData = loadAmrDataFromFile(path);
        if (null == msg.voiceData) {
            return false;
        } else if (msg.voiceData.length <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Resolves and creates the voice cache directory. It prefers the app's external cache dir when
     * external storage is mounted or not removable and that dir exists, then the internal cache
     * dir, then a fixed fallback created on demand. A cmimvoice subdirectory is appended and
     * created if missing. Returns null when no Application is available, even if a path was cached
     * earlier, or when a directory cannot be created.
     */
    public static String getVoiceCachePath() {
        Application app = ApplicationDelegate.getApplication();
        if (null == app) {
            return null;
        }

        if (!TextUtils.isEmpty(mVoiceCachePath)) {
            return mVoiceCachePath;
        }

        String sdpath = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File dir = app.getExternalCacheDir();
            if (null != dir) {
                sdpath = dir.getPath();
                File _ttdir = new File(sdpath);
                if (!_ttdir.exists()) {
                    sdpath = null;
                }
            }
        }

        // Reached when external storage is not eligible, or the external cache dir is null or does
        // not exist.
        if (null == sdpath || sdpath.isEmpty()) {
            File dir = app.getCacheDir();
            sdpath = dir.getPath();
            File _ttdir = new File(sdpath);
            if (!_ttdir.exists()) {
                sdpath = null;
            }
        }

        if (null == sdpath || sdpath.isEmpty()) {
            sdpath = "/sdcard/cmim";

            File _ttdir = new File(sdpath);
            if (!_ttdir.exists()) {
                if (!_ttdir.mkdirs()) {
                    return null;
                }
            }
        }

        sdpath = sdpath + "/" + "cmimvoice";

        File work_dir_obj = new File(sdpath);
        if (!work_dir_obj.exists()) {
            if (!work_dir_obj.mkdirs()) {
                return null;
            }
        }

        // Cached only after the subdirectory exists, so a failed attempt is redone on the next
        // call. Later calls return this value without checking that the directory still exists.
        mVoiceCachePath = sdpath;
        return sdpath;
    }

    /**
     * Writes the AMR bytes to <cache>/<msgid>_<mediaKey>_<time>.amr and returns that full path.
     * Returns null on empty data, no cache dir, or any create, open or write failure. time is
     * msgclientsequence when positive, else the current millisecond clock; msgid "a", mediaKey "b"
     * and sequence 42 give a_b_42.amr. Null ids are concatenated as the text null, and identical
     * inputs overwrite the same file.
     */
    public static String saveAmrDataToFile(String msgid, String mediaKey, long msgclientsequence, byte[] amrData) {
        if (null == amrData) {
            return null;
        } else if (amrData.length <= 0) {
            return null;
        }

        String cachedir_ = getVoiceCachePath();
        if (TextUtils.isEmpty(cachedir_)) {
            return null;
        }

        long cetime = msgclientsequence;
        if (cetime <= 0) {
            cetime = System.currentTimeMillis();
        }

        String filename = "" + msgid + "_" + mediaKey + "_" + cetime + ".amr";
        String filepath = cachedir_ + "/" + filename;

        File amrfilefileobj_ = new File(filepath);
        // A directory at the target path is removed first. File.delete only removes empty
        // directories, so a non-empty one stays, the stream open below fails, and the call returns
        // null.
        if (amrfilefileobj_.isDirectory()) {
            amrfilefileobj_.delete();
        }

        if (!amrfilefileobj_.exists()) {
            boolean created_ = false;

            try {
                created_ = amrfilefileobj_.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }

            if (!created_) {
                return null;
            }
        }

        boolean has_error = false;
        FileOutputStream foutstream = null;

        try {
            foutstream = new FileOutputStream(amrfilefileobj_, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (null == foutstream) {
            return null;
        }

        try {
            foutstream.write(amrData);
        } catch (IOException e) {
            e.printStackTrace();
            has_error = true;
        } catch (Exception e) {
            e.printStackTrace();
            has_error = true;
        } catch (Throwable e) {
            e.printStackTrace();
            has_error = true;
        }

        // The stream is closed even after a failed write, and a failure to close does not by
        // itself fail the call.
        try {
            foutstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (has_error) {
            return null;
        }

        return filepath;
    }

    public static byte[] loadAmrDataFromFile(String localpath) {
        if (null == localpath) {
            return null;
        } else if (localpath.length() <= 0) {
            return null;
        }

        URI uri = null;
        try {
            uri = new URI(localpath);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (null == uri) {
            return null;
        }

        File bookCover = new File(uri.getPath());
        if (!bookCover.exists() || !bookCover.isFile()) {
            return null;
        }

        long fileSize = bookCover.length();
        if (fileSize <= 0) {
            return null;
        } else if (fileSize > 1024 * 1024) {
            return null;
        }

        FileInputStream finputstream = null;


        try {
            finputstream = new FileInputStream(bookCover);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (null == finputstream) {
            return null;
        }

        byte[] amrBuffer_ = new byte[(int) fileSize];
        long readBytes_ = 0;

        // Loops because a single read may return fewer bytes than requested. Each pass asks only
        // for the remainder, and end of stream or an exception stops the loop early.
        while (true) {
            if (readBytes_ >= fileSize) {
                break;
            }

            int Breads = (int) (fileSize - readBytes_);
            int reads_ = 0;
            try {
                reads_ = finputstream.read(amrBuffer_, (int) readBytes_, Breads);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }

            if (reads_ < 0) {
                break;
            }

            readBytes_ += reads_;
        }

        try {
            finputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A short read, from an error or the file shrinking, returns null rather than a partly
        // filled buffer.
        if (readBytes_ < fileSize) {
            return null;
        }

        return amrBuffer_;
    }

    /**
     * Points a voice message at a local audio file: incomingPath if given, else a new cache file
     * written from msg.voiceData and named from senderId, targetId and clientSequence.
     * msg.localPath is assigned before the check, so a failed save leaves it empty or null. The
     * innermost extra1 object then gets audioUrl set to the local path, and msgContent is
     * re-encoded. toRCMessage later reads localPath to set the VoiceMessage Uri.
     */
    public static boolean repeatVoiceMessage(CMIMMsg msg, String incomingPath) {
        if (null == msg) {
            return false;
        }

        if (!msg.isVoiceMessage()) {
            return false;
        }

        String _localpath = incomingPath;

        if (TextUtils.isEmpty(_localpath)) {
            if (null == msg.voiceData) {
                return false;
            } else if (msg.voiceData.length <= 0) {
                return false;
            }

            _localpath = saveAmrDataToFile(msg.senderId, msg.targetId, msg.clientSequence, msg.voiceData);
        }

        msg.localPath = _localpath;
        if (TextUtils.isEmpty(msg.localPath)) {
            return false;
        }

        JSONObject json = null;
        json = bytesToJsonObject(msg.msgContent);
        if (json == null) {
            return false;
        }

        String extra = json.optString("extra");
        if (TextUtils.isEmpty(extra)) {
            return false;
        }

        JSONObject extra_json = stringToJsonObject(extra);
        if (null == extra_json) {
            return false;
        }

        String extra1 = extra_json.optString("extra1");
        JSONObject extra1_json = stringToJsonObject(extra1);
        if (null == extra1_json) {
            return false;
        }

        try {
            extra1_json.put("audioUrl", msg.localPath);
            // As in rebuildVoiceMessage, extra1 and extra are stored here as nested objects;
            // readers that use optString still get their JSON text.
            extra_json.put("extra1", extra1_json);
            json.put("extra", extra_json);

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

        extra = json.toString();
        if (TextUtils.isEmpty(extra)) {
            return false;
        }

        boolean has_error = false;
        try {
            msg.msgContent = extra.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            has_error = true;
        } catch (Exception e) {
            e.printStackTrace();
            has_error = true;
        } catch (Throwable e) {
            e.printStackTrace();
            has_error = true;
        }

        if (has_error) {
            return false;
        }

        return true;
    }

    /**
     * Walks the same extra/extra1 nesting and returns the innermost audioUrl. A missing key gives
     * "" rather than null, so callers check both. Returns null for a non-voice message or any
     * unparsable layer.
     */
    public static String getVoiceDownloadUrl(CMIMMsg msg) {
        if (null == msg) {
            return null;
        }

        if (!msg.isVoiceMessage()) {
            return null;
        }

        JSONObject json;
        json = bytesToJsonObject(msg.msgContent);
        if (null == json) {
            return null;
        }

        String extra = json.optString("extra");
        if (TextUtils.isEmpty(extra)) {
            return null;
        }

        JSONObject extra_json = stringToJsonObject(extra);
        if (null == extra_json) {
            return null;
        }

        String extra1 = extra_json.optString("extra1");
        JSONObject extra1_json = stringToJsonObject(extra1);
        if (null == extra1_json) {
            return null;
        }

        String path = null;
        try {
            path = extra1_json.optString("audioUrl");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * isAssignableFrom(ImageMessage.class) on the runtime class passes for ImageMessage itself but
     * fails for a subclass of it, so only exact ImageMessage instances yield a path. Returns the
     * path component of the local Uri, or null when there is none.
     */
    public static String getLocalFilePathFromImageMessage(MessageContent msg) {
        if (null == msg) {
            return null;
        }

        Class<?> cls = null;
        cls = msg.getClass();

        //when isAssignableFrom is called within the class ImageMessage ,true will be returned.

        if (!cls.isAssignableFrom(ImageMessage.class)) {
            return null;
        }

        ImageMessage rcimage = (ImageMessage) msg;

        Uri localUri_ = rcimage.getLocalUri();
        if (null == localUri_) {
            return null;
        }

        return localUri_.getPath();
    }

    /**
     * Uses the same exact-class check for VoiceMessage and returns the path component of its Uri,
     * or null.
     */
    public static String getLocalFilePathFromVoiceMessage(MessageContent msg) {
        if (null == msg) {
            return null;
        }

        Class<?> cls = null;
        cls = msg.getClass();

        //when isAssignableFrom is called within the class VoiceMessage ,true will be returned.

        if (!cls.isAssignableFrom(VoiceMessage.class)) {
            return null;
        }

        VoiceMessage rcvoice = (VoiceMessage) msg;

        Uri localUri_ = rcvoice.getUri();
        if (null == localUri_) {
            return null;
        }

        return localUri_.getPath();
    }

    /**
     * Memoized result of getVoiceCachePath; it is set only once the directory exists and nothing
     * in this class clears it.
     */
    public static String mVoiceCachePath;

    /**
     * Builds a CMIMMsg from an io.rong Message, or returns null if a required part is missing.
     * Chat room, private and group conversations map to chatType 20, 10 and 11; any other
     * conversation type is rejected. msgContent starts as the encoded content and is then
     * rewritten by kind: voice (contentType 2) and image (contentType 1) go through their rebuild
     * methods with the given keys, and video (contentType 3) is handled below. Other content keeps
     * its encoding, and contentType is not set.
     */
    public static CMIMMsg toCMIMMessage(Message message, String mediaKey, String extendMediaKey, String largeMediaKey) {
        if (null == message) {
            return null;
        }

        MessageContent content = message.getContent();
        if (null == content) {
            return null;
        }

        CMIMMsg msg = new CMIMMsg();
        switch (message.getConversationType()) {
            case CHATROOM:
                msg.chatType = 20;
                break;
            case PRIVATE:
                msg.chatType = 10;
                break;
            case GROUP:
                msg.chatType = 11;
                break;
            default:
                return null;
        }

        msg.senderId = message.getSenderUserId();
        if (null == msg.senderId || msg.senderId.isEmpty()) {
            return null;
        }

        msg.targetId = message.getTargetId();
        if (null == msg.targetId || msg.targetId.isEmpty()) {
            return null;
        }

        // a video message is typed by the message it wraps
        msg.setMsgType(getRongyunMessageTypeId(content.getClass().isAssignableFrom(VideoMessage.class)
                ? ((VideoMessage) content).getMsg() : content));
        if (null == msg.getMsgType() || msg.getMsgType().isEmpty()) {
            return null;
        }

        msg.msgContent = content.encode();
        if (null == msg.msgContent || msg.msgContent.length <= 0) {
            return null;
        }

        // These are exact-class checks, as in the local path helpers, so subclasses of the three
        // types fall through unchanged. For images, extendMediaKey is passed as the small media
        // key written to urlExpired.
        Class<?> cls = message.getContent().getClass();
        if (cls.isAssignableFrom(VoiceMessage.class)) {
            if (!rebuildVoiceMessage(msg, mediaKey, extendMediaKey)) {
                return null;
            }
            msg.contentType = 2;
        } else if (cls.isAssignableFrom(ImageMessage.class)) {
            if (!rebuildImageMessage(msg, mediaKey, extendMediaKey, largeMediaKey)) {
                return null;
            }
            msg.contentType = 1;
        } else if (cls.isAssignableFrom(VideoMessage.class)) {
            msg.contentType = 3;
            MessageContent videoContent = message.getContent();
            if (null != videoContent) {
                // Replaces the wrapper's encoding with the wrapped message's encoding, matching
                // the type tag taken from the wrapped message above. Local path keys are then
                // stripped.
                msg.msgContent = ((VideoMessage) videoContent).getMsg().encode();
                if (!rebuildVideoMessage(msg)) {
                    return null;
                }
            }
        }

        if (null == msg.msgContent) {
            return null;
        }

        return msg;
    }

    /**
     * Rebuilds the io.rong content by finding the class registered for msg's type tag and calling
     * its public constructor that takes the encoded bytes. An unregistered tag, a missing
     * constructor or a throwing constructor gives null, and msg itself must be non-null. The
     * conversation type comes from the first match among chat room, private, group and system, and
     * no match gives null. The result is marked as received now, with msg.sentTime when positive,
     * else that same current time.
     */
    public static Message toRCMessage(CMIMMsg msg) {
        if (null == msg.msgContent) {
            return null;
        } else if (msg.msgContent.length <= 0) {
            return null;
        }

        MessageContent msgcontent = null;
        String msgtag = msg.getMsgType();

        Class<? extends MessageContent> cls_ = getRongyunMessageContentClass(msgtag);

        if (null != cls_) {
            Constructor<?> newmsgobj = null;

            try {
                Class<?>[] paraTypes = new Class[]{byte[].class};
                newmsgobj = cls_.getConstructor(paraTypes);
                if (newmsgobj != null) {
                    msgcontent = (MessageContent) newmsgobj.newInstance(msg.msgContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null == msgcontent) {
            return null;
        }

        Message newmsg = null;

        if (msg.isChatRoomMessage()) {
            newmsg = Message.obtain(msg.targetId, Conversation.ConversationType.CHATROOM, msgcontent);
        } else if (msg.isPrivateMessage()) {
            newmsg = Message.obtain(msg.targetId, Conversation.ConversationType.PRIVATE, msgcontent);

            // For private voice messages, the Uri is built from msg.localPath, which
            // repeatVoiceMessage sets. If that throws, for example on a null localPath, the
            // failure is only logged and the message is still returned without a Uri. Only the
            // private and group branches set a Uri.
            if (msgcontent.getClass().isAssignableFrom(VoiceMessage.class)) {
                try {
                    ((VoiceMessage) msgcontent).setUri(Uri.fromFile(new File(msg.localPath)));
                } catch (Exception e) {
                    e.printStackTrace();
                    //write log
                    StringBuilder sb = new StringBuilder();
                    sb.append("CMIM_PRIVATE_VOICE_MESSAGE(").append(msg.chatType).append(",").append(msg.contentType).append(":").append(msgtag).append(") SET_LOCAL_PATH FAILED ").append(msg.localPath);
                    CMIMCore.writeLogContent(true, sb.toString());
                }
            }
        } else if (msg.isGroupMessage()) {
            newmsg = Message.obtain(msg.targetId, Conversation.ConversationType.GROUP, msgcontent);

            // The group branch handles the voice Uri the same way as the private branch.
            if (msgcontent.getClass().isAssignableFrom(VoiceMessage.class)) {
                try {
                    ((VoiceMessage) msgcontent).setUri(Uri.fromFile(new File(msg.localPath)));
                } catch (Exception e) {
                    e.printStackTrace();
                    //write log
                    StringBuilder sb = new StringBuilder();
                    sb.append("CMIM_GROUP_VOICE_MESSAGE(").append(msg.chatType).append(",").append(msg.contentType).append(":").append(msgtag).append(") SET_LOCAL_PATH FAILED ").append(msg.localPath);
                    CMIMCore.writeLogContent(true, sb.toString());
                }
            }
        } else if (msg.isSystemMessage()) {
            newmsg = Message.obtain(msg.targetId, Conversation.ConversationType.SYSTEM, msgcontent);
        } else {
            return null;
        }

        newmsg.setObjectName(msgtag);
        newmsg.setSenderUserId(msg.senderId);
        newmsg.setCMIMServerMsgID(msg.serverMsgId);
        newmsg.setCMIMServerSequence(msg.serverSequence);
        long lct_ = System.currentTimeMillis();
        if (msg.sentTime > 0) {
            newmsg.setSentTime(msg.sentTime);
        } else {
            newmsg.setSentTime(lct_);
        }
        newmsg.setReceivedTime(lct_);
        newmsg.setMessageDirection(Message.MessageDirection.RECEIVE);

        return newmsg;
    }

    /**
     * Return codes cover failures found before any callback: -1 null or invalid msg, -2 no
     * listener, -10 writing carried voice data failed, -11 no audioUrl, -12 no cache file name,
     * -13 download could not start, -20 conversion failed. A negative return never calls the
     * listener. Zero means the listener already got result 0, or a download is pending and its
     * completion will call the listener. retry_limit_ 2 allows up to three downloads.
     */
    public static int toRCMessage(final CMIMMsg msg, final int retry_limit_, final RCMsgBridgerRepairListener listener) {
        if (null == msg) {
            return -1;
        }

        if (msg.invalid()) {
            return -1;
        }

        if (null == listener) {
            return -2;
        }

        if (msg.isVoiceMessage()) {
            byte[] amrData = msg.voiceData;

            // Voice data carried inline is written to a cache file and converted at once. A null
            // or empty array falls through to the download path.
            if (null == amrData) {
            } else if (amrData.length <= 0) {
            } else {
                if (!repeatVoiceMessage(msg, null)) {
                    return -10;
                } else {
                    Message newmsg = toRCMessage(msg);
                    if (null == newmsg) {
                        return -20;
                    }

                    listener.onRCMsgBridgerReapirCallback(0, newmsg);
                    return 0;
                }
            }

            //voice is null

            final String downurl_ = getVoiceDownloadUrl(msg);
            // getVoiceDownloadUrl returns "" for a missing key, so both null and empty are
            // rejected.
            if (null == downurl_) {
                return -11;
            } else if (downurl_.isEmpty()) {
                return -11;
            }

            String cachePath;
            // Any non-private voice message, group or chat room alike, takes the second branch.
            if (msg.isPrivateMessage()) {
                cachePath = CMIMCalvatraClient.sharedInstance().getCacheMediaFileName(true, 2, msg.senderId, msg.targetId, "amr");
            } else {
                cachePath = CMIMCalvatraClient.sharedInstance().getCacheMediaFileName(true, 5, msg.senderId, msg.targetId, "amr");
            }

            if (null == cachePath) {
                return -12;
            } else if (cachePath.isEmpty()) {
                return -12;
            }

            boolean downcall = CMHttpHelper.download(downurl_, null, cachePath, new CMHttpClient.CMHttpEventListener() {

                @Override
                public void onCMHttpEventFailed(CMHttpRequest cmhttpreq, CMHttpResponse response) {
                    // With no retries left, the listener gets -1000. Otherwise a new attempt runs
                    // with one fewer retry. If it returns negative, it has not called the
                    // listener, so -1000 is reported here instead.
                    if (retry_limit_ <= 0) {
                        listener.onRCMsgBridgerReapirCallback(-1000, null);
                        return;
                    }

                    if (toRCMessage(msg, retry_limit_ - 1, listener) < 0) {
                        listener.onRCMsgBridgerReapirCallback(-1000, null);
                    }
                }

                @Override
                public void onCMHttpEventSuccessed(CMHttpRequest cmhttpreq, CMHttpResponse response) {

                    if (null != response) {
                        // Only HTTP 200 with a saved file path counts as success. The downloaded
                        // file becomes localPath and audioUrl, and conversion follows: -1001
                        // reports a failed payload rewrite, -1000 a failed conversion.
                        if (HttpURLConnection.HTTP_OK == response.mResponseCode && null != response.responseFilePath) {
                            if (!repeatVoiceMessage(msg, response.responseFilePath)) {
                                listener.onRCMsgBridgerReapirCallback(-1001, null);
                                return;
                            } else {
                                Message newmsg = toRCMessage(msg);
                                if (null == newmsg) {
                                    listener.onRCMsgBridgerReapirCallback(-1000, null);
                                    return;
                                } else {
                                    listener.onRCMsgBridgerReapirCallback(0, newmsg);
                                    return;
                                }
                            }
                        }
                    }

                    // Any other response is retried the same way as a failure, but exhaustion or a
                    // failed restart is reported as -1001 instead of -1000.
                    if (retry_limit_ <= 0) {
                        listener.onRCMsgBridgerReapirCallback(-1001, null);
                        return;
                    }

                    if (toRCMessage(msg, retry_limit_ - 1, listener) < 0) {
                        listener.onRCMsgBridgerReapirCallback(-1001, null);
                    }
                }
            });

            if (!downcall) {
                return -13;
            }

            return 0;
        }

        // Non-voice messages need no file, so they are converted and reported synchronously.
        Message newmsg = toRCMessage(msg);
        if (null == newmsg) {
            return -20;
        }

        listener.onRCMsgBridgerReapirCallback(0, newmsg);
        return 0;
    }
}
