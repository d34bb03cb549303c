package standin;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for runs and tests: the game-server stand-in on the proxy port, and waiting. */
public final class Served {
	private static File folder;

	/** Serves dir (a fresh empty folder when null) and forgets earlier requests. */
	public static File serve(File dir) throws IOException {
		// A new temporary folder on each call keeps files from earlier tests out.
		folder = dir != null ? dir : Files.createTempDirectory("served").toFile();
		// Needs -Dhttp.proxyPort; unset, Integer.getInteger returns null and unboxing it throws
		// NullPointerException.
		GameServer.start(folder, Integer.getInteger("http.proxyPort"));
		return folder;
	}

	public static void write(String name, String body) throws IOException {
		// serve must have run first to set the folder.
		Files.write(new File(folder, name).toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the main looper for the time given. */
	public static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// do-while idles at least once, even for zero millis; the 20 ms sleeps give background
		// threads time to post work.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds or five seconds pass; returns it. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		// Gives up after five seconds and returns false; callers decide whether that fails.
		long end = System.currentTimeMillis() + 5000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return false;
	}
}
