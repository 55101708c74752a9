/*
 * Holds one user entry parsed from the user list reply.
 */
package app.notification.model;

public class UserInfo2 {

    public String uid;
    public String faceUrl;
    public String nickname;
    public int contribution;
    public int remindState;
}
