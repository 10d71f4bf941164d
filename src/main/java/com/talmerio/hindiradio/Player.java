/*
 * Plays one stream URL, received from MainActivity, with a MediaPlayer and reports whether it
 * started. onCreate records whether a network is connected, shows a loading dialog, and starts a
 * thread that calls play(). If the player is not playing once play() returns, the thread clears
 * playerStatus, copies nwstatus into MainActivity.playerState so MainActivity can try the next
 * stream, and finishes the activity. onDestroy releases the player, unregisters the call listener
 * and shows a toast chosen by nwstatus and playerStatus. A ringing phone pauses playback, and
 * onResume starts it again once the stream is prepared.
 */
package com.talmerio.hindiradio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;

public class Player extends Activity implements AdListener {
	/**
	 * One player per activity, released in onDestroy.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	String url;
	ProgressDialog pd;
	AdView adView;
	AdRequest req;
	RelativeLayout layout;
	TextView msg;
	String name;

	ConnectivityManager cm;
	/**
	 * Checked only once, in onCreate, and never updated afterwards.
	 */
	boolean nwstatus = true;
	/**
	 * Becomes false only in the loading thread, when the stream did not start.
	 */
	boolean playerStatus = true;
	// set by the loading thread once prepare() returns: start() before that puts the player in error
	volatile boolean prepared;
	PhoneCallListener phoneListener;
	// play()'s error toast, which the loading thread posts to the UI thread
	final Runnable streamError = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Error on Streaming ", Toast.LENGTH_LONG).show();
		}
	};

	// ads implementation
	private InterstitialAd interstitialAds = null;

	// StartApp ads
	private StartAppAd startAppAd = new StartAppAd(this);
	AdRequest adr = new AdRequest();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle bun = getIntent().getExtras();
		// Both extras are put on the intent by MainActivity.
		url = bun.getString("url");
		name = bun.getString("name");
		
		adImpl(bun);

		phoneListener = new PhoneCallListener();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Unregistered in onDestroy with LISTEN_NONE.
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Counts as offline when there is no ConnectivityManager, no active network, or the
		// network is not connected. Loading is still attempted in that case.
		if ((cm == null) || (cm.getActiveNetworkInfo() == null)
				|| (!cm.getActiveNetworkInfo().isConnected())) {

			nwstatus = false;
		} else {
			nwstatus = true;
		}

		msg = findViewById(R.id.msg);

		msg.append(" " + name
				+ " Press home button for play background or press back button for exit ");

		this.setTitle(name);

		pd = ProgressDialog.show(Player.this, name, "Loading");

		pd.setCancelable(true);

		// prepare() blocks until the stream is ready or fails, so it runs off the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					play();
				} catch (Exception e) {
					// play() catches its four checked and state exceptions itself, so this catches
					// anything else that escapes it.
					Log.e("tag", e.getMessage());
				}

				// dismiss the progressdialog
				pd.cancel();
				// A stream that never started finishes the activity with playerStatus false. The retry
				// flag is set here, as MainActivity's onStart runs before this activity's onDestroy;
				// an offline start sets none.
				if (!mediaPlayer.isPlaying()) {
					playerStatus = false;
					// Copying nwstatus means a failure while online asks MainActivity for a retry,
					// while a failure while offline does not.
					MainActivity.playerState = nwstatus;
					finish();
				}
			}
		}.start();
	}

	public void onResume() {
		super.onResume();
		// The first onResume comes before prepare() has finished, hence the guard. Later resumes
		// restart playback after a pause, such as one caused by a ringing call.
		if (prepared) {
			mediaPlayer.start();
		}
		startAppAd.onResume();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_ratio_list, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			// This menu item works as an exit: it stops playback and closes the player.
			mediaPlayer.stop();
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private class PhoneCallListener extends PhoneStateListener {

		/**
		 * Set on OFFHOOK and cleared on IDLE, so only an IDLE that follows a call enters the inner
		 * branch.
		 */
		private boolean isPhoneCalling = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (TelephonyManager.CALL_STATE_RINGING == state) {
				// phone ringing
				stopPlayer();
				Log.i("PhoneCallListener", "RINGING, number: " + incomingNumber);
			}

			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				// active
				Log.i("PhoneCallListener", "OFFHOOK");

				isPhoneCalling = true;
			}

			// IDLE is also delivered when the listener is registered. isPhoneCalling is still
			// false then, so nothing happens.
			if (TelephonyManager.CALL_STATE_IDLE == state) {
				// run when class initial and phone call ended,
				// need detect flag from CALL_STATE_OFFHOOK
				Log.i("PhoneCallListener", "IDLE number");

				if (isPhoneCalling) {

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
						}
					}, 500);
					isPhoneCalling = false;
				}

			}
		}
	}

	public void stopPlayer() {
		// The pause only happens while playing, so a ring before the stream has started leaves the
		// player untouched.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * MediaPlayer requires setDataSource, prepare, start in this order. Failures are only
	 * reported, by a toast posted to the UI thread as this runs on the loading thread; the caller
	 * learns of them through isPlaying().
	 */
	public void play() {
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			// Set before start() so onResume can call start() safely. It is written on the loading
			// thread and read on the UI thread.
			prepared = true;
			mediaPlayer.start();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			runOnUiThread(streamError);
		} catch (SecurityException e) {
			e.printStackTrace();
			runOnUiThread(streamError);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			runOnUiThread(streamError);

		} catch (IOException e) {
			e.printStackTrace();
			runOnUiThread(streamError);

		}

	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed() has already started finishing the activity.
		mediaPlayer.stop();
		startAppAd.onBackPressed();
		startAppAd.showAd();
		startAppAd.loadAd();

	}

	protected void onStart() {
		super.onStart();

	}

	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		startAppAd.onSaveInstanceState(outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		startAppAd.onRestoreInstanceState(savedInstanceState);
	}

	public void onStop() {
		super.onStop();
		
			startAppAd.showAd();
			startAppAd.loadAd();
	}

	public void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);

		// An offline start takes precedence over "Server Down".
		if (nwstatus == false) {
			Toast.makeText(this.getBaseContext(),
					"Please check your network connection",
					Toast.LENGTH_LONG).show();

		} else if (playerStatus == false) {
			Toast.makeText(this.getBaseContext(),
					"Server Down", Toast.LENGTH_LONG)
					.show();

		}

	}

	/**
	 * onCreate passes the intent's extras here, so showSplash receives that bundle as its saved
	 * state.
	 */
	void adImpl(Bundle savedInstanceState) {

		// StartApp
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		StartAppAd.showSplash(this, savedInstanceState);
		StartAppAd.showSlider(this);
		// R.id.radio in the player layout must be a RelativeLayout so the banner can be added to
		// it.
		layout = findViewById(R.id.radio);
		adView = new AdView(this, AdSize.SMART_BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(adView);
		req = new AdRequest();
		adView.loadAd(req);

		// google
		interstitialAds = new InterstitialAd(this,
				"YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		// This activity is the interstitial's listener. Of its callbacks, only onReceiveAd acts.
		interstitialAds.setAdListener(this);
	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// The interstitial is shown as soon as it reports that it is ready.
		if (interstitialAds.isReady()) {

			interstitialAds.show();
		}

	}

}
