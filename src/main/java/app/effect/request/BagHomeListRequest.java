/*
 * Fetches the bag home list for the uid passed to the constructor; unlike the other bag requests,
 * it does not read the session user. parseItems flattens the "data" array of groups, each with a
 * "type" and an "item_info" array, into one list of BagItem. Each JSON key is copied through the
 * setter on its line. Items whose "type" key is 18, 26, 20 or 30 get extra handling from their
 * "ext" or "extra" object. A null or empty "data" array ends as code 2, otherwise the result is
 * code 1.
 */
package app.effect.request;

import android.text.TextUtils;

import app.effect.model.BagItem;
import app.galbetix.model.GalbeTixInfo;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagHomeListRequest extends SessionManager.BaseSessionHttpMsg {
	public String userId;
	
	public BagHomeListRequest(String uid, ResultCallback callback) {
		super(true);
		userId = uid;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/bag/homelist2";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		return params;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}
	
	/**
	 * Returns null only for a null or empty outer array. If every group is dropped, the list comes
	 * back empty, and onRawResultContent still reports success.
	 */
	public final ArrayList<BagItem> parseItems(JSONArray itemArray) {
		if (itemArray == null || itemArray.length() <= 0) {
			return null;
		}
		
		ArrayList<BagItem> items = new ArrayList<BagItem>();
		items.clear();
		
		JSONObject object = null;
		ArrayList<BagItem> itemOfType = null; 
		JSONArray itemInfoArray = null;
		BagItem item = null;
		String type = null;
		JSONObject itemObject = null;
		
		JSONObject curObject = null;
		
		for (int i = 0; i < itemArray.length(); ++i) {
			object = itemArray.optJSONObject(i);
			itemOfType = null;
			type = null;
			
			if (object != null) {
				type = object.optString("type", "");
				itemInfoArray = object.optJSONArray("item_info");
				if (itemInfoArray != null && itemInfoArray.length() > 0) {
					itemOfType = new ArrayList<BagItem>();
					
					for (int j = 0; j < itemInfoArray.length(); ++j) {
						itemObject = itemInfoArray.optJSONObject(j);
						if (itemObject != null) {
							item = new BagItem();
							item.setName(itemObject.optString("id", ""));
							item.setOwner(itemObject.optString("name", ""));
							item.setLabel(itemObject.optString("img", ""));
							item.setDescription(itemObject.optString("content", ""));
							item.setLevel(itemObject.optInt("pCount", 0));
							// The checks below test getCount(), which is fed here from the item's
							// "type" key through setCount.
							item.setCount(itemObject.optInt("type", 0));
							item.setCategory(itemObject.optInt("effect", 
									-1));
							item.ignoreValue(itemObject.optInt("lockLevel", 0));
							item.setStatus(itemObject.optInt("consumeType", 0));
							item.setDuration(itemObject.optInt("countDownTime", 0));
							item.setMode(itemObject.optInt("showCountDown", 1));
							item.setLimit(itemObject.optInt("delayValue", -1));
							item.setType(itemObject.optInt("chosen", 0));
							item.setExtra(itemObject.optString("url", ""));
							item.setEndTime(itemObject.optLong("expiration", 0L));
							item.setOrder(itemObject.optInt("view_style", -1));
							item.ignoreText(itemObject.optString("dialogImg"));
							item.setSubtitle(itemObject.optString("price"));
							
							curObject = itemObject.optJSONObject("ext");
							if (curObject != null) {
								// For 18, "gift_name" from ext overwrites the owner set from
								// "name" just above, and an empty Detail is attached as payload.
								// For 26, only a title is taken from "bgColor".
								if (item.getCount() == 18) {
									BagItem.Detail stub = new BagItem.Detail();
									curObject.optInt("piece_limit");
									item.setOwner(curObject.optString("gift_name"));
									item.setPayload(stub);
								} else if (item.getCount() == 26) {
									item.setTitle(curObject.optString("bgColor"));
								}
							}
							
							// A type-20 item is dropped if it has no "extra" object or its ticket
							// info fails isValid(). Each GalbeTixInfo field is filled from the key
							// paired with it on its line.
							if (item.getCount() == 20) {
								curObject = itemObject.optJSONObject("extra");
								if (curObject == null) {
									// This continue moves on to the next item_info entry, so the
									// item is never added to its group.
									continue;
								} else {
									GalbeTixInfo galbeTix = new GalbeTixInfo();
									galbeTix.cardId = curObject.optString("cid");
									galbeTix.cardType = curObject.optInt("status");
									galbeTix.status = curObject.optInt("fans");
									galbeTix.cardUrl = curObject.optString("leftTime");
									if (!galbeTix.isValid()) {
										continue;
									}
									item.setTarget(galbeTix);
								}
							} 
							
							// Type 30 also needs an "extra" object, but its ticket info is
							// attached without the isValid() check that type 20 applies.
							if (item.getCount() == 30) {
								curObject = itemObject.optJSONObject("extra");
								if (curObject == null) {
									continue;
								} 
								GalbeTixInfo galbeTix = new GalbeTixInfo();
								galbeTix.cardId = curObject.optString("cid");
								galbeTix.cardType = curObject.optInt("status");
								galbeTix.status = curObject.optInt("fans");
								galbeTix.cardUrl = curObject.optString("leftTime");
								item.setTarget(galbeTix);
							}
							
							itemOfType.add(item);
						}
					}
				}
			}
			
			// A group is dropped if its "type" is empty, even when it had parsed items, or if none
			// of its items were kept.
			if (TextUtils.isEmpty(type) || itemOfType == null || itemOfType.size() <= 0) {
				continue;
			}
			
			items.addAll(itemOfType);
		}
		
		return items;
	}

	@Override
	public int onRawResultContent(String rawResultStr) {
		if (TextUtils.isEmpty(rawResultStr)) {
			return 2;
		}
		
		JSONArray itemArray = null;
		try {
			JSONObject root = new JSONObject(rawResultStr);
			itemArray = root.optJSONArray("data");
			BagHomeListResult result = new BagHomeListResult();
			
			root.optInt("curLevel", 0);
			
			result.items = parseItems(itemArray);
			// Null here means "data" was missing or an empty array, so the request fails with 2
			// instead of delivering an empty list.
			if (result.items == null) {
				return 2;
			}
			
			setResultObject(result);
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return 2;
	}
	
	public static class BagHomeListResult {
		public ArrayList<BagItem> items;
	}
	
}
