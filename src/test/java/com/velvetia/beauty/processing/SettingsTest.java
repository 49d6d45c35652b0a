/*
 * Checks two static entry points of Settings under Robolectric. parseConfig turns a
 * comma-separated reply into static flags, a version and ad ids. initSettings uses the
 * "Tupper_Offers" preferences to tell a first launch from later ones. Both tests assert on
 * Settings' static fields.
 */
package com.velvetia.beauty.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void parseConfigReadsFlagsVersionAndAdIds() {
		// The reply has ten fields: five 0/1 flags, the latest version, a prefix flag and three ad
		// ids; with the prefix flag at 1 each id gains "ca-app-pub-".
		assertTrue(new Settings().parseConfig("0,0,0,0,0,7,1,b1,k2,e3"));
		assertFalse(Settings.enableAdMob || Settings.enableAdmobExit || Settings.enableAdMob_banner
				|| Settings.isValidVersion || Settings.enableBanners);
		assertEquals("7", Settings.latestVersion);
		assertEquals("ca-app-pub-b1", Settings.admobBanner1);
		assertEquals("ca-app-pub-k2", Settings.admobBackCode);
		assertEquals("ca-app-pub-e3", Settings.admobExitCode);

		// A flag other than 0 or 1 keeps its value; prefix flag 0 keeps the ids as sent, untrimmed.
		assertTrue(new Settings().parseConfig("1,x,1,1,1, 8 ,0,b, k ,e"));
		assertTrue(Settings.enableAdMob);
		assertFalse(Settings.enableAdmobExit);
		// The version " 8 " comes back trimmed.
		assertEquals("8", Settings.latestVersion);
		assertEquals(" k ", Settings.admobBackCode);

		// A null reply gives false.
		assertFalse(new Settings().parseConfig(null));
	}

	@Test
	public void initSettingsTellsTheFirstRunFromLaterOnes() {
		Context context = RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE; the test reads the same file initSettings writes.
		SharedPreferences prefs = context.getSharedPreferences("Tupper_Offers", 0);
		Settings.firstRun = true;
		Settings.initSettings(context);
		// On a first run the static flag stays true, the stored flag is cleared and the default
		// country "14" is saved.
		assertTrue(Settings.firstRun);
		assertFalse(prefs.getBoolean("firstRun", true));
		assertEquals("14", prefs.getString("country", null));

		// The first run's Go saves the country only; the language comes back as saved before.
		Settings.setLangCountry(2, "5", context);
		// With the stored flag now false, this call loads the saved country instead.
		Settings.initSettings(context);
		assertFalse(Settings.firstRun);
		assertEquals("5", Settings.countryCode);
		assertEquals(0, Settings.english);
	}
}
