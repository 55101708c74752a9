/*
 * Saves ActionFragment's pending action, request code, product awaiting confirmation and upload
 * flag into a Bundle, and restores them from it, under keys built from BASE_KEY plus the field
 * name. Saving calls the no-op parent first and then writes the four fields. Restoring returns
 * null for a null Bundle; otherwise it reads the same four keys back and ends by delegating to the
 * parent.
 */
package com.quarenor.system.action;

import android.os.Bundle;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.system.action.actions.Action;

import icepick.StateHelper;

public class ActionFragment$$Icicle implements StateHelper<Bundle> {
	private static final String BASE_KEY = "com.quarenor.system.action.ActionFragment$$Icicle.";
	/**
	 * The no-op helper stands at the end of the chain, so nothing beyond these four fields is
	 * saved or restored.
	 */
	private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

	@Override
	public Bundle restoreInstanceState(Object obj, Bundle state) {
		ActionFragment target = (ActionFragment) obj;
		if (state == null) {
			return null;
		}
		String baseKey = BASE_KEY;
		target.mRequestedAction = (Action) state.getSerializable(baseKey + "mRequestedAction");
		// Bundle.getInt returns 0 when the key is absent, so a Bundle without this key restores 0
		// rather than the fragment's starting value of -2.
		target.mRequestId = state.getInt(baseKey + "mRequestId");
		target.mConfirmProduct = (SupportedProduct) state.getSerializable(baseKey + "mConfirmProduct");
		target.uploadedPic = state.getBoolean(baseKey + "uploadedPic");
		return parent.restoreInstanceState(target, state);
	}

	@Override
	public Bundle saveInstanceState(Object obj, Bundle state) {
		ActionFragment target = (ActionFragment) obj;
		// The parent writes first, and this helper's keys are added after it; in restore the
		// parent runs last.
		parent.saveInstanceState(target, state);
		String baseKey = BASE_KEY;
		state.putSerializable(baseKey + "mRequestedAction", target.mRequestedAction);
		state.putInt(baseKey + "mRequestId", target.mRequestId);
		state.putSerializable(baseKey + "mConfirmProduct", target.mConfirmProduct);
		state.putBoolean(baseKey + "uploadedPic", target.uploadedPic);
		return state;
	}
}
