/*
 * Callback given each left-side page and its position during card transforms.
 */
package com.cmcm.widget.gamebanner;

import android.view.View;

public interface OnPageTransformerListener {
    void onPageTransform(View page, float position);
}
