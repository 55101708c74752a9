/*
 * Decides whether an address-book auto-import is due and finds the device accounts that have at
 * least one contact with a non-empty email and display name. The account list is built on the
 * first call to hasAccounts or accountsWithContacts and kept in a static field for the rest of the
 * process. Later calls return that same list and ignore the context passed in.
 */
package com.quarenor.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.calveren.core.system.storage.preference.UserPreference;
import com.midelin.statemachine.StateMachine;
import com.quarenor.system.state.State;

import java.util.ArrayList;

public class AccountsUtils {

	/**
	 * Null means the list has not been built yet; an empty list means it was built and no account
	 * matched.
	 */
	static private ArrayList<Account> returnAccounts = null;

	/**
	 * Returns true at most once per interval, and stores the current time whenever it does, so
	 * calling it records an import. For example, with an interval of 86400000 and no stored time
	 * (0), the first call returns true and stores now; a second call within a day returns false.
	 * An interval of 0 or less always gives false.
	 */
	public static boolean needToDoImport() {

		boolean mShowAutoImport = false;

		if (StateMachine.get(State.class).getConfiguration().getImportinterval() > 0L) {

			long mLastImportTime = UserPreference.get("com.quarenor.preferences.LAST_IMPORT_WITH_ADRESS_BOOK2", 0L);

			// yes, do an auto-import!
			if ((StateMachine.get(State.class).getConfiguration().getImportinterval() + mLastImportTime) < System.currentTimeMillis()) {

				mLastImportTime = System.currentTimeMillis();

				// store this import
				UserPreference.store("com.quarenor.preferences.LAST_IMPORT_WITH_ADRESS_BOOK2", mLastImportTime);

				mShowAutoImport = true;
			}
		}

		return mShowAutoImport;

	}

	public static boolean hasAccounts(Context context) {
		if (returnAccounts == null)
			setAccountsWithContacts(context);

		return (returnAccounts.size() > 0) ? true : false;
	}

	public static ArrayList<Account> accountsWithContacts(Context context) {
		if (returnAccounts == null)
			setAccountsWithContacts(context);

		return returnAccounts;
	}

	/**
	 * For each account, queries the contact email rows filtered by that account's type and name.
	 * It stops at the first row with both a non-empty email and a name, so each account is added
	 * at most once.
	 */
	private static ArrayList<Account> setAccountsWithContacts(Context context) {
		if (returnAccounts == null) {
			returnAccounts = new ArrayList<Account>();

			final AccountManager mAccountManager = AccountManager.get(context);

			// this is all the account on the device
			final Account[] mAccounts = mAccountManager.getAccounts();

			final ContentResolver cr = context.getContentResolver();
			Cursor mCursor;

			// for each account, check if it has a contact with an email and a name
			for (int i = 0; i < mAccounts.length; i++) {
				final Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

				// for each account, check if it has contacts!
				mCursor = cr.query(uri, null, "account_type = ? AND account_name = ? ", new String[] { mAccounts[i].type, mAccounts[i].name }, null);

				// if there is something in the list..
				if (mCursor != null && mCursor.moveToFirst()) {

					// Rows lacking an email or a name are skipped with moveToNext until the cursor
					// passes the last row.
					while (!mCursor.isAfterLast()) {

						int index = mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
						final String email = mCursor.getString(index);

						index = mCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
						final String name = mCursor.getString(index);

						if (email != null && name != null && email.length() > 0 && name.length() > 0) {

							returnAccounts.add(mAccounts[i]);

							break;
						} else {
							mCursor.moveToNext();
						}

					}
				}

				// The cursor is closed whether or not a match was found.
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}

		return returnAccounts;

	}

}
