/*
 * Robolectric tests that drive the app from its manifest launch intent through MainActivity's
 * channel list into Player. Tapping a row captures the Player intent that MainActivity starts.
 * open() builds a Player from that intent after setting ShadowMediaPlayer to either play the
 * intent's "url" or throw on it. It then idles the main looper until loading settles.
 * closeToList() replays the device order for leaving a Player: pause the Player, restart the list,
 * then destroy the Player. The intent the list starts in that step shows whether it moves on to
 * another stream.
 */
package com.talmerio.hindiradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Goes through the app as it joins itself: the manifest's launcher, its list, a tap, the Player. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The leading spaces belong to the titles, since the assertions compare them exactly with the
	 * list's items and keys.
	 */
	static final String TWO_STREAMS = " Bollywood Hits", ONE_STREAM = " Ghazal Classics";
	/**
	 * Kept so backToList can walk the same MainActivity through its lifecycle again.
	 */
	ActivityController<MainActivity> list;
	MainActivity main;

	@Before
	public void launch() {
		// playerState is static and outlives a test, so it is reset before each launch to keep an
		// earlier test's value from carrying over.
		MainActivity.playerState = false;
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms the manifest's launcher resolves to MainActivity, so every test starts where a
		// user would.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		list = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		main = list.get();
	}

	Intent tap(String title) {
		// The index comes from MainActivity's own TitleList and is used as the adapter row.
		int pos = main.TitleList.indexOf(title);
		((ListView) main.findViewById(R.id.mainListView)).performItemClick(null, pos, pos);
		// getNextStartedActivity removes and returns the oldest unchecked started intent, or null
		// when none was started.
		return shadowOf(main).getNextStartedActivity();
	}

	Intent backToList() {
		// Replays a return from the Player, so any Player intent MainActivity starts in these
		// callbacks becomes the next started activity.
		list.pause().stop().restart().resume();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Creates the Player for intent with its stream up or down, and waits for the loading thread. */
	ActivityController<Player> open(Intent intent, boolean up) throws InterruptedException {
		// ShadowMediaPlayer keys its preset behaviour by data source, built here from the same
		// "url" extra the Player reads.
		DataSource source = DataSource.toDataSource(intent.getStringExtra("url"));
		// The preset registry is static, so entries from an earlier open or test are cleared
		// first.
		ShadowMediaPlayer.resetStaticState();
		if (up) {
			// A 60000 ms stream with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
		} else {
			// setDataSource on this source will throw this IOException.
			ShadowMediaPlayer.addException(source, new IOException("down"));
		}
		// Only create() runs here, so callers can check the state straight after loading before
		// adding start and resume.
		ActivityController<Player> player = Robolectric.buildActivity(Player.class, intent).create();
		Player p = player.get();
		// Waits at most 500 passes of 10 ms (about 5 s). It stops once the dialog is hidden and
		// the player is either playing or finishing, idling the looper each pass so work posted
		// from the loading thread runs.
		for (int i = 0; i < 500 && (p.pd.isShowing() || !(p.mediaPlayer.isPlaying() || p.isFinishing())); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return player;
	}

	ActivityController<Player> play(String title) throws InterruptedException {
		return open(tap(title), true).start().resume();
	}

	@Test
	public void launcherListsOneRowPerChannelTitleAndAddsTheBanner() {
		ListView rows = main.findViewById(R.id.mainListView);
		String[] titles = new String[rows.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = (String) rows.getAdapter().getItem(i);
		}
		// Sorted, so only the set of titles is checked and not the adapter's order.
		Arrays.sort(titles);
		assertEquals(Arrays.asList(TWO_STREAMS, ONE_STREAM), Arrays.asList(titles));
		RelativeLayout page = main.findViewById(R.id.firstpage);
		// The banner must be the last child of firstpage, so it is added after the layout's own
		// views.
		assertTrue(page.getChildAt(page.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void plsGivesOneStreamPerFileLineInFileOrder() {
		// Order matters: the tap sends the first URL, and a failure moves on to the second.
		assertEquals(Arrays.asList("http://localhost:8000/bollywood", "http://localhost:8001/bollywood"),
				main.Playerlist.get(TWO_STREAMS));
	}

	@Test
	public void tappedChannelLoadsThenPlaysItsFirstStreamAndKeepsPlayingAtHome() throws Exception {
		Intent intent = tap(TWO_STREAMS);
		assertEquals(main.Playerlist.get(TWO_STREAMS).get(0), intent.getStringExtra("url"));
		ActivityController<Player> player = open(intent, true);
		Player p = player.get();
		// The dialog keeps its "Loading" message after it is dismissed, which lets the test check
		// it.
		assertEquals("Loading", shadowOf(p.pd).getMessage());
		assertFalse(p.pd.isShowing());
		assertTrue(p.mediaPlayer.isPlaying());
		assertFalse(p.isFinishing());
		assertEquals(TWO_STREAMS, p.getTitle());
		assertTrue(p.msg.getText().toString().contains(TWO_STREAMS));
		// Leaving the Player for the home screen does not stop playback.
		player.start().resume().pause().stop();
		assertTrue(p.mediaPlayer.isPlaying());
	}

	/** As on a device, the list starts again before the finished Player is destroyed. */
	Intent closeToList(ActivityController<Player> player) {
		// The Player is destroyed only after the list has resumed, so MainActivity decides on a
		// retry while the Player still exists.
		player.pause();
		Intent next = backToList();
		player.stop().destroy();
		return next;
	}

	@Test
	public void failedStreamClosesAndTheListOpensTheNextStreamUntilTheLast() throws Exception {
		ActivityController<Player> player = open(tap(TWO_STREAMS), false);
		assertTrue(player.get().isFinishing());
		Intent next = closeToList(player);
		assertEquals("Server Down", ShadowToast.getTextOfLatestToast());
		assertEquals(main.Playerlist.get(TWO_STREAMS).get(1), next.getStringExtra("url"));
		assertEquals(TWO_STREAMS, next.getStringExtra("name"));
		assertTrue(ShadowToast.showedToast("Try diff channel 2"));
		// Both streams fail; with no third URL, the list starts nothing.
		assertNull(closeToList(open(next, false)));
		// a channel chosen later and played is not moved on to its next stream
		assertNull(closeToList(play(TWO_STREAMS)));
	}

	@Test
	public void offlineClosingAsksForTheNetworkAndNothingRetries() throws Exception {
		ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
		// A null active network means the device is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(closeToList(open(tap(TWO_STREAMS), false)));
		assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuItemAndBackStopTheStreamAndClosePlayerWhichReleasesIt() throws Exception {
		ActivityController<Player> player = play(TWO_STREAMS);
		Player p = player.get();
		assertTrue(shadowOf(p).clickMenuItem(R.id.menu_settings));
		assertFalse(p.mediaPlayer.isPlaying());
		assertTrue(p.isFinishing());
		closeToList(player);
		// END is the shadow's state after release(), reached here by destroying the Player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p.mediaPlayer).getState());

		p = play(ONE_STREAM).get();
		p.onBackPressed();
		assertFalse(p.mediaPlayer.isPlaying());
		assertTrue(p.isFinishing());
	}

	@Test
	public void ringingCallPausesAndPlayerPlaysAgainAfterIt() throws Exception {
		ActivityController<Player> player = play(TWO_STREAMS);
		Player p = player.get();
		TelephonyManager phone = p.getSystemService(TelephonyManager.class);
		// The shadow notifies the listeners registered with TelephonyManager at once, so playback
		// has already paused on the next line.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		assertFalse(p.mediaPlayer.isPlaying());
		// Pause and resume bracket the call as on a device; the test passes whichever of them
		// restarts playback.
		player.pause();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		player.resume();
		assertTrue(p.mediaPlayer.isPlaying());
	}
}
