/*
 * Relays a follow result to `updateFollow` on the controller's handler thread; `controller` must
 * be assigned before any callback arrives.
 */
package com.app.game.rendabex

import com.app.user.dialog.FollowCommonManager

class PkFollowUpdateCallback : FollowCommonManager.FollowCommonCallBack {

    lateinit var controller: PkFollowController

    override fun onFollowCallBack(tag: Any?, follow: Boolean) {
        controller.handler.post { controller.updateFollow(follow) }
    }

    override fun onErrorCallback(tag: Any?, follow: Boolean) {

    }
}
