/*
 * Builds the notification dialog that uses the notification_favorite text. It shows a heading
 * filled with the user's gender and first name and the user's avatar, and the whole view is one
 * tap target. A tap logs a click, closes the dialog and opens that user's profile screen. mUser
 * must be set, through setUser or a restored state, before the dialog is created, because the
 * heading, the image and onPress all read it.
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

import java.util.HashMap;

public class NewFavoriteNotification extends AbstractNotificationFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View defaultView = inflater.inflate(R.layout.inside_notification_event, null);

        // Heading
        TextView tv = (TextView) defaultView.findViewById(R.id.heading);

        // Both placeholders are filled from mUser: user gets the gender and username gets the
        // first name.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user", mUser.getGender());
        map.put("username", mUser.getFirstName());
        tv.setText(Sentence.from(R.string.notification_favorite).put(map).format());

        // Image of user
        ImageView im = (ImageView) defaultView.findViewById(R.id.image);
        // The placeholder is set first, so the view has an image before
        // ImageUtil.setAvatarThumbnail is called.
        im.setImageResource(R.drawable.img_placeholder);
        ImageUtil.setAvatarThumbnail(im, mUser);

        // The click listener is on the whole inflated view, so a tap anywhere on the notification
        // counts.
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
        // dismiss below also fires onDismiss, so one tap records both a click event and a dismiss
        // event.
        Tracker.getTracker().trackEvent("notification", "click", "inside", getTypeId());
        dismiss();
        Intent showUser = IntentHelper.getIntentShowProfile(getActivity(), mUser.getUserid());
        startActivity(showUser);
    }
}
