/*
 * Data-binding mapper for a module with no binding layouts of its own. Its binder lookups return
 * null, and its layout-id map is empty. collectDependencies hands back the mappers of three other
 * libraries for the merged lookup to search.
 */
package com.app.live.uicommon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created empty and never filled here, so get returns 0 for every layout id and the tag checks
     * never fire.
     */
    public static final SparseIntArray bindingFlags = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.app.livesdk.DataBinderMapperImpl());
        result.add(new com.app.riskcontrol.DataBinderMapperImpl());
        return result;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (bindingFlags.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path ends here or in the throw, so no binding is ever created.
        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }

        // The map starts empty, so a non-null tag also maps to 0, like a null or unknown one.
        Integer tmpVal = (Integer)LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 7 have no entry and yield null.
        String tmpVal = BrIdNameMap.brIdNames.get(localId);
        return tmpVal;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array skips the tag check and returns null.
        if (views != null && views.length != 0) {
            if (bindingFlags.get(layoutId) > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public static class BrIdNameMap {
        /**
         * Entry 0, _all, is the data-binding name for every property; ids 1 to 7 map to variable
         * names.
         */
        public static final SparseArray<String> brIdNames = new SparseArray(9);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "giftInfo");
            brIdNames.put(2, "mPriceMap");
            brIdNames.put(3, "luckyFentetraViewModel");
            brIdNames.put(4, "luckyFentetraGiftInfo");
            brIdNames.put(5, "luckyFentetraFragment");
            brIdNames.put(6, "luckyFentetraResult");
            brIdNames.put(7, "info");
        }
    }

    public static class LayoutIdMap {
        public static final HashMap<String, Integer> layoutIds = new HashMap(0);
    }
}
