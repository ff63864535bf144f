/*
 * Shows a web page inside a WebView screen and routes its links to other apps where needed.
 * onCreate sets up the WebView, including JavaScript, storage, zoom, cookies and downloads. It
 * then picks the first page from an intent extra, from saved state or from a string resource.
 * PageWebViewClient decides per navigation whether a URL loads in place or goes to another app
 * through an intent, showing toasts when no app can take it. Lifecycle callbacks, the refresh menu
 * item and both clients share currentUrl, lastUrl, pageLoading and resumed. PageChromeClient keeps
 * a WebView geolocation prompt waiting in geoCallback and geoOrigin until
 * onRequestPermissionsResult with request code 1 answers it.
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

public class Custompage780569 extends MivorioActivity {
    /**
     * Set in onCreate and cleared by onRenderProcessGone when the renderer dies, which is why the
     * other users check it for null.
     */
    WebView webView;
    /**
     * Assigned in onCreateOptionsMenu; page callbacks can fire before the menu exists, so every
     * use is guarded against null.
     */
    MenuItem refreshItem;
    /**
     * Last URL other than about:blank reported by onPageStarted; the refresh action and the retry
     * dialog reload it, and showRetryDialog reacts only to errors for this exact URL.
     */
    private String currentUrl;
    /**
     * Both location permissions are requested together under request code 1, and the result
     * handler grants only when every entry was granted.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * True between onResume and onPause; showRetryDialog reads it so an error dialog is never
     * built while the activity is in the background.
     */
    private boolean resumed;
    /**
     * -1 means not yet resolved; onCreate asks ActivityHelper only when the field still holds -1.
     */
    int themeId = -1;

    private int unusedIndex = -1;

    /**
     * When true, sms links skip their own branch and non-web links are converted by
     * IntentFactory.toExternalUri and opened outside. When false, sms and smsto go through
     * launchUriIntent and the remaining URLs fall to the local rules at the end of
     * handleUrlOverride.
     */
    private boolean externalLinks = true;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it to show the
     * loading state if the menu is built mid-load.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and PageChromeClient's prompt
     * handling, which denies every prompt while this is false.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean zoomEnabled = true;

	/**
	 * Pending geolocation answer, parked while the system permission dialog is open;
	 * onRequestPermissionsResult invokes it and then clears both fields.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection. It does nothing when
     * the view is gone or the lookup or call throws, and is used for the WebView's onPause and
     * onResume.
     */
    private void invokeWebViewMethod(String methodName) {
	    if (webView != null) {
		    try {
			    Method method = WebView.class.getMethod(methodName);
			    method.invoke(webView);
		    } catch (NoSuchMethodException ignored) {
		    } catch (IllegalAccessException ignored) {
		    } catch (InvocationTargetException ignored) {
		    }
	    }
    }

    /**
     * Expanding the refresh item's action view marks a load in progress; onPageFinished collapses
     * it again.
     */
    protected final void updateRefreshItem() {
	    if (refreshItem != null) MenuItemCompat.expandActionView(refreshItem);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage780569_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Static and shared by all instances; isParentReachable asks it whether the current theme is
	 * "material".
	 */
	private static ThemeHelper helper = new ThemeHelper();

	@Override
	protected boolean isParentReachable() {
		return helper.isTheme(this, "material");
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed(); // trigger standard back behaviors
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    if (themeId == -1) {
		    themeId = ActivityHelper.getThemeId(this);
	    }

	    setToolbarTitle(R.string.Custompage780569_activity_title);

        // The CookieSyncManager instance must exist before onResume, onPause and onPageFinished
        // call getInstance() on it.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());

        if (geolocationEnabled) {
	        webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web database files go under the app's private data directory, built from the package
        // name.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content mode and per-WebView third-party cookie control exist only from Lollipop
        // (API 21) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in zoom stays active for pinch gestures while the on-screen zoom buttons are
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to any app that can view the URL with its MIME type; if none
        // exists, ActivityNotFoundException is caught and FeatureFlags.openUrl opens the URL
        // instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    FeatureFlags.openUrl(webView.getContext(), url);
                }
            }
        });

        String initialPage = "";
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which the null check below covers.
        if (intent != null) {
            initialPage = intent.getStringExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE");
        }
        if (initialPage != null && !initialPage.equals("")) {
            String url = "file:///android_asset/Custompage780569";
            url += initialPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage780569_webview_content));
        }

        // The content ad is loaded here and again from onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
    }

    @Override
    protected boolean isToolbarEnabled() {
	    return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so page callbacks can expand or collapse it; if a load is already running, it is
        // expanded at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
	        updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history; the activity's back handling runs only when
        // there is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case R.id.refresh:
		        if (webView != null) {
			        // Loading currentUrl rather than calling reload() refetches the failed page
			        // after an error has replaced it with about:blank; reload() is used only
			        // before any page has started.
			        if (currentUrl != null) {
				        webView.loadUrl(currentUrl);
			        } else {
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
        // Pauses the WebView and stops cookie syncing while in the background; resumed=false then
        // blocks retry dialogs.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 1 matches both requestPermissions calls in PageChromeClient.
			case 1: {
				// allGranted starts false, so an empty result array, as Android gives when the
				// request is interrupted, denies the origin.
				boolean allGranted = false;
				// With no geolocation prompt pending, the result is left to the superclass.
				if (geoCallback != null && geoOrigin != null) {
					// Allow only if all permissions were granted.
					if (grantResults.length > 0) {
						allGranted = true;
						for (int result : grantResults) {
							if (result != PackageManager.PERMISSION_GRANTED) {
								allGranted = false;
							}
						}
					}
					// The last argument false asks WebView not to remember this decision, so the
					// origin is asked again next time.
					geoCallback.invoke(geoOrigin, allGranted, false);
					geoCallback = null;
					geoOrigin = null;
				} else {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView and cookie syncing; resumed=true lets showRetryDialog show dialogs
        // again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves back/forward history, which onCreate restores through restoreState when no
            // start page extra is given.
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

	final class PageWebViewClient extends WebViewClient {
		/**
		 * Most recent URL that handleUrlOverride dealt with, whether loaded in place or sent to
		 * another app; a later about:blank navigation replays it.
		 */
		String lastUrl = "";

		/**
		 * Only failures of the main page count: errors for other URLs, such as subresources, are
		 * ignored. The view is blanked, and a Retry dialog reloads currentUrl, which still holds
		 * the failed page because onPageStarted skips about:blank.
		 */
		private void showRetryDialog(final WebView view, String failingUrl) {
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				// An activity that is paused or finishing cannot show a dialog, so the error is
				// then left on the blank page.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Custompage780569.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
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
			}
		}

		/**
		 * Records the URI first so an about:blank replay can redo it. Any failure to build or
		 * start the intent is caught, shows a toast and returns false.
		 */
		private boolean launchUriIntent(Uri adjustedUri, String scheme) {
			lastUrl = adjustedUri.toString();
			try {
				Intent intent = FeatureFlags.createIntent(adjustedUri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ignored) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Returns true when the navigation was dealt with here and the WebView must not load it,
		 * false to let it load. Checks run in order and the first match wins: app URIs, tel, sms
		 * when externalLinks is false, mailto, geo, market and vnd.youtube. Then comes the
		 * externalLinks branch, then the asset and about:blank cases.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriHelper.isAppUri(uri)) {
				if (!FeatureFlags.openAppUri(Custompage780569.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				// App URIs are consumed even if opening fails; the failure only shows a toast.
				lastUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing a
				// call.
				Uri adjustedUri = IntentFactory.prepareUri(UriHelper.toDialUri(uri), 5432);
				launchActionIntent(Intent.ACTION_DIAL, adjustedUri, R.string.dialer_not_available);
				return true;
			}

			if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri adjustedUri = IntentFactory.prepareUri(uri, 5432);
				launchUriIntent(adjustedUri, scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				Uri adjustedUri = IntentFactory.prepareUri(uri, 5418);
				launchActionIntent(Intent.ACTION_VIEW, adjustedUri, R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				Uri adjustedUri = IntentFactory.prepareUri(uri, 5418);
				launchActionIntent(Intent.ACTION_VIEW, adjustedUri, R.string.no_app_found_to_open_map_location);
				return true;
			}

            if ("market".equals(scheme)) {
                Uri adjustedUri = IntentFactory.prepareUri(uri, 5432);
                launchActionIntent(Intent.ACTION_VIEW, adjustedUri, R.string.no_app_found_to_open_market_link);
                return true;
            }

			if ("vnd.youtube".equals(scheme)) {
				Uri adjustedUri = IntentFactory.prepareUri(uri, 5383);
				launchActionIntent(Intent.ACTION_VIEW, adjustedUri, R.string.no_app_found_to_open_url);
				return true;
			}

			// In this mode web URIs return false and load in place; anything else is converted and
			// opened outside. Any exception skips to the fallback toasts below.
			if (externalLinks) {
				String externalUrl = null;
				Uri adjustedUri = null;
				try {
					if (UriHelper.isWebUri(uri)) {
						lastUrl = url;
						return false;
					}
					adjustedUri = IntentFactory.toExternalUri(uri);
					externalUrl = adjustedUri.toString();
					try {
						FeatureFlags.openUrl(view.getContext(), externalUrl);
					} catch (ActivityNotFoundException ignored) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = externalUrl;
					return true;
				} catch (Exception ignored) {
				}

				// Fallback after a failure: the toast names the most specific URI at hand, and
				// true keeps the WebView from loading it.
				if (UriHelper.isWebUri(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatUrl(UriHelper.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					lastUrl = url;
					return true;
				}

				if (adjustedUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(adjustedUri)), Toast.LENGTH_SHORT).show();
					lastUrl = externalUrl;
					return true;
				}

				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				lastUrl = url;
				return true;
			}

			// The webkit asset folder URL is left to the WebView to load.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}

			// An about:blank navigation replays lastUrl instead of showing a blank page. If its
			// scheme is one handled by an intent above, it goes through handleUrlOverride again;
			// otherwise it is loaded in the view.
			if ("about:blank".equalsIgnoreCase(url)) {
				Uri lastUri = Uri.parse(lastUrl);
				boolean shouldOverrideLastUrl = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					shouldOverrideLastUrl =
							"mivorio".equals(lastScheme) ||
									"tel".equals(lastScheme) ||
									"mailto".equals(lastScheme) ||
									"geo".equals(lastScheme) ||
                                    "market".equals(lastScheme) ||
									"vnd.youtube".equals(lastScheme) ||
                                    "sms".equals(lastScheme) ||
                                    "smsto".equals(lastScheme);
				}
				if (shouldOverrideLastUrl) {
					handleUrlOverride(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}

			// Any other URL loads in the WebView and is recorded for about:blank replay.
			lastUrl = url;
			return false;
		}

		/**
		 * Stores lastUrl before launching so a replay works even if the launch fails. If no app
		 * takes the intent, the toast appears only when a non-zero message resource was given.
		 */
		private boolean launchActionIntent(String action, Uri adjustedUri, int noApplicationResource) {
			lastUrl = adjustedUri.toString();
			try {
				Intent intent = new Intent(action, adjustedUri);
				startActivity(intent);
				return true;
			} catch (Exception ignored) {
				if (noApplicationResource != 0) {
					Toast.makeText(getApplicationContext(), noApplicationResource, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the loading state, flushes cookies, and clears history after about:blank so
            // Back does not lead to the blank page left after an error.
            pageLoading = false;
            if (refreshItem != null) MenuItemCompat.collapseActionView(refreshItem);
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the real page for refresh and retry.
            if (!url.equals("about:blank")) {
	            currentUrl = url;
            }
            pageLoading = true;
            updateRefreshItem();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        // Older error callback; it and the request-based one both feed showRetryDialog with
	        // the failing URL.
	        showRetryDialog(view, failingUrl);
        }

	    @TargetApi(Build.VERSION_CODES.N)
	    @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
	        // This callback may fire for any resource of the page; showRetryDialog keeps only
	        // errors whose URL equals currentUrl.
	        showRetryDialog(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the framework the renderer crash was handled, so the app
            // process is not killed. The dead view leaves the layout and is destroyed, and the
            // field is cleared.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                // Destroying frees the dead view, and nulling the field makes the refresh,
                // back-key and lifecycle paths skip it.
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
            // Request-based callback; the URI goes straight to handleUrlOverride.
            return handleUrlOverride(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // A null or empty URL is consumed without loading, and lastUrl takes that value.
	        if (url == null || url.equals("")) {
		        lastUrl = url;
		        // return true if loading was already handled.
		        return true;
	        }
	        return handleUrlOverride(view, Uri.parse(url));
        }
    }

    final class PageChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each time a database outgrows its quota, the quota becomes twice the estimated size;
            // an estimate of 5 MB sets 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

	    @Override
	    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		    if (!geolocationEnabled) {
			    // Not allowed. Deny geolocation permissions request.
			    callback.invoke(origin, false, false);
			    return;
		    }
		    // Request permissions to use geolocation.
		    if ((ContextCompat.checkSelfPermission(Custompage780569.this, Manifest.permission.ACCESS_FINE_LOCATION)
				    == PackageManager.PERMISSION_GRANTED)
				    && (ContextCompat.checkSelfPermission(Custompage780569.this, Manifest.permission.ACCESS_COARSE_LOCATION)
				    == PackageManager.PERMISSION_GRANTED)) {
				// Permission has already been granted.
				// Allow geolocation permissions request.
				callback.invoke(origin, true, false);
		    } else {
			    // The callback and origin are kept so onRequestPermissionsResult can answer after
			    // the system dialog. A rationale dialog comes first if Android reports that either
			    // permission was declined before; otherwise the system request is made at once.
			    geoCallback = callback;
			    geoOrigin = origin;
				// Permission has not been granted yet.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage780569.this, Manifest.permission.ACCESS_FINE_LOCATION)
					    || ActivityCompat.shouldShowRequestPermissionRationale(Custompage780569.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					// Prompt for permission to use geolocation.
                    String message = getString(R.string.location_permission_request);
					// OK leads to the system permission request under code 1; Cancel denies the
					// pending origin through the stored callback.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								    // Permit use of geolocation.
									case DialogInterface.BUTTON_POSITIVE:
										// Go directly to permissions request.
										ActivityCompat.requestPermissions(Custompage780569.this, locationPermissions, 1);
										break;
                                    // Deny use of geolocation.
									case DialogInterface.BUTTON_NEGATIVE:
										// Deny geolocation permissions request.
                                        geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
					};
				    // Dismissing the rationale dialog without a button press also denies the
				    // pending origin.
				    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Deny geolocation permissions request.
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };

					// The message comes from the location_permission_request string, with stock OK
					// and Cancel labels.
					new AlertDialog.Builder(Custompage780569.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
                    .setOnCancelListener(cancelListener)
					.create()
					.show();
				} else {
					// Go directly to permissions request.
					ActivityCompat.requestPermissions(Custompage780569.this, locationPermissions, 1);
				}
			}
	    }
    }
}
