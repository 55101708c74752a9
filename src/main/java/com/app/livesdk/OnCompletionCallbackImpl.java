package com.app.livesdk;

/**
 * Abstract base with no members. Subclasses gain the OnCompletionCallback type through it.
 */
public abstract class OnCompletionCallbackImpl implements OnCompletionCallback {

}
