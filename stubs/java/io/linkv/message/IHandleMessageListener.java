package io.linkv.message;

/**
 * Stand-in for the LinkV IM client's handler listener type: message handlers keep one, the client
 * (not in the tree) is what sets and calls it; no member of it is called here.
 */
public interface IHandleMessageListener {
}
