/*
 * Orders keys by their counts in DeviceIdProvider.getIdCounts, highest first. A smaller count
 * sorts after a larger one, and equal counts compare as 0.
 */
package cn.zenbedex.android.core.device;

import java.util.Comparator;

public final class OrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        if (
                DeviceIdProvider.getIdCounts().get(o1).intValue()
                        < DeviceIdProvider.getIdCounts().get(o2).intValue()
        ) {
            return 1;
        }

        if ( DeviceIdProvider.getIdCounts().get(o1).equals(DeviceIdProvider.getIdCounts().get(o2)) ) {
            return 0;
        } else {
            return -1;
        }
    }
}
