/*
 * Holds one parsed reply: JSON entries by string key and by integer type id.
 */
package com.torrovex.lvvideo.chat.manager;

import java.util.HashMap;

import org.json.JSONObject;

public class LiveDataBean {
    public HashMap<String, JSONObject> stringData = new HashMap<>();
    public HashMap<Integer, JSONObject> intData = new HashMap<>();
}
