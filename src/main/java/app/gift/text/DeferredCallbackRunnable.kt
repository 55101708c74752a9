/*
 * Adapts a Kotlin lambda to Runnable so that it can be passed to APIs that take one.
 */
package app.gift.text

internal class DeferredCallbackRunnable(
    private val cb: () -> Unit
) : Runnable {
    override fun run() {
        cb()
    }
}
