package app.net.dns;

import java.util.regex.Pattern;

/**
 * Tells a literal IPv4 or IPv6 address from a host name.
 */
public class IpLiteralChecker {
    public static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isIpLiteral(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        if (host.indexOf(':') >= 0) {
            return host.matches("^\\[?[0-9a-fA-F:.]+(%\\w+)?\\]?$");
        }
        return IPV4.matcher(host).matches();
    }
}
