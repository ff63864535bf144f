/*
 * Stand-in for the device's MediaStore images table, which the test host lacks: a provider that
 * stores rows in an in-memory database and finds them by any selection. Tests register it under
 * MediaStore.AUTHORITY; the app's manifest does not declare it.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends ContentProvider
{
	private SQLiteDatabase database;

	@Override
	public boolean onCreate()
	{
		database = SQLiteDatabase.create(null);
		database.execSQL("CREATE TABLE images (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY, "
				+ MediaStore.Images.Media.DATA + " TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// The uri is ignored here, so an item uri returns every row matching the selection, unlike
		// MediaStore, which limits the query to that item's id.
		return database.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(uri, database.insert("images", null, values));
	}

	@Override
	public String getType(Uri uri)
	{
		return "image/*";
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return database.delete("images", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return database.update("images", values, selection, selectionArgs);
	}
}
