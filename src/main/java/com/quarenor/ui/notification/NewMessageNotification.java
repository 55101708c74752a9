/*
 * Builds the notification dialog for an incoming chat message. It uses its own layout, which has a
 * message line with smiley spans under a heading that names the sender. A tap logs a click, closes
 * the dialog and opens the conversation with that user, not the profile. Both mUser and mMessage
 * must be set before the dialog is created.
 */
package com.quarenor.ui.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.ImageUtil;
import com.quarenor.util.SmileyUtils;

/**
 * Inside Notification
 */
public class NewMessageNotification extends AbstractNotificationFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View defaultView = inflater.inflate(R.layout.inside_notification_message, null);

        //Message
        TextView tv = (TextView) defaultView.findViewById(R.id.message);
        // The raw message text goes through SmileyUtils, which returns the text with smiley spans
        // that is shown.
        String content = mMessage.getMessage();
        tv.setText(SmileyUtils.getInstance().addSmileySpans(getActivity(), content));

        // Heading
        tv = (TextView) defaultView.findViewById(R.id.heading);
        tv.setText(Sentence.from(R.string.chat_live_user_says).put("username", mUser.getFirstName()).format());

        // Image of user
        ImageView im = (ImageView) defaultView.findViewById(R.id.image);
        im.setImageResource(R.drawable.img_placeholder);
        ImageUtil.setAvatarThumbnail(im, mUser);

        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPress();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(defaultView);
        return builder.create();
    }

    @Override
    public void onPress() {
        // The click is tracked before dismiss, which records a second, dismiss event through
        // onDismiss.
        Tracker.getTracker().trackEvent("notification", "click", "inside", getTypeId());
        dismiss();
        // Opens the conversation for mUser's id, where the other notifications open the profile.
        Intent showUser = IntentHelper.getIntentConversation(getActivity(), mUser.getUserid());
        startActivity(showUser);
    }
}
