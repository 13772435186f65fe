/*
 * Content provider that serves files packed in the app's assets, taking the URI path without its
 * leading slash as the asset name. query reports a single row of name, size when known, MIME type
 * and data, and the two open methods hand out the asset's file descriptor, turning an IOException
 * into FileNotFoundException. Every item is typed image/jpeg whatever its content, and insert,
 * update and delete change nothing. The AssetManager is fetched in onCreate, which Android runs
 * before serving calls.
 */
package com.mivorio.dev637672.app691307;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private AssetManager assets;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public boolean onCreate()
	{
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		long size = 0;
		String assetName = uri.getPath().substring(1);
		if (assetName != null)
		{
			try
			{
				// openFd only works for assets stored uncompressed; for a compressed one it throws
				// IOException and size stays 0.
				AssetFileDescriptor descriptor = assets.openFd(assetName);
				if (descriptor != null)
				{
					size = descriptor.getLength();
					try
					{
						descriptor.close();
                    } catch (IOException e)
					{
					}
				}
			} catch (IOException e)
			{
				// Do nothing
			}
		}

		String[] columns;
		// A size of 0 stands for unknown, so the SIZE column is left out rather than reported as
		// 0.
		if (size == 0)
			columns = new String[] { OpenableColumns.DISPLAY_NAME,
					MediaColumns.MIME_TYPE, MediaColumns.DATA };
		else
			columns = new String[] { OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE, MediaColumns.MIME_TYPE,
					MediaColumns.DATA };

		final MatrixCursor cursor = new MatrixCursor(columns);
		if (size == 0)
		{
			// Both the display name and DATA hold only the last path segment, for example a.jpg.
			cursor.addRow(new Object[] { uri.getLastPathSegment(),
					"image/jpeg", uri.getLastPathSegment() });
		} else
		{
			cursor.addRow(new Object[] { uri.getLastPathSegment(), size,
					"image/jpeg", uri.getLastPathSegment() });
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException
	{
		String assetName = uri.getPath().substring(1);
		if (assetName != null)
		{
			try
			{
				return assets.openFd(assetName);
			} catch (IOException e)
			{
				throw new FileNotFoundException(getErrorMessage(uri));
			}
		}

		throw new FileNotFoundException(getErrorMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,  Bundle opts)
			throws FileNotFoundException
	{
		String assetName = uri.getPath().substring(1);
		if (assetName != null)
		{
			try
			{
				// mimeTypeFilter and opts are not consulted, so this returns the same descriptor
				// as openAssetFile.
				return assets.openFd(assetName);
			} catch (IOException e)
			{
				throw new FileNotFoundException(getErrorMessage(uri));
			}
		}

		throw new FileNotFoundException(getErrorMessage(uri));
	}
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException
	{
		return null;
	}
	
	private static String getErrorMessage(Uri uri)
	{
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
