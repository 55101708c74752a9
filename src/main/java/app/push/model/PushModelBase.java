/*
 * Empty abstract base type that declares no members.
 */
package app.push.model;

public abstract class PushModelBase {
}
