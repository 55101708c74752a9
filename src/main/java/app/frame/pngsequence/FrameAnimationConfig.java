/*
 * Reads an animation description from a JSON file named config.txt inside a given directory and
 * builds an AnimationConfig from it. The config holds keyframe tracks, avatar and nickname styles,
 * frame data and named sub-items. load parses everything in one pass. Required keys are read with
 * get methods and throw, and load catches that, logs it and returns null. Optional keys use opt
 * methods or isNull checks with defaults. The nested classes are value holders whose constructors
 * each read one JSON object.
 */
package app.frame.pngsequence;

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
     * Shared shadow and border styling; every key is read with opt methods, so a missing key takes
     * org.json's default instead of failing the load.
     */
    public static class StyleConfig {
        protected String shadowColor;
        protected String borderColor;
        protected int shadowX;
        protected int shadowY;
        protected int shadowBlur;
        protected int borderWidth;

        protected StyleConfig(JSONObject obj) throws JSONException {
            shadowColor = obj.optString("shadowColor");
            borderColor = obj.optString("borderColor");
            shadowX = obj.optInt("shadowX");
            shadowY = obj.optInt("shadowY");
            shadowBlur = obj.optInt("shadowBlur");
            borderWidth = obj.optInt("borderWidth");
        }

        public String getShadowColor() {
            return shadowColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public int getShadowX() {
            return shadowX;
        }

        public int getShadowY() {
            return shadowY;
        }

        public int getShadowBlur() {
            return shadowBlur;
        }

        public int getBorderWidth() {
            return borderWidth;
        }
    }

    /**
     * One frame's transform. All seven keys are required, and getDouble throws JSONException if
     * any is missing or not numeric, which makes the whole load return null.
     */
    public static class Keyframe {

        private float rotate;
        private float alpha;
        private float x;
        private float y;
        private float height;
        private float width;
        private float scale;

        Keyframe(JSONObject obj) throws JSONException {
            rotate = (float) obj.getDouble("rotate");
            alpha = (float) obj.getDouble("alpha");
            x = (float) obj.getDouble("x");
            y = (float) obj.getDouble("y");
            height = (float) obj.getDouble("height");
            width = (float) obj.getDouble("width");
            scale = (float) obj.getDouble("scale");
        }

        /**
         * A null array gives null, which callers treat as no track, and an empty array gives a
         * zero-length array. Entry i of the result is built from array element i, so indexes line
         * up with frame numbers.
         */
        public static Keyframe[] parseAll(JSONArray arr) throws JSONException {
            if (arr == null) {
                return null;
            }
            Keyframe[] answer = new Keyframe[arr.length()];
            for (int i = 0; i < answer.length; i++) {
                JSONObject obj = arr.getJSONObject(i);
                answer[i] = new Keyframe(obj);
            }
            return answer;
        }

        public float getRotate() {
            return rotate;
        }

        public float getAlpha() {
            return alpha;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public float getScale() {
            return scale;
        }
    }

    /**
     * Name styling on top of StyleConfig. A missing alignment reads as 0 here; AnimationFrameSet
     * falls back to 1 only when the whole config is null.
     */
    public static class NickNameConfig extends StyleConfig {
        private int alignment;
        private String color;
        private int nameStyle;

        public NickNameConfig(JSONObject obj) throws JSONException {
            super(obj);
            alignment = obj.optInt("alignment");
            color = obj.optString("color");
            nameStyle = obj.optInt("nameStyle", 0);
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
     * Unlike the inherited style keys, width, height and cornerRadius are required and throw
     * JSONException when absent.
     */
    public static class AvatarConfig extends StyleConfig {

        private int width;
        private int height;
        private int cornerRadius;

        AvatarConfig(JSONObject config) throws JSONException {
            super(config);
            width = config.getInt("width");
            height = config.getInt("height");
            cornerRadius = config.getInt("cornerRadius");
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
     * Filled only by load, which sets the private fields directly from inside the enclosing class.
     */
    public static class SubConfig {
        private AvatarConfig config;
        private Keyframe[] frames;

        public AvatarConfig getConfig() {
            return config;
        }

        public Keyframe[] getFrames() {
            return frames;
        }
    }

    /**
     * The field initializers are defaults for an instance built outside load. load overwrites fps,
     * loopCount, position and soundIndex with its own defaults, so position is 0 here but 12 after
     * load when the key is absent.
     */
    public static class AnimationConfig {
        // SubConfig
        private Map<String, SubConfig> subItems;
        // keyFrames
        private Keyframe[] hostAvatar;
        private Keyframe[] senderAvatar;
        // main info
        private int height;
        private int width;
        private int frame;
        private int staticFrame;
        /**
         * Stays null when the JSON has no main array.
         */
        private int[] mainFrames;
        // full screen
        private boolean fullScreen;
        // config info
        private int fps;
        private int loopCount = 1;
        // info style of sender and position
        private int position = 0;
        private int senderInfoStyle = 3;
        private float leftPercent = 0;
        private float topPercent = 0;
        private float widthPercent = 0;
        private int soundIndex = -1;

        // config
        private AvatarConfig hostAvatarConfig;
        private AvatarConfig senderAvatarConfig;
        // name
        private Keyframe[] hostNickName;
        private Keyframe[] senderNickName;

        private NickNameConfig hostNickNameConfig;
        private NickNameConfig senderNickNameConfig;

        public Map<String, SubConfig> getSubItems() {
            return subItems;
        }

        public Keyframe[] getHostAvatar() {
            return hostAvatar;
        }

        public AvatarConfig getHostAvatarConfig() {
            return hostAvatarConfig;
        }

        public Keyframe[] getHostNickName() {
            return hostNickName;
        }

        public NickNameConfig getHostNickNameConfig() {
            return hostNickNameConfig;
        }

        public float getLeftPercent() {
            return leftPercent;
        }

        public int getLoopCount() {
            return loopCount;
        }

        public int getPosition() {
            return position;
        }

        public Keyframe[] getSenderAvatar() {
            return senderAvatar;
        }

        public AvatarConfig getSenderAvatarConfig() {
            return senderAvatarConfig;
        }

        public int getSenderInfoStyle() {
            return senderInfoStyle;
        }

        public Keyframe[] getSenderNickName() {
            return senderNickName;
        }

        public NickNameConfig getSenderNickNameConfig() {
            return senderNickNameConfig;
        }

        public int getSoundIndex() {
            return soundIndex;
        }

        public float getTopPercent() {
            return topPercent;
        }

        public int getStaticFrame() {
            return staticFrame;
        }

        public int getWidth() {
            return width;
        }

        public float getWidthPercent() {
            return widthPercent;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public int getFps() {
            return fps;
        }

        public int getFrame() {
            return frame;
        }

        public int[] getMainFrames() {
            return mainFrames;
        }
    }

    /**
     * path is a directory, and config.txt is read from inside it. Any JSON or I/O failure is
     * logged and turned into a null result, so callers must check for null.
     */
    public static AnimationConfig load(String path) throws JSONException, IOException {
        try (FileInputStream fin = new FileInputStream(new File(path, "config.txt"))) {
            // The stream's available count is used as the file size, and the parse happens only
            // when one read returns exactly that many bytes. Otherwise the count is logged and
            // null is returned.
            int count = fin.available();
            byte[] buffer = new byte[count];
            if (fin.read(buffer) == count) {
                // Decodes the bytes with the platform default charset.
                JSONObject obj = new JSONObject(new String(buffer));
                AnimationConfig config = new AnimationConfig();
                config.hostAvatar = Keyframe.parseAll(obj.optJSONArray("hostAvatar"));
                config.senderAvatar = Keyframe.parseAll(obj.optJSONArray("senderAvatar"));

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // way this config stays null.
                if (!obj.isNull("hostAvatarConfig")) {
                    config.hostAvatarConfig = new AvatarConfig(obj.optJSONObject("hostAvatarConfig"));
                }
                if (!obj.isNull("senderAvatarConfig")) {
                    config.senderAvatarConfig = new AvatarConfig(obj.optJSONObject("senderAvatarConfig"));
                }
                config.hostNickName = Keyframe.parseAll(obj.optJSONArray("hostNickName"));
                config.senderNickName = Keyframe.parseAll(obj.optJSONArray("senderNickName"));
                if (!obj.isNull("hostNickNameConfig")) {
                    config.hostNickNameConfig = new NickNameConfig(obj.optJSONObject("hostNickNameConfig"));
                }
                if (!obj.isNull("senderNickNameConfig")) {
                    config.senderNickNameConfig = new NickNameConfig(obj.optJSONObject("senderNickNameConfig"));
                }
                // height, width and frame are required; if one is missing, getInt throws, the
                // catch below logs it, and load returns null.
                config.height = obj.getInt("height");
                config.width = obj.getInt("width");
                config.frame = obj.getInt("frame");
                // The static frame stays 0 when the key is absent.
                if (!obj.isNull("static")) {
                    config.staticFrame = obj.getInt("static");
                }
                if (!obj.isNull("main")) {
                    JSONArray array = obj.getJSONArray("main");
                    config.mainFrames = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        config.mainFrames[i] = array.getInt(i);
                    }
                }
                // Each name listed in sub needs two companion keys: the name plus "c" for its
                // AvatarConfig and the name plus "f" for its keyframes. For example, "star" reads
                // "starc" and "starf", and a missing one aborts the load.
                if (!obj.isNull("sub")) {
                    JSONArray array = obj.getJSONArray("sub");
                    // Sized to the list length; a name listed twice keeps only its last parse.
                    config.subItems = new HashMap<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String file = array.getString(i);
                        SubConfig subConfig = new SubConfig();
                        subConfig.config = new AvatarConfig(obj.getJSONObject(file + "c"));
                        subConfig.frames = Keyframe.parseAll(obj.getJSONArray(file + "f"));
                        config.subItems.put(file, subConfig);
                    }
                }
                // Only the number 1 turns full screen on; absence or any other value leaves it
                // false.
                int full = obj.optInt("full_screen", 0);
                config.fullScreen = full == 1 ? true : false;

                if (!obj.isNull("leftPercent")) {
                    // Stored as a fraction of 100, for example 25 becomes 0.25. The same applies
                    // to topPercent and widthPercent, and all three stay 0 when absent.
                    config.leftPercent = obj.getInt("leftPercent") * 1.0F / 100.0F;
                }
                if (!obj.isNull("topPercent")) {
                    config.topPercent = obj.getInt("topPercent") * 1.0F / 100.0F;
                }
                if (!obj.isNull("widthPercent")) {
                    config.widthPercent = obj.getInt("widthPercent") * 1.0F / 100.0F;
                }

                // Without these keys, fps is 12, loopCount is 1 and position is 12.
                config.fps = obj.optInt("fps", 12);
                config.loopCount = obj.optInt("loopCount", 1);
                config.position = obj.optInt("position", 12);

                // Keeps the field default of 3 when absent.
                if (!obj.isNull("senderInfoStyle")) {
                    config.senderInfoStyle = obj.getInt("senderInfoStyle");
                }
                // -1 when absent.
                config.soundIndex = obj.optInt("soundIndex", -1);
                return config;
            }
            fin.close();
            // Reached only after a short read; it logs how many bytes were expected.
            log("generateConfig", "count " + count);
        } catch (JSONException e) {
            e.printStackTrace();
            log("generateConfig_JSONException", e.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            log("generateConfig_FileNotFoundException", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            log("generateConfig_IOException", e.toString());
        }
        return null;
    }

    /**
     * Prefixes the tag with the class name and discards any exception thrown by the logger, so
     * logging can never break loading.
     */
    public static void log(String method, String content) {
        try {
            KewlLiveLogger.log("FrameAnimationConfig::" + method,
                    "content: " + content);
        }catch (Exception e){}
    }
}
