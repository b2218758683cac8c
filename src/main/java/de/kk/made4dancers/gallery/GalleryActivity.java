/*
 * Shows the gallery as a grid whose cells come from GalleryAdapter, with an up button in the
 * action bar. The shared options menu is cut down to the About entry, which opens AboutActivity.
 * Each resume hands the activity to Settings.redirectToSplashIfNeeded, so the check also runs when
 * returning from About or from the background. Grid taps go to GalleryItemClickListener.
 */
package de.kk.made4dancers.gallery;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;

import de.kk.made4dancers.main.AboutActivity;
import de.kk.made4dancers.main.R;
import de.kk.made4dancers.main.Settings;

public class GalleryActivity extends Activity
{
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_screen);
		
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.gallery);
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new GalleryAdapter(this));
		gridview.setOnItemClickListener(new GalleryItemClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);	    
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// R.menu.menu carries items for many screens, so each one must be hidden here explicitly;
		// any item added to that menu later stays visible unless it is listed.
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
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) {
	        // Only About is handled here.
	        case R.id.about:	            
	        	Intent j = new Intent(GalleryActivity.this, AboutActivity.class);
				startActivity(j);
	        	return true;
	
	        default:
	            // Everything else, including the home/up button enabled in onCreate, goes to the
	            // superclass.
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Settings.redirectToSplashIfNeeded(this);
	}
	
	
}
