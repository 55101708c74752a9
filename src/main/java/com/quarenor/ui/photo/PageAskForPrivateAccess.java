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
 * Last page of a profile with photos not visible: the button asks for access to the private photos
 * (SINGLE_SELECT with the user), and stays disabled once asked.
 */
public class PageAskForPrivateAccess extends FrameLayout {

	private final Button mButton;
	private User mUser;

	public PageAskForPrivateAccess(Context context) {
		super(context);
		mButton = new Button(context);
		mButton.setText(R.string.photo_page_ask_private_access);
		addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bus.COMPONENT.post(new ComponentEvent(PageAskForPrivateAccess.class, ComponentEvent.Action.SINGLE_SELECT, mUser));
			}
		});
	}

	/** The user may be null (the pager's page before its user is set). */
	public void bind(User user) {
		mUser = user;
		mButton.setEnabled(user != null && (user.getPhotos() == null || !user.getPhotos().isHasAskedPrivateAccess()));
	}
}
