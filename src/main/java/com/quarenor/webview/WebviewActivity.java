/*
 * Hosts a WebView that loads either a plain URL or a paywall page, and lets that page drive native
 * behaviour through a JavaScript bridge exposed as "Native". onCreate reads the intent extras,
 * picks toolbar styling and title from the kind of PaywallData, configures the WebView, then loads
 * the start URL. The page later calls back through the WebviewView and WebViewContainer methods to
 * restyle the toolbar, change back behaviour or start in-app billing. A purchase stores its order
 * id and JavaScript callback name in fields, and the billing handler callbacks report to the page
 * through those same fields, so one purchase is tracked at a time.
 */
package com.quarenor.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import be.midelin.intentbuilder.BuildIntent;
import be.midelin.intentbuilder.Extra;
import be.midelin.intentbuilder.ExtraOptional;
import be.midelin.intentbuilder.Flow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.quarenor.R;
import com.quarenor.base.activity.BaseMvpActivity;
import com.quarenor.di.other.WebviewComponent;
import com.quarenor.di.other.WebviewModule;
import com.quarenor.net.JavaScriptApi;
import com.quarenor.net.WebViewContainer;
import com.quarenor.payment.PaywallData;
import com.quarenor.util.toolbar.ToolbarHelper;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@BuildIntent
public class WebviewActivity extends BaseMvpActivity<WebviewView, WebviewPresenter>
    implements WebviewView, WebViewContainer, BillingProcessor.IBillingHandler {

  @BindView(R.id.webview) WebView webView;

  /**
   * Required extra; when true, page titles from onPageFinished are ignored and the toolbar keeps
   * the loading text unless a title was set.
   */
  @Extra boolean isPaywall;
  @ExtraOptional String title;
  @ExtraOptional String url;
  @ExtraOptional PaywallData paywallData;

  @Inject JavaScriptApi javaScriptApi;
  @Inject ToolbarHelper toolbarHelper;
  @Inject BillingProcessor billingProcessor;

  int toolbarBackground;
  int toolbarIconColor;
  int toolbarTextColor;

  /**
   * Names of JavaScript functions supplied by the page: callback receives the current purchase
   * result, cantOpenCallback receives URLs no installed app can open; both stay null until the
   * page sets them.
   */
  private String callback, cantOpenCallback;
  private String orderId;
  /**
   * True makes back walk the WebView history before leaving; false closes the screen at once.
   */
  private boolean backButtonAsUp = true;
  private boolean isSubscription;
  private boolean showInfoButton = true;

  /**
   * Built once in initializeAndInject and read by createPresenter, so injection has to run before
   * the presenter is created.
   */
  WebviewComponent component;

  @Override
  public void initializeAndInject() {
    initializeComponent();
    getActivityComponent().inject(this);
    // The activity graph is injected first, then the webview subcomponent; reusing an existing
    // component keeps createPresenter on the same graph.
    if (component == null) component = getActivityComponent().plus(new WebviewModule());
    component.inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    ButterKnife.bind(this);

    // Fills isPaywall, title, url and paywallData from the intent; everything below reads them.
    WebviewActivityIntent.inject(this);

    toolbarHelper.bind(this);
    toolbarHelper.setAsActionBar(this);
    toolbarHelper.setDisplayHomeAsUpEnabled(this, true);
    setTitleBecauseTheRulesAreComplicated(getString(R.string.all_loading));

    //Style toolbar and statusbar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Light status bar icons are requested together with a white status bar so the icons stay
      // visible.
      View decor = getWindow().getDecorView();
      decor.setSystemUiVisibility(decor.getSystemUiVisibility()
          | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      getWindow().setStatusBarColor(Color.WHITE);
    }

    // The first matching flag wins, and every paywall branch overwrites any title extra; the
    // chosen colors are applied later in onCreateOptionsMenu. If paywallData matches no flag, the
    // three fields keep their default 0.
    if (paywallData == null) {
      toolbarBackground = R.drawable.background_toolbar;
      toolbarIconColor = ContextCompat.getColor(this, R.color.black_54fade);
      toolbarTextColor = ContextCompat.getColor(this, R.color.black_87fade);
    } else if (paywallData.isPremiumVip()) {
      toolbarBackground = R.drawable.background_toolbar_product_premium_vip;
      toolbarIconColor = ContextCompat.getColor(this, R.color.black_54fade);
      toolbarTextColor = ContextCompat.getColor(this, R.color.black_87fade);
      title = getString(R.string.all_sitename_premium_vip);
    } else if (paywallData.isPremium()) {
      toolbarBackground = R.drawable.background_toolbar_product_premium;
      toolbarIconColor = ContextCompat.getColor(this, R.color.white);
      toolbarTextColor = ContextCompat.getColor(this, R.color.white);
      title = getString(R.string.all_sitename_premium);
    } else if (paywallData.isCredits()) {
      toolbarBackground = R.drawable.background_toolbar;
      toolbarIconColor = ContextCompat.getColor(this, R.color.black_54fade);
      toolbarTextColor = ContextCompat.getColor(this, R.color.black_87fade);
      title = getString(R.string.all_sitename_credits);
    } else if (paywallData.isProduct()) {
      // For example, product id 26 gives the fis title, fis background and white icons and text,
      // while an unlisted id such as 7 falls back to the credits title and the default toolbar
      // with faded black icons.
      switch (paywallData.getProductid()) {
        case 2:
          title = getString(R.string.all_product_dailyspotlight);
          toolbarBackground = R.drawable.background_toolbar_product_spotlight;
          toolbarIconColor = ContextCompat.getColor(this, R.color.white);
          toolbarTextColor = ContextCompat.getColor(this, R.color.white);
          break;
        case 5:
          title = getString(R.string.all_product_dailydiscover);
          toolbarBackground = R.drawable.background_toolbar_product_pickme;
          toolbarIconColor = ContextCompat.getColor(this, R.color.white);
          toolbarTextColor = ContextCompat.getColor(this, R.color.white);
          break;
        case 26:
          title = getString(R.string.all_product_dailyfis);
          toolbarBackground = R.drawable.background_toolbar_product_fis;
          toolbarIconColor = ContextCompat.getColor(this, R.color.white);
          toolbarTextColor = ContextCompat.getColor(this, R.color.white);
          break;
        case 38:
          title = getString(R.string.all_product_dailyboost);
          toolbarBackground = R.drawable.background_toolbar_product_boost;
          toolbarIconColor = ContextCompat.getColor(this, R.color.white);
          toolbarTextColor = ContextCompat.getColor(this, R.color.white);
          break;
        default:
          title = getString(R.string.all_sitename_credits);
          toolbarBackground = R.drawable.background_toolbar;
          toolbarIconColor = ContextCompat.getColor(this, R.color.black_54fade);
          toolbarTextColor = ContextCompat.getColor(this, R.color.black_87fade);
          break;
      }
    }

    // The bridge is bound before any page loads, so calls from the first page already reach this
    // activity.
    javaScriptApi.bindToView(this, webView);
    webView.addJavascriptInterface(javaScriptApi, "Native");

    // Stays canceled unless something else sets a result; leaving by back or close reports
    // RESULT_CANCELED to the caller.
    setResult(RESULT_CANCELED);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setBuiltInZoomControls(false);

    // Built from a fixed prefix, the OS release, "<manufacturer> <model>", then "tablet" or
    // "phone" from the isTablet resource, and a fixed suffix.
    String userAgent = "Twoo Android Native 209381 (9.0.18) Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + " " + (getResources().getBoolean(R.bool.isTablet) ? "tablet" : "phone") + ") Native/" + "release";
    Timber.i(userAgent);
    webSettings.setUserAgentString(userAgent);

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;

        // Both "http" and "https" match this prefix; any other scheme is handed to the system as a
        // browsable VIEW intent.
        if (!url.startsWith("http")) {

          // intents
          final Intent intent = new Intent(Intent.ACTION_VIEW);
          final Uri uri = Uri.parse(url);
          intent.setData(uri);
          intent.addCategory(Intent.CATEGORY_BROWSABLE);

          final List<ResolveInfo> activities =
              getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

          // When no activity resolves the intent, the page is told through cantOpenCallback with
          // the URL; either way true is returned so the WebView does not try to load it.
          if (!activities.isEmpty()) {
            WebviewActivity.this.startActivity(intent);
          } else {
            javaScriptApi.notifyCantOpenUrl(cantOpenCallback, url);
          }

          handled = true;
        } else {
          // Web links are loaded in this same WebView, and false is returned.
          view.loadUrl(url);
        }

        return handled;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        // Paywall pages keep the title chosen by setTitleBecauseTheRulesAreComplicated instead of
        // the document title.
        if (!isPaywall) {
          setTitleBecauseTheRulesAreComplicated(view.getTitle());
        }
      }
    });

    // A url extra takes precedence over paywall data; otherwise the perks URL is used when the
    // paywall data asks for it.
    if (url != null) {
      Timber.i("Start with loading url: " + url);
      webView.loadUrl(url);
    } else {
      Timber.i("This webview will load a Pay Wall.");
      Timber.i("Start with loading url: "
          + (paywallData.isUsePerksUrl() ? paywallData.getPerksUrl() : paywallData.getUrl()));
      if (paywallData.isUsePerksUrl()) {
        webView.loadUrl(paywallData.getPerksUrl());
      } else {
        webView.loadUrl(paywallData.getUrl());
      }
    }
  }

  /**
   * Precedence: a stored title field wins, then the given title for non-paywall screens, otherwise
   * the loading text. For example, a paywall with no title extra shows loading even after the page
   * finishes, until the page calls setTitle.
   */
  private void setTitleBecauseTheRulesAreComplicated(String title) {
    if (this.title != null) {
      toolbarHelper.setTitle(this, this.title);
    } else if (!isPaywall) {
      toolbarHelper.setTitle(this, title);
    } else {
      toolbarHelper.setTitle(this, getString(R.string.all_loading));
    }
  }

  @Override public void onDestroy() {
    // The billing processor is released before the activity is torn down.
    if (billingProcessor != null) billingProcessor.release();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // With up behaviour disabled, back closes the screen even if the WebView has history.
    if (!backButtonAsUp) {
      finish();
    } else {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        super.onBackPressed();
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu is inflated only for paywalls, but toolbar styling is applied every time the menu
    // is created, including after invalidateOptionsMenu.
    if (paywallData != null) {
      getMenuInflater().inflate(R.menu.menu_webview, menu);
    }
    toolbarHelper.setBackgroundResource(toolbarBackground);
    toolbarHelper.setIconColor(toolbarIconColor);
    toolbarHelper.setTextColor(toolbarTextColor);
    return true;
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    if (paywallData != null) {
      MenuItem someMenuItem = menu.findItem(R.id.menu_info);
      // The info item is hidden on the perks page itself, or when the page turned it off through
      // setInfoButton.
      someMenuItem.setVisible(showInfoButton && !paywallData.isUsePerksUrl());
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;

      case R.id.menu_info:
        // Opens a second instance of this screen as a paywall showing the perks page built from
        // the current paywall data.
        Flow.gotoWebviewActivity(true)
            .paywallData(PaywallData.generateForPerks(paywallData))
            .launch(this);
        break;

      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @NonNull
  @Override
  public WebviewPresenter createPresenter() {
    return component.presenter();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The billing processor takes the results of its own purchase flows; only other results reach
    // the superclass.
    if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(
        requestCode, resultCode, data);
  }

  @Override public void savePurchase(String orderId, int productId, String orderType, int status) {
    // Forwarded unchanged to the presenter.
    getPresenter().savePaymentDetail(orderId, productId, orderType, status);
  }

  /**
   * Switches the home indicator between a close icon and a back arrow, then re-applies the stored
   * colors so the new indicator is tinted like the rest of the toolbar.
   */
  @Override public void setBackAsUp(boolean upBehaviour) {
    this.backButtonAsUp = upBehaviour;
    if (!upBehaviour) {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24);
    } else {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24);
    }
    toolbarHelper.setIconColor(toolbarIconColor);
    toolbarHelper.setTextColor(toolbarTextColor);
  }

  @Override public void setTitle(String title) {
    // Storing the title makes it win over later page titles, because the helper checks the field
    // first.
    this.title = title;
    setTitleBecauseTheRulesAreComplicated(title);
  }

  @Override public void setToolbarColor(int color) {
    // Known product colors map to their toolbar drawables, for example the premium color to the
    // premium background; any other color is set as a plain fill. The toolbarBackground field is
    // not updated, so the next onCreateOptionsMenu restores the background chosen in onCreate.
    if (color == ContextCompat.getColor(this, R.color.product_premium)) {
      toolbarHelper.setBackgroundResource(R.drawable.background_toolbar_product_premium);
    } else if (color == ContextCompat.getColor(this, R.color.product_premium_vip)) {
      toolbarHelper.setBackgroundResource(R.drawable.background_toolbar_product_premium_vip);
    } else if (color == ContextCompat.getColor(this, R.color.product_credits)) {
      toolbarHelper.setBackgroundResource(R.drawable.background_toolbar_product_credits);
    } else if (color == ContextCompat.getColor(this, R.color.product_spotlight)) {
      toolbarHelper.setBackgroundResource(R.drawable.background_toolbar_product_spotlight);
    } else if (color == ContextCompat.getColor(this, R.color.product_pickme)) {
      toolbarHelper.setBackgroundResource(R.drawable.background_toolbar_product_pickme);
    } else if (color == ContextCompat.getColor(this, R.color.product_boost)) {
      toolbarHelper.setBackgroundResource(R.drawable.background_toolbar_product_boost);
    } else if (color == ContextCompat.getColor(this, R.color.product_fis)) {
      toolbarHelper.setBackgroundResource(R.drawable.background_toolbar_product_fis);
    } else if (color == ContextCompat.getColor(this, R.color.app_background_grey100)) {
      toolbarHelper.setBackgroundResource(R.drawable.background_toolbar);
    } else {
      toolbarHelper.setBackgroundColor(this, color);
    }
  }

  @Override public void setToolbarIconColor(int color) {
    // The primary_dark color is replaced by the faded black icon and text pair; any other color is
    // used for both icons and text.
    if (color == ContextCompat.getColor(this, R.color.primary_dark)) {
      toolbarHelper.setIconColor(ContextCompat.getColor(this, R.color.black_54fade));
      toolbarHelper.setTextColor(ContextCompat.getColor(this, R.color.black_87fade));
    } else {
      toolbarHelper.setIconColor(color);
      toolbarHelper.setTextColor(color);
    }
  }

  @Override public void purchaseGooglePlay(String productid, String orderId, String callback) {
    // The order id and callback are kept for onProductPurchased and onBillingError; a second call
    // before the first completes overwrites them.
    this.orderId = orderId;
    this.callback = callback;
    this.isSubscription = false;
    billingProcessor.purchase(this, productid, orderId);
  }

  @Override public void subscribeGooglePlay(String productid, String orderId, String callback) {
    // Marks the flow as a subscription so that onProductPurchased will not consume it.
    this.orderId = orderId;
    this.callback = callback;
    this.isSubscription = true;
    billingProcessor.subscribe(this, productid, orderId);
  }

  @Override public Context getContext() {
    return WebviewActivity.this;
  }

  @Override public void setInfoButton(boolean show) {
    this.showInfoButton = show;
    invalidateOptionsMenu();
  }

  @Override public void clearHistory() {
    // Posted to the UI thread because WebView methods must run there.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        webView.clearHistory();
      }
    });
  }

  @Override public void setCantOpenAppUrlCallback(String callback) {
    this.cantOpenCallback = callback;
  }

  @Override
  public void onProductPurchased(String productId, TransactionDetails details) {
    Timber.v("onProductPurchased (" + productId + ", " + details.toString() + ")");
    // One-time products are consumed so they can be bought again; subscriptions stay owned.
    if (!isSubscription) {
      // Do not consume subscriptions
      billingProcessor.consumePurchase(productId);
    }
    // The page receives the order id stored when the purchase started, along with the transaction
    // details.
    javaScriptApi.notifyPurchase(callback, orderId, details);
  }

  @Override
  public void onPurchaseHistoryRestored() {
    Timber.v("onPurchaseHistoryRestored");
  }

  @Override
  public void onBillingError(int errorCode, Throwable error) {
    // Errors go to the same callback as successful purchases, with the billing error code.
    javaScriptApi.notifyPurchaseFail(callback, errorCode);
  }

  @Override
  public void onBillingInitialized() {
    Timber.v("onBillingInitialized");
  }

}
