/*
 * Serves files packed in the app's assets through content URIs, using the URI path without its
 * leading slash as the asset name. onCreate caches the AssetManager that the open and query
 * methods read, so it must run first. openAssetFile and openTypedAssetFile return an asset
 * descriptor, while query returns one row with name, size when known, MIME type and data path.
 * Every entry is typed image/jpeg, and the write operations change nothing.
 */
package com.mivorio.dev616791.app891194;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		return 0; // Not implemented
	}

	/**
	 * Formats the unable_to_open_file string with the URI, using the application-wide context
	 * rather than the provider's own.
	 */
	private static String getErrorMessage(Uri uri) {
		Context context = MivorioApplication.getAppContext();
		return context.getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null; // Not implemented
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Drops the leading slash, so path "/img/a.jpg" becomes asset name "img/a.jpg"; openFd
		// throws IOException for missing or compressed assets, and that is reported as
		// FileNotFoundException.
		String filename = uri.getPath().substring(1);
		if (filename == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		} else {
			try {
				return assetManager.openFd(filename);
			} catch (IOException e) {
				throw new FileNotFoundException(getErrorMessage(uri));
			}
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		// Same lookup as openAssetFile; the requested mimeType and opts are not consulted.
		String filename = uri.getPath().substring(1);
		if (filename == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		} else {
			try {
				return assetManager.openFd(filename);
			} catch (IOException e) {
				throw new FileNotFoundException(getErrorMessage(uri));
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
		String filename = uri.getPath().substring(1);
		long size = 0;
		if (filename != null) {
			try {
				// The descriptor is opened only to read its length and is closed straight away;
				// any failure leaves size at 0.
				AssetFileDescriptor descriptor = assetManager.openFd(filename);
				if (descriptor != null) {
					size = descriptor.getLength();
					try {
						descriptor.close();
					} catch (IOException e) {
						// Ignore
					}
				}
			} catch (IOException e) {
				// Ignore
			}
		}
		String[] columnNames;
		// Size 0 means unknown, so the SIZE column is left out rather than reporting zero; an
		// empty asset gets the same treatment.
		if (size == 0) {
			columnNames = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		} else {
			columnNames = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		}
		MatrixCursor matrixCursor = new MatrixCursor(columnNames);
		// Add the row.
		if (size == 0) {
			// Display name and DATA both take the last path segment, e.g. "/img/a.jpg" gives
			// "a.jpg".
			matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		} else {
			matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
		}
		return matrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		return 0; // Not implemented
	}

}
