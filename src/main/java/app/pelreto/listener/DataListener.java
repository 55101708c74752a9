/*
 * Receives a loaded payload, which may be null.
 */
package app.pelreto.listener;

import app.pelreto.model.DataPayload;

public interface DataListener {
    void onDataReady(DataPayload payload);
}
