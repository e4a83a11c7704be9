/*
 * Robolectric tests that run a sharing screen and a searching screen in one process over the
 * shadowed Wi-Fi P2P manager. Helper methods also act as a third phone that creates a group and
 * advertises an offer, or discovers offers. share() and search() record every controller in
 * screens, and leaveEveryScreen tears them all down after each test. Because P2P listeners and
 * screen updates are posted to the main looper, nearly every step is followed by an idle.
 * Transfers run on other threads, so the download checks wait with Phone.waitUntil.
 */
package com.evvivik.speedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivik.speedit.activity.MainActivity;
import com.evvivik.speedit.activity.SearchMediaActivity;
import com.evvivik.speedit.activity.ShareMediaActivity;
import com.evvivik.speedit.fragment.FragmentDownload;
import com.evvivik.speedit.network.WifiP2pMediaClient;
import com.evvivik.speedit.widget.CustomProgressDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Both phones in one process: a ShareMediaActivity serves, a SearchMediaActivity finds and downloads. */
@RunWith(RobolectricTestRunner.class)
public class ShareSearchTest {

	/**
	 * The application context shared by both screens and the third-phone helpers, so they all see
	 * one set of shadowed Wi-Fi and P2P state.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Every controller built in a test, in creation order, so teardown can reach screens that a
	 * failing assertion left open.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@After
	public void leaveEveryScreen() {
		// Each screen goes through pause, stop and destroy, which releases its P2P services and
		// sockets before the next test.
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		// Cleared so that a second call, made by a test and then by @After, does not destroy the
		// same controllers again.
		screens.clear();
		// Runs the callbacks that the teardown posted.
		Phone.idle();
	}

	@Test
	public void aSharedFileIsFoundAndDownloadedWithTheSameBytes() throws Exception {
		// Seeded random data gives the same 300 KiB (307200 bytes) on every run, and a
		// byte-for-byte comparison catches any lost or misplaced chunk.
		byte[] bytes = new byte[300 * 1024];
		new Random(7).nextBytes(bytes);
		// The space in the name matters: the offer and the downloaded file are expected as
		// "holidayphoto.jpg", without it.
		File file = new File(Environment.getExternalStorageDirectory(), "holiday photo.jpg");
		Files.write(file.toPath(), bytes);

		// Opened the way another app's share action would open it, with the file as EXTRA_STREAM.
		ShareMediaActivity share = share(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
		assertEquals("holiday photo.jpg", text(share, R.id.textView_fileText_shareActivity));
		assertEquals(R.drawable.image_320x445, imageOf(share, R.id.imageView_fileImage_shareActivity));
		assertEquals(View.VISIBLE, share.findViewById(R.id.textView_waiting_client_shareActivity).getVisibility());
		// A connection-change broadcast must not close the share screen.
		context.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
		Phone.idle();
		assertFalse(share.isFinishing());
		// The sharer shows exactly two waiting dialogs, in this order.
		assertEquals(progressMessages(R.string.progressdialog_init_wifi, R.string.progressdialog_configuration),
				progressMessages());

		// TXT keys seen by an outside phone: "03" carries the size as a decimal string ("307200"),
		// "07" the group network name, and "08" an 8-character pass phrase.
		Map<String, String> txt = discoverAsAnotherPhone();
		assertEquals(String.valueOf(bytes.length), txt.get("03"));
		assertTrue(txt.get("07").startsWith("DIRECT-"));
		assertEquals(8, txt.get("08").length());

		// Forgets the sharer's dialogs, so the later progressMessages() lists only those of the
		// search screen.
		ShadowDialog.reset();
		SearchMediaActivity search = search();
		ListView offers = (ListView) search.findViewById(R.id.listView_searchActivity_service);
		assertEquals(1, offers.getAdapter().getCount());
		// The private field is read by reflection so discovery can be stopped and started again.
		WifiP2pMediaClient client = ReflectionHelpers.getField(search, "mediaClient");
		client.stopDiscoveryMedia();
		Phone.idle();
		// Restarting discovery must not list the same offer twice, so the count is still 1 after
		// 1.5 s of looper time.
		client.discoverMedia();
		Phone.idleFor(1500);
		assertEquals(1, offers.getAdapter().getCount());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.textView_searchActivity_nofile).getVisibility());
		View offer = offers.getChildAt(0);
		assertEquals("holidayphoto.jpg", text(offer, R.id.textView_layoutService_mediaName));
		assertEquals(R.drawable.image_320x445, imageOf(offer, R.id.imageView_layoutService_mimeType));

		// The click starts joining and downloading. The bytes travel on other threads, so the test
		// waits on the completion toast.
		shadowOf(offers).performItemClick(0);
		Phone.waitUntil(() -> search.getString(R.string.download_finished).equals(ShadowToast.getTextOfLatestToast()));
		// Extra looper time lets any second toast appear, so the count of 1 proves the finish
		// toast is shown only once.
		Phone.idleFor(500);
		assertEquals(1, ShadowToast.shownToastCount());
		// Two discovery dialogs, one for each discovery start above, followed by the same two
		// dialogs the sharer showed.
		assertEquals(progressMessages(R.string.progressdialog_discover_media, R.string.progressdialog_discover_media,
				R.string.progressdialog_init_wifi, R.string.progressdialog_configuration), progressMessages());
		// The file lands in the public Downloads folder under the name shown in the offer.
		File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"holidayphoto.jpg");
		assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
		assertEquals("holidayphoto.jpg", text(search, R.id.textView_fileName_FragmentDownload));
		assertEquals(R.drawable.image_320x445, imageOf(search, R.id.imageView_file_FragmentDownload));
		assertEquals("100%", text(search, R.id.textView_percent_FragmentDownload));
		assertEquals(View.VISIBLE, search.findViewById(R.id.button_open_FragmentDownload).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.button_close_FragmentDownload).getVisibility());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.button_stop_FragmentDownload).getVisibility());

		ListView clients = (ListView) share.findViewById(R.id.listView_service_shareActivity);
		// On the sharing side the client row shows the percentage with a space, "100 %", unlike
		// "100%" on the search side.
		Phone.waitUntil(() -> clients.getChildCount() == 1 && "100 %".equals(text(clients.getChildAt(0), R.id.textView_percent)));
		assertEquals("localhost", text(clients.getChildAt(0), R.id.textView_clientName));
		// The sharer reports the end of a client's download only through this Debug log entry, so
		// the test waits for it.
		Phone.waitUntil(() -> ShadowLog.getLogsForTag("Debug").stream().anyMatch(log -> log.msg.equals("onClientFinishDownload")));
		assertEquals(View.GONE, share.findViewById(R.id.textView_waiting_client_shareActivity).getVisibility());

		// With activity checking on, startActivity throws when nothing matches the intent, which
		// drives the open button into its no-application toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		search.findViewById(R.id.button_open_FragmentDownload).performClick();
		assertEquals("No application for this type:image/jpeg", ShadowToast.getTextOfLatestToast());
		// Once a viewer is registered for the type, the same click starts a VIEW intent on the
		// file.
		installViewer("image/jpeg");
		search.findViewById(R.id.button_open_FragmentDownload).performClick();
		Intent view = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(downloaded), view.getData());
		assertEquals("image/jpeg", view.getType());

		search.findViewById(R.id.button_close_FragmentDownload).performClick();
		assertTrue(search.isFinishing());

		// The custom action bar's back button opens MainActivity and finishes the share screen.
		share.getActionBar().getCustomView().findViewById(R.id.button_actionbar_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		assertTrue(share.isFinishing());
		// Tears the screens down now so the test can check that the offer is withdrawn once the
		// sharer is destroyed.
		leaveEveryScreen();
		assertTrue(discoverAsAnotherPhone().isEmpty());
		// Binding 7999 fails if the sharer still holds that port, so this line proves the server
		// socket was released.
		new ServerSocket(7999).close();
	}

	@Test
	public void findingNothingShowsTheNoFileStateAndAFailedDiscoveryClosesTheSearch() {
		SearchMediaActivity search = search();
		assertEquals(progressMessages(R.string.progressdialog_discover_media), progressMessages());
		assertEquals(View.VISIBLE, search.findViewById(R.id.textView_searchActivity_nofile).getVisibility());
		assertEquals(R.drawable.background_nofile_1600x2560,
				shadowOf(search.findViewById(R.id.relativeLayout_searchActivity_main).getBackground()).getCreatedFromResId());
		assertFalse(search.isFinishing());
		leaveEveryScreen();

		// Disabled before the second screen is built, so its discovery fails at start-up.
		context.getSystemService(WifiManager.class).setWifiEnabled(false);
		SearchMediaActivity failed = search();
		assertEquals(context.getString(R.string.wifi_discover_error), ShadowToast.getTextOfLatestToast());
		assertTrue(failed.isFinishing());
	}

	@Test
	public void aSearchRecreatedAfterARotationKeepsItsBackButton() {
		ActivityController<SearchMediaActivity> controller = Robolectric.buildActivity(SearchMediaActivity.class).setup();
		screens.add(controller);
		Phone.idleFor(1500);
		// recreate() runs the destroy-and-create cycle of a configuration change such as a
		// rotation, and the new instance must wire its back button again.
		controller.recreate();
		Phone.idleFor(1500);
		SearchMediaActivity search = controller.get();
		search.getActionBar().getCustomView().findViewById(R.id.button_actionbar_back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void anOfferWithoutANumericSizeIsListedWithoutItsAccessPointAndCannotBeJoined() {
		// "big" cannot be read as a number. The offer is still listed by name, but clicking it
		// ends in the initialisation error.
		offerAsAnotherPhone("notes.txt", null, "big");
		SearchMediaActivity search = search();
		ListView offers = (ListView) search.findViewById(R.id.listView_searchActivity_service);
		assertEquals("notes.txt", text(offers.getChildAt(0), R.id.textView_layoutService_mediaName));
		shadowOf(offers).performItemClick(0);
		Phone.idle();
		assertEquals(context.getString(R.string.wifi_initialisation_error), ShadowToast.getTextOfLatestToast());
		assertTrue(search.isFinishing());
	}

	@Test
	public void aSharerThatRefusesTheConnectionGivesTheSocketError() throws Exception {
		// A valid size, but no socket is listening on 7999 in this test, so the connection attempt
		// fails with the socket error.
		offerAsAnotherPhone("notes.txt", null, "1000");
		SearchMediaActivity search = search();
		shadowOf((ListView) search.findViewById(R.id.listView_searchActivity_service)).performItemClick(0);
		Phone.waitUntil(() -> search.getString(R.string.socket_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(search.isFinishing());
	}

	@Test
	public void aWrongPassPhraseEndsInTheAuthenticationErrorAfterTheWatchdog() {
		// The pass phrase does not match the group. The error must not come before 14 s of looper
		// time, and must come by 16 s.
		offerAsAnotherPhone("notes.txt", "wrongpass", "1000");
		SearchMediaActivity search = search();
		shadowOf((ListView) search.findViewById(R.id.listView_searchActivity_service)).performItemClick(0);
		Phone.idleFor(14000);
		assertFalse(search.isFinishing());
		Phone.idleFor(2000);
		assertEquals(context.getString(R.string.wifi_accessspoint_authentification_error),
				ShadowToast.getTextOfLatestToast());
		assertTrue(search.isFinishing());
	}

	@Test
	public void stopEndsTheDownloadScreenAndABrokenTransferGivesTheSocketError() throws Exception {
		offerAsAnotherPhone("notes.txt", null, "1000");
		// Accepts one client, sends 100 of the 1000 offered bytes, and then holds the connection
		// open until the latch is released.
		final ServerSocket server = new ServerSocket(7999);
		final CountDownLatch stopped = new CountDownLatch(1);
		Thread sharer = new Thread(() -> {
			try (Socket client = server.accept()) {
				OutputStream out = client.getOutputStream();
				out.write(new byte[100]);
				out.flush();
				stopped.await();
				// A zero linger makes the close reset the connection instead of ending the stream
				// cleanly, so the reader sees a broken transfer.
				client.setSoLinger(true, 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		sharer.start();
		SearchMediaActivity search = search();
		shadowOf((ListView) search.findViewById(R.id.listView_searchActivity_service)).performItemClick(0);
		// The panel appears only once the download has started; 100 bytes of 1000 shows as "10%".
		Phone.waitUntil(() -> search.findViewById(R.id.textView_percent_FragmentDownload) != null
				&& "10%".equals(text(search, R.id.textView_percent_FragmentDownload)));
		assertEquals("notes.txt", text(search, R.id.textView_fileName_FragmentDownload));
		assertEquals(R.drawable.text_320x445, imageOf(search, R.id.imageView_file_FragmentDownload));
		assertEquals(View.VISIBLE, search.findViewById(R.id.button_stop_FragmentDownload).getVisibility());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.button_open_FragmentDownload).getVisibility());

		FragmentDownload panel = (FragmentDownload) search.getFragmentManager()
				.findFragmentById(R.id.fragment_container_download);
		// With false, a stop click finishes the screen but leaves the panel added. After true and
		// an idle, the panel is removed.
		panel.setButtonStop(false);
		search.findViewById(R.id.button_stop_FragmentDownload).performClick();
		assertTrue(search.isFinishing());
		assertTrue(panel.isAdded());
		panel.setButtonStop(true);
		Phone.idle();
		assertFalse(panel.isAdded());
		// Only now does the sharer reset the connection, and that gives the socket error.
		stopped.countDown();
		Phone.waitUntil(() -> search.getString(R.string.socket_error).equals(ShadowToast.getTextOfLatestToast()));
		// Joined before the server socket is closed, so the port is free for later tests.
		sharer.join();
		server.close();
	}

	@Test
	public void anAccessPointThatCannotBeMadeClosesTheShareScreen() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		Files.write(file.toPath(), new byte[10]);
		// Built with create() only, so Wi-Fi can be switched off before start and resume. The file
		// comes through MainActivity.FILE_URI instead of a share intent.
		ActivityController<ShareMediaActivity> controller = Robolectric.buildActivity(ShareMediaActivity.class,
				new Intent().putExtra(MainActivity.FILE_URI, Uri.fromFile(file))).create();
		screens.add(controller);
		context.getSystemService(WifiManager.class).setWifiEnabled(false);
		controller.start().resume().visible();
		// The error must not come within 7 s of looper time, and must come by 9 s.
		Phone.idleFor(7000);
		assertFalse(controller.get().isFinishing());
		Phone.idleFor(2000);
		assertEquals(context.getString(R.string.wifi_accesspoint_init_error), ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}

	/**
	 * A third phone forms a group and offers a file in its name and of the given size, with the
	 * group's pass phrase, or with the given wrong one.
	 */
	private void offerAsAnotherPhone(final String name, final String wrongPassPhrase, final String size) {
		// A separate channel, as a third phone. createGroup is idled first so that the group
		// exists when its info is requested.
		final WifiP2pManager manager = context.getSystemService(WifiP2pManager.class);
		final WifiP2pManager.Channel channel = manager.initialize(context, Looper.getMainLooper(), null);
		manager.createGroup(channel, null);
		Phone.idle();
		manager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
			public void onGroupInfoAvailable(WifiP2pGroup group) {
				// The same TXT keys the sharer publishes: "03" size, "07" network name, "08" pass
				// phrase.
				Map<String, String> txt = new HashMap<String, String>();
				txt.put("06", "1.0");
				txt.put("03", size);
				txt.put("07", group.getNetworkName());
				txt.put("08", wrongPassPhrase != null ? wrongPassPhrase : group.getPassphrase());
				manager.addLocalService(channel, WifiP2pDnsSdServiceInfo.newInstance(name, "_easyshare-1.0._tcp", txt), null);
			}
		});
		// Runs the group-info callback, which registers the service before the search screen
		// starts.
		Phone.idle();
	}

	private ShareMediaActivity share(Intent intent) {
		ActivityController<ShareMediaActivity> controller = Robolectric.buildActivity(ShareMediaActivity.class, intent).setup();
		screens.add(controller);
		// Runs the work the screen posted during setup before the test inspects it.
		Phone.idle();
		return controller.get();
	}

	private SearchMediaActivity search() {
		ActivityController<SearchMediaActivity> controller = Robolectric.buildActivity(SearchMediaActivity.class).setup();
		screens.add(controller);
		// 1.5 s of looper time lets discovery callbacks and delayed steps due in that window run
		// before the list is read.
		Phone.idleFor(1500);
		return controller.get();
	}

	/** The TXT record of the one offer that a third phone finds, or an empty map when it finds none. */
	private Map<String, String> discoverAsAnotherPhone() {
		WifiP2pManager manager = context.getSystemService(WifiP2pManager.class);
		WifiP2pManager.Channel channel = manager.initialize(context, Looper.getMainLooper(), null);
		final Map<String, String> found = new HashMap<String, String>();
		// Every record is merged into one map, so with several offers the later ones overwrite the
		// same keys.
		manager.setDnsSdResponseListeners(channel, null, new WifiP2pManager.DnsSdTxtRecordListener() {
			public void onDnsSdTxtRecordAvailable(String domain, Map<String, String> record, WifiP2pDevice device) {
				found.putAll(record);
			}
		});
		manager.addServiceRequest(channel, WifiP2pDnsSdServiceRequest.newInstance(), null);
		manager.discoverServices(channel, null);
		// The TXT listener fires on the main looper, so the map stays empty until this idle.
		Phone.idle();
		return found;
	}

	private void installViewer(String mimeType) throws Exception {
		// A made-up activity that the package manager can resolve; nothing in it runs.
		ComponentName viewer = new ComponentName("com.viewer", "com.viewer.View");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit startActivity only matches filters that declare the DEFAULT category, and the
		// scheme must be "file" to match a Uri.fromFile intent.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType(mimeType);
		filter.addDataScheme("file");
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	/**
	 * Expected messages, built from string ids in the same order the dialogs are shown.
	 */
	private List<String> progressMessages(int... ids) {
		List<String> messages = new ArrayList<String>();
		for (int id : ids) {
			messages.add(context.getString(id));
		}
		return messages;
	}

	/** The last message of each waiting dialog shown so far. */
	private static List<String> progressMessages() {
		List<String> messages = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Other dialog types are skipped. Each dialog's current text is read, so a dialog
			// whose message changed counts only once, with its latest text.
			if (dialog instanceof CustomProgressDialog) {
				messages.add(((TextView) dialog.findViewById(R.id.textView_loadingmsg)).getText().toString());
			}
		}
		return messages;
	}

	/** The view with this id in a row view or in a screen. */
	private static View find(Object parent, int id) {
		// The parent must be a View or an Activity; anything else fails the cast.
		return parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
	}

	private static String text(Object parent, int id) {
		return ((TextView) find(parent, id)).getText().toString();
	}

	private static int imageOf(Object parent, int id) {
		// The drawable is compared by the resource id it was created from, not by its pixels.
		return shadowOf(((ImageView) find(parent, id)).getDrawable()).getCreatedFromResId();
	}
}
