package com.app.letter.view.BO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupIconList {

	public ArrayList<Icon> iconList = new ArrayList<Icon>();

	/**
	 * json must be non-null and hold a "list" array. An entry without icon_id, icon or price is
	 * skipped and the other entries are kept.
	 */
	public static GroupIconList fromJson(JSONObject json) {
        GroupIconList result = new GroupIconList();
        try {
        	
        	// Items go into a local list first; a bad entry is skipped and the rest are kept.
        	ArrayList<Icon> group = new ArrayList<Icon>();
        	JSONArray json_arr = json.optJSONArray("list");
			for(int i=0 ;i<json_arr.length(); i++){
				JSONObject entry = json_arr.getJSONObject(i);
				try {
					Icon item = new Icon();
					item.setIcon_id(entry.getInt("icon_id"));
					item.setIcon(entry.getString("icon"));
					item.setPrice(entry.getString("price"));
					group.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
