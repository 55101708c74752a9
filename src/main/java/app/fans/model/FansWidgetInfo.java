/*
 * Holds a fan widget's url, name, type and three color strings, parsed from a JSON object whose
 * keys carry a "w" prefix.
 */
package app.fans.model;

import org.json.JSONObject;

public class FansWidgetInfo {
    public String widgetUrl;
    public String widgetName;
    public int widgetType;
    public String widgetColorStart;
    public String widgetColorEnd;
    public String widgetBorderColor;

    public static FansWidgetInfo fromJson(JSONObject jsonObject) {
        // A null object gives null. Missing string keys become empty strings and a missing type
        // becomes 0, through optString and optInt.
        if (jsonObject == null) {
            return null;
        }
        FansWidgetInfo widgetInfo = new FansWidgetInfo();
        widgetInfo.widgetUrl = jsonObject.optString("wUrl");
        widgetInfo.widgetName = jsonObject.optString("wName");
        widgetInfo.widgetType = jsonObject.optInt("wType");
        widgetInfo.widgetColorStart = jsonObject.optString("wColorStart");
        widgetInfo.widgetColorStart = jsonObject.optString("wColorStart");
        widgetInfo.widgetColorEnd = jsonObject.optString("wColorEnd");
        // The border key is spelled "wBoderColor", like "tagBoderColor" in FansTagInfo.
        widgetInfo.widgetBorderColor = jsonObject.optString("wBoderColor");

        return widgetInfo;
    }

    public String getWidgetBorderColor() {
        return widgetBorderColor;
    }

    public String getWidgetColorEnd() {
        return widgetColorEnd;
    }

    public String getWidgetColorStart() {
        return widgetColorStart;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public String getWidgetUrl() {
        return widgetUrl;
    }
}
