/*
 * Keeps an applyEnabled flag that starts true and that setApplyEnabled overwrites; its onClick
 * body is empty, so clicks reaching it change nothing.
 */
package com.torrovex.video.chat.grouplive.dialog;

import android.view.View;

import com.torrovex.video.chat.msgcontent.GroupLiveApplyCancelMsgContent;

public class GroupLiveApplyListDialog
  implements View.OnClickListener
{
  public void onApplyCancelled(GroupLiveApplyCancelMsgContent paramUnionLiveApplyCancelMsgContent)
  {
    throw null;
  }
  
  /** Whether the list's own apply entry is enabled (the union audience control sets it). */
  public boolean applyEnabled = true;

  public void setApplyEnabled(boolean enabled)
  {
    applyEnabled = enabled;
  }

  public void setCancelable(boolean paramBoolean)
  {
    throw null;
  }
  
  public void dismiss()
  {
    throw null;
  }
  
  public void onClick(View paramView) {}

  public void show()
  {
    throw null;
  }
}
