/*
 * Declares an empty nested Callback interface with no methods.
 */
package com.torrovex.lvvideo.chat.util;

public class KIconHelper {
    public interface Callback {
    }
}
