/*
 * Holds one saved location's title, address parts and coordinates as strings, and implements
 * Parcelable so it can be written into a Parcel and rebuilt from one, such as when passed between
 * Android components. writeToParcel and the Parcel constructor handle the seven fields in the same
 * order, which is what lets a written bean read back field for field.
 */
package com.priletec.nearby.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedLocationBean implements Parcelable{

	/**
	 * Android calls this to rebuild beans from a Parcel; createFromParcel delegates to the Parcel
	 * constructor and newArray only allocates an empty array of the given size.
	 */
	public static final Parcelable.Creator<SavedLocationBean> CREATOR = new Parcelable.Creator<SavedLocationBean>() {
		public SavedLocationBean createFromParcel(Parcel in) {
			return new SavedLocationBean(in);
		}

		public SavedLocationBean[] newArray(int size) {
			return new SavedLocationBean[size];
		}
	};

	/**
	 * Each field defaults to the four-letter text "null", not a null reference, so a bean made
	 * with the no-argument constructor returns that text from its getters until a setter runs.
	 */
	private String	historyLocationTitle		= "null";
	private String	historyLocationAddressline	= "null";
	private String	historyLocationSubLocality	= "null";
	private String	historyLocationLocality		= "null";
	private String	historyLocationPostalCode	= "null";
	private String	historyLocationLatitude		= "null";
	private String	historyLocationLongitude	= "null";

	public SavedLocationBean() {

	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them; reordering one side
	 * without the other swaps values, so the title could land in the address line.
	 */
	public SavedLocationBean(final Parcel in) {
		this.historyLocationTitle 		= in.readString();
		this.historyLocationAddressline = in.readString();
		this.historyLocationSubLocality = in.readString();
		this.historyLocationLocality 	= in.readString();
		this.historyLocationPostalCode 	= in.readString();
		this.historyLocationLatitude 	= in.readString();
		this.historyLocationLongitude 	= in.readString();
	}

	/**
	 * Stores the arguments as given with no checks, so a null argument stays null instead of
	 * taking the "null" text default.
	 */
	public SavedLocationBean(final String historyLocationTitle,
 final String historyLocationAddressline,
 final String historyLocationSubLocality,
 final String historyLocationLocality, final String historyLocationPostalCode,
 final String historyLocationLatitude, final String historyLocationLongitude) {
		this.historyLocationTitle		= historyLocationTitle;
		this.historyLocationAddressline = historyLocationAddressline;
		this.historyLocationSubLocality = historyLocationSubLocality;
		this.historyLocationLocality 	= historyLocationLocality;
		this.historyLocationPostalCode 	= historyLocationPostalCode;
		this.historyLocationLatitude 	= historyLocationLatitude;
		this.historyLocationLongitude 	= historyLocationLongitude;
	}

	public String getHistoryLocationTitle() {
		return historyLocationTitle;
	}

	public void setHistoryLocationTitle(final String historyLocationTitle) {
		this.historyLocationTitle = historyLocationTitle;
	}

	public String getHistoryLocationAddressline() {
		return historyLocationAddressline;
	}

	public void setHistoryLocationAddressline(final String historyLocationAddressline) {
		this.historyLocationAddressline = historyLocationAddressline;
	}

	public String getHistoryLocationSubLocality() {
		return historyLocationSubLocality;
	}

	public void setHistoryLocationSubLocality(
 final String historyLocationSubLocality) {
		this.historyLocationSubLocality = historyLocationSubLocality;
	}

	public String getHistoryLocationLocality() {
		return historyLocationLocality;
	}

	public void setHistoryLocationLocality(final String historyLocationLocality) {
		this.historyLocationLocality = historyLocationLocality;
	}

	public String getHistoryLocationPostalCode() {
		return historyLocationPostalCode;
	}

	public void setHistoryLocationPostalCode(
 final String historyLocationPostalCode) {
		this.historyLocationPostalCode = historyLocationPostalCode;
	}

	/**
	 * Coordinates are kept as text, so a caller has to parse them before using them as numbers.
	 */
	public String getHistoryLocationLatitude() {
		return historyLocationLatitude;
	}

	public void setHistoryLocationLatitude(final String historyLocationLatitude) {
		this.historyLocationLatitude = historyLocationLatitude;
	}

	public String getHistoryLocationLongitude() {
		return historyLocationLongitude;
	}

	public void setHistoryLocationLongitude(final String historyLocationLongitude) {
		this.historyLocationLongitude = historyLocationLongitude;
	}

	/**
	 * Returns 0 because the bean holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(historyLocationTitle);
		dest.writeString(historyLocationAddressline);
		dest.writeString(historyLocationSubLocality);
		dest.writeString(historyLocationLocality);
		dest.writeString(historyLocationPostalCode);
		dest.writeString(historyLocationLatitude);
		dest.writeString(historyLocationLongitude);
	}
}
