/*
 * Robolectric tests that drive the photo grid activity and the photo pager activity and check what
 * users see and what each action starts. setUp makes every AsyncTask wait in the workers list, so
 * nothing is decoded until a test calls runWorkers; this lets a test look at a cell both before
 * and after its photo loads. setUp also clears the ImageLoader singleton and registers an
 * in-process MediaStore provider, so inserts and queries against MediaStore URIs work without a
 * device. The helpers lay out the grid, build context menus as a long press would, and open the
 * pager at a given position. Grid position i always maps to the asset photo(i+1).jpg under DIR.
 */
package com.mivorio.dev616791.app891194;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

/**
 * The photo grid and the photo pager, through their own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * Asset folder that holds the photos; asset paths and provider links are built from it, for
	 * example DIR + "photo2.jpg".
	 */
	private static final String DIR = "Gallery184701/gallery_6/";

	private final Application application = RuntimeEnvironment.getApplication();
	/**
	 * AsyncTask work queued by the executor set in setUp; it stays here until runWorkers runs it
	 * in arrival order.
	 */
	private final List<Runnable> workers = new ArrayList<>();

	@Before
	public void setUp() throws Exception
	{
		// Each test starts with no decoded photo; the image workers wait until runWorkers.
		Field loader = ImageLoader.class.getDeclaredField("instance");
		// The static field is written through reflection, and setAccessible keeps its access
		// modifier from blocking the write.
		loader.setAccessible(true);
		loader.set(null, null);
		// From here on, every AsyncTask that is executed is added to workers instead of running.
		ShadowPausedAsyncTask.overrideExecutor(workers::add);
		// Serves MediaStore.AUTHORITY from the test provider, so the wallpaper tests can insert
		// and find image rows.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	private void runWorkers()
	{
		// The loop checks again after each run instead of using a snapshot, because a worker can
		// queue more workers; taking index 0 keeps them in arrival order.
		while (!workers.isEmpty())
		{
			workers.remove(0).run();
		}
		// Delivers what the workers posted back to the main thread, such as decoded images being
		// set on views.
		ShadowLooper.idleMainLooper();
	}

	private byte[] read(InputStream in) throws IOException
	{
		try (InputStream stream = in)
		{
			return stream.readAllBytes();
		}
	}

	private RecyclerView grid(Gallery184701 activity)
	{
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// The RecyclerView creates no child cells until it is measured and laid out; at 480 by 800
		// all three photos fit, so there is one child per photo.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	private Menu contextMenu(View view)
	{
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// Fills the builder through the view's context-menu listeners, the same path a long press
		// takes.
		view.createContextMenu(menu);
		return menu;
	}

	@Test
	public void theGridShowsASpacedSquareThumbnailPerPhotoAndATapOpensThePagerAtIt()
	{
		Gallery184701 activity = Robolectric.setupActivity(Gallery184701.class);
		RecyclerView grid = grid(activity);
		assertEquals(3, grid.getChildCount());
		// Thumbnails are checked only after the queued decodes have run.
		runWorkers();

		// Half the spacing is 2dp rounded to pixels; at density 1 this is 2, so each cell gets 2
		// px of offset on every side.
		int halfSpacing = Math.round(2 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < 3; i++)
		{
			View cell = grid.getChildAt(i);
			ImageView thumbnail = cell.findViewById(R.id.thumbnail);
			assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
			assertNotNull(thumbnail.getDrawable());
			Rect offsets = new Rect();
			// Adds up the offsets that every item decoration reports for this cell.
			grid.getLayoutManager().calculateItemDecorationsForChild(cell, offsets);
			assertEquals(new Rect(halfSpacing, halfSpacing, halfSpacing, halfSpacing), offsets);
		}

		grid.getChildAt(2).performClick();
		// The pager is started with the tapped position under the same "index_position" key that
		// the pager helper below uses.
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery184701_Content.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getIntExtra("index_position", -1));
	}

	@Test
	public void aRecycledCellShowsOnlyItsOwnPhoto()
	{
		Gallery184701 activity = Robolectric.setupActivity(Gallery184701.class);
		// Drops work queued during activity setup, so the isEmpty check below sees only the binds
		// made in this test.
		workers.clear();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		RecyclerView.Adapter adapter = grid.getAdapter();
		// A holder is created directly so that the same view can be bound to several positions, as
		// recycling does.
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
		ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);

		adapter.onBindViewHolder(holder, 0);
		runWorkers();
		assertNotNull(thumbnail.getDrawable());
		adapter.onBindViewHolder(holder, 2);
		// Rebinding clears the previous photo before the new decode runs, so the recycled cell
		// never shows photo 0 while photo 2 loads.
		assertNull(thumbnail.getDrawable());
		runWorkers();
		Drawable third = thumbnail.getDrawable();
		assertNotNull(third);

		// A photo decoded before shows at once.
		adapter.onBindViewHolder(holder, 0);
		// Photo 0 was decoded earlier, so binding it queues no worker.
		assertTrue(workers.isEmpty());
		// The drawable is not the one for photo 2, so nothing of the earlier binding remains.
		assertNotSame(third, thumbnail.getDrawable());
		assertNull(thumbnail.getTag());
	}

	@Test
	public void theGridSharesAPhotoAsALinkThatTheAssetProviderServes() throws Exception
	{
		Gallery184701 activity = Robolectric.setupActivity(Gallery184701.class);
		Menu menu = contextMenu(grid(activity).getChildAt(1));
		// Item 0 sets the wallpaper and item 1 shares the photo; the other tests use these same
		// indexes.
		assertEquals(2, menu.size());
		// A menu built while the cell had no position is passed on.
		RoboMenuItem noPhoto = new RoboMenuItem(-1);
		noPhoto.setGroupId(3);
		// The activity returns false, so the item is passed on, and it starts nothing.
		assertFalse(activity.onContextItemSelected(noPhoto));
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertTrue(activity.onContextItemSelected(menu.getItem(1)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri link = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Cell 1 gives photo2.jpg: the link is the asset provider's authority followed by the
		// asset path.
		assertEquals("content://com.mivorio.dev616791.app891194.provider.FileAssetProvider/" + DIR + "photo2.jpg", link.toString());

		byte[] photo = read(activity.getAssets().open(DIR + "photo2.jpg"));
		// The provider streams exactly the bytes of the asset.
		assertArrayEquals(photo, read(application.getContentResolver().openInputStream(link)));
		try (Cursor row = application.getContentResolver().query(link, null, null, null, null))
		{
			assertTrue(row.moveToFirst());
			assertEquals("photo2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The size the provider reports is the asset's byte length, read in full above.
			assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}

		Uri missing = Uri.parse("content://com.mivorio.dev616791.app891194.provider.FileAssetProvider/" + DIR + "none.jpg");
		try (Cursor row = application.getContentResolver().query(missing, null, null, null, null))
		{
			// For a missing asset the query still returns a cursor, but it has no SIZE column, so
			// getColumnIndex gives -1.
			assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
		}
		try
		{
			application.getContentResolver().openInputStream(missing);
			// This is reached only if opening the missing asset did not throw.
			throw new AssertionError("opened a missing asset");
		}
		catch (FileNotFoundException e)
		{
			// The exception message is the unable_to_open_file string formatted with the requested
			// URI.
			assertEquals(application.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}

	private File wallpaperCopy(String name)
	{
		// Wallpaper copies are written to a named folder inside the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Aumenta tu Autoestima/" + name);
	}

	private Uri attachedPhoto(Intent chooser)
	{
		// The chooser wraps an ACTION_ATTACH_DATA intent; its data is the MediaStore row of the
		// copied photo.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getStringExtra("mimeType"));
		return attach.getData();
	}

	@Test
	public void theGridSetsAWallpaperAfterAskingForStorage() throws Exception
	{
		Gallery184701 activity = Robolectric.setupActivity(Gallery184701.class);
		Menu menu = contextMenu(grid(activity).getChildAt(0));
		assertTrue(activity.onContextItemSelected(menu.getItem(0)));
		// Without storage permission, choosing the wallpaper only requests it, with request code
		// 2.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Robolectric records a permission request as a started activity with this action.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Reporting the grant for code 2 carries out the wallpaper step that was waiting on it.
		activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		// The first copy is inserted into the empty test MediaStore, so it becomes row 1.
		assertEquals(mediaRow(1), attachedPhoto(shadowOf(activity).getNextStartedActivity()));
		// Cell 0 was chosen, so the copy must hold the bytes of photo1.jpg.
		assertArrayEquals(read(activity.getAssets().open(DIR + "photo1.jpg")), read(new java.io.FileInputStream(wallpaperCopy("wallpaper.jpg"))));

		// The next copy takes a free name; its MediaStore row, already there, is found.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, wallpaperCopy("wallpaper1.jpg").getAbsolutePath());
		// The row is inserted before the copy exists, so the activity can only find it by its DATA
		// path, not create it.
		Uri known = application.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		assertTrue(activity.onContextItemSelected(menu.getItem(0)));
		assertEquals(known, attachedPhoto(shadowOf(activity).getNextStartedActivity()));
		// wallpaper.jpg already exists, so the second copy takes the name wallpaper1.jpg.
		assertTrue(wallpaperCopy("wallpaper1.jpg").exists());

		// When storage was refused before, a word on why comes first; only its OK button asks again.
		shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery184701 second = Robolectric.setupActivity(Gallery184701.class);
		// Setting this makes the activity treat storage as refused before, so it shows the
		// rationale dialog.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		assertTrue(second.onContextItemSelected(contextMenu(grid(second).getChildAt(0)).getItem(0)));
		AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(second.getString(R.string.file_save_permission_request), ((TextView) why.findViewById(android.R.id.message)).getText().toString());
		// While the dialog is open, no permission request has started yet.
		assertNull(shadowOf(second).getNextStartedActivity());
		why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click's work run on the main looper before the request is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(second).getNextStartedActivity().getAction());
	}

	private static Uri mediaRow(long id)
	{
		// Appends the id as the last path segment, so id 1 gives the images URI followed by /1.
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	}

	@Test
	public void withNoAppToTakeThePhotoTheGridSetsTheWallpaperItselfOrOpensAPicker() throws Exception
	{
		Gallery184701 activity = Robolectric.setupActivity(Gallery184701.class);
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With checkActivities on, an intent that no activity resolves is not recorded as started;
		// here that means no app accepts ATTACH_DATA.
		shadowOf(application).checkActivities(true);
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		// A wallpaper change that this activity did not cause shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());

		assertTrue(activity.onContextItemSelected(contextMenu(grid(activity).getChildAt(1)).getItem(0)));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		// Two change broadcasts follow one wallpaper action, but only one toast shows, so each
		// action is toasted at most once.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// An app that picks wallpapers itself is opened instead.
		ComponentName picker = new ComponentName("wallpaper.picker", "wallpaper.picker.Picker");
		shadowOf(application.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// With this filter, ACTION_SET_WALLPAPER resolves to the picker, so the activity opens it
		// instead of setting the wallpaper itself.
		shadowOf(application.getPackageManager()).addIntentFilterForActivity(picker, filter);
		assertTrue(activity.onContextItemSelected(contextMenu(grid(activity).getChildAt(1)).getItem(0)));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	private ActivityController<Gallery184701_Content> pager(int position)
	{
		Intent intent = new Intent(application, Gallery184701_Content.class).putExtra("index_position", position);
		// setup takes the activity through create, start and resume; runWorkers then decodes the
		// photos of the pages that were created.
		ActivityController<Gallery184701_Content> controller = Robolectric.buildActivity(Gallery184701_Content.class, intent).setup();
		runWorkers();
		return controller;
	}

	private View page(Gallery184701_Content activity, int position)
	{
		// Looks up the fragment the adapter keeps for the position; the second get unwraps the
		// stored reference, and a position with no kept fragment throws here.
		return activity.pagerAdapter.fragmentsByPosition.get(position).get().getView();
	}

	@Test
	public void thePagerShowsEachPhotoWithItsTitleAndCaption()
	{
		Gallery184701_Content activity = pager(1).get();
		// The pager opens at the position passed in the intent.
		assertEquals(1, activity.pager.getCurrentItem());
		String[] titles = activity.getResources().getStringArray(R.array.Gallery184701_photo_titles);
		String[] captions = activity.getResources().getStringArray(R.array.Gallery184701_photo_captions);
		for (int position : new int[] { 1, 2 })
		{
			// Switching without smooth scrolling creates the page at once; runWorkers then decodes
			// its photo.
			activity.pager.setCurrentItem(position, false);
			runWorkers();
			View page = page(activity, position);
			// Titles and captions come from the string arrays at the same index as the page
			// position.
			assertEquals(titles[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
			assertEquals(captions[position], ((TextView) page.findViewById(R.id.caption)).getText().toString());
			assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
			assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
		}
	}

	@Test
	public void theCaptionsItemTogglesEveryLivePageAndTheChoiceSurvivesRecreation()
	{
		ActivityController<Gallery184701_Content> controller = pager(1);
		Gallery184701_Content activity = controller.get();
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
		// Advances the main looper clock by one second, so work posted with a delay of up to that
		// runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		for (int position = 0; position < 3; position++)
		{
			// Pages 0 and 2 are live as neighbours of page 1, and the toggle reaches all three,
			// not only the current one.
			assertEquals(View.GONE, page(activity, position).findViewById(R.id.caption_panel).getVisibility());
		}

		// The whole activity is destroyed and rebuilt; the hidden state must come back from the
		// saved state.
		controller.recreate();
		runWorkers();
		activity = controller.get();
		for (int position = 0; position < 3; position++)
		{
			assertEquals(View.GONE, page(activity, position).findViewById(R.id.caption_panel).getVisibility());
		}

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A second toggle shows the captions again.
		assertEquals(View.VISIBLE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void thePagerSharesACopyOfThePhotoThroughItsFileLink() throws Exception
	{
		Gallery184701_Content activity = pager(2).get();
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri link = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared link comes from the app's own provider, not from the asset provider that the
		// grid uses.
		assertEquals("com.mivorio.dev616791.app891194.provider", link.getAuthority());
		// The receiver can read the link only because this flag grants read access to the URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Position 2 is photo3.jpg, and the copy the link serves has the same bytes.
		assertArrayEquals(read(activity.getAssets().open(DIR + "photo3.jpg")), read(application.getContentResolver().openInputStream(link)));

		// With no folder to copy into, sharing starts nothing.
		File files = activity.getFilesDir();
		for (File file : files.listFiles())
		{
			assertTrue(file.delete());
		}
		// A plain file replaces the files folder, so the copy has nowhere to go.
		assertTrue(files.delete() && files.createNewFile());
		// The menu item is still reported as handled, even though nothing is started.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void thePhotosContextMenuSetsTheWallpaperAndOnlyItsOwnChangeIsToasted()
	{
		Gallery184701_Content activity = pager(0).get();
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Menu menu = contextMenu(page(activity, 0).findViewById(R.id.photo));
		assertEquals(2, menu.size());
		assertTrue(activity.onContextItemSelected(menu.getItem(0)));
		// Storage is already granted, so the wallpaper is attached at once, without a permission
		// request.
		assertEquals(mediaRow(1), attachedPhoto(shadowOf(activity).getNextStartedActivity()));

		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		assertEquals(0, ShadowToast.shownToastCount());
		// From here on, ATTACH_DATA does not resolve, so the activity sets the wallpaper itself
		// and a toast follows.
		shadowOf(application).checkActivities(true);
		assertTrue(activity.onContextItemSelected(menu.getItem(0)));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		// Two broadcasts follow one action, and only one toast shows.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
