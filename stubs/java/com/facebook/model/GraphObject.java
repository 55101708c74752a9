// Stand-in for the Facebook SDK 3 graph object (see Response): the JSON object of an answer.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();
}
