package com.PrileLor.customercropcrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.PrileLor.R;
import com.PrileLor.image.ImageUtil;
import com.PrileLor.image.ImageUtilFactory;
import com.PrileLor.utils.DebugLog;

public class CropActivity extends Activity {

	private CropImageView mCropImage;
	private ImageView mUncropImg;
	private Bitmap bitmap;
	/**
	 * Holds the image decoded in crop mode; onDestroy recycles it.
	 */
	private Bitmap bitmapPath;
	private ImageUtil util = ImageUtilFactory.get();;
	/**
	 * Passed to getCropImage; in crop mode it is replaced by the quality extra.
	 */
	private int mQuality = 2;
	/**
	 * Default crop size of 300 by 300, replaced in onCreate by the hight and width extras and used
	 * when set_wight is absent.
	 */
	private int setHight = 300;
	private int setWidth = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cropimage);
		mCropImage = (CropImageView) findViewById(R.id.cropImg);
		mUncropImg = (ImageView) findViewById(R.id.uncropImg);

		final Intent intent = getIntent();
		String path = intent.getStringExtra("path_uri");
		setHight = intent.getIntExtra("hight", 300);
		setWidth = intent.getIntExtra("width", 300);

		boolean is_crop = intent.getBooleanExtra("is_crop", false);
		if (is_crop) {
			mUncropImg.setVisibility(View.GONE);
			Crop(path);
		} else {
			mCropImage.setVisibility(View.GONE);
			String model = android.os.Build.MODEL;
			// The HM 2A model gets the path handled separately
			if ("HM 2A".equals(model)) {
				HM2AunCrop(path);
			} else {
				unCrop(path);
			}
		}
	}

	private void unCrop(final String path) {
		DebugLog.e("正常不裁剪");
		util.load("file://" + path, mUncropImg);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Read the image bounds first so the sample size can be computed
		BitmapFactory.decodeFile(path, opt);
		// The sample size is the longer side divided by 1000. A 4000x3000 image gives 4 and
		// decodes at a quarter of each side, while an image under 1000 pixels gives 0, which
		// BitmapFactory treats as 1, meaning full size.
		opt.inSampleSize = Math.max(opt.outWidth, opt.outHeight) / 1000;
		opt.inJustDecodeBounds = false;
		// This local bitmap, not the field, is the one written on save.
		final Bitmap bitmapPath = BitmapFactory.decodeFile(path, opt);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						FileUtil fileUtil = new FileUtil();
						// Writes the downsampled bitmap back over the source path with 75 as the
						// last argument, then returns that same path.
						fileUtil.writeImage(bitmapPath, path, 75);

						Intent mIntent = new Intent();
						mIntent.putExtra("cropImagePath", path);
						// The result is set and the activity finished from the worker thread, only
						// after writeImage has returned.
						CropActivity.this.setResult(RESULT_OK, mIntent);
						CropActivity.this.finish();
					}
				});
				thread.start();
			}
		});
		findViewById(R.id.cancal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CropActivity.this.finish();
			}
		});
	}

	private void HM2AunCrop(final String path) {
		DebugLog.e("HM2不裁剪" + path);
		util.load(path, mUncropImg);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Intent mIntent = new Intent();
						String path_uri = path.replace("file://", "");
						mIntent.putExtra("cropImagePath", path_uri);
						CropActivity.this.setResult(RESULT_OK, mIntent);
						CropActivity.this.finish();
					}
				});
				thread.start();
			}
		});
		findViewById(R.id.cancal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CropActivity.this.finish();
			}
		});
	}

	private void Crop(final String path) {
		DebugLog.e("裁剪");
		final String path_uri = path.replace("file://", "");
		bitmapPath = BitmapFactory.decodeFile(path);
		if (bitmapPath == null) {
			bitmapPath = BitmapFactory.decodeFile(path_uri);
		}
		// A set_wight extra other than -1 supplies the size, together with set_hight, for
		// setDrawable; otherwise the hight and width read in onCreate apply.
		int wight = getIntent().getIntExtra("set_wight", -1);
		int hight = getIntent().getIntExtra("set_hight", -1);
		mQuality = getIntent().getIntExtra("quality", 2);
		if (-1 != wight) {
			mCropImage.setDrawable(new BitmapDrawable(bitmapPath), wight, hight);
		} else {
			mCropImage.setDrawable(new BitmapDrawable(bitmapPath), setWidth, setHight);
		}
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The crop is taken at save time on the worker thread and kept in the
						// field so onDestroy can recycle it; it overwrites the file at the
						// stripped path.
						bitmap = mCropImage.getCropImage(mQuality);
						FileUtil fileUtil = new FileUtil();
						fileUtil.writeImage(bitmap, path_uri, 75);

						Intent mIntent = new Intent();
						mIntent.putExtra("cropImagePath", path_uri);
						CropActivity.this.setResult(RESULT_OK, mIntent);
						CropActivity.this.finish();
					}
				});
				thread.start();
			}
		});
		findViewById(R.id.cancal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CropActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the image loader's cache and recycles the bitmaps held in fields; the bitmap
		// decoded in unCrop is a local, so it is not recycled here.
		util.clearAllCache();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (bitmapPath != null) {
			bitmapPath.recycle();
			bitmapPath = null;
		}
		super.onDestroy();
	}

}
