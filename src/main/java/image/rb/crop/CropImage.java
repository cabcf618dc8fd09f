/*
 * Lets the user pick a centred crop of a decoded image at a fixed aspect, rotate it, and write the
 * crop back. onCreate decodes the file into the bitmap field and wires the four buttons. rotate
 * replaces that field. showCropArea and save both recompute the crop rectangle from whatever
 * bitmap is current, so a rotation changes the area that is shaded and later saved.
 */
package image.rb.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at extra "image-path" to the aspect aspectX:aspectY. The crop area is the
 * largest centred one of that aspect; rotate turns the image 90 degrees. Save writes the crop over
 * the same file and returns it as "image-path" with RESULT_OK; discard returns RESULT_CANCELED.
 */
public class CropImage extends Activity {

	String imagePath;
	int aspectX, aspectY;
	Bitmap bitmap;
	ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		imagePath = getIntent().getStringExtra("image-path");
		aspectX = getIntent().getIntExtra("aspectX", 1);
		aspectY = getIntent().getIntExtra("aspectY", 1);
		bitmap = BitmapFactory.decodeFile(imagePath);
		image = (ImageView) findViewById(R.id.image);
		// A file that cannot be decoded ends the screen before any listener is set, so no handler
		// can run on a null bitmap.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		showCropArea();

		findViewById(R.id.rotateLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(-90);
			}
		});
		findViewById(R.id.rotateRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(90);
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Fits the widest rectangle of aspect aspectX:aspectY, then centres it, with integer division
	 * flooring each step. For a 400x300 bitmap at 1:1, height 400 exceeds 300, so height becomes
	 * 300 and width 300, giving Rect(50, 0, 350, 300). At 16:9 the height is 225, so left is 0 and
	 * top is 37.
	 */
	Rect cropArea() {
		int width = bitmap.getWidth();
		int height = width * aspectY / aspectX;
		if (height > bitmap.getHeight()) {
			height = bitmap.getHeight();
			width = height * aspectX / aspectY;
		}
		int left = (bitmap.getWidth() - width) / 2;
		int top = (bitmap.getHeight() - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	/** Shows the image with everything outside the crop area darkened. */
	void showCropArea() {
		// A mutable copy is shaded, so the darkening never reaches the bitmap that save crops.
		Bitmap shown = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(shown);
		Paint shade = new Paint();
		shade.setColor(Color.argb(150, 0, 0, 0));
		Rect area = cropArea();
		canvas.drawRect(0, 0, shown.getWidth(), area.top, shade);
		canvas.drawRect(0, area.bottom, shown.getWidth(), shown.getHeight(), shade);
		// The side bands span only from area.top to area.bottom. The corners, already covered by
		// the top and bottom bands, are therefore not darkened twice by the translucent paint.
		canvas.drawRect(0, area.top, area.left, area.bottom, shade);
		canvas.drawRect(area.right, area.top, shown.getWidth(), area.bottom, shade);
		image.setImageBitmap(shown);
	}

	void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A 90 degree turn swaps width and height, which is why the crop area is redrawn
		// afterwards.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		showCropArea();
	}

	void save() {
		Rect area = cropArea();
		Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
		// The crop overwrites the file it was read from, always as JPEG at quality 95.
		try (FileOutputStream out = new FileOutputStream(imagePath)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
		finish();
	}
}
