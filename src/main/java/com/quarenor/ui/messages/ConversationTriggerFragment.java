/*
 * Shows a prompt to start a conversation with one user, who arrives as a fragment argument. Once
 * the views are bound, it fills the title and subtitle from that user's first name and gender,
 * sets both button labels and loads the avatar thumbnail. The negative button posts a component
 * event naming this fragment. The positive button builds a StartChat action with the user's rule
 * for it and posts it as an action request on the same component bus. The fragment itself listens
 * to no bus.
 */
package com.quarenor.ui.messages;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.StartChat;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.util.ImageUtil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_conversation_trigger)
public class ConversationTriggerFragment extends TwooFragment {

	@ViewById(R.id.conversation_trigger_imageview)
	ImageView mImageView;

	@ViewById(R.id.conversation_trigger_title)
	TextView mTitle;

	@ViewById(R.id.conversation_trigger_subcopy)
	TextView mSubTitle;

	@ViewById(R.id.conversation_trigger_positive)
	Button mPositive;

	@ViewById(R.id.conversation_trigger_negative)
	Button mNegative;

	/**
	 * Injected from the fragment arguments; afterViews and onPositiveClick dereference it without
	 * a null check, so the argument must be supplied.
	 */
	@FragmentArg
	protected User mUser;


	@AfterViews
	public void afterViews() {
		// Both sentences receive this same map, so the "username" and "user" placeholders are
		// available to the title and the subtitle alike.
		HashMap<String, Object> replacerMap = new HashMap<String, Object>();
		replacerMap.put("username", mUser.getFirstName());
		replacerMap.put("user", mUser.getGender());

		mTitle.setText(Sentence.from(R.string.conversation_trigger_title).put(replacerMap).format());
		mSubTitle.setText(Sentence.from(R.string.conversation_trigger_subtitle).put(replacerMap).format());
		mPositive.setText(Sentence.get(R.string.conversation_trigger_button_positive));
		mNegative.setText(Sentence.get(R.string.conversation_trigger_button_negative));

		ImageUtil.setAvatarThumbnail(mImageView, mUser);
	}

	@Click(R.id.conversation_trigger_negative)
	public void onNegativeClick() {
		// The event carries only this fragment's class and NEGATIVE, which is enough for a bus
		// listener to tell which prompt was declined.
		Bus.COMPONENT.post(new ComponentEvent(ConversationTriggerFragment.class, ComponentEvent.Action.NEGATIVE));
	}

	@Click(R.id.conversation_trigger_positive)
	public void onPositiveClick() {
		StartChat start = new StartChat(mUser, true);
		// The rule is looked up under the action's own name, so it follows whatever name StartChat
		// reports. The action is then only posted as a request, so running it is left to whoever
		// handles REQUEST_ACTION.
		start.setRule(mUser.getRules().getRuleFor(start.getName()));
		Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, start));
	}

	@Override
	public void registerToEventBus() {
		// No bus needed
	}

	@Override
	public void unRegisterFromEventBus() {
		// No bus needed
	}
}
