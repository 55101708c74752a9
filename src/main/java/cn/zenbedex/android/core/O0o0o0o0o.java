package cn.zenbedex.android.core;

/**
 * State the native helper and the id code hand each other: the UUID to turn into an id, the id the
 * native side makes of it, and the key of the stores (unset while the native helper isn't loaded).
 */
public class O0o0o0o0o {
    public static String o0ooo0oo0oo0o;
    public static String o0o0oo;
    public static String o0OOO0ooo0o;
}
