package cn.zenbedex.android.core.device;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.zenbedex.android.core.collector.EventTracker;
import cn.zenbedex.android.core.config.RuntimeConfig;
import cn.zenbedex.android.core.device2.PermissionChecker2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelephonyInfo {
    private static final String TELEPHONY_CLASS = decryptString("", 24);
    public static final String[] ALT_KEYS = new String[]{decryptString("", 50), decryptString("", 88), decryptString("", 19), decryptString("", 63), decryptString("", 114), decryptString("", 80), decryptString("", 115), decryptString("", 33), decryptString("", 109), decryptString("", 112), decryptString("", 29), decryptString("", 10), decryptString("", 77), decryptString("", 66), decryptString("", 93), decryptString("", 96), decryptString("", 124), decryptString("", 86), decryptString("", 112)};
    private static final String MULTI_SIM_CLASS = decryptString("", 124);
    public static final String[] KEYS = new String[]{decryptString("", 32), decryptString("", 120), decryptString("", 68), decryptString("", 115), decryptString("", 27), decryptString("", 83), decryptString("", 112), decryptString("", 102), decryptString("", 120), decryptString("", 52), decryptString("", 53), decryptString("", 100), decryptString("", 44), decryptString("", 91), decryptString("", 70)};

    // Decodes a hex-encoded, XOR-chained string constant
    public static String decryptString(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; ++i) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) (key ^ 95);
            bytes[0] = (byte) (bytes[0] ^ 25);
            int index = 1;
            byte previous = bytes[0];
            while (index < length) {
                byte current = bytes[index];
                bytes[index] = (byte) (previous ^ bytes[index] ^ mask);
                ++index;
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map collectBasicInfo(Context context, TelephonyManager telManager) {
        Map<String, String> telephonyInfo = new HashMap<>();
        SimSlotInfo sim1Slot = readSimSlot(0, context);
        if (PermissionChecker2.hasPermission(context, "")) {
            try {
                telephonyInfo.put(KEYS[1], telManager.getSubscriberId());
            } catch (Exception e) {
            }
            try {
                telephonyInfo.put(KEYS[3], telManager.getDeviceId());
            } catch (Exception e2) {
            }
            telephonyInfo.put(KEYS[4], telManager.getVoiceMailNumber());
            try {
                telephonyInfo.put(KEYS[5], sim1Slot != null ? sim1Slot.getSerialNumber() : telManager.getSimSerialNumber());
            } catch (Exception e3) {
            }
        }
        telephonyInfo.put(KEYS[6], telManager.getNetworkCountryIso());
        String simOperator;
        String imsi;
        if (sim1Slot != null) {
            simOperator = sim1Slot.getOperatorName();
            imsi = sim1Slot.getOperatorCode();
        } else {
            simOperator = telManager.getNetworkOperatorName();
            imsi = telManager.getNetworkOperator();
        }
        telephonyInfo.put(KEYS[7], simOperator);
        telephonyInfo.put(KEYS[8], imsi);
        telephonyInfo.put(KEYS[9], telManager.getSimState() == 5 ? telManager.getSimOperatorName() : "");
        telephonyInfo.put(KEYS[10], "" + telManager.getPhoneType());
        telephonyInfo.put(KEYS[11], String.valueOf(telManager.getNetworkType()));
        String cellLocation = "";
        if (!RuntimeConfig.debugEnabled && PermissionChecker2.hasAnyPermission(context, "", "")) {
            EventTracker eventTracker = new EventTracker();
            try {
                if (PermissionChecker2.isSdkBelow(17)) {
                    addCellLocation(telManager.getCellLocation(), eventTracker);
                } else {
                    List<CellInfo> allCellInfo = telManager.getAllCellInfo();
                    if (allCellInfo != null) {
                        addAllCellInfo(allCellInfo, eventTracker);
                    }
                }
            } catch (Throwable th) {
            }
            cellLocation = eventTracker.toJson();
        }
        telephonyInfo.put(KEYS[12], cellLocation);
        return telephonyInfo;
    }

    public static SimSlotInfo readSimSlot(int slotId, Context context) {
        Uri uri = Uri.parse(decryptString("", 16));
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{decryptString("", 2), decryptString("", 80), decryptString("", 67), decryptString("", 58), decryptString("", 20), decryptString("", 116)}, decryptString("", 75), new String[]{String.valueOf(slotId)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            int sid = cursor.getInt(cursor.getColumnIndex(decryptString("", 118)));
            String carrierName = cursor.getString(cursor.getColumnIndex(decryptString("", 105)));
            String serialNumber = cursor.getString(cursor.getColumnIndex(decryptString("", 10)));
            int carrierId = cursor.getInt(cursor.getColumnIndex(decryptString("", 12)));
            int source = cursor.getInt(cursor.getColumnIndex(decryptString("", 124)));
            String operatorCode = Integer.toString(carrierId) + String.format(decryptString("", 107), new Object[]{Integer.valueOf(source)});
            if (sid > 0) {
                SimSlotInfo simSlotInfo = new SimSlotInfo(sid, carrierName, serialNumber, operatorCode);
                cursor.close();
                return simSlotInfo;
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public static String readSerial(Context context, TelephonyManager manager) {
        Class managerClass = manager.getClass();
        if (!PermissionChecker2.isSdkAtLeast(23)) {
            return "";
        }
        try {
            if (managerClass.getName().equals(MULTI_SIM_CLASS) && PermissionChecker2.isSdkAtLeast(23)) {
                managerClass = manager.getClass();
            }
            SimSlotInfo sim1Slot = readSimSlot(0, context);
            SimSlotInfo sim2Slot = readSimSlot(1, context);
            int idx1 = 0;
            if (sim1Slot != null) {
                idx1 = sim1Slot.getSlotIndex();
            }
            if (sim2Slot != null) {
                sim2Slot.getSlotIndex();
            }
            decryptString("", 109);
            String sim1Serial = sim1Slot != null ? sim1Slot.getSerialNumber() :
                    invokeForString(manager, managerClass, KEYS[5], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(idx1)});
            String sim2Serial = decryptString("", 60);
            if (sim2Slot != null) {
                sim2Serial = sim2Slot.getSerialNumber();
            }
            String sSerial;
            if (decryptString("", 127).equals(sim1Serial) && decryptString("", 51).equals(sim2Serial)) {
                sSerial = manager.getSimSerialNumber();
            } else {
                sSerial = sim1Serial;
            }
            return joinValues(sSerial, sim2Serial);
        } catch (Throwable th) {
            return "";
        }
    }

    // Tries the multi-SIM helper, then dual-SIM TelephonyManager, then the system service, then plain TelephonyManager
    public static Map collectAll(Context context, TelephonyManager telManager) {
        Map<String, String> result = new HashMap<>();
        boolean collectSuccess = false;
        try {
            Class multiSimClass = Class.forName(MULTI_SIM_CLASS);
            result = collectViaReflection(context, telManager, multiSimClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context}), multiSimClass);
            if (result.size() > 0) {
                collectSuccess = true;
            }
        } catch (Exception e) {
        }
        if (!collectSuccess && PermissionChecker2.isSdkAtLeast(23) && telManager.getPhoneCount() == 2) {
            result = collectViaReflection(context, telManager, telManager, telManager.getClass());
            if (result.size() > 0) {
                collectSuccess = true;
            }
        }
        if (!collectSuccess) {
            try {
                Class telManagerClass = Class.forName(TELEPHONY_CLASS);
                Object telManagerObj = context.getSystemService(decryptString("", 103));
                if (telManagerObj == null) {
                    telManagerObj = invokeNoArg(null, telManagerClass, decryptString("", 106));
                }
                result = collectViaReflection(context, telManager, telManagerObj, telManagerClass);
                if (result.size() > 0) {
                    collectSuccess = true;
                }
            } catch (ClassNotFoundException e2) {
            }
        }
        return !collectSuccess ? collectBasicInfo(context, telManager) : result;
    }

    public static Map collectViaReflection(Context context, TelephonyManager telManager, Object managerObj, Class managerClass) {
        Object target = managerObj;
        Class cls = managerClass;
        Map<String, String> collectedInfo = new HashMap<>();
        if (managerClass.getName().equals(MULTI_SIM_CLASS) && PermissionChecker2.isSdkAtLeast(23)) {
            cls = telManager.getClass();
            target = telManager;
        }
        SimSlotInfo sim1Slot = readSimSlot(0, context);
        SimSlotInfo sim2Slot = readSimSlot(1, context);
        String sim1Value;
        String sim2Value;
        int sim1Index = sim1Slot != null ? sim1Slot.getSlotIndex() : 0;
        int sim2Index = sim2Slot != null ? sim2Slot.getSlotIndex() : 1;
        if (PermissionChecker2.hasPermission(context, "")) {
            try {
                sim1Value = invokeForString(target, cls, KEYS[1], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
                sim2Value = invokeForString(target, cls, KEYS[1], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim2Index)});
                if (decryptString("", 47).equals(sim1Value) && decryptString("", 116).equals(sim2Value)) {
                    sim1Value = telManager.getSubscriberId();
                }
                collectedInfo.put(KEYS[1], joinValues(sim1Value, sim2Value));
            } catch (Exception e) {
            }
            try {
                sim1Value = invokeForString(target, cls, KEYS[3], new Class[]{Integer.TYPE}, new Object[]{0});
                sim2Value = invokeForString(target, cls, KEYS[3], new Class[]{Integer.TYPE}, new Object[]{1});
                if (decryptString("", 87).equals(sim1Value) && decryptString("", 65).equals(sim2Value)) {
                    sim1Value = telManager.getDeviceId();
                }
                collectedInfo.put(KEYS[3], joinValues(sim1Value, sim2Value));
            } catch (Exception e2) {
            }
            if (Build.VERSION.SDK_INT < 27) {
                sim1Value = invokeForString(target, cls, KEYS[4], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
                sim2Value = invokeForString(target, cls, KEYS[4], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim2Index)});
                if (decryptString("", 62).equals(sim1Value) && decryptString("", 50).equals(sim2Value)) {
                    sim1Value = telManager.getVoiceMailNumber();
                }
                collectedInfo.put(KEYS[4], joinValues(sim1Value, sim2Value));
            } else {
                collectedInfo.put(KEYS[4], decryptString("", 123));
            }
            try {
                decryptString("", 69);
                if (sim1Slot != null) {
                    sim1Value = sim1Slot.getSerialNumber();
                } else {
                    sim1Value = invokeForString(target, cls, KEYS[5], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
                }
                sim2Value = decryptString("", 85);
                if (sim2Slot != null) {
                    sim2Value = sim2Slot.getSerialNumber();
                }
                if (decryptString("", 126).equals(sim1Value) && decryptString("", 22).equals(sim2Value)) {
                    sim1Value = telManager.getSimSerialNumber();
                }
                collectedInfo.put(KEYS[5], joinValues(sim1Value, sim2Value));
            } catch (Exception e3) {
            }
        }
        sim1Value = invokeForString(managerObj, managerClass, KEYS[6], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
        if (decryptString("", 24).equals(sim1Value)) {
            sim1Value = telManager.getNetworkCountryIso();
        }
        sim2Value = invokeForString(managerObj, managerClass, KEYS[6], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim2Index)});
        collectedInfo.put(KEYS[6], joinValues(sim1Value, sim2Value));
        decryptString("", 50);
        if (sim1Slot != null) {
            sim1Value = sim1Slot.getOperatorName();
        } else {
            sim1Value = invokeForString(managerObj, managerClass, KEYS[7], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
        }
        if (decryptString("", 116).equals(sim1Value)) {
            sim1Value = telManager.getNetworkOperatorName();
        }
        if (sim2Slot != null) {
            sim2Value = sim2Slot.getOperatorName();
        } else {
            sim2Value = "";
        }
        collectedInfo.put(KEYS[7], joinValues(sim1Value, sim2Value));
        decryptString("", 18);
        if (sim1Slot != null) {
            sim1Value = sim1Slot.getOperatorCode();
        } else {
            sim1Value = invokeForString(managerObj, managerClass, KEYS[8], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
        }
        if (decryptString("", 31).equals(sim1Value)) {
            sim1Value = telManager.getNetworkOperator();
        }
        if (sim2Slot != null) {
            sim2Value = sim2Slot.getOperatorCode();
        } else {
            sim2Value = "";
        }
        collectedInfo.put(KEYS[8], joinValues(sim1Value, sim2Value));
        sim1Value = invokeForString(managerObj, managerClass, KEYS[9], new Class[]{Integer.TYPE}, new Object[]{0});
        if (decryptString("", 9).equals(sim1Value)) {
            sim1Value = telManager.getSimOperatorName();
        }
        sim2Value = invokeForString(managerObj, managerClass, KEYS[9], new Class[]{Integer.TYPE}, new Object[]{1});
        collectedInfo.put(KEYS[9], joinValues(sim1Value, sim2Value));
        sim1Value = invokeForString(managerObj, managerClass, KEYS[10], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
        if (decryptString("", 24).equals(sim1Value)) {
            sim1Value = "" + telManager.getPhoneType();
        }
        sim2Value = invokeForString(managerObj, managerClass, KEYS[10], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim2Index)});
        collectedInfo.put(KEYS[10], joinValues(sim1Value, sim2Value));
        sim1Value = invokeForString(managerObj, managerClass, KEYS[11], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
        if (decryptString("", 125).equals(sim1Value)) {
            sim1Value = "" + telManager.getNetworkType();
        }
        sim2Value = invokeForString(managerObj, managerClass, KEYS[11], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim2Index)});
        collectedInfo.put(KEYS[11], joinValues(sim1Value, sim2Value));
        String cellLocation1 = "";
        String allCells2 = "";
        if (!RuntimeConfig.debugEnabled && PermissionChecker2.hasAnyPermission(context, "", "")) {
            EventTracker eventTracker1 = new EventTracker();
            EventTracker eventTracker2 = new EventTracker();
            try {
                Object location1 = invokeMethod(managerObj, managerClass, KEYS[12], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
                Object location2 = invokeMethod(managerObj, managerClass, KEYS[12], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim2Index)});
                addCellLocation((CellLocation) location1, eventTracker1);
                addCellLocation((CellLocation) location2, eventTracker2);
            } catch (Throwable th) {
            }
            try {
                Object neighbors1 = invokeMethod(managerObj, managerClass, KEYS[13], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
                Object neighbors2 = invokeMethod(managerObj, managerClass, KEYS[13], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim2Index)});
                addNeighboringCells((List) neighbors1, eventTracker1);
                addNeighboringCells((List) neighbors2, eventTracker2);
            } catch (Throwable th2) {
            }
            try {
                Object cells1 = invokeMethod(managerObj, managerClass, KEYS[14], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim1Index)});
                Object cells2 = invokeMethod(managerObj, managerClass, KEYS[14], new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(sim2Index)});
                addAllCellInfo((List) cells1, eventTracker1);
                addAllCellInfo((List) cells2, eventTracker2);
            } catch (Throwable th3) {
            }
            cellLocation1 = eventTracker1.toJson();
            allCells2 = eventTracker2.toJson();
            if (decryptString("", 67).equals(cellLocation1) && decryptString("", 81).equals(allCells2)) {
                List<CellInfo> allCellInfo = telManager.getAllCellInfo();
                if (allCellInfo != null) {
                    addAllCellInfo(allCellInfo, eventTracker1);
                    cellLocation1 = eventTracker1.toJson();
                }
            }
            if (decryptString("", 31).equals(cellLocation1) && decryptString("", 99).equals(allCells2) && PermissionChecker2.isSdkBelow(26)) {
                addCellLocation(telManager.getCellLocation(), eventTracker1);
                cellLocation1 = eventTracker1.toJson();
            }
        }
        collectedInfo.put(KEYS[12], joinValues(cellLocation1, allCells2));
        return collectedInfo;
    }

    private static Object invokeMethod(Object target, Class cls, String methodName, Class[] parameterTypes, Object... args) {
        try {
            Method method = cls.getDeclaredMethod(methodName, parameterTypes);
            return method.invoke(target, args);
        } catch (Throwable th) {
            return null;
        }
    }

    @TargetApi(17)
    private static void addAllCellInfo(List cellInfoList, EventTracker eventTracker) {
        if (cellInfoList != null) {
            for (CellInfo cellInfo : (List<CellInfo>) cellInfoList) {
                if (cellInfo instanceof CellInfoGsm) {
                    CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                    CellIdentityGsm gsmId = gsm.getCellIdentity();
                    CellSignalStrengthGsm gsmSignal = gsm.getCellSignalStrength();
                    if (Build.VERSION.SDK_INT >= 24) {
                        eventTracker.track(0, gsmId.getMnc(), gsmId.getLac(), gsmId.getCid(), gsmId.getArfcn(), gsmId.getBsic(), gsmSignal.getDbm());
                    } else {
                        eventTracker.track(0, gsmId.getMnc(), gsmId.getLac(), gsmId.getCid(), 0, 0, gsmSignal.getDbm());
                    }
                } else if (cellInfo instanceof CellInfoCdma) {
                    CellInfoCdma cdma = (CellInfoCdma) cellInfo;
                    CellIdentityCdma cdmaId = cdma.getCellIdentity();
                    CellSignalStrengthCdma cdmaSignal = cdma.getCellSignalStrength();
                    eventTracker.track(1, cdmaId.getNetworkId(), cdmaId.getSystemId(), cdmaId.getBasestationId(), cdmaId.getLatitude(), cdmaId.getLongitude(), cdmaSignal.getCdmaDbm());
                } else if (cellInfo instanceof CellInfoLte) {
                    CellInfoLte lte = (CellInfoLte) cellInfo;
                    if (lte.isRegistered()) {
                        CellIdentityLte lteId = lte.getCellIdentity();
                        CellSignalStrengthLte lteSignal = lte.getCellSignalStrength();
                        if (Build.VERSION.SDK_INT >= 24) {
                            eventTracker.track(2, lteId.getMnc(), lteId.getTac(), lteId.getCi(), lteId.getEarfcn(), lteId.getPci(), lteSignal.getDbm());
                        } else {
                            eventTracker.track(2, lteId.getMnc(), lteId.getTac(), lteId.getCi(), 0, 0, lteSignal.getDbm());
                        }
                    }
                } else if (PermissionChecker2.isSdkAtLeast(18) && (cellInfo instanceof CellInfoWcdma)) {
                    CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
                    CellIdentityWcdma wcdmaId = wcdma.getCellIdentity();
                    CellSignalStrengthWcdma wcdmaSignal = wcdma.getCellSignalStrength();
                    if (Build.VERSION.SDK_INT >= 24) {
                        eventTracker.track(3, wcdmaId.getMnc(), wcdmaId.getLac(), wcdmaId.getCid(), wcdmaId.getUarfcn(), wcdmaId.getPsc(), wcdmaSignal.getDbm());
                    } else {
                        eventTracker.track(3, wcdmaId.getMnc(), wcdmaId.getLac(), wcdmaId.getCid(), 0, 0, wcdmaSignal.getDbm());
                    }
                }
            }
        }
    }

    private static Object invokeNoArg(Object target, Class cls, String methodName) {
        try {
            Method method = cls.getDeclaredMethod(methodName, new Class[0]);
            return method.invoke(target, new Object[0]);
        } catch (Throwable th) {
            return null;
        }
    }

    private static String invokeForString(Object target, Class cls, String methodName, Class[] parameterTypes, Object... args) {
        try {
            Method method = cls.getDeclaredMethod(methodName, parameterTypes);
            Object result = method.invoke(target, args);
            if (result == null) {
                return decryptString("", 45);
            }
            return result.toString().isEmpty() ? "" : result.toString();
        } catch (Throwable th) {
            return decryptString("", 30);
        }
    }

    private static String joinValues(String sim1Value, String sim2Value) {
        if (sim1Value == null || sim1Value.equals("")) {
            sim1Value = decryptString("", 14);
        }
        if (sim2Value == null || sim2Value.equals("")) {
            sim2Value = decryptString("", 107);
        }
        return sim1Value + decryptString("", 20) + sim2Value;
    }

    private static void addCellLocation(CellLocation cellLocation, EventTracker eventTracker) {
        if (cellLocation != null) {
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                eventTracker.track(0, gsmLocation.getLac(), gsmLocation.getCid());
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                eventTracker.track(1, cdmaLocation.getNetworkId(), cdmaLocation.getSystemId(), cdmaLocation.getBaseStationId(), cdmaLocation.getBaseStationLatitude(), cdmaLocation.getBaseStationLongitude());
            }
        }
    }

    private static void addNeighboringCells(List list, EventTracker eventTracker) {
        if (list != null) {
            for (NeighboringCellInfo cellInfo : (List<NeighboringCellInfo>) list) {
                eventTracker.track(0, cellInfo.getLac(), cellInfo.getCid(), cellInfo.getRssi());
            }
        }
    }
}
