/*
 * Declares an empty interface with no methods.
 */
package com.app.game.rendabex_nonscreen;

public interface OnNoScreenPkClickCallBack {
}
