package com.live.immsgmodel;

/**
 * Base of the open message types: contents that the IM manager hands to the event bus rather than
 * to its listeners.
 */
public abstract class BaseOpenContent extends BaseContent {
}
