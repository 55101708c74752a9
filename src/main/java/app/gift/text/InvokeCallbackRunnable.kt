/*
 * Adapts a lambda to Runnable; runOnMainThread posts it to the main Handler.
 */
package app.gift.text

internal class InvokeCallbackRunnable(
    private val cb: () -> Unit
) : Runnable {
    override fun run() {
        cb.invoke()
    }
}
