package analytics;

import android.content.ContentValues;

import analytics.event.BatchEvent;
import analytics.event.SensorsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the reported events: a named set of values filled by the put methods. send reports the
 * values at once through the analytics tracker (report is the same); BatchEvent changes that to
 * queue and/or report.
 */
public class EventBuilder {

    public String eventName;
    public ContentValues values = new ContentValues();

    public EventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public static BatchEvent createBatch(String eventName) {
        return BatchEvent.createBatch(eventName);
    }

    public static BatchEvent createBatchEvent(String eventName) {
        return BatchEvent.createBatchEvent(eventName);
    }

    // The other names the screens put their values under and send with: the same as put* / send.
    public EventBuilder put(String key, int value) { return putInt(key, value); }
    public EventBuilder put(String key, String value) { return putString(key, value); }
    public EventBuilder put(String key, boolean value) { return putBoolean(key, value); }
    public EventBuilder put(String key, byte value) { return putByte(key, value); }
    public EventBuilder putParam(String key, int value) { return putInt(key, value); }
    public EventBuilder putParam(String key, String value) { return putString(key, value); }
    public EventBuilder addParam(String key, int value) { return putInt(key, value); }
    public EventBuilder addParam(String key, String value) { return putString(key, value); }
    public EventBuilder addParam(String key, byte value) { return putByte(key, value); }
    public EventBuilder addIntParam(String key, int value) { return putInt(key, value); }
    public EventBuilder addStringParam(String key, String value) { return putString(key, value); }
    public EventBuilder putValue(String key, long value) { return putLong(key, value); }
    public EventBuilder putValue(String key, String value) { return putString(key, value); }
    public EventBuilder putNumber(String key, long value) { return putLong(key, value); }
    public EventBuilder addString(String key, String value) { return putString(key, value); }
    public EventBuilder addInt(String key, int value) { return putInt(key, value); }
    public EventBuilder addLong(String key, long value) { return putLong(key, value); }
    public EventBuilder addByte(String key, byte value) { return putByte(key, value); }
    public EventBuilder addShort(String key, short value) { return putShort(key, value); }
    public void report() { send(); }

    public EventBuilder putString(String key, String value) {
        values.put(key, value);
        return this;
    }

    public EventBuilder putInt(String key, int value) {
        values.put(key, value);
        return this;
    }

    public EventBuilder putLong(String key, long value) {
        values.put(key, value);
        return this;
    }

    public EventBuilder putByte(String key, byte value) {
        values.put(key, value);
        return this;
    }

    public EventBuilder putShort(String key, short value) {
        values.put(key, value);
        return this;
    }

    public EventBuilder putBoolean(String key, boolean value) {
        values.put(key, value);
        return this;
    }

    public void send() {
        Map<String, Object> properties = new HashMap<String, Object>();
        for (Map.Entry<String, Object> item : values.valueSet()) {
            properties.put(item.getKey(), item.getValue());
        }
        new SensorsTracker(eventName, properties).track2();
    }
}
