/*
 * Extra names read from push messages; the duplicate check reads pushIdKey and handler lookup
 * reads channelKey. The fields are mutable statics, not constants.
 */
package app.push.util;

public class PushKeys {
    public static String contentKey = "content";
    public static String channelKey = "channel";
    public static String actionKey = "action";
    public static String pushIdKey = "pushid";
    public static String urlKey = "url";
    public static String vidKey = "vid";
    public static String uidKey = "uid";
    public static String sourceKey = "source";
    public static String msgIdKey = "msgid";
    public static String uniqIdKey = "lwwx_push_uniq_id";
    public static String shortCKey = "c";
    public static String shortDKey = "d";
    public static String stateKey = "state";

}
