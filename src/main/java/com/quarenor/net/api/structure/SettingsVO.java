package com.quarenor.net.api.structure;

import com.quarenor.proto.QaSettingsValueTextModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SettingsVO implements Serializable {

    private String accountstate;
    private String rulesUrl;
    private boolean canchangebirthday;
    private boolean canchangegender;
    private boolean browseanonymously;
    private int credits;
    private boolean diamond;
    private boolean diamondVip;
    private SettingsNotificationsVO emailnotifications;
    private SettingsNotificationsVO pushnotifications;
    private boolean autoReplyFeatureEnabled;
    private boolean hasHiReplyEnabled;
    private boolean alphaTester;
    private boolean hasInvite;
    private boolean sensitiveCountry;
    private boolean hasThanksReplyEnabled;
    private String hiReplyMessage;
    private HashMap<Integer, String> genderSettingsFilter;
    private String thanksReplyMessage;
    private boolean diamondRecurring;
    private boolean vipRecurring;
    private int diamondDaysLeft;
    private boolean hasCreditsTopup;
    private String email;
    private int creditsTopupCap;
    private String diamondEndDate;
    private boolean canDisableTopup;
    private boolean canModifyTopup;
    private boolean canDisableUnlimited;
    private boolean enoughBeforeRecurringDueToStop;
    private String helpdeskUserId;
    private RecurringProductVO[] recurringProducts;
    private ProductVO[] products;
    private boolean notInterestedEnabled;
    private String notInterestedMessage;
    private boolean firstContactWall;
    private Map<String, String> sitelinks;
    private HashMap<Integer, String> genderSettings;
    private int qaQuestionMinimumRequiredLimit;
    private int qaQuestionsAnsweredCount;
    private int qaQuestionsMinimumToAsk;
    private int qaQuestionsMinimumToDiscover;
    private int qaQuestionsLimitToAskPerUser;
    private QaSettingsValueTextModel[] qaFilters;
    private QaSettingsValueTextModel[] qaCategories;
    private boolean hasOtherInbox;
    private SettingsAlertVO[] alerts;
    private boolean hasSegmentBasedVirality;
    private String segmentBasedVirality;
    private String lenghtUnit;
    private boolean featureMatchDialog;
    private SettingsSplitTestVO[] splitTests;
    private boolean hasExplore;
    private boolean hasExploreV2;
    private boolean hasPaywallUrl;
    private String paywallPremiumBaseUrl;
    private String paywallCreditsBaseUrl;
    private String paywallProductBaseUrl;
    private String paywallPerksBaseUrl;
    private String paywallBaseUrl;
    private boolean hasSuperLike;
    private boolean hasExploreInstagram;
    private String inviteBackground;
    private String profileInterstitial;
    private String adOnProfile;
    private String adNotifications;
    private Map<String, String> diamondSubscriptionDetails;
    private boolean hasExploreLive;

    public String getAccountstate() {
        return accountstate;
    }

    public void setAccountstate(String accountstate) {
        this.accountstate = accountstate;
    }

    public String getRulesUrl() {
        return rulesUrl;
    }

    public void setRulesUrl(String rulesUrl) {
        this.rulesUrl = rulesUrl;
    }

    public boolean isCanchangebirthday() {
        return canchangebirthday;
    }

    public void setCanchangebirthday(boolean canchangebirthday) {
        this.canchangebirthday = canchangebirthday;
    }

    public boolean isCanchangegender() {
        return canchangegender;
    }

    public void setCanchangegender(boolean canchangegender) {
        this.canchangegender = canchangegender;
    }

    public boolean isBrowseanonymously() {
        return browseanonymously;
    }

    public void setBrowseanonymously(boolean browseanonymously) {
        this.browseanonymously = browseanonymously;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public boolean isdiamond() {
        return diamond;
    }

    public void setDiamond(boolean diamond) {
        this.diamond = diamond;
    }

    public boolean isdiamondVip() {
        return diamondVip;
    }

    public void setDiamondVip(boolean diamondVip) {
        this.diamondVip = diamondVip;
    }

    public SettingsNotificationsVO getEmailnotifications() {
        return emailnotifications;
    }

    public void setEmailnotifications(SettingsNotificationsVO emailnotifications) {
        this.emailnotifications = emailnotifications;
    }

    public SettingsNotificationsVO getPushnotifications() {
        return pushnotifications;
    }

    public void setPushnotifications(SettingsNotificationsVO pushnotifications) {
        this.pushnotifications = pushnotifications;
    }

    public boolean isAutoReplyFeatureEnabled() {
        return autoReplyFeatureEnabled;
    }

    public void setAutoReplyFeatureEnabled(boolean autoReplyFeatureEnabled) {
        this.autoReplyFeatureEnabled = autoReplyFeatureEnabled;
    }

    public boolean isHasHiReplyEnabled() {
        return hasHiReplyEnabled;
    }

    public void setHasHiReplyEnabled(boolean hasHiReplyEnabled) {
        this.hasHiReplyEnabled = hasHiReplyEnabled;
    }

    public boolean isAlphaTester() {
        return alphaTester;
    }

    public void setAlphaTester(boolean alphaTester) {
        this.alphaTester = alphaTester;
    }

    public boolean isHasInvite() {
        return hasInvite;
    }

    public void setHasInvite(boolean hasInvite) {
        this.hasInvite = hasInvite;
    }

    public boolean isSensitiveCountry() {
        return sensitiveCountry;
    }

    public void setSensitiveCountry(boolean sensitiveCountry) {
        this.sensitiveCountry = sensitiveCountry;
    }

    public boolean isHasThanksReplyEnabled() {
        return hasThanksReplyEnabled;
    }

    public void setHasThanksReplyEnabled(boolean hasThanksReplyEnabled) {
        this.hasThanksReplyEnabled = hasThanksReplyEnabled;
    }

    public String getHiReplyMessage() {
        return hiReplyMessage;
    }

    public void setHiReplyMessage(String hiReplyMessage) {
        this.hiReplyMessage = hiReplyMessage;
    }

    public HashMap<Integer, String> getGenderSettingsFilter() {
        return genderSettingsFilter;
    }

    public void setGenderSettingsFilter(HashMap<Integer, String> genderSettingsFilter) {
        this.genderSettingsFilter = genderSettingsFilter;
    }

    public String getThanksReplyMessage() {
        return thanksReplyMessage;
    }

    public void setThanksReplyMessage(String thanksReplyMessage) {
        this.thanksReplyMessage = thanksReplyMessage;
    }

    public boolean isdiamondRecurring() {
        return diamondRecurring;
    }

    public void setDiamondRecurring(boolean diamondRecurring) {
        this.diamondRecurring = diamondRecurring;
    }

    public boolean isVipRecurring() {
        return vipRecurring;
    }

    public void setVipRecurring(boolean vipRecurring) {
        this.vipRecurring = vipRecurring;
    }

    public int getDiamondDaysLeft() {
        return diamondDaysLeft;
    }

    public void setDiamondDaysLeft(int diamondDaysLeft) {
        this.diamondDaysLeft = diamondDaysLeft;
    }

    public boolean isHasCreditsTopup() {
        return hasCreditsTopup;
    }

    public void setHasCreditsTopup(boolean hasCreditsTopup) {
        this.hasCreditsTopup = hasCreditsTopup;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getCreditsTopupCap() {
        return creditsTopupCap;
    }

    public void setCreditsTopupCap(int creditsTopupCap) {
        this.creditsTopupCap = creditsTopupCap;
    }

    public String getDiamondEndDate() {
        return diamondEndDate;
    }

    public void setDiamondEndDate(String diamondEndDate) {
        this.diamondEndDate = diamondEndDate;
    }

    public boolean isCanDisableTopup() {
        return canDisableTopup;
    }

    public void setCanDisableTopup(boolean canDisableTopup) {
        this.canDisableTopup = canDisableTopup;
    }

    public boolean isCanModifyTopup() {
        return canModifyTopup;
    }

    public void setCanModifyTopup(boolean canModifyTopup) {
        this.canModifyTopup = canModifyTopup;
    }

    public boolean isCanDisableUnlimited() {
        return canDisableUnlimited;
    }

    public void setCanDisableUnlimited(boolean canDisableUnlimited) {
        this.canDisableUnlimited = canDisableUnlimited;
    }

    public boolean isEnoughBeforeRecurringDueToStop() {
        return enoughBeforeRecurringDueToStop;
    }

    public void setEnoughBeforeRecurringDueToStop(boolean enoughBeforeRecurringDueToStop) {
        this.enoughBeforeRecurringDueToStop = enoughBeforeRecurringDueToStop;
    }

    public String getHelpdeskUserId() {
        return helpdeskUserId;
    }

    public void setHelpdeskUserId(String helpdeskUserId) {
        this.helpdeskUserId = helpdeskUserId;
    }

    public RecurringProductVO[] getRecurringProducts() {
        return recurringProducts;
    }

    public void setRecurringProducts(RecurringProductVO[] recurringProducts) {
        this.recurringProducts = recurringProducts;
    }

    public ProductVO[] getProducts() {
        return products;
    }

    public void setProducts(ProductVO[] products) {
        this.products = products;
    }

    public boolean isNotInterestedEnabled() {
        return notInterestedEnabled;
    }

    public void setNotInterestedEnabled(boolean notInterestedEnabled) {
        this.notInterestedEnabled = notInterestedEnabled;
    }

    public String getNotInterestedMessage() {
        return notInterestedMessage;
    }

    public void setNotInterestedMessage(String notInterestedMessage) {
        this.notInterestedMessage = notInterestedMessage;
    }

    public boolean isFirstContactWall() {
        return firstContactWall;
    }

    public void setFirstContactWall(boolean firstContactWall) {
        this.firstContactWall = firstContactWall;
    }

    public Map<String, String> getSitelinks() {
        return sitelinks;
    }

    public void setSitelinks(Map<String, String> sitelinks) {
        this.sitelinks = sitelinks;
    }

    public HashMap<Integer, String> getGenderSettings() {
        return genderSettings;
    }

    public void setGenderSettings(HashMap<Integer, String> genderSettings) {
        this.genderSettings = genderSettings;
    }

    public int getQaQuestionMinimumRequiredLimit() {
        return qaQuestionMinimumRequiredLimit;
    }

    public void setQaQuestionMinimumRequiredLimit(int qaQuestionMinimumRequiredLimit) {
        this.qaQuestionMinimumRequiredLimit = qaQuestionMinimumRequiredLimit;
    }

    public int getQaQuestionsAnsweredCount() {
        return qaQuestionsAnsweredCount;
    }

    public void setQaQuestionsAnsweredCount(int qaQuestionsAnsweredCount) {
        this.qaQuestionsAnsweredCount = qaQuestionsAnsweredCount;
    }

    public int getQaQuestionsMinimumToAsk() {
        return qaQuestionsMinimumToAsk;
    }

    public void setQaQuestionsMinimumToAsk(int qaQuestionsMinimumToAsk) {
        this.qaQuestionsMinimumToAsk = qaQuestionsMinimumToAsk;
    }

    public int getQaQuestionsMinimumToDiscover() {
        return qaQuestionsMinimumToDiscover;
    }

    public void setQaQuestionsMinimumToDiscover(int qaQuestionsMinimumToDiscover) {
        this.qaQuestionsMinimumToDiscover = qaQuestionsMinimumToDiscover;
    }

    public int getQaQuestionsLimitToAskPerUser() {
        return qaQuestionsLimitToAskPerUser;
    }

    public void setQaQuestionsLimitToAskPerUser(int qaQuestionsLimitToAskPerUser) {
        this.qaQuestionsLimitToAskPerUser = qaQuestionsLimitToAskPerUser;
    }

    public QaSettingsValueTextModel[] getQaFilters() {
        return qaFilters;
    }

    public void setQaFilters(QaSettingsValueTextModel[] qaFilters) {
        this.qaFilters = qaFilters;
    }

    public QaSettingsValueTextModel[] getQaCategories() {
        return qaCategories;
    }

    public void setQaCategories(QaSettingsValueTextModel[] qaCategories) {
        this.qaCategories = qaCategories;
    }

    public boolean isHasOtherInbox() {
        return hasOtherInbox;
    }

    public void setHasOtherInbox(boolean hasOtherInbox) {
        this.hasOtherInbox = hasOtherInbox;
    }

    public SettingsAlertVO[] getAlerts() {
        return alerts;
    }

    public void setAlerts(SettingsAlertVO[] alerts) {
        this.alerts = alerts;
    }

    public boolean isHasSegmentBasedVirality() {
        return hasSegmentBasedVirality;
    }

    public void setHasSegmentBasedVirality(boolean hasSegmentBasedVirality) {
        this.hasSegmentBasedVirality = hasSegmentBasedVirality;
    }

    public String getSegmentBasedVirality() {
        return segmentBasedVirality;
    }

    public void setSegmentBasedVirality(String segmentBasedVirality) {
        this.segmentBasedVirality = segmentBasedVirality;
    }

    public String getLenghtUnit() {
        return lenghtUnit;
    }

    public void setLenghtUnit(String lenghtUnit) {
        this.lenghtUnit = lenghtUnit;
    }

    public boolean isFeatureMatchDialog() {
        return featureMatchDialog;
    }

    public void setFeatureMatchDialog(boolean featureMatchDialog) {
        this.featureMatchDialog = featureMatchDialog;
    }

    public SettingsSplitTestVO[] getSplitTests() {
        return splitTests;
    }

    public void setSplitTests(SettingsSplitTestVO[] splitTests) {
        this.splitTests = splitTests;
    }

    public boolean isHasExplore() {
        return hasExplore;
    }

    public void setHasExplore(boolean hasExplore) {
        this.hasExplore = hasExplore;
    }

    public boolean isHasExploreV2() {
        return hasExploreV2;
    }

    public void setHasExploreV2(boolean hasExploreV2) {
        this.hasExploreV2 = hasExploreV2;
    }

    public boolean isHasPaywallUrl() {
        return hasPaywallUrl;
    }

    public void setHasPaywallUrl(boolean hasPaywallUrl) {
        this.hasPaywallUrl = hasPaywallUrl;
    }

    public String getPaywallPremiumBaseUrl() {
        return paywallPremiumBaseUrl;
    }

    public void setPaywallPremiumBaseUrl(String paywallPremiumBaseUrl) {
        this.paywallPremiumBaseUrl = paywallPremiumBaseUrl;
    }

    public String getPaywallCreditsBaseUrl() {
        return paywallCreditsBaseUrl;
    }

    public void setPaywallCreditsBaseUrl(String paywallCreditsBaseUrl) {
        this.paywallCreditsBaseUrl = paywallCreditsBaseUrl;
    }

    public String getPaywallProductBaseUrl() {
        return paywallProductBaseUrl;
    }

    public void setPaywallProductBaseUrl(String paywallProductBaseUrl) {
        this.paywallProductBaseUrl = paywallProductBaseUrl;
    }

    public String getPaywallPerksBaseUrl() {
        return paywallPerksBaseUrl;
    }

    public void setPaywallPerksBaseUrl(String paywallPerksBaseUrl) {
        this.paywallPerksBaseUrl = paywallPerksBaseUrl;
    }

    public String getPaywallBaseUrl() {
        return paywallBaseUrl;
    }

    public void setPaywallBaseUrl(String paywallBaseUrl) {
        this.paywallBaseUrl = paywallBaseUrl;
    }

    public boolean isHasSuperLike() {
        return hasSuperLike;
    }

    public void setHasSuperLike(boolean hasSuperLike) {
        this.hasSuperLike = hasSuperLike;
    }

    public boolean isHasExploreInstagram() {
        return hasExploreInstagram;
    }

    public void setHasExploreInstagram(boolean hasExploreInstagram) {
        this.hasExploreInstagram = hasExploreInstagram;
    }

    public String getInviteBackground() {
        return inviteBackground;
    }

    public void setInviteBackground(String inviteBackground) {
        this.inviteBackground = inviteBackground;
    }

    public String getProfileInterstitial() {
        return profileInterstitial;
    }

    public void setProfileInterstitial(String profileInterstitial) {
        this.profileInterstitial = profileInterstitial;
    }

    public String getAdOnProfile() {
        return adOnProfile;
    }

    public void setAdOnProfile(String adOnProfile) {
        this.adOnProfile = adOnProfile;
    }

    public String getAdNotifications() {
        return adNotifications;
    }

    public void setAdNotifications(String adNotifications) {
        this.adNotifications = adNotifications;
    }

    public Map<String, String> getDiamondSubscriptionDetails() {
        return diamondSubscriptionDetails;
    }

    public void setDiamondSubscriptionDetails(Map<String, String> diamondSubscriptionDetails) {
        this.diamondSubscriptionDetails = diamondSubscriptionDetails;
    }

    public boolean isHasExploreLive() {
        return hasExploreLive;
    }

    public void setHasExploreLive(boolean hasExploreLive) {
        this.hasExploreLive = hasExploreLive;
    }
}
