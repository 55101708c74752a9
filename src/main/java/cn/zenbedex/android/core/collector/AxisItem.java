/*
 * Builds a JSON record of two nested objects under fixed keys, one of which is filled with three
 * float components by setValues. toJson wraps both objects into a fresh outer object on every
 * call. Every key comes from decodeString, which turns pairs of characters into bytes and then
 * reverses a chained XOR before building the text.
 */
package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class AxisItem extends JsonItem {

    private static final String firstKey = decodeString("", 59);
    private static final String secondKey = decodeString("", 76);
    private JSONObject firstObject;
    private JSONObject secondObject = new JSONObject();


    /**
     * Overwrites any earlier components under the same keys, and a swallowed JSONException (for
     * example from a NaN component) can leave the object partly updated.
     */
    public void setValues(float x, float y, float z) {
        try {
            secondObject.put(decodeString("", 96), x);
            secondObject.put(decodeString("", 69), y);
            secondObject.put(decodeString("", 70), z);

        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toJson() {
        // A new outer object is built each time, so repeated calls reflect the latest setValues
        // data, and a failed put yields null instead of an exception.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(firstKey, firstObject);
            jsonObject.put(secondKey, secondObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    // Decodes a hex string whose bytes are chained with XOR against the previous byte and the key
    public static String decodeString(String encoded, int key) {

        try {
            int length = encoded.length() / 2;
            char[] charArray = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                // Each pair of characters becomes one byte, the first giving the high four bits
                // and the second the low four bits.
                bytes[index] = (byte) (("".indexOf(charArray[pos]) << 4) | "".indexOf(charArray[pos + 1]));
            }
            byte mask = (byte) (key ^ 45);
            bytes[0] = (byte) (bytes[0] ^ 2);
            byte previous = bytes[0];
            int index = 1;
            while (index < length) {
                byte current = bytes[index];
                // Each later byte is XORed with the previous still-encoded byte and the
                // key-derived mask, while the first byte is only XORed with 2.
                bytes[index] = (byte) ((previous ^ bytes[index]) ^ mask);
                index++;
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
