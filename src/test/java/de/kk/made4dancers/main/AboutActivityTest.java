/*
 * Opens the about screen from the main screen's menu and checks its statement text for the version
 * line, the device id, a picture credit for each expected couple and the legal text. It also
 * checks that one name from the test data does not appear.
 */
package de.kk.made4dancers.main;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import de.kk.made4dancers.utils.TestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void aboutShowsVersionDeviceIdCoupleCreditsAndLegalText() throws Exception {
		AboutActivity about = TestConfig.openFromMain(R.id.about, AboutActivity.class);

		String text = ((TextView) about.findViewById(R.id.textViewStatement)).getText().toString();
		assertTrue(text, text.contains("Made4Dancers v1.0 (1)"));
		assertTrue(text, text.contains("Device: b3c4d"));
		assertTrue(text, text.contains("Bild von Ann: (c) Ann"));
		assertTrue(text, text.contains("Bild von Bea: (c) Bea"));
		assertTrue(text, !text.contains("Eve"));
		assertTrue(text, text.contains("Haftungsausschluss"));
	}
}
