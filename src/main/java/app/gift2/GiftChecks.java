/*
 * Tells whether a selection is an available Gift; anything other than a Gift is never eligible.
 */
package app.gift2;

import gift.model.Gift;

public final class GiftChecks {

    public static boolean isEligible(GiftSelectionObservable.Selectable selectable){
        if (selectable instanceof Gift){
            return ((Gift) selectable).isAvailable();
        }
        // 不是 [礼物] 时返回 false
        return false;
    }
}
