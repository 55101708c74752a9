package cn.zenbedex.android.core.collector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EventList extends JsonItem {
    private List items = new ArrayList();
    public boolean addItem(String task, String timeout, int size) {
        return items.add(new ReportEntry(this, task, timeout, size));
    }
    @Override
    public String toJson() {
        JSONArray array = new JSONArray();
        for (ReportEntry item : (List<ReportEntry>) items) {
            array.put(item.toJson());
        }
        return array.toString();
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
            byte k = (byte) (key ^ 0x44);
            decoded_bytes[0] = (byte) (6 ^ decoded_bytes[0]);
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
