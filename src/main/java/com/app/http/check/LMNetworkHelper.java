/*
 * Reports the device's current network as a NetworkState, picking by Android version one of three
 * ways to ask ConnectivityManager: validated capabilities of every network, NetworkInfo of every
 * network, or only the active NetworkInfo. A shared helper from getInstance holds the last result
 * and the time of that query. Any received broadcast stamps a change time, bumps a change counter
 * and supplies the Application on that shared helper. getNetworkState reuses the cached result
 * only when the last query closely followed the last change, and otherwise queries again; both it
 * and onReceive take the same write lock around these fields.
 */
package com.app.http.check;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LMNetworkHelper extends BroadcastReceiver {
    /**
     * Shared helper created lazily by getInstance; onReceive writes to this one, not to the
     * instance that received the broadcast.
     */
    public static LMNetworkHelper instance;
    /**
     * Context for service lookups; null until onReceive stores the application context, and
     * getNetworkState returns null while it is unset.
     */
    public Application application;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Result of the last query, paired with lastCheckTime; inside this class it is read and
     * written only under the write lock.
     */
    public NetworkState cachedState;
    public long lastCheckTime;
    /**
     * Count of broadcasts received; copied into each new NetworkState so callers can tell whether
     * a change arrived since an earlier result.
     */
    public AtomicInteger changeCount = new AtomicInteger(0);
    /**
     * Time in ms of the latest broadcast; 0 before any, which makes the cache check in
     * getNetworkState fail.
     */
    public long lastChangeTime;

    /**
     * Coarse network category; getType returns the int code, and getName maps codes to labels,
     * with MAX falling through to "UNKNOW".
     */
    public enum LM_NETWORK_TYPE {
        NONE(0), WIFI(1), MOBILE(2), VPN(3), OTHER(4), MAX(5);

        private final int mType;

        private LM_NETWORK_TYPE(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }

        public String getName() {
            if (NONE.getType() == mType) {
                return "NONE";
            } else if (WIFI.getType() == mType) {
                return "WIFI";
            } else if (MOBILE.getType() == mType) {
                return "MOBILE";
            } else if (VPN.getType() == mType) {
                return "VPN";
            } else if (OTHER.getType() == mType) {
                return "OTHER";
            }
            return "UNKNOW";
        }
    }

    /**
     * One query result; a fresh instance means no network: not connected, not available, type
     * NONE, typeCode 0, changeCount 0.
     */
    public static class NetworkState {
        /**
         * connected comes from NetworkInfo.isConnected or, on the capabilities path, from
         * NET_CAPABILITY_VALIDATED; available comes from isAvailable or NET_CAPABILITY_INTERNET.
         */
        public boolean connected;
        public boolean available;

        public LM_NETWORK_TYPE type = LM_NETWORK_TYPE.NONE;
        /*
         * Detailed type code:
         * 0 none, -1 unknown mobile subtype
         * 1 Wi-Fi
         * 2..5 mobile (by generation where the subtype is known), 1000 other mobile subtype
         * 100 legacy VPN type
         * 2000 + legacy ConnectivityManager type for other networks
         * 3000 + NetworkCapabilities transport for other transports
         */
        public int typeCode;

        /**
         * Value of the helper's change counter when this result was taken.
         */
        public long changeCount;

    }

    public LMNetworkHelper()
    {
        new NetworkState();
    }

    /**
     * Scans every network and keeps the last one whose NetworkInfo is both available and
     * connected, so with several such networks the later entry in getAllNetworks wins. Returns
     * null when the app, the service or the network list is missing or empty, or when no network
     * qualifies.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static NetworkState getNetworkStateFromAll(Application app) {
        if ( null == app ) {
            return null;
        }
        Network[] networkArray = null;
        ConnectivityManager connManager = null;
        // Any throwable from the lookup is printed and swallowed; the null checks below then end
        // the call.
        try {
            connManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connManager)
                networkArray = connManager.getAllNetworks();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (null == connManager) {
            return null;
        }

        if (null == networkArray || networkArray.length <= 0) {
            return null;
        }

        NetworkInfo actualNetworkInfo = null;
        for (Network network : networkArray) {
            NetworkInfo networkInfo = null;
            try {
                networkInfo = connManager.getNetworkInfo(network);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            if (null == networkInfo) {
                continue;
            }

            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                actualNetworkInfo = networkInfo;
            }
        }

        NetworkState state = fromNetworkInfo(actualNetworkInfo);

        return state;
    }

    /**
     * Like getNetworkStateFromAll, but a network counts only if its capabilities include both
     * INTERNET and VALIDATED, and the last such network in the array is converted. Networks whose
     * capabilities are null or throw are skipped; with none qualifying the result is null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static NetworkState getNetworkStateFromCapabilities(Application app) {
        if ( null == app ) {
            return null;
        }
        Network[] networkArray = null;
        ConnectivityManager connManager = null;
        try {
            connManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connManager)
                networkArray = connManager.getAllNetworks();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (null == connManager) {
            return null;
        }

        if (null == networkArray || networkArray.length <= 0) {
            return null;
        }

        NetworkState state = null;
        for (int i = 0; i < networkArray.length; i++) {
            // Like the other queries, this call is inside a try block.
            NetworkCapabilities cap = null;
            try {
                cap = connManager.getNetworkCapabilities(networkArray[i]);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            if ( null == cap ) {
                continue;
            }
            if ( cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    ) {
                state = fromCapabilities(cap);
            }
        }
        return state;
    }

    /**
     * Oldest path: converts only the network the system reports as active; null if there is none
     * or the lookup fails.
     */
    public static NetworkState getActiveNetworkState(Application app) {
        if ( null == app ) {
            return null;
        }
        NetworkInfo ni = null;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if ( null != connectivity ) {
                ni = connectivity.getActiveNetworkInfo();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if ( null == ni ) {
            return null;
        }
        return fromNetworkInfo(ni);
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating a helper.
     */
    public static LMNetworkHelper getInstance() {
        if (null == instance) {
            synchronized (LMNetworkHelper.class) {
                if (null == instance) {
                    instance = new LMNetworkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Transports are tested in a fixed order, Wi-Fi, cellular, Bluetooth, Ethernet, VPN, then
     * Wi-Fi Aware and LoWPAN only on API levels that define them; the first match decides, so a
     * network with both Wi-Fi and VPN transports is reported as WIFI with code 1. Cellular gets
     * code 2 with no generation detail. If nothing matches, type stays NONE and typeCode 0 even
     * when available and connected are true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static NetworkState fromCapabilities(NetworkCapabilities capabilities) {
        if (null == capabilities) {
            return null;
        }
        NetworkState state = new NetworkState();
        state.available = false;
        state.connected = false;
        state.type = LM_NETWORK_TYPE.NONE;
        state.typeCode = 0;

        state.available = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        state.connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            state.typeCode = 1;
            state.type = LM_NETWORK_TYPE.WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            state.typeCode = 2;
            state.type = LM_NETWORK_TYPE.MOBILE;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            state.type = LM_NETWORK_TYPE.OTHER;
            state.typeCode = 3002;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            state.type = LM_NETWORK_TYPE.OTHER;
            state.typeCode = 3003;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            state.type = LM_NETWORK_TYPE.VPN;
            state.typeCode = 3004;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                state.type = LM_NETWORK_TYPE.OTHER;
                state.typeCode = 3005;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                    && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                state.type = LM_NETWORK_TYPE.OTHER;
                state.typeCode = 3006;
            }
        }

        return state;
    }

    /**
     * Mobile networks are graded by subtype into typeCode 2 to 5; other legacy types map to OTHER,
     * VPN or NONE. Null input gives null.
     */
    public static NetworkState fromNetworkInfo(NetworkInfo actualNetworkInfo) {
        if (null == actualNetworkInfo) {
            return null;
        }

        NetworkState state = new NetworkState();
        state.type = LM_NETWORK_TYPE.NONE;
        state.typeCode = 0;
        state.available = actualNetworkInfo.isAvailable();
        state.connected = actualNetworkInfo.isConnected();

        switch (actualNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                switch (actualNetworkInfo.getSubtype()) {
                    case 20:    // NETWORK_TYPE_NR
                        state.type = LM_NETWORK_TYPE.MOBILE;
                        state.typeCode = 5;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        state.type = LM_NETWORK_TYPE.MOBILE;
                        state.typeCode = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        state.type = LM_NETWORK_TYPE.MOBILE;
                        state.typeCode = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        state.type = LM_NETWORK_TYPE.MOBILE;
                        state.typeCode = 2;
                        break;
                    // An unknown subtype yields type NONE with code -1 although the network is
                    // mobile.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        state.type = LM_NETWORK_TYPE.NONE;
                        state.typeCode = -1;
                        break;
                    // Subtypes not listed here still count as MOBILE, with code 1000.
                    default:
                        state.type = LM_NETWORK_TYPE.MOBILE;
                        state.typeCode = 1000;
                        break;
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                state.type = LM_NETWORK_TYPE.WIFI;
                state.typeCode = 1;
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
            case ConnectivityManager.TYPE_DUMMY:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_MMS:
                state.type = LM_NETWORK_TYPE.OTHER;
                // The offset keeps the legacy type recoverable: TYPE_ETHERNET, which is 9, becomes
                // 2009.
                state.typeCode = (2000 + actualNetworkInfo.getType());
                break;
            case ConnectivityManager.TYPE_VPN:
                state.type = LM_NETWORK_TYPE.VPN;
                state.typeCode = 100;
                break;
            // Any other legacy type leaves NONE/0, while connected and available still come from
            // the NetworkInfo.
            default:
                state.type = LM_NETWORK_TYPE.NONE;
                state.typeCode = 0;
                break;
        }

        return state;
    }


    /**
     * The cache is reused only when force is false, a cached state exists, and the previous query
     * ran at or after the latest change and less than 1000 ms after it; the current time is not
     * compared. Example: change at 5000, previous query at 5600, so the cached result is returned
     * until the next broadcast moves lastChangeTime; previous query at 6500 means query again.
     * With lastChangeTime still 0 the gap is far above 1000, so every call queries.
     */
    public NetworkState getNetworkState(boolean force) {
        if (null == application) {
            return null;
        }

        // The write lock is taken even for a cached read, so calls and onReceive run one at a
        // time; each return path unlocks before leaving.
        lock.writeLock().lock();
        NetworkState state = cachedState;

        if (!force && null != state) {
            if ((lastCheckTime >= lastChangeTime && Math.abs(lastCheckTime - lastChangeTime) < 1000)) {
                lock.writeLock().unlock();
                return state;
            }

        }
        // Taken before the query, so lastCheckTime marks its start.
        long curTimestamp = System.currentTimeMillis();
        // API 28 and up use validated capabilities; 21 to 27 scan all networks' NetworkInfo; older
        // versions read only the active network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            state = getNetworkStateFromCapabilities(application);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            state = getNetworkStateFromAll(application);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            state = getNetworkStateFromAll(application);
        } else {
            state = getActiveNetworkState(application);
        }


        // A failed or empty query is cached as a default NetworkState, so callers get a non-null
        // result whenever application is set.
        if (null == state) {
            state = new NetworkState();
        }

        state.changeCount = changeCount.get();

        this.cachedState = state;
        this.lastCheckTime = curTimestamp;
        lock.writeLock().unlock();
        return state;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every intent counts as a change; its contents are not read. The manifest's receiver
        // counts on the shared helper that getInstance hands out, and gives it the application.
        LMNetworkHelper shared = getInstance();
        // Same lock as getNetworkState, so the change time and counter cannot move during its
        // cache check.
        shared.lock.writeLock().lock();
        if (null == shared.application) {
            // Only the first broadcast supplies the application; later ones keep it.
            shared.application = (Application) context.getApplicationContext();
        }
        shared.lastChangeTime = System.currentTimeMillis();
        shared.changeCount.incrementAndGet();
        shared.lock.writeLock().unlock();
    }
}
