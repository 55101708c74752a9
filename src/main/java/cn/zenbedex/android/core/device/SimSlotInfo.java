package cn.zenbedex.android.core.device;

/**
 * One SIM slot's row as TelephonyInfo reads it: slot index, carrier name, serial and operator code.
 */
public class SimSlotInfo {
    private final int slotIndex;
    private final String operatorName;
    private final String serialNumber;
    private final String operatorCode;

    public SimSlotInfo(int slotIndex, String operatorName, String serialNumber, String operatorCode) {
        this.slotIndex = slotIndex;
        this.operatorName = operatorName;
        this.serialNumber = serialNumber;
        this.operatorCode = operatorCode;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getOperatorCode() {
        return operatorCode;
    }
}
