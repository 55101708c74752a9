package com.cmcm.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decides whether a RecyclerView has scrolled close enough to its end to load more items.
 */
public class LoaderMoreHelper {

    public static boolean isNearBottom(RecyclerView recyclerView){
        boolean res = false;
        if(recyclerView != null){
            final long scrollRange1 = System.currentTimeMillis();
            int scrollRange = recyclerView.computeVerticalScrollRange();
            final long scrollRange2 = System.currentTimeMillis();
            int scrollExtent1 = recyclerView.computeVerticalScrollOffset();
            final long scrollExtent2 = System.currentTimeMillis();
            int scrollExtent = recyclerView.computeVerticalScrollExtent();
            final long scrollExtent3 = System.currentTimeMillis();

            // d is the content length from the top of the viewport to the end. The view counts as
            // near the bottom when less than one more viewport remains below. Example: range 3000,
            // offset 1900, extent 600 gives d = 1100 ≤ 1200, so true. A null view gives false.
            int d = scrollRange - scrollExtent1;
            if(d <= (2 * scrollExtent)){
                res = true;
            }
        }
        return res;
    }
}
