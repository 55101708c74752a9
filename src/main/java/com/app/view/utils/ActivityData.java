package com.app.view.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.view.HorizontalScrollView;

/**
 * One page of the activity carousel (HorizontalScrollView): its view, how long it stays, its sort
 * rank, activity type and id. The older copy kept it nested in HorizontalScrollView.
 */
public class ActivityData implements Comparable {
    public View view;
    public int time;
    public int sort;
    public int type;
    public String activityId;

    /**
     * @param view       the page to show
     * @param time       how long the page stays, 0 for HorizontalScrollView.TIME_DEFAULT
     * @param sort       rank in the carousel, lower first
     * @param type       activity type
     * @param activityId activity id; two pages with the same id are the same page
     */
    public ActivityData(@NonNull View view, int time, int sort, int type, String activityId) {
        this.view = view;
        this.time = time;
        this.sort = sort;
        this.type = type;
        this.activityId = activityId;
        if (this.time == 0) {
            this.time = HorizontalScrollView.TIME_DEFAULT;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ActivityData)) {
            return false;
        }
        return ((ActivityData) o).activityId.equals(activityId);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        if (!(o instanceof ActivityData)) return 0;
        return Integer.compare(sort, ((ActivityData) o).sort);
    }
}
