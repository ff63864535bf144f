/*
 * Hosts one WebView that shows a page chosen at start-up: a packaged asset path passed in the
 * launching intent, a saved WebView state, or a URL from a string resource. Every link goes
 * through PageWebViewClient.handleUrlLoading, which sends app URIs and dial, SMS, mail, map, store
 * and other non-web schemes to other activities and lets web URIs load in place. A load error on
 * the current page blanks the view and offers a retry dialog. The fields currentUrl, pageLoading
 * and resumed are shared by the two clients, the options menu and the lifecycle callbacks. A
 * page's location prompt is held in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult or the rationale dialog answers it.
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
import java.lang.reflect.Method;

public class Custompage780564 extends MivorioActivity {

  WebView webView;
  MenuItem refreshItem;
  /**
   * A value of -1 means not yet set; onCreate fills it from ActivityHelper only while it is still
   * -1.
   */
  int themeId = -1;
  /**
   * The last URL that started loading, other than about:blank. The retry dialog and the refresh
   * item reload it, and showRetryDialog uses it to ignore errors from other URLs.
   */
  private String currentUrl;
  private int pendingRequestCode = -1;
  /**
   * While true, every URI that reaches the generic branch of handleUrlLoading is either loaded in
   * place (web) or converted and opened outside. Nothing in this class sets it to anything other
   * than its initial true.
   */
  private boolean externalSchemeHandling = true;
  /**
   * Lets onCreateOptionsMenu restart the indicator when the menu is built after a load has already
   * begun.
   */
  private boolean pageLoading = false;
  /**
   * While false, onCreate leaves WebView geolocation off and every page prompt is denied at once.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together in
   * onCreate.
   */
  private boolean zoomEnabled = true;
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;

  /**
   * Always requested with request code 1, the only code onRequestPermissionsResult treats as a
   * location answer.
   */
  private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
  private static MivorioActivity.ThemeHelper themeChecker = new MivorioActivity.ThemeHelper();

  @Override
  protected boolean isParentReachable() { return themeChecker.isTheme(this, "material"); }

  /**
   * Decides what each navigation does. lastUrl records the last URI that was dispatched or loaded,
   * so that a later about:blank can replay it.
   */
  final class PageWebViewClient extends WebViewClient {
    String lastUrl = "";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (url != null && !url.equals("")) {
        Uri uri = Uri.parse(url);
        return handleUrlLoading(view, uri);
      }

      lastUrl = url;
      return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      Uri uri = request.getUrl();
      return handleUrlLoading(view, uri);
    }

    /**
     * Returning true stops the WebView from loading uri itself; returning false lets it load. The
     * checks run in a fixed order, so each listed scheme gets its own action and fallback message
     * before the generic converter below can see it.
     */
    private boolean handleUrlLoading(WebView view, Uri uri) {
      String scheme = uri.getScheme();
      String url = uri.toString();

      if (UriHelper.isAppUri(uri)) {
        // A false result from openAppUri counts as a failure, but the URI still counts as handled.
        if (!FeatureFlags.openAppUri(Custompage780564.this, uri)) {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        }
        lastUrl = uri.toString();
        return true;
      }

      if ("tel".equals(scheme)) {
        // ACTION_DIAL only fills in the dialer with the rewritten number; it does not place a
        // call.
        launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }

      // Reached only while externalSchemeHandling is false; otherwise sms and smsto links take the
      // generic branch below.
      if (!externalSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
        return true;
      }

      if ("mailto".equals(scheme)) {
        launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }

      if ("geo".equals(scheme)) {
        launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }

      if ("market".equals(scheme)) {
        launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }

      if ("vnd.youtube".equals(scheme)) {
        launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }

      if (externalSchemeHandling) {
        Uri intentUri = null;
        String args = null;
        try {
          // Web URIs return false, so the WebView loads them in place. The URL is recorded so that
          // an about:blank replay reloads it.
          if (UriHelper.isWebUri(uri)) {
            lastUrl = url;
            return false;
          }

          // Any other scheme is converted by IntentFactory.toExternalUri and opened. A missing
          // handler only shows a toast; the link still counts as handled.
          intentUri = IntentFactory.toExternalUri(uri);
          args = intentUri.toString();
          try {
            FeatureFlags.openUrl(view.getContext(), args);
          }
          catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }

          lastUrl = args;
          return true;
        }
        catch (Exception ex) {
          // The toast text uses the first form that applies: a formatted web URI, then the
          // converted URI if conversion succeeded (which is also what gets stored), then the raw
          // URI. Every path through this catch returns true, so nothing loads in the WebView.
          if (UriHelper.isWebUri(uri))
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatUrl(UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
          else if (intentUri != null) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
            lastUrl = args;
            return true;
          }
          else
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();

          lastUrl = url;
          return true;
        }
      }

      // Reached only when externalSchemeHandling is false, because the branch above returns in
      // every case.
      if ("file:///android_asset/webkit/".equals(url)) {
        return false;
      }

      // A blank page follows an external link: re-dispatch that link or reload the last page
      if ("about:blank".equalsIgnoreCase(url)) {
        // Example: with lastUrl "tel:123", wasAppLink is true and the dial intent is sent again.
        // With lastUrl set to an http page, that page is reloaded instead.
        Uri last = Uri.parse(lastUrl);
        boolean wasAppLink;
        if (last != null) {
          String lastScheme = last.getScheme();
          wasAppLink = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) ||
                  "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                  "sms".equals(lastScheme) || "smsto".equals(lastScheme);
        }
        else
          wasAppLink = false;

        if (wasAppLink) {
          handleUrlLoading(view, last);
        }
        else
          view.loadUrl(lastUrl);
        return true;
      }

      // Any scheme no earlier check matched is recorded and left for the WebView to load.
      lastUrl = url;
      return false;
    }

    /**
     * Errors for URLs other than currentUrl, such as sub-resources, are ignored. The view is
     * blanked to hide the error page, and the blank page's onPageFinished clears the history. No
     * dialog is shown unless the activity is resumed and not finishing. Retry reloads currentUrl,
     * which onPageStarted never overwrites with about:blank.
     */
    private void showRetryDialog(final WebView view, final String failingUrl) {
      if (currentUrl == null || !currentUrl.equals(failingUrl)) {
        return;
      }

      view.loadUrl("about:blank");

      if (!resumed || isFinishing())
        return;

      AlertDialog.Builder builder = new AlertDialog.Builder(Custompage780564.this);
      builder.setTitle("No Internet connection");
      builder.setMessage("Please check your connection and try again.");
      builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (currentUrl != null)
            view.loadUrl(currentUrl);
        }
      });
      builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

      AlertDialog dialog = builder.create();
      dialog.show();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      error.getErrorCode();
      showRetryDialog(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      showRetryDialog(view, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Skipping about:blank keeps currentUrl pointing at the page that retry and refresh should
      // reload.
      if (!url.equals("about:blank"))
        currentUrl = url;
      pageLoading = true;
      startLoadingIndicator();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      pageLoading = false;
      if (refreshItem != null)
        MenuItemCompat.collapseActionView(refreshItem);
      // Writes cookies to persistent storage after each page completes.
      CookieSyncManager.getInstance().sync();
      if (url.equals("about:blank")) {
        // Stops Back from stepping onto the blank placeholder and the failed page before it.
        view.clearHistory();
      }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }

    /**
     * Records lastUrl before the attempt, so even a failed launch can be replayed on about:blank.
     * Any exception from building or starting the intent becomes a toast.
     */
    private boolean launchExternalIntent(Uri uri, String scheme) {
      lastUrl = uri.toString();
      try {
        Intent intent = FeatureFlags.createIntent(uri, scheme);
        startActivity(intent);
        return true;
      } catch (Exception ex) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        return false;
      }
    }

    /**
     * A fallbackStringId of 0 suppresses the toast. Callers ignore the boolean result.
     */
    private boolean launchIntentWithFallback(String action, Uri uri, int fallbackStringId) {
      lastUrl = uri.toString();
      try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        return true;
      } catch (Exception ex) {
        if (fallbackStringId != 0) {
          Toast.makeText(getApplicationContext(), fallbackStringId, Toast.LENGTH_SHORT).show();
        }
        return false;
      }
    }

    /**
     * Detaches and destroys the view whose renderer died and sets webView to null, which the
     * refresh, back, pause and save paths check for. Returning true tells the system the app
     * handled the loss, so the app itself is not ended.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      if (webView != null) {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
      }
      return true;
    }
  }

  final class PageWebChromeClient extends WebChromeClient {
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Doubles the page's estimate. For example, an estimatedSize of 5 MB raises the quota to 10
      // MB.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }

    /**
     * If geolocation is off, the prompt is denied. If both location permissions are held, it is
     * allowed without being remembered (third argument false). Otherwise the callback and origin
     * are stored, and either a rationale dialog or a direct request follows. A permission result
     * or a dialog decline settles the stored callback later.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      if (!geolocationEnabled)
        callback.invoke(origin, false, false);
      else {
        if (ContextCompat.checkSelfPermission(Custompage780564.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(Custompage780564.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          callback.invoke(origin, true, false);
        }
        else {
          pendingGeoCallback = callback;
          pendingGeoOrigin = origin;

          if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage780564.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                  ActivityCompat.shouldShowRequestPermissionRationale(Custompage780564.this, Manifest.permission.ACCESS_COARSE_LOCATION))
          {
            final String message = getString(R.string.location_permission_request);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Custompage780564.this,
                            locationPermissions, 1);
                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    // Declining or cancelling the dialog denies the page at once, without a system
                    // permission request.
                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    break;
                }
              }
            };

            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
              }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(Custompage780564.this);
            AlertDialog dialog = builder
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .setOnCancelListener(cancelListener)
                    .create();
            dialog.show();
          }
          else {
            ActivityCompat.requestPermissions(Custompage780564.this,
                    locationPermissions, 1);
          }
        }
      }
    }
  }

  /**
   * Calls a public no-argument WebView method by name. It does nothing when webView is null and
   * ignores a missing method or a failed call.
   */
  private void invokeWebViewMethod(final String methodName) {
    if (webView == null)
      return;

    try {
      final Method method = WebView.class.getMethod(methodName);
      method.invoke(webView);
    }
    catch (NoSuchMethodException ex) {
    }
    catch (IllegalAccessException ex) {
    }
    catch (InvocationTargetException ex) {
    }
  }

  /**
   * True between onResume and onPause; showRetryDialog reads it before showing a dialog.
   */
  private boolean resumed;

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (themeId == -1) themeId = ActivityHelper.getThemeId(this);

    setToolbarTitle(R.string.Custompage780564_activity_title);

    // The CookieSyncManager instance must exist before onPageFinished, onPause and onResume call
    // getInstance on it.
    CookieSyncManager.createInstance(this);

    webView = (WebView) findViewById(R.id.webView1);
    webView.setWebChromeClient(new PageWebChromeClient());
    if (geolocationEnabled)
      webView.getSettings().setGeolocationEnabled(true);
    webView.setWebViewClient(new PageWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Database storage goes under the app's own data directory, built from its package name.
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // API 21+ only: allows mixed HTTP/HTTPS content in compatibility mode and accepts
      // third-party cookies for this view.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    // The on-screen zoom buttons stay hidden even when zoomEnabled allows pinch zoom.
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    //{ Allow download of files
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A download is offered to any activity that can view its URL and MIME type. If none
        // exists, the URL is passed to FeatureFlags.openUrl instead.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(i);
        }
        catch (ActivityNotFoundException ex) {
          FeatureFlags.openUrl(webView.getContext(), url);
        }
      }
    });
    //} End of allow download of files

    String extraLinkAddition = "";
    Intent intent = getIntent();
    if (intent != null)
      extraLinkAddition = intent.getStringExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE");

    if (extraLinkAddition != null && !extraLinkAddition.equals("") && isAssetPageAddition(extraLinkAddition))
      webView.loadUrl("file:///android_asset/Custompage780564" + extraLinkAddition);
    else if (savedInstanceState != null)
      webView.restoreState(savedInstanceState);
    else
      webView.loadUrl(getString(R.string.Custompage780564_webview_content));

    final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, contentLayout, AdSettings.AdConfig.CONTENT);
  }

  /**
   * Parses the combined asset URL and splits its path on both / and \. The suffix is rejected if
   * any segment is "..". For example, "/a/../b" yields the segments "", "android_asset",
   * "Custompage780564", "a", "..", "b", so the result is false.
   */
  private static boolean isAssetPageAddition(String addition) {
    String path = Uri.parse("file:///android_asset/Custompage780564" + addition).getPath();
    if (path == null)
      return false;
    for (String segment : path.split("[/\\\\]")) {
      if (segment.equals(".."))
        return false;
    }
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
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
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // Captured for the loading indicator. onPageStarted may have run before the menu existed,
    // hence the pageLoading check below.
    refreshItem = menu.findItem(R.id.refresh);

    if (pageLoading)
      startLoadingIndicator();

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected boolean isToolbarEnabled() { return true; }

  @Override
  protected boolean isDetailActivity() { return false; }

  /**
   * Does nothing until the menu has been built; onPageFinished collapses the same item.
   */
  protected final void startLoadingIndicator() {
    if (refreshItem != null)
      MenuItemCompat.expandActionView(refreshItem);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.refresh:
        // Loading currentUrl rather than calling reload means that after an error, refresh brings
        // back the real page instead of the blank placeholder.
        if (webView != null) {
          if (currentUrl != null)
            webView.loadUrl(currentUrl);
          else
            webView.reload();
        }
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first walks the WebView history and only leaves the activity once there is nothing to
    // go back to.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.webview_main);
  }

  @Override
  public void onPause() {
    super.onPause();

    // Pauses the WebView and cookie syncing, then marks the activity as no longer resumed, so
    // later errors show no dialog.
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();

    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    resumed = true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Any other request code, or a result with no pending prompt, goes to the superclass.
    if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }

    // Permission is granted only if the result array is non-empty and every entry is granted; an
    // empty array denies. The stored callback is answered once and then cleared.
    boolean allGranted = false;
    if (grantResults.length > 0) {
      allGranted = true;
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          allGranted = false;
          break;
        }
      }
    }

    pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
    pendingGeoCallback = null;
    pendingGeoOrigin = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // onCreate restores this state only when the intent carries no valid asset suffix.
    if (webView != null)
      webView.saveState(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected String getActivityTitleForAnalytics() { return getString(R.string.Custompage780564_activity_title); }

  @Override
  protected String getActivityTypeForAnalytics() { return "Custom Page"; }

  @Override
  public void onDelayedAdLoad() {
    // Loads the content ad into the same layout that onCreate uses.
    super.onDelayedAdLoad();

    final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, contentLayout, AdSettings.AdConfig.CONTENT);
  }
}
