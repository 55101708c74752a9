/*
 * Shows a guard's privileges as rows of icon and title, with the list chosen by the current tab.
 * Tapping a row opens a dialog with the icon, title and description. Six parallel arrays of
 * resource ids hold the normal and super entries. normalItems and superItems pair them by index
 * into PrivilegeItem objects, and itemsByTab maps tab numbers onto those two lists. setCurrentTab
 * changes the tab and rebinds; every count and bind goes through getItems, so a tab with no list
 * falls back to tab 1.
 */
package com.app.user.guardin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.dialog.BaseChangeableDialog;
import com.app.user.dialog.NormalChangeableDialog;

import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护特权
 */
public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.PrivilegeViewHolder> {
    /**
     * The icon, title and description arrays are read by the same index, so entry i of one must
     * describe the same privilege as entry i of the others.
     */
    public static final int[] normalIconIds = new int[] {
            R.drawable.guard_identification,
            R.drawable.guard_entrance_effect,
            R.drawable.guard_chat_bubble,
            R.drawable.guard_gift,
            R.drawable.guard_nomal_avatar,
            R.drawable.ic_stealth_disable
    };
    public static final int[] superIconIds = new int[] {
            R.drawable.extreme_identification,
            R.drawable.extreme_entrance_effect,
            R.drawable.extreme_chat_bubble,
            R.drawable.extreme_gift,
            R.drawable.guard_super_avatar,
            R.drawable.ic_stealth
    };
    public static final int[] normalTitleIds = new int[] {
            R.string.exclusive_icon,
            R.string.entrance_animation,
            R.string.special_comment_color,
            R.string.exclusive_gift_guard,
            R.string.guard_normal_effect,
            R.string.guard_stealth
    };
    public static final int[] superTitleIds = new int[] {
            R.string.guard_privilege_title1,
            R.string.guard_privilege_title2,
            R.string.guard_privilege_title3,
            R.string.guard_privilege_title4,
            R.string.guard_super_effect,
            R.string.guard_stealth
    };
    public static final int[] normalDescIds = new int[] {
            R.string.exclusive_icon_desc,
            R.string.entrance_animation_desc,
            R.string.special_comment_color_desc,
            R.string.exclusive_gift_guard_desc,
            R.string.guard_normal_effect_msg,
            R.string.guard_stealth_msg
    };
    public final static int[] superDescIds = new int[] {
            R.string.guard_privilege_msg1,
            R.string.guard_privilege_msg2,
            R.string.guard_privilege_msg3,
            R.string.guard_privilege_msg4,
            R.string.guard_super_effect_msg,
            R.string.guard_stealth_msg
    };

    /**
     * The field initializers for normalItems and superItems run before this body, so both lists
     * already exist when they are put into the map.
     */
    public PrivilegeAdapter(Context context) {
        this.context = context;
        itemsByTab = new SparseArray<>();
        // Tabs 1 and 3 share the normal privileges, tab 2 shows the super ones
        itemsByTab.put(1, normalItems);
        itemsByTab.put(3, normalItems);
        itemsByTab.put(2, superItems);
    }
    public Context context;
    /**
     * Starts at 0, which has no entry, so the normal list is shown until setCurrentTab is called.
     */
    public int currentTab;
    /**
     * Tabs 1 and 3 point at the same list object, so a change to it shows under both.
     */
    public final SparseArray<List<PrivilegeItem>> itemsByTab;

    @Override
    public int getItemCount() {
        return getItems(currentTab).size();
    }

    @Override
    public void onBindViewHolder(PrivilegeViewHolder privilegeViewHolder, int i) {
        final PrivilegeItem item = getItems(currentTab).get(i);
        int icon = item.getIcon();
        int title = item.getTitle();
        privilegeViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog carries the description, which the row itself does not show.
                BaseChangeableDialog.DialogOptions options = new BaseChangeableDialog.DialogOptions();
                options.setImageRes(item.getIcon());
                options.setSubtitleRes(item.getTitle());
                options.setContentRes(item.getDesc());
                options.setOkRes(R.string.ok);
                NormalChangeableDialog
                        .create(context, options, BaseChangeableDialog.ViewType.WHITE)
                        .realShow();
            }
        });
        privilegeViewHolder.iconView.setImageResource(icon);
        // The row's desc view receives the title id; the description only appears in the dialog.
        privilegeViewHolder.descView.setText(title);
    }

    @Override
    public PrivilegeViewHolder onCreateViewHolder(ViewGroup view, int i) {
        return new PrivilegeViewHolder(
                LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_privileage, view, false));
    }


    public void setCurrentTab(int index) {
        currentTab = index;
        // Rebinds all rows because the new tab's list can differ in both length and content, such
        // as five normal rows against six super ones.
        notifyDataSetChanged();
    }

    public static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView descView;

        public PrivilegeViewHolder(View view) {
            super(view);
            rootView = view;
            iconView = view.findViewById(R.id.img_icon);
            descView = view.findViewById(R.id.txt_desc);
        }
    }

    /**
     * Holds string and drawable resource ids, not loaded text or images.
     */
    public static class PrivilegeItem {
        public int icon;
        public int title;
        public int desc;

        public PrivilegeItem(int icon, int title, int desc) {
            this.icon = icon;
            this.title = title;
            this.desc = desc;
        }

        public int getTitle() {
            return title;
        }

        public int getDesc() {
            return desc;
        }

        public int getIcon() {
            return icon;
        }
    }

    public List<PrivilegeAdapter.PrivilegeItem> getItems(int currentTab) {
        List<PrivilegeAdapter.PrivilegeItem> list = itemsByTab.get(currentTab);
        // Any tab without a mapped list, such as 0 or 4, uses the tab 1 list.
        if (list == null) {
            return itemsByTab.get(1);
        }
        return list;
    }

    /**
     * Built from indices 0 to 4 only, so the normal tabs show five rows.
     */
    public List<PrivilegeItem> normalItems = new ArrayList<PrivilegeItem>() {
        {
            add(new PrivilegeItem(normalIconIds[0], normalTitleIds[0], normalDescIds[0]));
            add(new PrivilegeItem(normalIconIds[1], normalTitleIds[1], normalDescIds[1]));
            add(new PrivilegeItem(normalIconIds[2], normalTitleIds[2], normalDescIds[2]));
            add(new PrivilegeItem(normalIconIds[3], normalTitleIds[3], normalDescIds[3]));
            add(new PrivilegeItem(normalIconIds[4], normalTitleIds[4], normalDescIds[4]));
        }
    };

    /**
     * Uses all six indices, so tab 2 shows six rows.
     */
    public List<PrivilegeItem> superItems = new ArrayList<PrivilegeItem>() {
        {
            add(new PrivilegeItem(superIconIds[0], superTitleIds[0], superDescIds[0]));
            add(new PrivilegeItem(superIconIds[1], superTitleIds[1], superDescIds[1]));
            add(new PrivilegeItem(superIconIds[2], superTitleIds[2], superDescIds[2]));
            add(new PrivilegeItem(superIconIds[3], superTitleIds[3], superDescIds[3]));
            add(new PrivilegeItem(superIconIds[4], superTitleIds[4], superDescIds[4]));
            add(new PrivilegeItem(superIconIds[5], superTitleIds[5], superDescIds[5]));
        }
    };
}
