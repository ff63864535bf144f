/*
 * Hosts one web page in an activity and sends links the page cannot show itself to other apps.
 * onCreate sets up the WebView with PageWebViewClient and PageChromeClient, then loads an asset
 * page named by an intent extra, the saved WebView state, or a default URL from resources. The web
 * client routes each navigation by scheme, tracking lastUrl and currentUrl, and drives the refresh
 * menu item's loading indicator through pageLoading. When the main page fails to load, it swaps in
 * about:blank and, only while the activity is resumed, offers a retry dialog. Geolocation prompts
 * wait in geoCallback and geoOrigin until onRequestPermissionsResult answers them for request code
 * 1.
 */
package com.mivorio.dev616791.app891194;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage780562 extends MivorioActivity
{
	static {
		// Set once when the class loads, because isParentReachable reads this static helper.
		navHelper = new ThemeHelper();
	}
	/**
	 * onRenderProcessGone sets this to null, so later uses check for null first.
	 */
	WebView webView;
	/**
	 * Stays null until onCreateOptionsMenu runs, so every indicator call checks it first.
	 */
	MenuItem refreshMenuItem;
	/**
	 * -1 means not yet resolved; onCreate fills it from ActivityHelper only in that case.
	 */
	int themeStyle = -1;

	/**
	 * The last page whose load started, other than about:blank; Retry and refresh reload it, and
	 * the error handler compares failing URLs against it.
	 */
	private String currentUrl;
	private int parentIndex = -1;

	// Do we want to do specialized handling for custom URL schemes
	private boolean externalSchemeHandling = true;

	/*
	 * Do we want to override showing page zoom controls by default so none of the zoom
	 * functionality is available
	 */
	private boolean zoomEnabled = true;

	/*
	 * Do we allow the webview to attempt to request location information from the WebView if the JavaScript
	 * App in the Webview tries to get a geolocation object via navigator.geolocation.
	 */
	private boolean geolocationEnabled = false;

	/**
	 * True from onPageStarted to onPageFinished, so a menu built during a load can still start the
	 * indicator.
	 */
	private boolean pageLoading = false;
	/**
	 * True between onResume and onPause; the connection error dialog is only shown while it is
	 * true.
	 */
	private boolean resumed;

	// Pending geolocation request, answered once the permission result arrives
	private GeolocationPermissions.Callback geoCallback = null;
	/**
	 * Paired with geoCallback; both are cleared once onRequestPermissionsResult answers the
	 * request.
	 */
	private String geoOrigin = null;

	private static MivorioActivity.ThemeHelper navHelper;

	/**
	 * Decides which navigations stay in the WebView; lastUrl keeps the last handled URL so that an
	 * about:blank load can return to it.
	 */
	private class PageWebViewClient extends WebViewClient
	{
		String lastUrl = "";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// A null or empty URL is recorded and swallowed, because returning true stops the
			// WebView from loading it.
			if (url != null && !url.equals(""))
			{
				Uri uri = Uri.parse(url);
				return handleUrlLoading(view, uri);
			}
			else
			{
				lastUrl = url;
				return true;
			}
		}

		/**
		 * The request-based variant used on newer platforms; it routes through the same
		 * handleUrlLoading.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			Uri uri = request.getUrl();
			return handleUrlLoading(view, uri);
		}

		/**
		 * Returns false to let the WebView load the URI itself and true when it was handled here.
		 * App URIs are checked first, then the known schemes. sms and smsto get their own branch
		 * only when externalSchemeHandling is off; otherwise they fall into the external branch.
		 * With the flag off, any unmatched URI reaches the final block instead.
		 */
		private boolean handleUrlLoading(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String url = uri.toString();

			// App URIs go to FeatureFlags.openAppUri, and a failure shows their display form in a
			// toast.
			if (UriHelper.isAppUri(uri)) {
				boolean success = FeatureFlags.openAppUri(Custompage780562.this, uri);
				if (!success) {
					String fullUrl = UriHelper.toDisplayString(uri);
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, fullUrl),
							Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else if ("tel".equals(scheme))
			{
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				startIntentForUri(Intent.ACTION_DIAL,
					IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432),
					R.string.dialer_not_available);
				return true;
			}
			else if (!externalSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				// openUriExternally builds the intent through FeatureFlags.createIntent instead of
				// a plain Intent.
				openUriExternally(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			else if ("mailto".equals(scheme))
			{
				// Each remaining scheme goes through startIntentForUri, which records lastUrl and
				// shows the given message if no app accepts the intent.
				startIntentForUri(Intent.ACTION_VIEW,
					IntentFactory.prepareUri(uri, 5418),
					R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme))
			{
				startIntentForUri(Intent.ACTION_VIEW,
					IntentFactory.prepareUri(uri, 5418),
					R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme))
			{
				startIntentForUri(Intent.ACTION_VIEW,
					IntentFactory.prepareUri(uri, 5432),
					R.string.no_app_found_to_open_market_link);
				return true;

			}
			else if ("vnd.youtube".equals(scheme))
			{
				startIntentForUri(Intent.ACTION_VIEW,
					IntentFactory.prepareUri(uri, 5383),
					R.string.no_app_found_to_open_url);
				return true;
			}
			else if (externalSchemeHandling)
			{
				// Declared outside the try so the outer catch can report the converted URI if
				// opening it failed.
				String fullUrl = null;
				Uri fullUri = null;

				try
				{
					if (UriHelper.isWebUri(uri))
					{
						// Just continue to load into webview if special scheme recognized by webview
						lastUrl = url;
						// Returning false lets the WebView load web URIs in place.
						return false;
					}
					else
					{
						// Other schemes are converted and passed to FeatureFlags.openUrl. The
						// inner catch handles only ActivityNotFoundException; any other exception
						// falls to the outer catch.
						fullUri = IntentFactory.toExternalUri(uri);
						fullUrl = fullUri.toString();
					}
					try
					{
						FeatureFlags.openUrl(view.getContext(), fullUrl);
					}
					catch (ActivityNotFoundException anfe)
					{
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = fullUrl;
					return true;
				}
				catch (Exception e)
				{
					//If we get here, none of above handling of links worked
					String textUrl;
					// Chooses the text for the failure toast: a formatted display form for web
					// URIs, or the converted URI if conversion succeeded, in which case lastUrl
					// becomes that URI.
					if (UriHelper.isWebUri(uri))
					{
						String shortUrl = UriHelper.toDisplayString(uri);
						textUrl = UriHelper.formatUrl(shortUrl);
					}
					else if (fullUri != null)
					{
						textUrl = UriHelper.toDisplayString(fullUri);
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url, textUrl),
								Toast.LENGTH_SHORT).show();
						lastUrl = fullUrl;
						return true;
					}
					else
					{
						textUrl = UriHelper.toDisplayString(uri);
					}

					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, textUrl),
							Toast.LENGTH_SHORT).show();
					lastUrl = url;
					return true;
				}
			}
			else
			{
				// Reached only when externalSchemeHandling is false; this asset folder URL always
				// loads in place.
				if ("file:///android_asset/webkit/".equals(url))
				{
					return false;
				}
				else if ("about:blank".equalsIgnoreCase(url))
				{
					// An about:blank load is never shown. If lastUrl had a special scheme, it is
					// dispatched again through handleUrlLoading; otherwise lastUrl itself is
					// reloaded.
					Uri savedUrlUri = Uri.parse(lastUrl);
					String savedUrlScheme = null;
					if (savedUrlUri != null)
					{
						savedUrlScheme = savedUrlUri.getScheme();
					}
					boolean isSpecialUrlScheme = 
							"mivorio".equals(savedUrlScheme)
							|| "tel".equals(savedUrlScheme)
							|| "mailto".equals(savedUrlScheme)
							|| "geo".equals(savedUrlScheme)
							|| "market".equals(savedUrlScheme)
							|| "vnd.youtube".equals(savedUrlScheme)
							|| "sms".equals(savedUrlScheme)
							|| "smsto".equals(savedUrlScheme);
					if (isSpecialUrlScheme)
					{
						handleUrlLoading(view, savedUrlUri);
					}
					else
					{
						// go back to lastUrl
						view.loadUrl(lastUrl);
					}
					return true;
				}
				else
				{
					lastUrl = url;
					// Any other URL loads in the WebView and becomes lastUrl.
					return false;
				}
			}
		}

		private boolean openUriExternally(Uri uri, String scheme)
		{
			// Recorded before the attempt, so lastUrl changes even when no app handles the intent.
			lastUrl = uri.toString();
			try
			{
				Intent intent = FeatureFlags.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				// No app found to handle URL
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * An errorResourceId of 0 suppresses the toast on failure.
		 */
		private boolean startIntentForUri(String action, Uri uri, int errorResourceId)
		{
			lastUrl = uri.toString();
			try
			{
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				// No app found to handle URL
				if (errorResourceId != 0)
					Toast.makeText(getApplicationContext(), errorResourceId, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Ending the load collapses the refresh action view, which stops the indicator, and
			// syncs cookies to storage.
			pageLoading = false;
			if (refreshMenuItem != null)
			{
				MenuItemCompat.collapseActionView(refreshMenuItem);
			}

			CookieSyncManager.getInstance().sync();

			// Clearing history after about:blank keeps Back from returning to the blank page or
			// the failed one before it.
			if (url.equals("about:blank"))
				view.clearHistory();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// about:blank is skipped here, so Retry and refresh still target the real page after
			// an error swaps it in.
			if (!url.equals("about:blank"))
				currentUrl = url;
			pageLoading = true;
			// This pairs with the collapse in onPageFinished.
			startLoadingIndicator();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
		                            String failingUrl) {
			// Both error overloads go through showConnectionErrorDialog.
			showConnectionErrorDialog(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			Uri uri = request.getUrl();
			String failingUrl = uri.toString();
			// Only the failing URL is passed on; the error code has no effect.
			showConnectionErrorDialog(view, failingUrl);
		}

		@Override
		public boolean onRenderProcessGone(WebView view,
		                                   RenderProcessGoneDetail detail) {
			// Removes and destroys the dead view and clears the field. Returning true tells the
			// WebView the crash was handled, so the app process keeps running.
			if (webView != null) {
				((ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}
			return true;
		}


		private void showConnectionErrorDialog(final WebView view, String url) {
			// Only a failure of the main page acts here; a failed image at another URL, for
			// example, does not match currentUrl and is ignored.
			if (currentUrl != null && currentUrl.equals(url))
			{
				// about:blank hides the error page, and onPageStarted leaves currentUrl unchanged
				// for it, so Retry reloads the failed page.
				view.loadUrl("about:blank");

				// The blank page stays, but no dialog is shown while the activity is paused or
				// finishing.
				if (resumed && !isFinishing())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Custompage780562.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						@Override
						public final void onClick(DialogInterface dialog, int which)
						{
							if (currentUrl != null)
							{
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						@Override
						public final void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}
	}

	private class PageChromeClient extends WebChromeClient
	{
		/**
		 * Doubles the estimate; for example, an estimated size of 5 MB gets a 10 MB quota.
		 */
		@Override
		public void onExceededDatabaseQuota(String url,
		                                    String databaseIdentifier,
		                                    long currentQuota,
		                                    long estimatedSize,
		                                    long totalUsedQuota,
		                                    WebStorage.QuotaUpdater quotaUpdater)
		{
			// increase the database limit to double the estimated size
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocation disabled, every origin is denied at once and the answer is not
			// kept.
			if (!geolocationEnabled)
			{
				callback.invoke(origin, false, false);
				return;
			}

			// The origin is allowed at once only if both fine and coarse location are already
			// granted.
			if ((ContextCompat.checkSelfPermission(Custompage780562.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
					ContextCompat.checkSelfPermission(Custompage780562.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			{
				callback.invoke(origin, true, false);
			}
			else
			{
				// Kept so onRequestPermissionsResult or the dialog listeners can answer later.
				geoCallback = callback;
				geoOrigin = origin;
				// If neither permission needs a rationale, the system request is made at once with
				// code 1.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage780562.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
						!ActivityCompat.shouldShowRequestPermissionRationale(Custompage780562.this, Manifest.permission.ACCESS_COARSE_LOCATION))
				{
					ActivityCompat.requestPermissions(Custompage780562.this, locationPermissions, 1);
					return;

				}

				String permissionRequestMessage = getString(R.string.location_permission_request);
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive button falls through to the permission request, and the negative
						// one denies. Any other value leaves the callback pending.
						switch (which) {
							default:
								return;
							case DialogInterface.BUTTON_NEGATIVE:
								geoCallback.invoke(geoOrigin, false, false);
								return;
							case DialogInterface.BUTTON_POSITIVE:
						}
						ActivityCompat.requestPermissions(Custompage780562.this, locationPermissions, 1);
					}
				};

				// Dismissing the rationale dialog by back or an outside tap denies the origin.
				DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						geoCallback.invoke(geoOrigin, false, false);
					}
				};

				new AlertDialog.Builder(Custompage780562.this).setMessage(permissionRequestMessage)
						.setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener).create().show();
			}
		}
	}

	/**
	 * Requested together under code 1; onRequestPermissionsResult grants only if every entry is
	 * granted.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only code 1 while a prompt is pending; anything else goes to the superclass.
		if ((requestCode == 1) && (geoCallback != null) && (geoOrigin != null)) {
			boolean granted = false;
			// An empty result array, which Android returns when the request is interrupted, counts
			// as denied.
			if (grantResults.length > 0) {
				granted = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			geoCallback.invoke(geoOrigin, granted, false);
			// Cleared so a later result with code 1 is not applied to an answered prompt.
			geoCallback = null;
			geoOrigin = null;
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	@Override
	protected boolean isParentReachable()
	{
		// The parent is reachable only when navHelper reports the "material" theme.
		return navHelper.isTheme(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Custompage780562_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (themeStyle == -1)
		{
			themeStyle = ActivityHelper.getThemeId(this);
		}

		setToolbarTitle(R.string.Custompage780562_activity_title);



		// Must run before onPageFinished, onPause and onResume call CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		// The WebView setting is only enabled with the flag; prompts still pass through
		// PageChromeClient, which denies them when the flag is off.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases are kept under the app's own data folder.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, mixed HTTP and HTTPS content loads in compatibility mode, and
			// third-party cookies are accepted for this view.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// always allow zooming unless explicitly requested.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// On-screen zoom buttons stay hidden, while pinch zoom follows zoomEnabled.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// A download is offered to an app that can view the URL with its MIME type; if none
		// exists, the URL goes to FeatureFlags.openUrl.
		webView.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				i.setDataAndType(uri, mimetype);
				try
				{
					startActivity(i);
				}
				catch (ActivityNotFoundException anfe)
				{
					Context context = webView.getContext();
					FeatureFlags.openUrl(context, url);
				}
			}
		});

		String navigationPage = "";
		Intent i = getIntent();
		if (i != null)
		{
			// getStringExtra can return null when the extra is absent, which the check below
			// allows for.
			navigationPage = i.getStringExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE");
		}

		// The asset page is used only when the extra is non-empty and passes isAssetPagePath;
		// otherwise saved state is restored or the default content URL loads.
		if (navigationPage == null || navigationPage.equals("") || !isAssetPagePath(navigationPage))
		{
			if (savedInstanceState != null)
			{
				webView.restoreState(savedInstanceState);
			}
			else 
			{
				webView.loadUrl(getString(R.string.Custompage780562_webview_content));
			}
		}
		else
		{
			String webViewContent = "file:///android_asset/Custompage780562" + navigationPage;
			webView.loadUrl(webViewContent);
		}
		

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad fills the same layout again.
		AdLoader.loadAd(this, contentAdLayout, AdSettings.AdConfig.CONTENT);
	}

	// Accepts a navigation page only if its decoded path has no parent-folder segments
	private static boolean isAssetPagePath(String page)
	{
		// Builds the same URL as onCreate and checks its decoded path, split on slashes and
		// backslashes. For example, "/a/%2e%2e/b" decodes to "/a/../b" and is rejected.
		String path = Uri.parse("file:///android_asset/Custompage780562" + page).getPath();
		if (path == null)
		{
			return false;
		}
		for (String segment : path.split("[/\\\\]"))
		{
			if ("..".equals(segment))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // If a page is already loading when the menu is built, the indicator starts here.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading)
        	startLoadingIndicator();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdSettings.AdConfig.CONTENT);
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

	// Calls a WebView lifecycle method by name, ignoring it where unavailable
	private void invokeWebViewMethod(String name)
	{
		// Looks up and calls the no-argument WebView method by reflection; lookup and call
		// failures are ignored.
		if (webView != null)
		try
		{
			Method m = WebView.class.getMethod(name);
			m.invoke(webView);
		} catch (NoSuchMethodException e) {
			// Nothing to do
		} catch (IllegalAccessException e) {
			// Nothing to do
		} catch (InvocationTargetException e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView and cookie sync; resumed=false stops error dialogs from opening.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reverses onPause; resumed=true allows error dialogs again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back first moves through the WebView's history and leaves the activity only when no
	    // history remains.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
	    {
	        webView.goBack();
	        return true;
	    }
	    else
	    {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.refresh:
				if (webView != null)
				{
					// Reloads currentUrl rather than the displayed page, so an error's about:blank
					// is replaced by the page that failed; reload is used before any page has
					// started.
					if (currentUrl != null)
					{
						webView.loadUrl(currentUrl);
					}
					else
					{
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		 super.onSaveInstanceState(outState);
		 if (webView != null)
		 {
			 // This saved state is what onCreate restores when no valid asset page extra is given.
			 webView.saveState(outState);
		 }
	}
	
	protected final void startLoadingIndicator()
	{
		// The expanded action view serves as the loading indicator until onPageFinished collapses
		// it.
		if (refreshMenuItem != null)
		{
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}
}
