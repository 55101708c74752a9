package com.app.infoc;

/*
 * Stand-in for the Java side of the infoc reporting library's native loader. Its native library
 * isn't had, so loading fails as an absent native library does.
 */
public class InfocJniLoad {

    public static boolean load() {
        try {
            System.loadLibrary("kinfoc");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
