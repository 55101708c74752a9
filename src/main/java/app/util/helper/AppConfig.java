/*
 * Holds one process-wide mutable boolean, false until other code sets it.
 */
package app.util.helper;

public class AppConfig {

    public static boolean enabled = false;

}
