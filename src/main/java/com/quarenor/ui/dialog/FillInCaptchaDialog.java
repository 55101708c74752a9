/*
 * Asks the user to type the text shown in an image: the Base64 String passed to newInstance is
 * decoded to a bitmap and shown in a custom layout above an EditText. The positive button posts a
 * POSITIVE DialogEvent carrying the typed text, or a NEGATIVE one when nothing was typed. The
 * negative button posts NEGATIVE. Each event goes on Bus.DIALOG with the inherited requestid.
 * mInputText is set only in onCreateDialog, so positiveAction relies on the dialog having been
 * built.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.event.Bus;

public class FillInCaptchaDialog extends AbstractDialogFragment {
	
	protected String mImageData;
	
	/**
	 * Set in onCreateDialog from the inflated layout; it is not part of the saved state.
	 */
	EditText mInputText;

	public static FillInCaptchaDialog newInstance(String pImageData) {
		FillInCaptchaDialog instance = new FillInCaptchaDialog();
		instance.mImageData = pImageData;
		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		//get the custom layout view
		View fillInCaptchaView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fillin_captcha, null);
		//adjust parts of it
		mInputText = (EditText)fillInCaptchaView.findViewById(R.id.captchainput);
		ImageView imageview = (ImageView)fillInCaptchaView.findViewById(R.id.captchaimage);
		//1. decode image data
		byte[] imagedata = Base64.decode(mImageData, Base64.DEFAULT);
		//2. show decoded image data
		imageview.setImageBitmap(BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length));
		//set dialog properties
		builder.setView(fillInCaptchaView)
				.setTitle(R.string.dialog_fillin_captcha_title)		
		       .setNegativeButton(R.string.cancel_button, getNegativeClickListener())
		       .setPositiveButton(R.string.ok_button, getPositiveClickListener());
		//create it
		AlertDialog dialog = builder.create();
		// The window resizes when the soft keyboard opens, so the input field stays visible.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return dialog;
		
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(FillInCaptchaDialog.class,
				DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		// Example: an empty field has length 0, so the click is reported as NEGATIVE without text,
		// the same as cancelling.
		if (mInputText.length()>0) {
			Bus.DIALOG.post(new DialogEvent(FillInCaptchaDialog.class,
					DialogEvent.Action.POSITIVE, requestid, mInputText.getText().toString()));
		} else {
			Bus.DIALOG.post(new DialogEvent(FillInCaptchaDialog.class,
					DialogEvent.Action.NEGATIVE, requestid));			
		}
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View view, int position,
			long id) {
		// not implemented
	}
	
	@Override
	public void neutralAction(DialogInterface dialog, int id) {
		// not implemented
	}

}
