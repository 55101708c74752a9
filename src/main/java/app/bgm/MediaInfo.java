/*
 * Holds four public string fields, each starting empty rather than null.
 */
package app.bgm;

public class MediaInfo {
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";
}
