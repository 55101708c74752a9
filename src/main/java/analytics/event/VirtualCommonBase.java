/*
 * Holds one process-wide instance set through setInstance. getInstance throws a RuntimeException
 * until a non-null instance has been set.
 */
package analytics.event;

public abstract class VirtualCommonBase {

    public abstract int getType();

    public static VirtualCommonBase instance;

    public static VirtualCommonBase getInstance() {
        if (instance == null) {
            throw new RuntimeException("Virtual Commmon Base is null");
        }
        return instance;
    }

    public static void setInstance(VirtualCommonBase base) {
        instance = base;
    }
}
