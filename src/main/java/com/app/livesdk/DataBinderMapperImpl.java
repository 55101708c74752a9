/*
 * Resolves data-binding classes for this module's layouts. A layout resource id is first turned by
 * layoutIdToIndex into a small index, and that index picks a switch case. The case checks the root
 * view's tag before building the matching binding. LayoutIdMap goes the other way, from tag string
 * back to resource id, and BrIdMap turns binding variable ids into names. Layouts missing from the
 * table yield null, leaving them to the mappers returned by collectDependencies. The tables and
 * the switch must agree: a new layout needs an index entry, a case with its tag string, and a
 * LayoutIdMap entry.
 */
package com.app.livesdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.livesdk.databinding.ActivityNewuserGuideBindingImpl;
import com.app.livesdk.databinding.DialogRendaBexSelectMethodBindingImpl;
import com.app.livesdk.databinding.DialogResultLuckyFentetraBindingImpl;
import com.app.livesdk.databinding.FragmentLuckyFentetraBindingImpl;
import com.app.livesdk.databinding.FragmentLuckyFentetraH5BindingImpl;
import com.app.livesdk.databinding.FragmentSayHiBindingImpl;
import com.app.livesdk.databinding.ItemActLayoutBindingImpl;
import com.app.livesdk.databinding.ItemNewUserRecommendBindingImpl;
import com.app.livesdk.databinding.ItemRendaBexPunishLayoutBindingImpl;
import com.app.livesdk.databinding.ItemRecommendForYouBindingImpl;
import com.app.livesdk.databinding.ItemSayHiBindingImpl;
import com.app.livesdk.databinding.LayoutFentetraViewBindingImpl;
import com.app.livesdk.databinding.LuckyFentetraFipperViewBindingImpl;
import com.app.livesdk.databinding.LuckyFentetraGiftItemBindingImpl;
import com.app.livesdk.databinding.LuckyFentetraResultMutliGiftItemBindingImpl;
import com.app.livesdk.databinding.LuckyFentetraResultSingleGiftItemBindingImpl;
import com.app.livesdk.databinding.LuckyFentetraSendViewBindingImpl;
import com.app.livesdk.databinding.RecommentForyouFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids and values are the indexes 1 to 18 used as switch labels in
   * getDataBinder. SparseIntArray.get returns 0 for a missing key, so index 0 is never assigned,
   * and 0 means the layout does not belong to this module.
   */
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(18);

  static {
    // Each index must match the case of the same number in getDataBinder(View). For example,
    // item_say_hi maps to 11, and case 11 builds ItemSayHiBindingImpl.
    layoutIdToIndex.put(R.layout.activity_newuser_guide, 1);
    layoutIdToIndex.put(R.layout.dialog_pk_brironor_select_method, 2);
    layoutIdToIndex.put(R.layout.dialog_result_lucky_fentetra, 3);
    layoutIdToIndex.put(R.layout.fragment_lucky_fentetra, 4);
    layoutIdToIndex.put(R.layout.fragment_lucky_fentetra_h5, 5);
    layoutIdToIndex.put(R.layout.fragment_say_hi, 6);
    layoutIdToIndex.put(R.layout.item_act_layout, 7);
    layoutIdToIndex.put(R.layout.item_new_user_recommend, 8);
    layoutIdToIndex.put(R.layout.item_pk_brironor_punish_layout, 9);
    layoutIdToIndex.put(R.layout.item_recommend_for_you, 10);
    layoutIdToIndex.put(R.layout.item_say_hi, 11);
    layoutIdToIndex.put(R.layout.layout_fentetra_view, 12);
    layoutIdToIndex.put(R.layout.lucky_fentetra_fipper_view, 13);
    layoutIdToIndex.put(R.layout.lucky_fentetra_gift_item, 14);
    layoutIdToIndex.put(R.layout.lucky_fentetra_result_mutli_gift_item, 15);
    layoutIdToIndex.put(R.layout.lucky_fentetra_result_single_gift_item, 16);
    layoutIdToIndex.put(R.layout.lucky_fentetra_send_view, 17);
    layoutIdToIndex.put(R.layout.recomment_foryou_fragment, 18);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the shared base-adapter mapper and the riskcontrol module's mapper, so bindings and
    // variable ids defined in those modules can be resolved alongside this module's.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.app.riskcontrol.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout gives 0 here and skips the whole block. The method then returns null
    // instead of throwing, so another mapper can handle the layout.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout it was inflated from. A view without a tag cannot be
      // matched, so this is a hard error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Every case follows this pattern: the tag must equal "layout/<name>_0" exactly, or the
          // IllegalArgumentException reports the tag actually received.
          if("layout/activity_newuser_guide_0".equals(tag)) {
            return new ActivityNewuserGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_newuser_guide is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/dialog_pk_brironor_select_method_0".equals(tag)) {
            return new DialogRendaBexSelectMethodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pk_brironor_select_method is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/dialog_result_lucky_fentetra_0".equals(tag)) {
            return new DialogResultLuckyFentetraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_result_lucky_fentetra is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_lucky_fentetra_0".equals(tag)) {
            return new FragmentLuckyFentetraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lucky_fentetra is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_lucky_fentetra_h5_0".equals(tag)) {
            return new FragmentLuckyFentetraH5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lucky_fentetra_h5 is invalid. Received: " + tag);
        }
        // Traced example: R.layout.fragment_say_hi gives index 6. With the tag
        // "layout/fragment_say_hi_0" it builds FragmentSayHiBindingImpl, and with any other tag it
        // throws.
        case  6: {
          if("layout/fragment_say_hi_0".equals(tag)) {
            return new FragmentSayHiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_say_hi is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/item_act_layout_0".equals(tag)) {
            return new ItemActLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_act_layout is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/item_new_user_recommend_0".equals(tag)) {
            return new ItemNewUserRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_new_user_recommend is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/item_pk_brironor_punish_layout_0".equals(tag)) {
            return new ItemRendaBexPunishLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pk_brironor_punish_layout is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/item_recommend_for_you_0".equals(tag)) {
            return new ItemRecommendForYouBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend_for_you is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/item_say_hi_0".equals(tag)) {
            return new ItemSayHiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_say_hi is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/layout_fentetra_view_0".equals(tag)) {
            return new LayoutFentetraViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fentetra_view is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/lucky_fentetra_fipper_view_0".equals(tag)) {
            return new LuckyFentetraFipperViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lucky_fentetra_fipper_view is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/lucky_fentetra_gift_item_0".equals(tag)) {
            return new LuckyFentetraGiftItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lucky_fentetra_gift_item is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/lucky_fentetra_result_mutli_gift_item_0".equals(tag)) {
            return new LuckyFentetraResultMutliGiftItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lucky_fentetra_result_mutli_gift_item is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/lucky_fentetra_result_single_gift_item_0".equals(tag)) {
            return new LuckyFentetraResultSingleGiftItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lucky_fentetra_result_single_gift_item is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/lucky_fentetra_send_view_0".equals(tag)) {
            return new LuckyFentetraSendViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lucky_fentetra_send_view is invalid. Received: " + tag);
        }
        // Last index in the table; another layout would take 19 both here and in layoutIdToIndex.
        case  18: {
          if("layout/recomment_foryou_fragment_0".equals(tag)) {
            return new RecommentForyouFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recomment_foryou_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from layoutIdToIndex, since every listed case
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // For a known layout the first view still needs a tag, but this overload has no case for any
    // index, so even a tagged view falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for a tag not found in LayoutIdMap, so callers
    // cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    // Tag to resource id: "layout/item_act_layout_0" yields R.layout.item_act_layout. The Integer
    // is unboxed only after the null check, which avoids a NullPointerException for unknown tags.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 7 have names in BrIdMap, and any other id yields null from SparseArray.get.
    String tmpVal = BrIdMap.brNames.get(localId);
    return tmpVal;
  }

  public static class BrIdMap {
    /**
     * The key is the integer binding-variable id and the value is the name convertBrIdToString
     * returns. 0 is "_all" and 1 to 7 are the named variables.
     */
    public static final SparseArray<String> brNames = new SparseArray<String>(9);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "giftInfo");
      brNames.put(2, "mPriceMap");
      brNames.put(3, "luckyFentetraViewModel");
      brNames.put(4, "luckyFentetraGiftInfo");
      brNames.put(5, "luckyFentetraFragment");
      brNames.put(6, "luckyFentetraResult");
      brNames.put(7, "info");
    }
  }

  public static class LayoutIdMap {
    /**
     * Each key is exactly the tag string one getDataBinder case accepts. Its value is the layout
     * id that layoutIdToIndex maps to that case, so all three must be edited together.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(18);

    static {
      layoutIds.put("layout/activity_newuser_guide_0", com.app.livesdk.R.layout.activity_newuser_guide);
      layoutIds.put("layout/dialog_pk_brironor_select_method_0", com.app.livesdk.R.layout.dialog_pk_brironor_select_method);
      layoutIds.put("layout/dialog_result_lucky_fentetra_0", com.app.livesdk.R.layout.dialog_result_lucky_fentetra);
      layoutIds.put("layout/fragment_lucky_fentetra_0", com.app.livesdk.R.layout.fragment_lucky_fentetra);
      layoutIds.put("layout/fragment_lucky_fentetra_h5_0", com.app.livesdk.R.layout.fragment_lucky_fentetra_h5);
      layoutIds.put("layout/fragment_say_hi_0", com.app.livesdk.R.layout.fragment_say_hi);
      layoutIds.put("layout/item_act_layout_0", com.app.livesdk.R.layout.item_act_layout);
      layoutIds.put("layout/item_new_user_recommend_0", com.app.livesdk.R.layout.item_new_user_recommend);
      layoutIds.put("layout/item_pk_brironor_punish_layout_0", com.app.livesdk.R.layout.item_pk_brironor_punish_layout);
      layoutIds.put("layout/item_recommend_for_you_0", com.app.livesdk.R.layout.item_recommend_for_you);
      layoutIds.put("layout/item_say_hi_0", com.app.livesdk.R.layout.item_say_hi);
      layoutIds.put("layout/layout_fentetra_view_0", com.app.livesdk.R.layout.layout_fentetra_view);
      layoutIds.put("layout/lucky_fentetra_fipper_view_0", com.app.livesdk.R.layout.lucky_fentetra_fipper_view);
      layoutIds.put("layout/lucky_fentetra_gift_item_0", com.app.livesdk.R.layout.lucky_fentetra_gift_item);
      layoutIds.put("layout/lucky_fentetra_result_mutli_gift_item_0", com.app.livesdk.R.layout.lucky_fentetra_result_mutli_gift_item);
      layoutIds.put("layout/lucky_fentetra_result_single_gift_item_0", com.app.livesdk.R.layout.lucky_fentetra_result_single_gift_item);
      layoutIds.put("layout/lucky_fentetra_send_view_0", com.app.livesdk.R.layout.lucky_fentetra_send_view);
      layoutIds.put("layout/recomment_foryou_fragment_0", com.app.livesdk.R.layout.recomment_foryou_fragment);
    }
  }
}
