/*
 * Robolectric test that boots the app from its manifest, lets queued startup work run, renders the
 * launcher activity's window to a PNG and prints what a user would read. The launcher class comes
 * from the package manager's launch intent, the bitmap is sized from the decor view, and
 * printTexts walks the view tree depth-first.
 */
package de.almenex.NasheTV;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app, as Android does it: the Application class named in the manifest
 * (Robolectric builds it from the manifest), then the activity the manifest marks MAIN/LAUNCHER.
 * Writes the screen to target/screen.png (under -Dbuild.dir when given) and prints its visible texts.
 * Run: mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class named in the manifest is not
		// an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("launcher activity: " + launcher.getName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		// let the main looper run what the app posts to it while it starts (as Android's would)
		for (int i = 0; i < 20; i++) {
			// Twenty idle passes with 50 ms sleeps give background work about a second to post
			// back before the screen is captured.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor's laid-out size; createBitmap throws if either side is zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("build.dir", "target"), "screen.png");
		// Creates the output folder first, since FileOutputStream fails when it is missing.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
		System.out.println("visible texts:");
		printTexts(decor);
		System.out.println("running: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
	}

	private static void printTexts(View view) {
		// isShown() is false when this view or any ancestor is not visible, so a hidden group's
		// whole subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Text comes first; an empty field prints its hint in brackets, and one with neither
			// prints nothing.
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
