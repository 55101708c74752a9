/*
 * Carries a host ranking for a game: its id, a type kept as text, and a list of host entries, each
 * an Info with uid, rate, mark and url. It round-trips through UTF-8 JSON bytes and through a
 * Parcel. The JSON form always holds exactly the first two hosts, at indexes 0 and 1, while the
 * Parcel form holds the whole list. Info has its own JSON and Parcel conversions, which both paths
 * use, and base-class common data goes last in each form.
 */
package com.app.game.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;

import app.game.rendabex.message.creator.RendaBexHostRankContentCreator;
import app.game.rendabex.message.creator.RendaBexInfoCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:livepkhostrank", flag = 3)
public class RendaBexHostRankContent extends AbsBaseMsgContent
{
    public String pkid;
    /**
     * This is a String here, unlike the int type of RendaBexEndMsgContent. optString turns a numeric
     * JSON value into its text form.
     */
    public String type;
    /**
     * encode reads indexes 0 and 1, so the list must hold at least two entries; with fewer, get
     * throws an IndexOutOfBoundsException that encode does not catch.
     */
    public List<Info> hosts = new ArrayList<>();

    public RendaBexHostRankContent()
    {

    }

    @Override
    public String toString()
    {
        // Leaves out the hosts list.
        return "RendaBexAcceptContent{" +
                ", pkid=" + pkid +
                ", type=" + type +
                '}';
    }

    /**
     * Reads only entries 0 and 1 of "hosts", so a third entry is dropped. A missing array, fewer
     * than two entries or a non-object entry throws; the error is logged, hosts keeps what was
     * already added, and readCommonDataFromJson is skipped.
     */
    public RendaBexHostRankContent(byte[] data)
    {
        String jsonStr = null;
        try
        {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored)
        {

        }

        try
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            pkid = jsonObject.optString("pkid");
            type = jsonObject.optString("type");

            hosts.clear();
            JSONArray jsonArray = jsonObject.getJSONArray("hosts");
            for (int i = 0; i < 2; i++)
            {
                JSONObject info = jsonArray.getJSONObject(i);
                hosts.add(Info.fromJson(info));
            }

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("pkid", pkid);
            jsonObject.put("type", type);
            JSONArray hostArray = new JSONArray();
            // Explicit indexes fix each host's position; entries past index 1 are not written.
            hostArray.put(0, hosts.get(0).toJson());
            hostArray.put(1, hosts.get(1).toJson());
            jsonObject.put("hosts", hostArray);

            writeCommonDataToJson(jsonObject);
        } catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
        try
        {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public double probabilityOfShow(int currentVersion)
    {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int currentVersion)
    {
        return 1.0;
    }

    /**
     * Reads pkid, type, the host list and common data in the order writeToParcel writes them, so
     * both must change together.
     */
    public RendaBexHostRankContent(Parcel p)
    {
        pkid = ParcelUtils.readFromParcel(p);
        type = ParcelUtils.readFromParcel(p);
        hosts = ParcelUtils.readListFromParcel(p, Info.class);
        readCommonDataFromParcel(p);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelUtils.writeToParcel(dest, pkid);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, hosts);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<RendaBexHostRankContent> CREATOR = new RendaBexHostRankContentCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * One host entry; every constructor copies its values as given, with no checks.
     */
    public static class Info implements Parcelable
    {
        public String uid;
        public int rate;
        public int mark;
        public String url;

        public Info(String uid, int rate, int mark, String url)
        {
            this.uid = uid;
            this.rate = rate;
            this.mark = mark;
            this.url = url;
        }

        /**
         * Missing keys give an empty uid or url and 0 for rate and mark.
         */
        public static Info fromJson(JSONObject jsonObject) throws JSONException {
            return new Info(jsonObject.optString("uid"), jsonObject.optInt("rate"), jsonObject.optInt("mark"), jsonObject.optString("url"));
        }

        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("rate", rate);
            jsonObject.put("mark", mark);
            jsonObject.put("url", url);
            return jsonObject;
        }

        /**
         * Reads uid, rate, mark and url in the order writeToParcel writes them.
         */
        public Info(Parcel in){
            uid = in.readString();
            rate = in.readInt();
            mark = in.readInt();
            url = in.readString();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(uid);
            dest.writeInt(rate);
            dest.writeInt(mark);
            dest.writeString(url);
        }

        /**
         * Android looks up this static field to rebuild an Info from a Parcel.
         */
        public static final Creator<Info> CREATOR = new RendaBexInfoCreator();



    }
}
