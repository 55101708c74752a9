package com.quarenor.system.storage.sql.base;

/**
 * Common interface for all models.
 */
public interface BaseModel {
}
