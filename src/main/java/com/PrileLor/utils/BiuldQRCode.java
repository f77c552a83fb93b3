package com.PrileLor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** Draws QR codes (ZXing): black modules on white, 240dp square. */
public class BiuldQRCode {

	private final int size;

	public BiuldQRCode(Context context) {
		// This is 240dp in pixels; at density 3 that is 720.
		size = (int) (240 * context.getResources().getDisplayMetrics().density);
	}

	/** The QR code of content (UTF-8), or null when there is no content or it does not fit. */
	public Bitmap getQRCode(String content) {
		if (content == null || content.length() == 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// Text outside ASCII is encoded as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// This leaves a quiet border one module wide around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			DebugLog.e("getQRCode " + e.getMessage());
			return null;
		}
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// BitMatrix takes x first; pixels are stored row by row.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}
}
