/*
 * Shows one invite row with an avatar, a name and two action buttons, and reports the user's
 * choice on the component bus. The constructor inflates the layout and binds the view fields. bind
 * fills the row from an invite cursor and resets it to the idle state. Each click then swaps the
 * buttons for a progress spinner and posts an event that carries the invite id stored by the last
 * bind. The spinner stays until bind is called again.
 */
package com.quarenor.ui.connect;

import android.content.Context;
import android.database.Cursor;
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

public class ListConnectPersonItem extends LinearLayout {

  @Bind (R.id.avatar) ImageView mAvatar;
  @Bind (R.id.name) TextView mName;
  @Bind (R.id.add) ImageButton mAdd;
  @Bind (R.id.remove) ImageButton mRemove;
  @Bind (R.id.connecting) ProgressBar mConnecting;
  /**
   * Invite id of the row last passed to bind; it is null until bind runs and is sent with every
   * click event.
   */
  private String mInviteId;

  /**
   * The constructor
   */
  public ListConnectPersonItem(Context context){
    super(context);

    // Create view
    inflate(context, R.layout.list_connect_person_item, this);
    ButterKnife.bind(this);
  }

  public void bind(Cursor data, boolean showavatar){
    // Get the data
    InvitelistCursor invite = new InvitelistCursor(data);

    // Set all visibilities
    mAdd.setVisibility(VISIBLE);
    // The buttons are reset before the row is filled so that an item reused for another row does
    // not keep the spinner left over from an earlier click.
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
    Bus.COMPONENT.post(new ComponentEvent(ListConnectPersonItem.class, ComponentEvent.Action.SINGLE_SELECT, mInviteId));
  }

  /**
   * Uses the same hide-and-spin steps as onClickConnect but posts RESET, so subscribers can tell a
   * removal from a connect for the same invite id.
   */
  @OnClick (R.id.remove) protected void onClickRemove(){
    // Hide the action buttons
    mAdd.setVisibility(GONE);
    mRemove.setVisibility(GONE);
    mConnecting.setVisibility(VISIBLE);

    // Post
    Bus.COMPONENT.post(new ComponentEvent(ListConnectPersonItem.class, ComponentEvent.Action.RESET, mInviteId));
  }
}
