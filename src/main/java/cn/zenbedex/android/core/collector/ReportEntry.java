package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEntry {
    private String name = "";
    private String value = "";
    private int code;
    public final EventList source;

    public ReportEntry(EventList source, String name, String value, int code) {
        super();
        this.source = source;
        this.name = name;
        this.value = value;
        this.code = code;
    }

    public JSONObject toJson(){
        JSONObject jo = new JSONObject();
        try {
            jo.put(EventTracker.decodeString("", 26), name);
            jo.put(EventTracker.decodeString("", 20), code);
            jo.put(EventTracker.decodeString("", 92), value);
            return jo;
        } catch (JSONException e) {
            return null;
        }

    }


}
