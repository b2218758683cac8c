/*
 * Runs a timed dance practice session. The main screen builds Stepper and ToggleItem controls into
 * static fields that the settings screens also bind to, then computes the planned total time. On
 * play, buildPlaylist adds an opening applause entry and calls addHeat for each style and heat,
 * and each addHeat places its entries after the end of the last one on a shared timeline.
 * startPlayback starts every DancePlayer plus a ClockTimer over totalSeconds, and stopPlayback
 * stops them, clears the list and rebuilds the views. The static running flag decides whether
 * controls are enabled and which label the play button shows.
 */
package de.kk.made4dancers.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import de.kk.made4dancers.gallery.GalleryActivity;
import de.kk.made4dancers.rss.RssSettingsActivity;
import de.kk.made4dancers.sponsors.SponsorListActivity;
import de.kk.made4dancers.sponsors.WeeklyTipsActivity;
import de.kk.made4dancers.utils.ImageResources;
import de.kk.made4dancers.utils.MusicDefinitionActivity;
import de.kk.made4dancers.utils.TimeUtils;
import de.kk.made4dancers.utils.XmlContentParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Made4Dancers extends Activity {	
	/**
	 * Static and reassigned on every setupViews call, so they always refer to the buttons of the
	 * newest layout.
	 */
	static Button styleButton, playButton;
	
	/**
	 * Replaced with new Stepper objects by every setupViews call; totalTime and currentTime are
	 * only ever written with formatted durations.
	 */
	static Stepper songDuration, pauseDuration, heatCount, totalTime, currentTime;
	/**
	 * Public so SettingsActivity and PowerPractiseActivity can attach these shared controls to
	 * their own views with setView.
	 */
	public static Stepper applauseCount;
	public static ToggleItem applauseSwitch;
	public static Stepper initialDelay, powerPractiseDuration;
	public static ToggleItem powerPractiseSwitch, audioSwitch;
	/**
	 * Rebuilt by onCreate and updateStyle; its mixed-order flag switches every heat and duration
	 * calculation between one and two heat counts.
	 */
	public static DanceOrderList danceOrderList;
	
	/**
	 * Planned session length in seconds, written by updateTotalTime and used as the ClockTimer
	 * span in startPlayback.
	 */
	static int totalSeconds;
	/**
	 * Static, so it outlives layout rebuilds; setupViews reads it to choose the button label and
	 * whether controls are enabled.
	 */
	static boolean running = false;
	
	boolean storageAvailable = false;
	File applauseFile = null;
	AudioManager audioManager;
	/**
	 * Only meaningful when audioSwitch was on at start; stopPlayback restores it under the same
	 * condition.
	 */
	int savedRingerMode;
	/**
	 * DancePlayer entries in timeline order; addHeat relies on the last element to find where the
	 * next entry starts.
	 */
	List playlist = new ArrayList();
	CountDownTimer countDownTimer = null;
	String songNames = null;
	Context context = null;
	protected static DanceStyle powerPractiseStyle = null;
	int versionCode = 0; 
	/**
	 * Reset to the initial delay whenever totals are recomputed or playback stops, and shown in
	 * currentTime.
	 */
	public static int delaySeconds = 0;
	
	/**
	 * The two message parts are joined with a blank line when both exist. A button is added only
	 * when its listener is non-null, so a label passed without a listener is ignored. The dialog
	 * is not cancelable, so it closes only through one of the given buttons.
	 */
	public static void showDialog(Context ctx, String title, String message1,
			String message2, String okText, OnClickListener onOK,
			String cancelText, OnClickListener onCancel, String otherText,
			OnClickListener onOther) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
		String message = null;
		if (message1 != null && message2 != null) {
			message = message1 + "\n" + "\n" + message2;
		} else if (message1 != null && message2 == null) {
			message = message1;
		} else if (message1 == null && message2 != null) {
			message = message2;
		} else if (message1 == null && message2 == null) {
			message = null;
		}		
		if (title != null) {
			alert.setTitle(title);
		}
		alert.setCancelable(false);
		if (message != null) {
			alert.setMessage(message);
		}
		if (onOK != null) {
			alert.setPositiveButton(okText, onOK);
		}
		if (onOther != null) {
			alert.setNeutralButton(otherText, onOther);
		}
		if (onCancel != null) {
			alert.setNegativeButton(cancelText, onCancel);
		}
		alert.show();		
	}
	
	/**
	 * Toggles only the song, pause, heat and style controls; menu items follow running in
	 * onPrepareOptionsMenu instead.
	 */
	private void setControlsEnabled(boolean enable) {
		songDuration.setEnabled(enable);
		pauseDuration.setEnabled(enable);
		heatCount.setEnabled(enable);
		styleButton.setEnabled(enable);
	}

	/**
	 * Mixed order adds both heat values and treats the style list as pairs, so the style count is
	 * halved. Example, non-mixed: 5 styles, 1 heat, song 120 s, pause 20 s and delay 10 s give
	 * 5*1*(120+20)+10 = 710 s.
	 */
	public static void updateTotalTime() {
		int heats;
		if(danceOrderList.isMixedOrder()) {
			heats = heatCount.getValue() + heatCount.getValue2();
		} else {
			heats = heatCount.getValue();
		}
		int pause;
		// A single heat restores the saved pause setting and lets the user edit it. With more
		// heats the pause is locked to Settings.heatPauseSeconds, matching what buildPlaylist uses in
		// the non-mixed case.
		if (heats == 1) {
			pauseDuration.setValue(Settings.getIntSetting(Settings.pauseDurationKey));
			pause = pauseDuration.getValue();
			pauseDuration.setEnabled(true);
		} else {
			pause = Settings.heatPauseSeconds;
			pauseDuration.setEnabled(false);
			pauseDuration.setValue(Settings.heatPauseSeconds);
		}
		int numberOfDances;
		if(danceOrderList.isMixedOrder()) {
			numberOfDances = danceOrderList.getCurrentOrder().getStyleCount() / 2;
		} else {
			numberOfDances = danceOrderList.getCurrentOrder().getStyleCount();
		}
		totalSeconds = numberOfDances * heats * (songDuration.getValue() + pause) + initialDelay.getValue();
		// Power practice is added once per heat, as addHeat plays it: each heat adds the pause
		// plus the power-practice duration.
		if(powerPractiseSwitch.getValue()) {
			totalSeconds += numberOfDances * heats * (pause + powerPractiseDuration.getValue());
		}
		// The null checks matter because this public static method can run before setupViews has
		// created these steppers.
		if (totalTime != null) {
			totalTime.setValue(TimeUtils.formatDuration(totalSeconds));
		}
		delaySeconds = initialDelay.getValue();
		if (currentTime != null) {
			currentTime.setValue(TimeUtils.formatDuration(delaySeconds));
		}
	}

	/**
	 * Rebuilds the whole main layout and every shared control, so any view bound earlier by
	 * another activity is replaced. danceOrderList must already exist, because heatCount reads its
	 * mixed-order flag before updateStyle rebuilds it. heatCount must in turn exist before
	 * updateStyle is called.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setupViews() {
		setContentView(R.layout.main_activity);
		getActionBar().setTitle(R.string.app_name);		
		// Settings.updateRequired swaps the song-duration stepper to the 30/10/40 number set
		// instead of 120/60/180.
		if (Settings.updateRequired) {
			songDuration = new Stepper(this, findViewById(R.id.song_duration), getString(R.string.song_duration), "s", 
					30, 10, 40, 5, true, null, 0, null, false);			
		} else {
			songDuration = new Stepper(this, findViewById(R.id.song_duration), getString(R.string.song_duration), "s", 
					120, 60, 180, 5, true, null, 0, null, false);
		}
		pauseDuration = new Stepper(this, findViewById(R.id.pause_duration), getString(R.string.pause_duration), "s", 
				Settings.getIntSetting(Settings.pauseDurationKey), 10, 100, 5, true, Settings.pauseDurationKey, 0, null, false);
		heatCount = new Stepper(this, findViewById(R.id.heats), getString(R.string.number_of_heats), "",
				1, 1, 10, 1, true, null, 1, null, danceOrderList.isMixedOrder());
		applauseCount = new Stepper(this, null, getString(R.string.number_of_interm_applauses), "",
				Settings.getIntSetting(Settings.intermediateApplauseKey), 0, 5, 1, true, Settings.intermediateApplauseKey, 0, null, false);
		initialDelay = new Stepper(this, null, getString(R.string.initial_delay), "s",
				Settings.getIntSetting(Settings.initialDelayKey), 5, 30, 5, true, Settings.initialDelayKey, 0, null, false);
		totalTime = new Stepper(this, findViewById(R.id.totalTime), getString(R.string.total_time), "",
				0, 0, 0, 0, false, null, 0, null, false);
		currentTime = new Stepper(this, findViewById(R.id.currentTime), getString(R.string.current_time), "",
				0, 0, 0, 0, false, null, 0, null, false);
		applauseSwitch = new ToggleItem(this, null, getString(R.string.applause),
				Settings.getBooleanSetting(Settings.applauseSettingKey), true, Settings.applauseSettingKey, applauseCount, null);
		powerPractiseSwitch = new ToggleItem(this, null, getString(R.string.power_practise),
				false, true, Settings.powerPractiseKey, null, new Intent(this, PowerPractiseActivity.class));
		powerPractiseDuration = new Stepper(this, null, getString(R.string.song_duration), "s", 
				60, 30, 180, 5, true, null, 0, null, false);
		audioSwitch = new ToggleItem(this, null, getString(R.string.audio_silent),
				Settings.getBooleanSetting(Settings.audioSilentKey), true, Settings.audioSilentKey, null, null);
		styleButton = (Button) findViewById(R.id.buttonType);
		updateStyle();
		styleButton.setOnClickListener(new ToggleStyleListener(this));
		playButton = (Button) findViewById(R.id.buttonMisc);
		// While running, the button offers stop; otherwise its play label includes the style count
		// of the current order.
		if(!running) playButton.setText(String.format(getString(R.string.play), danceOrderList.getCurrentOrder().getStyleCount()));
		else playButton.setText(getString(R.string.stop));
		playButton.setOnClickListener(new PlayButtonListener(this));
		// Totals are not recomputed during playback, but currentTime is still reset to the initial
		// delay.
		if(!running) updateTotalTime();
		delaySeconds = initialDelay.getValue();
		currentTime.setValue(TimeUtils.formatDuration(delaySeconds));
		// Opens the music definition screen when music files are cached but no song has been
		// stored yet.
		if (Settings.cachedMusicSources != null &&
				Settings.songDatabase.countSongs() == 0) {
			Intent intent = new Intent(this, MusicDefinitionActivity.class);
			startActivity(intent);			
		}
		// Keeps controls locked when the layout is rebuilt mid-session, for example by
		// onConfigurationChanged.
		setControlsEnabled(!running);
	}
	
	/**
	 * When the value returned for READ_EXTERNAL_STORAGE differs from PERMISSION_GRANTED, request
	 * code 0 is passed on. Playback then starts from case 0 of onRequestPermissionsResult instead
	 * of from here.
	 */
	final void startPlaybackWithPermission() {
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) 
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
					0);
		} else {
			startPlayback();
		}		
	}
	
	/**
	 * Plays only what playlist already holds, so buildPlaylist has to fill it first. All players
	 * are started together, and each carries its own start offset on the shared timeline. The
	 * ClockTimer gets totalSeconds in milliseconds with one-second ticks, so 710 s becomes 710000
	 * ms.
	 */
	private void startPlayback() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Ringer modus ändern, falls gewünscht ...
		if (audioSwitch.getValue()) {
			savedRingerMode = audioManager.getRingerMode();
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}	
		running = true;
		playButton.setText(getString(R.string.stop));
		setControlsEnabled(false);
		for (int i = 0; i < playlist.size(); i ++) {
			DancePlayer player = (DancePlayer) playlist.get(i);
			player.startPlayback();
		}
		if (Settings.showDebugInfo) {
			Toast.makeText(this, songNames, Toast.LENGTH_SHORT).show();
		}
		countDownTimer = new ClockTimer(this, totalSeconds * 1000, 1000);
		countDownTimer.start();
		// The tips screen opens on every start when at least one tip was parsed.
		if (XmlContentParser.tips != null && XmlContentParser.tips.size() > 0) {
			Intent intent = new Intent(this, WeeklyTipsActivity.class);
			startActivity(intent);			
		}
	}
	
	/**
	 * Read-only media also counts as available. Otherwise an error dialog is shown whose only
	 * button is the neutral OK, wired to DismissExitListener.
	 */
	private void checkExternalStorage() {
		String state = Environment.getExternalStorageState();
        storageAvailable = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
        	storageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
        	storageAvailable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
        	storageAvailable = false;
        }
        if (!storageAvailable) {
    		showDialog(this, getString(R.string.error), 
    				getString(R.string.no_external_storage_available), null, 
    				null, null, null, null, getString(R.string.ok), new DismissExitListener(this));
        	
        }
	}

	/**
	 * setupViews runs first, so the ringer check and button label use freshly built controls.
	 * audioSwitch is recreated from Settings.audioSilentKey, so the ringer is restored only when
	 * that stored value is on.
	 */
	final void stopPlayback() {
		setupViews();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(audioSwitch.getValue()) {
			audioManager.setRingerMode(savedRingerMode);
		}	
		playButton.setText(String.format(getString(R.string.play), danceOrderList.getCurrentOrder().getStyleCount()));
		running = false;
		setControlsEnabled(true);
		// Each player is stopped before the list is cleared, and the timer is cancelled only if a
		// start ever created one.
		for (Iterator iterator = playlist.iterator(); 
				iterator.hasNext();) {
			DancePlayer player = (DancePlayer) iterator.next();
			player.stopAll();
		}
		playlist.clear();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		updateTotalTime();
		delaySeconds = initialDelay.getValue();
		currentTime.setValue(TimeUtils.formatDuration(delaySeconds));
	}
	
	/**
	 * Concatenates the raw resources app_2, app_3, app_0 and app_1, in that order, into
	 * applauseSound.mp3 in the app's files directory, reusing one 1024-byte buffer. An IOException
	 * ends the copy silently, closing the streams, and the File is still returned with whatever was
	 * written so far.
	 * finish deletes this file again.
	 */
	public File extractApplauseSound() {
		File applauseFile = null;
		try {
			applauseFile = new File(getApplicationContext().getFilesDir(), "applauseSound.mp3");			
			try (OutputStream fos = new FileOutputStream(applauseFile)) {
				int[] applauseFileIndices = new int[] {2, 3, 0, 1};				
				byte[] fileBuffer = new byte[1024];
				for (int i = 0; i < applauseFileIndices.length; i++) {
					try (InputStream is = getResources().openRawResource(
							getResources().getIdentifier("raw/app_" + applauseFileIndices[i], "raw",
									getPackageName()))) {
						int count;
						while((count = is.read(fileBuffer)) > 0) {
							fos.write(fileBuffer, 0, count);
						}
					}
				}			
			}
		} catch (IOException e) {
			// ignore ...
		}		
		return applauseFile;
	}

	/**
	 * Appends one heat to the timeline and returns its track info text. The playlist must not be
	 * empty, since the song starts at the total seconds of the last entry; buildPlaylist ensures
	 * this with its opening applause. Track info is returned only for heat 0 of a style, so
	 * repeated heats do not repeat it.
	 */
	String addHeat(int danceIndex, int heatIndex, int pause,
			float applauseVolume, boolean lastHeatOfAll) {
		float startOffset = ((DancePlayer) playlist.get(playlist.size() - 1)).getTotalSeconds();
		DanceStyle danceStyle = danceOrderList.getDanceStyleAt(danceIndex);
		Pair<File, String> pair = Settings.songDatabase.randomSongForGenre(
				danceStyle.getName(), songDuration.getValue());						
		File songFile = pair.first;
		String songInfo;
		if (pair.second != null && heatIndex == 0) {
			songInfo = pair.second + "\n";
		} else {
			songInfo = "";
		}
		playlist.add(new DancePlayer(context, songFile, startOffset, 0, 
				Settings.fadeOutSeconds, songDuration.getValue(), Settings.fullVolume, 
				songDuration.getValue(), false));
		// A style without a found track still gets a DancePlayer entry but adds nothing to
		// songNames.
		if(songFile != null) {
			songNames = songNames + ImageResources.stripExtension(songFile) 
				+ " (" + danceStyle.getAbbreviation() + ")" + "\n";
		}
		// Intermediate applauses are placed from the song start, while the closing applause begins
		// at this song end.
		float songEndOffset = ((DancePlayer) playlist.get(playlist.size() - 1)).getTotalSeconds();
		// intermediate applauses are spread evenly over the song, relative to its start
		if (applauseSwitch.getValue()) {
			// Example: song 120 s with two applauses. (j+1)*120/3 is evaluated in int arithmetic,
			// giving 40 and 80 s after the song start. Each is then moved earlier by half of
			// Settings.intermediateApplauseSeconds and by Settings.intermediateApplauseFadeSeconds.
			for (int j = 0; j < applauseCount.getValue(); j++) {
				playlist.add(new DancePlayer(context, applauseFile, 
						startOffset + (j + 1) * songDuration.getValue() 
							/ (applauseCount.getValue() + 1)
							- Settings.intermediateApplauseSeconds / 2 - Settings.intermediateApplauseFadeSeconds,
						Settings.intermediateApplauseFadeSeconds, Settings.intermediateApplauseFadeSeconds, Settings.intermediateApplauseSeconds, 
						Settings.intermediateApplauseVolume, 0, true));
			}
		}
		int duration;
		// The very last heat also subtracts Settings.fadeOutSeconds, so the final closing applause
		// is shorter than the ones between heats.
		if(lastHeatOfAll) {
			duration = pause - Settings.applauseFadeInSeconds - Settings.fadeOutSeconds;
		} else {
			duration = pause - Settings.applauseFadeInSeconds;
		}
		playlist.add(new DancePlayer(context, applauseFile, songEndOffset, 
				Settings.applauseFadeInSeconds, Settings.fadeOutSeconds, duration, 
				applauseVolume, pause, true));
		// With power practice on, every heat gets a second track of powerPractiseDuration and
		// another applause after its closing applause. Each is chained to the end of the previous
		// entry.
		if (powerPractiseSwitch.getValue()) {
			startOffset = ((DancePlayer) playlist.get(playlist.size() - 1)).getTotalSeconds();
			pair = Settings.songDatabase.randomSongForGenre(danceOrderList.getDanceStyleAt(danceIndex).getName(), 
					powerPractiseDuration.getValue());						
			songFile = pair.first;
			if (pair.second != null) {
				songInfo += pair.second + "\n";
			}
			playlist.add(new DancePlayer(context, songFile, startOffset, 0, Settings.fadeOutSeconds, 
					powerPractiseDuration.getValue(), Settings.fullVolume, 
					powerPractiseDuration.getValue(), false));
			startOffset = ((DancePlayer) playlist.get(playlist.size() - 1)).getTotalSeconds();
			playlist.add(new DancePlayer(context, applauseFile, startOffset, 
					Settings.applauseFadeInSeconds, Settings.fadeOutSeconds, pause - Settings.applauseFadeInSeconds, 
					applauseVolume, pause, true));			
		}
		return songInfo;
	}
	
	/**
	 * Rebuilds the timeline from scratch and returns the concatenated track info. songNames is
	 * reset for the debug toast in startPlayback. The opening applause at 0.2 s covers the initial
	 * delay and gives addHeat a last entry to chain from.
	 */
	public String buildPlaylist() {
		songNames = "";
		playlist.clear();
		int pause;
		// Uses the editable pause only for a single non-mixed heat, otherwise
		// Settings.heatPauseSeconds, in line with updateTotalTime.
		if (!danceOrderList.isMixedOrder() && heatCount.getValue() == 1) {
			pause = pauseDuration.getValue();
		} else {
			pause = Settings.heatPauseSeconds;
		}
			
		float applauseVolume;
		// With applause off, the applause entries are still added at volume 0F, so later offsets
		// stay the same.
		if (applauseSwitch.getValue()) {
			applauseVolume = Settings.fullVolume;
		} else {
			applauseVolume = 0F;
		}
		playlist.add(new DancePlayer(context, applauseFile, 0.2F, Settings.applauseFadeInSeconds, Settings.fadeOutSeconds, 
				initialDelay.getValue() - Settings.applauseFadeInSeconds, 
				applauseVolume, initialDelay.getValue(), true));
		String songInfo = "";
		// In non-mixed order every style gets heatCount.getValue() heats. In mixed order, even
		// indexes use getValue() and odd indexes getValue2(); with 4 styles and heats 2 and 1 that
		// is 2, 1, 2, 1 heats. lastHeatOfAll is true only for the final heat of the last style,
		// and an even index never sets it.
		for (int i = 0; i < danceOrderList.getCurrentOrder().getStyleCount(); i++) {
			if(!danceOrderList.isMixedOrder()) {
				for (int j = 0; j < heatCount.getValue(); j++) {
					songInfo += addHeat(i, j, pause, applauseVolume, 
							i == danceOrderList.getCurrentOrder().getStyleCount() - 1 
								&& j == (heatCount.getValue() - 1));
				}
			} else {
				if (i % 2 == 0) {
					for (int j = 0; j < heatCount.getValue(); j++) {
						songInfo += addHeat(i, j, pause, applauseVolume, false);
					}
				} else {
					for (int j = 0; j < heatCount.getValue2(); j++) {
						songInfo += addHeat(i, j, pause, applauseVolume, 
								i == danceOrderList.getCurrentOrder().getStyleCount() - 1 
								&& j == (heatCount.getValue2() - 1));
					}
				}
			}
		}		
		return songInfo;		
	}
	
	/**
	 * Needs styleButton and heatCount already assigned. It rebuilds danceOrderList from scratch and
	 * shows the second heat stepper only for mixed order.
	 */
	void updateStyle() {
		if (Settings.getBooleanSetting(Settings.ballroomSettingKey)) {
			styleButton.setText(R.string.ballroom_style);
		} else {
			styleButton.setText(R.string.latin_style);				
		}
		danceOrderList = new DanceOrderList(this);
		heatCount.setStepper2Visible(danceOrderList.isMixedOrder());				
	}
		
	/**
	 * The extracted applause file is removed once the activity finishes; onCreate extracts it
	 * again on the next start.
	 */
	@Override
	public void finish() {
		super.finish();
		if (applauseFile != null) {
			applauseFile.delete();
		}
	}

	/**
	 * Back never leaves directly; it asks for confirmation first, and the exit menu item goes
	 * through here too.
	 */
	@Override
	public void onBackPressed() {
		showDialog(this, null, null, getString(R.string.quit_question), getString(R.string.yes), new ExitConfirmListener(this),
				getString(R.string.no), new DismissListener(this), null, null);		
	}
	
	/**
	 * Both orientations rebuild the layout the same way. When landscape is not allowed nothing is
	 * rebuilt, because onCreate has locked the screen to portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getBoolean(R.bool.allow_landscape)) {
	        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	// Code, der bei Landscape ausgeführt werden soll
	        	setupViews();
	        } else {
	        	// Code, der bei Portrait ausgeführt werden soll
	        	setupViews();
	        }
		}
	}

	/**
	 * Orientation is locked before super.onCreate. Order matters here: context and applauseFile
	 * must be set before any playlist is built, and danceOrderList must exist before setupViews. If the
	 * last XML update was 3 days ago, launchCount becomes Settings.maxHintCount minus 3; at zero
	 * or below with hints on, an error dialog replaces the main views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!getResources().getBoolean(R.bool.allow_landscape)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		Log.d("M4D", "Made4Dancers created ...");
		audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The change log dialog appears whenever the installed version code differs from the
		// stored one; if the lookup fails, versionCode stays 0.
		if(versionCode != Settings.getIntSetting(Settings.changeLogVersionKey)) {
			showDialog(this, getString(R.string.change_log), getString(R.string.change_log_info), null, getString(R.string.ok),
					new ChangeLogDismissListener(this), null, null, null, null);
		}
		context = this;
		applauseFile = extractApplauseSound();
		danceOrderList = new DanceOrderList(this);		
		checkExternalStorage();
		int currentDay = TimeUtils.getDaysSinceEpoch();
		int lastDay = Settings.getIntSetting(Settings.lastXmlUpdateKey);
		Settings.launchCount = Settings.maxHintCount - (currentDay - lastDay);
		if (Settings.showHints && Settings.launchCount <= 0) {
			showDialog(this, getString(R.string.error), 
					getString(R.string.sponsor_update_necessary), null, 
					null, null, null, 
					null, getString(R.string.ok), new RestartSplashListener(this));
		} else {
			// The toast reports the remaining count while some remain but fewer than
			// Settings.maxHintCount.
			if (Settings.showHints && Settings.launchCount < Settings.maxHintCount) {
				Toast.makeText(this, String.format(getString(R.string.next_online_update_necessary),
						Settings.launchCount), Toast.LENGTH_SHORT).show();				
			}
			setupViews();		
		}
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.sponsors:
			startActivity(new Intent(Made4Dancers.this, SponsorListActivity.class));
			return true;
		case R.id.weekly_tips:
			startActivity(new Intent(Made4Dancers.this, WeeklyTipsActivity.class));
			return true;
		case R.id.other_settings:
			startActivity(new Intent(Made4Dancers.this, SettingsActivity.class));
			return true;
		case R.id.tournament_player:
			startActivity(new Intent(Made4Dancers.this, TournamentPlayerActivity.class));
			return true;
		case R.id.rss_settings:
			startActivity(new Intent(Made4Dancers.this, RssSettingsActivity.class));
			return true;
		case R.id.gallery:
			startActivity(new Intent(Made4Dancers.this, GalleryActivity.class));
			return true;
		case R.id.about:
			startActivity(new Intent(Made4Dancers.this, AboutActivity.class));
			return true;
		case R.id.exit:
			onBackPressed();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Items that depend on parsed content are enabled only when their list is non-null and
	 * non-empty. Weekly tips and gallery are hidden regardless, and settings and tournament player
	 * are disabled while running.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (XmlContentParser.sponsors != null) {
			menu.findItem(R.id.sponsors).setEnabled(XmlContentParser.sponsors.size() > 0);
		} else {
			menu.findItem(R.id.sponsors).setEnabled(false);
		}
		if (XmlContentParser.tips != null) {
			menu.findItem(R.id.weekly_tips).setEnabled(XmlContentParser.tips.size() > 0);
		} else {
			menu.findItem(R.id.weekly_tips).setEnabled(false);
		}
		menu.findItem(R.id.weekly_tips).setVisible(false);
		menu.findItem(R.id.other_settings).setEnabled(!running);
		menu.findItem(R.id.tournament_player).setVisible(true);
		menu.findItem(R.id.tournament_player).setEnabled(!running);
		menu.findItem(R.id.rss_settings).setVisible(true);
		menu.findItem(R.id.rss_reset).setVisible(false);		
		menu.findItem(R.id.gallery).setVisible(false);
		if (XmlContentParser.couples != null) {
			menu.findItem(R.id.gallery).setEnabled(XmlContentParser.couples.size() > 0);
		} else {
			menu.findItem(R.id.gallery).setEnabled(false);
		}
		menu.findItem(R.id.about).setVisible(true);
		menu.findItem(R.id.exit).setVisible(true);
		menu.findItem(R.id.action_promotion).setVisible(false);
		menu.findItem(R.id.special_feature).setVisible(false);
		menu.findItem(R.id.goBack).setVisible(false);
		menu.findItem(R.id.goForward).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Only request code 0, used by startPlaybackWithPermission, is handled. A denial shows a
	 * dialog, and playback does not start.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		case 0:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startPlayback();
			} else {
				showDialog(this, null, null, getString(R.string.no_permission), 
						getString(R.string.ok), new DismissExitListener(this), null, 
						null, null, null);
			}
			break;
		default:
			// do nothing
			break;
		}		
	}

	/**
	 * After the splash redirect check, the second heat stepper is refreshed so it follows the
	 * current mixed-order flag of danceOrderList. heatCount is still null when onCreate showed the
	 * overdue-update error instead of the views.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Settings.redirectToSplashIfNeeded(this);
		if (heatCount != null) {
			heatCount.setStepper2Visible(danceOrderList.isMixedOrder());
		}
	}
}
