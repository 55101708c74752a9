/*
 * Wraps an MmkvStore opened under the name dataReport in one process-wide instance. String getters
 * read attribution fields, each defaulting to an empty string, and int helpers read and write
 * values. Building the instance reads a first-install flag and then writes 1 to it.
 */
package app.stats2;

import android.content.Context;

import app.mmkv.MmkvStore;

public class AttributionStore {
  public MmkvStore store;
  public static AttributionStore instance;

  /**
   * synchronized so that concurrent first calls create a single instance. Only the context from
   * the first call is used.
   */
  public static synchronized AttributionStore getInstance(Context context) {
    if (instance == null) instance =new AttributionStore(context);
    return instance;
  }

  public AttributionStore(Context context) {
    store =MmkvStore.open(context, "dataReport");
    final String FIRST_INSTALL_KEY = "livec_first_install_run";
    int isFirst = getInt(FIRST_INSTALL_KEY, 0);

    putInt2(FIRST_INSTALL_KEY, 1);
  }

  /**
   * Every string getter below goes through here, and each caller supplies its own default.
   */
  public final String getString(String key, String defValue) {
    return store.getString(key, defValue);
  }

  public String getMediaSource() {
    return getString("media_source", "");
  }
  public String getAdId() {
    return getString("ad_id", "");
  }
  public String getCampaignId() {
    return getString("campaign_id", "");
  }
  public String getCampaign() {
    return getString("campaign", "");
  }
  public String getAfStatus() {
    return getString("af_status", "");
  }
  public String getInstallTime() {
    return getString("install_time", "");
  }
  public String getAgency() {
    return getString("agency", "");
  }
  public String getAfSiteId() {
    return getString("af_siteid", "");
  }
//---------------------------------- getInt --------------------------------------------------

  public final int getInt(String key, int defValue) {
    // Returns defValue when the key has no stored value.
    return store.getInt(key, defValue);
  }

//---------------------------------- putInt --------------------------------------------------

  public final void putInt2(String key, int value) {
    store.edit().putInt(key, value);
  }
}
