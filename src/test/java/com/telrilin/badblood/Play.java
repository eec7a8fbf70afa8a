package com.telrilin.badblood;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the game in its host and plays a script:
 * mvn -B test -Dtest=Play -Dplay.script=play/first-run.play [-Dplay.out=target/play] [-Dplay.data=DIR]
 * Lines: tap X Y | down X Y | move X Y | up X Y | key back|menu | wait MS | shot NAME.png, # comments.
 * With play.data the app's private files are read from DIR before the start and written back after.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play.script");
		if (script == null) {
			throw new IllegalArgumentException("-Dplay.script=FILE is required");
		}
		File out = new File(System.getProperty("play.out", "target/play"));
		String data = System.getProperty("play.data");
		File files = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
		if (data != null) {
			copy(new File(data), files);
		}
		GameHost host = GameHost.start();
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			switch (w[0]) {
			case "tap": host.tap(f(w[1]), f(w[2])); break;
			case "down": host.touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2])); break;
			case "move": host.touch(MotionEvent.ACTION_MOVE, f(w[1]), f(w[2])); break;
			case "up": host.touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2])); break;
			case "key": host.key("menu".equals(w[1]) ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK); break;
			case "wait": host.run(Long.parseLong(w[1])); break;
			case "shot":
				host.shot(new File(out, w[1]));
				System.out.println("wrote " + new File(out, w[1]));
				break;
			case "": break;
			default: throw new IllegalArgumentException("unknown script line: " + line);
			}
		}
		host.finish();
		if (data != null) {
			copy(files, new File(data));
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private static void copy(File from, File to) throws java.io.IOException {
		to.mkdirs();
		File[] list = from.listFiles();
		for (File f : list == null ? new File[0] : list) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
