/*
 * Opens the gallery through the main screen's menu entry and checks that the grid has one cell per
 * couple in XmlContentParser.couples. Each cell must show the couple's name and the very Bitmap
 * object the couple holds.
 */
package de.kk.made4dancers.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.utils.TestConfig;
import de.kk.made4dancers.utils.XmlContentParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	@Test
	public void galleryShowsOneCellWithImageAndNamePerActiveCouple() throws Exception {
		GalleryActivity gallery = TestConfig.openFromMain(R.id.gallery, GalleryActivity.class);

		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		// The loop below walks XmlContentParser.couples by index, so its size has to match this
		// count of two.
		assertEquals(2, grid.getAdapter().getCount());
		for (Couple couple : XmlContentParser.couples) {
			View cell = grid.getAdapter().getView(XmlContentParser.couples.indexOf(couple), null, grid);
			assertEquals(couple.getName(), ((TextView) cell.findViewById(R.id.name)).getText().toString());
			assertNotNull(couple.getBitmap());
			// assertSame needs the grid to show the couple's own Bitmap instance, not an equal
			// copy.
			assertSame(couple.getBitmap(), ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable()).getBitmap());
		}
	}
}
