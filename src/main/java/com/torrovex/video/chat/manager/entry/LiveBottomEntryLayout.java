/*
 * Inflates the bottom-bar skeleton into itself and exposes its left, left-match and right
 * containers as public fields for a presenter to fill. It also inflates a separate fold container
 * that is not attached to this layout. Which fold layout is used depends on a boolean styled
 * attribute read once at construction.
 */
package com.torrovex.video.chat.manager.entry;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;

public class LiveBottomEntryLayout extends FrameLayout {

    public LinearLayout leftLayout, leftMatchLayout;
    public LinearLayout rightLayout;
    public ViewGroup foldContainer;
    public View rootView;
    public boolean foldHost = false;

    public LiveBottomEntryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveBottomEntryLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public final void init(Context context, AttributeSet attrs, int style) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.liveBottomEntry, style, 0);
        // Every attribute present from the liveBottomEntry styleable is read as a boolean into
        // foldHost. If several are set, the last index wins; if none is set, foldHost stays false.
        int count = ta.getIndexCount();
        foldHost = false;
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            foldHost = ta.getBoolean(attr, false);
        }
        ta.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_anchor_bottom_entry, this);
        rootView = findViewById(R.id.layout_root);
        leftLayout = findViewById(R.id.layout_left);
        leftMatchLayout = findViewById(R.id.layout_left_match);
        rightLayout = findViewById(R.id.layout_right);
        if (foldHost) {
            // Inflated with a null parent, so this container is not part of this layout and must
            // be shown by other code. The cast requires the root of either fold layout to be a
            // LinearLayout.
            foldContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_anchor_fold_host, null);
        } else {
            foldContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_anchor_fold, null);
        }
    }
}
