/*
 * Shows the app's about screen: version and device details, image credits and the legal text, all
 * in one scrolling HTML text view. onCreate gathers the version string, a device-id fragment and
 * the optional hint lines into fields. It then calls showStatement, which reads those fields, so
 * it must run last. The screen reuses the shared dialog layout and hides that layout's question
 * and answer buttons. onResume applies the same splash redirect check as the other screens.
 */
package de.kk.made4dancers.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import de.kk.made4dancers.gallery.Couple;
import de.kk.made4dancers.utils.TimeUtils;
import de.kk.made4dancers.utils.XmlContentParser;

public class AboutActivity extends Activity
{
	/**
	 * Set in onCreate as "v" + versionName + " (" + versionCode + ")". It stays "" if the package
	 * lookup fails.
	 */
	String	versionInfo;
	/**
	 * Holds five characters of the device's ANDROID_ID, or null if the package lookup fails first.
	 */
	String	androidId;
	/**
	 * Built in onCreate from string resources and appended after the legal text in showStatement.
	 */
	String	aboutText;
	String	disclaimer	= "";
	String	footerText	= "";

	/**
	 * Reads versionInfo, aboutText and footerText, so onCreate must fill them before calling this.
	 */
	private void showStatement()
	{
		String imageCredits = "";
		// Builds one credit line per entry in the shared XmlContentParser.couples list. With an
		// empty list, imageCredits stays "" and no image credits appear.
		for (int i = 0; i < XmlContentParser.couples.size(); i++)
		{
			// The list elements are cast to Couple, so any other type in the list would throw
			// ClassCastException here.
			Couple couple = (Couple) XmlContentParser.couples.get(i);
			imageCredits += "<br />Bild von " + couple.getName() + ": " + couple.getImageCopyright();
		}
		final TextView about = (TextView) findViewById(R.id.textViewStatement);
		about.setScrollbarFadingEnabled(true);
		// LinkMovementMethod makes the anchors in the HTML clickable, including the mailto link.
		about.setMovementMethod(LinkMovementMethod.getInstance());
		// The mailto subject embeds versionInfo, so feedback mail names the installed version, for
		// example "Made4Dancers (v1.2 (12))".
		about.setText(Html
				.fromHtml("Angaben gem&auml;&szlig; &sect; 5 TMG:<br/><br/><p>Max Mustermann<br />12345 Musterstadt<br /></p><h2>"
						+ getString(R.string.contact)
						+ ":</h2>"
						+ "<table><tr><td><p>"
						+ getString(R.string.email)
						+ ": <a href='mailto:kontakt@app.example?subject=Made4Dancers ("
						+ versionInfo
						+ ")&body='>kontakt@app.example</a></p>"
						+ "</td></tr></table>"
						+ "<h2>Quellenangaben f&uuml;r die verwendeten Bilder und Sounds:</h2>"
						+ "Appicon: Anna Beispiel <a href='http://www.icon-artist.example' >http://www.icon-artist.example</a>"
						+ imageCredits
						+ "<br />Applaussound: Paul Muster"
						+ "<p>Quelle: <i><a rel='nofollow' href='http://www.e-recht24.de'>http://www.e-recht24.de</a></i></p>"
						+ "<h1>Haftungsausschluss (Disclaimer)</h1>"
						+ "<p><strong>Haftung f&uuml;r Inhalte</strong></p>"
						+ " <p>Als Diensteanbieter sind wir gem&auml;&szlig; &sect; 7 Abs.1 TMG f&uuml;r eigene Inhalte auf"
						+ " diesen Seiten nach den allgemeinen Gesetzen verantwortlich. Nach &sect;&sect; 8 bis 10 TMG sind"
						+ " wir als Diensteanbieter jedoch nicht verpflichtet, &uuml;bermittelte oder gespeicherte fremde"
						+ " Informationen zu &uuml;berwachen oder nach Umst&auml;nden zu forschen, die auf eine rechtswidrige"
						+ " T&auml;tigkeit hinweisen."
						+ " Verpflichtungen zur Entfernung oder Sperrung der Nutzung von Informationen nach den allgemeinen"
						+ " Gesetzen bleiben hiervon unber&uuml;hrt. Eine diesbez&uuml;gliche Haftung ist jedoch erst ab dem"
						+ " Zeitpunkt der Kenntnis einer konkreten Rechtsverletzung m&ouml;glich. Bei Bekanntwerden von"
						+ " entsprechenden Rechtsverletzungen werden wir diese Inhalte umgehend entfernen.</p>"
						+ " <p><strong>Haftung f&uuml;r Links</strong></p>"
						+ " <p>Unser Angebot enth&auml;lt Links zu externen Webseiten Dritter, auf deren Inhalte wir keinen"
						+ " Einfluss haben. Deshalb k&ouml;nnen wir f&uuml;r diese fremden Inhalte auch keine Gew&auml;hr"
						+ " &uuml;bernehmen. F&uuml;r die Inhalte der verlinkten Seiten ist stets der jeweilige Anbieter oder"
						+ " Betreiber der Seiten verantwortlich. Die verlinkten Seiten wurden zum Zeitpunkt der Verlinkung auf"
						+ " m&ouml;gliche Rechtsverst&ouml;&szlig;e &uuml;berpr&uuml;ft. Rechtswidrige Inhalte waren zum"
						+ " Zeitpunkt der Verlinkung nicht erkennbar."
						+ " Eine permanente inhaltliche Kontrolle der verlinkten Seiten ist jedoch ohne konkrete Anhaltspunkte"
						+ " einer Rechtsverletzung nicht zumutbar. Bei Bekanntwerden von Rechtsverletzungen werden wir derartige"
						+ " Links umgehend entfernen.</p>"
						+ " <p><strong>Urheberrecht</strong></p>"
						+ " <p>Die durch die Seitenbetreiber erstellten Inhalte und Werke auf diesen Seiten unterliegen dem"
						+ " deutschen Urheberrecht. Die Vervielf&auml;ltigung, Bearbeitung, Verbreitung und jede Art der"
						+ " Verwertung au&szlig;erhalb der Grenzen des Urheberrechtes bed&uuml;rfen der schriftlichen Zustimmung"
						+ " des jeweiligen Autors bzw. Erstellers. Downloads und Kopien dieser Seite sind nur f&uuml;r den"
						+ " privaten, nicht kommerziellen Gebrauch gestattet."
						+ " Soweit die Inhalte auf dieser Seite nicht vom Betreiber erstellt wurden, werden die Urheberrechte"
						+ " Dritter beachtet. Insbesondere werden Inhalte Dritter als solche gekennzeichnet. Sollten Sie trotzdem"
						+ " auf eine Urheberrechtsverletzung aufmerksam werden, bitten wir um einen entsprechenden Hinweis. Bei"
						+ " Bekanntwerden von Rechtsverletzungen werden wir derartige Inhalte umgehend entfernen.</p>"
						+ "<p> </p>"
						+ "<p><i>Quellen: <a rel='nofollow' href='http://www.e-recht24.de/muster-disclaimer.html' target='_blank'>eRecht24 Disclaimer</a>, "
						+ "<a rel=\"nofollow\" href=\"http://www.e-recht24.de/muster-disclaimer.html\" target=\"_blank\">Disclaimer</a>"
						+ " von eRecht24, dem Portal zum Internetrecht von Rechtsanwalt Lukas Vorlage</i></p>" + aboutText
						+ footerText));

		((Button) findViewById(R.id.buttonYes)).setVisibility(View.GONE);
		((Button) findViewById(R.id.buttonNo)).setVisibility(View.GONE);
		((Button) findViewById(R.id.buttonOk)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.textViewQuestion)).setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The dialog_screen layout is shared, which is why showStatement hides its buttons and
		// question view.
		setContentView(R.layout.dialog_screen);
		// Hole die ActionBar.
		ActionBar bar = getActionBar();
		// Aktiviere Zurück-Button auf der linken Seite der ActionBar.
		bar.setDisplayHomeAsUpEnabled(true);
		// Setze Titelzeile
		bar.setTitle(R.string.about);
		// Hole Version aus Package
		versionInfo = "";
		try
		{
			// Both calls ask for the same package. For versionName "1.2" and versionCode 12, the
			// result is "v1.2 (12)".
			versionInfo = "v"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
					+ " ("
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
					+ ")";
			// substring(5, 10) keeps the characters at indexes 5 to 9. It needs an id at least ten
			// characters long, otherwise it throws StringIndexOutOfBoundsException, which the
			// catch below does not handle.
			androidId = android.provider.Settings.Secure.getString(getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID).substring(5, 10);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// On failure, versionInfo keeps "" and androidId stays null. Both are still passed to
			// the format calls below.
			e.printStackTrace();
		}
		// The text is assembled in fixed order: version paragraph, about_2, then the device-id
		// line.
		aboutText = String.format(getString(R.string.about_1), versionInfo)
				+ getString(R.string.about_2) + String.format(getString(R.string.android_id), androidId);

		// The extra diagnostic lines appear only when the showHints setting is on.
		if (Settings.showHints)
		{
			if (Settings.configFile != null)
			{
				// The configuration file's last-modified time is shown using the shared TimeUtils
				// date-time format.
				Date lastModDate = new Date(Settings.configFile.lastModified());
				String lastModifiedInfo = TimeUtils.dateTimeFormat.format(lastModDate);
				aboutText += String.format(getString(R.string.about_3), lastModifiedInfo);
			}
			else
			{
				aboutText += getString(R.string.about_4);
			}
			// Appended in both branches, after the directory line.
			aboutText += String.format(getString(R.string.about_5), Settings.launchCount);
		}
		// Must come after aboutText is complete, because showStatement renders it once and does
		// not rebuild it.
		showStatement();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, not just on creation, so returning to this screen repeats the
		// check.
		Settings.redirectToSplashIfNeeded(this);
	}
}
