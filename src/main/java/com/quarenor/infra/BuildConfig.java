package com.quarenor.infra;

public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarenor.infra";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "twoo";
  public static final int VERSION_CODE = 209381;
  public static final String VERSION_NAME = "9.0.18";
  public static final String gcm_senderid = "YOUR_GCM_SENDER_ID";
  public static final String facebook_ads_id = "YOUR_FACEBOOK_ADS_ID";
  public static final String google_iab_hash =
      "YOUR_GOOGLE_IAB_PUBLIC_KEY";
  public static final String sentryEncodedDsn =
      "YOUR_SENTRY_ENCODED_DSN";

  public static final String releaseInfoSha = "c7341b2";
  public static final String releaseInfoBranch = "HEAD";
  public static final int releaseInfoCommits = 0;
  public static final int releaseInfoTotalCommits = 5484;
  public static final boolean releaseInfoDirty = false;

  public static final int releaseInfoMajor = 9;
  public static final int releaseInfoMinor = 0;
  public static final int releaseInfoPatch = 18;

  public static final String releaseReactInfoSha = "g08ea862";
  public static final String releaseReactInfoBranch = "HEAD";
  public static final int releaseReactInfoTotalCommits = 7720;
  public static final boolean releaseReactInfoDirty = true;

}
