/*
 * Declares an abstract type that adds no members of its own to ResultCallback.
 */
package app.game.imagecache;

import app.net.callback.ResultCallback;

public abstract class ImageCacheStub implements ResultCallback {}
