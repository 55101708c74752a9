/*
 * Holds everything shown for one story entry: identity, display texts, main image with its size
 * and orientation, status flags, photos, location, live stream, relations, rules and a cross-sell
 * block. Gson and Java serialization can both carry it. The class stores values only and derives
 * none of them from another, so callers must keep related fields consistent, such as imageWidth,
 * imageHeight and portrait. Nested model types must themselves be Serializable for Java
 * serialization to succeed.
 */
package com.quarenor.proto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StoryModel implements Serializable {

  /**
   * The story is identified both by the identifier string and by the int userId. The two are set
   * separately and nothing checks that they match.
   */
  @Expose private String identifier;
  @Expose private int userId;
  @Expose private String name;
  @Expose private String subTitle;
  @Expose private String avatarUrl;
  @Expose private String imageUrl;
  @Expose private int imageId;
  /**
   * imageWidth and imageHeight are short, so they hold values up to 32767 only; a missing key
   * leaves 0.
   */
  @Expose private short imageWidth;
  @Expose private short imageHeight;
  @Expose private String descriptionText;
  /**
   * portrait is its own flag and is not computed from width and height, so a 400 by 300 image can
   * still be marked portrait.
   */
  @Expose private boolean portrait;
  @Expose private SmartMatchModel smartMatch;
  /**
   * Gson maps fields, not getters, so the JSON key is isMale, while the bean accessors read as
   * isMale and setMale.
   */
  @Expose private boolean isMale;
  /**
   * premium and premiumVip are independent flags, and both may be true at once.
   */
  @Expose private boolean premium;
  @Expose private boolean premiumVip;
  /**
   * The photo, relation and rule getters return the stored arrays themselves, so a caller's
   * changes alter this object. Each array stays null when its key is absent.
   */
  @Expose private PhotoModel[] photos;
  @Expose private LocationModel location;
  @Expose private LiveStreamModel liveStream;
  @Expose private String[] relation;
  @Expose private RuleModel[] rules;
  /**
   * The field is abloXsell while its type is AbloXSellModel. The JSON key follows the field's
   * casing under Gson's default naming.
   */
  @Expose private AbloXSellModel abloXsell;

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String newIdentifier) {
    identifier = newIdentifier;
  }

  public int getUserId() {
    return userId;
  }

  public void setUserId(int newUserId) {
    userId = newUserId;
  }

  public String getName() {
    return name;
  }

  public void setName(String newName) {
    name = newName;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String newSubTitle) {
    subTitle = newSubTitle;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String newAvatarUrl) {
    avatarUrl = newAvatarUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String newImageUrl) {
    imageUrl = newImageUrl;
  }

  public int getImageId() {
    return imageId;
  }

  public void setImageId(int newImageId) {
    imageId = newImageId;
  }

  public short getImageWidth() {
    return imageWidth;
  }

  public void setImageWidth(short newImageWidth) {
    imageWidth = newImageWidth;
  }

  public short getImageHeight() {
    return imageHeight;
  }

  public void setImageHeight(short newImageHeight) {
    imageHeight = newImageHeight;
  }

  public String getDescriptionText() {
    return descriptionText;
  }

  public void setDescriptionText(String newDescriptionText) {
    descriptionText = newDescriptionText;
  }

  public boolean isPortrait() {
    return portrait;
  }

  public void setPortrait(boolean newPortrait) {
    portrait = newPortrait;
  }

  public SmartMatchModel getSmartMatch() {
    return smartMatch;
  }

  public void setSmartMatch(SmartMatchModel newSmartMatch) {
    smartMatch = newSmartMatch;
  }

  public boolean isMale() {
    return isMale;
  }

  public void setMale(boolean newIsMale) {
    isMale = newIsMale;
  }

  public boolean isPremium() {
    return premium;
  }

  public void setPremium(boolean newPremium) {
    premium = newPremium;
  }

  public boolean isPremiumVip() {
    return premiumVip;
  }

  public void setPremiumVip(boolean newPremiumVip) {
    premiumVip = newPremiumVip;
  }

  public PhotoModel[] getPhotos() {
    return photos;
  }

  public void setPhotos(PhotoModel[] newPhotos) {
    photos = newPhotos;
  }

  public LocationModel getLocation() {
    return location;
  }

  public void setLocation(LocationModel newLocation) {
    location = newLocation;
  }

  public LiveStreamModel getLiveStream() {
    return liveStream;
  }

  public void setLiveStream(LiveStreamModel newLiveStream) {
    liveStream = newLiveStream;
  }

  public String[] getRelation() {
    return relation;
  }

  public void setRelation(String[] newRelation) {
    relation = newRelation;
  }

  public RuleModel[] getRules() {
    return rules;
  }

  public void setRules(RuleModel[] newRules) {
    rules = newRules;
  }

  public AbloXSellModel getAbloXsell() {
    return abloXsell;
  }

  public void setAbloXsell(AbloXSellModel newAbloXsell) {
    abloXsell = newAbloXsell;
  }
}
