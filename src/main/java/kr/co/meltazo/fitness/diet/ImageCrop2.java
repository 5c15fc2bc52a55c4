package kr.co.meltazo.fitness.diet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.meltazo.fitness.diet.views.RecycleUtils;

/**
 * Shows the raw camera capture ("filename") and saves its centre square as a new photo in the
 * "path" folder. Save returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class ImageCrop2 extends Activity {

	private Bitmap capture;

	@Override
	public void onDestroy() {
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop2);
		capture = BitmapFactory.decodeFile(getIntent().getStringExtra("filename"));
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(capture);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (capture != null && saveCrop()) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
	}

	private boolean saveCrop() {
		int side = Math.min(capture.getWidth(), capture.getHeight());
		Bitmap square = Bitmap.createBitmap(capture, (capture.getWidth() - side) / 2,
				(capture.getHeight() - side) / 2, side, side);
		File out = new File(getIntent().getStringExtra("path"), "photo_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			return square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
