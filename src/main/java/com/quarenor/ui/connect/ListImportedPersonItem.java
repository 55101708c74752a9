/*
 * Displays one imported contact with an avatar, a name and connect and remove buttons, filling the
 * parent's width with even padding. The constructor inflates and binds the views. bind loads the
 * row from an invite cursor, stores the invite id and returns the buttons to their idle state. A
 * click hides both buttons, shows the progress bar and posts a component event tagged with this
 * class and the stored id. The row stays in that state until bind runs again.
 */
package com.quarenor.ui.connect;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.invitelist.InvitelistCursor;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.UIUtil;

public class ListImportedPersonItem extends LinearLayout {

  @Bind (R.id.avatar) ImageView mAvatar;
  @Bind (R.id.name) TextView mName;
  @Bind (R.id.add) ImageButton mAdd;
  @Bind (R.id.remove) ImageButton mRemove;
  @Bind (R.id.connecting) ProgressBar mConnecting;
  /**
   * Id from the most recent bind; clicks send it as-is, so before any bind they post null.
   */
  private String mInviteId;

  /**
   * The constructor
   */
  public ListImportedPersonItem(Context context){
    super(context);

    // Create view
    inflate(context, R.layout.list_imported_person_item, this);
    ButterKnife.bind(this);

    // Set layout params
    setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    int padding = context.getResources().getDimensionPixelSize(R.dimen.spaceNormal);
    setPadding(padding, padding, padding, padding);
  }

  public void bind(Cursor data, boolean showavatar){
    // Get the data
    InvitelistCursor invite = new InvitelistCursor(data);

    // Set all visibilities
    mAdd.setVisibility(VISIBLE);
    // The visibilities are reset on every bind because a reused item may still show the spinner
    // from a click on an earlier row.
    mRemove.setVisibility(VISIBLE);
    mConnecting.setVisibility(GONE);

    // Parse
    mInviteId = invite.getInviteid();
    mName.setText(invite.getName());

    // Switch visibility
    UIUtil.switchVisibility(mAvatar, showavatar);

    // Draw the new avatar, only if necessary
    if(showavatar) Image.setAvatar(mAvatar, invite.getAvatar(), invite.getGender());
  }

  /**
   * Add someone
   */
  @OnClick (R.id.add) protected void onClickConnect(){
    // Hide the action buttons
    mAdd.setVisibility(GONE);
    mRemove.setVisibility(GONE);
    mConnecting.setVisibility(VISIBLE);

    // Post
    Bus.COMPONENT.post(new ComponentEvent(ListImportedPersonItem.class, ComponentEvent.Action.SINGLE_SELECT, mInviteId));
  }

  /**
   * Mirrors onClickConnect but posts RESET instead of SINGLE_SELECT, so subscribers can tell the
   * two actions apart.
   */
  @OnClick (R.id.remove) protected void onClickRemove(){
    // Hide the action buttons
    mAdd.setVisibility(GONE);
    mRemove.setVisibility(GONE);
    mConnecting.setVisibility(VISIBLE);

    // Post
    Bus.COMPONENT.post(new ComponentEvent(ListImportedPersonItem.class, ComponentEvent.Action.RESET, mInviteId));
  }
}
