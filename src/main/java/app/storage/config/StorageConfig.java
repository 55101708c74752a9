/*
 * A global, mutable storage mode setting that starts at 1.
 */
package app.storage.config;

public class StorageConfig {

    public static int mode = 1;

}
