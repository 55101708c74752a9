/*
 * Shows either a web page or an HTML string in a WebView, depending on which of the two factory
 * methods built the fragment. The view is bound and configured in onCreateView, and the content is
 * loaded in onViewStateRestored, which runs after the view exists. A custom client sends links in
 * the app's own scheme to the configured about pages and turns mailto links into an email chooser.
 */
package com.quarenor.ui.web;

import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.AboutEnum;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.IntentHelper;

public class WebViewFragment extends TwooFragment
{

	@Bind(R.id.mWebView)
	WebView mWebView;

	/**
	 * Each factory sets only one of these fields. If both were set, both loads would run, and the
	 * data load would be issued second.
	 */
	protected String mURL;
	protected String mData;

	public static WebViewFragment newInstanceWithUrl(String pUrl)
	{
		WebViewFragment fragment = new WebViewFragment();
		fragment.mURL = pUrl;
		return fragment;
	}

	public static WebViewFragment newInstanceWithData(String pData)
	{
		WebViewFragment fragment = new WebViewFragment();
		fragment.mData = pData;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.fragment_webview, container, false);
		ButterKnife.bind(this, layout);
		mWebView.setWebViewClient(aboutPageClient);
		WebSettings localWebSettings = mWebView.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setAllowFileAccess(false);
		localWebSettings.setDomStorageEnabled(true);
		localWebSettings.setAppCacheEnabled(true);
		localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		return layout;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);

		// Content is reloaded from these fields every time the view is restored, not only on first
		// creation.
		if (null != mURL)
		{
			mWebView.loadUrl(mURL);
		}
		if (null != mData)
		{
			mWebView.loadData(mData, "text/html", "UTF-8");
		}
	}

	WebViewClient aboutPageClient = new WebViewClient()
	{
		public void onLoadResource(WebView view, String url)
		{
			// Resource loads are ignored while the fragment is not visible.
			if (!isVisible())
				return;

			// Links using the app's own scheme are redirected to the configured about page
			if (url.contains(getString(R.string.app_name).toLowerCase() + "://"))
			{
				AboutEnum enumDetail = AboutEnum.ABOUT;
				// Later checks override earlier ones: a URL containing both "terms" and "privacy"
				// maps to PRIVACY, and one containing none of the words stays ABOUT.
				enumDetail = url.contains("terms") ? AboutEnum.TERMS : enumDetail;
				enumDetail = url.contains("safety") ? AboutEnum.SAFETY : enumDetail;
				enumDetail = url.contains("codeofconduct") ? AboutEnum.CODE : enumDetail;
				enumDetail = url.contains("privacy") ? AboutEnum.PRIVACY : enumDetail;
				// The target URL is looked up by the enum's key in the about-page map of the
				// shared configuration.
				view.loadUrl(getState().getConfiguration().getAboutpages().get(enumDetail.getKey()));
			}
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{

			if (url.startsWith("mailto:"))
			{
				MailTo mt = MailTo.parse(url);
				Intent i = IntentHelper.getEmailIntent(mt.getTo(), mt.getSubject(), null);
				startActivity(Intent.createChooser(i, "Select email application."));
				view.reload();
			}
			else
			{
				view.loadUrl(url);
			}

			// Returning true stops the WebView from handling the navigation itself, so every
			// non-mailto URL is loaded explicitly through loadUrl instead.
			return true;
		}
	};

	@Override
	public void registerToEventBus()
	{
		// Nothing to register.
	}

	@Override
	public void unRegisterFromEventBus()
	{
		// Nothing to unregister.
	}

}
