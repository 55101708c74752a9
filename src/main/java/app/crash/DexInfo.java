/*
 * Static values that buildReportInfo joins into its dexnum line.
 */
package app.crash;

public class DexInfo {

    public static String dexSignature = "";

    public static int dexFieldCount = 0;

    public static int dexMethodCount = 0;
}
