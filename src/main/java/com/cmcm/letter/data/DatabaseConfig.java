/*
 * Supplies the table classes that SQLiteManager creates and upgrades.
 */
package com.cmcm.letter.data;

import com.cmcm.letter.data.database.SQLiteManager;

import java.util.List;

public interface DatabaseConfig {
	List<Class<? extends SQLiteManager.SQLiteTable>> getTables();
}
