/*
 * Holds a phone number with a latitude and longitude, all kept as strings that start empty rather
 * than null, and read and written through plain getters and setters.
 */
package com.priletec.nearby.bean;

public class SMSReceiverBean {

	private String			smsPhone		="";
	private String			smsLatitude		="";
	private String			smsLongitude	="";

	public SMSReceiverBean() {
	}

	public String getSmsPhone() {
		return smsPhone;
	}

	public void setSmsPhone(String smsPhone) {
		this.smsPhone = smsPhone;
	}

	public String getSmsLatitude() {
		return smsLatitude;
	}

	public void setSmsLatitude(String smsLatitude) {
		this.smsLatitude = smsLatitude;
	}

	public String getSmsLongitude() {
		return smsLongitude;
	}

	public void setSmsLongitude(String smsLongitude) {
		this.smsLongitude = smsLongitude;
	}

}
