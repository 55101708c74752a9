package com.cm.crash;

/**
 * Holds only a private lock object.
 */
public class LibLoadUtils {

    private static final Object lock = new Object();

}
