/*
 * Holds two privilege records, one for the pay room and one for the private room, built from a
 * JSON object by fromJson and passed between components as a Parcelable. writeToParcel writes the
 * pay room then the private room, and the Parcel constructor reads them in that same order. Each
 * nested class's creator reads its fields in exactly the order its writeToParcel writes them,
 * since a Parcel carries no field names.
 */
package com.app.live.activity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PrivateLivePrivilegeResult
  implements Parcelable
{
  public PayRoom payRoom;
  public PrivateRoom privateRoom;
  public static final Parcelable.Creator<PrivateLivePrivilegeResult> CREATOR = new Parcelable.Creator<PrivateLivePrivilegeResult>()
  {
    @Override
    public PrivateLivePrivilegeResult createFromParcel(Parcel source)
    {
      return new PrivateLivePrivilegeResult(source);
    }
    
    @Override
    public PrivateLivePrivilegeResult[] newArray(int size)
    {
      return new PrivateLivePrivilegeResult[size];
    }
  };
  
  public PrivateLivePrivilegeResult(Parcel in)
  {
    // Must read in the order writeToParcel writes; a null written by writeParcelable comes back as
    // null.
    this.payRoom = ((PayRoom)in.readParcelable(PayRoom.class.getClassLoader()));
    this.privateRoom = ((PrivateRoom)in.readParcelable(PrivateRoom.class.getClassLoader()));
  }
  
  public PrivateLivePrivilegeResult() {}
  
  /**
   * A null object gives a result with both rooms null. A non-null object always gets both rooms,
   * even when "pay_room" or "private_room" is missing; then that room keeps zero defaults. Missing
   * keys read as 0 through optInt and optLong and as NaN through optDouble, e.g.
   * {"private_room":{"gold":50}} gives gold 50, originalGold 0, discount NaN and an all-zero pay
   * room.
   */
  public static PrivateLivePrivilegeResult fromJson(JSONObject jsonObject)
  {
    PrivateLivePrivilegeResult result = new PrivateLivePrivilegeResult();
    if (jsonObject != null)
    {
      PrivateLivePrivilegeResult.PayRoom payRoom = new PrivateLivePrivilegeResult.PayRoom();
      JSONObject payRoomJson = jsonObject.optJSONObject("pay_room");
      if (payRoomJson != null)
      {
        payRoom.setExpiration(payRoomJson.optLong("expiration"));
        payRoom.setIsPrivate(payRoomJson.optInt("is_private"));
      }
      PrivateLivePrivilegeResult.PrivateRoom privateRoom = new PrivateLivePrivilegeResult.PrivateRoom();
      JSONObject privateRoomJson = jsonObject.optJSONObject("private_room");
      if (privateRoomJson != null)
      {
        privateRoom.setExpiration(privateRoomJson.optLong("expiration"));
        privateRoom.setIsPrivate(privateRoomJson.optInt("is_private"));
        privateRoom.setDiscount(privateRoomJson.optDouble("dis"));
        privateRoom.setGold(privateRoomJson.optInt("gold"));
        privateRoom.setOriginalGold(privateRoomJson.optInt("orig_gold"));
      }
      result.setPayRoom(payRoom);
      result.setPrivateRoom(privateRoom);
    }
    return result;
  }
  
  public PayRoom getPayRoom()
  {
    return this.payRoom;
  }
  
  public PrivateRoom getPrivateRoom()
  {
    return this.privateRoom;
  }
  
  public void setPayRoom(PayRoom payRoom)
  {
    this.payRoom = payRoom;
  }
  
  public void setPrivateRoom(PrivateRoom privateRoom)
  {
    this.privateRoom = privateRoom;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // Flags are passed on to the nested writeToParcel calls.
    dest.writeParcelable(this.payRoom, flags);
    dest.writeParcelable(this.privateRoom, flags);
  }
  
  /**
   * Filled from the "expiration" and "is_private" keys of "pay_room".
   */
  public static class PayRoom
    implements Parcelable
  {
    public long expiration;
    public int isPrivate;
    public static final Parcelable.Creator<PayRoom> CREATOR = new Parcelable.Creator<PayRoom>()
    {
      @Override
      public PayRoom createFromParcel(Parcel source)
      {
        PayRoom payRoom = new PayRoom();
        // Reads int then long, the order writeToParcel uses.
        payRoom.isPrivate = source.readInt();
        payRoom.expiration = source.readLong();
        return payRoom;
      }
      
      @Override
      public PayRoom[] newArray(int size)
      {
        return new PayRoom[size];
      }
    };
    
    public long getExpiration()
    {
      return this.expiration;
    }
    
    public int getIsPrivate()
    {
      return this.isPrivate;
    }
    
    public void setExpiration(long expiration)
    {
      this.expiration = expiration;
    }
    
    public void setIsPrivate(int isPrivate)
    {
      this.isPrivate = isPrivate;
    }
    
    @Override
    public int describeContents()
    {
      return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
      dest.writeInt(this.isPrivate);
      dest.writeLong(this.expiration);
    }
  }
  
  /**
   * Filled from "private_room", where "dis" maps to discount and "orig_gold" to originalGold.
   */
  public static class PrivateRoom
    implements Parcelable
  {
    public long expiration;
    public double discount;
    public int gold;
    public int originalGold;
    public int isPrivate;
    public static final Parcelable.Creator<PrivateRoom> CREATOR = new Parcelable.Creator<PrivateRoom>()
    {
      @Override
      public PrivateRoom createFromParcel(Parcel source)
      {
        PrivateRoom privateRoom = new PrivateRoom();
        // The order int, long, int, int, double must match writeToParcel; swapping the two gold
        // reads would not fail but would exchange gold and originalGold silently.
        privateRoom.isPrivate = source.readInt();
        privateRoom.expiration = source.readLong();
        privateRoom.originalGold = source.readInt();
        privateRoom.gold = source.readInt();
        privateRoom.discount = source.readDouble();
        return privateRoom;
      }
      
      @Override
      public PrivateRoom[] newArray(int size)
      {
        return new PrivateRoom[size];
      }
    };
    
    public double getDiscount()
    {
      return this.discount;
    }
    
    public long getExpiration()
    {
      return this.expiration;
    }
    
    public int getGold()
    {
      return this.gold;
    }
    
    public int getIsPrivate()
    {
      return this.isPrivate;
    }
    
    public int getOriginalGold()
    {
      return this.originalGold;
    }
    
    public void setDiscount(double discount)
    {
      this.discount = discount;
    }
    
    public void setExpiration(long expiration)
    {
      this.expiration = expiration;
    }
    
    public void setGold(int gold)
    {
      this.gold = gold;
    }
    
    public void setIsPrivate(int isPrivate)
    {
      this.isPrivate = isPrivate;
    }
    
    public void setOriginalGold(int originalGold)
    {
      this.originalGold = originalGold;
    }
    
    @Override
    public int describeContents()
    {
      return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
      // The read order in CREATOR depends on this sequence; change both together.
      dest.writeInt(this.isPrivate);
      dest.writeLong(this.expiration);
      dest.writeInt(this.originalGold);
      dest.writeInt(this.gold);
      dest.writeDouble(this.discount);
    }
  }
}
