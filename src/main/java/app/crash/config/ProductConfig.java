package app.crash.config;

/**
 * The product id the crash report lists ("prodid"); the host sets it at start-up.
 */
public class ProductConfig {
    public static String productId = "";
}
