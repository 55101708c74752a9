/*
 * Binds MIABOpenFragment's picture, name, message, reply button and reply text fields to views
 * under source. It also attaches click listeners for reply and rethrow. reset nulls the five
 * fields but leaves the listeners in place.
 */
package com.quarenor.ui.messagebottle;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class MIABOpenFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarenor.ui.messagebottle.MIABOpenFragment target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted description, so inject stops before
    // the later fields are set.
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_open_profile_pictures, "field 'mProfilePicture'");
    target.mProfilePicture = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_open_username, "field 'mUserName'");
    target.mUserName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_open_message, "field 'mMessage'");
    target.mMessage = (android.widget.TextView) view;
    // This single lookup serves both the mReply field and the onBottleReply listener.
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_open_reply, "field 'mReply' and method 'onBottleReply'");
    target.mReply = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onBottleReply();
        }
      });
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_open_write_message, "field 'mMessageReply'");
    target.mMessageReply = (android.widget.EditText) view;
    // The rethrow button is looked up only for its listener and has no field.
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_open_rethrow, "method 'onBottleRethrow'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onBottleRethrow();
        }
      });
  }
  public static void reset(com.quarenor.ui.messagebottle.MIABOpenFragment target) {
    target.mProfilePicture = null;
    target.mUserName = null;
    target.mMessage = null;
    target.mReply = null;
    target.mMessageReply = null;
  }
}
