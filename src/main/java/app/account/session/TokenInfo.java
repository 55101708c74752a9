/*
 * Type with no fields; its three constructor arguments are not stored.
 */
package app.account.session;

public class TokenInfo {
    public TokenInfo(String id, String token, String userId) {
    }
}
