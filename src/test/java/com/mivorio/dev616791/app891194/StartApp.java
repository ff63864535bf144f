/*
 * Renders the launcher with real pixels: native graphics mode and a fixed 360 by 640 dp xhdpi
 * screen make the saved picture match a phone screen. The list's titles are printed one per line
 * before the picture is saved.
 */
package com.mivorio.dev616791.app891194;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric: launches the launcher, prints the titles it lists and
 * saves a picture of its screen as target/launcher.png. Run it with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		ListView list = launcher.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			System.out.println(list.getAdapter().getItem(i));
		}

		View screen = launcher.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; at xhdpi, 360 by 640 dp is at most 720
		// by 1280 pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// there for the file to open.
		try (OutputStream out = new FileOutputStream("target/launcher.png"))
		{
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/launcher.png");
	}
}
