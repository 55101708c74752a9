package com.quarenor.util.toolbar;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarenor.R;

import javax.inject.Inject;

/**
 * The screen's toolbar (id {@code toolbar} in its layout): made the action bar, titled and coloured
 * for the screen. {@link #bind} must come after the content view is set.
 */
public class ToolbarHelper {

    private Toolbar toolbar;

    @Inject
    public ToolbarHelper() {
    }

    public void bind(Activity activity) {
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
    }

    public void setAsActionBar(AppCompatActivity activity) {
        activity.setSupportActionBar(toolbar);
    }

    public void setDisplayHomeAsUpEnabled(AppCompatActivity activity, boolean enabled) {
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void setTitle(AppCompatActivity activity, String title) {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    public void setBackgroundResource(int resId) {
        toolbar.setBackgroundResource(resId);
    }

    public void setBackgroundColor(Activity activity, int color) {
        toolbar.setBackgroundColor(color);
    }

    /** Tints the up/close icon and the overflow icon. */
    public void setIconColor(int color) {
        tint(toolbar.getNavigationIcon(), color);
        tint(toolbar.getOverflowIcon(), color);
    }

    public void setTextColor(int color) {
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
    }

    private static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
