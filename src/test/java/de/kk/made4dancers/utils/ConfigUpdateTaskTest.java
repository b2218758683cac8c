/*
 * Tests the config update the splash runs in the background, against a local server. The server
 * answers paths ending in .xml with TestConfig's config and any other path with a raw image. It
 * adds a Last-Modified header unless that is null and can cut the config off half way. Background
 * tasks wait in a paused executor until runSplash drains them with the main looper.
 */
package de.kk.made4dancers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.main.SplashScreenActivity;
import de.kk.made4dancers.main.TestDevice;
import de.kk.made4dancers.sponsors.Sponsor;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateTaskTest {

	Application app;
	HttpServer server;
	String host;
	/**
	 * The handler runs on the server's thread, hence the thread-safe list and the volatile fields
	 * it reads.
	 */
	List<String> requests = new CopyOnWriteArrayList<>();
	/**
	 * A date far in the future makes the server copy newer than any saved file.
	 */
	volatile String lastModified = "Fri, 01 Jan 2100 00:00:00 GMT";
	volatile boolean cut = false;
	PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		app = TestDevice.fresh();
		byte[] image = app.getResources().openRawResource(R.raw.couple_image).readAllBytes();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			// given(host) points the config's image addresses at this server, so the logo and
			// couple image downloads come back here.
			byte[] body = path.endsWith(".xml") ? TestConfig.given(host).getBytes("UTF-8") : image;
			if (lastModified != null) {
				exchange.getResponseHeaders().add("Last-Modified", lastModified);
			}
			if (cut && path.endsWith(".xml")) { // the network drops after half of the config
				// A length of 0 sends the body chunked; half of it is written before the exception
				// aborts the exchange, so the client gets a truncated stream.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(body, 0, body.length / 2);
				exchange.getResponseBody().flush();
				throw new IOException("connection lost");
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Settings.configUrl = host + "/config.xml";
		Settings.showHints = true;
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Runs the splash, then each background task and its result on the main thread, until none is left. */
	void runSplash() {
		TestDevice.runSplash();
		// runAll returns how many tasks it ran. A result handled on the main thread may queue
		// another task, such as the image downloads after the config, so the loop stops only when
		// a round runs none.
		while (background.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	String savedConfig() throws Exception {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), "config.xml").toPath()), "UTF-8");
	}

	@Test
	public void newerServerConfigIsDownloadedParsedAndItsImagesSaved() throws Exception {
		runSplash();

		assertEquals(TestConfig.given(host), savedConfig());
		// The day of the last check is stored as days since the epoch.
		assertEquals(TimeUtils.getDaysSinceEpoch(), Settings.getIntSetting(Settings.lastXmlUpdateKey));
		assertEquals("Alpha", ((Sponsor) XmlContentParser.sponsors.get(0)).getName());
		assertEquals(1, XmlContentParser.sponsors.size());
		assertEquals(2, XmlContentParser.couples.size());
		assertTrue(requests.toString(), requests.contains("/logo.png") && requests.contains("/couple.png"));
		assertNotNull(BitmapFactory.decodeFile(new File(app.getFilesDir(), "sponsor_logo.png").getPath()));
		assertNotNull(BitmapFactory.decodeFile(new File(app.getFilesDir(), "couple_image.png").getPath()));

		// offline: the saved file and images are used, nothing is fetched
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		requests.clear();
		// Cleared so the assertion after it can only pass if the offline run parses the saved file
		// again.
		XmlContentParser.sponsors = null;
		runSplash();
		assertEquals("Alpha", ((Sponsor) XmlContentParser.sponsors.get(0)).getName());
		assertNotNull(((Sponsor) XmlContentParser.sponsors.get(0)).getLogo());
		assertEquals(List.of(), requests);
	}

	@Test
	public void anOlderOrUndatedServerCopyIsNotFetchedAndOnlyADatedAnswerCountsAsTheCheck() throws Exception {
		String saved = TestConfig.given(host).replace("Alpha", "Saved");
		Files.write(new File(app.getFilesDir(), "config.xml").toPath(), saved.getBytes("UTF-8"));
		// The server copy is older than the file just written, so nothing is fetched, yet a dated
		// answer still records today's check.
		lastModified = "Sat, 01 Jan 2000 00:00:00 GMT";
		runSplash();
		assertEquals(saved, savedConfig());
		assertEquals("Saved", ((Sponsor) XmlContentParser.sponsors.get(0)).getName());
		assertEquals(TimeUtils.getDaysSinceEpoch(), Settings.getIntSetting(Settings.lastXmlUpdateKey));

		Settings.preferencesEditor.remove(Settings.lastXmlUpdateKey).commit();
		// Without a Last-Modified header no check is recorded, and the removed key reads back as
		// -1000.
		lastModified = null;
		runSplash();
		assertEquals(saved, savedConfig());
		assertEquals(-1000, Settings.getIntSetting(Settings.lastXmlUpdateKey));
	}

	@Test
	public void aTransferCutShortKeepsTheSavedCopyAndItsDateSoTheNextStartFetchesAgain() throws Exception {
		File local = new File(app.getFilesDir(), "config.xml");
		String saved = TestConfig.given(host).replace("Alpha", "Saved");
		Files.write(local.toPath(), saved.getBytes("UTF-8"));
		// Dating the saved file back makes the server copy newer. After the cut the saved copy
		// stays and is parsed, and because its date is unchanged the next start fetches again.
		local.setLastModified(946684800000L); // 2000
		cut = true;
		runSplash();
		assertEquals(saved, savedConfig());
		assertEquals("Saved", ((Sponsor) XmlContentParser.sponsors.get(0)).getName());

		cut = false;
		runSplash();
		assertEquals(TestConfig.given(host), savedConfig());
	}

	@Test
	public void aSplashLeftWhileTheConfigLoadsOpensNothingAfterwards() {
		// The splash is paused before any background task runs, so the config load finishes after
		// it was left, and no next screen may start.
		Robolectric.buildActivity(SplashScreenActivity.class).setup().pause();
		while (background.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(TestDevice.nextStarted());
	}
}
