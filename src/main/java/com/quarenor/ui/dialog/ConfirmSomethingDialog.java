/*
 * A confirmation dialog whose title and message come from a String or, when that String is null,
 * from a resource id passed through Sentence.get, with up to three buttons and an optional icon.
 * The static newInstance overloads fill the fields, and onCreateDialog reads them to build an
 * AlertDialog, adding each button or the icon only when its id is positive. The button listeners
 * come from the base class. The positive, negative and neutral overrides each post a DialogEvent
 * on Bus.DIALOG, tagged with this class, the chosen action and the inherited requestid.
 * ConfirmSomethingDialog$$Icicle keeps the same fields across state saves.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;

/**
 * Class for the question dialogs. Features up to 3 buttons which dismiss the dialog.
 *
 * To create dialog with predefined question use one of the newInstance methods.
 */
public class ConfirmSomethingDialog extends AbstractDialogFragment {

	/**
	 * Title resource id, used only when mTitleString is null; mQuestionRes pairs with
	 * mQuestionString the same way.
	 */
	protected int mTitleRes;
	protected String mTitleString;
	protected int mQuestionRes;
	protected String mQuestionString;

	/**
	 * Button label resource ids. A value of 0 is the int default when an overload does not set the
	 * field, and it leaves that button off the dialog.
	 */
	protected int mConfirmButtonRes;
	protected int mCancelButtonRes;
	protected int mNeutralButtenRes;
	/**
	 * Drawable resource id for the title icon, shown only when it is positive.
	 */
	protected int mTitleIcon;

	/**
	 * OK-only variant: the cancel and neutral ids stay 0, so the dialog shows a single confirm
	 * button labelled R.string.ok_button.
	 */
	public static ConfirmSomethingDialog newInstance(int pTitleRes,
			int pQuestionRes, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleRes = pTitleRes;
		instance.mQuestionRes = pQuestionRes;
		instance.mConfirmButtonRes = R.string.ok_button;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}

	/**
	 * Sets R.string.cancel_button as the negative label next to the caller's confirm label, with
	 * no neutral button.
	 */
	public static ConfirmSomethingDialog newInstance(int pTitleRes,
			int pQuestionRes, int pConfirmButtonRes, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleRes = pTitleRes;
		instance.mQuestionRes = pQuestionRes;
		instance.mConfirmButtonRes = pConfirmButtonRes;
		instance.mCancelButtonRes = R.string.cancel_button;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}
	
	public static ConfirmSomethingDialog newInstance(int pTitleRes,
			int pQuestionRes, int pConfirmButtonRes, int pCancelButtonRes, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleRes = pTitleRes;
		instance.mQuestionRes = pQuestionRes;
		instance.mConfirmButtonRes = pConfirmButtonRes;
		instance.mCancelButtonRes = pCancelButtonRes;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}
	/**
	 * Takes the title and question as Strings and adds OK and Cancel; mTitleRes stays 0 and is
	 * ignored because mTitleString is non-null.
	 */
	public static ConfirmSomethingDialog newInstance(String pTitleString,
			String pQuestionString, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleString = pTitleString;
		instance.mQuestionString = pQuestionString;
		instance.mConfirmButtonRes = R.string.ok_button;
		instance.mCancelButtonRes = R.string.cancel_button;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}
	
	/**
	 * Mixes a title resource with a literal question String, and adds default OK and Cancel
	 * labels.
	 */
	public static ConfirmSomethingDialog newInstance(int pTitleRes,
			String pQuestionString, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleRes = pTitleRes;
		instance.mQuestionString = pQuestionString;
		instance.mConfirmButtonRes = R.string.ok_button;
		instance.mCancelButtonRes = R.string.cancel_button;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}
	
	public static ConfirmSomethingDialog newInstance(int pTitleRes,
			String pQuestionString, int pConfirmButtonRes, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleRes = pTitleRes;
		instance.mQuestionString = pQuestionString;
		instance.mConfirmButtonRes = pConfirmButtonRes;
		instance.mCancelButtonRes = R.string.cancel_button;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}
	
	public static ConfirmSomethingDialog newInstance(int pTitleRes,
			String pQuestionString, int pConfirmButtonRes, int pCancelButtonRes, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleRes = pTitleRes;
		instance.mQuestionString = pQuestionString;
		instance.mConfirmButtonRes = pConfirmButtonRes;
		instance.mCancelButtonRes = pCancelButtonRes;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}
	
	
	public static ConfirmSomethingDialog newInstance(String pTitleString,
			String pQuestionString, int pConfirmButtonRes, int pCancelButtonRes, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleString = pTitleString;
		instance.mQuestionString = pQuestionString;
		instance.mConfirmButtonRes = pConfirmButtonRes;
		instance.mCancelButtonRes = pCancelButtonRes;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}
	
	/**
	 * The only overload that sets a neutral button, so it is the only one that can give all three
	 * buttons.
	 */
	public static ConfirmSomethingDialog newInstance(int pTitleRes,
			int pQuestionRes, int pConfirmButtonRes, int pCancelButtonRes, int pNeutralButtenRes, int pTitleIcon) {
		ConfirmSomethingDialog instance = new ConfirmSomethingDialog();
		instance.mTitleRes = pTitleRes;
		instance.mQuestionRes = pQuestionRes;
		instance.mConfirmButtonRes = pConfirmButtonRes;
		instance.mCancelButtonRes = pCancelButtonRes;
		instance.mNeutralButtenRes = pNeutralButtenRes;
		instance.mTitleIcon = pTitleIcon;
		return instance;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A String set by the factory wins; otherwise the resource id is resolved. If neither was
		// set, Sentence.get receives 0.
		if (mTitleString == null) {
			builder.setTitle(Sentence.get(mTitleRes));
		} else {
			builder.setTitle(mTitleString);
		}
		if (mQuestionString == null) {
			builder.setMessage(Sentence.get(mQuestionRes));
		} else {
			builder.setMessage(mQuestionString);
		}
		// Example: the three-argument int overload leaves mCancelButtonRes at 0, so only the
		// positive button is added here.
		if (mConfirmButtonRes > 0) {
			builder.setPositiveButton(Sentence.get(mConfirmButtonRes),
					getPositiveClickListener());
		}
		if (mCancelButtonRes > 0) {
			builder.setNegativeButton(Sentence.get(mCancelButtonRes),
					getNegativeClickListener());
		}
		if (mNeutralButtenRes > 0) {
			builder.setNeutralButton(Sentence.get(mNeutralButtenRes),
					getNeutralClickListener());
		}
		// setIcon takes the drawable id directly rather than going through Sentence.get.
		if (mTitleIcon > 0) {
			builder.setIcon(mTitleIcon);
		}
		return builder.create();

	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		// The dialog and id arguments are unused; the event holds only this class, the action and
		// requestid.
		Bus.DIALOG.post(new DialogEvent(ConfirmSomethingDialog.class,
				DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(ConfirmSomethingDialog.class,
				DialogEvent.Action.POSITIVE, requestid));
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(ConfirmSomethingDialog.class,
				DialogEvent.Action.NEUTRAL, requestid));
	}

	/**
	 * Item clicks are ignored because this dialog sets up no list.
	 */
	@Override
	public void itemClickAction(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
