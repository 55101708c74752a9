/*
 * A row showing one user with a checkbox, an avatar and "name,age" text. The reveal-yourself
 * screen builds one row per user, calls bind, and later reads isChecked and getAttachedUserId to
 * collect the chosen ids. The constructor inflates and binds the views. bind stores the user, so
 * getAttachedUserId works only after bind.
 */
package com.quarenor.ui.groupednotifications;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;

public class ListPersonToRevealToItem extends LinearLayout {

    @Bind(R.id.item_person_check)
    CheckBox mCheck;
    @Bind(R.id.item_person_avatar)
    ImageView mAvatar;
    @Bind(R.id.item_person_details)
    TextView mDetails;

    private User mUser;

    public ListPersonToRevealToItem(Context context) {
        super(context);
        inflate(context, R.layout.view_listpersontorevealto_item, this);
        ButterKnife.bind(this);
    }

    public void bind(User user) {
        mUser = user;

        Image.setAvatar(mAvatar, user);

        // Age comes from the parsed raw birthdate. A user named Ann aged 30 shows as "Ann,30",
        // with no space after the comma.
        int age = DateUtil.calculateAge(DateUtil.parseRawDate(user.getBirthdate()));

        mDetails.setText(user.getFirstName() + "," + age);
    }

    public boolean isChecked() {
        return mCheck.isChecked();
    }

    public String getAttachedUserId() {
        return mUser.getUserid();
    }
}
