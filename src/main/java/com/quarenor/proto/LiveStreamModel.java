package com.quarenor.proto;

import java.io.Serializable;

/**
 * The live stream a story links to.
 */
public class LiveStreamModel implements Serializable {
}
