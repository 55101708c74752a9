/*
 * Static entry points that build the intent wrapper for each of five screens, either returning it
 * unlaunched or starting it at once. Each screen has a goto method that returns a fresh wrapper, a
 * launch method that takes a Context, and two launchForResult overloads, one for an Activity and
 * one for a Fragment, that pass the caller's request code through. Every call builds a new wrapper
 * from its arguments, so calls share no state and need no order.
 */
package be.midelin.intentbuilder;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;

import com.quarenor.jobautocompleter.JobAutoCompleterActivityIntent;
import com.quarenor.locationautocompleter.LocationAutoCompleterActivityIntent;
import com.quarenor.main.MainActivityIntent;
import com.quarenor.paywall.PaywallActivityIntent;
import com.quarenor.proto.GenericPaywallRequestModel;
import com.quarenor.webview.WebviewActivityIntent;

/**
 * The annotation silences unused-member warnings for the whole class, so an entry point with no
 * caller raises no warning.
 */
@SuppressWarnings("unused")
public final class Flow {

  /**
   * Returns the wrapper without launching it, so the caller decides later whether and how to start
   * it.
   */
  public static JobAutoCompleterActivityIntent gotoJobAutoCompleterActivity(
      boolean isMale) {
    return new JobAutoCompleterActivityIntent(isMale);
  }

  public static void launchJobAutoCompleterActivity(Context context, boolean isMale) {
    new JobAutoCompleterActivityIntent(isMale).launch(context);
  }

  /**
   * The request code goes to the wrapper unchanged, so the caller can match the answer it gets
   * back against it.
   */
  public static void launchJobAutoCompleterActivityForResult(Activity activity, int requestCode,
      boolean isMale) {
    new JobAutoCompleterActivityIntent(isMale).launchForResult(activity, requestCode);
  }

  /**
   * Takes the androidx Fragment, not the framework one, so the result is started from that
   * fragment rather than its activity.
   */
  public static void launchJobAutoCompleterActivityForResult(Fragment fragment, int requestCode,
      boolean isMale) {
    new JobAutoCompleterActivityIntent(isMale).launchForResult(fragment, requestCode);
  }

  /**
   * Takes no arguments, so the location screen's wrapper is always built empty.
   */
  public static LocationAutoCompleterActivityIntent gotoLocationAutoCompleterActivity(
      ) {
    return new LocationAutoCompleterActivityIntent();
  }

  public static void launchLocationAutoCompleterActivity(Context context) {
    new LocationAutoCompleterActivityIntent().launch(context);
  }

  public static void launchLocationAutoCompleterActivityForResult(Activity activity, 
      int requestCode) {
    new LocationAutoCompleterActivityIntent().launchForResult(activity, requestCode);
  }

  public static void launchLocationAutoCompleterActivityForResult(Fragment fragment,
      int requestCode) {
    new LocationAutoCompleterActivityIntent().launchForResult(fragment, requestCode);
  }

  public static MainActivityIntent gotoMainActivity(
      ) {
    return new MainActivityIntent();
  }

  public static void launchMainActivity(Context context) {
    new MainActivityIntent().launch(context);
  }

  public static void launchMainActivityForResult(Activity activity, int requestCode) {
    new MainActivityIntent().launchForResult(activity, requestCode);
  }

  public static void launchMainActivityForResult(Fragment fragment, int requestCode) {
    new MainActivityIntent().launchForResult(fragment, requestCode);
  }

  /**
   * The request model is handed to the wrapper as it is; none of the paywall methods here check it
   * for null.
   */
  public static PaywallActivityIntent gotoPaywallActivity(
      GenericPaywallRequestModel paywallRequestModel) {
    return new PaywallActivityIntent(paywallRequestModel);
  }

  public static void launchPaywallActivity(Context context,
      GenericPaywallRequestModel paywallRequestModel) {
    new PaywallActivityIntent(paywallRequestModel).launch(context);
  }

  public static void launchPaywallActivityForResult(Activity activity, int requestCode,
      GenericPaywallRequestModel paywallRequestModel) {
    new PaywallActivityIntent(paywallRequestModel).launchForResult(activity, requestCode);
  }

  public static void launchPaywallActivityForResult(Fragment fragment, int requestCode,
      GenericPaywallRequestModel paywallRequestModel) {
    new PaywallActivityIntent(paywallRequestModel).launchForResult(fragment, requestCode);
  }

  /**
   * isPaywall is only forwarded to the wrapper's constructor; what it changes is decided inside
   * the webview wrapper.
   */
  public static WebviewActivityIntent gotoWebviewActivity(
      boolean isPaywall) {
    return new WebviewActivityIntent(isPaywall);
  }

  public static void launchWebviewActivity(Context context, boolean isPaywall) {
    new WebviewActivityIntent(isPaywall).launch(context);
  }

  public static void launchWebviewActivityForResult(Activity activity, int requestCode,
      boolean isPaywall) {
    new WebviewActivityIntent(isPaywall).launchForResult(activity, requestCode);
  }

  public static void launchWebviewActivityForResult(Fragment fragment, int requestCode,
      boolean isPaywall) {
    new WebviewActivityIntent(isPaywall).launchForResult(fragment, requestCode);
  }
}
