/*
 * A square avatar tile for one spotlight profile. The constructor inflates the item layout into
 * the view, binds the image and sizes the tile to the normal avatar dimension. bind then reads the
 * avatar and gender from the cursor's current row and hands them to the Image helper.
 */
package com.quarenor.ui.spotlight;

import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightCursor;
import com.quarenor.ui.helper.Image;

public class ListSpotlightResultItem extends RelativeLayout {

    @Bind(R.id.list_spotlight_result_item_avatar) ImageView mAvatar;

    public ListSpotlightResultItem(Context context) {
        super(context);

        inflate(context, R.layout.view_list_spotlight_item, this);
        ButterKnife.bind(this);

        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size_normal);
        // Width and height are both the avatar_size_normal dimension converted to whole pixels,
        // which keeps the tile square.
        setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
    }

    public void bind(Cursor cursor) {
        // The cursor is wrapped as given, so its current position decides which profile is shown.
        // The caller must move it to the wanted row first.
        ProfilesspotlightCursor profilesspotlightCursor = new ProfilesspotlightCursor(cursor);
        Image.setAvatar(mAvatar, profilesspotlightCursor.getAvatar(), profilesspotlightCursor.getGender());
    }
}
