/*
 * Reads the device's accounts to list the account names that look like email addresses, to find
 * accounts whose contacts carry an email and a display name, and to decide whether an address-book
 * import is due. The list of accounts with contacts is built once, with one contacts query per
 * account. It is kept in a static field, so hasAccounts and accountsWithContacts return that same
 * list afterwards without querying again.
 */
package com.quarenor.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Patterns;

import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AccountsUtil
{

	private static ArrayList<Account> returnAccounts = null;

	public static ArrayList<String> getEmailAddresses(Context context)
	{
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager manager = AccountManager.get(context);
		Account[] accounts = manager.getAccounts();

		ArrayList<String> emailList = new ArrayList<String>();
		for (Account account : accounts)
		{
			if (emailPattern.matcher(account.name).matches())
			{
				emailList.add(account.name);
			}
		}
		return emailList;
	}

	public static boolean needToDoImport(Context context, State state)
	{
		// A zero or negative interval turns imports off, and the method then always returns false.
		if (state.getConfiguration().getImportinterval() > 0)
		{
			Preference preferences = new Preference(context, state.getCurrentUser().getUserid());
			long date = preferences.get("com.quarenor.preferences.LAST_IMPORT_WITH_ADRESS_BOOK2", 0l);
			// For example, with an interval of 86400000 ms and a last import stored at time T, any
			// call up to T+86400000 returns false. With no stored time, the comparison is against
			// 0, so the first call returns true.
			if (date + state.getConfiguration().getImportinterval() >= System.currentTimeMillis())
			{
				return false;
			}
			// Storing the current time here means a true result also starts the next interval.
			preferences.put("com.quarenor.preferences.LAST_IMPORT_WITH_ADRESS_BOOK2", System.currentTimeMillis());
			return true;
		}
		return false;
	}

	public static boolean hasAccounts(Context context)
	{
		if (returnAccounts == null)
		{
			setAccountsWithContacts(context);
		}

		if (returnAccounts.size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns a list of accounts with matching contacts.
	 */
	public static ArrayList<Account> accountsWithContacts(Context context)
	{
		if (returnAccounts == null)
		{
			setAccountsWithContacts(context);
		}

		return returnAccounts;
	}

	/**
	 * Sets a list of accounts with matching contacts.
	 */
	private static ArrayList<Account> setAccountsWithContacts(Context context)
	{
		if (returnAccounts == null)
		{
			returnAccounts = new ArrayList<Account>();
			AccountManager manager = AccountManager.get(context);
			Account[] accounts = manager.getAccounts();

			ContentResolver cr = context.getContentResolver();
			for (Account account : accounts)
			{
				// Selects email data rows whose raw contact belongs to this account, matched by
				// account type and account name.
				Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
				        ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? AND "
				                + ContactsContract.RawContacts.ACCOUNT_NAME + " = ? ", new String[]
				        {account.type, account.name}, null);

				if (emailCur != null && emailCur.moveToFirst())
				{
					while (!emailCur.isAfterLast())
					{
						String email = emailCur.getString(emailCur
						        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

						String name = emailCur.getString(emailCur
						        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

						// Rows with a null or empty email or display name are skipped. The first
						// row that has both adds the account and stops the scan, so each account
						// is added at most once.
						if (null == email || null == name || email.length() <= 0 || name.length() <= 0)
						{
							emailCur.moveToNext();
						}
						else
						{
							returnAccounts.add(account);
							break;
						}
					}
				}

				if (emailCur != null)
				{
					emailCur.close();
				}
			}

		}

		return returnAccounts;
	}

}
