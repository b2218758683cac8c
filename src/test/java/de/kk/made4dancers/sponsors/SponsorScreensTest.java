/*
 * Tests the sponsor list, a sponsor's page and its promotion screen, all opened from the main
 * screen, together with the config parser's rules for sponsors, tips and couples. Each test starts
 * with the one sponsor the splash sets up on a fresh device, or parses its own config built by
 * TestConfig. The parse replaces the static lists in XmlContentParser that the screens read.
 */
package de.kk.made4dancers.sponsors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.kk.made4dancers.main.Made4Dancers;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.TestDevice;
import de.kk.made4dancers.utils.TestConfig;
import de.kk.made4dancers.utils.XmlContentParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SponsorScreensTest {

	Made4Dancers main;

	@Before
	public void setUp() {
		TestDevice.fresh();
		main = TestDevice.startMain();
	}

	/** The sponsor list opened from the main menu: its rows. */
	List<View> rows() {
		shadowOf(main).clickMenuItem(R.id.sponsors);
		ListView list = (ListView) TestConfig.opened(SponsorListActivity.class).findViewById(R.id.list);
		List<View> rows = new ArrayList<>();
		// getView with a null convertView builds a fresh row for each position, whatever the
		// ListView has laid out so far.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void sponsorListPageFeatureAndPromotionOfTheShippedSponsor() {
		assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.sponsors).isEnabled());
		List<View> rows = rows();
		assertEquals(1, rows.size());
		View row = rows.get(0);
		// assertSame shows the row displays the very bitmap the parsed sponsor holds, not a newly
		// decoded one.
		assertSame(((Sponsor) XmlContentParser.sponsors.get(0)).getLogo(),
				((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageViewSponsorLogo)).getDrawable()).getBitmap());
		assertEquals("Example Dance Shop", text(row, R.id.textViewName));
		assertEquals("Dance shoes and clothing", text(row, R.id.textViewInfo));
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewPromotion).getVisibility());
		row.performClick();

		SponsorActivity page = TestConfig.opened(SponsorActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webViewSponsor);
		// The page opens on the sponsor's home page. button1 carries a configured label and URL,
		// while button2 has none and is hidden.
		assertEquals("http://config.example/shop.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("Contact", ((Button) page.findViewById(R.id.button1)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.button2).getVisibility());
		page.findViewById(R.id.button1).performClick();
		assertEquals("http://config.example/contact.html", shadowOf(web).getLastLoadedUrl());
		// Both items show because this sponsor has a promotion code and a feature URL.
		// special_feature toggles: the first tap loads the feature page and hides the button row,
		// and the second, after the menu is prepared again, returns home with only the configured
		// buttons.
		assertTrue(shadowOf(page).getOptionsMenu().findItem(R.id.action_promotion).isVisible());
		assertTrue(shadowOf(page).getOptionsMenu().findItem(R.id.special_feature).isVisible());
		shadowOf(page).clickMenuItem(R.id.special_feature);
		assertEquals("http://config.example/special.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.button0).getVisibility());
		page.onPrepareOptionsMenu(shadowOf(page).getOptionsMenu()); // the overflow opened in feature mode
		assertTrue(shadowOf(page).getOptionsMenu().findItem(R.id.special_feature).isVisible());
		shadowOf(page).clickMenuItem(R.id.special_feature);
		assertEquals("http://config.example/shop.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.button0).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.button2).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.button3).getVisibility());

		shadowOf(page).clickMenuItem(R.id.action_promotion);
		PromotionActivity promotion = TestConfig.opened(PromotionActivity.class);
		assertEquals("Use the code DANCE10 to get: 10% off your next order",
				text(promotion.getWindow().getDecorView(), R.id.textViewPromotion));
		// button0 copies the bare code to the clipboard and confirms with a toast.
		promotion.findViewById(R.id.button0).performClick();
		ClipboardManager clipboard = (ClipboardManager) promotion.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("DANCE10", clipboard.getText().toString());
		assertEquals("Code copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFirstPageMayFinishBeforeTheMenuIsPrepared() {
		rows().get(0).performClick();
		// Built with create() only, the page has no options menu yet, so backItem is null;
		// onPageFinished must cope with that and still clear clearHistoryOnLoad.
		SponsorActivity page = Robolectric.buildActivity(SponsorActivity.class, TestDevice.nextStarted()).create().get();
		assertNull(page.backItem);
		shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "http://config.example/shop.html");
		assertFalse(page.clearHistoryOnLoad);
	}

	@Test
	public void missingImagesFallBackAndARowWithoutInfoIsReusedForOneWithInfo() throws Exception {
		// Quiet names a logo and an icon that have no files and has an empty CDATA info; Loud has
		// a real logo and an info text.
		TestConfig.parse(TestConfig.config(
				TestConfig.sponsor("active", "Quiet", "no_logo", TestConfig.LATER, "C", "http://s.example/home", "")
						.replace("Quiet info", "<![CDATA[]]>").replace("sponsor_icon", "no_icon"),
				TestConfig.sponsor("active", "Loud", "sponsor_logo", TestConfig.LATER, "C", "n/a", "")));
		// The parser shuffles the sponsors, so the position of Quiet is looked up.
		int quiet = ((Sponsor) XmlContentParser.sponsors.get(0)).getName().equals("Quiet") ? 0 : 1; // shuffled
		assertNull(((Sponsor) XmlContentParser.sponsors.get(quiet)).getLogo());
		assertNull(((Sponsor) XmlContentParser.sponsors.get(quiet)).getIcon());
		shadowOf(main).clickMenuItem(R.id.sponsors);
		ListView list = (ListView) TestConfig.opened(SponsorListActivity.class).findViewById(R.id.list);
		View row = list.getAdapter().getView(quiet, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.textViewInfo).getVisibility());
		// Quiet's row, with its info hidden, is passed back as convertView for Loud, which must
		// show the info again, so a reused row never keeps GONE.
		row = list.getAdapter().getView(1 - quiet, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.textViewInfo).getVisibility());
		assertEquals("Loud info", text(row, R.id.textViewInfo));
	}

	@Test
	public void statusAndDateWindowDecideWhichSponsorsAreListed() throws Exception {
		File oldLogo = new File(main.getFilesDir(), "old_logo.png");
		oldLogo.createNewFile();
		// Only New is listed: Off is INACTIVE and the end date of Over is past. The parse also
		// removes the logo file named by the inactive sponsor.
		TestConfig.parse(TestConfig.config(TestConfig.sponsor("INACTIVE", "Off", "old_logo", TestConfig.LATER, "C", "n/a", ""),
				TestConfig.sponsor("active", "Over", "sponsor_logo", TestConfig.PAST, "C", "n/a", ""),
				TestConfig.sponsor("new_logo", "New", "sponsor_logo", TestConfig.LATER, "C", "n/a", "")));
		List<View> rows = rows();
		assertEquals(1, rows.size());
		assertEquals("New", text(rows.get(0), R.id.textViewName));
		assertFalse(oldLogo.exists());
	}

	@Test
	public void naPromotionCodeAndFeatureUrlLeaveNoMarkAndNoMenuItems() throws Exception {
		// "n/a" as promotion code and feature URL hides the row's promotion mark in favour of the
		// arrow and hides both page menu items.
		TestConfig.parse(TestConfig.config(TestConfig.sponsor("active", "Plain", "sponsor_logo", TestConfig.LATER, "n/a", "n/a", "")));
		View row = rows().get(0);
		assertEquals(View.GONE, row.findViewById(R.id.imageViewPromotion).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.textViewArrow).getVisibility());
		row.performClick();
		SponsorActivity page = TestConfig.opened(SponsorActivity.class);
		assertFalse(shadowOf(page).getOptionsMenu().findItem(R.id.action_promotion).isVisible());
		assertFalse(shadowOf(page).getOptionsMenu().findItem(R.id.special_feature).isVisible());
	}

	@Test
	public void onlyActiveTipsInTheirWindowCountAndAtMostSixAreKept() throws Exception {
		// The draft tip and the one past its window are dropped, and status matching ignores case
		// ("ACTIVE"). Of the seven valid tips the first six in order are kept, so T7 is left out.
		StringBuilder tips = new StringBuilder(TestConfig.tip("draft", "Draft", TestConfig.LATER) + TestConfig.tip("active", "Old", TestConfig.PAST));
		for (int i = 1; i <= 7; i++) {
			tips.append(TestConfig.tip(i == 1 ? "ACTIVE" : "active", "T" + i, TestConfig.LATER));
		}
		TestConfig.parse(TestConfig.config(tips.toString()));
		Set<String> names = new HashSet<>();
		for (Object tip : XmlContentParser.tips) {
			names.add(((Tip) tip).getName());
		}
		assertEquals(Set.of("T1", "T2", "T3", "T4", "T5", "T6"), names);
	}

	@Test
	public void aMissingElementAbortsTheParse() {
		// Without couple_nation the parse throws; assertSame shows the old list object stays in
		// place, so a failed parse publishes nothing.
		List before = XmlContentParser.couples;
		assertThrows(NullPointerException.class, () -> TestConfig.parse(TestConfig.config(
				TestConfig.couple("active", "Ann", "").replace("<couple_nation>DE</couple_nation>", ""))));
		assertSame(before, XmlContentParser.couples);
	}
}
