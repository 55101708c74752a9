/*
 * Performs a one-time copy of login details from the auth module preferences into the user cache.
 * A stored flag gates the work: when it is absent or false, six login values are read and saved as
 * one MigrationLoginDetailsModel, and the flag is then set so later calls do nothing.
 */
package com.quarenor.react;

import com.quarenor.prefs.ModulePreferences;
import com.quarenor.proto.MigrationLoginDetailsModel;
import com.quarenor.user.cache.UserCache;

import javax.inject.Named;

import timber.log.Timber;

public class ReactMigrator {

  private static final String RAN_LOGIN_REACT_MIGRATION = "ran_login_react_migration";

  private static final String LOGIN_LK = "login-lk";
  private static final String LOGIN_RK = "login-rk";
  private static final String LOGIN_USERNAME = "login-username";
  private static final String LOGIN_PASSWORD = "login-password";
  private static final String LOGIN_FACEBOOK_TOKEN = "login-facebooktoken";
  private static final String LOGIN_TYPE = "login-type";

  private ModulePreferences authModulePreferences;
  private final UserCache userCache;

  public ReactMigrator(
      @Named("auth") ModulePreferences authModulePreferences,
      UserCache userCache) {
    this.authModulePreferences = authModulePreferences;
    this.userCache = userCache;
  }

  public void migrateLoginDetailsToReactCache() {
    boolean ranMigrationBefore = authModulePreferences.getBoolean(RAN_LOGIN_REACT_MIGRATION, false);

    if (!ranMigrationBefore) {
      Timber.d("Need to run migration. Move Login details to react cache.");
      MigrationLoginDetailsModel migrationLoginDetails = new MigrationLoginDetailsModel();
      migrationLoginDetails.setLogin_facebook_token(
          authModulePreferences.getString(LOGIN_FACEBOOK_TOKEN, null));
      migrationLoginDetails.setLogin_lk(authModulePreferences.getString(LOGIN_LK, null));
      migrationLoginDetails.setLogin_rk(authModulePreferences.getString(LOGIN_RK, null));
      migrationLoginDetails.setLogin_password(authModulePreferences.getString(LOGIN_PASSWORD, null));
      migrationLoginDetails.setLogin_username(authModulePreferences.getString(LOGIN_USERNAME, null));
      // Missing string entries become null and a missing login type becomes 0.
      migrationLoginDetails.setLogin_type(authModulePreferences.getInt(LOGIN_TYPE, 0));

      userCache.saveMigrateLoginDetails(migrationLoginDetails);

      // The flag is written only after the cache save returns, so if saving throws the migration
      // runs again on the next call; the source preferences are left in place.
      authModulePreferences.put(RAN_LOGIN_REACT_MIGRATION, true);
    }
  }
}
