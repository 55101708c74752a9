/*
 * Holds a manager's user level, admin limit, super flag and status. status defaults to 0, but the
 * constructor always assigns it.
 */
package app.manager.model;

public class ManagerInfo {
    public int userLevel;
    public int adminLimit;
    public boolean isSuper;
    public int status = 0;

    public ManagerInfo(int userLevel, int adminLimit, String emeSendGiftLimitMsg, boolean
            isSuper, int status) {
        this.userLevel = userLevel;
        this.adminLimit = adminLimit;
        this.isSuper = isSuper;
        this.status = status;
    }
}
