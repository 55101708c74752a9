/*
 * Renders one profile row from a cursor as a card with a blurred avatar, an info line and,
 * optionally, a masked name. The constructor inflates the layout into this view and binds the
 * three child views. bind then reads the cursor's current row by column name, so it must be called
 * with the cursor already positioned.
 */
package com.quarenor.ui.profilelist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.helper.Image;

public class BlurredLikesMePage extends RelativeLayout
{
    @Bind(R.id.blurred_page_avatar) ImageView avatar;
    @Bind(R.id.blurred_page_info) TextView info;
    @Bind(R.id.blurred_page_name) TextView name;


    public BlurredLikesMePage(Context context)
    {
        super(context);
        inflate(context, R.layout.blurred_whoilikes_page, this);
        ButterKnife.bind(this);
    }

    public void bind(Cursor cursor, boolean showBlurredNames){
        // Columns are looked up by name on each call, so any cursor with these three columns
        // works, whatever their order.
        int nameColumn = cursor.getColumnIndex("name");
        int avatarColumn = cursor.getColumnIndex("avatar_blur");
        int infoColumn = cursor.getColumnIndex("activityTrigger");
        Image.setAvatar(avatar, cursor.getString(avatarColumn));

        if(showBlurredNames)
        {
            // keep only the first letter and mask the rest
            String nameStr = cursor.getString(nameColumn);
            // The name must be non-null with at least one character; "Anna", for example, becomes
            // "A***", so the length stays the same.
            StringBuilder blurredName = new StringBuilder(nameStr.length());
            blurredName.append(nameStr.charAt(0));
            for(int i = 1; i < nameStr.length(); i++)
            {
                blurredName.append("*");
            }
            name.setText(blurredName.toString());
            name.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE removes the name from the layout rather than leaving blank space.
            name.setVisibility(View.GONE);
        }
        info.setText(cursor.getString(infoColumn));
    }

}
