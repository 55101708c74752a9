package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LocationModel implements Serializable {
  @Expose
  private int locationId;
  @Expose
  private String name;
  @Expose
  private String country;
  @Expose
  private String countryiso;
  @Expose
  private boolean showCountryFlag;

  public int getLocationId() {
    return locationId;
  }

  public void setLocationId(int locationId) {
    this.locationId = locationId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getCountryiso() {
    return countryiso;
  }

  public void setCountryiso(String countryiso) {
    this.countryiso = countryiso;
  }

  public boolean isShowCountryFlag() {
    return showCountryFlag;
  }

  public void setShowCountryFlag(boolean showCountryFlag) {
    this.showCountryFlag = showCountryFlag;
  }
}
