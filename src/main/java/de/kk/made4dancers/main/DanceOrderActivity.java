/*
 * Lets the user pick one of the configured dance orders with a group of radio buttons. The layout
 * has a fixed set of ten buttons. Only as many as Made4Dancers.danceOrderList has orders are shown,
 * each labelled with its style names, and the currently selected order is pre-checked.
 * DanceOrderCheckListener handles the user's choices. The options menu is cut down to the About
 * entry.
 */
package de.kk.made4dancers.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class DanceOrderActivity extends Activity
{
	/**
	 * The lint suppression covers the ActionBar calls below.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dance_order_activity);

		// Hole die ActionBar.
		ActionBar bar = getActionBar();
		// Aktiviere Zurück-Button auf der linken Seite der ActionBar.
		bar.setDisplayHomeAsUpEnabled(true);
		// Setze Titelzeile
		bar.setTitle(R.string.dance_selection_and_order);
		// Zeige so viele Radiobuttons, wie Tanzreihenfolgen vorhanden sind
		RadioButton[] buttons = {
			((RadioButton) findViewById(R.id.radio0)), ((RadioButton) findViewById(R.id.radio1)),
			((RadioButton) findViewById(R.id.radio2)), ((RadioButton) findViewById(R.id.radio3)),
			((RadioButton) findViewById(R.id.radio4)), ((RadioButton) findViewById(R.id.radio5)),
			((RadioButton) findViewById(R.id.radio6)), ((RadioButton) findViewById(R.id.radio7)),
			((RadioButton) findViewById(R.id.radio8)), ((RadioButton) findViewById(R.id.radio9)) };
		// Requires getOrderCount() of ten or fewer, since buttons has exactly ten entries. A
		// larger count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < Made4Dancers.danceOrderList.getOrderCount(); i++)
		{
			buttons[i].setVisibility(View.VISIBLE);
			buttons[i].setText(Made4Dancers.danceOrderList.getOrderAt(i).getStyleNames());
			// Only the button whose index equals getSelectedOrderIndex() is checked. If that index
			// is outside the range, none is checked.
			if (Made4Dancers.danceOrderList.getSelectedOrderIndex() == i)
			{
				buttons[i].setChecked(true);
			}
			else
			{
				buttons[i].setChecked(false);
			}
		}
		// Hides the unused buttons. With 3 orders, radio0 to radio2 stay visible and radio3 to
		// radio9 are gone. With 0 orders, all ten are hidden.
		for (int i = Made4Dancers.danceOrderList.getOrderCount(); i < buttons.length; i++)
		{
			buttons[i].setVisibility(View.GONE);
		}
		// Reagiere auf die Auswahl per Radiobuttons
		((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new DanceOrderCheckListener(this, buttons));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Blase das Menu auf.
		MenuInflater inflater = getMenuInflater();
		// Uses the app-wide menu resource. onPrepareOptionsMenu then hides everything this screen
		// does not offer.
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean consumed = false;
		// Only About is handled here. Every other id, including the ActionBar up button, goes to
		// the superclass.
		switch (item.getItemId())
		{
			case R.id.about:
				startActivity(new Intent(this, AboutActivity.class));
				consumed = true;
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Every item in the shared menu is listed here, so an item added to the menu resource
		// stays visible unless it is hidden here too.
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
	public void onResume()
	{
		super.onResume();
		// Same splash redirect check as the other screens, run on each resume.
		Settings.redirectToSplashIfNeeded(this);
	}
}
