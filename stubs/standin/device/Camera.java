// Stands in for the phone's camera (a device): hands the app the picture that was put before it.
package standin.device;

import android.graphics.Bitmap;

public final class Camera {

	private static Bitmap scene;

	private Camera() {
	}

	/** Puts a picture before the camera; null takes it away. */
	public static void show(Bitmap picture) {
		scene = picture;
	}

	/** One frame of what the camera sees, or null when nothing is before it. */
	public static Bitmap takeFrame() {
		return scene;
	}
}
