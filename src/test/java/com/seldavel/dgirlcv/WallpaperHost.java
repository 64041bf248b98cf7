/*
 * Plays the phone's wallpaper host for dGirlCV under Robolectric. It gives the engine a 480x800
 * screen bitmap, shows it for one second of main-looper time and hides it. It then saves the drawn
 * screen as a PNG and prints the settings entries. WallpaperTest reuses giveScreen to connect a
 * bitmap to each engine in the same way.
 */
package com.seldavel.dgirlcv;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the part of the phone's wallpaper host, so the wallpaper runs and draws.
 * Run with {@code mvn -B test -Dtest=WallpaperHost}; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	@Test
	public void start() throws Exception {
		dGirlCV service = Robolectric.setupService(dGirlCV.class);
		dGirlCV.dGirlCv engine = (dGirlCV.dGirlCv) service.onCreateEngine();

		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		giveScreen(engine, screen);

		engine.onVisibilityChanged(true);
		// With the 20 ms redraw chain that WallpaperTest relies on, one idle second runs about 50
		// frames.
		ShadowLooper.idleMainLooper(1, SECONDS);
		// Hiding stops the chain, so the printed frame counter stays where it is.
		engine.onVisibilityChanged(false);
		System.out.println("Wallpaper: next frame " + service.icount + ", direction " + service.dir
				+ ", screen size " + service.screenSize);

		try (OutputStream out = new FileOutputStream("target/wallpaper.png")) {
			// PNG is lossless, so the quality value of 100 is ignored.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/wallpaper.png");

		dgCvPreferencesActivity settings = Robolectric.buildActivity(dgCvPreferencesActivity.class).setup().get();
		System.out.println("Settings: " + settings.getTitle());
		PreferenceScreen entries = settings.getPreferenceScreen();
		// Only top-level entries are listed; nested screens are not walked.
		for (int i = 0; i < entries.getPreferenceCount(); i++) {
			Preference entry = entries.getPreference(i);
			System.out.println("  " + entry.getTitle() + " (" + entry.getKey() + ")");
		}
	}

	/**
	 * Does what the system does once the engine's surface exists: the engine's own lockCanvas then
	 * draws into the screen bitmap, through the one canvas that is returned.
	 */
	static Canvas giveScreen(WallpaperService.Engine engine, Bitmap screen) {
		// The engine's surface holder gives out a canvas only while this field is true, and
		// nothing here sets it otherwise.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		Surface surface = engine.getSurfaceHolder().getSurface();
		Canvas canvas = surface.lockCanvas(null);
		canvas.setBitmap(screen);
		surface.unlockCanvasAndPost(canvas);
		// The canvas is returned so a caller can read back the drawing, as WallpaperTest does with
		// shadowOf(canvas).
		return canvas;
	}
}
