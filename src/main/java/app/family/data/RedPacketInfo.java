package app.family.data;

import org.json.JSONObject;

public class RedPacketInfo {
    public String redPacketId;
    public String familyId;

    /**
     * Never returns null. A null argument throws inside the try and is caught, so both ids stay
     * null. Absent keys give empty strings.
     */
    public static RedPacketInfo fromJson(JSONObject jo) {
        RedPacketInfo bapt = new RedPacketInfo();
        try {
            bapt.setRedPacketId(jo.optString("redpkt_id"));
            bapt.setFamilyId(jo.optString("family_id"));
            bapt.setReserved(jo.optString("redpkt_link"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bapt;
    }

    public String getRedPacketId() {
        return this.redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getFamilyId() {
        return this.familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setReserved(String reserved) {
    }
}
