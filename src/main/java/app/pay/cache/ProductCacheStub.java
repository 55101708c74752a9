/*
 * Declares nothing of its own, so any concrete subclass must supply the ResultCallback methods.
 */
package app.pay.cache;

import app.net.callback.ResultCallback;

public abstract class ProductCacheStub implements ResultCallback {
}
