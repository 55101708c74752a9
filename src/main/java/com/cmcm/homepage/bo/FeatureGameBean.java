/*
 * Holds one homepage feature entry as plain mutable data: display text (title, subtitle, label),
 * an icon, a link url, a position and a list of VideoDataInfo items. All fields are public and
 * start at Java defaults, so strings and the list may be null and location may be 0. The accessors
 * only read or write fields.
 */
package com.cmcm.homepage.bo;

import com.cmcm.cmlive.activity.VideoDataInfo;

import java.util.List;

public class FeatureGameBean {
	public String title;
	public int location;
    public String icon;
    public String url;
	public String subtitle;
	public String label;
    public List<VideoDataInfo> list;
    

	public void setLocation(int location) {
		this.location = location;
	}
    
	public String getTitle() {
		return title;
	}
	
    public int getLocation() {
        return location;
    }
    
	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}
	
	public void setList(List<VideoDataInfo> list) {
		this.list = list;
	}

	public List<VideoDataInfo> getList() {
		return list;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
