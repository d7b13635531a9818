/*
 * Shows a dialog that plays a looping frame animation from bitmaps decoded either from drawable
 * resource ids or from file paths. A Builder collects the image source, the size ratio and the
 * frame rate, and build() hands the Builder to the private constructor. On show(), the frames are
 * decoded into a FrameImageView. A new Timer then runs a FrameTask, which reads view, frameIndex
 * and frameCount through package access to step the displayed frame.
 */
package com.umeng.socialize.view.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.umeng.socialize.view.progress.widget.FrameImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public final class ProgressDialog2 extends BaseProgressDialog {

	private static final int MODE_RESOURCE = 0;
	private static final int MODE_FILE = 1;
	private static final int MODE_NONE = -1;

	private Builder builder;

	/**
	 * Created lazily on the first show() and reused by later calls, so the bitmaps are decoded
	 * once per dialog instance and Builder changes made after that first show have no effect.
	 */
	FrameImageView view;
	Timer timer;

	int frameCount;
	/**
	 * Index of the next frame to display; FrameTask advances it on the timer thread.
	 */
	int frameIndex = 0;

	List<Bitmap> frames;

	private ProgressDialog2(Builder builder) {
		super(builder.context);
		this.builder = builder;

		setOnDismissListener(new DismissListener(this));
	}

	@Override
	public void show() {
		// MODE_NONE remains when neither setResourceIds nor setFilePaths got a non-empty argument;
		// the dialog then only logs and is not shown.
		if (builder.sourceType == MODE_NONE) {
			Log.d(ProgressDialog2.class.toString(), "you must assign the image source in Builder");
			return;
		}

		if (view == null) {
			frames = new ArrayList<Bitmap>();

			// Side length in pixels: for example, a 1080-pixel screen width times the default 0.2
			// gives 216.
			int size = (int) (getScreenWidth(builder.context) * builder.sizeRatio);
			// Only the list matching the last source setter is decoded; the other list is ignored
			// even if it holds entries.
			if (builder.sourceType == MODE_RESOURCE) {
				frameCount = builder.resourceIds.size();
				for (int i = 0; i < frameCount; ++i) {
					frames.add(BitmapFactory.decodeResource(builder.context.getResources(),
							builder.resourceIds.get(i)));
				}
			} else {
				frameCount = builder.filePaths.size();
				for (int i = 0; i < frameCount; ++i) {
					frames.add(BitmapFactory.decodeFile(builder.filePaths.get(i)));
				}
			}
			view = new FrameImageView(builder.context, size, frames);
		}

		super.setContentView(view);

		super.show();

		// With the default rate of 6.67 frames per second, 1000f / 6.67 is about 149.9, which the
		// cast cuts to a 149 ms delay and period.
		long interval = (long) (1000f / builder.frameRate);

		// Each show() creates a fresh Timer; the first frame change comes one interval after the
		// dialog appears.
		timer = new Timer();
		timer.scheduleAtFixedRate(new FrameTask(this), interval, interval);
	}

	public static class Builder {
		private Context context;

		// default size, using screen width ratio
		private float sizeRatio = 0.2f;

		private List<Integer> resourceIds = new ArrayList<Integer>();
		private List<String> filePaths = new ArrayList<String>();
		private int sourceType = MODE_NONE;

		/**
		 * 100 * 1000 / 150 is 666.67, which rounds to 667; dividing by 100 gives a default of 6.67
		 * frames per second.
		 */
		private float frameRate = (float) (Math.round(100 * 1000f / 150f) / 100d);

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setSizeRatio(float sizeRatio) {
			this.sizeRatio = sizeRatio;
			return this;
		}

		/**
		 * A null or empty argument leaves the current source untouched; otherwise the ids replace
		 * earlier ones and resource mode is chosen, overriding an earlier setFilePaths.
		 */
		public Builder setResourceIds(Integer... resId) {
			if (resId == null || resId.length == 0) {
				return this;
			}
			resourceIds.clear();
			Collections.addAll(resourceIds, resId);
			sourceType = MODE_RESOURCE;
			return this;
		}

		public Builder setFilePaths(String... paths) {
			if (paths == null || paths.length == 0) {
				return this;
			}
			filePaths.clear();
			Collections.addAll(filePaths, paths);
			sourceType = MODE_FILE;
			return this;
		}

		public ProgressDialog2 build() {

			return new ProgressDialog2(this);
		}

		public Builder setFrameRate(float frameRate) {
			this.frameRate = frameRate;
			return this;
		}

	}
}
