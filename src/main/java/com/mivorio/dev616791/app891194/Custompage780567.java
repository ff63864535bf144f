/*
 * Hosts one WebView screen that loads a bundled asset page, a saved state or a default URL, keeps
 * the WebView in step with the activity lifecycle, and routes each link either into the WebView or
 * out to other apps. onCreate configures the settings, a chrome client, a view client and a
 * download listener, then picks the start page. PageWebViewClient writes pageUrl and loading as
 * pages start and finish, and the refresh item, back key and error dialog read them back.
 * PageChromeClient and onRequestPermissionsResult share locationCallback and locationOrigin to
 * finish a geolocation prompt after a permission request with code 1.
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

public class Custompage780567 extends MivorioActivity {
  
  /**
   * Set in onCreate and set back to null when the renderer process dies, which is why later uses
   * check it for null.
   */
  WebView webView;
  /**
   * Stays null until onCreateOptionsMenu runs; its expanded action view serves as the loading
   * indicator.
   */
  MenuItem refreshItem;
  /**
   * Holds the last URL other than about:blank that began loading; refresh and Retry reload it, and
   * showConnectionError reacts only to errors for it.
   */
  private String pageUrl;
  
  /**
   * -1 means the theme has not been resolved yet.
   */
  int themeId = -1;

  private static MivorioActivity.ThemeHelper themeHelper = new ThemeHelper();
  
  /**
   * True between onResume and onPause; the connection-error dialog is only shown while it is true.
   */
  private boolean resumed;
  private int pendingId = -1;
  /**
   * Initialised to true, so handleUrl sends non-web URIs through its external-open branch and
   * skips the sms, asset-webkit and about:blank branches that need it to be false.
   */
  private boolean openExternally = true;
  private boolean loading = false;
  /**
   * While false, geolocation stays disabled in the settings and every page prompt is denied at
   * once.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives five zoom and viewport settings together in onCreate.
   */
  private boolean zoomEnabled = true;
  /**
   * Holds a geolocation prompt that is still waiting for a permission result; it is cleared once
   * onRequestPermissionsResult answers it.
   */
  private GeolocationPermissions.Callback locationCallback = null;
  private String locationOrigin = null;
  
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Custompage780567_activity_title);
  }
  
  @Override
  protected String getActivityTypeForAnalytics() {
    return "Custom Page";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return themeHelper.isTheme(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    
  }

  /**
   * Does nothing before the menu exists; onCreateOptionsMenu calls it again if a load is already
   * running.
   */
  protected final void showLoading() {
    if (refreshItem != null) {
      MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Resolves the theme only once per instance.
    if (themeId == -1) {
      themeId = ActivityHelper.getThemeId(this);
    }
        
    setToolbarTitle(R.string.Custompage780567_activity_title);
    // Creates the sync manager that onPause, onResume and onPageFinished later fetch with
    // getInstance.
    CookieSyncManager.createInstance(this);
    webView = (WebView) findViewById(R.id.webView1);
    webView.setWebChromeClient(new PageChromeClient());
    if (geolocationEnabled) {
	    webView.getSettings().setGeolocationEnabled(true);
    }
    webView.setWebViewClient(new PageWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    
    // HTML 5 enable web storage and database in the webview
    webView.getSettings().setDatabaseEnabled(true);
    // Keeps the HTML5 databases inside the app's own data directory.
    webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);
    // Android 21+ allow mixed content in compatibility mode and accept third-party cookies
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
    
    // Android 2.2+ enable plugins
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    // Turns on pinch zoom and the wide viewport when zoomEnabled is true, while the on-screen zoom
    // buttons stay hidden.
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);
    
    // Intercept file requests
    webView.setDownloadListener(new DownloadListener() {
      // Offers the download to any app that views this URL and MIME type; if none is installed,
      // the URL goes to FeatureFlags.openUrl instead.
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimetype);
        
        try {
          startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
          FeatureFlags.openUrl(webView.getContext(), url);
        }
      }
    });
    
    // Use the navigation page if set, saved state as fallback, default content as final fallback
    String navigationPage = "";
    Intent launchIntent = getIntent();
    if (null != launchIntent) {
      navigationPage = launchIntent.getStringExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE");
    }
    
    if ((null != navigationPage) && !navigationPage.equals("")) {
      String fullUrl = "file:///android_asset/Custompage780567" + navigationPage;
      webView.loadUrl(fullUrl);
    }
    else if (savedInstanceState != null) {
      // Restores the history saved by onSaveInstanceState, but only when no navigation page was
      // given.
      webView.restoreState(savedInstanceState);
    }
    else {
      webView.loadUrl(getString(R.string.Custompage780567_webview_content));
    }
    // Ad Setup
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdConfig.DEFAULT);
    }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    // Kept so that page callbacks can expand or collapse it later.
    refreshItem = menu.findItem(R.id.refresh);
    // Catches a page that began loading before the menu was created.
    if (loading) {
      showLoading();
    }
    
    return super.onCreateOptionsMenu(menu);
    
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Loads the ad again into the same layout used in onCreate.
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdConfig.DEFAULT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key walks the WebView history first and reaches the activity only when there is no
    // history or the WebView was destroyed.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    // Loads pageUrl instead of calling reload, so after an error has replaced the page with
    // about:blank the failed page is requested again.
    case R.id.refresh:
      if (webView != null) {
        if (pageUrl != null) {
          webView.loadUrl(pageUrl);
        }
        else {
          webView.reload();
        }
      }
      return true;

    default:
      return super.onOptionsItemSelected(item);
    }
    
  }

  @Override
  public void onPause() {
    super.onPause();
    
    // Pauses the WebView through reflection, so a missing or failing method is simply ignored.
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    
    resumed = false;
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only handles request code 1 while a prompt is pending; every other result goes to the
    // superclass.
    if (requestCode != 1 || locationCallback == null || locationOrigin == null) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    
    boolean granted = false;
    // Access counts as granted only if at least one result came back and all were granted. For
    // example, [GRANTED, DENIED] gives false, and an empty array, as on a cancelled request, also
    // gives false.
    if (grantResults.length > 0) {
      granted = true;
      for (int i : grantResults) {
        if (i != PackageManager.PERMISSION_GRANTED) {
          granted = false;
          break;
        }
      }
    }
    
    // The last argument false tells the WebView not to remember this answer for the origin.
    locationCallback.invoke(locationOrigin, granted, false);
    // Clearing both fields keeps a later result from answering the same prompt twice.
    locationCallback = null;
    locationOrigin = null;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    
    resumed = true;
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (webView != null) {
      // Saves the WebView history so onCreate can restore it when no navigation page is given.
      webView.saveState(outState);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    
  }

  @Override
  public void onStop() {
    super.onStop();
    
  }
  
  @Override
  protected void setContentView() {
    setContentView(R.layout.webview_main);
  }
  
  /**
   * Looks up a public no-argument WebView method by name and calls it; each lookup or call failure
   * is swallowed.
   */
  private void invokeWebViewMethod(String methodName) {
    if (webView == null) {
      return;
    }
    
    try {
      Method method = WebView.class.getMethod(methodName);
      method.invoke(webView);
    } catch (NoSuchMethodException e) {
      // Doesnt matter.. method does not exist
    } catch (IllegalAccessException e) {
      // Ignored
    } catch (InvocationTargetException e) {
      // Ignored
    }

  }
  
  /**
   * Both permissions are requested together, and the prompt is allowed only if both are granted.
   */
  static private String[] locationPermissions = {
      Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
  };
  
  final class PageChromeClient extends WebChromeClient {
    /**
     * Grants twice the size the page estimated, so an estimate of 5 MB gives a 10 MB quota.
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
      long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Give double what was needed
      quotaUpdater.updateQuota(estimatedSize * 2);
    }
    
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      // A disabled feature denies the prompt, existing grants allow it, and only otherwise is the
      // user asked.
      if (!geolocationEnabled) {
        callback.invoke(origin, false, false);
      }
      else if (ContextCompat.checkSelfPermission(Custompage780567.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
               ContextCompat.checkSelfPermission(Custompage780567.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        callback.invoke(origin, true, false);
      }
      else {
        // Stored before asking, so that onRequestPermissionsResult can answer this prompt later.
        locationCallback = callback;
        locationOrigin = origin;
        // Asks the system directly unless a rationale should be shown for either permission; in
        // that case a dialog explains the request first.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage780567.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(Custompage780567.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
          ActivityCompat.requestPermissions(Custompage780567.this, locationPermissions, 1);
        }
        else {
          String message = getString(R.string.location_permission_request);
          DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
              case DialogInterface.BUTTON_NEGATIVE:
                locationCallback.invoke(locationOrigin, false, false);
                break;
                    
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Custompage780567.this, locationPermissions, 1);
                break;
                    
              default:
                // Do nothing
                  }
            }
          };
          AlertDialog.Builder builder = new AlertDialog.Builder(Custompage780567.this);
          // Cancelling the dialog, for example with back, denies the prompt just as the Cancel
          // button does.
          builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
              .setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                  locationCallback.invoke(locationOrigin, false, false);
                }
              }).create().show();
        }
      }
    }
  }
  
  final class PageWebViewClient extends WebViewClient {
    /**
     * Last URL handled by handleUrl or the launch helpers; when about:blank is requested, it is
     * opened again in the WebView or handed back to handleUrl.
     */
    String lastUrl = "";

    @Override
    public void onLoadResource(WebView view, String url) {
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
      // Ends the loading state, hides the indicator and writes cookies to storage.
      loading = false;
      if (refreshItem != null) {
        MenuItemCompat.collapseActionView(refreshItem);
      }
      
      CookieSyncManager.getInstance().sync();
      
      // about:blank is what showConnectionError loads; clearing the history after it means
      // canGoBack is false and the back key goes to the activity.
      if (url.equals("about:blank")) {
        view.clearHistory();
      }
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Skipping about:blank keeps pageUrl on the failed page, so refresh and Retry can load it
      // again.
      if (!url.equals("about:blank")) {
        pageUrl = url;
      }
      
      loading = true;
      showLoading();
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
      // Older API path: the failing URL is passed as given.
      showConnectionError(view, failingUrl);
    }
    
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
      // The switch has only a default case, so every error code is treated as a connection error
      // for the request URL.
      switch (error.getErrorCode()) {
      default:
        Uri requestUrl = request.getUrl();
        String url = requestUrl.toString();
        showConnectionError(view, url);
      }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // WebView renderer crashed, so destroy the WebView
      if (webView != null) {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // Removing, destroying and nulling the WebView and then returning true tells the system
        // the app has handled the dead renderer.
        webView.destroy();
        webView = null;
      }
    
      return true; 
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }
    
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Newer API path: hands the request URI to handleUrl.
      return handleUrl(view, request.getUrl());
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is consumed without loading, and lastUrl takes that value.
      if ((url == null) || url.equals("")) {
        lastUrl = url;
        return true;
      }
      else {
        return handleUrl(view, Uri.parse(url));
      }
    }
    
    private void showConnectionError(final WebView view, String url) {
      // Only react to errors of the current page
      if ((pageUrl != null) && pageUrl.equals(url)) {
        view.loadUrl("about:blank");
        
        // The dialog is built only while the activity is in the foreground and not finishing.
        if (resumed && !isFinishing()) {
          AlertDialog.Builder alert = new AlertDialog.Builder(Custompage780567.this);
          alert.setTitle("No Internet connection");
          alert.setMessage("Please check your connection and try again.");
          alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              // Retry reads the field when tapped, so it loads whatever pageUrl holds by then.
              if (pageUrl != null) {
                view.loadUrl(pageUrl);
              }
            }
          });
          alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              dialog.dismiss();
            }
          });
          
          alert.create().show();
        }
      }
    }
    
    /**
     * Returns true when the URI has been consumed and false to let the WebView load it; the checks
     * run in order, so app URIs win over any scheme match below.
     */
    private boolean handleUrl(WebView view, Uri uri) {
	    String scheme = uri.getScheme();
	    String url = uri.toString();

	    // Always delegate certain clicks to the device
    	if (UriHelper.isAppUri(uri)) {
        // A toast reports failure when FeatureFlags.openAppUri returns false, and the URI is
        // consumed either way.
        if (!FeatureFlags.openAppUri(Custompage780567.this, uri)) {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        }
		    lastUrl = uri.toString();
	      return true;
	    }
    	else if ("tel".equals(scheme)) {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 0x1538), R.string.dialer_not_available);
        return true;
      }
      else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        // useApplication
        launchIntentForUri(IntentFactory.prepareUri(uri, 0x1538), scheme);
        return true;
      }
      else if ("mailto".equals(scheme)) {
        // Each scheme branch below returns true even when launchIntent fails, so the WebView never
        // tries to load these schemes.
        launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x152A), R.string.no_email_clients_configured);
        return true;
      }
      else if ("geo".equals(scheme)) {
        launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x152A), R.string.no_app_found_to_open_map_location);
        return true;
      }
      else if ("market".equals(scheme)) {
        launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x1538), R.string.no_app_found_to_open_market_link);
        return true;
      }
      else if ("vnd.youtube".equals(scheme)) {
        launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x1507), R.string.no_app_found_to_open_url);
        return true;
      }
  	  else if (openExternally) {
  	    // These locals hide the activity field pageUrl inside this branch, so nothing assigned
  	    // here changes what refresh or Retry reload.
  	    String pageUrl = null;
  	    Uri pageUri = null;
        try {
          // Let the WebView load URIs it can handle itself
          if (UriHelper.isWebUri(uri)) {
            lastUrl = url;
            return false;
          }

          pageUri = IntentFactory.toExternalUri(uri);
          pageUrl = pageUri.toString();
          
          // Open the URL outside the WebView
          try {
            // A missing handler only shows a toast; the URL still counts as handled.
            FeatureFlags.openUrl(view.getContext(), pageUrl);
          }
          catch(ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
    
          // This URL is handled, so there is nothing to do in the callback
          lastUrl = pageUrl;
          return true;
        }
        catch (Exception e) {
          // If the conversion throws, the toast names the web URI, the converted URI if there is
          // one, or else the raw URI.
          if (UriHelper.isWebUri(uri)) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatUrl(UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
          }
          else if (pageUri != null) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(pageUri)), Toast.LENGTH_SHORT).show();
            lastUrl = pageUrl;
            return true;
          }
          else {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
          }

          lastUrl = url;
          return true;
        }
	    }
  	  else if ("file:///android_asset/webkit/".equals(url)) {
  	    // Reached only when openExternally is false: this asset URL is left for the WebView to
  	    // load.
  	    return false;
  	  }
  	  else if ("about:blank".equalsIgnoreCase(url)) {
  	    // about:blank replays lastUrl: schemes handled outside the WebView go back through
  	    // handleUrl, and anything else is loaded in the WebView.
  	    Uri originalUrl = Uri.parse(lastUrl);
  	    if (originalUrl != null) {
    	    String originalScheme = originalUrl.getScheme();
    	    boolean originalIsOverrideScheme = ("mivorio".equals(originalScheme) || "tel".equals(originalScheme) || "mailto".equals(originalScheme) ||
  	          "geo".equals(originalScheme) || "market".equals(originalScheme) || "vnd.youtube".equals(originalScheme) ||
  	          "sms".equals(originalScheme) || "smsto".equals(originalScheme));
    	    if (originalIsOverrideScheme) {
    	      handleUrl(view, originalUrl);
    	    }
    	    else {
      	    view.loadUrl(lastUrl);
    	    }
  	    }
  	    else {
  	      view.loadUrl(lastUrl);
  	    }
        return true;
      }

      // Any other URL is remembered and loaded by the WebView itself.
      lastUrl = url;
      return false;
    }

    private boolean launchIntent(String uriAction, Uri uri, int errorMessageId) {
	    // lastUrl is recorded before the launch, so it holds the URI even when no app can handle
	    // it.
	    lastUrl = uri.toString();
      try {
        Intent intent = new Intent(uriAction, uri);
        startActivity(intent);
        return true;
      }
      catch (Exception e) {
        // An id of 0 skips the toast; the false result tells the caller the launch failed.
        if (errorMessageId != 0) {
          Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
        }
        return false;
      }
    }

    private boolean launchIntentForUri(Uri uri, String scheme) {
      // Like launchIntent, except FeatureFlags.createIntent builds the intent from the URI and
      // scheme and failure always shows the generic message.
      lastUrl = uri.toString();
      try {
        Intent intent = FeatureFlags.createIntent(uri, scheme);
        startActivity(intent);
        return true;
      }
      catch (Exception e) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        return false;
      }
    }

  }
  
  
}
