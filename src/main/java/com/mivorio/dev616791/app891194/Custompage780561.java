/*
 * Hosts a single WebView screen that loads a page from an intent extra, from saved state or from a
 * string resource, and routes every navigation through handleUrl. handleUrl either lets the
 * WebView load the URL or hands it to the dialer, mail, maps, store or another external app,
 * recording the target in lastUrl. Main-page load errors blank the view and offer a retry based on
 * currentUrl. Geolocation prompts run the runtime permission flow, parking the WebView callback in
 * geoCallback and geoOrigin until a dialog or onRequestPermissionsResult answers it. The loading
 * flag, set by the page callbacks, drives the refresh menu item.
 */
package com.mivorio.dev616791.app891194;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class Custompage780561 extends MivorioActivity {

    /**
     * Set true in onResume and false in onPause; handleLoadError checks it so no dialog is built
     * while the activity is in the background.
     */
    private boolean resumed;
    /**
     * Can become null after onRenderProcessGone, which is why later uses check for null first.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs; updateRefreshItem does nothing while it is null.
     */
    MenuItem refreshItem;

//--- BEGIN CUSTOM CONTENT ---

	private String currentUrl;
	
	//
	// Configurable options
	// 
	private int placeholder = -1;
	/**
	 * When true, URIs not matched by the scheme branches in handleUrl (sms and smsto included)
	 * take the external-app path; when false, sms goes through launchUri and other URLs load in
	 * the WebView.
	 */
	private boolean openExternally = true;
	private boolean loading = false;
	/**
	 * While false, onCreate leaves WebView geolocation off and every prompt is denied at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Requested together with request code 1, the code onRequestPermissionsResult matches on.
	 */
	private static String [] locationPermissions = new String[]{
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION,
	};

	/**
	 * Holds one pending geolocation prompt between the permission request and its answer.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	final class PageChromeClient extends WebChromeClient {

		private PageChromeClient() {
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, so a 5 MB estimate yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

			// Denies without retaining, so the page is answered immediately and may ask again
			// later.
			if(!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}

			// Both permissions already granted: allow at once; retain is false, so the WebView
			// will ask again on its next prompt.
			if (ContextCompat.checkSelfPermission(Custompage780561.this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(Custompage780561.this,
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

				callback.invoke(origin, true, false);
				return;
			}

			// Stored because the answer arrives asynchronously, either from the rationale dialog
			// or from onRequestPermissionsResult.
			geoCallback = callback;
			geoOrigin = origin;

	      	// Explain first if a rationale should be shown for either permission
	      	if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage780561.this,
			Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Custompage780561.this,
			Manifest.permission.ACCESS_COARSE_LOCATION)) {

				//
				// Show a user rationale explaining why we need this permission
				//
				String prompt = getString(R.string.location_permission_request);

				// One listener serves both buttons: OK starts the system request, whose result
				// lands in onRequestPermissionsResult, and Cancel denies the waiting page.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								//
								// Now we can request the permission, with another
								// ActivityCompat#requestPermissions(...) call.
								ActivityCompat.requestPermissions(Custompage780561.this, locationPermissions, 1);
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								geoCallback.invoke(geoOrigin, false, false);
								break;
						}
					}
				};

				// Dismissing the dialog by back or outside touch also denies, so the page is not
				// left without an answer.
				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						geoCallback.invoke(geoOrigin, false, false);
					}
				};

				new AlertDialog.Builder(Custompage780561.this)
					.setMessage(prompt)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.setOnCancelListener(cancelListener)
					.create()
					.show();

	      	} else {
	        	//
				// We're allowed to ask directly, the result arrives
				// in onRequestPermissionsResult(...)
				//
	        	ActivityCompat.requestPermissions(Custompage780561.this, locationPermissions, 1);
	      	}
	    }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Results for other request codes, or with no pending prompt, go to the superclass.
		if(requestCode != 1 || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		boolean permissionGranted = false;

		// An empty result array, as when the request is interrupted, counts as denied; otherwise
		// every entry must be granted, so [GRANTED, DENIED] gives false.
		if (grantResults.length > 0) {
			permissionGranted = true;
			// Check if all the permissions has been granted
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					permissionGranted = false;
					break;
				}
			}
		}

		geoCallback.invoke(geoOrigin, permissionGranted, false);

		// Clearing the pending prompt makes a later result with code 1 fall through to the
		// superclass.
		geoCallback = null;
		geoOrigin = null;
	}

	/**
	 * Calls a public no-argument WebView method by name through reflection; lookup or invocation
	 * failures are ignored and a null webView is a no-op. onPause and onResume use it.
	 */
	private void callWebViewMethod(String name) {

	    if(webView == null)
	    	return;

	    try {
			Method method = WebView.class.getMethod(name);
			method.invoke(webView);
		} catch(NoSuchMethodException e) {
	    } catch(IllegalAccessException e1) {
	    } catch(InvocationTargetException e2) {
	    }
	}

	final class PageWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
		}

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// A null or empty URL is consumed by returning true, so the WebView does not navigate.
			if(url == null || url.equals(""))
			{
				lastUrl = url;
				return true;
			}
			
			// The WebResourceRequest overload below reaches handleUrl directly, skipping this
			// empty-URL check.
			return handleUrl(view, Uri.parse(url));
	    }

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

			// After the renderer dies the WebView cannot be reused, so it is detached and
			// destroyed; returning true tells the system the app handled the crash.
			if(webView != null) {
				((ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error overloads funnel into handleLoadError with the failing URL.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();

			String url = request.getUrl().toString();

			handleLoadError(view, url);
		}

		private void handleLoadError(WebView view, String url) {

			// Only a failure of the main page, whose URL onPageStarted stored in currentUrl, is
			// acted on; a failing image or script leaves the page alone.
			if(currentUrl == null || !currentUrl.equals(url))
				return;

			// onPageStarted skips about:blank, so currentUrl keeps the failed URL for the Retry
			// button and the refresh item.
			view.loadUrl("about:blank");

			if(!resumed || isFinishing())
		    	return;

			AlertDialog.Builder builder = new AlertDialog.Builder(Custompage780561.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(currentUrl != null)
						view.loadUrl(currentUrl);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

		/**
		 * Last target handleUrl acted on; used to replay that navigation when about:blank is
		 * requested.
		 */
		String lastUrl = "";

		/**
		 * Returns true when the URL was handled here and the WebView must stay put, false to let
		 * the WebView load it. App URIs are checked first, then fixed schemes, then the
		 * openExternally rules, then the asset root and about:blank.
		 */
		private boolean handleUrl(WebView view, Uri uri) {

			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriHelper.isAppUri(uri)) {

				if(!FeatureFlags.openAppUri(Custompage780561.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = uri.toString();
				return true;

			} else if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;

			} else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme)) ) {
				launchUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;

			} else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;

			} else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;

			} else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;

			} else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// In this mode web URIs load in the WebView and any other URI is converted and opened
			// outside the app.
			if(openExternally) {
				Uri redirectUri = null;
				String redirectUrl = null;

				try
				{
					if(UriHelper.isWebUri(uri)) {
						lastUrl = url;
						return false;
					}

					// Any exception other than ActivityNotFoundException from the conversion or
					// openUrl drops to the error handling below; a non-null redirectUri there
					// means the conversion itself succeeded.
					redirectUri = IntentFactory.toExternalUri(uri);
					redirectUrl = redirectUri.toString();

					try
					{
						FeatureFlags.openUrl(view.getContext(), redirectUrl);
					} catch(ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = redirectUrl;

					return true;
				}
				catch (Exception e)
				{
				}

				// The toast text depends on how far the attempt got: a formatted web URL, the
				// converted URI, or the raw URI.
				String errorUrl = "";

				if(UriHelper.isWebUri(uri)) {
					errorUrl = UriHelper.formatUrl(UriHelper.toDisplayString(uri));
				}
				else if (redirectUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(redirectUri)), Toast.LENGTH_SHORT).show();
					lastUrl = redirectUrl;
					return true;
				} else {
					errorUrl = UriHelper.toDisplayString(uri);
				}

				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, errorUrl), Toast.LENGTH_SHORT).show();
				lastUrl = url;
				return true;
			}

			// The asset root loads in the WebView without touching lastUrl.
			if("file:///android_asset/webkit/".equals(url))
			{
				return false;
			}

			// about:blank is replaced by replaying lastUrl: a listed scheme such as tel is
			// dispatched through handleUrl again, so lastUrl "tel:123" reopens the dialer, and
			// anything else is loaded in the WebView.
			if("about:blank".equalsIgnoreCase(url)) {

				boolean handleLast = false;
				Uri lastUri = Uri.parse(lastUrl);
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					handleLast =
						"mivorio".equals(lastScheme) ||
							"tel".equals(lastScheme) ||
							"mailto".equals(lastScheme) ||
							"geo".equals(lastScheme) ||
							"market".equals(lastScheme) ||
							"vnd.youtube".equals(lastScheme) ||
							"sms".equals(lastScheme) ||
							"smsto".equals(lastScheme);
				}

				if (handleLast)
					handleUrl(view, lastUri);
				else
					view.loadUrl(lastUrl);

				return true;
			}

			// With openExternally false, remaining URLs load in the WebView and become the new
			// lastUrl.
			lastUrl = url;
			return false;
		}

		/**
		 * Records lastUrl before trying; on any exception it shows errorId when non-zero and
		 * returns false, a result the callers ignore.
		 */
		private boolean launchIntent(String action, Uri uri, int errorId) {
			lastUrl = uri.toString();
			try
			{
		    	Intent intent = new Intent(action, uri);
		    	startActivity(intent);
		    	return true;
			}
			catch(Exception e)
			{
			}

			if(errorId != 0)
				Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();

			return false;
		}

		/**
		 * Like launchIntent, but the intent comes from FeatureFlags.createIntent and failure
		 * always shows the same toast.
		 */
		private boolean launchUri(Uri uri, String scheme) {

			lastUrl = uri.toString();
			try
			{
		    	Intent intent = FeatureFlags.createIntent(uri, scheme);
		    	startActivity(intent);
		    	return true;
			}
			catch(Exception e)
			{
			}

			Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// about:blank is excluded so currentUrl keeps the real page for refresh and Retry.
			if(!url.equals("about:blank"))
				currentUrl = url;

			loading = true;
			updateRefreshItem();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {

			loading = false;
			updateRefreshItem();

	    	// Cookies are flushed to storage after each finished page.
	    	CookieSyncManager.getInstance().sync();

			// Clearing history once the blank page loads makes canGoBack false, so the back key in
			// onKeyDown leaves the activity instead of stepping back through earlier pages.
			if(url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}
	}
	/**
	 * Expands the refresh item's action view while loading and collapses it otherwise; called from
	 * the page callbacks and from onCreateOptionsMenu.
	 */
	protected final void updateRefreshItem() {
	  	if(refreshItem != null) {
	  		if(loading) {
	  			MenuItemCompat.expandActionView(refreshItem);
	  		} else {
	  			MenuItemCompat.collapseActionView(refreshItem);
	  		}
	  	}
	}
//--- END CUSTOM CONTENT ---

    int windowColor = Color.WHITE;

	@Override
    protected boolean getHandleCustomWindowColor() {
		return false;
    }

	protected boolean isDetailActivity() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
    /**
     * The parent screen counts as reachable only under the material theme.
     */
    protected boolean isParentReachable() {
		return themeHelper.isTheme(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage780561_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

	public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

		// windowColor starts as white and is replaced by the ActivityHelper value.
		if(windowColor == Color.WHITE) {
       		windowColor = ActivityHelper.getWindowColor(this);
		}

		setToolbarTitle(R.string.Custompage780561_activity_title);

//--- BEGIN CUSTOM CONTENT ---

		CookieSyncManager.createInstance(this);

		// Both clients are installed before any load so the first navigation already passes
		// through handleUrl.
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient( new PageChromeClient() );

		if(geolocationEnabled) {
		    webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient( new PageWebViewClient() );

		webView.getSettings().setJavaScriptEnabled( true );
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
		webView.getSettings().setLightTouchEnabled( true );
		webView.getSettings().setDatabaseEnabled( true );
		// The database path is built from the package name, e.g. /data/data/<package>/databases/.
		webView.getSettings().setDatabasePath( "/data/data/" + getPackageName() + "/databases/" );
		webView.getSettings().setDomStorageEnabled( true );

	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets some plain-HTTP content load inside HTTPS pages; third-party
			// cookies are accepted on the same API levels.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

	    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
	        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	  	
	    webView.getSettings().setBuiltInZoomControls( zoomEnabled );
	    webView.getSettings().setDisplayZoomControls( false );
	    
	    webView.getSettings().setSupportZoom(zoomEnabled);
	    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);

        webView.getSettings().setUseWideViewPort(zoomEnabled);

     	// A download is handed to an app that can view its URL and MIME type; if none exists,
     	// FeatureFlags.openUrl is tried with the URL.
     	webView.setDownloadListener( new DownloadListener() {
      		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(intent);
				}
				catch(ActivityNotFoundException e)
				{
  					FeatureFlags.openUrl(webView.getContext(), url);
				}
      	  	}
  		});
  		
  		String page = "";
  		Intent intent = getIntent();
        if(intent != null)
	  		page = intent.getStringExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE");

  		  		
		if(page != null && !page.equals("")) 
		{
			page = "file:///android_asset/Custompage780561" + page;
			webView.loadUrl( page );
		} 
		else if(bundle != null) 
		{
			// Restores the history and page written by onSaveInstanceState.
			webView.restoreState(bundle);
		}
		else
		{
        	//
		    // Load the default content URL
		    //
        	webView.loadUrl(getString(R.string.Custompage780561_webview_content));
		}

        // The ad is loaded here and loaded again in onDelayedAdLoad.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.AdConfig.DEFAULT);
//--- END CUSTOM CONTENT ---

    }

	public boolean onCreateOptionsMenu(Menu menu) {
		
//--- BEGIN CUSTOM CONTENT ---

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// If a page started loading before the menu existed, the item is synced with that state
		// here.
		refreshItem = menu.findItem(R.id.refresh);
		
        if(loading) 
        	updateRefreshItem();
        
//--- END CUSTOM CONTENT ---

        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

//--- BEGIN CUSTOM CONTENT ---

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.AdConfig.DEFAULT);
//--- END CUSTOM CONTENT ---

    }

	public void onDestroy() {
		super.onDestroy();
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and only falls to the activity when there is
        // none.
        if(keyCode == KeyEvent.KEYCODE_BACK) {

        	if(webView != null && webView.canGoBack()) {
        		webView.goBack();
        		return true;
        	}
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

//--- BEGIN CUSTOM CONTENT ---

        switch(id)
        {
        	case R.id.refresh:

	  			if(webView == null)
	  				return true;

	  			// Loading currentUrl rather than reloading means a page replaced by about:blank
	  			// after an error is fetched again instead of the blank page.
	  			if(currentUrl != null) {
	  				webView.loadUrl(currentUrl);
	  			}
	  			else {
	  				webView.reload();
	  			}
	  			return true;
        }

//--- END CUSTOM CONTENT ---

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the WebView through reflection, stops cookie syncing and clears resumed so no error
     * dialogs appear.
     */
    public void onPause() {
        super.onPause();

//--- BEGIN CUSTOM CONTENT ---

  		callWebViewMethod("onPause");

        CookieSyncManager cookieSync = CookieSyncManager.getInstance();
        cookieSync.stopSync();

        resumed = false;
//--- END CUSTOM CONTENT ---

	}

    /**
     * Mirrors onPause: resumes the WebView, restarts cookie syncing and re-enables error dialogs.
     */
    public void onResume() {
        super.onResume();

//--- BEGIN CUSTOM CONTENT ---

		callWebViewMethod("onResume");

        CookieSyncManager cookieSync = CookieSyncManager.getInstance();
        cookieSync.startSync();

        resumed = true;

//--- END CUSTOM CONTENT ---

    }
	
    /**
     * The saved WebView state is what onCreate restores when no navigation extra is given.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

//--- BEGIN CUSTOM CONTENT ---

        if(webView != null)
	        webView.saveState(bundle);
//--- END CUSTOM CONTENT ---

    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * The layout must contain webView1 and contentAdLayout, which onCreate looks up.
     */
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
}
