/*
 * Builds the notification dialog that uses the notification_match text. It shows the user's first
 * name in the heading and the user's avatar, and a tap anywhere on it logs the click, closes it
 * and opens that user's profile. mUser must be set before the dialog is created.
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

public class NewMatchNotification extends AbstractNotificationFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View defaultView = inflater.inflate(R.layout.inside_notification_event, null);

        // Heading
        TextView tv = (TextView) defaultView.findViewById(R.id.heading);
        // Only the username placeholder is filled; unlike the like, visit and favorite headings,
        // no gender is passed.
        tv.setText(Sentence.from(R.string.notification_match).put("username", mUser.getFirstName()).format());

        // Image of user
        ImageView im = (ImageView) defaultView.findViewById(R.id.image);
        // The placeholder is shown first; ImageUtil.setAvatarThumbnail then works on the same
        // ImageView.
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
        // Order matters for analytics: the click is tracked here, and dismiss then triggers the
        // dismiss event in the base class.
        Tracker.getTracker().trackEvent("notification", "click", "inside", getTypeId());
        dismiss();
        Intent showUser = IntentHelper.getIntentShowProfile(getActivity(), mUser.getUserid());
        startActivity(showUser);
    }

}
