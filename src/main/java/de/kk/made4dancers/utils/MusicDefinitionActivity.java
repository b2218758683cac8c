package de.kk.made4dancers.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.kk.made4dancers.main.AboutActivity;
import de.kk.made4dancers.main.DanceStyle;
import de.kk.made4dancers.main.Made4Dancers;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.database.FolderScanTask;
import de.kk.made4dancers.database.PlaylistScanTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class MusicDefinitionActivity extends ListActivity implements View.OnTouchListener {

	public static boolean returnToSplash = false;
	ActionBar actionBar;

	// music listview
	private SourceListAdapter listAdapter;
	List<MusicSource> likelyLocations = new ArrayList<MusicSource>();
	List<MusicSource> otherLocations = new ArrayList<MusicSource>();

	// actual source being processed
	int danceStyleIndex = 0;
	DanceStyle[] danceStyles;

	// application context
	Context appContext = null;

	/**
	 * Splits the cached music files into paths that contain one of the keywords and all others,
	 * keeping scan order in both lists. The keywords are compared against the English-lowercased
	 * path, so they must already be lowercase to match.
	 */
	private void partitionByKeywords(final List<String> keywords)
	{
		likelyLocations.clear();
		otherLocations.clear();
		
		MusicSource tempSource;
		boolean match;
		for (int i = 0; i < Settings.cachedMusicSources.size(); i++)
		{
			match = false;
			for (int k = 0; k < keywords.size(); k++)
			{
				if (Settings.cachedMusicSources.get(i)
						.getPath()
							.toLowerCase(Locale.ENGLISH)
								.contains(keywords.get(k)))
				{
					match = true;
					break;
				}
			}
			// The index points into Settings.cachedMusicSources, which is how a list click
			// finds its file again.
			tempSource = new MusicSource(Settings.cachedMusicSources.get(i));
			tempSource.setIndex(i);
			if (match)
			{
				likelyLocations.add(tempSource);				
			}
			else
			{
				otherLocations.add(tempSource);
			}
		}
	}
	
	/**
	 * Fills the list for the dance style at danceStyleIndex. Separators are only added when at
	 * least one likely location exists, so with no keyword matches the list holds only the other
	 * locations.
	 */
	final void showSource()
	{
		DanceStyle danceStyle = danceStyles[danceStyleIndex];
		actionBar.setTitle(String.format(getString(R.string.source_for),
				danceStyle.getAbbreviation()));
		partitionByKeywords(danceStyle.getAliases());

		listAdapter.clear();
		
		if (likelyLocations.size() > 0)
		{
			// Separators are MusicSource entries with count -1 and no file.
			listAdapter.addSeparator(new MusicSource(null,
					getString(R.string.likely_locations), -1, null, ""));
			for (int i = 0; i < likelyLocations.size(); i++)
			{
				listAdapter.addItem(likelyLocations.get(i));
			}
			listAdapter.addSeparator(new MusicSource(null,
					getString(R.string.other_locations), -1, null, ""));
		}
		for (int i = 0; i < otherLocations.size(); i++)
		{
			listAdapter.addItem(otherLocations.get(i));
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Request code 0 here must match the case handled in onRequestPermissionsResult.
	 */
	void checkPermission()
	{
    	// check for permission to read external storage
		if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                	!= PackageManager.PERMISSION_GRANTED)
		{
        	// Permission is not granted yet, request it
        	ActivityCompat.requestPermissions(this,
        			new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
        			0);
    	}
		else
		{
			// Permission is already available, start scanning
			scanMusic();
		}
	}
	
	/*
	 * Find out music sources
	 */
	void scanMusic()
	{
		// The song database is emptied before every scan so results from an earlier run do not mix in.
		Settings.songDatabase.clearAll();
		MusicScanTask musicScanTask = new MusicScanTask(this,
				new MusicSourcesListener(this));
		musicScanTask.execute(new Void[0]);
	}

	/*
	 * Show the result message; OK finishes the activity
	 */
	public void showSummary()
	{
		Made4Dancers.showDialog(appContext,
				null,
				Settings.songDatabase.getSummary(),
				null,
				getString(R.string.ok),
				new SummaryClickListener(this),
				null, null, null, null);
	}
	
  /*
   * Show build up view
   * Start button activates music scan.
   * Cancel terminates activity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    appContext = this;
    
    actionBar = getActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

	listAdapter = new SourceListAdapter(this);
	setListAdapter(listAdapter);

    // The scan only starts once the user presses Start, which leads through the permission check.
    Made4Dancers.showDialog(this,
    		null,
    		getString(R.string.choose_music_search_mode),
    		null,
    		null,
    		null,
    		getString(R.string.start), new StartClickListener(this),
    		getString(R.string.cancel), new CancelClickListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu, menu);
    return super.onCreateOptionsMenu(menu);
  }


  /*
   * Processes clicking on a list item:
   * adds the chosen folder or playlist to the current dance style.
   */
  @Override
  public void onListItemClick(ListView l, View v, int position, long id)
  {
	  // The clicked row must be a LinearLayout. Rows without a musicSourceId view, such as
	  // separators, are ignored.
	  LinearLayout actualView = (LinearLayout) v;
	  TextView textViewSourceId = (TextView) actualView.findViewById(R.id.musicSourceId);
	  TextView textViewSourceType = (TextView) actualView.findViewById(R.id.textViewSourceType);
	  String sourceType = textViewSourceType.getText().toString();
	  if (textViewSourceId != null)
	  {
		  // The id text is an index into Settings.cachedMusicSources, so that list must not change
		  // between showing and clicking.
		  int musicSourceId = Integer.valueOf(textViewSourceId.getText().toString());
		  String danceStyleKey = danceStyles[danceStyleIndex].getName();
		  if (sourceType.equals(getString(R.string.folder)))
		  {
			// add folder
			new FolderScanTask(this, new FolderScanListener(this),
					danceStyleKey,
					Settings.cachedMusicSources.get(musicSourceId))
							.execute(new Void[0]);
		  }
		  else if (sourceType.equals(getString(R.string.playlist)))
		  {
			  // The playlist path is stored before the scan task runs.
			  Settings.songDatabase.addPlaylist(danceStyleKey,
					  Settings.cachedMusicSources.get(musicSourceId).getPath());
			  new PlaylistScanTask(this, new PlaylistScanListener(this),
					  danceStyleKey,
					  MediaStoreHelper.findPlaylistId(appContext,
							  Settings.cachedMusicSources.get(musicSourceId)
							  	.getPath()))
					  .execute(new Void[0]);
		  }
	  }
  }

  
  /*
   * Event handler for menu items.
   */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = false;

		switch (item.getItemId())
		{	
			case R.id.about:
	            Intent aboutIntent = new Intent(this, AboutActivity.class);
	            startActivity(aboutIntent);
	            ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	    // Only the About entry is offered on this screen; every other shared menu item is hidden.
	    menu.findItem(R.id.about).setVisible(true);
    	menu.findItem(R.id.sponsors).setVisible(false);
    	menu.findItem(R.id.weekly_tips).setVisible(false);

    	menu.findItem(R.id.other_settings).setVisible(false);

    	menu.findItem(R.id.tournament_player).setVisible(false);

    	menu.findItem(R.id.rss_settings).setVisible(false);
    	menu.findItem(R.id.rss_reset).setVisible(false);

    	menu.findItem(R.id.gallery).setVisible(false);
    	menu.findItem(R.id.exit).setVisible(false);
    	menu.findItem(R.id.action_promotion).setVisible(false);
    	
        menu.findItem(R.id.special_feature).setVisible(false);

    	menu.findItem(R.id.goBack).setVisible(false);
    	menu.findItem(R.id.goForward).setVisible(false);
    	
		return super.onPrepareOptionsMenu(menu);
	}


  /*
   * Handles accept of user granting media read access
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
  {
      switch (requestCode)
      {
          case 0:
        	  // An empty result array, which happens when the request is interrupted, is treated
        	  // as a denial.
        	  if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        	  {
        		  // permission was granted, scan music
        		  scanMusic();
        	  }
        	  else
        	  {
        		  // Permission denied. Show error
    		      Made4Dancers.showDialog(this,
    		    		  null,
    		    		  null,
    		    		  getString(R.string.no_permission),
    		    		  getString(R.string.ok),
    		    		  new PermissionDeniedListener(this),
    		    		  null,
    		    		  null,
    		    		  null,
    		    		  null);
        	  }
              break;
      }
  }
  

	  @Override
	  public void onResume()
	  {
	    super.onResume();
	    // Called on every resume, not only on creation.
	    Settings.redirectToSplashIfNeeded(this);
	  }


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false lets the touch continue to normal handling.
		return false;
	}
}
