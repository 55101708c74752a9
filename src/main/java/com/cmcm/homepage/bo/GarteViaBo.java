/*
 * Plain data holder for one GarteVia entry: an int type, title, icon, tag, a price kept as text
 * and a list of GarteViaGiftBo gifts. The setters only assign, and there are no getters, so
 * readers use the public fields.
 */
package com.cmcm.homepage.bo;

import java.util.List;

public class GarteViaBo {
	public int type;
	public String title;
	public String icon;
	public String tag;
	public List<GarteViaGiftBo> gifts;
	public String price;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGifts(List<GarteViaGiftBo> gifts) {
		this.gifts = gifts;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
