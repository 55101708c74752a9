/*
 * Carries a mute notice for one user in chat: the user's name, logo and uid, a vid string and the
 * forbid value. It also names who issued it and whether the user is also removed from the room.
 * encode and the byte[] constructor carry these through UTF-8 JSON under lowercase keys.
 * writeToParcel and the Parcel constructor copy them through an Android Parcel in a fixed order.
 * checkedByServer travels on neither path, so it only lives on the local object.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import live.parcel.chat.msg.creator.ForbidSpeakMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3,value = "app:forbidspeakmsgcontent")
public class ForbidSpeakMsgContent extends BaseContent
{
    public int       forbid;
    public String    vid;
    public String    sLogo;
    public String    sName;
    public String    sUid;
    // The operator: role 1 is the room's host, else an admin (adminUid, adminName); isRemoveRoom 1
    // removes the user from the room.
    public int       role;
    public String    adminUid = "";
    public String    adminName = "";
    public int       isRemoveRoom;
    // 1 when the sender already had the server apply the mute; kept locally, not encoded.
    public int       checkedByServer;


    public ForbidSpeakMsgContent(String name,String logo,String userid,String strName,int forbidvalue)
    {
        sLogo="";
        sName = "";
        sUid = "";
        // These blanks are replaced by the arguments just below, so a null argument leaves its
        // field null.
        vid = "";
        sName = name;
        sLogo=logo;
        sUid=userid;
        vid=strName;
        forbid = forbidvalue;
    }

    public ForbidSpeakMsgContent(String name, String logo, String userid, String strName, int forbidvalue,
                                 int role, String adminUid, String adminName, int isRemoveRoom)
    {
        // Chaining sets the target user's fields first; then the operator fields replace their ""
        // defaults, so null admin arguments leave them null.
        this(name, logo, userid, strName, forbidvalue);
        this.role = role;
        this.adminUid = adminUid;
        this.adminName = adminName;
        this.isRemoveRoom = isRemoveRoom;
    }
    
    public void setCheckedByServer(int checkedByServer)
    {
        this.checkedByServer = checkedByServer;
    }

    @Override
    public double probabilityOfSend(int number)
    {
        // Every mute notice is sent and shown whatever the count.
        return 1.0;
    }
    
    @Override
    public double probabilityOfShow(int number)
    {
        return 1.0;
    }
    
    public ForbidSpeakMsgContent(byte[] data)
    {
        sLogo="";
        sName = "";
        sUid = "";
        vid = "";
        String result = null;
        try
        {
            result = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        try{
            // A JSONException here is only logged, so fields read before it keep their values and
            // later ones stay at their defaults.
            JSONObject jsonObject = new JSONObject(result);
            setLogo(jsonObject.optString("logo"));
            setName(jsonObject.optString("name"));
            setUid(jsonObject.optString("uid"));
            setVid(jsonObject.optString("vid"));
            setForbid(jsonObject.optInt("forbid"));
            // The JSON keys are lowercase (adminuid, adminname, isremoveroom), unlike the field
            // names, and must match encode; a missing int key gives 0 and a missing string key "".
            role = jsonObject.optInt("role");
            adminUid = jsonObject.optString("adminuid");
            adminName = jsonObject.optString("adminname");
            isRemoveRoom = jsonObject.optInt("isremoveroom");
            readCommonDataFromJson(jsonObject);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }
    
    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("logo", sLogo);
            jsonObject.put("name", sName);
            jsonObject.put("uid", sUid);
            jsonObject.put("vid", vid);
            jsonObject.put("forbid", forbid);
            // These key names are the contract with the byte[] constructor; renaming one makes
            // that field decode as 0 or "".
            jsonObject.put("role", role);
            jsonObject.put("adminuid", adminUid);
            jsonObject.put("adminname", adminName);
            jsonObject.put("isremoveroom", isRemoveRoom);
            writeCommonDataToJson(jsonObject);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        byte[] data = null;
        try
        {
            data = jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ForbidSpeakMsgContent> CREATOR = new ForbidSpeakMsgContentCreator();
    
    public ForbidSpeakMsgContent(Parcel in)
    {
        sLogo="";
        sName = "";
        sUid = "";
        vid = "";
        // The read order must match writeToParcel: logo, name, uid, vid, forbid, role, admin uid and
        // name, isRemoveRoom, then the shared data.
        setLogo (ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setVid (ParcelUtils.readFromParcel(in));
        setForbid(ParcelUtils.readIntFromParcel(in));
        role = ParcelUtils.readIntFromParcel(in);
        adminUid = ParcelUtils.readFromParcel(in);
        adminName = ParcelUtils.readFromParcel(in);
        isRemoveRoom = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * checkedByServer is not written, so a copy rebuilt from a Parcel has it at 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest,sLogo);
        ParcelUtils.writeToParcel(dest,sName);
        ParcelUtils.writeToParcel(dest,sUid);
        ParcelUtils.writeToParcel(dest,vid);
        ParcelUtils.writeToParcel(dest,forbid);
        ParcelUtils.writeToParcel(dest,role);
        ParcelUtils.writeToParcel(dest,adminUid);
        ParcelUtils.writeToParcel(dest,adminName);
        ParcelUtils.writeToParcel(dest,isRemoveRoom);
        writeCommonDataToParcel(dest);

    }

    public void setForbid(int type)
    {
        this.forbid = type;
    }
    
    public int getForbid()
    {
        return this.forbid;
    }
    
    public void setVid(String type)
    {
        this.vid = type;
    }
    
    public String getVid()
    {
        return this.vid;
    }
        
    public void setLogo(String type)
    {
        this.sLogo = type;
    }
    
    public String getLogo()
    {
        return this.sLogo;
    }
    
    public void setName(String type)
    {
        this.sName = type;
    }
    
    public String getName()
    {
        return this.sName;
    }
        
    public void setUid(String type)
    {
        this.sUid = type;
    }
    
    public String getUid()
    {
        return this.sUid;
    }

    public int getRole() {
        return role;
    }

    public String getAdminName() {
        return adminName;
    }

    public int getIsRemoveRoom() {
        return isRemoveRoom;
    }

}
