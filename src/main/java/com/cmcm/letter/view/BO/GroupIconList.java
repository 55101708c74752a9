/*
 * Reads the "list" array of a JSON object into Icon entries, each with an id, an icon string, a
 * price string, and a quantity that parsing never sets. Entries that lack a field are skipped one
 * by one, but an element that is not an object abandons the whole list.
 */
package com.cmcm.letter.view.BO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupIconList {
    public ArrayList<Icon> icons = new ArrayList<>();

    /**
     * Uses strict getters: one entry missing icon_id, icon or price throws, and that entry is
     * skipped while the other entries are kept.
     */
    public static GroupIconList fromJson(JSONObject jsonObject) {
        GroupIconList iconList = new GroupIconList();
        try {

            ArrayList<Icon> temp = new ArrayList<>();
            // A missing "list" key still reaches setIcons with an empty list.
            JSONArray arr = jsonObject.optJSONArray("list");

            if (arr != null) {
                for (int index = 0; index < arr.length(); index++) {
                    // getJSONObject throws for an element that is not an object. That is caught by
                    // the outer handler, so setIcons is skipped and icons keeps its initial empty
                    // list, dropping entries already parsed.
                    JSONObject item = arr.getJSONObject(index);
                    try {
                        Icon icon = new Icon();
                        icon.setIconId(item.getInt("icon_id"));
                        icon.setIcon(item.getString("icon"));
                        icon.setPrice(item.getString("price"));

                        // Added only after all three fields were read successfully.
                        temp.add(icon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            iconList.setIcons(temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return iconList;
    }

    public void setIcons(ArrayList<Icon> icons) {
        this.icons = icons;
    }

    public ArrayList<Icon> getIcons() {
        return icons;
    }

    public static class Icon {
        public int iconId;
        /**
         * The price is a string that defaults to "0", and icon defaults to "". quantity is only
         * set through setQuantity, so parsed icons keep 0.
         */
        public String icon = "";
        public String price = "0";

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int quantity = 0;

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public String getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
