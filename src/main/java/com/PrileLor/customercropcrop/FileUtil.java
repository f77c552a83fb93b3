package com.PrileLor.customercropcrop;

import android.graphics.Bitmap;

import com.PrileLor.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes images to files. */
public class FileUtil {

	/**
	 * Writes bitmap to path as JPEG (PNG when the path ends in ".png") at quality 0-100, making the
	 * folders it needs; true when the file was written.
	 */
	public boolean writeImage(Bitmap bitmap, String path, int quality) {
		File file = new File(path);
		// A bare file name has no parent, so there is nothing to create.
		if (file.getParentFile() != null) {
			// The result is ignored; if the folders are missing, FileOutputStream throws and the
			// method returns false.
			file.getParentFile().mkdirs();
		}
		// For PNG, which is lossless, quality is ignored.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			DebugLog.e("writeImage " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					DebugLog.e("writeImage " + e.getMessage());
				}
			}
		}
	}
}
