/*
 * Builds a usable URL from a link: getSchemeType codes a link by its case-insensitive prefix, and
 * resolveUrl uses that code to return absolute links as they are or to join a relative link onto a
 * base URL. Any code other than 0, 1 or 5 makes resolveUrl hand the link back untouched.
 */
package app.http.net;

public class PaidLiveRequest {
    /**
     * Any exception, such as a base shorter than four characters reaching the prefix substring,
     * makes the method return an empty string.
     */
    public static String resolveUrl(String _url, short scheme, String _baseUrl) {
        try {
            short type = -1;
            switch (scheme) {
                case 0:
                    type = 0; // relative link
                    break;
                case 1:
                    type = 1; // absolute http link
                    break;
                case 5:
                    type = 1; // absolute https link
                    break;
                default:
                    return _url;
            }


            String url = _url;
            // A null or empty link gives null; a whitespace-only link comes back as passed in.
            if (url == null || url.length() <= 0) return null;
            url = url.trim();
            if (url == null || url.length() <= 0) return _url;
            String baseUrl = "";
            if (_baseUrl != null && _baseUrl.length() > 0) {
                baseUrl = _baseUrl.trim();
                if (baseUrl == null || baseUrl.length() <= 0) return _url;
                // The query is cut off so that slashes inside it are not taken for path
                // separators.
                int index = baseUrl.indexOf('?');
                if (index > 0) baseUrl = baseUrl.substring(0, index);
            }
            if (type == 0) { // resolve against baseUrl
                int prol = 0;
                String type_name = baseUrl.substring(0, 4).toLowerCase();

                if (type_name.compareTo("http") == 0) {
                    prol = 8;
                } else {
                    type_name = null;
                }

                int index = 0;
                if (prol > 0) index = baseUrl.indexOf('/', prol);
                else index = baseUrl.indexOf('/');
                if (index <= 0) index = baseUrl.length();

                int index_ = baseUrl.lastIndexOf('/');
                if (index_ < prol) index_ = baseUrl.length();

                String ret = null;
                if (url.length() > 0 && url.charAt(0) == '/') {
                    ret = baseUrl.substring(0, index);
                } else if (url.length() <= 0 || url.charAt(0) == '.') {
                    // count and strip leading "../" segments
                    int count = -1;
                    int _toChar = 0;
                    // Leading "../" parts are stripped and counted, but only while more than three
                    // characters remain.
                    while (_toChar == 0) {
                        count++;
                        int _length = url.length();
                        if (_length > 3) {
                            type_name = url.substring(0, 3);
                            _toChar = type_name.compareTo("../");
                            if (_toChar == 0) url = url.substring(3, url.length());
                        } else _toChar = -1;
                    }
                    ret = baseUrl.substring(0, index_);
                    while (count > 0) {
                        count--;
                        int n_ = ret.lastIndexOf('/');
                        if (n_ > 0) ret = ret.substring(0, n_);
                    }
                } else ret = baseUrl.substring(0, index_);

                if (url.charAt(0) != '/' && ret.charAt(ret.length() - 1) != '/')
                    return ret + '/' + url;
                if (url.charAt(0) == '/' && ret.charAt(ret.length() - 1) == '/')
                    return ret + url.substring(1, url.length());
                return ret + url;

            } else return url;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Matches the trimmed link's start without regard to case: http gives 1, http followed by s
     * gives 5, wtai 2, mailto 3, javascript 4, anything else 0.
     */
    public static short getSchemeType(String _url) {
        char[] cs = _url.trim().toCharArray();
        if (cs.length >= 4 && (cs[0] == 'h' || cs[0] == 'H') && (cs[1] == 't' || cs[1] == 'T') && (cs[2] == 't' || cs[2] == 'T') && (cs[3] == 'p' || cs[3] == 'P')) {
            if (cs.length > 4 && (cs[4] == 's' || cs[4] == 'S')) {
                return 5;
            }
            return 1;
        }
        if (cs.length >= 4 && (cs[0] == 'w' || cs[0] == 'W') && (cs[1] == 't' || cs[1] == 'T') && (cs[2] == 'a' || cs[2] == 'A') && (cs[3] == 'i' || cs[3] == 'I')) {
            return 2;
        }
        if (cs.length >= 6 && (cs[0] == 'm' || cs[0] == 'M') && (cs[1] == 'a' || cs[1] == 'A') && (cs[2] == 'i' || cs[2] == 'I') && (cs[3] == 'l' || cs[3] == 'L') && (cs[4] == 't' || cs[4] == 'T') && (cs[5] == 'o' || cs[5] == 'O')) {
            return 3;
        }
        if (cs.length >= 10 && (cs[0] == 'j' || cs[0] == 'J') && (cs[1] == 'a' || cs[1] == 'A') && (cs[2] == 'v' || cs[2] == 'V') && (cs[3] == 'a' || cs[3] == 'A') && (cs[4] == 's' || cs[4] == 'S') && (cs[5] == 'c' || cs[5] == 'C') && (cs[6] == 'r' || cs[6] == 'R') && (cs[7] == 'i' || cs[7] == 'I') && (cs[8] == 'p' || cs[8] == 'P') && (cs[9] == 't' || cs[9] == 'T')) {
            return 4;
        }
        return 0;
    }
}
