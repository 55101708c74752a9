package com.app.letter.view.BO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupIconList {

	public ArrayList<Icon> iconList = new ArrayList<Icon>();

	/**
	 * json must be non-null and hold a "list" array. Each entry needs icon_id, icon and price, or
	 * a JSONException is thrown.
	 */
	public static GroupIconList fromJson(JSONObject json) {
        GroupIconList result = new GroupIconList();
        try {
        	
        	// Items go into a local list first, so one bad entry leaves the result with its empty
        	// default list instead of a partial one.
        	ArrayList<Icon> group = new ArrayList<Icon>();
        	JSONArray json_arr = json.optJSONArray("list");
			for(int i=0 ;i<json_arr.length(); i++){
				Icon item = new Icon();
				item.setIcon_id(json_arr.getJSONObject(i).getInt("icon_id"));
				item.setIcon(json_arr.getJSONObject(i).getString("icon"));
				item.setPrice(json_arr.getJSONObject(i).getString("price"));
				group.add(item);
			}
        	
        	result.setIconList(group);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return result;
	}
	
	/**
	 * A new Icon has an empty icon, price "0", iconId 0 and selectType 0.
	 */
	public static class Icon {
		public Icon(String price) {
			super();
			this.price = price;
		}
		public Icon() {
			super();
		}
		public String icon = "";
		public String price = "0";
		public int iconId;
		public int selectType = 0;
		public String getIcon() {
			return icon;
		}
		public int getIcon_id() {
			return iconId;
		}
		public String getPrice() {
			return price;
		}
		public int getSelectType() {
			return selectType;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setIcon_id(int icon_id) {
			this.iconId = icon_id;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setSelectType(int selectType) {
			this.selectType = selectType;
		}
	}
	
	public ArrayList<Icon> getIconList() {
		return iconList;
	}

	public void setIconList(ArrayList<Icon> list) {
		this.iconList = list;
	}
}
