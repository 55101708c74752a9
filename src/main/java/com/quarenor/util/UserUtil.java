/*
 * Decides whether stored credentials allow a login, and performs that login.
 * hasValidLocalCredentials checks the preferences for a Facebook token, referrer keys or
 * username-based credentials. In the referrer case it copies the referrer keys into the regular
 * key slots that doAutoLoginByAnyMeans later reads. Login prefers the login/random key pair and
 * falls back to username plus password hash. checkImporters sends contact and Facebook import
 * requests when AccountsUtil reports that an import is due.
 */
package com.quarenor.util;

import android.accounts.Account;
import android.content.Context;
import android.location.Location;

import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.ImportWithFacebookRequest;
import com.quarenor.system.api.request.InviteImportListRequest;
import com.quarenor.system.api.request.LoginUserRequest;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;

import java.util.ArrayList;

public class UserUtil {

	public static boolean isUserComplete(User user) {
		return user.getBirthdate() != null && user.getFirstName() != null && user.getGender() != null;
	}

	/**
	 * The branches are tried in order (Facebook flag, then referrer instant flag, then stored
	 * credentials), so an enabled Facebook login decides the result alone even if other
	 * credentials exist.
	 */
	public static boolean hasValidLocalCredentials(Context context) {
		Preference pref = new Preference(context, Preference.APP);
		boolean isFacebookLoginEnabled = pref.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false);
		boolean isReferrerLoginEnabled = pref.get("PREF_REFERRER_INSTANT", false);
		if (isFacebookLoginEnabled) {
			String token = pref.get("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN", "");
			return !token.equals("");
		} else if (isReferrerLoginEnabled) {
			// Side effect: the referrer keys saved by ReferrerBroadcastReceiver become the login
			// keys, and this branch returns true even if those keys are empty.
			pref.put("com.quarenor.preferences.LOGIN_KEY", pref.get("PREF_REFERRER_LOGINKEY", ""));
			pref.put("com.quarenor.preferences.RANDOM_KEY", pref.get("PREF_REFERRER_RANDOMKEY", ""));
		} else {
			String username = pref.get("com.quarenor.preferences.LOGIN_USERNAME", null);
			String hash = pref.get("com.quarenor.preferences.LOGIN_HASH", null);
			String password = pref.get("com.quarenor.preferences.LOGIN_PASSWORD", null);
			String loginKey = pref.get("com.quarenor.preferences.LOGIN_KEY", null);
			String randomKey = pref.get("com.quarenor.preferences.RANDOM_KEY", null);
			// && binds tighter than ||, so this fails only when the key pair is incomplete and
			// either no username is stored or neither a password nor a hash is. Example: a stored
			// username and hash with no keys passes.
			if ((loginKey == null || randomKey == null) && (password == null && hash == null || username == null)) {
				return false;
			}
		}
		return true;
	}

	public static int doAutoLoginByAnyMeans(Context context, Location possiblelocation) {
		Preference pref = new Preference(context, Preference.APP);
		String loginkey = pref.get("com.quarenor.preferences.LOGIN_KEY", null);
		String randomkey = pref.get("com.quarenor.preferences.RANDOM_KEY", null);
		String username = pref.get("com.quarenor.preferences.LOGIN_USERNAME", null);
		String hash = pref.get("com.quarenor.preferences.LOGIN_HASH", null);
		String password = pref.get("com.quarenor.preferences.LOGIN_PASSWORD", null);
		// Only set base64hash if it hasn't been set and a password is defined.
		if (password != null && hash == null) {
			// The derived hash is used for this request only and is not written back to
			// preferences.
			hash = EncryptionUtil.createBase64HashFromString(context, password);
		}

		// The key pair takes precedence over username and hash, and the int result of
		// Requestor.send is returned unchanged.
		if (loginkey != null && randomkey != null) {
			return Requestor.send(context, new LoginUserRequest(possiblelocation, loginkey, randomkey));
		} else {
			return Requestor.send(context, new LoginUserRequest(username, hash, possiblelocation));
		}
	}

	public static void checkImporters(Context context, State state) throws ApiException {
		if (AccountsUtil.needToDoImport(context, state)) {
			if (AccountsUtil.hasAccounts(context)) {
				ArrayList<Account> accounts = AccountsUtil.accountsWithContacts(context);
				// Only the first account with contacts is imported; its type and name identify the
				// list to the request.
				if (accounts.size() >= 1) {
					String importType = accounts.get(0).type;
					String importList = accounts.get(0).name;
					Requestor.send(context, new InviteImportListRequest(importType, importList, false, false));
				}
			}
			// The Facebook import runs whenever an import is due and Facebook login is on, whether
			// or not any account was found.
			Preference preference = new Preference(context, Preference.APP);
			boolean isFacebookLoginEnabled = preference.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false);
			if (isFacebookLoginEnabled) {
				Requestor.send(context, new ImportWithFacebookRequest(preference.get("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN", "")));
			}
		}
	}

}
