package cn.zenbedex.android.core.data;

import org.json.JSONArray;

/**
 * The wifi networks a scan saw: bssid, ssid and signal level each, in scan order.
 */
public class WifiScanList {
    private final JSONArray entries = new JSONArray();

    public void add(String bssid, String ssid, int level) {
        JSONArray entry = new JSONArray();
        entry.put(bssid == null ? "" : bssid);
        entry.put(ssid == null ? "" : ssid);
        entry.put(level);
        entries.put(entry);
    }

    public int size() {
        return entries.length();
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
