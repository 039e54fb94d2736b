package com.FrameWork;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the game by a script: {@code mvn -q test -Dtest=Play -Dplay=play/example.txt}.
 * One command a line (see Device.run); frames go to target/play/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		Device d = new Device();
		try {
			// The path comes from -Dplay, defaulting to play/example.txt; each line of the file is
			// one command.
			for (String line : Files.readAllLines(Paths.get(System.getProperty("play", "play/example.txt"))))
				d.run(line);
		} finally {
			d.stop();
			// This is in finally, so progress is printed even when a command throws.
			System.out.println(d.progress());
		}
	}
}
