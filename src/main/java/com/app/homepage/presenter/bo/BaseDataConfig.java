/*
 * Holds the state of one typed homepage list: its data object, the page number, the items per row
 * and a map from item ID to list position. The map starts empty and `getVideoIndex` returns -1 for
 * an unknown ID. `increaseVideoIndex` and `removeVideoIndexAndUpdate` move the stored positions so
 * the map keeps matching the list after an item is added at the front or removed.
 */
package com.app.homepage.presenter.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseDataConfig {

    public String type;
    public Object data;
    public int pageIndex;
    public int videoCountPerRow;


    /**
     * 维护页面对应type类型中数据的ID -> index
     */
    public HashMap<String, Integer> videoIndexMap;

    public BaseDataConfig(String type) {
        data = null;
        pageIndex = 1;
        videoIndexMap = new HashMap<>();
        this.type = type;
        this.videoCountPerRow = 1;
        data = new ArrayList<>();
    }

    public void clearVideoIndexMap() {
        videoIndexMap.clear();
    }

    public void removeVideoIndex(String id) {
        videoIndexMap.remove(id);
    }

    /**
     * Adds one to every stored position, as when one item is placed ahead of all the others.
     */
    public void increaseVideoIndex() {
        for (Map.Entry<String, Integer> entry: videoIndexMap.entrySet()) {
            String key = entry.getKey();
            Integer count = entry.getValue();
            videoIndexMap.put(key, count + 1);
        }
    }

    /**
     * 删除某一项并更新顺序
     */
    public void removeVideoIndexAndUpdate(String id) {
        // The id must already be in the map, because the removed Integer is unboxed. Positions
        // after it shift down by one: {a=0, b=1, c=2} minus b gives {a=0, c=1}.
        int index = videoIndexMap.remove(id);

        for (Map.Entry<String, Integer> entry: videoIndexMap.entrySet()) {
            String key = entry.getKey();
            int idx = entry.getValue();

            if (idx > index) {
                videoIndexMap.put(key, --idx < 0 ? 0 : idx);
            }
        }
    }

    public int getVideoIndex(String key) {
        Integer index = videoIndexMap.get(key);
        return index == null ? -1 : index.intValue();
    }

    public void putVideoIndex(String key, int index) {
        videoIndexMap.put(key, index);
    }


    public Object getData() {
        return data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getType() {
        return type;
    }

    public int getVideoCountPerRow() {
        return videoCountPerRow;
    }


    public void setData(Object obj) {
        data = obj;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    public void setType(String type) {
        this.type = type;
    }

}
