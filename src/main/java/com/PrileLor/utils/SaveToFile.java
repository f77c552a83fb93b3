/*
 * Writes a bitmap as a full-quality JPEG into a PrileLor folder under the shared Pictures
 * directory and returns its uri, or null on failure. From Android 10 the picture is a MediaStore
 * row whose stream is written; before that a plain file is written and then passed to the media
 * scanner so the album lists it.
 */
package com.PrileLor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves pictures to the phone's album (Pictures/PrileLor). */
public class SaveToFile {

	private final Context context;

	public SaveToFile(Context context) {
		this.context = context;
	}

	/**
	 * Writes bitmap as a JPEG into the album: through MediaStore from Android 10 on, as a scanned
	 * file before. Returns the picture's uri, or null when it could not be written.
	 */
	public Uri saveBitmapToAlbum(Bitmap bitmap) {
		// The millisecond timestamp keeps names apart between saves.
		String name = "PrileLor_" + System.currentTimeMillis() + ".jpg";
		Uri uri;
		File file = null;
		try {
			OutputStream out;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/PrileLor");
				uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				// A null row means nothing can be written, so the method gives up before opening a
				// stream.
				if (uri == null) {
					return null;
				}
				out = context.getContentResolver().openOutputStream(uri);
			} else {
				File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PrileLor");
				// If the folder cannot be made, opening the file throws an IOException and the
				// method returns null.
				dir.mkdirs();
				file = new File(dir, name);
				uri = Uri.fromFile(file);
				out = new FileOutputStream(file);
			}
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			DebugLog.e("saveBitmapToAlbum " + e.getMessage());
			return null;
		}
		// Only the pre-Android-10 branch sets file, so only a plain file is scanned.
		if (file != null) {
			MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
		}
		return uri;
	}
}
