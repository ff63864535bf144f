/*
 * Parameterized Robolectric tests, run once per WebView page class and named by its simple class
 * name, which is also the page's asset folder. Each test drives the page's WebViewClient,
 * WebChromeClient, download listener and key handling through Robolectric shadows. It then checks
 * the intents started, the toasts, the dialogs and the loaded URLs. Page options are private
 * boolean fields whose names differ between pages, so setOption finds them by reflection.
 */
package com.mivorio.dev616791.app891194;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Runs each WebView page through its own class: its start page, its links, refresh, load errors,
 * geolocation, downloads and Back.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CustomPageTest
{
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> pages()
	{
		List<Object[]> pages = new ArrayList<>();
		for (Class<?> page : Arrays.asList(Custompage780561.class, Custompage780562.class, Custompage780564.class,
				Custompage780565.class, Custompage780567.class, Custompage780569.class))
		{
			// The first element feeds the test name and the name field; the second is the page
			// class.
			pages.add(new Object[] { page.getSimpleName(), page });
		}
		return pages;
	}

	private final String name;
	private final Class<? extends MivorioActivity> page;
	/**
	 * Robolectric's application, used for intents, permissions and the shadow package manager.
	 */
	private final Application application = RuntimeEnvironment.getApplication();
	private ActivityController<? extends MivorioActivity> controller;
	private MivorioActivity activity;
	private WebView webView;
	private WebViewClient client;

	public CustomPageTest(String name, Class<? extends MivorioActivity> page)
	{
		this.name = name;
		this.page = page;
	}

	private void start(Intent intent, Bundle savedState)
	{
		// Builds a fresh activity on every call and replaces the fields. setup with a bundle
		// restores from it, as after a recreation.
		controller = Robolectric.buildActivity(page, intent);
		if (savedState == null)
		{
			controller.setup();
		}
		else
		{
			controller.setup(savedState);
		}
		activity = controller.get();
		webView = activity.findViewById(R.id.webView1);
		// The client that the page installed, called directly in place of a real load.
		client = shadowOf(webView).getWebViewClient();
	}

	private void start()
	{
		start(new Intent(application, page), null);
	}

	private String assetPage(String path)
	{
		return "file:///android_asset/" + name + path;
	}

	private boolean follow(String url)
	{
		// True means the page handled the link itself; false lets the WebView load it.
		return client.shouldOverrideUrlLoading(webView, url);
	}

	private Intent nextStarted()
	{
		// Each call removes the next recorded start, and returns null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void setOption(String[] names, boolean value) throws Exception
	{
		// Sets the first declared field whose name is in the list. The test fails when the page
		// has no such field, so a renamed option is noticed.
		for (Field field : page.getDeclaredFields())
		{
			if (Arrays.asList(names).contains(field.getName()))
			{
				field.setAccessible(true);
				field.setBoolean(activity, value);
				return;
			}
		}
		throw new AssertionError("no option field in " + name);
	}

	@Test
	public void startsOnItsPageOrTheNamedOneOrItsSavedHistory() throws Exception
	{
		start();
		// Without extras or saved state the page loads index.html from its folder. That asset must
		// exist, because open throws when it does not.
		assertEquals(assetPage("/index.html"), shadowOf(webView).getLastLoadedUrl());
		activity.getAssets().open(name + "/index.html").close();

		// A history entry saved with the view hierarchy is what the restored page loads instead of
		// its start page.
		shadowOf(webView).pushEntryToHistory("https://example.com/a.html");
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		assertTrue(saved.containsKey("android:viewHierarchyState"));
		start(new Intent(application, page), saved);
		assertEquals("https://example.com/a.html", shadowOf(webView).getLastLoadedUrl());

		// NAVIGATION_PAGE, as FeatureFlags.openAppUri sets it, names a path inside the page's
		// folder.
		start(new Intent(application, page).putExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE", "/other.html"), null);
		assertEquals(assetPage("/other.html"), shadowOf(webView).getLastLoadedUrl());

		start(new Intent(application, page).putExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE", "/../x.html"), null);
		// Only these two pages refuse a path that climbs out of their folder and fall back to
		// index.html; the others load it as given.
		boolean refusesParentFolders = page == Custompage780562.class || page == Custompage780564.class;
		assertEquals(refusesParentFolders ? assetPage("/index.html") : assetPage("/../x.html"), shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void linksOpenWhatTheirSchemeNames()
	{
		start();
		String[][] views = {
				{ "tel:555-0100", Intent.ACTION_DIAL, "tel:555-0100" },
				{ "tel://555-0101", Intent.ACTION_DIAL, "tel:555-0101" },
				{ "mailto:someone@example.com", Intent.ACTION_VIEW, "mailto:someone@example.com" },
				{ "geo:52.1,4.3", Intent.ACTION_VIEW, "geo:52.1,4.3" },
				{ "market://details?id=x.y", Intent.ACTION_VIEW, "market://details?id=x.y" },
				{ "vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc" },
				{ "sms:555-0102", Intent.ACTION_VIEW, "sms:555-0102" },
				{ "intent://scan/#Intent;scheme=zxing;end", Intent.ACTION_VIEW, "zxing://scan/" } };
		for (String[] view : views)
		{
			assertTrue(view[0], follow(view[0]));
			Intent started = nextStarted();
			assertEquals(view[0], view[1], started.getAction());
			assertEquals(view[0], view[2], started.getDataString());
		}

		// Web links stay in the WebView and start nothing.
		assertFalse(follow("https://example.com/page.html"));
		assertNull(nextStarted());

		// An app link starts the screen its host names, carrying the path as NAVIGATION_PAGE.
		assertTrue(follow("mivorio://Custompage780562/page2.html"));
		Intent screen = nextStarted();
		assertEquals(new ComponentName(application, Custompage780562.class), screen.getComponent());
		assertEquals("/page2.html", screen.getStringExtra("com.mivorio.dev616791.app891194.NAVIGATION_PAGE"));

		// An empty link is swallowed.
		assertTrue(follow(""));
		assertNull(nextStarted());
	}

	@Test
	public void linksNoAppTakesShowTheirMessage()
	{
		start();
		// Makes startActivity throw when no activity resolves, so each link falls back to its
		// message.
		shadowOf(application).checkActivities(true);
		// Known schemes get their own message; others, such as spotify:, get the general one.
		Object[][] messages = {
				{ "tel:555-0100", R.string.dialer_not_available },
				{ "mailto:someone@example.com", R.string.no_email_clients_configured },
				{ "geo:52.1,4.3", R.string.no_app_found_to_open_map_location },
				{ "market://details?id=x.y", R.string.no_app_found_to_open_market_link },
				{ "vnd.youtube:abc", R.string.no_app_found_to_open_url },
				{ "spotify:track:1", R.string.no_app_found_to_open_url } };
		for (Object[] message : messages)
		{
			assertTrue(follow((String) message[0]));
			assertEquals(activity.getString((Integer) message[1]), ShadowToast.getTextOfLatestToast());
		}

		// Links that cannot become a screen or an intent target are reported with their full text.
		assertTrue(follow("mivorio://NoSuchScreen/page.html"));
		assertEquals(activity.getString(R.string.failed_to_open_url, "mivorio://NoSuchScreen/page.html"), ShadowToast.getTextOfLatestToast());
		assertTrue(follow("intent:#Intent;action=x;end"));
		assertEquals(activity.getString(R.string.failed_to_open_url, "intent:#Intent;action=x;end"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withExternalHandlingOffSmsUsesItsIntentAndABlankPageReplaysTheLastLink() throws Exception
	{
		start();
		// Turns off external handling under whichever name this page uses, so sms links go through
		// FeatureFlags.createIntent.
		setOption(new String[] { "openExternally", "externalSchemeHandling", "openLinksExternally", "externalLinks" }, false);

		assertTrue(follow("smsto:555-0100?body=Hello%20there"));
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:555-0100", sms.getDataString());
		assertEquals("Hello there", sms.getStringExtra("sms_body"));
		// The %26 is decoded only after the query is split on &, so the ampersand stays in the
		// body.
		assertTrue(follow("sms:+15550123?body=Fish%20%26%20Chips"));
		assertEquals("Fish & Chips", nextStarted().getStringExtra("sms_body"));

		// about:blank replays the last followed link, and fromParts re-encodes the + as %2B.
		assertTrue(follow("about:blank"));
		assertEquals("sms:%2B15550123", nextStarted().getDataString());

		// Once a web link is the last one followed, the blank page reloads it in the WebView and
		// starts no intent.
		assertFalse(follow("https://example.com/a.html"));
		assertTrue(follow("about:blank"));
		assertEquals("https://example.com/a.html", shadowOf(webView).getLastLoadedUrl());
		assertNull(nextStarted());
	}

	@Test
	public void refreshShowsLoadingAndReloadsTheCurrentPage()
	{
		start();
		// Lets the toolbar menu be built before refresh is looked up.
		ShadowLooper.idleMainLooper();
		MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
		assertNotNull(refresh);

		client.onPageStarted(webView, "https://example.com/a.html", null);
		// The expanded action view is the loading indicator: it is on from page start to page
		// finish.
		assertTrue(refresh.isActionViewExpanded());
		client.onPageFinished(webView, "https://example.com/a.html");
		assertFalse(refresh.isActionViewExpanded());

		webView.loadUrl("about:blank");
		// Refresh reloads the last finished page, not the about:blank now shown.
		assertTrue(activity.onOptionsItemSelected(refresh));
		assertEquals("https://example.com/a.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void aFailedPageIsBlankedAndRetryLoadsItAgain()
	{
		start();
		String url = "https://example.com/a.html";
		webView.loadUrl(url);
		client.onPageStarted(webView, url, null);

		// An error for a resource other than the page leaves the page loaded and shows no dialog.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/image.png");
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		assertNull(ShadowDialog.getLatestDialog());

		// A main-page error blanks the WebView and offers a retry dialog whose positive button
		// reloads the failed url.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());

		dialog.dismiss();
		// While the page is paused, a main-page error still blanks it but shows no new dialog; the
		// latest dialog is the dismissed one.
		controller.pause();
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static final class Answer implements GeolocationPermissions.Callback
	{
		/**
		 * Null until the page answers, so a pending prompt can be seen.
		 */
		Boolean allowed;

		@Override
		public void invoke(String origin, boolean allow, boolean retain)
		{
			allowed = allow;
		}
	}

	@Test
	public void geolocationIsRefusedWhileOffAndFollowsThePermissionWhenOn() throws Exception
	{
		start();
		Answer refused = new Answer();
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", refused);
		// With the option off, the prompt is refused at once.
		assertEquals(Boolean.FALSE, refused.allowed);

		setOption(new String[] { "geolocationEnabled" }, true);
		Answer asked = new Answer();
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", asked);
		// With the option on and no permission, the answer waits for a request with code 1.
		assertNull(asked.allowed);
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		// A denied coarse permission refuses the prompt even when fine is granted.
		activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertEquals(Boolean.FALSE, asked.allowed);

		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Answer granted = new Answer();
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", granted);
		// Permissions that are already granted answer at once, without a request.
		assertEquals(Boolean.TRUE, granted.allowed);
	}

	@Test
	public void aDownloadGoesToAnAppForItsTypeElseOpensAsALink() throws Exception
	{
		start();
		String url = "https://example.com/file.pdf";
		// Without activity checks every intent resolves, so the typed view intent for the
		// download's MIME type is started.
		shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 10);
		Intent typed = nextStarted();
		assertEquals(Intent.ACTION_VIEW, typed.getAction());
		assertEquals("application/pdf", typed.getType());

		// Now only a browser for https links resolves, so the page falls back to viewing the bare
		// url.
		shadowOf(application).checkActivities(true);
		ComponentName browser = new ComponentName("browser.app", "browser.app.Browser");
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("https");
		shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, links);
		shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 10);
		Intent plain = nextStarted();
		assertEquals(url, plain.getDataString());
		assertNull(plain.getType());
	}

	@Test
	public void backWalksTheHistoryBeforeLeavingAndLeavesOnceTheRendererIsGone()
	{
		start();
		shadowOf(webView).setCanGoBack(true);
		// With history, Back goes back in the WebView and is consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(webView).setCanGoBack(false);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		// The up event carries FLAG_TRACKING because the platform treats only a tracked,
		// uncancelled Back release as a press. With no history the screen finishes without another
		// goBack.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertTrue(activity.isFinishing());

		start();
		// Once the renderer is gone, the page removes the WebView and reports the crash as
		// handled; Back then finishes the screen.
		assertTrue(client.onRenderProcessGone(webView, null));
		assertNull(webView.getParent());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
		assertTrue(activity.isFinishing());
	}
}
