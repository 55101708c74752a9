/*
 * Unchecked exception that carries one extra public attach-info string.
 */
package com.cm.crash;

public class AttachInfoException extends RuntimeException {

    private static final long serialVersionUID = 1945355163434843403L;
    public String mAttachInfo;

}
