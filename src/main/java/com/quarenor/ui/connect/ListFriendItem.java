/*
 * Renders one friend row as an avatar next to a line with the name and age, filling the parent's
 * width with equal padding on every side. The constructor inflates and binds the views once, and
 * bind can be called again and again to redraw from the cursor's current row.
 */
package com.quarenor.ui.connect;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.storage.sql.friend.FriendCursor;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;

public class ListFriendItem extends LinearLayout {

  @Bind (R.id.avatar) ImageView mAvatar;
  @Bind (R.id.details) TextView mDetails;

  /**
   * The constructor
   */
  public ListFriendItem(Context context){
    super(context);

    // Create view
    inflate(context, R.layout.list_friend_item, this);
    ButterKnife.bind(this);

    // Set layout params
    setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    int padding = context.getResources().getDimensionPixelSize(R.dimen.spaceNormal);
    setPadding(padding, padding, padding, padding);
  }

  public void bind(Cursor data){
    // Get the data
    FriendCursor friend = new FriendCursor(data);

    // Bind
    int age = DateUtil.calculateAge(DateUtil.parseRawDate(friend.getBirthday()));
    // The age is worked out from the raw birthday string, so a computed age of 34 makes the text
    // the friend's name followed by ", 34".
    mDetails.setText(friend.getName() + ", " + age);

    // Draw the avatar
    Image.setAvatar(mAvatar, friend.getAvatar(), friend.getGender());
  }
}
