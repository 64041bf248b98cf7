/*
 * Drives the dGirlCV engine through WallpaperHost.giveScreen and the main looper. Frames must run
 * forward and back in 20 ms steps, stop when the wallpaper is hidden or destroyed, and leave no
 * asset stream open. Further tests check how the screen-size setting places the scaled frame. They
 * also check that the settings screen stores that setting, that the service picks it up, and that
 * the screen opens a store search.
 */
package com.seldavel.dgirlcv;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own service and engine.
	 */
	private final dGirlCV service = Robolectric.setupService(dGirlCV.class);
	private final dGirlCV.dGirlCv engine = (dGirlCV.dGirlCv) service.onCreateEngine();

	/**
	 * The expected colour of frame N is pixel (0,0) of asset N.jpg; the stream is closed at once,
	 * so this read leaves mNumRefs unchanged.
	 */
	private int frameColour(int frame) throws Exception {
		try (InputStream in = service.getAssets().open(frame + ".jpg")) {
			return BitmapFactory.decodeStream(in).getPixel(0, 0);
		}
	}

	@Test
	public void animatesBackAndForthWhileShown() throws Exception {
		Bitmap screen = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
		// Open asset streams raise this count, so matching it after the loop shows the engine
		// closed every frame it read.
		Object openStreams = ReflectionHelpers.getField(service.getAssets(), "mNumRefs");
		// Shown before the surface is ready: no frame, but the 20 ms chain goes on.
		engine.onVisibilityChanged(true);
		WallpaperHost.giveScreen(engine, screen);
		ShadowLooper.idleMainLooper(20, MILLISECONDS);
		// Each end frame draws twice at the turn.
		for (int step = 0; step < 2 * 257 + 2; step++) {
			// Steps 0 to 256 give frames 1 to 257, steps 257 to 513 give 257 down to 1, and steps
			// 514 and 515 give 1 and 2.
			int frame = step < 257 ? step + 1 : step < 2 * 257 ? 2 * 257 - step : step - 2 * 257 + 1;
			assertEquals("step " + step, frameColour(frame), screen.getPixel(24, 40));
			ShadowLooper.idleMainLooper(20, MILLISECONDS);
		}
		assertEquals(openStreams, ReflectionHelpers.getField(service.getAssets(), "mNumRefs"));

		engine.onVisibilityChanged(false);
		int frame = service.icount;
		ShadowLooper.idleMainLooper(1, SECONDS);
		assertEquals(frame, service.icount);

		engine.onVisibilityChanged(true);
		engine.onDestroy();
		ShadowLooper.idleMainLooper(1, SECONDS);
		// The counter moves by exactly one after the wallpaper is shown again, and not at all in
		// the second after onDestroy.
		assertEquals(frame + 1, service.icount);
	}

	@Test
	public void screenSizeSettingShapesTheFrame() {
		// Each row holds the setting, the screen width and height, and the expected drawing.
		// (480-512)/2 gives x = -16, and (480-533)/2 = -26.5 gives y = -26. An empty setting fills
		// the screen exactly.
		String[][] cases = {
				{"480x854", "480", "854", "Bitmap scaled to 512 x 854 with filter true at (-16,0)"},
				{"320x480", "320", "480", "Bitmap scaled to 320 x 533 with filter true at (0,-26)"},
				{"", "480", "854", "Bitmap scaled to 480 x 854 with filter true"}};
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
		for (String[] c : cases) {
			// commit writes at once, so the engine made next reads the new value.
			prefs.edit().putString("listPref", c[0]).commit();
			dGirlCV.dGirlCv shown = (dGirlCV.dGirlCv) service.onCreateEngine();
			Canvas canvas = WallpaperHost.giveScreen(shown, Bitmap.createBitmap(
					Integer.parseInt(c[1]), Integer.parseInt(c[2]), Bitmap.Config.ARGB_8888));
			shown.onVisibilityChanged(true);
			shown.onVisibilityChanged(false);
			assertEquals(c[0], "Bitmap (" + c[1] + " x " + c[2] + ")\n" + c[3], shadowOf(canvas).getDescription());
		}
	}

	@Test
	public void settingsScreenStoresTheSizeAndTheWallpaperFollows() {
		dgCvPreferencesActivity settings = Robolectric.buildActivity(dgCvPreferencesActivity.class).setup().get();
		// List row 0 opens the screen-size dialog, and row 2 of that dialog is 320x480.
		settings.getListView().performItemClick(null, 0, 0);
		ListPreference size = (ListPreference) settings.findPreference("listPref");
		ShadowLooper.idleMainLooper();
		((AlertDialog) size.getDialog()).getListView().performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();

		assertEquals("320x480", PreferenceManager.getDefaultSharedPreferences(service).getString("listPref", null));
		assertEquals("320x480", service.screenSize);
	}

	@Test
	public void moreOpensTheStoreSearch() {
		dgCvPreferencesActivity settings = Robolectric.buildActivity(dgCvPreferencesActivity.class).setup().get();
		// The shadow records the started intent instead of launching it.
		settings.getListView().performItemClick(null, 1, 1);

		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://search?q=pub:Example Publisher"), intent.getData());
	}
}
