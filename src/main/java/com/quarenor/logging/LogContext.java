package com.quarenor.logging;

/**
 * The context remote log lines are written in.
 */
public interface LogContext {
}
