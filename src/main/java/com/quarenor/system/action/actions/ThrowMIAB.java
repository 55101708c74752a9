/*
 * An action named MIAB that carries a message and an amount. Its constructor looks up the MIAB
 * product in the state's user settings and attaches a new rule that is shown with no restriction.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Rule;
import com.quarenor.system.state.State;

public class ThrowMIAB extends Action {

	private final String mMessage;
	private final int mAmount;

	public ThrowMIAB(State mState, String message, int amount) {
		super(Name.MIAB);
		mMessage = message;
		mAmount = amount;
		// The state and its user settings must already exist here, and mProduct and mRule are
		// fields not declared in this class.
		mProduct = mState.getUserSettings().getProductById(SupportedProduct.MIAB.getId());
		mRule = new Rule();
		mRule.setShow(true);
		mRule.setRestriction(Rule.Restriction.none.name());
	}

	public String getMessage() {
		return mMessage;
	}

	public int getAmount() {
		return mAmount;
	}

}
