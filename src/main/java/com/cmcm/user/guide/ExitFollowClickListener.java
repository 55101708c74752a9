/*
 * Callbacks for ExitFollowDialog's follow, exit and close buttons, one each.
 */
package com.cmcm.user.guide;

public interface ExitFollowClickListener {
   void onFollow();
   void onExit();
   void onClose();
}
