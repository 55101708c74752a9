/*
 * Declares a single reporting callback that takes an event id, a map of values and an Android
 * Bundle.
 */
package com.app.common.report;

import android.os.Bundle;

import java.util.Map;

public interface UaReporter {

    void report(String eventId, Map<String, Object> maps, Bundle bundle);
}
