/*
 * Binds a ConfigEntry into a RecyclerView row by placing the entry's prebuilt View inside the
 * row's entry_root FrameLayout.
 */
package com.torrovex.lvvideo.chat.manager.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;

public class EntryHolder extends BaseRecyclerViewHolder<ConfigEntry> {

    public FrameLayout rootLayout; // 视图容器

    public EntryHolder(View itemView, Context context) {
        super(itemView, context);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.entry_root);
    }

    @Override
    public void onRecycled() {

    }

    @Override
    public void onBindPosition(int position) {
        // Clears the container first, so a recycled row never keeps a previous entry's view.
        rootLayout.removeAllViews();
        final ConfigEntry module = getData();
        if (module != null && module.getView() != null) {
            final View view = module.getView();

            // A View can have only one parent, so it is detached from its current parent (possibly
            // another row) before addView, which would otherwise throw IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            rootLayout.addView(view);
        }
    }
}
