/*
 * Callback interface that hands a page view its float position.
 */
package com.app.widget.gamebanner;

import android.view.View;

public interface OnPageTransformerListener {
    public void transformPage(View page, float position);
}
