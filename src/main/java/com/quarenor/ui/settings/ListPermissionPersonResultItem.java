/*
 * One row of a permission list showing a person's name and avatar, with an action button. bind
 * reads the current cursor row with the wrapper that matches the mode, and keeps the mode and user
 * id. A click posts those two values as a SINGLE_SELECT ComponentEvent on the component bus.
 * AbstractPermissionListFragment listens for that event and sends the unblock or remove-access
 * request.
 */
package com.quarenor.ui.settings;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.profilesblocked.ProfilesblockedCursor;
import com.quarenor.system.storage.sql.profilesprivateaccess.ProfilesprivateaccessCursor;
import com.quarenor.ui.adapter.PermissionPeopleAdapter;
import com.quarenor.ui.helper.Image;

public class ListPermissionPersonResultItem extends LinearLayout{

    @Bind(R.id.avatar) ImageView mAvatar;
    @Bind(R.id.caption_name) TextView mName;
    @Bind(R.id.action) ImageButton mAction;

    /**
     * Both fields are null until bind runs; a click before then posts a pair of nulls.
     */
    private String mUserId;
    private PermissionPeopleAdapter.Mode mMode;

    public ListPermissionPersonResultItem(Context context) {
        super(context);
        inflate(context, 2130903215, this);

        ButterKnife.bind(this);
    }

    public void bind(Cursor cursor, PermissionPeopleAdapter.Mode mode) {
        mMode = mode;

        // The mode must match the table behind the cursor: UNBLOCK reads blocked-profile columns
        // and REMOVEACCESS reads private-access columns. Any other mode leaves the name, avatar
        // and user id from the previous binding.
        switch (mMode) {
            case UNBLOCK:
                ProfilesblockedCursor blockedProfileCursor = new  ProfilesblockedCursor(cursor);
                mName.setText(blockedProfileCursor.getName());
                // The MALE gender name is passed to Image.setAvatar in both modes, whatever the
                // listed person's gender.
                Image.setAvatar(mAvatar, blockedProfileCursor.getAvatar(), GenderEnum.MALE.name());
                mUserId = blockedProfileCursor.getUserid();
                break;
            case REMOVEACCESS:
                ProfilesprivateaccessCursor privateaccessCursor = new ProfilesprivateaccessCursor(cursor);
                mName.setText(privateaccessCursor.getName());
                Image.setAvatar(mAvatar, privateaccessCursor.getAvatar(), GenderEnum.MALE.name());
                mUserId = privateaccessCursor.getUserid();
                break;
        }
    }

    @OnClick(R.id.action)
     protected void onActionClick() {
        // The pair is sent as the event's selected data; the receiving fragment casts it back to
        // Pair of mode and String.
        Pair<PermissionPeopleAdapter.Mode, String> data = new Pair<PermissionPeopleAdapter.Mode, String>(mMode, mUserId);
        Bus.COMPONENT.post(new ComponentEvent(ListPermissionPersonResultItem.class, ComponentEvent.Action.SINGLE_SELECT, data));
    }
}
