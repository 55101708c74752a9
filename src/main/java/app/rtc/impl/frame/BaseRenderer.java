/*
 * Empty base class that RenderProxy extends.
 */
package app.rtc.impl.frame;

public class BaseRenderer {
}
