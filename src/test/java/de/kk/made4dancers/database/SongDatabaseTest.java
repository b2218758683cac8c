/*
 * Checks two rules of SongDatabase on a fresh device: how randomSongForGenre picks a song for a
 * requested length and what hint it returns with it, and that adding one path twice under a style
 * keeps a single row. The pick is a Pair of file and hint text, and either part may be null.
 */
package de.kk.made4dancers.database;

import static de.kk.made4dancers.utils.MusicDefinitionActivityTest.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import de.kk.made4dancers.main.TestDevice;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongDatabaseTest {

	private SongDatabase db;

	@Before
	public void setUp() {
		db = new SongDatabase(TestDevice.fresh());
	}

	@Test
	public void randomPickTakesALongEnoughSongElseTheLongestAndDropsGoneFiles() throws IOException {
		String longer = song("Rumba", "a.mp3", 150);
		db.addSong(longer, "Rumba");
		db.addSong(song("Rumba", "b.mp3", 90), "Rumba");
		String gone = song("Rumba", "gone.mp3", 200);
		db.addSong(gone, "Rumba");
		// The row for this file stays in the database while the file itself is gone, so the next
		// pick has to notice the missing file.
		new File(gone).delete();

		// only the gone file lasts 180 s: it is deleted, then the longest song comes with its hint
		Pair<File, String> pick = db.randomSongForGenre("Rumba", 180);
		assertEquals(longer, pick.first.getPath());
		assertEquals("Rumba has no song this long; the longest lasts 150 s.", pick.second);
		// A count of 2 shows that the row of the deleted file was removed, and not only skipped.
		assertEquals(2, db.countSongsInGenre("Rumba"));

		// At 100 s only a.mp3 qualifies, because b.mp3 lasts 90 s, so the random pick is certain
		// and comes without a hint.
		pick = db.randomSongForGenre("Rumba", 100);
		assertEquals(longer, pick.first.getPath());
		assertNull(pick.second);

		// A style with no rows gives a null file and a hint naming the style.
		pick = db.randomSongForGenre("Jive", 60);
		assertNull(pick.first);
		assertEquals("Jive has no song.", pick.second);
	}

	@Test
	public void aSecondImportOfAPathUnderAStyleAddsNoRow() throws IOException {
		String path = song("Rumba", "a.mp3", 150);
		db.addSong(path, "Rumba");
		db.addSong(path, "Rumba");
		// The same path under another style counts as a new row, so Rumba keeps 1 and the total is
		// 2.
		db.addSong(path, "Samba");

		assertEquals(1, db.countSongsInGenre("Rumba"));
		assertEquals(2, db.countSongs());
	}
}
