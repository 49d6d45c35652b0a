package com.velvetia.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.velvetia.beauty.processing.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against stubs/server, started on the port that strings.xml names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHelper {

	protected static final int PORT = 8642;
	private static Process server;

	@Before
	public void resetApp() throws Exception {
		startServer();
		Settings.firstRun = true;
		Settings.english = 0;
		Settings.countryCode = "14";
		Settings.countries.clear();
		Settings.main_offers.clear();
		FlyersActivity.country_id = null;
		FlyersActivity.selectedFlyer = null;
	}

	static void startServer() throws Exception {
		try (Socket s = new Socket("localhost", PORT)) {
			return;
		} catch (Exception notUp) {
			// started below
		}
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/StubServer.java", "" + PORT).redirectErrorStream(true).start();
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
	}

	static void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	/** Runs the main looper until done holds, as the app would while replies come in. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	static Intent nextIntent(Activity from) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity that from opened next, which must be of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		Intent intent = nextIntent(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A later run with the given country saved: the splash leads to the main screen with its tiles. */
	static FlyersActivity mainScreen(String country) throws InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("Tupper_Offers", 0).edit()
				.putBoolean("firstRun", false).putInt("english", 0).putString("country", country).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		FlyersActivity main = next(splash, FlyersActivity.class);
		waitFor(() -> tiles(main).getChildCount() > 0);
		return main;
	}

	static LinearLayout tiles(FlyersActivity main) {
		return main.findViewById(R.id.layout_flyer_offers);
	}
}
