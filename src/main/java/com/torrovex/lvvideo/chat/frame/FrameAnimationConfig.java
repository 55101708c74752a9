/*
 * Reads an animation description from a JSON file named config.txt inside a given directory and
 * builds an AnimationConfig tree from it. loadConfig reads the whole file into memory, parses it
 * with org.json, and fills the result through AnimationConfig's static setters. The result holds
 * per-frame transform arrays (FrameConfig) for the host and sender avatar and nickname, style
 * objects (SpriteConfig and NicknameConfig, both built on StyleConfig), named sub-animations, and
 * playback settings. Keys read with get* are required: a missing one throws JSONException, which
 * loadConfig catches, logs and turns into a null return. Keys read with opt* or guarded by isNull
 * fall back to defaults.
 */
package com.torrovex.lvvideo.chat.frame;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameAnimationConfig {

	/**
	 * Placement of one element in one frame. All seven keys are required, read as double and
	 * narrowed to float, so a missing or non-numeric key throws JSONException.
	 */
	public static class FrameConfig {
	    public float width;
	    public float height;
	    public float alpha;
	    public float scale;
	    public float rotate;
	    public float x;
	    public float y;
	    public FrameConfig(JSONObject json) throws JSONException {
	        rotate = (float)json.getDouble("rotate");
	        alpha = (float)json.getDouble("alpha");
	        x = (float)json.getDouble("x");
	        y = (float)json.getDouble("y");
	        height = (float)json.getDouble("height");
	        width = (float)json.getDouble("width");
	        scale = (float)json.getDouble("scale");
	    }
	    public float getAlpha() {
	        return alpha;
	    }
	    public float getHeight() {
	        return height;
	    }
	    public float getRotate() {
	        return rotate;
	    }
	    public float getScale() {
	        return scale;
	    }
	    public float getWidth() {
	        return width;
	    }
	    public float getX() {
	        return x;
	    }
	    public float getY() {
	        return y;
	    }
	    /**
	     * Returns null rather than an empty array when the array is absent, because optJSONArray
	     * yields null then; callers must handle both. Order is kept, so index i is frame i: an
	     * array of 3 objects gives frames 0..2.
	     */
	    public static FrameConfig[] parseFrames(JSONArray array) throws JSONException {
	        if (array == null) return null;
	        FrameConfig[] ret = new FrameConfig[array.length()];
	        for (int i = 0; i < array.length(); ++i) {
	            ret[i] = new FrameConfig(array.getJSONObject(i));
	        }
	        return ret;
	    }
	}
	
	/**
	 * Shadow and border settings shared by sprites and nicknames. Every key is optional: missing
	 * strings take optString's default and missing ints become 0.
	 */
	static class StyleConfig {
	    public String shadowColor;
	    public String borderColor;
	    public int shadowX;
	    public int shadowY;
	    public int shadowBlur;
	    public int borderWidth;
	    public StyleConfig(JSONObject json) throws JSONException {
	        shadowColor = json.optString("shadowColor");
	        borderColor = json.optString("borderColor");
	        shadowX = json.optInt("shadowX");
	        shadowY = json.optInt("shadowY");
	        shadowBlur = json.optInt("shadowBlur");
	        borderWidth = json.optInt("borderWidth");
	    }
	    public String getBorderColor() {
	        return borderColor;
	    }
	    public int getBorderWidth() {
	        return borderWidth;
	    }
	    public String getShadowColor() {
	        return shadowColor;
	    }
	    public int getShadowBlur() {
	        return shadowBlur;
	    }
	    public int getShadowX() {
	        return shadowX;
	    }
	    public int getShadowY() {
	        return shadowY;
	    }
	}
	
	/**
	 * Adds size and corner radius to the optional style keys. Those three are required, so leaving
	 * one out throws JSONException and makes loadConfig return null.
	 */
	public static class SpriteConfig extends StyleConfig {
	    public int width;
	    public int height;
	    public int cornerRadius;
	    public SpriteConfig(JSONObject json) throws JSONException {
	        super(json);
	        width = json.getInt("width");
	        height = json.getInt("height");
	        cornerRadius = json.getInt("cornerRadius");
	    }
	    public int getCornerRadius() {
	        return cornerRadius;
	    }
	    public int getHeight() {
	        return height;
	    }
	    public int getWidth() {
	        return width;
	    }
	}
	
	/**
	 * All keys are optional; the explicit default 0 for nameStyle matches optInt's own default.
	 */
	public static class NicknameConfig extends StyleConfig {
	    public int alignment;
	    public int nameStyle;
	    public String color;
	    public NicknameConfig(JSONObject json) throws JSONException {
	        super(json);
	        alignment = json.optInt("alignment");
	        color = json.optString("color");
	        nameStyle = json.optInt("nameStyle", 0);
	    }
	    public int getAlignment() {
	        return alignment;
	    }
	    public String getColor() {
	        return color;
	    }
	    public int getNameStyle() {
	        return nameStyle;
	    }
	}
	
	/**
	 * Mutable holder filled by loadConfig. The field initializers matter only for keys that
	 * loadConfig leaves alone. senderInfoStyle stays 3 and the three percents stay 0 when their
	 * keys are absent. Position, by contrast, is always overwritten, so a missing key gives 12,
	 * not this 0.
	 */
	public static class AnimationConfig {
	    public int width;
	    public int height;
	    public int frame;
	    public int[] mainFrames;
	    public int type;
	    public Map<String, SubAnimationConfig> subConfigs;

	    public FrameConfig[] hostAvatar;
	    public SpriteConfig hostAvatarConfig;
	    public FrameConfig[] senderAvatar;
	    public SpriteConfig senderAvatarConfig;
	    public FrameConfig[] hostNickName;
	    public NicknameConfig hostNickNameConfig;
	    public FrameConfig[] senderNickName;
	    public NicknameConfig senderNickNameConfig;

	    public boolean fullScreen;
	    public int fps;
	    public int loopCount = 1;
	    public int position = 0;
	    public int senderInfoStyle = 3;
	    public float leftPercent = 0.0f;
	    public float topPercent = 0.0f;
	    public float widthPercent = 0.0f;
	    public int soundIndex = -1;

	    public int getFps() {
	        return fps;
	    }
	    public int getFrame() {
	        return frame;
	    }
	    public int[] getMainFrames() {
	        return mainFrames;
	    }
	    public FrameConfig[] getHostAvatar() {
	        return hostAvatar;
	    }
	    public FrameConfig[] getHostNickName() {
	        return hostNickName;
	    }
	    public int getLoopCount() {
	        return loopCount;
	    }
	    public int getPosition() {
	        return position;
	    }
	    public int getType() {
	        return type;
	    }
	    public int getWidth() {
	        return width;
	    }
	    public SpriteConfig getHostAvatarConfig() {
	        return hostAvatarConfig;
	    }
	    public NicknameConfig getHostNickNameConfig() {
	        return hostNickNameConfig;
	    }
	    public boolean isFullScreen() {
	        return fullScreen;
	    }
	    public float getLeftPercent() {
	        return leftPercent;
	    }
	    public FrameConfig[] getSenderAvatar() {
	        return senderAvatar;
	    }
	    public SpriteConfig getSenderAvatarConfig() {
	        return senderAvatarConfig;
	    }
	    public int getSenderInfoStyle() {
	        return senderInfoStyle;
	    }
	    public FrameConfig[] getSenderNickName() {
	        return senderNickName;
	    }
	    public NicknameConfig getSenderNickNameConfig() {
	        return senderNickNameConfig;
	    }
	    public int getSoundIndex() {
	        return soundIndex;
	    }
	    public Map<String,SubAnimationConfig> getSubConfigs() {
	        return subConfigs;
	    }
	    public float getTopPercent() {
	        return topPercent;
	    }
	    public float getWidthPercent() {
	        return widthPercent;
	    }
	    /**
	     * Each static setter stores the value on the given config and returns that same value;
	     * every setter below follows this pattern.
	     */
	    public static int setFrame(AnimationConfig config, int i) {
	        config.frame = i;
	        return i;
	    }
	    public static int setType(AnimationConfig config, int i) {
	        config.type = i;
	        return i;
	    }
	    public static int setFps(AnimationConfig config, int i) {
	        config.fps = i;
	        return i;
	    }
	    public static FrameConfig[] setSenderNickName(AnimationConfig config, FrameConfig frames[]) {
	        config.senderNickName = frames;
	        return frames;
	    }
	    public static int[] setMainFrames(AnimationConfig config, int frameIndices[]) {
	        config.mainFrames = frameIndices;
	        return frameIndices;
	    }
	    public static float setTopPercent(AnimationConfig config, float f) {
	        config.topPercent = f;
	        return f;
	    }
	    public static int setWidth(AnimationConfig config, int i) {
	        config.width = i;
	        return i;
	    }
	    public static FrameConfig[] setHostAvatar(AnimationConfig config, FrameConfig frames[]) {
	        config.hostAvatar = frames;
	        return frames;
	    }
	    public static FrameConfig[] setHostNickName(AnimationConfig config, FrameConfig frames[]) {
	        config.hostNickName = frames;
	        return frames;
	    }
	    public static float setLeftPercent(AnimationConfig config, float f) {
	        config.leftPercent = f;
	        return f;
	    }
	    public static FrameConfig[] setSenderAvatar(AnimationConfig config, FrameConfig frames[]) {
	        config.senderAvatar = frames;
	        return frames;
	    }
	    public static SpriteConfig setSenderAvatarConfig(AnimationConfig config, SpriteConfig spriteConfig) {
	        config.senderAvatarConfig = spriteConfig;
	        return spriteConfig;
	    }
	    public static boolean setFullScreen(AnimationConfig config, boolean fullScreen) {
	        config.fullScreen = fullScreen;
	        return fullScreen;
	    }
	    public static NicknameConfig setSenderNickNameConfig(AnimationConfig config, NicknameConfig nicknameConfig) {
	        config.senderNickNameConfig = nicknameConfig;
	        return nicknameConfig;
	    }
	    public static SpriteConfig setHostAvatarConfig(AnimationConfig config, SpriteConfig spriteConfig) {
	        config.hostAvatarConfig = spriteConfig;
	        return spriteConfig;
	    }
	    public static NicknameConfig setHostNickNameConfig(AnimationConfig config, NicknameConfig nicknameConfig) {
	        config.hostNickNameConfig = nicknameConfig;
	        return nicknameConfig;
	    }
	    public static int setLoopCount(AnimationConfig config, int i) {
	        config.loopCount = i;
	        return i;
	    }
	    public static float setWidthPercent(AnimationConfig config, float f) {
	        config.widthPercent = f;
	        return f;
	    }
	    public static int setPosition(AnimationConfig config, int i) {
	        config.position = i;
	        return i;
	    }
	    public static int setSenderInfoStyle(AnimationConfig config, int i) {
	        config.senderInfoStyle = i;
	        return i;
	    }
	    public static int setSoundIndex(AnimationConfig config, int i) {
	        config.soundIndex = i;
	        return i;
	    }
	    public static int setHeight(AnimationConfig config, int i) {
	        config.height = i;
	        return i;
	    }
	}
	
	/**
	 * One named sub-animation: a sprite style plus its own frame list, stored in
	 * AnimationConfig.subConfigs under its name.
	 */
	public static class SubAnimationConfig {
	    public SpriteConfig spriteConfig;
	    public FrameConfig[] frames;
	    public SpriteConfig getConfig() {
	        return spriteConfig;
	    }

	    public FrameConfig[] getFrames() {
	        return frames;
	    }

	    public static SpriteConfig setSpriteConfig(SubAnimationConfig subConfig, SpriteConfig spriteConfig) {
	        subConfig.spriteConfig = spriteConfig;
	        return spriteConfig;
	    }
	    public static FrameConfig[] setFrames(SubAnimationConfig subConfig, FrameConfig frames[]) {
	        subConfig.frames = frames;
	        return frames;
	    }
	}
	
	/**
	 * Any exception from the logger is swallowed so that logging can never abort loading; the tag
	 * gets the class name as a prefix.
	 */
	public static void logMessage(String tag, String content) {
		try {
			KewlLiveLogger.log("FrameAnimationConfig::" + tag, "content: " + content);
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * path names a directory, and the file read is path/config.txt. The JSON, missing-file and IO
	 * exceptions are caught below and reported as a null return, as is a short read.
	 */
	public static AnimationConfig loadConfig(String path) throws JSONException, IOException {
	    try (FileInputStream fis = new FileInputStream(new File(path, "config.txt"))) {
			// available() is taken as the file size and a single read is expected to fill the
			// buffer. If that read returns fewer bytes, the method logs the expected count and
			// returns null without retrying.
			int count = fis.available();
			byte[] buf = new byte[count];
			int len = fis.read(buf);
			if (len != count){
				fis.close();
				logMessage("generateConfig", "count " + count);
				return null;
			}
			// new String(byte[]) decodes with the platform default charset.
			JSONObject obj = new JSONObject(new String(buf));
			final AnimationConfig config = new AnimationConfig();
			AnimationConfig.setHostAvatar(config, FrameConfig.parseFrames(obj.optJSONArray("hostAvatar")));
			AnimationConfig.setSenderAvatar(config, FrameConfig.parseFrames(obj.optJSONArray("senderAvatar")));
			// isNull is true both for a missing key and for an explicit JSON null, so in either
			// case the style field stays null.
			if (!obj.isNull("hostAvatarConfig")) {
				AnimationConfig.setHostAvatarConfig(config, new SpriteConfig(obj.optJSONObject("hostAvatarConfig")));
			}
			if (!obj.isNull("senderAvatarConfig")) {
				AnimationConfig.setSenderAvatarConfig(config, new SpriteConfig(obj.optJSONObject("senderAvatarConfig")));
			}
			AnimationConfig.setHostNickName(config, FrameConfig.parseFrames(obj.optJSONArray("hostNickName")));
			AnimationConfig.setSenderNickName(config, FrameConfig.parseFrames(obj.optJSONArray("senderNickName")));
			if (!obj.isNull("hostNickNameConfig")) {
				AnimationConfig.setHostNickNameConfig(config, new NicknameConfig(obj.optJSONObject("hostNickNameConfig")));
			}
			if (!obj.isNull("senderNickNameConfig")) {
				AnimationConfig.setSenderNickNameConfig(config, new NicknameConfig(obj.optJSONObject("senderNickNameConfig")));
			}
			// height, width and frame are mandatory; a missing one throws and the method returns
			// null.
			AnimationConfig.setHeight(config, obj.getInt("height"));
			AnimationConfig.setWidth(config, obj.getInt("width"));
			AnimationConfig.setFrame(config, obj.getInt("frame"));
			// The "static" key fills type; when it is absent, type stays 0.
			if (!obj.isNull("static")) {
				AnimationConfig.setType(config, obj.getInt("static"));
			}
			// Frame indices for the main animation; any element that is not an int throws
			// JSONException.
			if (!obj.isNull("main")) {
				final JSONArray array = obj.getJSONArray("main");
				final int[] mainFrames = new int[array.length()];
				for (int i = 0; i < array.length(); ++i) {
					mainFrames[i] = array.getInt(i);
				}
				AnimationConfig.setMainFrames(config, mainFrames);
			}
			if (!obj.isNull("sub")) {
				final JSONArray subList = obj.getJSONArray("sub");
				// Each entry of "sub" is a name whose style and frames live in sibling keys; a
				// name without both throws JSONException.
				final Map<String, SubAnimationConfig> subConfigs = new HashMap<>(subList.length());
				for (int i = 0; i < subList.length(); ++i) {
					final String subName =  subList.getString(i);
					final SubAnimationConfig subConfig = new SubAnimationConfig();
					// Each sub animation keeps its sprite config under name + "c" and its frames under name + "f".
					SubAnimationConfig.setSpriteConfig(subConfig, new SpriteConfig(obj.getJSONObject(subName + "c")));
					SubAnimationConfig.setFrames(subConfig, FrameConfig.parseFrames(obj.getJSONArray(subName + "f")));
					// A duplicated name replaces the earlier entry, so the map can hold fewer
					// entries than the list.
					subConfigs.put(subName, subConfig);
				}
				config.subConfigs = subConfigs;
			}
			// Only the value 1 means full screen; 0, any other number or a missing key all give
			// false.
			final int fullscreen = obj.optInt("full_screen", 0);
			boolean fs;
			fs = (fullscreen == 1);
			if (!obj.isNull("leftPercent")) {
				// The percent is stored as an integer and converted to a fraction: 25 becomes 1.0f
				// * 25 / 100 = 0.25f. The 1.0f factor forces float division, since 25 / 100 in int
				// arithmetic would give 0.
				AnimationConfig.setLeftPercent(config, 1.0f * obj.getInt("leftPercent") / 100);
			}
			if (!obj.isNull("topPercent")) {
				AnimationConfig.setTopPercent(config, 1.0f * obj.getInt("topPercent") / 100);
			}
			if (!obj.isNull("widthPercent")) {
				AnimationConfig.setWidthPercent(config, 1.0f * obj.getInt("widthPercent") / 100);
			}
			AnimationConfig.setFullScreen(config, fs);
			// Defaults when absent: fps 12, loopCount 1, position 12, soundIndex -1.
			AnimationConfig.setFps(config, obj.optInt("fps", 12));
			AnimationConfig.setLoopCount(config, obj.optInt("loopCount", 1));
			AnimationConfig.setPosition(config, obj.optInt("position", 12));
			if (!obj.isNull("senderInfoStyle")) {
				AnimationConfig.setSenderInfoStyle(config, obj.getInt("senderInfoStyle"));
			}
			AnimationConfig.setSoundIndex(config, obj.optInt("soundIndex", -1));
			return config;
		} catch (JSONException e) {
			e.printStackTrace();
			logMessage("generateConfig_JSONException", e.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			logMessage("generateConfig_FileNotFoundException", e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			logMessage("generateConfig_IOException", e.toString());
		}
		return null;
	}
}
