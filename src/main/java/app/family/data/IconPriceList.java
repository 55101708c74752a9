package app.family.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconPriceList {
    /**
     * Starts as an empty list, so getItems is non-null unless setItems is passed null.
     */
    public ArrayList<IconItem> items = new ArrayList<>();

    public static class IconItem {
        public int iconId;
        public String iconUrl = "";
        /**
         * price keeps the server's string as is. count is not read from JSON and stays 0 until it
         * is set.
         */
        public String price = "0";
        public int count = 0;

        public int getCount() {
            return this.count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getIconId() {
            return this.iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getPrice() {
            return this.price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

    }

    /**
     * All entries must have icon_id, icon and price. A missing or mistyped value throws
     * JSONException, which drops every entry parsed so far. A missing "list" array throws
     * NullPointerException, and this catch does not handle it.
     */
    public static IconPriceList fromJson(JSONObject jo) {
        IconPriceList bapt = new IconPriceList();
        try {
            ArrayList<IconItem> items = new ArrayList<>();

            JSONArray ja = jo.optJSONArray("list");
            for (int i = 0; i < ja.length(); i++) {
                IconItem ii = new IconItem();
                ii.setIconId(ja.getJSONObject(i).getInt("icon_id"));
                ii.setIconUrl(ja.getJSONObject(i).getString("icon"));
                ii.setPrice(ja.getJSONObject(i).getString("price"));
                items.add(ii);
            }
            // The list is replaced only after the whole array has parsed. After a failure, items
            // is still the initial empty list.
            bapt.setItems(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bapt;
    }

    public ArrayList<IconItem> getItems() {
        return this.items;
    }

    public void setItems(ArrayList<IconItem> items) {
        this.items = items;
    }
}
