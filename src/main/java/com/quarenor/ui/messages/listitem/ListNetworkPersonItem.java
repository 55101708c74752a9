/*
 * Shows one person from the profiles network table as an avatar and a "name, age" line. The
 * constructor inflates the layout and binds its two views, and bind fills them from a cursor row
 * wrapped in a ProfilesnetworkCursor.
 */
package com.quarenor.ui.messages.listitem;

import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.storage.sql.profilesnetwork.ProfilesnetworkCursor;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;

import java.util.Date;

public class ListNetworkPersonItem extends LinearLayout {
    @Bind(R.id.friends_card_avatar) ImageView mAvatar;
    @Bind(R.id.friends_card_details) TextView mDetails;

    public ListNetworkPersonItem(Context context) {
        super(context);
        inflate(context, R.layout.list_network_person_item, this);
        ButterKnife.bind(this);
    }

    public void bind(final Cursor cursor) {
        final ProfilesnetworkCursor profileCursor = new ProfilesnetworkCursor(cursor);

        // The raw birthday string is parsed into a Date and turned into whole years by DateUtil,
        // so a birthday thirty years back shows as "Name, 30".
        final Date birthDate = DateUtil.parseRawDate(profileCursor.getBirthday());
        final int age = DateUtil.calculateAge(birthDate);
        mDetails.setText(profileCursor.getName() + ", " + age);
        // Avatar loading takes the gender as well as the avatar value.
        Image.setAvatar(mAvatar, profileCursor.getAvatar(), profileCursor.getGender());
    }
}
