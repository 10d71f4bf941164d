/*
 * Lists radio channels read from every asset whose name contains ".pls" and opens the Player
 * activity for the one the user taps. onCreate parses each such file in files() into Playerlist,
 * which maps a channel title to its stream URLs in file order, and shows the titles in a ListView.
 * A tap records the channel in static fields and starts Player with that channel's first URL. When
 * Player finishes after a failed start with the network up, it sets playerState, and onStart then
 * launches the next URL of the same channel until the last one has been tried.
 */
package com.talmerio.hindiradio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
	AssetManager am;
	List<String> FileList = new ArrayList<String>();
	/**
	 * Keyed by the text of a Title line, so a second .pls file with the same title replaces the
	 * first one's streams.
	 */
	HashMap<String, List<String>> Playerlist = new HashMap<String, List<String>>();
	/**
	 * Static so Player can set it and this activity can read it in onStart after Player closes.
	 */
	public static boolean playerState;
	static int streamIndex, channelIndex, streamCount;

	// for pls file reading
	InputStream is;
	String Con;
	TextView tv;
	private AdView adView;
	private AdRequest req;
	private RelativeLayout ll;
	// StartApp ads
	private StartAppAd startAppAd = new StartAppAd(this);
	private ListView mainListView;
	private ArrayAdapter<String> listAdapter;

	ArrayList<String> TitleList;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adImpl(savedInstanceState);
		mainListView = findViewById(R.id.mainListView);
		TitleList = new ArrayList<String>();

		// get ip and channel name from .pls file

		am = this.getAssets();
		try {

			// Only top-level asset names are listed, and contains() also matches names that have
			// ".pls" anywhere, not just at the end.
			FileList.addAll(Arrays.asList(am.list("")));
			for (String temp : FileList) {
				if (temp.contains(".pls")) {
					files(temp);

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// TitleList takes the HashMap's iteration order, not file order, and list positions index
		// TitleList, so channelIndex always refers to TitleList.
		for (Map.Entry<String, List<String>> entry : Playerlist.entrySet()) {
			String key = entry.getKey();
			List<String> values = entry.getValue();
			Log.v(("key = " + key), ("\n values = " + values));
			TitleList.add(key);
		}

		// create the arrayAdpter that contain the list and
		// simple list item(TextView) with the array adapter
		this.listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow,
				TitleList);

		this.mainListView.setAdapter(listAdapter);

	}

	protected void onStart() {
		super.onStart();
		// the player failed on the previous stream: try the channel's next one
		if ((playerState == true) && (streamIndex != (streamCount-1))) {
			Toast.makeText(getApplication(), "Try diff channel "+streamCount, Toast.LENGTH_SHORT)
					.show();
			// Cleared before relaunching, so a stream that plays does not trigger another retry
			// when this activity starts again.
			playerState = false;
			streamIndex++;
			startActivity(new Intent(this, Player.class).putExtra(
					"url",
					Playerlist.get(TitleList.get(channelIndex)).get(streamIndex)
							.toString()).putExtra("name",
									TitleList.get(channelIndex).toString()));

		}

		// Set again on each onStart, which replaces the previous listener.
		this.mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long id) {
				channelIndex = pos;
				streamIndex = 0;
				playerState = false;
				// Resetting streamIndex to 0 and the retry flag, and recording streamCount here, starts
				// each new selection at its first stream and bounds the retries in onStart.
				streamCount = Playerlist.get(TitleList.get(channelIndex)).size();
				startActivity(new Intent(MainActivity.this, Player.class)
						.putExtra(
								"url",
								Playerlist.get(TitleList.get(channelIndex))
										.get(streamIndex).toString()).putExtra("name",
								TitleList.get(channelIndex).toString()));

			}
		});

	}
	
	
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
			startAppAd.showAd();
			startAppAd.loadAd();
	}

	/**
	 * Runs before the list is set up in onCreate, and needs R.id.firstpage in activity_main to add
	 * the banner to.
	 */
	void adImpl(Bundle savedInstanceState) {
		// start header ad  
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		StartAppAd.showSplash(this, savedInstanceState);
		StartAppAd.showSlider(this);
		// end header ad

		// start bottom ad layout

		ll = findViewById(R.id.firstpage);
		adView = new AdView(this, AdSize.SMART_BANNER,
				"YOUR_ADMOB_BANNER_UNIT_ID");
		ll.addView(adView);
		req = new AdRequest();
		adView.loadAd(req);

		// end bottom ad layout 
	}

	@SuppressWarnings("deprecation")
	void files(String fname) {

		List<String> IPs = new ArrayList<String>();

		try {
			String strFile[] = null;
			String Title[] = null;

			InputStream input = am.open(fname);
			// The buffer is sized from available() and filled by a single read() call, so the
			// parsed text is whatever that one read returns.
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();
			// Decoded with the platform default charset.
			Con = new String(buffer);

			String lines[] = Con.split("\n");

			for (int i = 0; i < lines.length; i++) {
				// contains() matches "Title" anywhere, and when several lines match, the last one
				// supplies the key. For "Title1=(#1) Hindi FM|Live", the text after the first ')'
				// is " Hindi FM|Live", and Title[0] is " Hindi FM" with its leading space. If
				// there is no ')', indexOf gives -1 and the whole line is used.
				if (lines[i].contains("Title")) {
					Title = lines[i].substring(lines[i].indexOf(")") + 1).split(
							"\\|");
					Log.v("value of strFile", "" + Title[0]);
				}
				if (lines[i].contains("File")) {
					// Every File line adds one stream in file order, and streamIndex indexes this list;
					// the URL is the text between the first and second '='.
					strFile = lines[i].split("=");
					Log.v("value of strFile", "" + strFile[1]);
					IPs.add(strFile[1]);
				}
			}
			Log.v("file msg ", Con);
			// All File lines of the file are stored under the last title seen.
			Playerlist.put(Title[0], IPs);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	
}
