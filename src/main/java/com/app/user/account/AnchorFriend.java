/*
 * Holds one related-user entry whose identity is the nested AccountInfo, built from JSON by
 * fromJson or rebuilt from a Parcel. fromJson parses the account first, then fills only newFans
 * and ship, and leaves the other public fields for callers to set. Equality and hashing both go
 * through accountInfo, so entries match in lists and sets by account alone. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.app.user.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorFriend implements Parcelable {
	public int extraType;
	public String extraText;
	public AccountInfo accountInfo;
	public int ship;
	public int status;
	public int level;
	public int score;
	public long timestamp;
	public int rank;
	public int newFans;
	public List<String> tags;
	public int count;
	/** How a suggested friend relates to the user: 1 registered, 3 logged in, 2 broadcast (the reverse-relation list's sections). */
	public int code;
	
	public AnchorFriend() {
		
	}
	
	/**
	 * Returns null when AccountInfo.parseUserInfo yields null. Otherwise ship always ends as 0, 1 or
	 * -1, and a missing "ship" key gives -1 but still returns the object.
	 */
	public static AnchorFriend fromJson(JSONObject jsonObject) {
		AnchorFriend anchorFriend = new AnchorFriend();
		AccountInfo userInfo = AccountInfo.parseUserInfo(jsonObject, -1);
		if (userInfo == null) {
			return null;
		}
		anchorFriend.accountInfo = userInfo;
		try {
			// Any is_newfans value other than 1, including a missing key (optInt gives 0), maps to
			// 2, so newFans is always 1 or 2 here.
			anchorFriend.newFans = jsonObject.optInt("is_newfans") == 1 ? 1 : 2;
			anchorFriend.ship = jsonObject.getInt("ship");
			
			// Example: a server ship of 5 falls into the else branch and is stored as -1, the same
			// result as a missing key.
			if (anchorFriend.ship == 0 || anchorFriend.ship == 1) {} 
			else {
				anchorFriend.ship = -1;
			}
		} catch (JSONException e) {
			anchorFriend.ship = -1;
			e.printStackTrace();
		}
		
		return anchorFriend;
	}
	
	@Override
	public boolean equals(Object o) {
		// Entries compare by account only, so fields such as rank or score are ignored; a null
		// accountInfo on either side gives false.
		if (o instanceof AnchorFriend) {
			AccountInfo value = ((AnchorFriend)o).accountInfo;
			
			if((value != null) && accountInfo != null){
				return value.equals(accountInfo);
			}
		}

		return false;
	}
	
	@Override
	public int hashCode() {
		// Uses the account's hash to stay consistent with equals, and falls back to identity
		// hashing when there is no account.
		if((accountInfo != null)){
			return accountInfo.hashCode();
		}
		return super.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes here is the parcel format; adding or moving a field means changing
		// the Parcel constructor the same way.
		dest.writeParcelable(accountInfo, flags);
		dest.writeInt(ship);
		dest.writeInt(status);
		dest.writeInt(level);
		dest.writeInt(score);
		dest.writeLong(timestamp);
		dest.writeInt(rank);
		dest.writeInt(newFans);
		dest.writeStringList(tags);
		dest.writeInt(count);
		dest.writeInt(code);
	}
	
	public static final Parcelable.Creator<AnchorFriend> CREATOR = new Parcelable.Creator<AnchorFriend>() {
		public AnchorFriend createFromParcel(Parcel source) {
			return new AnchorFriend(source);
		}

		public AnchorFriend[] newArray(int size) {
			return new AnchorFriend[size];
		}
	};

	public AnchorFriend(Parcel in) {
		// Passes AccountInfo's class loader so the nested Parcelable's CREATOR can be resolved
		// when reading.
		accountInfo = in.readParcelable(AccountInfo.class.getClassLoader());
		ship = in.readInt();
		status = in.readInt();
		level  = in.readInt();
		score = in.readInt();
		timestamp = in.readLong();
		rank = in.readInt();
		newFans = in.readInt();
		tags = in.createStringArrayList();
		count = in.readInt();
		code = in.readInt();
	}
}
