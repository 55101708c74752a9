package com.torrovex.db;

/**
 * Marks the data classes that are filled from JSON by reflection (Gson) or parcelled, so that their
 * fields keep their names.
 */
public interface Keepbase {
}
