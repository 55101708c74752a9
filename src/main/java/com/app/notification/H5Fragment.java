/*
 * Shows a web page inside the live-stream screen of UpLiveActivity by trading places with the chat
 * fragment in one shared container. show2 hides the chat fragment and adds this one, and
 * goBackToChat reverses that swap. onCreateView reads the arguments, wires the title bar, builds
 * the web view with its JS bridge and clients, loads the URL and attaches a share panel as a child
 * fragment. Page scripts call back through the bridge, registered as "android". Most of those
 * callbacks post their work to the main thread, where they retitle the page, open other screens,
 * start a payment, share, or grab a red packet. Page-start handlers and the share handlers share
 * state through shareData, currentUrl and the custom-view fields.
 */
package com.app.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.common.http.HttpManager;
import com.app.common.webview.LiveWebView;
import com.app.live.activity.UpLiveActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.JsInterfaceBase;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.util.Base64DecoderException;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

import app.global.CountryCodes;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net22.SimpleWebViewClient;
import app.config.ShareReporter;
import app.core.ShareParams;
import app.core.SuccessCallback;
import app.kingdom.config.KingdomConfig;
import com.app.letter.view.BO.FamilyActContent;
import app.recharge.BaseRechargePayManager;
import app.recharge.GarteViaPayManager;
import app.user.session.UserSession;
import app.share2.SnsUtils;
import app.live.gift2.Base64Util;
import app.chat.common.BonusDialogManager;
import app.video.topic.RedPacketGrabRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are public and are also reached through the static accessors further down, which the
 * anonymous callbacks use.
 */
public class H5Fragment extends Fragment {

	/**
	 * Created in initWebView and nulled by destroyWebView, so delayed tasks and click handlers
	 * check it for null before using it.
	 */
	public LiveWebView webView;
	public String url;
	public ImageView closeButton;
	public AutoRtlImageView shareButton;
	public TextView titleTextView;
	public FrameLayout webViewContainer;
	/**
	 * When true, initTitleBar returns before closeButton and shareButton are looked up, so both
	 * stay null; the visibility handlers null-check them for this reason.
	 */
	public boolean hideTitleBar = false;
	/**
	 * When true, the title bar is replaced by a standalone back icon.
	 */
	public boolean singleBack = false;
	public String titleText = "";
	public JSShareFragment shareFragment;
	/**
	 * Becomes true only after share() shows the panel, and is reset by hideShareIfShown when the
	 * touch mask is touched.
	 */
	public boolean sharePanelShown = false;
	public JsInterfaceBase jsInterface;
	public boolean hideCloseBar = false;
	/**
	 * The value 0 shows no bottom button and 1 shows the feedback button; any other value also
	 * leaves it hidden.
	 */
	public int bottomBtnType = 0;
	public View touchMask;

	static {
		String faqUrl = "http://faq.example/app/faq/?lang=" + CountryCodes.getIsoCode().toLowerCase();
	}

	public LinearLayout titleBar;
	/**
	 * Set by the bridge's showShareMenu2 and cleared on each page start, so the share button only
	 * ever shares data announced by the current page.
	 */
	public String shareData;
	/**
	 * Full-screen view handed over by web content; it is non-null only while that view is attached
	 * to webViewContainer.
	 */
	public View customView;
	public WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Recorded by the listener's onPageStarted and read by reloadDelayed to decide whether to
	 * reload.
	 */
	public String currentUrl = "";
	/**
	 * Checked before a new dialog is built, so a grab result never opens a second dialog while one
	 * is showing.
	 */
	public BonusReceiveTaskDialog bonusDialog;
	/**
	 * The value 1 switches the bridge to H5JsCallback and enables openLetter.
	 */
	public int source;
	public Parcelable hostInfo;
	/**
	 * Bound to the main looper, so runnables posted here touch views on the UI thread whatever
	 * thread posts them.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The fragment is new, so isAdded() is false and the add branch puts it into the chat
	 * container; the chat fragment is hidden in the same transaction so the two swap.
	 */
	public static void show2(UpLiveActivity activity, String url, boolean hideTitleBar) {
		Fragment fragment = new H5Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putBoolean("hide_title_bar", hideTitleBar);
		fragment.setArguments(bundle);
		ChatFraUplive chatFraUplive = (ChatFraUplive) UpLiveActivity.accessChatFragment(activity);
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.hide(chatFraUplive);
		if (!fragment.isAdded()) {
			transaction.add(R.id.chat_uplive_fragment_container, fragment);
		} else {
			transaction.show(fragment);
		}
		// Marks this fragment as current before commit; goBackToChat clears it again with null.
		activity.setCurrentFragment(fragment);
		// Commits even if the activity state was already saved, at the cost that the swap may be
		// lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:// 横屏
				getActivity().getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getActivity().getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				break;
			case Configuration.ORIENTATION_PORTRAIT:// 竖屏
				getActivity().getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getActivity().getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				break;
			default:
				break;

		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View root = LayoutInflater.from(getContext()).inflate(R.layout.act_activity, container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString("url");
			hideTitleBar = bundle.getBoolean("hide_title_bar", false);
			singleBack = bundle.getBoolean("single_back", false);
			titleText = bundle.getString("title_text");
			hideCloseBar = bundle.getBoolean("hide_close_bar", false);
			bottomBtnType = bundle.getInt("bottom_btn_type", 0);
			bundle.getBoolean("EXTRA_PURCHACE", false);
			bundle.getString("EXTRA_PURCHACE_UID");
			bundle.getString("EXTRA_PURCHACE_NAME");
			source = bundle.getInt("source", 0);
			hostInfo = bundle.getParcelable("hostinfo");
		}
		initTitleBar(root);
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		LogHelper.d("ActivityAct", "url : " + url);
		webViewContainer = (FrameLayout) root.findViewById(R.id.webViewContainer);
		initWebView(root);
		// Must be assigned before initData, which attaches its touch listener.
		touchMask = root.findViewById(R.id.touch_mask);
		setupBottomButton(root);
		initData();
		setupShareFragment();
		// Runs last so that, for source 1, H5JsCallback is installed after the callback set inside
		// initWebView.
		setupJsCallback();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyWebView();
		if (jsInterface != null) {
			jsInterface.setOnJSCallBack(null);
			jsInterface = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (jsInterface != null) {
			jsInterface.switchFontAndBack(null);
		}
	}

	/**
	 * Removes child views and detaches the web view from its parent before destroy(). Nulling the
	 * field makes later delayed tasks skip their work.
	 */
	public final void destroyWebView() {
		if (webView != null) {
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.setTag(null);
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
	}

	@JavascriptInterface
	@SuppressLint("JavascriptInterface")
	@TargetApi(19)
	private void initWebView(View root) {
		webView = new LiveWebView(getContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webViewContainer.addView(webView);
		webView.requestFocus();
		if (LVConfigManager.configEnable.isToB) {
			WebSettings settings = webView.getSettings();
			settings.setUserAgentString(settings.getUserAgentString() + LVConfigManager.configEnable.diyUserAgent);
		}
		jsInterface = LinkliveSDK.getInstance().getCalvaTraInterface().getJsInterface(getActivity(), webView);
		jsInterface.setOnJSCallBack(new JsInterfaceBase.JsCallback() {
			@Override
			public void onChangeTitle(final String title) {
				if (TextUtils.isEmpty(title)) {
					return;
				}
				MainThreadExecutor.post(new Runnable() {
					@Override
					public void run() {
						try {
							String str = new String(Base64Util.decode(title));
							getTitleTextView(H5Fragment.this).setText(str);
						} catch (Base64DecoderException e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void openBoZhuPage2(final String url) {
				// An empty url is ignored; otherwise the anchor page for it is launched from the
				// main thread.
				if (TextUtils.isEmpty(url)) {
					return;
				}
				MainThreadExecutor.post(new Runnable() {
					@Override
					public void run() {
						LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(getContext(),
								url, null, 0, true, -1);
					}
				});

			}

			@Override
			public void onRefresh(String source) {
				try {
					List<Activity> activityList = AppState.getActivities();
					if (activityList != null && activityList.size() > 0) {
						int sourceId = 0;
						BaseRechargePayManager manager;
						if (activityList.size() > 1 && activityList.get(activityList.size() - 1) instanceof ActivityAct) {
							manager = new GarteViaPayManager(activityList.get(activityList.size() - 2), 501, "ActivityAct-h5");

						} else {
							manager = new GarteViaPayManager(activityList.get(activityList.size() - 1), 501, "ActivityAct-h5");
						}
						try {
							sourceId = Integer.parseInt(source);
						} catch (Exception e) {

						}
						manager.setSource(sourceId);
						manager.startPay();
					}
				} catch (Exception e) {
					// Any failure while building or starting the payment is only logged, so the
					// page gets no error back.
					KewlLiveLogger.log("js method exception: " + "openGarteViaCommodity"
							+ ", message : " + e.toString());
				}
			}

			@Override
			public void onClosePage(String source) {
				MainThreadExecutor.post(new Runnable() {
					@Override
					public void run() {
						goBackToChat();
					}
				});
			}

			@Override
			public void onFamilyActEnd2(String data) {
				EventBus.getDefault().post(new FamilyActContent(data, 1));
			}

			@Override
			public void onFamilyActStart2(String data) {
				EventBus.getDefault().post(new FamilyActContent(data, 0));
			}

			@Override
			public void openShareMenu2(final String data) {
				MainThreadExecutor.post(new Runnable() {
					@Override
					public void run() {
						triggerShare(H5Fragment.this, data);
					}
				});
			}

			@Override
			public void showShareMenu2(String data) {
				if (!hideTitleBar) {
					try {
						if (!TextUtils.isEmpty(data)) {
							shareData = data;
							JSONObject jsonObject = new JSONObject(data);
							boolean isShowShare = jsonObject.optBoolean("isShowShare");
							if (isShowShare) {
								MainThreadExecutor.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (shareButton != null) {
											shareButton.setVisibility(View.VISIBLE);
										}
									}
								}, 300);
							}
						}
					} catch (Exception e) {
						/* ignore */
					}
				}
			}
		});
		// Exposes the bridge to page scripts as the global object named android.
		webView.addJavascriptInterface(jsInterface, "android");
		webView.setListener(new SimpleWebViewClient() {
			@Override
			public void onPageStart() {
				goBackToChat();
			}

			@Override
			public void onPageEnd() {
				webView.setVisibility(View.VISIBLE);
				titleBar.setVisibility(View.VISIBLE);
				if (customView == null) {
					return;
				}
				customView.setVisibility(View.GONE);
				webViewContainer.removeView(customView);
				customViewCallback.onCustomViewHidden();
				customView = null;
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			@Override
			public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				webViewContainer.addView(customView);
				customViewCallback = callback;
				webView.setVisibility(View.GONE);
				titleBar.setVisibility(View.GONE);
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (view != null) {
					if (view.canGoBack()) {
						if (!hideTitleBar) {
							MainThreadExecutor.post(new Runnable() {
								@Override
								public void run() {
									if (closeButton != null) {
										closeButton.setVisibility(hideCloseBar ? View.INVISIBLE : View.VISIBLE);
									}
								}
							});
						}
					}
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentUrl = url;
				MainThreadExecutor.post(new Runnable() {
					@Override
					public void run() {
						shareData = null;
						if (shareButton != null) {
							if (shareButton.getVisibility() == View.VISIBLE) {
								shareButton.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
			}
		});
		// Repeats the page-start and page-finish handling of the listener above, without recording
		// currentUrl.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MainThreadExecutor.post(new Runnable() {
					@Override
					public void run() {
						shareData = null;
						if (shareButton != null) {
							if (shareButton.getVisibility() == View.VISIBLE) {
								shareButton.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (view != null) {
					if (view.canGoBack()) {
						if (!hideTitleBar) {
							MainThreadExecutor.post(new Runnable() {
								@Override
								public void run() {
									if (closeButton != null) {
										closeButton.setVisibility(hideCloseBar ? View.INVISIBLE : View.VISIBLE);
									}
								}
							});
						}
					}
				}
				super.onPageFinished(view, url);
			}

			@SuppressLint("IntentReset")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("market")) {
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri uri = Uri.parse(url);
							intent.setData(uri);
							Context context = view.getContext();
							context.startActivity(intent);
							goBackToChat();
							return true;
						} catch (Exception e) {
							/* ignore */
						}
					} else if (url.startsWith(MailTo.MAILTO_SCHEME)) {
						MailTo mailTo = MailTo.parse(url);
						Intent i = new Intent(Intent.ACTION_SENDTO);
						i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
						i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
						i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
						i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
						i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setType("message/rfc822");
						i.setData(Uri.parse("mailto:"));// 只有邮件应用app才会响应
						startActivity(Intent.createChooser(i, "Send Email"));
						return true;
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	/**
	 * Loads the page, then sets the background. The touch mask consumes a touch only when that
	 * touch closed the share panel; otherwise the touch passes through to the page.
	 */
	public final void initData() {
		KewlLiveLogger.log("ActivityAct::initData", "mUrl: " + url);
		webView.loadUrl(url);
		setTransparentBackground();
		touchMask.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return hideShareIfShown();
			}
		});
	}

	/**
	 * Uses the decor view's window token. A failure, such as getActivity() returning null after
	 * detach, is printed and ignored.
	 */
	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only type 1 shows a button; the lookup is null-checked because the layout may lack
	 * bottomBtn.
	 */
	public final void setupBottomButton(View root) {
		if (bottomBtnType == 0) {
			return;
		}
		if (1 == bottomBtnType) {
			Button bottomBtn = (Button) root.findViewById(R.id.bottomBtn);
			if (bottomBtn != null) {
				bottomBtn.setVisibility(View.VISIBLE);
				bottomBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.showToastFromText(
								v.getContext(),
								"Feedback not available, pls contact app developers!",
								Toast.LENGTH_SHORT);
					}
				});
			}
		}
	}

	/**
	 * Applies only to source 1; for other sources the callback set in initWebView stays.
	 */
	public final void setupJsCallback() {
		if (source != 1) {
			return;
		}
		if (jsInterface != null) {
			jsInterface.setOnJSCallBack(new H5JsCallback());
		}
	}

	/**
	 * Hosts the share panel in layout_share as a child fragment, seeded with the page url and
	 * title. It is shown and hidden later through show(Boolean) rather than by transactions.
	 */
	public final void setupShareFragment() {
		shareFragment = new JSShareFragment();
		Bundle bundle = new Bundle();
		bundle.putCharSequence("url", url);
		bundle.putCharSequence("title_text", titleText);
		shareFragment.setArguments(bundle);
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.layout_share, shareFragment).commitAllowingStateLoss();
	}

	/**
	 * Both back controls hide the keyboard, wait 200 ms, then go back in web history and schedule
	 * reloadDelayed, or return to chat when there is no history. With hideTitleBar the method
	 * returns before the close and share buttons are found, so they stay null.
	 */
	public final void initTitleBar(View root) {
		titleBar = (LinearLayout) root.findViewById(R.id.title);
		titleTextView = (TextView) root.findViewById(R.id.title_text);
		if (CommonsSDK.isTwooFlavor()) {
			titleTextView.setTextColor(Color.parseColor("#FE6C00"));

		}
		if (singleBack) {
			titleBar.setVisibility(View.GONE);
			// This local shadows the singleBack field inside this block.
			ImageView singleBack = (ImageView) root.findViewById(R.id.singleBack);
			singleBack.setVisibility(View.VISIBLE);
			singleBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					MainThreadExecutor.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (webView != null && webView.canGoBack()) {
								webView.goBack();
								reloadDelayed();
							} else {
								goBackToChat();
							}
						}
					}, 200);
				}
			});
		}
		if (hideTitleBar) {
			titleBar.setVisibility(View.GONE);
			return;
		}
		titleTextView.setText(titleText);
		root.findViewById(R.id.left_area).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						MainThreadExecutor.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (webView != null && webView.canGoBack()) {
									webView.goBack();
									reloadDelayed();
								} else {

									goBackToChat();
								}
							}
						}, 200);
					}
				});
		closeButton = (ImageView) root
				.findViewById(R.id.close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackToChat();
			}
		});
		if (hideCloseBar) {
			closeButton.setVisibility(View.INVISIBLE);
		}
		shareButton = (AutoRtlImageView) root.findViewById(R.id.share_btn);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleShare(shareData);
			}
		});
	}

	/**
	 * Mirrors show2: hides this fragment, shows or adds the chat fragment in the same container
	 * and clears the activity's current fragment. When there is no chat fragment, nothing changes
	 * and this page stays on screen.
	 */
	public void goBackToChat() {
		UpLiveActivity host = (UpLiveActivity) getActivity();
		Fragment chatFra = UpLiveActivity.accessChatFragment(host);
		if (chatFra != null) {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.hide(H5Fragment.this);
			if (!chatFra.isAdded()) {
				transaction.add(R.id.chat_uplive_fragment_container, chatFra);
			} else {
				transaction.show(chatFra);
			}
			host.setCurrentFragment(null);
			transaction.commitAllowingStateLoss();
		}
	}

	public void setTransparentBackground() {
		// The colour string is ARGB with alpha FF, so the background ends up opaque white.
		webView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
	}

	/**
	 * Returns true only when it actually closed the panel, which lets the touch mask consume that
	 * touch.
	 */
	public boolean hideShareIfShown() {
		if (sharePanelShown) {
			shareFragment.show(Boolean.FALSE);
			sharePanelShown = false;
			return true;
		}
		return false;
	}

	public void openLetter(String data) {
		// Opens the letter screen only for source 1 with host info; otherwise it does nothing.
		if (source != 1 || hostInfo == null) {
			return;
		}
		LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(getActivity(),
				20, hostInfo, 6);
	}

	/**
	 * These static accessors give the anonymous callbacks and outside callers access to the
	 * fields; each setter returns the value it assigned.
	 */
	public static String getShareData(H5Fragment h5Fragment) {
		return h5Fragment.shareData;
	}

	public static String setShareData(H5Fragment h5Fragment, String shareData) {
		return h5Fragment.shareData = shareData;
	}

	public static void triggerShare(H5Fragment h5Fragment, String data) {
		h5Fragment.handleShare(data);
	}

	public static WebChromeClient.CustomViewCallback getCustomViewCallback(H5Fragment h5Fragment) {
		return h5Fragment.customViewCallback;
	}

	public static WebChromeClient.CustomViewCallback setCustomViewCallback(H5Fragment h5Fragment, WebChromeClient.CustomViewCallback customViewCallback) {
		return h5Fragment.customViewCallback = customViewCallback;
	}

	public static LinearLayout getTitleBar(H5Fragment h5Fragment) {
		return h5Fragment.titleBar;
	}

	public static BonusReceiveTaskDialog getBonusDialog(H5Fragment h5Fragment) {
		return h5Fragment.bonusDialog;
	}

	public static BonusReceiveTaskDialog setBonusDialog(H5Fragment h5Fragment, BonusReceiveTaskDialog bonusDialog) {
		return h5Fragment.bonusDialog = bonusDialog;
	}

	public static String getCurrentUrl(H5Fragment activityAct) {
		return activityAct.currentUrl;
	}

	public static String setCurrentUrl(H5Fragment h5Fragment, String url) {
		return h5Fragment.currentUrl = url;
	}

	public static TextView getTitleTextView(H5Fragment h5Fragment) {
		return h5Fragment.titleTextView;
	}

	public static boolean isTitleBarHidden(H5Fragment h5Fragment) {
		return h5Fragment.hideTitleBar;
	}

	public static AutoRtlImageView getShareButton(H5Fragment h5Fragment) {
		return h5Fragment.shareButton;
	}

	public static ImageView getCloseButton(H5Fragment h5Fragment) {
		return h5Fragment.closeButton;
	}

	public static boolean isCloseBarHidden(H5Fragment h5Fragment) {
		return h5Fragment.hideCloseBar;
	}

	public static View getCustomView(H5Fragment h5Fragment) {
		return h5Fragment.customView;
	}

	public static View setCustomView(H5Fragment h5Fragment, View customView) {
		return h5Fragment.customView = customView;
	}

	public static FrameLayout getWebViewContainer(H5Fragment h5Fragment) {
		return h5Fragment.webViewContainer;
	}

	/**
	 * Installed only for source 1, by setupJsCallback. Each method moves its work onto the main
	 * thread through MainThreadExecutor.
	 */
	public class H5JsCallback extends JsInterfaceBase.JsCallback {
		@Override
		public void onClosePage(String data) {
			MainThreadExecutor.post(new Runnable() {
				@Override
				public void run() {
					goBackToChat();
				}
			});
		}

		@Override
		public void openLetterPage2(final String data) {
			MainThreadExecutor.post(new Runnable() {
				@Override
				public void run() {
					openLetter(data);
				}
			});
		}

		@Override
		public void robRedPacket2(final String data) {
			MainThreadExecutor.post(new Runnable() {
				@Override
				public void run() {
					showRobPacket(data);
				}
			});
		}
	}

	/**
	 * Reads packetid from the JSON. An empty id, or JSON that will not parse, ends the call with
	 * no request sent. Otherwise a grab request is sent, and its callback builds a result and
	 * shows it in a bonus dialog.
	 */
	public void showRobPacket(String data) {
		String jsonMessage = "showRobPacketDialog: json = " + data;
		try {
			JSONObject json = new JSONObject(data);
			String packetId = json.optString("packetid");
			String packetIdMessage = "showRobPacketDialog: packetId = " + packetId;
			if (TextUtils.isEmpty(packetId)) {
				return;
			}
			final BonusDialogManager.BonusItem bonusItem = new BonusDialogManager.BonusItem();
			bonusItem.bonusId = packetId;
			final String finalCurPacketId = packetId;
			RedPacketGrabRequest request = new RedPacketGrabRequest(packetId, new ResultCallback() {
				@Override
				public void onResult(int resultType, Object data) {
					Activity activity = getActivity();
					// The response can come back after the screen is gone, so a missing, finishing
					// or destroyed activity drops the result.
					if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
						return;
					}

					final BonusDialogManager.BonusResult result = new BonusDialogManager.BonusResult();
					result.success = false;
					result.status = 0;
					// Only resultType 1 with status 200 counts as success. grabType becomes
					// status, gold becomes bonusType and remainGold becomes amount, and the
					// sponsor's face, nickname and link fill content, buttonText and url. The data
					// link becomes tip and the packet id becomes title.
					if (resultType == 1) {
						try {
							JSONObject rootJson = (JSONObject) data;
							// A missing status or data key throws and is caught, leaving the
							// failed result with status 0.
							int status = rootJson.getInt("status");
							if (status == 200) {
								JSONObject json = (JSONObject) rootJson.get("data");
								result.success = true;
								result.status = json.optInt("grabType");
								result.bonusType = json.optInt("gold");
								result.amount = json.optInt("remainGold");
								JSONObject sponsorObj = json.optJSONObject("sponsor_info");
								if (sponsorObj != null) {
									sponsorObj.optInt("uid");
									result.content = sponsorObj.optString("face");  // 红包主头像
									result.buttonText = sponsorObj.optString("nickname");
									result.url = sponsorObj.optString("link");
								}
								result.tip = json.optString("link");
								result.title = finalCurPacketId;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (resultType == 3000001) {
						result.status = 3;
					}
					// The dialog is built on the main thread through mainHandler. status 2 opens
					// the history page with tip and packet id, and any other status shows the
					// result view.
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (getBonusDialog(H5Fragment.this) != null && getBonusDialog(H5Fragment.this).isShowing()) {
								return;
							}
							setBonusDialog(H5Fragment.this, BonusReceiveTaskDialog.showWithDismissListener(getActivity(), null, null));
							if (result.status == 2) {
								getBonusDialog(H5Fragment.this).showHistoryWebPage(result.tip, result.title, true);
							} else {
								getBonusDialog(H5Fragment.this).setResultData(result, bonusItem, true, "");
							}
							getBonusDialog(H5Fragment.this).show();
						}
					}, 0);
				}
			});
			HttpManager.getInstance().send(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With copy sharing on, the share URL is copied and a toast confirms it. With custom sharing
	 * on, the parsed params go to the SDK's share handler and the method returns. Otherwise the
	 * panel opens only if JSShareFragment accepts the JSON. Both flags can apply, in which case
	 * the link is copied first.
	 */
	public void share(String data) {
		if (LVConfigManager.configEnable.is_copy_share) {
			ShareParams shareParams = buildShareInfo(data);
			if (shareParams != null) {
				SnsUtils.copyToClipboard(shareParams.getShareUrl(), AppState.getApplication());
				ToastUtils.showToastFromRes(AppState.getApplication(), R.string.share_copy_link_success, Toast.LENGTH_SHORT);
			}

		}
		if (LVConfigManager.configEnable.is_custom_share) {
			ShareParams shareParams = buildShareInfo(data);
			LinkliveSDK.getInstance().getCalvaTraInterface().onShareClick(getActivity(), shareParams, new SuccessCallback() {
				@Override
				public void onSuccess() {

				}
			});
			return;
		}
		if (shareFragment.initShareFromJson(data)) {
			shareFragment.onShareContentSet(url);
			shareFragment.show(Boolean.TRUE);
			sharePanelShown = true;
		}
	}

	/**
	 * Ignored when there is no share panel fragment or no data. The share event is reported after
	 * whichever share path ran.
	 */
	public final void handleShare(final String data) {
		if (shareFragment == null || TextUtils.isEmpty(data)) {
			return;
		}
		share(data);
		ShareReporter.reportShareEvent(0, 0, 32, "",
				UserSession.getInstance().getUserId(), 1, 0, 0, "");
	}

	/**
	 * Requires url, content, image and callback as string keys; if any is missing, getString
	 * throws and the method returns null. For example, {"url":"u","content":"c","image":"i"} lacks
	 * callback and gives null. content fills both text and description.
	 */
	public final ShareParams buildShareInfo(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		try {
			ShareParams params = new ShareParams();
			JSONObject jsonObject = new JSONObject(data);
			String url = jsonObject.getString("url");
			String content = jsonObject.getString("content");
			String image = jsonObject.getString("image");
			jsonObject.getString("callback");
			params.setShareUrl(url);
			params.setShareImg(image);
			params.setShareText(content);
			params.setShareDesc(content);
			params.setShareType(2);
			params.setShareMode(2);
			return params;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs 150 ms after a back navigation and reloads only when currentUrl matches shouldReload. A
	 * destroyed web view cancels the reload.
	 */
	public void reloadDelayed() {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					if (shouldReload(getCurrentUrl(H5Fragment.this))) {
						webView.reload();
					}
				}
			}
		}, 150);
	}

	/**
	 * Plain prefix test against KingdomConfig.activeUrl; a null url would throw here.
	 */
	public static boolean shouldReload(String url) {
		if (url.startsWith(KingdomConfig.activeUrl)) {
			return true;
		}
		return false;
	}

}
