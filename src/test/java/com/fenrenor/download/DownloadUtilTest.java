/*
 * Tests DownloadUtil against a local GameServerStub that serves files from a temporary folder.
 * download() drives a real fetch and pumps the main looper until a listener callback arrives. The
 * other tests call DownloadUtil's unzip, storage-path, preference, archive-version and dialog
 * helpers directly.
 */
package com.fenrenor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import com.ab.http.AbFileHttpResponseListener;
import com.fenrenor.stub.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();
	private GameServerStub server;

	@Before
	public void setUp() throws Exception {
		// The server serves this temporary folder, so archives written by zip() can be downloaded
		// by their name.
		server = new GameServerStub(folder.getRoot());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Writes a one-entry archive into the served folder: name is the file, entry is the path
	 * inside the archive, and content is that entry's text.
	 */
	private File zip(String name, String entry, String content) throws Exception {
		File file = folder.newFile(name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		out.putNextEntry(new ZipEntry(entry));
		out.write(content.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** Downloads name from the server; the listener's outcome: the file, or the failure's status. */
	private Object download(String name) throws Exception {
		// A final holder that the anonymous listener can set; it stays null until either callback
		// runs.
		final AtomicReference<Object> outcome = new AtomicReference<>();
		DownloadUtil.download(new VersionInfo(server.url(name)), new AbFileHttpResponseListener() {
			public void onSuccess(int statusCode, File file) {
				outcome.set(file);
			}

			public void onFailure(int statusCode, String content, Throwable error) {
				outcome.set(statusCode);
			}
		}, app);
		// Callbacks are posted to the main looper, which runs only when idled here; without idle()
		// the outcome would stay null. The loop allows up to 100 rounds of 50 ms, about 5 seconds,
		// and returns null if nothing arrives in time.
		for (int i = 0; i < 100 && outcome.get() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return outcome.get();
	}

	@Test
	public void downloadedPackageIsUnpackedIntoConfigurationFolder() throws Exception {
		zip("res.zip", "ui/a.txt", "hello");
		// The cast needs a successful download: a failure status would make it throw. The expected
		// path shows that res.zip unpacks under a res folder inside the configuration path.
		assertTrue(DownloadUtil.unZip((File) download("res.zip"), app));
		File unpacked = new File(DownloadUtil.getConfigurationPath(app) + "/res/ui/a.txt");
		assertEquals("hello", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
	}

	@Test
	public void missingPackageEndsInFailure() throws Exception {
		// The server answers 404 for a missing file, and that status reaches onFailure, so the
		// outcome is the Integer 404.
		assertEquals(404, download("none.zip"));
	}

	@Test
	public void entryOutsideTargetIsRefused() throws Exception {
		// An entry named ../x would resolve outside the target folder. unZip refuses the whole
		// archive and returns false, and no x appears in the configuration folder.
		assertFalse(DownloadUtil.unZip(zip("bad.zip", "../x", "evil"), app));
		assertFalse(new File(DownloadUtil.getConfigurationPath(app), "x").exists());
	}

	@Test
	public void configurationPathFollowsExternalStorage() {
		// With storage mounted, the path is a FILE_NAME folder under external storage; once
		// storage is removed, it is the app's private FILE_NAME directory. getDir creates the
		// private directory itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File external = new File(Environment.getExternalStorageDirectory(), DownloadUtil.FILE_NAME);
		assertEquals(external.getAbsolutePath(), DownloadUtil.getConfigurationPath(app));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File internal = app.getDir(DownloadUtil.FILE_NAME, Context.MODE_PRIVATE);
		assertEquals(internal.getAbsolutePath(), DownloadUtil.getConfigurationPath(app));
		assertTrue(external.isDirectory() && internal.isDirectory());
	}

	@Test
	public void versionIsStoredUnderItsKey() {
		// Values under different keys are kept apart.
		DownloadUtil.preferencesPut(DownloadUtil.RES_KEY, 7, app);
		DownloadUtil.preferencesPut("other", 3, app);
		assertEquals(7, DownloadUtil.preferencesGetInt(DownloadUtil.RES_KEY, app));
		assertEquals(3, DownloadUtil.preferencesGetInt("other", app));
	}

	@Test
	public void apkVersionReadsTheArchive() {
		// A missing file yields 0 rather than an exception.
		assertEquals(140, DownloadUtil.apkVersion(app, new File("target/resources.ap_")));
		assertEquals(0, DownloadUtil.apkVersion(app, new File("target/none.apk")));
	}

	@Test
	public void dialogsShowAndReplaceEachOther() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// showDialog has a two-button form (negative, then positive) and, further down, a
		// one-button form. Showing a second dialog closes the first, and disMissDialog closes
		// whichever is current.
		DownloadUtil.showDialog(activity, "Update", "New resources", "Later", "Download", false, null, null);
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertEquals("Update", shadowOf(first).getTitle());
		assertEquals("New resources", shadowOf(first).getMessage());
		assertEquals("Later", first.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("Download", first.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		DownloadUtil.showDialog(activity, "Error", "Network failed", "OK", true, null);
		AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		assertEquals("OK", second.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		DownloadUtil.disMissDialog();
		assertFalse(second.isShowing());
	}
}
