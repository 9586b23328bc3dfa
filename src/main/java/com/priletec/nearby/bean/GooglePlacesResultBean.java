/*
 * Carries one nearby-search result as plain strings: coordinates, name, kind, vicinity and the
 * token that asks for the next page of results. Each field starts null and changes only through
 * its setter.
 */
package com.priletec.nearby.bean;

/**
 * Holds one place of a nearby search as text, the way the Places web service gives it.
 */
public class GooglePlacesResultBean {

	/**
	 * Static, so one value is shared by every instance and by all callers rather than held per
	 * result.
	 */
	public static String	requestStatus		= null;

	private String			locationLatitude	= null;
	private String			locationLongitude	= null;
	private String			locationName		= null;
	private String			locationType		= null;
	private String			locationVicinity	= null;
	/**
	 * Utils.getGooglePlacesURL reads this only from the last result in the list, and throws when
	 * it is null, blank or "null".
	 */
	private String			nextPageToken		= null;

	public String getLocationLatitude() {
		return locationLatitude;
	}

	public void setLocationLatitude(String locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	public String getLocationLongitude() {
		return locationLongitude;
	}

	public void setLocationLongitude(String locationLongitude) {
		this.locationLongitude = locationLongitude;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public void setLocationVicinity(String locationVicinity) {
		this.locationVicinity = locationVicinity;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}
}
