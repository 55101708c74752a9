/*
 * Parses the data object of a show list reply into a ShowList of ShowItem entries.
 */
package app.guild.channel;

import java.util.List;

import org.json.JSONObject;

public class ShowList {
    public List<ShowItem> items;

    public List<ShowItem> getItems() {
        return items;
    }

    public void setItems(List<ShowItem> items) {
        this.items = items;
    }

    // The following values are parsed but not stored.
    public void setArea(String area) {}

    public void setCurrDate(String currDate) {}

    public void setCurrTime(String currTime) {}

    public void setUnionId(String unionId) {}

    public static ShowList parseShowList(String data) {
        ShowList showList = new ShowList();
        // Any exception, including invalid JSON or a missing "list" key, is printed and swallowed,
        // so the caller always gets a ShowList whose items may be null.
        try {
            JSONObject object = new JSONObject(data);
            showList.setArea(object.optString("union_area"));
            showList.setUnionId(object.optString("union_id"));
            showList.setCurrDate(object.optString("union_curr_date"));
            showList.setCurrTime(object.optString("union_curr_time"));
            // getString returns the list as text, and ShowItem.parseList parses that text again as
            // a JSON array.
            List<ShowItem> items = ShowItem.parseList(object.getString("list"));
            showList.setItems(items);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showList;
    }
}
