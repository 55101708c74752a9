/*
 * Empty abstract base type that declares no members.
 */
package app.push.handler;

public abstract class PushHandlerBase {
}
