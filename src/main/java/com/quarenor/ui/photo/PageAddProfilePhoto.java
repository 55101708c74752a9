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
 * First page of one's own profile without a profile photo: the button asks to upload one (UPLOAD).
 */
public class PageAddProfilePhoto extends FrameLayout {

	private final Button mButton;
	private User mUser;

	public PageAddProfilePhoto(Context context) {
		super(context);
		mButton = new Button(context);
		mButton.setText(R.string.photo_page_add_profile_photo);
		addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bus.COMPONENT.post(new ComponentEvent(PageAddProfilePhoto.class, ComponentEvent.Action.UPLOAD, mUser));
			}
		});
	}

	/** The user may be null (the pager's page before its user is set). */
	public void bind(User user) {
		mUser = user;
		mButton.setEnabled(true);
	}
}
