/*
 * Shows the splash screen while the configuration loads, and sets up the shared Settings state the
 * other screens read. onCreate creates the song database, stores today's day number in the
 * preferences, flags ignored devices and starts a ConfigUpdateTask whose SplashCallback calls
 * proceedAfterLoad once the data is ready. proceedAfterLoad lays out the sponsor logos and then
 * either sends the user to MusicDefinitionActivity when no song exists, or starts a SplashTimer
 * that moves on when it finishes. onPause cancels that timer and finishes the activity, so leaving
 * the splash screen always closes it, and a load that ends after that opens nothing.
 */
package de.kk.made4dancers.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings.Secure;
import android.widget.GridLayout;
import android.widget.ImageView;

import de.kk.made4dancers.database.SongDatabase;
import de.kk.made4dancers.sponsors.Sponsor;
import de.kk.made4dancers.utils.ConfigUpdateTask;
import de.kk.made4dancers.utils.TimeUtils;
import de.kk.made4dancers.utils.XmlContentParser;
import de.kk.made4dancers.utils.MusicDefinitionActivity;

public class SplashScreenActivity extends Activity
{
	/**
	 * Stays null until proceedAfterLoad starts the timer, so onPause has to check it before
	 * cancelling.
	 */
	CountDownTimer splashTimer = null;
	
	/*
	 * Proceeds after the configuration data has been loaded
	 */
	final void proceedAfterLoad()
	{
		// A splash that was left while the configuration loaded is already finished: nothing
		// opens after it.
		if( this.isFinishing() )
			return;
		
		// Sponsors can be null when the configuration brought none; the grid then stays empty, but
		// the song check below still runs.
		if( XmlContentParser.sponsors != null )
			this.layoutSponsorGrid();
		
		/* make sure that there is at least one song */ 
		if( Settings.songDatabase.countSongs() == 0 )
		{
			/* redirect to the song selection activity and flag the return to the splash screen */
			MusicDefinitionActivity.returnToSplash = true;
			// No timer is started on this path, so splashTimer stays null and onPause has nothing
			// to cancel.
			Intent intent = new Intent(this, MusicDefinitionActivity.class);
			this.startActivity(intent);
		}
		else
		{
			/* start the splash timer which will automatically proceed to the
			 * next activity */
			this.startSplashTimer();
		}
	}
	
	public void startSplashTimer()
	{
		/* proceed after the splash delay */
		this.splashTimer = new SplashTimer(this, Settings.splashDelayMillis, 1000).start();
	}
	
    @SuppressLint("NewApi") 
	void layoutSponsorGrid()
    {
        /* get the display size */
        Point windowSize = new Point();
        // getSize fills the point with the display width and height in pixels, and the logo sizes
        // below are derived from them.
        this.getWindowManager().getDefaultDisplay().getSize(windowSize);
        
        int windowWidth = windowSize.x;
        int windowHeight = windowSize.y;
        // Each regular logo gets half the width, for example 1080 px wide gives 540 px per column.
        int windowHalf = (int)(windowWidth * 0.5);
        
        /* now layout the sponsors' logos */
        GridLayout gridLayout = (GridLayout)findViewById(R.id.gridLayout);
        // Two columns and five rows; each row is a fifth of the window high, so ten logos fill the
        // screen.
        gridLayout.setColumnCount(2);
        gridLayout.setRowCount(5);
        
        // Grid cursor; col alternates 0, 1, 0, 1 and row grows after each second column.
        int row = 0, col = 0;
        
        for( int i = 0; i < XmlContentParser.sponsors.size(); i++ )
        {
            /* create the view */
            ImageView imageView = new ImageView(this);
        	
            /* logo bitmap */
            Bitmap image = ((Sponsor)XmlContentParser.sponsors.get(i)).getLogo();
        	imageView.setImageBitmap(image);
        	
        	/* padding around the logo; the last logo of an odd count spans across two cells */
        	int pad = (int)(5 * this.getResources().getDisplayMetrics().density);
            imageView.setPadding(pad, pad, pad, pad);
            GridLayout.LayoutParams params;
            // With an odd count the last logo is placed alone in column 0 and spans both columns
            // at full width; for example five sponsors put index 4 at row 2, col 0, spanning two
            // cells.
            if( i == (XmlContentParser.sponsors.size() - 1) && (XmlContentParser.sponsors.size() % 2) != 0 )
            {
            	params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(col, 2));
            	params.width = windowWidth;
            }
            else
            {
            	params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(col));
            	params.width = windowHalf;
            }
           
            // For example a 1920 px high window gives 384 px per logo row.
            params.height = windowHeight / 5;
            
            imageView.setLayoutParams(params);
            // The params are passed again here, so the logo keeps its cell spec and size.
            gridLayout.addView(imageView, params);
            
            /* forward the position in the grid */
            if( col == 1 )
            	row += 1;
            // Trace: (0,0) then (0,1), then row becomes 1 and col wraps to 0.
            col += 1;
            if( col > 1 )
            	col = 0;
        }
    }
	
	/*
	 * Called when the activity is first created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		// Must exist before proceedAfterLoad, which counts its songs.
		Settings.songDatabase = new SongDatabase(this);
		
		// The editor is shared through Settings; the stepper and toggle listeners write their
		// values through it.
		Settings.preferences = this.getPreferences(MODE_PRIVATE);
		Settings.preferencesEditor = Settings.preferences.edit();
		// Records the day of this splash as days since the epoch, committed right away.
		Settings.preferencesEditor.putInt(Settings.dayOfSplashKey, TimeUtils.getDaysSinceEpoch());
		Settings.preferencesEditor.commit();
		
    	/* get the Android ID */
    	String androidID = Secure.getString(this.getContentResolver(), Secure.ANDROID_ID);
    	// The device's ANDROID_ID is checked against the ignored list, and only the shared flag is
    	// set here.
    	if( Settings.isIgnoredDevice(androidID) )
    	{
    		/* ignore this kind of phones/tablets/sets/configurations */
    		Settings.showDebugInfo = true;
    	}
		
		/* load the configuration data */
    	Settings.configUpdateTask = new ConfigUpdateTask(this.getApplicationContext(), new SplashCallback(this));
	}
	
	@Override
	public void onPause()
	{
		super.onPause();

		if( this.splashTimer != null )
		{
			this.splashTimer.cancel();
		}
		
		// Finishing on every pause means the splash screen is never resumed; returning to it needs
		// a new start of the activity.
		finish();	
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
