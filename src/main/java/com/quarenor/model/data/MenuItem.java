/*
 * A parcelable entry for a menu that carries a display name, flags for selected, category, user
 * and toggle state, an optional icon, an optional counter and an optional intent to launch. The
 * constructors fill the final fields, and writeToParcel and the Parcel constructor move everything
 * except the icon across processes, field by field in one fixed order.
 */
package com.quarenor.model.data;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class MenuItem implements Parcelable {

	/**
	 * Android calls this to rebuild items, and it delegates to the Parcel constructor below.
	 */
	public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
		public MenuItem createFromParcel(Parcel in) {
			return new MenuItem(in);
		}

		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};
	public boolean isSelected;
	public Drawable icon;
	public boolean isToggle;
	public final boolean isCategory;
	public final boolean isUser;
	public final String name;
	/**
	 * No constructor sets this, so it is null until assigned, and it travels through the parcel as
	 * a Serializable.
	 */
	public CounterEntry counter;
	public final Intent intentToLaunch;

	/**
	 * The isFocusable argument is stored as isSelected, and isToggle starts false.
	 */
	public MenuItem(boolean isFocusable, boolean isCategory, boolean isUser,
			String name, Intent activeIntent, Drawable icon) {
		super();
		this.isSelected = isFocusable;
		this.isCategory = isCategory;
		this.isUser = isUser;
		this.name = name;
		this.intentToLaunch = activeIntent;
		this.icon = icon;
		isToggle = false;
	}

	/**
	 * Same as the constructor above, except that icon is left null.
	 */
	public MenuItem(boolean isFocusable, boolean isCategory, boolean isUser,
			String name, Intent activeIntent) {
		super();
		this.isSelected = isFocusable;
		this.isCategory = isCategory;
		this.isUser = isUser;
		this.name = name;
		this.intentToLaunch = activeIntent;
		isToggle = false;
	}

	/**
	 * Builds an item with no intent, and the isAbbonement argument becomes isToggle.
	 */
	public MenuItem(boolean isSelected, boolean isCategory, boolean isUser,
			boolean isAbbonement, String name, Drawable icon) {
		super();
		this.isSelected = isSelected;
		this.isCategory = isCategory;
		this.isUser = isUser;
		this.name = name;
		this.intentToLaunch = null;
		this.isToggle = isAbbonement;
		this.icon = icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeByte((byte) (isCategory ? 1 : 0));
		dest.writeByte((byte) (isUser ? 1 : 0));
		dest.writeString(name);
		dest.writeSerializable(counter);
		dest.writeParcelable(intentToLaunch, flags);
		dest.writeByte((byte) (isToggle ? 1 : 0));
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them, so changing one side alone
	 * shifts every later field. A byte counts as true only when it equals 1.
	 */
	public MenuItem(Parcel in) {
		super();
		isSelected = in.readByte() == 1;
		isCategory = in.readByte() == 1;
		isUser = in.readByte() == 1;
		name = in.readString();
		counter = (CounterEntry) in.readSerializable();
		// Intent's class loader is passed so the Parcelable intent can be unmarshalled.
		intentToLaunch = (Intent) in.readParcelable(Intent.class
				.getClassLoader());
		isToggle = in.readByte() == 1;
	}

	public void setSelected(boolean isFocusable) {
		this.isSelected = isFocusable;

	}

}
