/*
 * Class built from two strings; it exposes no fields or methods.
 */
package app.rtc.impl.holder;

import java.util.LinkedList;

public class StringPairHolder {
    public StringPairHolder(String first, String second) {
        new LinkedList<String>();
    }
}
