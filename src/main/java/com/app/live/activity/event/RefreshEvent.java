/*
 * Declares an empty class; only its type can carry any meaning.
 */
package com.app.live.activity.event;

public class RefreshEvent {
}
