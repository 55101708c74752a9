/*
 * Implements FullGiftAnimView.PlaybackCallback with empty methods for animations that need no
 * start, loop or finish handling.
 */
package com.app.game.monsterfighting

import com.torrovex.video.chat.gift.webp.FullGiftAnimView

class NoOpAnimationListener : FullGiftAnimView.PlaybackCallback {
    override fun onFinished(id: Int) {
        // Empty implementation
    }

    override fun onLoop(count: Int, last: Boolean) {
    }

    override fun onStart() {
    }
}
