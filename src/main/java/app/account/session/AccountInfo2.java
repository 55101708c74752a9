/*
 * Holds the user id that AccountManager2 reads through its info field.
 */
package app.account.session;

public class AccountInfo2 {
    public String userId;
}
