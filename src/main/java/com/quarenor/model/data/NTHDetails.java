/*
 * Holds a flat, Serializable record of string, float and int settings, including keywords,
 * numbers, country and locale values, a gateway, a price per SMS and six flags, filled through
 * setters and read through getters. The six flags are stored as ints but exposed only as booleans,
 * so the raw int cannot be read back once set. No validation or defaults are applied: unset
 * strings stay null, the float stays 0 and every flag reads false.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class NTHDetails implements Serializable {

	public NTHDetails(){
		
	}

	private String customKeyword;
	private String id;
	private String keyword;
	private String businessnumber;
	private String phoneNumber;
	private String optout;
	private String optin;
	private float pricepersms;
	/**
	 * These six ints act as flags. Each is accessor returns true only when the stored value is
	 * exactly 1, so 0, 2 or -1 all read as false.
	 */
	private int pinvalidation;
	private int webinitiated;
	private int mowebinitiated;
	private int multilanguage;
	private int multipricepoint;
	private int sendbilling;
	/**
	 * countrycode and countryiso are stored independently; nothing here checks that they agree.
	 */
	private String countrycode;
	private String countryiso;
	private String gateway;
	private String locale;
	private String hotline;
	private String conditionsUrl;
	
	public String getCustomKeyword() {
		return customKeyword;
	}
	public void setCustomKeyword(String customKeyword) {
		this.customKeyword = customKeyword;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getBusinessnumber() {
		return businessnumber;
	}
	public void setBusinessnumber(String businessnumber) {
		this.businessnumber = businessnumber;
	}
	public String getOptout() {
		return optout;
	}
	public void setOptout(String optout) {
		this.optout = optout;
	}
	public String getOptin() {
		return optin;
	}
	public void setOptin(String optin) {
		this.optin = optin;
	}
	public float getPricepersms() {
		return pricepersms;
	}
	public void setPricepersms(float pricepersms) {
		this.pricepersms = pricepersms;
	}
	/**
	 * setPinvalidation(1) makes this true, while setPinvalidation(2) makes it false.
	 */
	public boolean isPinvalidation() {
		return pinvalidation == 1;
	}
	public void setPinvalidation(int pinvalidation) {
		this.pinvalidation = pinvalidation;
	}
	public boolean isWebinitiated() {
		return webinitiated==1;
	}
	public void setWebinitiated(int webinitiated) {
		this.webinitiated = webinitiated;
	}
	public boolean isMowebinitiated() {
		return mowebinitiated==1;
	}
	public void setMowebinitiated(int mowebinitiated) {
		this.mowebinitiated = mowebinitiated;
	}
	/**
	 * Reads the multilanguage field even though the accessor name differs. isUltipricepoint and
	 * setUltipricepoint use the multipricepoint field in the same way.
	 */
	public boolean isUltilanguage() {
		return multilanguage==1;
	}
	public void setUltilanguage(int ultilanguage) {
		this.multilanguage = ultilanguage;
	}
	public boolean isUltipricepoint() {
		return multipricepoint==1;
	}
	public void setUltipricepoint(int ultipricepoint) {
		this.multipricepoint = ultipricepoint;
	}
	public boolean isSendbilling() {
		return sendbilling==1;
	}
	public void setSendbilling(int sendbilling) {
		this.sendbilling = sendbilling;
	}
	public String getCountrycode() {
		return countrycode;
	}
	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}
	public String getCountryiso() {
		return countryiso;
	}
	public void setCountryiso(String countryiso) {
		this.countryiso = countryiso;
	}
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public String getHotline() {
		return hotline;
	}
	public void setHotline(String hotline) {
		this.hotline = hotline;
	}
	public String getConditionsUrl() {
		return conditionsUrl;
	}

	public void setConditionsUrl(String conditionsUrl) {
		this.conditionsUrl = conditionsUrl;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
