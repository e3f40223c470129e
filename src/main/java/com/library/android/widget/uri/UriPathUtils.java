/*
 * Turns a Uri into a local path string and returns null whenever none can be found. Document Uris
 * on KitKat and later are decoded by provider authority, and all other Uris go through getPath.
 * Each provider lookup ends in queryDataColumn, which reads the _data column.
 */
package com.library.android.widget.uri;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri与本地文件路径的转换
 */
public class UriPathUtils {

	/**
	 * 不同版本的系统获取Uri对应的本地路径（含4.4以上的文档Uri）
	 */
	@SuppressLint("NewApi")
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// The version check comes first, so DocumentsContract, added in KitKat, is never touched
		// on older systems; that is why NewApi is suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.externalstorage.documents".equals(authority)) {
				// For example, docId primary:DCIM/a.jpg splits into primary and DCIM/a.jpg, giving
				// the external storage root plus /DCIM/a.jpg; other volumes fall through to null.
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// The downloads docId must be a numeric row id to append to the public
					// downloads Uri; anything non-numeric throws NumberFormatException and yields
					// null.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return queryDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// For example, image:42 selects the images table and queries _id=? with 42; an
				// unknown type or a missing id returns null.
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri == null || split.length < 2) {
					return null;
				}
				return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
			return null;
		}
		return getPath(context, uri);
	}

	/**
	 * file:// 取其路径，content:// 查询其 _data 列
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(scheme)) {
			return queryDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			// An empty cursor yields null. Any exception, including a missing _data column from
			// getColumnIndexOrThrow, also yields null, and the finally block closes the cursor in
			// every case.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
