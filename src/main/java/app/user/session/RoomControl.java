/*
 * Declares room permission checks, token and id lookups, and room muting.
 */
package app.user.session;

public interface RoomControl {
    boolean checkPermission(String roomId, int role, String algorithm);
    String getToken();
    String getRoomId();
    String getUserId();

    void setMuted(String roomId, boolean sign);
}
