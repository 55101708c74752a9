/*
 * Endless view that also takes a FooterView as footer and can report it.
 */
package com.quarenor.ui.custom.data.endless;

import com.quarenor.ui.custom.data.base.ui.FooterView;

public interface EndlessGridView extends EndlessAbsListview {
    boolean hasFooter();

    FooterView getFooterView();

    void addFooterView(FooterView endItem);
}
