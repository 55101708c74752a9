/*
 * Stores and restores the user's login credentials and API token in a named preference store. Each
 * authorized* method saves a login type code plus the fields for that type and sets a
 * has-credentials flag. getCredentials reads the flag, then the type code, and builds the matching
 * Credentials object from the saved fields. The constructor moves credentials saved under the
 * older per-type keys into this scheme, once, when it is first built.
 */
package com.quarenor.auth;

import com.quarenor.app.Credentials;
import com.quarenor.prefs.ModulePreferences;
import com.quarenor.react.CachingUseCase;

import javax.inject.Named;

import timber.log.Timber;

public class AuthorizationManagerImpl implements AuthorizationManager {
    /**
     * Preference keys. Every value this class reads or writes lives under one of these keys in
     * authModulePreferences.
     */
    private static final String HAS_CREDENTIALS = "has-creds";
    private static final String LOGIN_TYPE = "login-type";

    private static final String LOGIN_USERNAME = "login-username";
    private static final String LOGIN_PASSWORD = "login-password";

    private static final String LOGIN_FACEBOOK_TOKEN = "login-facebooktoken";
    private static final String LOGIN_FACEBOOK_VERSION = "login-facebookversion";

    private static final String LOGIN_LK = "login-lk";
    private static final String LOGIN_RK = "login-rk";

    private static final String IS_DOING_REAUTH = "is-doing-reauth";
    private static final String OLD_APP_IMPORT_CHECK = "import-check";

    private static final String API_TOKEN = "api-token";

    private final ModulePreferences authModulePreferences;
    private CachingUseCase cachingUseCase;

    /**
     * Codes stored under LOGIN_TYPE. They are final and set to constants, so they can serve as
     * case labels in getCredentials even though they are not static.
     */
    private final int LOGIN_TYPE_TWOO = 1;
    private final int LOGIN_TYPE_FACEBOOK = 2;
    private final int LOGIN_TYPE_LOGINKEY = 3;
    private final int LOGIN_TYPE_REFERRER = 4;

    public AuthorizationManagerImpl(
            @Named("auth") ModulePreferences authModulePreferences) {
        this.authModulePreferences = authModulePreferences;

        //loading old style credentials options and using them
        //null is now default for loading strings
        if (!authModulePreferences.getBoolean(OLD_APP_IMPORT_CHECK, false)) {
            Timber.d("Need to run import for old app authorisation.");
            if (authModulePreferences.getString(LOGIN_USERNAME, null) != null) {
                // The three checks run in order: username, then Facebook token, then login key.
                // When several are present, each authorized* call overwrites LOGIN_TYPE, so the
                // last one found wins. With a username and a login key both stored, the saved type
                // ends as LOGIN_TYPE_LOGINKEY.
                authorizedTwooLoginCredentials(authModulePreferences.getString(LOGIN_USERNAME, null), authModulePreferences.getString(LOGIN_PASSWORD, null));
                authModulePreferences.put(OLD_APP_IMPORT_CHECK, true);
                Timber.d("Found old login details");
            }
            if (authModulePreferences.getString(LOGIN_FACEBOOK_TOKEN, null) != null) {
                // An old Facebook token with no stored version is imported with version 1.
                authorizedFacebookLoginCredentials(authModulePreferences.getString(LOGIN_FACEBOOK_TOKEN, null), authModulePreferences.getInt(LOGIN_FACEBOOK_VERSION, 1));
                authModulePreferences.put(OLD_APP_IMPORT_CHECK, true);
                Timber.d("Found old facebook login details");
            }
            if (authModulePreferences.getString(LOGIN_LK, null) != null) {
                authorizedLoginKeyCredentials(authModulePreferences.getString(LOGIN_LK, null), authModulePreferences.getString(LOGIN_RK, null));
                authModulePreferences.put(OLD_APP_IMPORT_CHECK, true);
                Timber.d("Found old login keys details");
            }
        }
    }

    @Override
    public void deauthorize() {
        //Wipe the AuthModulePrefs
        authModulePreferences.wipe();

        // After the wipe the flag is written back as false, so canTryAutoLogin reports false and
        // getCredentials returns null until an authorized* method runs again.
        authModulePreferences.put(HAS_CREDENTIALS, false);
    }

    @Override
    public boolean canTryAutoLogin() {
        // True only after an authorized* call or a successful import, and false after deauthorize.
        return authModulePreferences.getBoolean(HAS_CREDENTIALS, false);
    }

    @Override
    public Credentials getCredentials() {

        // Stays null when there are no credentials, when the type code is zero or negative, or
        // when building the object throws.
        Credentials credentials = null;
        if (canTryAutoLogin()) {
            // When no type is stored, the code falls back to 1, the username and password login.
            int loginType = authModulePreferences.getInt(LOGIN_TYPE, LOGIN_TYPE_TWOO);
            if (loginType > 0) {
                switch (loginType) {
                    case LOGIN_TYPE_FACEBOOK:
                        // Any exception from reading or building the credentials is logged and
                        // swallowed, so callers only see a null result.
                        try {
                            credentials = Credentials.newFacebookInstance(authModulePreferences.getString(LOGIN_FACEBOOK_TOKEN), authModulePreferences.getInt(LOGIN_FACEBOOK_VERSION, 1));
                        } catch (Exception e) {
                            Timber.e(e, "Tried to get Facebook Credentials, but they didn't exist.");
                        }
                        break;
                    case LOGIN_TYPE_LOGINKEY:
                        try {
                            credentials = Credentials.newLoginkeyInstance(authModulePreferences.getString(LOGIN_LK), authModulePreferences.getString(LOGIN_RK));
                        } catch (Exception e) {
                            Timber.e(e, "Tried to get LoginKey Credentials, but they didn't exist.");
                        }
                        break;
                    // Referrer credentials read the same two keys as the login-key type; only the
                    // stored type code chooses which factory is used.
                    case LOGIN_TYPE_REFERRER:
                        try {
                            credentials = Credentials.newReferrerInstance(authModulePreferences.getString(LOGIN_LK), authModulePreferences.getString(LOGIN_RK));
                        } catch (Exception e) {
                            Timber.e(e, "Tried to get Referrer Credentials, but they didn't exist.");
                        }
                        break;
                    // Covers code 1 and any other positive code. A stored 5, for example, is read
                    // as a username and password login.
                    default:
                        try {
                            // A missing password is read as the empty string, while the username
                            // is read without a default.
                            credentials = Credentials.newDefaultInstance(authModulePreferences.getString(LOGIN_USERNAME), authModulePreferences.getString(LOGIN_PASSWORD, ""));
                        } catch (Exception e) {
                            Timber.e(e, "Tried to get Login Credentials, but they didn't exist.");
                        }
                }
            }
        }
        return credentials;
    }

    @Override
    public void clearApiToken() {
        authModulePreferences.remove(API_TOKEN);
    }

    @Override
    public void setIsDoingReAuth(final boolean state) {
        authModulePreferences.put(IS_DOING_REAUTH, state);
    }

    @Override
    public boolean isDoingReAuth() {
        return authModulePreferences.getBoolean(IS_DOING_REAUTH, false);
    }

    @Override
    public String getApiToken() {
        return authModulePreferences.getString(API_TOKEN, null);
    }

    @Override
    public void setApiToken(String token) {
        authModulePreferences.put(API_TOKEN, token);
    }

    @Override
    public void authorizedTwooLoginCredentials(String email, String password) {
        Timber.d("authorizedTwooLoginCredentials (" + email + ")");
        // Fields saved by a different login type are left in place. Only LOGIN_TYPE decides which
        // fields getCredentials reads later.
        authModulePreferences.put(HAS_CREDENTIALS, true);
        authModulePreferences.put(LOGIN_TYPE, LOGIN_TYPE_TWOO);
        authModulePreferences.put(LOGIN_USERNAME, email);
        authModulePreferences.put(LOGIN_PASSWORD, password);
    }

    @Override
    public void authorizedFacebookLoginCredentials(String fbToken, int facebookLoginVersion) {
        Timber.d("authorizedFacebookLoginCredentials");
        authModulePreferences.put(HAS_CREDENTIALS, true);
        authModulePreferences.put(LOGIN_TYPE, LOGIN_TYPE_FACEBOOK);
        authModulePreferences.put(LOGIN_FACEBOOK_TOKEN, fbToken);
        authModulePreferences.put(LOGIN_FACEBOOK_VERSION, facebookLoginVersion);
    }

    @Override
    public void authorizedLoginKeyCredentials(String lk, String rk) {
        Timber.d("authorizedLoginKeyCredentials");
        authModulePreferences.put(HAS_CREDENTIALS, true);
        authModulePreferences.put(LOGIN_TYPE, LOGIN_TYPE_LOGINKEY);
        authModulePreferences.put(LOGIN_LK, lk);
        authModulePreferences.put(LOGIN_RK, rk);
    }

    @Override
    public void authorizedReferrerCredentials(String lk, String rk) {
        Timber.d("authorizedReferrerCredentials");
        authModulePreferences.put(HAS_CREDENTIALS, true);
        authModulePreferences.put(LOGIN_TYPE, LOGIN_TYPE_REFERRER);
        // These share the LK and RK keys with authorizedLoginKeyCredentials, so saving one kind
        // replaces the other's values.
        authModulePreferences.put(LOGIN_LK, lk);
        authModulePreferences.put(LOGIN_RK, rk);
    }
}
