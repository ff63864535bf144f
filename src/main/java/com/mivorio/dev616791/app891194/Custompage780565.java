/*
 * Hosts one WebView that shows a bundled asset page or a configured start page, inside a toolbar
 * activity with a content ad below it. onCreate sets up the WebView, attaches PageWebViewClient
 * for link routing, the loading indicator and network errors, and ChromeClient for storage quota
 * and geolocation, then picks the first page. pageUrl, pageLoading, refreshItem and resumed are
 * shared by the clients, the options menu and the lifecycle callbacks. A geolocation prompt parks
 * its callback in pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult answers
 * it.
 */
package com.mivorio.dev616791.app891194;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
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

public class Custompage780565 extends MivorioActivity
{
	// Resume tracking
	private boolean resumed;

	// WebView variables
	int themeColor = -1;
	private int secondaryColor = -1;
	WebView webView;
	/**
	 * Last URL passed to onPageStarted other than about:blank. showErrorDialog compares failing
	 * URLs against it, and both Retry and the refresh item reload it.
	 */
	private String pageUrl;
	/**
	 * Null until onCreateOptionsMenu runs. Its action view is expanded while a page loads and
	 * collapsed in onPageFinished.
	 */
	MenuItem refreshItem;
	/**
	 * Lets onCreateOptionsMenu restore the loading indicator when the menu is built after a load
	 * has already started.
	 */
	private boolean pageLoading = false;

	/**
	 * Chooses the branch of handleUrl used for links that are not one of the special schemes. When
	 * true, web URIs still load in the WebView and other URIs are converted and handed to another
	 * app.
	 */
	private boolean openLinksExternally = true;
	/**
	 * While false, onCreate leaves WebView geolocation off and ChromeClient denies every location
	 * prompt.
	 */
	private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate;
     * the on-screen zoom buttons are hidden whatever this is.
     */
    private boolean zoomEnabled = true;

    // Location permissions requested for WebView geolocation
    private static String[] LOCATION_PERMISSIONS = new String[]
	{
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};
    /**
     * Lets onRequestPermissionsResult tell the location request apart from other permission
     * results.
     */
    private static final int GEO_PERMISSION_REQUEST_CODE = 1;

    /**
     * The WebView callback and origin are held here between the prompt and the permission result,
     * then cleared once the callback has been answered.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

	/**
	 * Calls a public no-argument WebView method by name; onPause and onResume use it for the
	 * matching WebView calls. It returns at once when webView is null, for example after
	 * onRenderProcessGone has dropped it.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if (this.webView == null)
			return;

		try
		{
			// Invoked reflectively; failures are ignored when the method is not available.
			WebView.class.getMethod(methodName).invoke(this.webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) { }
	}

	/**
	 * Show loading indicator on the Options Menu so it will be clearer to users that a page
	 * is currently loading.
	 */
	protected final void showLoadingState()
	{
		// Before the menu exists this does nothing; onCreateOptionsMenu calls it again when
		// pageLoading is still true.
		if (this.refreshItem != null)
		{
			MenuItemCompat.expandActionView(this.refreshItem);
		}
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Custompage780565_activity_title);
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.webview_main);

	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Custom Page";
	}

	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

	@Override
	protected boolean isParentReachable()
	{
		// The parent screen counts as reachable only when ThemeHelper reports the "material"
		// theme.
		return themeHelper.isTheme(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Use the theme color if this activity is colorable to set the webview chrome colors
		if (themeColor == -1)
		{
			themeColor = ActivityHelper.getWindowColor(this);
		}

		setToolbarTitle(R.string.Custompage780565_activity_title);

		// Creates the sync manager that onPageFinished, onPause and onResume later get through
		// getInstance.
		CookieSyncManager.createInstance(this);
		// The view comes from the webview_main layout set in setContentView.
		this.webView = (WebView) findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new ChromeClient());
		if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
		this.webView.setWebViewClient(new PageWebViewClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name, so each app install gets its own
		// directory.
		this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

		this.webView.getSettings().setDomStorageEnabled(true);

		// Explicit enable mixed content mode
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			// Also allows third-party cookies for this WebView on the same API levels.
			CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
		}

		// Enable plugins (if present)
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

        // Enable zooming
        this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Each download is handed to whatever app handles an ACTION_VIEW of the URL with its MIME
		// type. FeatureFlags.openUrl is the fallback when no activity matches.
		this.webView.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);

				try
				{
					// This will throw an ActivityNotFoundException if there is
					// no
					// application to handle it
					startActivity(intent);
				} catch (ActivityNotFoundException e)
				{
					// Open in the browser instead as a last resort...
					FeatureFlags.openUrl(webView.getContext(), url);
				}
			}
		});

		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			navigationPage = intent.getStringExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals(""))
		{
			String mappedPageName = "file:///android_asset/Custompage780565" + navigationPage;
			this.webView.loadUrl(mappedPageName);
		} else if (savedInstanceState != null)
		{
			// Reached only without a navigation extra. It restores the history saved by
			// onSaveInstanceState.
			this.webView.restoreState(savedInstanceState);
		} else
		{
			this.webView.loadUrl(getString(R.string.Custompage780565_webview_content));
		}

		// onDelayedAdLoad repeats this same load into the same container.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
	}

	class PageWebViewClient extends WebViewClient
	{
		// Tracks the last URL the WebView considered to be loaded or being loaded.
		String lastUrl = "";

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			// Used on API 24 and later; both overloads end up in handleUrl.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString)
		{
			// A null or empty URL is recorded and consumed, so the WebView does not navigate.
			if (urlString != null && !urlString.equals(""))
			{
				return handleUrl(view, Uri.parse(urlString));
			}
			else
			{
				lastUrl = urlString;
				return true;
			}
		}

		/**
		 * Order matters: mivorio URIs are checked first, tel/mailto/geo/market/vnd.youtube always
		 * go to an intent, and sms/smsto are handled here only when links stay in-app. With
		 * openLinksExternally set, sms falls into the external branch below.
		 */
		private boolean handleUrl(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String url = uri.toString();

			// App URIs are always consumed here; a toast appears only when FeatureFlags.openAppUri
			// reports failure.
			if (UriHelper.isAppUri(uri))
			{
				if (!FeatureFlags.openAppUri(Custompage780565.this, uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = uri.toString();
				return true;
			}
			if ("tel".equals(scheme))
			{
				// The tel URI becomes a dial URI and opens the dialer rather than calling. Each
				// branch passes a scheme-specific number to IntentFactory.prepareUri, and the
				// boolean result of launchAction is ignored because the link is consumed either
				// way.
				launchAction(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			else if (!openLinksExternally && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				launchUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			else if ("mailto".equals(scheme))
			{
				launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme))
			{
				launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme))
			{
				launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme))
			{
				launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if (openLinksExternally)
			{
				// Inside this branch only web URIs return false; every other path consumes the
				// link.
				String resolveUrl = null;

				Uri intentUri = null;
				try
				{
					// Let the WebView load this URI itself
					if (UriHelper.isWebUri(uri))
					{
						lastUrl = url;
						return false;
					}

					// Non-web URIs are converted by IntentFactory.toExternalUri and opened through
					// FeatureFlags.openUrl. A missing handler shows a toast, but the link still
					// counts as handled.
					intentUri = IntentFactory.toExternalUri(uri);
					resolveUrl = intentUri.toString();

					try
					{
						try {
							FeatureFlags.openUrl(view.getContext(), resolveUrl);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}

						lastUrl = resolveUrl;
						return true;
					} catch (Exception e)
					{
					}
				} catch (Exception e)
				{
				}

				// Reached only when converting or opening threw. The toast shows the formatted web
				// URL, the converted URI, or the raw URI, in that order of preference.
				if (UriHelper.isWebUri(uri))
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatUrl(UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				else if (intentUri != null)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
					lastUrl = resolveUrl;
					return true;
				}
				else
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();

				lastUrl = url;
				return true;

			}
			else
			{
				// Special case for the case where the user goes back into the loader page. Just don't do anything.
				if ("file:///android_asset/webkit/".equals(url))
				{
					return false;
				}

				// showErrorDialog loads about:blank after an error. When the WebView navigates
				// there, this branch sends it back to lastUrl.
				if ("about:blank".equalsIgnoreCase(url))
				{
					Uri lastUri = Uri.parse(lastUrl);

					// Check if this is a custom scheme we should handle locally (tel/mail/vnd.youtube/market/etc)
					boolean isLocalHandleScheme = false;
					if (lastUri != null)
					{
						String lastScheme = lastUri.getScheme();
						isLocalHandleScheme =
								"mivorio".equals(lastScheme) || "tel".equals(lastScheme)
								|| "mailto".equals(lastScheme) || "geo".equals(lastScheme)
								|| "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
								|| "sms".equals(lastScheme) || "smsto".equals(lastScheme);
					}

					// A custom scheme is dispatched again through handleUrl, so a lastUrl of
					// "tel:123" reopens the dialer. Anything else is reloaded in the WebView, and
					// the navigation to about:blank itself is cancelled.
					if (isLocalHandleScheme)
					{
						handleUrl(view, lastUri);
					}
					else
					{
						view.loadUrl(lastUrl);
					}
					return true;
				}
				else
					lastUrl = url;

				// Every other URL is recorded and loaded by the WebView itself.
				return false;
			}
		}

		/**
		 * lastUrl is set before starting the activity, so the about:blank path can replay the
		 * intent. Any exception becomes a toast when messageId is non-zero, and the method then
		 * returns false.
		 */
		private boolean launchAction(String action, Uri uri, int messageId)
		{
			lastUrl = uri.toString();

			try
			{
				Intent intent = new Intent(action, uri);
                startActivity(intent);
				return true;
			} catch (Exception e)
			{
				if (messageId != 0)
				{
					Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Same as launchAction, but FeatureFlags.createIntent builds the intent from the URI and
		 * scheme, and any failure always shows the generic toast.
		 */
		private boolean launchUri(Uri uri, String scheme)
		{
			lastUrl = uri.toString();
			try
			{
				Intent intent = FeatureFlags.createIntent(uri, scheme);
				startActivity(intent);

				return true;
			} catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Ends the loading state started in onPageStarted and writes cookies to storage after
			// each page.
			pageLoading = false;
			if (refreshItem != null)
			{
				MenuItemCompat.collapseActionView(refreshItem);
			}

			CookieSyncManager.getInstance().sync();

			// Clear out loading page from history
			if (url.equals("about:blank"))
			{
				// After an error blanks the page, canGoBack becomes false, so Back in onKeyDown
				// leaves the activity instead of returning to the failed page.
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Skipping about:blank keeps pageUrl on the real page, so Retry and refresh do not
			// reload the blank error page.
			if (!url.equals("about:blank"))
			{
				pageUrl = url;
			}
			pageLoading = true;
			showLoadingState();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Pre-API 23 callback; both error overloads go through showErrorDialog.
			showErrorDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			error.getErrorCode();
			// Fires for subresources too; their URLs do not match pageUrl, so showErrorDialog
			// ignores them.
			showErrorDialog(view, request.getUrl().toString());
		}

		/**
		 * Used on API 26 and later. After this, webView is null, and onKeyDown, the refresh item,
		 * onSaveInstanceState and invokeWebViewMethod all check for that.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Fatal error, get rid of web view
			if(webView != null)
			{
				((ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}
			return true;    // Return value of true means that the app does not crash
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * The page is blanked even when no dialog can be shown; the dialog itself needs the
		 * activity to be resumed and not finishing.
		 */
		private void showErrorDialog(final WebView view, String failureUrl)
		{
			// Only react to errors on the URL that was explicitly requested
			if (pageUrl == null || !pageUrl.equals(failureUrl))
				return;

			view.loadUrl("about:blank");
			if (!resumed || isFinishing())
				return;

			AlertDialog.Builder builder = new AlertDialog.Builder(Custompage780565.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Reloads the page recorded by onPageStarted, which is still the failed page
					// because about:blank never overwrites it.
					if (pageUrl != null)
						view.loadUrl(pageUrl);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Check if the key event was the Back button and if there's history
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack())
		{
			// Back walks the WebView history first and only then reaches the activity.
			this.webView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

	class ChromeClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the estimated size, so a database estimated at 5 MB is allowed 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Both permissions already granted means the origin is allowed at once without being
            // remembered. Otherwise an explanation dialog or the system request is shown, and the
            // callback waits in the pending fields.
            if (geolocationEnabled) {

                int fineLocationPermissionStatus = ContextCompat.checkSelfPermission(Custompage780565.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocationPermissionStatus = ContextCompat.checkSelfPermission(Custompage780565.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (fineLocationPermissionStatus == PackageManager.PERMISSION_GRANTED
                        && coarseLocationPermissionStatus == PackageManager.PERMISSION_GRANTED)
                {
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // Check to see if user has denied location permission without clicking "don't show again"
                    // so that we should show a custom dialog first for user education
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage780565.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Custompage780565.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        pendingGeoCallback = callback;
                        pendingGeoOrigin = origin;

                        String prompt = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener geoPermissionListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int resultCode)
                            {
                                switch (resultCode)
                                {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel denies the origin; OK below leaves the answer to
                                        // onRequestPermissionsResult.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Let system dialog popup
                                        ActivityCompat.requestPermissions(Custompage780565.this, LOCATION_PERMISSIONS, GEO_PERMISSION_REQUEST_CODE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener permissionCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog without a button also denies the origin,
                                // so the page is not left waiting.
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Custompage780565.this).setMessage(prompt)
                                .setPositiveButton(android.R.string.ok, geoPermissionListener)
                                .setNegativeButton(android.R.string.cancel, geoPermissionListener)
                                .setOnCancelListener(permissionCancelListener)
                                .create().show();
                    }
                    else
                    {
                        // Request permission straight away
                        pendingGeoCallback = callback;
                        pendingGeoOrigin = origin;
                        ActivityCompat.requestPermissions(Custompage780565.this, LOCATION_PERMISSIONS, GEO_PERMISSION_REQUEST_CODE);
                    }
                }
            }
            else
            {
                // With geolocation switched off, every origin is denied and nothing is remembered.
                callback.invoke(origin, false, false);
            }
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Captured so that loading callbacks can expand and collapse the item.
		this.refreshItem = menu.findItem(R.id.refresh);

		if (pageLoading)
		{
			showLoadingState();
		}
		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.refresh:
				if (webView != null)
				{
					// Prefers pageUrl because after an error the WebView shows about:blank, and
					// reload would only reload the blank page.
					if (pageUrl != null)
						webView.loadUrl(pageUrl);
					else
						webView.reload();
				}
				return (true);
		}
		return (super.onOptionsItemSelected(item));
	}

	/*
	 * * Lifecycle event overrides *
	 */

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the WebView, stops cookie syncing and clears resumed; onResume undoes all three
		// in the same order.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		this.resumed = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume()
	{
		super.onResume();
		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
		this.resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the WebView history for the restoreState call in onCreate.
		if (webView != null)
			webView.saveState(outState);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case GEO_PERMISSION_REQUEST_CODE: {
                // Without a pending callback, the result is passed to the superclass.
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    boolean permissionResult = false;
                    // An empty result array, as with an interrupted request, counts as denied.
                    // Every entry must be granted, so [GRANTED, DENIED] gives false.
                    if (grantResults.length > 0) {
                        permissionResult = true;
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                permissionResult = false;
                                break;
                            }
                        }
                    }
                    pendingGeoCallback.invoke(pendingGeoOrigin, permissionResult, false);
                    // Cleared after answering, so a later result without a new prompt goes to the
                    // superclass.
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                    break;
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Repeats the ad load from onCreate into the same contentAdLayout.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
	}
}
