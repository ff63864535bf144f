/*
 * Shows a swipeable gallery of bundled asset photos, one PhotoViewerFragment per page, built by
 * the pager adapter from three parallel string arrays of files, titles and captions. One
 * captionsShown flag is kept in instance state and pushed to the fragments on menu toggles,
 * scrolls and page selection. The options and context menus either share the current photo or set
 * it as wallpaper. Sharing copies the asset to private files and hands a provider URI to a
 * chooser. Setting a wallpaper first passes a storage permission check, then either exports the
 * photo to the public Pictures folder and opens an ATTACH_DATA chooser, or streams it to
 * WallpaperManager directly.
 */
package com.mivorio.dev616791.app891194;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery184701_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so every instance of this activity uses the same helper; it is read only in
	 * isParentReachable.
	 */
	private static MivorioActivity.ThemeHelper navigationHelper = new MivorioActivity.ThemeHelper();
	/**
	 * Read once per instance at construction; it gates the wallpaper menu item, the wallpaper
	 * context item and both wallpaper methods.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;

	private boolean captionsEnabled = true;
	
	/**
	 * Kept in a field so the same receiver object registered in onCreate is the one unregistered
	 * in onDestroy.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Set true just before a direct WallpaperManager.setStream, so only a wallpaper change this
	 * activity started shows the success toast; reset after the toast or when the stream fails.
	 */
	private boolean wallpaperChangePending = false;
	private boolean restorePositionFromExtras = true;

	/**
	 * Inner, non-static class, so it reads and clears the pending flag of the activity that
	 * registered it.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperChangePending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	}

	int currentPosition = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * Field initializers run in declaration order, so captionsEnabled already holds true when this
	 * copies it; onCreate and onRestoreInstanceState overwrite it later.
	 */
	private boolean captionsShown = captionsEnabled;
    /**
     * Set in onCreate and passed to every fragment that getItem creates.
     */
    private ImageLoader imageLoader = null;

    @Override
	public void onSaveInstanceState(Bundle outState)
	{
        super.onSaveInstanceState(outState);
		if (outState != null)
		{
			// The "CaptionState" key is read back both in onCreate and in onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Android calls this after onStart, so it re-applies the value onCreate already read;
			// a missing key defaults to captions shown.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


		setToolbarTitle(R.string.Gallery184701_activity_title);
		// With no saved state (first launch) the feature flag decides; otherwise the saved toggle
		// wins, defaulting to true.
		captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		// Setup for photo loading
        imageLoader = ImageLoader.getInstance(this);

		// Register a receiver to track when the user sets a wallpaper
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperChangeReceiver, filter);

		// Setup pager
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager)findViewById(R.id.pager);
		// 16dp converted to pixels for the current screen, e.g. 32 px of gap between pages at a
		// density of 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		// The activity itself receives page events and uses them to keep caption visibility in
		// step.
		pager.setOnPageChangeListener(this);

		if (restorePositionFromExtras) {
			int savedPosition = -1;
			Bundle extras = getIntent().getExtras();
			if (null != extras) {
				// A missing extra and a missing key both leave -1, which keeps the pager on its
				// first page.
				savedPosition = extras.getInt("index_position", -1);
			}

			if (savedPosition != -1) {
				// false jumps straight to the page without a scroll animation.
				pager.setCurrentItem(savedPosition, false);
			}
		}

        // Load content banner
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
    }

    @Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Maps the two unpinned detail styles to their pinned counterparts; any other style id is
	 * returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int overridesId = super.getDetailOverridesResId();
		if (overridesId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overridesId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (overridesId == R.style.DetailOverrides_UnpinnedNoImage) {
			overridesId = R.style.DetailOverrides_PinnedNoImage;
		}

		return overridesId;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent screen counts as reachable only when the theme helper reports the "material"
		// theme.
		return navigationHelper.isTheme(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery184701_activity_title);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			// The inflated menu holds both items, so features that are switched off are removed
			// after inflation.
			if (!captionsEnabled) { menu.removeItem(R.id.captions); }
			if (!wallpaperEnabled) { menu.removeItem(R.id.set_as_wallpaper); }
		}

		MenuItem shareItem;
		if (shareEnabled)
		{
			// Share is added in code and always shown as an action with its own icon.
			shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.captions:
			{
				// Flips the flag, animates the change on the visible page, then updates every
				// other live fragment without animation.
				captionsShown = !captionsShown;
				// This local shadows the field of the same name; it is the page the loop below
				// skips.
				int currentPosition = pager.getCurrentItem();
				updateFragmentCaptions(currentPosition, captionsShown, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					Fragment fragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentsByPosition.get(i);
					// Positions with no entry or a cleared reference are skipped; fragments
					// created later read captionsShown in getItem, so they still get the new
					// state.
					if (ref != null)
					{
						fragment = ref.get();
					}
					PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
					if (i != currentPosition && photoFragment != null)
					{
						photoFragment.setCaptionVisible(captionsShown, false);
					}
				}
				return true;
			}

			case R.id.set_as_wallpaper:
			{
				// The wallpaper is set either inside the permission check, when access is already
				// granted, or later in onRequestPermissionsResult.
				ensureStoragePermission();
				return true;
			}

			case R.id.share:
			{
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null)
				{
					startActivity(shareChooser);
				}
				return true;
			}

			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled)
		{
			// Context actions are told apart by group id (1 wallpaper, 3 share) while every item
			// id is 0; onContextItemSelected switches on the group.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		int position = pager.getCurrentItem();
		if (position == -1)
		{
			return super.onContextItemSelected(menuItem);
		}

		// Group 2 is never added here but is still consumed; any other group goes to the
		// superclass.
		switch (menuItem.getGroupId()) {
			case 1:
			{
				if (wallpaperEnabled)
				{
					ensureStoragePermission();
				}
				break;
			}
			case 3:
			{
				if (shareEnabled)
				{
					Intent shareChooser = createShareChooser(position);
					if (shareChooser != null)
					{
						startActivity(shareChooser);
					}
				}
				break;
			}
			case 2:
			{
				break;
			}
			default:
			{
				return super.onContextItemSelected(menuItem);
			}
		}
		return true;
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references let the state adapter drop destroyed fragments while this map still
		 * indexes the live ones by position.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentsByPosition = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public final int getCount() {
			Resources res = getResources();
			// The file array alone sets the page count, so the title and caption arrays need at
			// least as many entries for getItem to index them.
			return res.getStringArray(R.array.Gallery184701_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();
			if (res == null) { return null; }

			String[] files = res.getStringArray(R.array.Gallery184701_photo_files);
			String[] titles = res.getStringArray(R.array.Gallery184701_photo_titles);
			String[] captions = res.getStringArray(R.array.Gallery184701_photo_captions);
			if (files == null || titles == null || captions == null) { return null; }

			// The asset path uses the same prefix as getPhotoAssetPath, and the current
			// captionsShown is read at creation, so new pages match the toggle.
			return PhotoViewerFragment.newInstance("Gallery184701/gallery_6/" + files[position], titles[position], captions[position], Gallery184701_Content.this.captionsShown, Gallery184701_Content.this.imageLoader);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentsByPosition.get(position);
			if (ref != null) {
				// Only the referent is cleared; the map entry stays, and its get() returns null
				// until instantiateItem replaces it.
				ref.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment it already holds for this position or creates
			// one through getItem.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> ref = fragmentsByPosition.get(position);
				if (ref != null) {
					ref.clear();
				}
				// Replacing the entry keeps the map pointing at the latest fragment instance for
				// each position.
				fragmentsByPosition.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
	}

	private void updateFragmentCaptions(int idx, boolean showCaption, boolean animate) {
		// Out-of-range indexes are ignored; e.g. on the last page onPageScrolled passes position +
		// 1, which equals getCount and is skipped here.
		if (idx < 0 || idx >= pagerAdapter.getCount()) { return; }
		// Going through instantiateItem also refreshes the adapter's position map.
		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, idx);
		if (fragment != null) {
			fragment.setCaptionVisible(showCaption, animate);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Ad events
	////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onDelayedAdLoad()
	{
		// Reloads the content banner into the same layout that onCreate filled.
		super.onDelayedAdLoad();

		// Load content banner
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdConfig.CONTENT);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Interface events
	////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag the page at position and the page coming in after it both get the current
		// caption state; dragging from page 3 toward 4 updates pages 3 and 4.
		updateFragmentCaptions(position, captionsShown, false);
		updateFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		pager.d = null;
		// Applies the caption state to the newly selected page without animation.
		updateFragmentCaptions(position, captionsShown, false);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Helpers
	////////////////////////////////////////////////////////////////////////////////////////////////
	private Uri exportPhotoToPictures(int position, boolean forWallpaper) {
		String assetPath = getPhotoAssetPath(position);
		if (assetPath == "") {
			return null;
		}

		Uri fileSource = Uri.parse(assetPath);
		if (fileSource == null) {
			return null;
		}

		String fileName = fileSource.getLastPathSegment();
		// The extension runs from the last dot, e.g. "sun.jpg" gives ".jpg".
		String extension = fileName.substring(fileName.lastIndexOf("."));
		String baseName = fileName;
		// For wallpapers the base name becomes "wallpaper" and the extension is kept, so "sun.png"
		// is saved as "wallpaper.png", or as "wallpaper1.png" if that name is taken.
		if (forWallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				extension = fileName.substring(fileName.lastIndexOf("."));
				baseName = "wallpaper";
			} else {
				baseName = "wallpaper";
				extension = ".jpg";
			}
		} else if (fileName == null || "".equals(fileName)) {
			baseName = "image";
			extension = ".jpg";
		}

		// Froyo and later use the public Pictures directory; older builds build the same Pictures
		// path under external storage by hand.
		File destinationDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
						? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Aumenta tu Autoestima")
						: new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Aumenta tu Autoestima"));
		if (!destinationDir.exists()) {
			// mkdirs also creates any missing parent directories.
			destinationDir.mkdirs();
		}

		String dirName = destinationDir.getAbsolutePath();
		String destPath = dirName != null ? buildUniqueFileUri(dirName, baseName, extension) : null;

		Uri fileDestination = null;
		File fileDest = null;
		if (destPath != null) {
			fileDestination = Uri.parse(destPath);
			if (fileDestination != null) {
				fileDest = new File(fileDestination.getPath());
			}
		}

		if (fileDest != null) {
			try {
				// An IOException raised during the copy is logged, and the partial file removed. It
				// is not propagated to the caller.
				copyAssetToFile(getResources().getAssets().openFd(assetPath), fileDest);
				// The scan broadcast gets the file into the media store, which findMediaStoreUri
				// then queries.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileDestination));
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
				fileDest.delete();
			}
		}

		return fileDestination;
	}

	/**
	 * Looks up the image's media store row by its absolute path; with no row and an existing file
	 * it inserts one, and it returns null when neither gives a URI.
	 */
	private static Uri findMediaStoreUri(Context context, File targetFile) {
		String absolutePath = targetFile.getAbsolutePath();
		Uri mediaUri = null;

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				"_data=? ",
				new String[] { absolutePath },
				null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			// The row id is appended to the images collection URI, e.g. id 42 gives
			// .../images/media/42.
			mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if (targetFile.exists()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
			mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		}
		// Closes the cursor on both the found and the not-found branch.
		if (cursor != null) {
			cursor.close();
		}

		return mediaUri;
	}

	private static String buildUniqueFileUri(String directory, String baseName, String extension) {
		String fileName = baseName + extension;
		File checkFile = new File(directory, fileName);
		for (int i = 1; checkFile.exists(); i++) {
			fileName = baseName + i + extension;
			checkFile = new File(directory, fileName);
		}

		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Kept in a field so the rationale dialog's listener requests with the same code.
	 */
	private int storagePermissionRequestCode;
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 2;
	/**
	 * With write access already granted it sets the wallpaper at once; otherwise it requests
	 * access directly, or after a rationale dialog, and onRequestPermissionsResult sets the
	 * wallpaper once access is granted.
	 */
	private void ensureStoragePermission() {
		storagePermissionRequestCode = STORAGE_PERMISSION_REQUEST_CODE;
		int permission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						storagePermissionRequestCode);
			}
			else {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery184701_Content.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										storagePermissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								// Cancel closes the dialog without asking for access, so the
								// wallpaper is not set.
								break;
						}
					}
				});
			}
		}
		else {
			setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case STORAGE_PERMISSION_REQUEST_CODE: {
				// Only one permission is requested, so only the first result is checked; an empty
				// array means the request was interrupted.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
				break;
			}

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Both buttons share one listener, which tells them apart by the button constant passed to
	 * onClick.
	 */
	private void showPermissionRationale(String messageText, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
				.setMessage(messageText)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}


	/**
	 * Copies the asset into the app's private files directory under a name made of the current
	 * millisecond time plus the asset's extension, then wraps that file in a provider URI for an
	 * ACTION_SEND intent; any failure along the way returns null.
	 */
	private Intent buildShareIntent(int position) {
		if (!shareEnabled)
		{
			return null;
		}

		// Get the file to share
		String assetPath = getPhotoAssetPath(position);
		if (assetPath == "")
		{
			return null;
		}

		// Generate a filename for the share URI
		String fileName = "";
		{
			String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
			fileName = System.currentTimeMillis() + fileExtension;
		}

		// Copy the asset to a file in the app's files directory
		File filePath = null;
		Uri uri;
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			filePath = new File(getFilesDir(), fileName);
			is = getAssets().open(assetPath);
			byte[] buffer = new byte[1024];
			int length;
			fos = new FileOutputStream(filePath);
			// read returns -1 at end of stream, so the loop ends there; a 0 read would also end
			// it.
			while ((length = is.read(buffer, 0, 1024)) > 0)
			{
				fos.write(buffer, 0, length);
			}
			fos.close();
			is.close();
			// The authority is the package name plus ".provider" and has to match a provider the
			// package declares.
			uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", filePath);
		}
		catch (Exception e)
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (IOException closeError)
			{
				// The share has failed already; null reports it.
			}
			return null;
		}

		// Build the intent
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// Lets the receiving app read the provider URI without any storage permission of its own.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		return shareIntent;
	}

	/**
	 * Wraps the share intent in a chooser titled from resources; null when sharing is off or the
	 * intent could not be built.
	 */
	private Intent createShareChooser(int position) {
		if (!shareEnabled) { return null; }

		Intent shareIntent = buildShareIntent(position);
		if (shareIntent != null) {
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}

		return null;
	}

	/**
	 * Copies through an 8 KB buffer, prints and rethrows any IOException, and closes both streams
	 * in the finally block whether the copy worked or not.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File fileDest) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(fileDest));
			int b = -1;
			while ((b = is.read(buffer)) != -1) {
				os.write(buffer, 0, b);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}


	/**
	 * Returns "" for a position outside the file array or an empty entry; every caller checks for
	 * "" before using the path.
	 */
	private String getPhotoAssetPath(int position) {
		Resources res = getResources();
		String[] arrayFiles = res.getStringArray(R.array.Gallery184701_photo_files);
		if (position < 0 || position >= arrayFiles.length || "".equals(arrayFiles[position]))
		{
			return "";
		}
		return "Gallery184701/gallery_6/" + arrayFiles[position];
	}

	private void setWallpaper(int position) {
		if (!wallpaperEnabled) { return; }

		// Gingerbread and later, or builds where WallpaperCompat supports attach data, always use
		// the chooser flow; the direct stream below runs only otherwise.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsAttachData())
		{
			setWallpaperWithChooser(position);
			return;
		}

		String assetPath = getPhotoAssetPath(position);
		if (assetPath == "")
		{
			return;
		}

		try
		{
			// Set before setStream so the change broadcast that follows shows the success toast.
			wallpaperChangePending = true;
			InputStream inputStream = getResources().getAssets().open(assetPath);
			WallpaperManager.getInstance(this).setStream(inputStream);
			inputStream.close();
			getActivityTitleForAnalytics();
		}
		catch (IOException e1)
		{
			wallpaperChangePending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Exports the photo, resolves its media store URI and offers an ATTACH_DATA chooser; with no
	 * matching activity it tries WallpaperCompat's alternate chooser, then a direct setStream.
	 */
	private void setWallpaperWithChooser(int position) {
		if (!wallpaperEnabled) { return; }

		String assetPath = getPhotoAssetPath(position);
		if (assetPath == "")
		{
			return;
		}
		// Save the image as a file
		Uri fileWithUri = exportPhotoToPictures(position, wallpaperEnabled);

		Uri mediaUri = findMediaStoreUri(this, new File(fileWithUri.getPath()));
		// Without a media store URI the method returns without offering anything.
		if (mediaUri != null) {
			final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(mediaUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// Grants the chosen app read and write access to the media store URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chooser's target start in its own task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivityTitleForAnalytics();
			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e1) {
				// Fallback order: WallpaperCompat's alternate chooser if one exists, else the
				// direct stream with the same toast handling as setWallpaper.
				if (WallpaperCompat.hasAlternateChooser()) {
					WallpaperCompat.showAlternateChooser(this);
				} else {
					try {
						if (assetPath != "") {
							try {
								wallpaperChangePending = true;
								InputStream inputStream = getResources().getAssets().open(assetPath);
								WallpaperManager.getInstance(this).setStream(inputStream);
								inputStream.close();
								getActivityTitleForAnalytics();
							} catch (IOException e2) {
								wallpaperChangePending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException e3) {
					}
				}
			}
		}
	}
}
