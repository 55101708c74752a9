/*
 * Converts messages between the app's IMMsg form and the io.rong imlib Message form, and keeps the
 * voice, image and video JSON inside IMMsg.msgContent in step with local files and uploaded URLs.
 * Content classes must be entered with registerMessageType before buildRongMessage can turn a
 * stored type name back into a MessageContent. That registry is a static map guarded by lock.
 * fromRongMessage encodes the content and rewrites its nested JSON through the update and strip
 * helpers. repairAndDeliver goes the other way, first restoring voice audio either by an
 * asynchronous download or by writing voiceData to the voice cache folder. Most JSON edits decode
 * msgContent as UTF-8, parse the string under "extra" and then the one under "extra1", change keys
 * and write the re-encoded text back.
 */
package com.live.imutil;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import im.bridge.callback.RepairDownloadCallback;

import com.app.common.runtime.ApplicationDelegate;
import com.im.imcore.IMCore;
import com.im.imhttp.IMHttpHelper;
import com.im.imlogic.IMMsg;
import com.live.immsgmodel.VideoMessage;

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
 * All members are static, so the type registry and the cached voice folder are shared across the
 * whole process.
 */
public class RCMsgBridger {
	/**
	 * Guards every read and write of messageTypes in findContentClass and registerMessageType;
	 * code that touches the public map directly does not take it.
	 */
	public static final Object lock = new Object();	
	/**
	 * Registry value pairing a content class with the CRC32 of its type name, filled in by
	 * registerMessageType.
	 */
	private static class MessageTypeEntry {
        public Class<? extends MessageContent> contentClass;
        public int typeHash;

        public MessageTypeEntry() {}

        public static MessageTypeEntry create(Class<? extends MessageContent> contentClass, int typeHash) {
        	MessageTypeEntry entity = new MessageTypeEntry();
            entity.contentClass = contentClass;
            entity.typeHash = typeHash;
            return entity;
        }
        
        public Class<? extends MessageContent> getContentClass(){
        	return contentClass;
        }

    }
	
	/**
	 * Maps a type name from IMCommon.getObjectName to its entry; registering the same name again
	 * replaces the earlier entry.
	 */
	public static HashMap<String, MessageTypeEntry> messageTypes = 
    		new HashMap<String, MessageTypeEntry>();
    /**
     * Memo of the voice folder, set by getVoiceCacheDir only on success; while null or empty, each
     * call searches for the folder and creates it again.
     */
    public static String voiceCacheDir = null;

	/**
	 * apply local path
	 */
    public static boolean applyLocalVoicePath(IMMsg msg, String path){
    	// Delegates to bindAudioPath; a null or empty path makes it save voiceData to a new cache
    	// file instead.
    	return bindAudioPath(msg, path);
    }
    
	/**
	 * convert instant message to RC message
	 */
    public static Message toRongMessage(IMMsg msg){
    	// Thin alias for buildRongMessage; msg must not be null because buildRongMessage reads
    	// msg.msgContent before any null check.
    	return buildRongMessage(msg);
    }
    
    public static String getAudioUrl(IMMsg msg){
		if (null == msg)
			return null;
		if(false == msg.isVoice())
			return null;
	    // The URL sits three JSON layers deep: the msgContent text, then the string under "extra",
	    // then the string under "extra1", each parsed in turn; any missing or unparsable layer
	    // gives null.
	    String extra1Field = null;
	    String audioUrl = null;
	    
	  // parse msg content
	    JSONObject content = bytesToJsonObject(msg.msgContent);
	    if (null == content)
	    	return null;
	  // obtain extra field from msg content
	    extra1Field = content.optString("extra");
	    if (TextUtils.isEmpty(extra1Field))
	    	return null;
	    content = parseJsonObject(extra1Field);
	    if (null == content)
	    	return null;
	  // obtain voice specific field from msg content
	    content = parseJsonObject(content.optString("extra1"));
	    if (null == content)
	    	return null;
	    
	  // read audio url
	    try{
	    	// optString yields "" when audioUrl is absent, so callers can get an empty string
	    	// rather than null; repairAndDeliver treats both as failure.
	    	audioUrl = content.optString("audioUrl");
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }catch(Throwable th){
	    	th.printStackTrace();
	    }
    	
	    return audioUrl;
    }

    /**
     * Calculate CRC32 for hash
     *
     * @param message text, converted to bytes as UTF-8
     * @return CRC32 checksum, 0 for empty text
     */
    public static int hashCrc32(String message) {
    	// Null text, empty text and a failed encoding all return 0, so a 0 result does not
    	// identify a single input.
    	if((null == message) || (message.isEmpty()) )
    		return 0;
    	byte [] bytes = null;
    	try{
    		bytes = message.getBytes("utf-8");
    	}catch(UnsupportedEncodingException e){
    		e.printStackTrace();
    	}
    	if ((null == bytes) || (bytes.length <= 0))
    		return 0;
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        // Keeps the low 32 bits of the long value, so large checksums become negative: "123456789"
        // has CRC32 0xCBF43926, which is stored as -873187034.
        int crcValue = (int) crc32.getValue();
        return crcValue;
    }
	
	/**
	 * Removes the vid_loc_path and cover_loc_path keys from the JSON under "extra1" at the top
	 * level of msgContent; on any failure it returns false and leaves msgContent untouched.
	 */
	public static boolean stripLocalPaths(IMMsg msg){
	    String extra1Field = null;
	    String tmp = null;
		if (null == msg)
			return false;
		if(null == msg.msgContent)
			return false;
		
		JSONObject content = bytesToJsonObject(msg.msgContent);
	    if (null == content)
	    	return false;
	    
	  // obtain extra1 field from msg content
	    extra1Field = content.optString("extra1");
	    JSONObject extra1 = parseJsonObject(extra1Field);
	    if (null == extra1)
	    	return false;
	    
	  // modify content
	    extra1.remove("vid_loc_path");
	    extra1.remove("cover_loc_path");
	    
	  // compose new content
	    try{
	    	// extra1 is written back as a JSON string rather than a nested object, matching how it
	    	// was read.
	    	content.put("extra1", extra1.toString());
	    	tmp = content.toString();
	    }catch(JSONException ex){
	    	ex.printStackTrace();
	    	return false;
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    	return false;
	    }catch(Throwable th){
	    	th.printStackTrace();
	    	return false;
	    }
	    if((null == tmp) || (tmp.isEmpty()))
	    	return false;
	    try{
	    	msg.msgContent = tmp.getBytes("UTF-8");
	    }catch(UnsupportedEncodingException ex){
	    	ex.printStackTrace();
	    	return false;
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    	return false;
	    }catch(Throwable th){
	    	th.printStackTrace();
	    	return false;
	    }
	    return true;
	}

    /**
     * Returns null for an empty or unregistered name; the lookup takes lock, so it sees each entry
     * that registerMessageType has completed.
     */
    public static Class<? extends MessageContent> findContentClass(String messageTypeName){
    	Class<? extends MessageContent> contentClass = null;
    	if(TextUtils.isEmpty(messageTypeName))
        	return contentClass;
    	
    	synchronized (lock) {
            MessageTypeEntry entry = messageTypes.get(messageTypeName);
            if (null != entry) 
                contentClass = entry.getContentClass();
    	}
    	return contentClass;
    }
    
    /**
     * Needs a registered content class with a public byte[] constructor, which decodes msgContent;
     * any reflection failure is logged and the method returns null.
     */
    public static Message buildRongMessage(IMMsg msg){
    	if((null == msg.msgContent) || (msg.msgContent.length <= 0))
    		return null;
    	
  	  // obtain concrete class type of this message
    	String messageTypeName = msg.getMsgType();
    	Class<? extends MessageContent> contentClass = findContentClass(messageTypeName);
    	MessageContent content = null;
    	if(null == contentClass)
    		return null;
    	
	  // build message content
    	try{
			Constructor<? extends MessageContent> constructor = contentClass.getConstructor(byte[].class);
			if(null != constructor)
				content = constructor.newInstance(msg.msgContent);
	  	}catch(Exception ex){
	  		ex.printStackTrace();
	  	}
	  	
	  	if(null == content)
			return null;
	  	
		// Flags are tested in the order chatroom, private, group, system, and the first true one
		// wins; a message with none of them set gives null.
		Conversation.ConversationType convType = null;
		Message message = null;
		if(msg.isChatroom())
			convType = Conversation.ConversationType.CHATROOM;
		else if(msg.isPrivate())
			convType = Conversation.ConversationType.PRIVATE;
		else if(msg.isGroup())
			convType = Conversation.ConversationType.GROUP;
		else if(msg.isSystem())
			convType = Conversation.ConversationType.SYSTEM;
		else
			return null;
		
		message = Message.obtain(msg.targetId, convType, content);
	  // private and group voice messages point to the local voice file
		if(((Conversation.ConversationType.PRIVATE == convType) || (Conversation.ConversationType.GROUP == convType))
				&& content.getClass().isAssignableFrom(VoiceMessage.class)){
			// new File(null) throws when voiceLocalPath was never set; the catch logs the failure,
			// and the message is still returned without a local URI.
			try{
				((VoiceMessage) content).setUri(Uri.fromFile(new File(msg.voiceLocalPath)));
			}catch(Exception ex){
				ex.printStackTrace();
				String logTag = (Conversation.ConversationType.PRIVATE == convType)
						? "CMIM_PRIVATE_VOICE_MESSAGE(" : "CMIM_GROUP_VOICE_MESSAGE(";
				IMCore.writeLogContent(true,
						logTag + msg.chatType + "," + msg.mediaType + ":" + messageTypeName
						+ ") SET_LOCAL_PATH FAILED " + msg.voiceLocalPath);
			}
		}
	  // eg: "Image"
		message.setObjectName(messageTypeName);
	  // message sender
		message.setSenderUserId(msg.senderId);
	  // server message id
		message.setCMIMServerMsgID(msg.serverMsgId);
  	  // server sequence id
		message.setCMIMServerSequence(msg.serverSequence);
	  // local time
		long currTime = System.currentTimeMillis();
	  // send time
		if(msg.sentTime > 0)
			message.setSentTime(msg.sentTime);
		else
			message.setSentTime(currTime);
	  // receive time
		message.setReceivedTime(currTime);
	  // message direction
		message.setMessageDirection(Message.MessageDirection.RECEIVE);
    	return message;
    }

    public static byte[] readFileBytes(String rowVoicePath){
    	File inputFile = null;
    	URI fileURI = null;
    	
    	if((null == rowVoicePath) || (rowVoicePath.length() <= 0))
    		return null;
    	
    	try{
    		fileURI = new URI(rowVoicePath);
    	}catch(URISyntaxException ex){
    		ex.printStackTrace();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}catch(Throwable th){
    		th.printStackTrace();
    	}
    	
    	if(null == fileURI)
    		return null;
    	
    	inputFile = new File(fileURI.getPath());
    	if((false == inputFile.exists()) || (false == inputFile.isFile()))
    		return null;
    	
    	long len = inputFile.length();
    	if(len <= 0)
    		return null;
    	// Files over 1 MiB (1048576 bytes) are refused, which also keeps the int cast of len below
    	// in range.
    	if(len > (1024 * 1024))
    		return null;
    	
    	FileInputStream inputStream = null;
    	try{
    		inputStream = new FileInputStream(inputFile);
    	}catch(FileNotFoundException ex){
    		ex.printStackTrace();
			return null;
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}catch(Throwable th){
			th.printStackTrace();
			return null;
		}
    	
    	int wantRead = (int) len;
    	int readLen = 0;
    	byte [] buffer = new byte[wantRead];
    	
    	long curr = 0;
    	int currRead = 0;
    	// read may return fewer bytes than asked, so the loop keeps advancing the offset until the
    	// whole file is in the buffer; end of stream or an error stops it early.
    	while(curr < len){
    		currRead = wantRead - readLen;
    		try{
    			int read = inputStream.read(buffer, readLen, currRead);
        		if(read >= 0)
        			readLen += read;
        		else
        			break;
    		}catch(IOException ex){
    			ex.printStackTrace();
    			break;
    		}catch(Exception ex){
    			ex.printStackTrace();
    			break;
    		}catch(Throwable th){
    			th.printStackTrace();
    			break;
    		}
    		curr = readLen;
    	}
    	try{
    		inputStream.close();
    	}catch(IOException ex){
			ex.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}catch(Throwable th){
			th.printStackTrace();
		}
    	// After a short read, curr stays below len, and the partial buffer is dropped rather than
    	// returned.
    	if(curr < len)
    		return null;
    	return buffer;
    }
    
    /**
     * Returns null instead of throwing for empty or malformed text, so callers can chain parses
     * with plain null checks.
     */
    public static JSONObject parseJsonObject(String jsonStr){
    	JSONObject result = null;
    	if(TextUtils.isEmpty(jsonStr))
    		return result;
    	
    	try{
    		result = new JSONObject(jsonStr);
    	}catch(JSONException e){
    		e.printStackTrace();
    	}catch(Exception e){
    		e.printStackTrace();
    	}catch(Throwable th){
    		th.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * Picks the first usable base in this order: the app's external cache folder (when storage is
     * mounted or not removable), the internal cache folder, then "/sdcard/cmim" created on demand;
     * "/cmimvoice" is then appended and created.
     */
    public static String getVoiceCacheDir(){
    	File cacheFolder = null;
    	Application app = ApplicationDelegate.getApplication();
    	String path = null;
    	if(null == app)
    		return path;
    	
    	// The memo is checked only after the Application check, so a null Application yields null
    	// even when a folder was found before.
    	if(!TextUtils.isEmpty(voiceCacheDir))
    		return voiceCacheDir;
    	
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()){
            cacheFolder = app.getExternalCacheDir();
            if((null == cacheFolder) || !cacheFolder.exists())
                path = null;
            else
                path = cacheFolder.getPath();
        }
        if((path == null) || (path.isEmpty())){
            path = app.getCacheDir().getPath();
            cacheFolder = new File(path);
            if(!cacheFolder.exists())
                path = null;
        }
        if((path == null) || (path.isEmpty())){
            path = "/sdcard/cmim";
            cacheFolder = new File(path);
            if(!cacheFolder.exists()){
            	if(!cacheFolder.mkdirs())
            		return null;
            }
        }
        path += "/cmimvoice";
        cacheFolder = new File(path);
    	if(!cacheFolder.exists())
    		if(!cacheFolder.mkdirs())
    			return null;
    	// Only a path whose folder exists or was just created is memoised.
    	voiceCacheDir = path;
    	return voiceCacheDir;
    }

    /**
     * Get media local path
     */
    public static String getImageLocalPath(MessageContent content){
    	// Returns the path part of the image's local Uri, or null when content is null, not
    	// matched by the class check, or has no local Uri.
    	String path = null;
    	if(null == content)
    		return path;
    	if(false == content.getClass().isAssignableFrom(ImageMessage.class))
    		return path;
    	
    	ImageMessage imageContent = (ImageMessage)(content);
    	Uri uri = imageContent.getLocalUri();
    	if(null == uri)
    		return path;
    	return uri.getPath();
    }


    public static String getVoiceLocalPath(MessageContent content){
    	// Same pattern as the image case, using the voice content's Uri.
    	String path = null;
    	if(null == content)
    		return path;
    	if(false == content.getClass().isAssignableFrom(VoiceMessage.class))
    		return path;
    	
    	VoiceMessage voiceContent = (VoiceMessage)(content);
    	Uri uri = voiceContent.getUri();
    	if(null == uri)
    		return path;
    	return uri.getPath();
    }

    //Rong Messaging Utility
    public static String getContentTypeName(MessageContent messageContent){
    	// Never returns null: null content and an unnamed class both give "".
    	String name = null;
    	if(null != messageContent)
    		name = resolveTypeName(messageContent.getClass());
    	if(TextUtils.isEmpty(name))
    		name = "";
    	return name;
    }
    
    public static String resolveTypeName(Class<? extends MessageContent> messageType){
    	// Returns "" for an unnamed class, so registerMessageType can skip such classes with one
    	// emptiness test.
    	String typeName = IMCommon.getObjectName(messageType);
        if(TextUtils.isEmpty(typeName))
            typeName = "";
        return typeName;
    }

    public static void registerMessageType(Class<? extends MessageContent> messageType){
    	// A null or unnamed class is ignored; the hash is computed outside the lock because it
    	// depends only on the name.
    	if(null == messageType)
    		return;
    	String typeName = resolveTypeName(messageType);
    	if(TextUtils.isEmpty(typeName))
            return;
    	
    	int typeHash = RCMsgBridger.hashCrc32(typeName);
    	synchronized (lock) {
            messageTypes.put(typeName, 
					 		 MessageTypeEntry.create(messageType, typeHash));
    	}
    }

    /**
     * Decodes bytes as UTF-8 and parses them; null, empty or non-JSON input all give null.
     */
    public static JSONObject bytesToJsonObject(byte[] bytes){
        String jsonStr = null;
        if((null == bytes) || (bytes.length <= 0))
        	return null;
        try{
        	jsonStr = new String(bytes, "UTF-8");
        }catch(UnsupportedEncodingException ex){
        	ex.printStackTrace();
        }catch(Exception ex){
        	ex.printStackTrace();
        }catch(Throwable th){
        	th.printStackTrace();
        }
        if(TextUtils.isEmpty(jsonStr))
        	return null;
        return parseJsonObject(jsonStr);
    }

    /**
     * Save voice content to a file in the voice cache folder
     * @param senderID the sender's user ID
     * @param targetID the target's ID
     * @param timestamp time used in the file name, current time if not positive
     * @param data the voice content
     * @return the path of voice file
     */
    public static String saveVoiceFile(String senderID,
			    				       String targetID,
			    				       long timestamp,
			    				       byte[] data){
    	// Example: sender "u1", target "g9" and timestamp 1000 give <cacheDir>/u1_g9_1000.amr; a
    	// timestamp of 0 or less uses the current time, so repeated calls with the same IDs and
    	// timestamp reuse one file.
    	FileOutputStream outputStream = null;
    	String filePath = null;
    	
    	if((null == data) || (data.length <= 0))
    		return null;
    	
    	//create file name
    	String cacheDir = getVoiceCacheDir();
    	if(TextUtils.isEmpty(cacheDir))
    		return null;
    	String fileName = senderID + "_" + targetID + "_" + ((timestamp <= 0) ? System.currentTimeMillis() : timestamp) + ".amr";
    	filePath = cacheDir + "/" + fileName;
    	
    	//try to create local file
    	File voiceFile = new File(filePath);
    	// Compares canonical paths, so IDs containing separators or ".." that would place the file
    	// outside the cache folder make the call return null.
    	if(!isInsideFolder(cacheDir, voiceFile))
    		return null;
    	// A directory at the target path is deleted first; delete removes only an empty directory,
    	// and if it remains, the open below fails and null is returned.
    	if(voiceFile.isDirectory())
    		voiceFile.delete();
    	if(!voiceFile.exists()){
    		boolean bOK = false;
    		try{
    			bOK = voiceFile.createNewFile();
    		}catch(IOException ex){
    			ex.printStackTrace();
    		}catch(Exception ex){
    			ex.printStackTrace();
    		}catch(Throwable th){
    			th.printStackTrace();
    		}
    		if(!bOK)
    			return null;
    	}
    	
    	//save content
    	try{
    		// append is false, so an existing file is truncated and replaced by data.
    		outputStream = new FileOutputStream(voiceFile, false);
    	}catch(FileNotFoundException ex){
			ex.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}catch(Throwable th){
			th.printStackTrace();
		}
    	if(null == outputStream)
    		return null;
    	boolean bOK = false;
    	try{
    		outputStream.write(data);
    		bOK = true;
    	}catch(IOException ex){
    		ex.printStackTrace();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}catch(Throwable th){
    		th.printStackTrace();
    	}
    	
    	try{
    		outputStream.close();
    	}catch(IOException ex){
    		ex.printStackTrace();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}catch(Throwable th){
    		th.printStackTrace();
    	}
    	
    	// The stream is closed even after a failed write, and a failed write still returns null.
    	if(!bOK)
    		return null;
    	
    	return filePath;
    }
    
    /**
     * True only for paths strictly below folder: the added separator rejects the folder itself and
     * siblings such as "/c/cmimvoice2" when folder is "/c/cmimvoice".
     */
    private static boolean isInsideFolder(String folder, File file){
    	try{
    		String base = new File(folder).getCanonicalPath();
    		String target = file.getCanonicalPath();
    		return target.startsWith(base + File.separator);
    	}catch(IOException ex){
    		ex.printStackTrace();
    		return false;
    	}
    }
    
	public static boolean bindAudioPath(IMMsg msg, String newPath){
		// Points a voice message at a local file and records that path as audioUrl in the nested
		// JSON; with no newPath, voiceData is first written to the voice cache by saveVoiceFile.
		if(null == msg)
			return false;
		if(false == msg.isVoice())
			return false;
		
		//改写音频路径
		if((null == newPath) || (newPath.isEmpty())){
			if((null == msg.voiceData) || (msg.voiceData.length <= 0))
				return false;
			// voiceLocalPath is overwritten even when saving fails, leaving it null, and the check
			// below then returns false.
			msg.voiceLocalPath = saveVoiceFile(msg.senderId, 
					 				msg.targetId, 
					 				msg.timestamp, 
					 				msg.voiceData);
		}else{
			msg.voiceLocalPath = newPath;
		}
		if(TextUtils.isEmpty(msg.voiceLocalPath))
			return false;
		
	  // 获取msg.extra1字段
		JSONObject json = bytesToJsonObject(msg.msgContent);
		String msgContent = null;
		if(null == json)
			return false;
		msgContent = json.optString("extra");
		if(TextUtils.isEmpty(msgContent))
			return false;
		
		JSONObject extra = parseJsonObject(msgContent);
		if(null == extra)
			return false;
		msgContent = extra.optString("extra1");
		if(TextUtils.isEmpty(msgContent))
			return false;
		
		JSONObject extra1 = parseJsonObject(msgContent);
		if(null == extra1)
			return false;
		
		// The nested layers go back as objects, not strings; they still read back because
		// optString on a nested JSONObject returns its JSON text, which parseJsonObject accepts.
		try {
			extra1.put("audioUrl", msg.voiceLocalPath);
			extra.put("extra1", extra1);
			json.put("extra", extra);
		}catch(JSONException e){
			e.printStackTrace();
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}catch(Throwable th){
			th.printStackTrace();
			return false;
		}
		msgContent = json.toString();
		
		if(TextUtils.isEmpty(msgContent))
			return false;
	  //回写msg.msgContent
		try{
			// msgContent changes only here, so any earlier false return leaves it as it was,
			// though voiceLocalPath may already have been updated.
			msg.msgContent = msgContent.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}catch(Throwable th){
			th.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static boolean updateImageUri(IMMsg msg, 
        		   						  String imageURI, 
        		   						  String imageKeyParam, 
        		   						  String imageKeyExpiredParam){
	    // Needs non-empty msgContent and imageURI; sets the top-level imageUri, drops RemoteUri
	    // from the nested extra1, and adds urlExpired when imageKeyParam is given.
	    String tmp = null;
	    JSONObject content = null;
	    
		if(null == msg)
			return false;
		if((null == msg.msgContent) || (msg.msgContent.length <= 0) || 
		   (null == imageURI) || (imageURI.isEmpty()))
			return false;
		
	  // parse msg content
	    content = bytesToJsonObject(msg.msgContent);
	    if (null == content)
	    	return false;
	  // obtain extra field from msg content
	    tmp = content.optString("extra");
	    if((null == tmp) || (tmp.isEmpty()))
	    	return false;
	    
	    JSONObject extra = null;
	    try{
	    	extra = new JSONObject(tmp);
	    }catch(JSONException e){
	    	e.printStackTrace();
	    }catch(Exception e){
	    	e.printStackTrace();
	    }catch(Throwable th){
	    	th.printStackTrace();
	    }
	    if(null == extra)
	    	return false;
	    
	  // obtain image specific field from extra
	    tmp = extra.optString("extra1");
	    JSONObject extra1 = parseJsonObject(tmp);
	    if(null == extra1)
	    	return false;
	    
	  // modify content
	    try{
	    	extra1.remove("RemoteUri");
	    	if((null != imageKeyParam) && (imageKeyParam.length() > 0))
	    		extra1.put("urlExpired", imageKeyParam);
	    	// Both nested layers are stored back as strings, so the layout matches what was read.
	    	extra.put("extra1", extra1.toString());
	    	content.put("imageUri", imageURI);
	    	content.put("extra", extra.toString());
	    	tmp = content.toString();
	    }catch(JSONException e){
	    	e.printStackTrace();
	    	return false;
	    }catch(Exception e){
	    	e.printStackTrace();
	    	return false;
	    }catch(Throwable th){
	    	th.printStackTrace();
	    	return false;
	    }
	    if((null == tmp) || (tmp.length() <= 0))
	    	return false;
	    try{
	    	msg.msgContent = tmp.getBytes("UTF-8");
	    }catch(UnsupportedEncodingException e){
	    	e.printStackTrace();
	    	return false;
	    }catch(Exception e){
	    	e.printStackTrace();
	    	return false;
	    }catch(Throwable th){
	    	th.printStackTrace();
	    	return false;
	    }
	    return true;
	}
	
	public static boolean updateVoiceUri(IMMsg msg, String voiceURI, String voiceKeyExpiredParam){
	    // With a voiceURI, stores it as audioUrl, plus urlExpired when given; without one, the old
	    // "path" value is used to load the audio into voiceData. The path key is removed in both
	    // cases.
	    String tmp = null;
	    JSONObject content = null;
		if(null == msg)
			return false;
		if((null == msg.msgContent) || (msg.msgContent.length <= 0))
			return false;

	  // parse msg content
	    content = bytesToJsonObject(msg.msgContent);
	    if (null == content)
	    	return false;
	  // obtain extra field from msg content
	    tmp = content.optString("extra");
	    JSONObject extra = parseJsonObject(tmp);
	    if (null == extra)
	    	return false;
	  // obtain voice specific field from msg content
	    tmp = extra.optString("extra1");
	    JSONObject extra1 = parseJsonObject(tmp);
	    if (null == extra1)
	    	return false;
	    
	    String upPath = null;
	  // modify content
	    try{
	    	// path is read before it is removed because it is the only source for readFileBytes
	    	// below when no URI is supplied.
	    	upPath = extra1.optString("path");
	    	extra1.remove("path");
	    	if((null != voiceURI) && (false == voiceURI.isEmpty())){
	    		extra1.put("audioUrl", "" + voiceURI);
	    		if((null != voiceKeyExpiredParam) && (voiceKeyExpiredParam.length() > 0))
	    			extra1.put("urlExpired", voiceKeyExpiredParam);
	    	}
	    	extra.put("extra1", extra1.toString());
	    	content.put("extra", extra);
	    	tmp = content.toString();
	    }catch(JSONException e){
	    	e.printStackTrace();
	    	return false;
	    }catch(Exception e){
	    	e.printStackTrace();
	    	return false;
	    }catch(Throwable th){
	    	th.printStackTrace();
	    	return false;
	    }
	    if((null == tmp) || (tmp.length() <= 0))
	    	return false;
	  // convert content to binary data
	    try{
	    	msg.msgContent = tmp.getBytes("UTF-8");
	    }catch(UnsupportedEncodingException e){
	    	e.printStackTrace();
	    	return false;
	    }catch(Exception e){
	    	e.printStackTrace();
	    	return false;
	    }catch(Throwable th){
	    	th.printStackTrace();
	    	return false;
	    }
	    // msgContent has already been rewritten by this point, so a false return here still leaves
	    // the path key missing from the stored JSON.
	    if((null == voiceURI) || (voiceURI.isEmpty())){
	    	msg.voiceData = readFileBytes(upPath);
	    	if((null == msg.voiceData) || (msg.voiceData.length <= 0))
	    		return false;
	    }
	    return true;
	}
    
    public static IMMsg fromRongMessage(Message message,
    								    String uploadParam,
    								    String uploadExpiredParam,
    								    String imageKeyExpiredParam){
    	// uploadParam serves as the new voice or image URI and uploadExpiredParam as its expiry
    	// value; a missing sender, target, type name or encoded content gives null.
    	if(null == message)
    		return null;
    	MessageContent content = message.getContent();
    	if(null == content)
    		return null;
    	
    	IMMsg retMsg = new IMMsg();
    	
    	Conversation.ConversationType convType = message.getConversationType();
    	// Only private, group and chatroom conversations map to chatType codes; system and every
    	// other type give null.
    	switch (convType) {
		case PRIVATE:
			retMsg.chatType = 10;
			break;
		case GROUP:
			retMsg.chatType = 11;
			break;
		case CHATROOM:
			retMsg.chatType = 20;
			break;
		default:
			return null;
		}

    	retMsg.senderId = message.getSenderUserId();
    	if((null == retMsg.senderId) || (retMsg.senderId.isEmpty()))
    		return null;

    	retMsg.targetId = message.getTargetId();
    	if((null == retMsg.targetId) || (retMsg.targetId.isEmpty()))
    		return null;

  	  // set message type according to message content
    	MessageContent msgContent = content;
    	// For a VideoMessage wrapper, the type name comes from the wrapped message, not the
    	// wrapper.
    	if(null != msgContent){
    		if(msgContent.getClass().isAssignableFrom(VideoMessage.class))
      			msgContent = ((VideoMessage) msgContent).getMsg();
    	}
    	retMsg.setMsgType(getContentTypeName(msgContent));
    	if((null == retMsg.getMsgType()) || (retMsg.getMsgType().isEmpty()))
    		return null;
    	
	  // encode message content
    	retMsg.msgContent = content.encode();
    	if((null == retMsg.msgContent) || (retMsg.msgContent.length <= 0))
    		return null;
    	
    	String targetURI = retMsg.getMsgType();
    	if((null == targetURI) || (targetURI.isEmpty()))
    		return null;
    	// This branch sets mediaType to 2 for voice, 1 for image and 3 for video; other content
    	// leaves it unset, and only voice and image pass through an update helper that can fail.
    	Class<? extends MessageContent> messageType = message.getContent().getClass();
    	if(messageType.isAssignableFrom(VoiceMessage.class)){
  		  //replace voice file
  		    if(false == updateVoiceUri(retMsg, uploadParam, uploadExpiredParam))
  		    	return null;
  		    retMsg.mediaType = 2;
    	}else if(messageType.isAssignableFrom(ImageMessage.class)){
    		if(false == updateImageUri(retMsg, uploadParam, uploadExpiredParam, imageKeyExpiredParam))
    			return null;
    		retMsg.mediaType = 1;
    	}else if(messageType.isAssignableFrom(VideoMessage.class)){
    		retMsg.mediaType = 3;
	  	  // obtain content 
	    	MessageContent msgConent = message.getContent();
	    	if(null != msgConent){
		  // replace content
	    		retMsg.msgContent = ((VideoMessage)msgConent).getMsg().encode();
	    		if(false == stripLocalPaths(retMsg))
	    			return null;
	    	}
    	}
    	
    	if(null == retMsg.msgContent)
    		return null;
    	return retMsg;
    }
    
	/**
	 * Restore the voice data if needed and deliver the rebuilt message
	 * @return 0: ok, <0 : fail
	 */
    public static int repairAndDeliver(IMMsg msg, int paramForId, final RCMsgBridgerRepairListener repairListener){
    	// Return codes: -1 invalid message, -2 no listener, -10 voice binding failed, -11 no audio
    	// URL, -12 no media URL, -13 download not started, -20 build failed; 0 means either
    	// delivered now or download started.
    	String destUri = null;
    	String uploadUrl = null;
    	if((null == msg) || msg.invalid())
    		return -1;
    	if(null == repairListener)
    		return -2;
    	// check upload data
    	if(msg.isVoice()){
    		// Voice without in-memory data must be fetched: the stored audioUrl and a media URL
    		// from CMIMCalvatraClient, requested with kind 2 for private chats and 5 otherwise, go
    		// to IMHttpHelper.download, and the listener is handed to RepairDownloadCallback
    		// rather than called here.
    		if((null == msg.voiceData) || (msg.voiceData.length <= 0)){
    			destUri = getAudioUrl(msg);
    			if((null == destUri) || (destUri.isEmpty()))
    				return -11;
    			if(msg.isPrivate()){
    				uploadUrl = (CMIMCalvatraClient.sharedInstance()).getMediaUrl(true, 2, msg.senderId, msg.targetId, "amr");
    			}else{
    				uploadUrl = (CMIMCalvatraClient.sharedInstance()).getMediaUrl(true, 5, msg.senderId, msg.targetId, "amr");
    			}
    			if((null == uploadUrl) || (uploadUrl.isEmpty()))
    				return -12;
    			if(!IMHttpHelper.download(destUri, 
    							   null, 
    							   uploadUrl, 
    							   new RepairDownloadCallback(paramForId, repairListener, msg)))
    				return -13;
    			// Here 0 only means the download was started; onResult is not called on this path.
    			return 0;
    		}else{
    		  // 绑定语音文件的语音路径
    			if(false == bindAudioPath(msg, null))
    				return -10;
    		}
    	}
    	// Non-voice messages, and voice messages whose data was just saved and bound, are built
    	// and delivered synchronously with result 0.
    	Message rongMsg = buildRongMessage(msg);
    	if(null == rongMsg)
    		return -20;
    	
    	repairListener.onResult(0, rongMsg);
    	return 0;
    }
    
    /**
     * Receives the rebuilt message
     * @param result 0 : ok, other : fail
     * @param msg the message object
     */
    public static interface RCMsgBridgerRepairListener{
    	/**
    	 * repairAndDeliver calls this directly only with 0 and a built Message; failures are
    	 * reported through its return code instead.
    	 */
    	public void onResult(int result, Message msg);
    }
}
