/*
 * Hands an async result to the controller on the controller's handler, and applies it only when
 * `resultCode` is 1 and `data` is a Boolean; `controller` must be set first.
 */
package com.app.game.rendabex

import com.app.common.common.AsyncActionCallback

class PkFollowControllerCallback : AsyncActionCallback {

    lateinit var controller: PkFollowController

    override fun onResult(resultCode: Int, data: Any?) {
        controller.handler.post {
            if (resultCode == 1 && data is Boolean) {
                controller.updateFollow(data)
            }
        }
    }
}
