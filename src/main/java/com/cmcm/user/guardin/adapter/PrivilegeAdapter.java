/*
 * Shows the privilege list for a guard tier and opens a detail dialog when a privilege is tapped.
 * Six parallel resource-id arrays are combined position by position into two PrivilegeItem lists,
 * a normal one and a super one, and a SparseArray maps guard types to them. The current guardType
 * picks the list used by both getItemCount and onBindViewHolder, so setGuardType changes both and
 * triggers a full refresh. Each bound row shows the item's icon and short description, and its
 * click builds a dialog from the same item.
 */
package com.cmcm.user.guardin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;
import com.cmcm.user.dialog.BaseChangeableDialog;
import com.cmcm.user.dialog.NormalChangeableDialog;

import java.util.ArrayList;
import java.util.List;

/** 显示守护特权的adapter */
public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.PrivilegeViewHolder> {
  public int guardType;
  public Context context;
  /**
   * The six arrays are parallel: index i in every array describes the same privilege. An entry
   * added to one must go in at the same index in all of them, because the lists below read every
   * array up to the icon array's length.
   */
  public static final int[] featureNameIds =
      new int[] {
        R.string.exclusive_icon,
        R.string.entrance_animation,
        R.string.special_comment_color,
        R.string.exclusive_gift_guard,
        R.string.guard_normal_effect,
          R.string.guard_stealth
      };
  public static final int[] titleIds =
          new int[] {
                  R.string.guard_privilege_title1,
                  R.string.guard_privilege_title2,
                  R.string.guard_privilege_title3,
                  R.string.guard_privilege_title4,
                  R.string.guard_super_effect,
                  R.string.guard_stealth
          };
  public static final int[] messageIds =
      new int[] {
        R.string.guard_privilege_msg1,
        R.string.guard_privilege_msg2,
        R.string.guard_privilege_msg3,
        R.string.guard_privilege_msg4,
        R.string.guard_super_effect_msg,
          R.string.guard_stealth_msg
      };
  public static final int[] descriptionIds =
      new int[] {
        R.string.exclusive_icon_desc,
        R.string.entrance_animation_desc,
        R.string.special_comment_color_desc,
        R.string.exclusive_gift_guard_desc,
        R.string.guard_normal_effect_msg,
          R.string.guard_stealth_msg
      };
  public static final int[] extremeIconIds =
      new int[] {
        R.drawable.extreme_identification,
        R.drawable.extreme_entrance_effect,
        R.drawable.extreme_chat_bubble,
        R.drawable.extreme_gift,
        R.drawable.guard_super_avatar,
          R.drawable.ic_stealth
      };
  /**
   * Normal privileges draw these icons; the super list draws extremeIconIds at the same index
   * instead.
   */
  public static final int[] guardIconIds =
      new int[] {
        R.drawable.guard_identification,
        R.drawable.guard_entrance_effect,
        R.drawable.guard_chat_bubble,
        R.drawable.guard_gift,
        R.drawable.guard_nomal_avatar,
          R.drawable.ic_stealth_disable
      };
  /**
   * The super list uses its own message and title ids in place of the description and feature-name ids.
   */
  public List<PrivilegeItem> normalPrivileges =
      new ArrayList<PrivilegeItem>() {
        {
          // Instance initializers run before the constructor body, so both lists are already
          // filled when the constructor registers them. Each normal item takes (icon, description,
          // feature name), which puts the feature name in contentResId.
          for (int i = 0; i < guardIconIds.length; i++) {
            add(
                new PrivilegeItem(
                    guardIconIds[i],
                    descriptionIds[i],featureNameIds[i]));
          }
        }
      };
  public List<PrivilegeItem> superPrivileges =
      new ArrayList<PrivilegeItem>() {
        {
          for (int i = 0; i < extremeIconIds.length; i++) {
            // Arguments go in as (icon, message, title). The title lands in
            // contentResId and becomes the dialog content.
            add(new PrivilegeItem(extremeIconIds[i], messageIds[i],titleIds[i]));
          }
        }
      };
  /**
   * Keys are guard types; types 1 and 3 share the same normal list instance and type 2 maps to the
   * super list.
   */
  public final SparseArray<List<PrivilegeItem>> privilegesByType;

  public PrivilegeAdapter(Context context) {
    this.context = context;
    privilegesByType = new SparseArray<>();
    privilegesByType.put(1, normalPrivileges); // 普通守护
    privilegesByType.put(3, normalPrivileges);
    privilegesByType.put(2, superPrivileges); // 超级守护
  }

  @Override
  public PrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final Context application = ApplicationDelegate.getApplication();
    final View inflate =
        LayoutInflater.from(application).inflate(R.layout.item_privileage, parent, false);
    return new PrivilegeViewHolder(inflate);
  }

  @Override
  public void onBindViewHolder(PrivilegeViewHolder holder, int position) {
    // Any guardType value binds some list, including the default 0 before setGuardType is called,
    // because getPrivileges falls back to the normal list.
    final PrivilegeItem item = getPrivileges(guardType).get(position);
    final int resId = item.getResId();
    final int descResId = item.getDescResId();
    // The click uses the item captured at bind time: its icon becomes the dialog image, the short
    // description the subtitle, and contentResId the body text.
    PrivilegeViewHolder.getRootView(holder).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final BaseChangeableDialog.DialogViewBean bean = new BaseChangeableDialog.DialogViewBean();
        bean.setImageResId(item.getResId());
        bean.setSubTitleResId(item.getDescResId());
        bean.setContentResId(item.getContentResId());
        bean.setOkResId(R.string.ok);
        // The dialog is built from the context passed to the constructor, while rows are inflated
        // from the application context.
        NormalChangeableDialog.create(context, bean, BaseChangeableDialog.ViewType.WHITE).showDialog();
      }
    });

    PrivilegeViewHolder.getIconView(holder).setImageResource(resId);
    PrivilegeViewHolder.getDescView(holder).setText(descResId);

  }

  @Override
  public int getItemCount() {
    return getPrivileges(guardType).size();
  }

  /**
   * Unknown types fall back to the type 1 list. For example, guardType 5 has no entry, so get
   * returns null and the normal privileges are used.
   */
  public List<PrivilegeItem> getPrivileges(int guardType) {
    final List<PrivilegeItem> privilegeItems = privilegesByType.get(guardType);
    return privilegeItems == null ? privilegesByType.get(1) : privilegeItems;
  }

  static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
    public TextView descView;
    public ImageView iconView;
    public View rootView;

    public PrivilegeViewHolder(View rootView) {
      super(rootView);
      this.rootView = rootView;
      iconView = rootView.findViewById(R.id.img_icon);
      descView = rootView.findViewById(R.id.txt_desc);
    }

    public static TextView getDescView(PrivilegeViewHolder holder) {
      return holder.descView;
    }

    public static ImageView getIconView(PrivilegeViewHolder holder) {
      return holder.iconView;
    }

    public static View getRootView(PrivilegeViewHolder holder) {
      return holder.rootView;
    }
  }

  public static Context getContext(PrivilegeAdapter adapter) {
    return adapter.context;
  }

  /**
   * Holds three resource ids: resId is a drawable, desc the short text shown in the row, and
   * contentResId the dialog body.
   */
  public static class PrivilegeItem {

    public int desc; // 简要描述
    public int resId;
    public int contentResId; // 内容描述

    public PrivilegeItem(int resId, int desc, int contentId) {
      this.resId = resId;
      this.desc = desc;
      this.contentResId = contentId;

    }

    public int getContentResId() {
      return contentResId;
    }

    public int getResId() {
      return resId;
    }

    public int getDescResId() {
      return desc;
    }

  }

  /**
   * Needed whenever the tier changes, since both the row count and the bound items depend on
   * guardType; the call redraws the whole list.
   */
  public void setGuardType(int guardType) {
    this.guardType = guardType;
    notifyDataSetChanged();
  }
}
