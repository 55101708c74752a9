/*
 * Serializable bundle of per-account values: feature flags, counts, product and recurring-product
 * lists, gender translation maps, auto-reply texts and nested Rules, Boost and EmailNotifications
 * objects. Nearly every member is a plain getter and setter with no checks, so whatever a caller
 * stores is returned unchanged. A few methods derive results: showUnlimited combines the free-Twoo
 * flag with isdiamond, getProductById scans the products array, and the two gender translation
 * methods look up keys in their maps. Arrays, lists and maps are stored by reference, so later
 * changes by the caller show through.
 */
package com.quarenor.model.data;

import com.quarenor.model.constant.AccountState;
import com.quarenor.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Settings implements Serializable {

	/**
	 * Java serialization checks this value when reading; changing it makes instances written with
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -7894093771826976062L;

	private boolean				browseanonymously;

	/**
	 * Set and returned as the same array reference, with no copy in either direction.
	 */
	private String[]			menuItems;

	private AccountState		accountstate;

	private int					credits;

	/**
	 * Exposed as getUnlimited/setUnlimited rather than by its own name, and also read by
	 * showUnlimited.
	 */
	private boolean				isdiamond;

	/**
	 * Kept independently of isdiamond; no method here updates one from the other.
	 */
	private boolean				isdiamondRecurring;

	private List<RecurringProduct> recurringProducts;

	private EmailNotifications	emailnotifications;

	private boolean				canchangebirthday;

	private boolean				canchangegender;

	private int					daysUnlimitedExpired;

	/**
	 * Scanned by getProductById, which reads its length and calls getId on each entry, so the
	 * array and its elements must be non-null before that call.
	 */
	private Product[]			products;

	private int[]				adType;

	/**
	 * Integer keys to text, read through getGenderOrientationTranslation, while the filter map
	 * below is read by getGenderOrientationFilterTranslation. Declared as HashMap, so the setters
	 * accept only that class.
	 */
	private HashMap<Integer, String> genderSettings;
	private HashMap<Integer, String> genderSettingsFilter;

	private int					videoBioMinLength;

	private int					videoBioMaxLength;

	private boolean				featureVideoBio;

	private boolean				featureClips;

	private boolean				isGenderLess;

	private boolean				isAutoReplyFeatureEnabled;

	private boolean				hasHiReplyEnabled;

	private String			hiReplyMessage;

	private boolean				hasThanksReplyEnabled;

	private String			thanksReplyMessage;

	private boolean				showDiamondPurchaseProblemInfoScreen;

	/**
	 * Declared ahead of its field; the matching setter sits further down beside the
	 * first-in-search accessors.
	 */
	public boolean isHasDelayedMessagePlus() {
		return hasDelayedMessagePlus;
	}

	private boolean				hasDelayedMessagePlus;
	
	private int 				diamondDaysLeft;

	/**
	 * The nested rules, boost and emailnotifications objects are stored by reference and stay null
	 * until their setters run.
	 */
	private Rules rules;

	private boolean hasCreditsTopup;

	private boolean hasDailySpotlight;

	private boolean hasDailyMiab;
	
	private Boost boost;

	private boolean				showNewPaymentDesign;
	
	private boolean				isFreeTwooEnabled;


	private boolean hasDailyFirstInSearch;

	/**
	 * Separate from hasDailyFirstInSearch; the two flags are set and read independently.
	 */
	private boolean isFirstInSearch;
	
	private boolean showAds;

    private boolean				hasPaid;
    
    private boolean				showOfferwall;

	public boolean isFirstInSearch() {
		return isFirstInSearch;
	}

	public void setFirstInSearch(boolean firstInSearch) {
		isFirstInSearch = firstInSearch;
	}

	public boolean isHasDailyFirstInSearch() { return hasDailyFirstInSearch; }

	public void setHasDailyFirstInSearch(boolean hasDailyFirstInSearch) { this.hasDailyFirstInSearch = hasDailyFirstInSearch; }

	public void setHasDelayedMessagePlus(boolean hasDelayedMessagePlus) {
		this.hasDelayedMessagePlus = hasDelayedMessagePlus;
	}

	public int getVideoBioMinLength() {
		return videoBioMinLength;
	}

	public void setVideoBioMinLength(final int videoBioMinLength) {
		this.videoBioMinLength = videoBioMinLength;
	}

	public int getVideoBioMaxLength() {
		return videoBioMaxLength;
	}

	public void setVideoBioMaxLength(final int videoBioMaxLength) {
		this.videoBioMaxLength = videoBioMaxLength;
	}

	public boolean isFeatureVideoBio() {
		return featureVideoBio;
	}

	public void setFeatureVideoBio(final boolean featureVideoBio) {
		this.featureVideoBio = featureVideoBio;
	}

	public boolean isFeatureClips() {
		return featureClips;
	}

	public List<RecurringProduct> getRecurringProducts() {
		return recurringProducts;
	}

	public void setRecurringProducts(final List<RecurringProduct> recurringProducts) {
		this.recurringProducts = recurringProducts;
	}

	public int[] getAdType() {
		return adType;
	}

	public void setAdType(final int[] adType) {
		this.adType = adType;
	}


	/**
	 * Named without an is or get prefix, unlike its setter setShowAds.
	 */
	public boolean showAds() {
		return showAds;
	}

	public void setShowAds(boolean showAds) {
		this.showAds = showAds;
	}

	public HashMap<Integer, String> getGenderSettingsFilter() {
		return genderSettingsFilter;
	}

	public void setGenderSettingsFilter(final HashMap<Integer, String> genderSettingsFilter) {
		this.genderSettingsFilter = genderSettingsFilter;
	}

	public boolean isGenderLess() {
		return isGenderLess;
	}

	public void setGenderLess(final boolean isGenderLess) {
		this.isGenderLess = isGenderLess;
	}

	public HashMap<Integer, String> getGenderSettings() {
		return genderSettings;
	}

	public void setGenderSettings(final HashMap<Integer, String> genderSettings) {
		this.genderSettings = genderSettings;
	}
	
	/**
	 * The int key is boxed to Integer for HashMap.get, which returns null when the key is absent;
	 * genderSettings must be set first because the map is dereferenced directly.
	 */
	public String getGenderOrientationTranslation(final int key) {
		return genderSettings.get(key);
	}

	/**
	 * Same lookup against genderSettingsFilter, which is kept separately, so a key may resolve
	 * differently or be missing in only one of the two maps.
	 */
	public String getGenderOrientationFilterTranslation(final int key) {
		return genderSettingsFilter.get(key);
	}

	/**
	 * Stored alongside qaQuestionsAnsweredCount; no method here compares the two.
	 */
	private int qaQuestionMinimumRequiredLimit;

	public int getQaQuestionMinimumRequiredLimit() {
		return qaQuestionMinimumRequiredLimit;
	}

	public void setQaQuestionMinimumRequiredLimit(final int qaQuestionMinimumRequiredLimit) {
		this.qaQuestionMinimumRequiredLimit = qaQuestionMinimumRequiredLimit;
	}

	private int qaQuestionsAnsweredCount;

	public int getQaQuestionsAnsweredCount() {
		return qaQuestionsAnsweredCount;
	}

	public void setQaQuestionsAnsweredCount(final int qaQuestionsAnsweredCount) {
		this.qaQuestionsAnsweredCount = qaQuestionsAnsweredCount;
	}

	public int getDaysUnlimitedExpired() {
		return daysUnlimitedExpired;
	}

	public void setDaysUnlimitedExpired(int daysUnlimitedExpired) {
		this.daysUnlimitedExpired = daysUnlimitedExpired;
	}

	public boolean isFreeTwooEnabled() {
		return isFreeTwooEnabled;
	}

	public void setFreeTwooEnabled(boolean isFreeTwooEnabled) {
		this.isFreeTwooEnabled = isFreeTwooEnabled;
	}

	/**
	 * True when the free-Twoo flag is off or isdiamond is set. Example: isFreeTwooEnabled false
	 * gives true whatever isdiamond is; true with isdiamond false gives false; true with isdiamond
	 * true gives true.
	 */
	public boolean showUnlimited() {
		return !isFreeTwooEnabled || isdiamond;
	}

	/**
	 * Linear scan returning the first product whose getId equals id, so with duplicate ids the
	 * later entries are never returned. Example: ids [3, 5] and id 5 return the second element; id
	 * 7 matches nothing and falls through to a fresh Product.
	 */
	public Product getProductById(int id){
		Product result;
		for(int i=0; i<products.length; i++){
			if(products[i].getId() == id) {
				result = products[i];
				return result;
			}
		}
		// A new instance on every miss, never null, so callers cannot detect a miss with a null
		// check and two misses never return the same object.
		result = new Product();
		return result;
	}

	public Product[] getProducts() {
		return products;
	}

	public void setProducts(Product[] products) {
		this.products = products;
	}

	public boolean isAutoReplyFeatureEnabled() {
		return isAutoReplyFeatureEnabled;
	}

	public void setAutoReplyFeatureEnabled(boolean isAutoReplyFeatureEnabled) {
		this.isAutoReplyFeatureEnabled = isAutoReplyFeatureEnabled;
	}

	public boolean isHasHiReplyEnabled() {
		return hasHiReplyEnabled;
	}

	public void setHasHiReplyEnabled(boolean hasHiReplyEnabled) {
		this.hasHiReplyEnabled = hasHiReplyEnabled;
	}

	public String getHiReplyMessage() {
		return hiReplyMessage;
	}

	public void setHiReplyMessage(String hiReplyMessage) {
		this.hiReplyMessage = hiReplyMessage;
	}

	public boolean isHasThanksReplyEnabled() {
		return hasThanksReplyEnabled;
	}

	public void setHasThanksReplyEnabled(boolean hasThanksReplyEnabled) {
		this.hasThanksReplyEnabled = hasThanksReplyEnabled;
	}

	public String getThanksReplyMessage() {
		return thanksReplyMessage;
	}

	public void setThanksReplyMessage(String thanksReplyMessage) {
		this.thanksReplyMessage = thanksReplyMessage;
	}

	public String[] getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(final String[] items) {
		menuItems = items;
	}

	public boolean getBrowseanonymously() {
		return browseanonymously;
	}

	public void setBrowseanonymously(final boolean browseanonymously) {
		this.browseanonymously = browseanonymously;
	}

	/**
	 * Returns isdiamond; setUnlimited writes the same field, so both names refer to one flag.
	 */
	public boolean getUnlimited() {
		return isdiamond;
	}

	public void setUnlimited(final boolean unlimited) {
		isdiamond = unlimited;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(final int credits) {
		this.credits = credits;
	}

	public EmailNotifications getEmailnotifications() {
		return emailnotifications;
	}

	public void setEmailnotifications(final EmailNotifications emailnotifications) {
		this.emailnotifications = emailnotifications;
	}

	public AccountState getAccountstate() {
		return accountstate;
	}

	public void setAccountstate(final AccountState accountstate) {
		this.accountstate = accountstate;
	}

	public boolean getCanchangebirthday() {
		return canchangebirthday;
	}

	public void setCanchangebirthday(final boolean canchangebirthday) {
		this.canchangebirthday = canchangebirthday;
	}

	public boolean getCanchangegender() {
		return canchangegender;
	}

	public void setCanchangegender(final boolean canchangegender) {
		this.canchangegender = canchangegender;
	}

	public boolean isIsdiamondRecurring() {
		return isdiamondRecurring;
	}

	public void setIsdiamondRecurring(final boolean isdiamondRecurring) {
		this.isdiamondRecurring = isdiamondRecurring;
	}

	/**
	 * Stored as given; nothing here ties it to isdiamond or daysUnlimitedExpired.
	 */
	public int getDiamondDaysLeft() {
		return diamondDaysLeft;
	}

	public void setDiamondDaysLeft(int diamondDaysLeft) {
		this.diamondDaysLeft = diamondDaysLeft;
	}

	public boolean isShowDiamondPurchaseProblemInfoScreen() {
		return showDiamondPurchaseProblemInfoScreen;
	}

	public void setShowDiamondPurchaseProblemInfoScreen(boolean showDiamondPurchaseProblemInfoScreen) {
		this.showDiamondPurchaseProblemInfoScreen = showDiamondPurchaseProblemInfoScreen;
	}

	public Rules getRules() {
		return rules;
	}

	public void setRules(final Rules rules) {
		this.rules = rules;
	}

	public boolean isHasCreditsTopup() {
		return hasCreditsTopup;
	}

	public void setHasCreditsTopup(final boolean hasCreditsTopup) {
		this.hasCreditsTopup = hasCreditsTopup;
	}

	public boolean isHasDailySpotlight() {
		return hasDailySpotlight;
	}

	public void setHasDailySpotlight(final boolean hasDailySpotlight) {
		this.hasDailySpotlight = hasDailySpotlight;
	}

	public boolean isHasDailyMiab() {
		return hasDailyMiab;
	}

	public void setHasDailyMiab(final boolean hasDailyMiab) {
		this.hasDailyMiab = hasDailyMiab;
	}

	public Boost getBoost() {
		return boost;
	}

	public void setBoost(final Boost boost) {
		this.boost = boost;
	}

	public boolean isShowNewPaymentDesign() {
		return showNewPaymentDesign;
	}

	public void setShowNewPaymentDesign(final boolean showNewPaymentDesign) {
		this.showNewPaymentDesign = showNewPaymentDesign;
	}

	public boolean isHasPaid() {
		return hasPaid;
	}

	public void setHasPaid(final boolean hasPaid) {
		this.hasPaid = hasPaid;
	}

	public boolean isShowOfferwall() {
		return showOfferwall;
	}

	public void setShowOfferwall(final boolean showOfferwall) {
		this.showOfferwall = showOfferwall;
	}



	/**
	 * The output format comes entirely from StringUtil.toString applied to this object.
	 */
	@Override
	public String toString() {
		return StringUtil.toString(this);
	}

}
