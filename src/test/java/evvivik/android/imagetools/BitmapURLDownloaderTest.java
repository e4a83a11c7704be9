/*
 * Tests BitmapURLDownloader against Host's local PNG server. processToDownload shows the default
 * drawable at once, and the download replaces it later and is saved to portrait.jpg in the files
 * dir. A later downloader for a URL that cannot be served shows the cached image at once and keeps
 * it. NATIVE graphics mode gives real bitmap decoding, so the sizes can be checked. A server is
 * started before and stopped after each test.
 */
package evvivik.android.imagetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import evvivik.android.bunchofkey.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapURLDownloaderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The cache file that the test expects, whatever the URL.
	 */
	private final File cache = new File(context.getFilesDir(), "portrait.jpg");
	private HttpServer server;

	@Before
	public void servePortrait() throws Exception {
		server = Host.servePortrait();
	}

	@After
	public void stopServing() {
		server.stop(0);
	}

	@Test
	public void theDefaultShowsAtOnceThenTheDownloadedImageWhichIsCached() throws Exception {
		Drawable defaultDrawable = new ColorDrawable(Color.GRAY);
		ImageView imageView = new ImageView(context);
		new BitmapURLDownloader(imageView, context, defaultDrawable, url("/portrait.png")).processToDownload();
		assertSame(defaultDrawable, imageView.getDrawable());
		// The download runs off the main thread, so the test polls until the drawable changes.
		waitFor(imageView, defaultDrawable);
		assertSize(((BitmapDrawable) imageView.getDrawable()).getBitmap());
		assertTrue(cache.exists());
		assertSize(BitmapFactory.decodeByteArray(Files.readAllBytes(cache.toPath()), 0, (int) cache.length()));

		ImageView again = new ImageView(context);
		// /missing.png gets a 404, so the image shown can only come from the cache.
		new BitmapURLDownloader(again, context, defaultDrawable, url("/missing.png")).processToDownload();
		Drawable cached = again.getDrawable();
		assertSize(((BitmapDrawable) cached).getBitmap());
		// Gives the failing background download time to post anything. The drawable must still be
		// the cached one afterwards.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(cached, again.getDrawable());
	}

	private String url(String path) {
		// The port chosen when the server started, read back here.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static void waitFor(ImageView imageView, Drawable shown) throws InterruptedException {
		// Gives up after 10 s. If it does, the caller's cast of the ColorDrawable to
		// BitmapDrawable then fails.
		long end = System.currentTimeMillis() + 10000;
		while (imageView.getDrawable() == shown && System.currentTimeMillis() < end) {
			// Runs the UI updates that the background work posted.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void assertSize(Bitmap bitmap) {
		assertEquals(48, bitmap.getWidth());
		assertEquals(64, bitmap.getHeight());
	}
}
