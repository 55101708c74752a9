package com.quarenor.ui.photo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.User;
import com.quarenor.system.event.Bus;

/**
 * Placeholder page of a profile without photos: the button asks its owner for a profile photo
 * (SINGLE_SELECT with the user), and stays disabled once asked.
 */
public class PageAskForPhoto extends FrameLayout {

	private final Button mButton;
	private User mUser;

	public PageAskForPhoto(Context context) {
		super(context);
		mButton = new Button(context);
		mButton.setText(R.string.photo_page_ask_for_photo);
		addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bus.COMPONENT.post(new ComponentEvent(PageAskForPhoto.class, ComponentEvent.Action.SINGLE_SELECT, mUser));
			}
		});
	}

	/** The user may be null (the pager's page before its user is set). */
	public void bind(User user) {
		mUser = user;
		mButton.setEnabled(user != null && (user.getPhotos() == null || !user.getPhotos().isHasAskedUploadProfilePhoto()));
	}
}
