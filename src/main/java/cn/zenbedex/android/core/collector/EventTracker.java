package cn.zenbedex.android.core.collector;

import org.json.JSONArray;

/**
 * 事件监听收集模块
 */
public class EventTracker extends JsonItem {
    private int type;
    private JSONArray events = new JSONArray();
    /**
     * 收集数据
     */
    public void track(int type, int... values) {
        // 首个值为 Integer.MAX_VALUE 时不记录
        if (values[0] == Integer.MAX_VALUE) {
            return;
        }
        this.type = type;
        if (type == 0 && values.length == 6) {
            TouchEvent touchEvent = new TouchEvent(
                    this, values[0], values[1], values[2], values[3], values[4], values[5]);
            events.put(touchEvent.toJson());
        } else if (type == 0 && values.length == 3) {
            TouchEvent touchEvent = new TouchEvent(this, -1, values[0], values[1], 0, 0, values[2]);
            events.put(touchEvent.toJson());
        } else if (type == 1 && values.length == 6) {
            CountEvent keyEvent = new CountEvent(
                    this, values[0], values[1], values[2], values[3], values[4], values[5]);
            events.put(keyEvent.toJson());
        } else if (type == 2 && values.length == 6) {
            InputEvent sensorEvent = new InputEvent(
                    this, values[0], values[1], values[2], values[3], values[4], values[5]);
            events.put(sensorEvent.toJson());
        } else if (type == 2 && values.length == 3) {
            InputEvent sensorEvent = new InputEvent(this, -1, values[0], values[1], 0, 0, values[2]);
            events.put(sensorEvent.toJson());
        } else if (type == 3 && values.length == 6) {
            ScreenEvent motionEvent = new ScreenEvent(
                    this, values[0], values[1], values[2], values[3], values[4], values[5]);
            events.put(motionEvent.toJson());
        } else if (type == 3 && values.length == 3) {
            ScreenEvent motionEvent = new ScreenEvent(this, -1, values[0], values[1], 0, 0, values[2]);
            events.put(motionEvent.toJson());
        } else if (type == 0 && values.length == 5) {
            TouchEvent touchEvent = new TouchEvent(
                    this, values[0], values[1], values[2], values[3], values[4], Integer.MIN_VALUE);
            events.put(touchEvent.toJson());
        } else if (type == 0 && values.length == 2) {
            TouchEvent touchEvent = new TouchEvent(this, -1, values[0], values[1], 0, 0, Integer.MIN_VALUE);
            events.put(touchEvent.toJson());
        } else if (type == 1 && values.length == 5) {
            CountEvent keyEvent = new CountEvent(
                    this, values[0], values[1], values[2], values[3], values[4], Integer.MIN_VALUE);
            events.put(keyEvent.toJson());
        } else if (type == 2 && values.length == 5) {
            InputEvent sensorEvent = new InputEvent(
                    this, values[0], values[1], values[2], values[3], values[4], Integer.MIN_VALUE);
            events.put(sensorEvent.toJson());
        } else if (type == 2 && values.length == 2) {
            InputEvent sensorEvent = new InputEvent(this, -1, values[0], values[1], 0, 0, Integer.MIN_VALUE);
            events.put(sensorEvent.toJson());
        } else if (type == 3 && values.length == 5) {
            ScreenEvent motionEvent = new ScreenEvent(
                    this, values[0], values[1], values[2], values[3], values[4], Integer.MIN_VALUE);
            events.put(motionEvent.toJson());
        } else if (type == 3 && values.length == 2) {
            ScreenEvent motionEvent = new ScreenEvent(this, -1, values[0], values[1], 0, 0, Integer.MIN_VALUE);
            events.put(motionEvent.toJson());
        }
    }

    @Override
    public String toJson() {
        return events.toString();
    }

    // 十六进制解码后，按前一字节和密钥逐字节异或还原
    public static String decodeString(String encodeStr, int key) {
        try {
            int b_len = encodeStr.length() / 2;
            char[] str_chars = encodeStr.toCharArray();
            byte[] decoded_bytes = new byte[b_len];
            for (int i = 0; i < b_len; i ++) {
                decoded_bytes[i] =
                        (byte) (("".indexOf(str_chars[i * 2]) << 0x04)
                                |
                                ("".indexOf(str_chars[i * 2 + 1])));
            }
            byte k = (byte) (key ^ 0x1a);
            decoded_bytes[0] = (byte) (4 ^ decoded_bytes[0]);
            byte last_b = decoded_bytes[0];
            for (int i = 1; i < b_len; i ++) {
                byte cur_b = decoded_bytes[i];
                decoded_bytes[i] ^= last_b ^ k;
                last_b = cur_b;
            }
            String result = new String(decoded_bytes, "");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
