/*
 * Opens the weekly tips screen from the main menu with TestConfig's tips. There must be one button
 * per tip, the first button's tip loaded at start, and any tapped button loading its own tip.
 * Names are compared as a set, so button order is not tested.
 */
package de.kk.made4dancers.sponsors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.utils.TestConfig;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeeklyTipsActivityTest {

	@Test
	public void everyTipHasItsButtonTheFirstIsLoadedAndATapLoadsItsTip() throws Exception {
		WeeklyTipsActivity tips = TestConfig.openFromMain(R.id.weekly_tips, WeeklyTipsActivity.class);
		WebView web = (WebView) tips.findViewById(R.id.webViewTip);
		LinearLayout buttons = (LinearLayout) tips.findViewById(R.id.tipButtons);
		Set<String> names = new HashSet<>();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			names.add(((Button) buttons.getChildAt(i)).getText().toString());
		}
		assertEquals(Set.of("Turns", "Frame", "Timing"), names);
		// The expected address is built from the button's own text, so the check holds whatever
		// order the buttons come in.
		assertEquals("http://t.example/" + ((Button) buttons.getChildAt(0)).getText(), shadowOf(web).getLastLoadedUrl());
		buttons.getChildAt(2).performClick();
		assertEquals("http://t.example/" + ((Button) buttons.getChildAt(2)).getText(), shadowOf(web).getLastLoadedUrl());
	}
}
