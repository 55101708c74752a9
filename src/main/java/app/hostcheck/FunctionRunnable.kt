/*
 * Wraps a lambda as a Runnable; run calls it and discards its result.
 */
package app.hostcheck

class FunctionRunnable(val action:()->Any):Runnable{
    override fun run() {
        action()
    }
}
