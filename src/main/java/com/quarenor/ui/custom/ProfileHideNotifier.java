/*
 * Shows a notice bar that fades out after a delay and reports a tap on its reactivate button on
 * the component bus before hiding itself.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.custom_profile_hide_notifier)
public class ProfileHideNotifier extends LinearLayout
{

	private boolean mAlreadyShown;

	public ProfileHideNotifier(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void showWithDelayedHide()
	{
		setVisibility(View.VISIBLE);

		// Alpha is reset to opaque because an earlier fade leaves it at 0; then a 4000 ms start
		// delay and a 500 ms fade to 0 are set on the view's animator.
		setAlpha(1.0f);
		ViewPropertyAnimator.animate(this).setStartDelay(4000);
		// fade out
		ViewPropertyAnimator.animate(this).setDuration(500).alpha(0.0f);

		mAlreadyShown = true;
	}

	@Click(R.id.profile_hide_notifier_reactivate)
	public void onClick()
	{
		Bus.COMPONENT.post(new ComponentEvent(ProfileHideNotifier.class, ComponentEvent.Action.REACTIVATE));
		this.setVisibility(View.GONE);
	}
}
