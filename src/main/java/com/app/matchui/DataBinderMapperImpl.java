/*
 * Data-binding mapper for this module. Its own layout tables are empty, so both getDataBinder
 * overloads return null after a tag check. Actual bindings are served by the four dependency
 * mappers that collectDependencies returns. It also maps BR ids to the names of bindable
 * properties.
 */
package com.app.matchui;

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

  public static final SparseIntArray layoutTagFlags = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies(
      ) {
    // The list is sized to exactly four, one for each mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.app.live.uicommon.DataBinderMapperImpl());
    result.add(new com.app.livesdk.DataBinderMapperImpl());
    result.add(new com.app.riskcontrol.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(
      int localizedId) {
    return BrIdNames.brIdNames.get(localizedId);
  }

  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent bindingComponent,
      View view,
      int layoutId) {
    // layoutTagFlags is created empty, so get returns the default 0 here. The exception can only
    // be thrown if some other code adds a positive flag for this layout id.
    if(layoutTagFlags.get(layoutId) > 0 && view.getTag() == null)
      throw new RuntimeException("view must have a tag");
    return null;
  }

  @Override
  public int getLayoutId(
      String tag) {
    // A null tag, or one that is not in layoutIdMap, yields 0. Since the map is empty, every tag
    // currently yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent bindingComponent,
      View[] view,
      int layoutId) {
    // A null or empty array returns null before view[0] is read, which avoids an index error.
    if(view == null || view.length == 0)
      return null;
    if(layoutTagFlags.get(layoutId) > 0 && view[0].getTag() == null)
      throw new RuntimeException("view must have a tag");
    return null;
  }

  public static class BrIdNames {
    /**
     * The capacity is 9 but only ids 0 to 7 are filled in. convertBrIdToString returns null for
     * any other id.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<String>(9);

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

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }
}
