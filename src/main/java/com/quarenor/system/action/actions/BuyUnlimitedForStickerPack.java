/*
 * Uses the rule stored under the caller-given rule name, not the rule for its own action name.
 */
package com.quarenor.system.action.actions;

import com.quarenor.system.state.State;

public class BuyUnlimitedForStickerPack extends Action{

    public BuyUnlimitedForStickerPack(State state, String ruleName) {
        super(Name.BUY_UNLIMITED_FOR_STICKERS);
        mRule = state.getUserSettings().getRules().get(ruleName);
    }
}
