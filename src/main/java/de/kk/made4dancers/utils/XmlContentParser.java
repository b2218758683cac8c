/*
 * Reads two kinds of downloaded XML into DOM trees. parse builds a document and keeps its root
 * element in a field. It then reads the license, sponsor, tip and couple sections from that root
 * into static fields and shuffles the three lists. parseRss reads a feed's item elements into
 * Settings.rssItems and then notifies RssSettingsActivity. The section helpers read the root
 * field, not their stream argument, so they work only after parse has set it, and each call of
 * either public method replaces document and root.
 */
package de.kk.made4dancers.utils;

import android.content.Context;
import android.util.Log;

import de.kk.made4dancers.gallery.Couple;
import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.rss.RssFeedSource;
import de.kk.made4dancers.rss.RssItem;
import de.kk.made4dancers.rss.RssSettingsActivity;
import de.kk.made4dancers.sponsors.Sponsor;
import de.kk.made4dancers.sponsors.Tip;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlContentParser {

	Context context = null;
	
	/**
	 * Shared by parse and parseRss; each call overwrites both.
	 */
	Document document = null;
	Element root = null;

	/**
	 * Filled by parse and read statically elsewhere; each parse overwrites the values.
	 */
	public static String licenseUntil = null;
	public static String licenseMessage = null;
	public static boolean licenseActive = true;
	
	/**
	 * Lists of Sponsor and Tip objects, replaced by each parse call and shuffled there.
	 */
	public static List sponsors = null;
	public static List tips = null;
	public static List<Couple> couples = null;
	
	public XmlContentParser(Context context) {
		this.context = context;
	}

	// external entities of downloaded documents are not loaded, where the parser supports switching them off
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// setFeature throws when the parser lacks a feature; in that case the factory is
			// returned with its defaults.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not offer these features
		}
		return dbf;
	}
	
	private void parseLicense(InputStream inputStream) {
		// getElementsByTagName searches all descendants in document order, so item(0) is the first
		// match anywhere below, not only a direct child. A missing element, or one with no text,
		// ends in a NullPointerException, and this section and the later ones stay unread.
		Element eLicense = (Element) root.getElementsByTagName("license").item(0);
		Element eLicenseStatus = (Element) eLicense.getElementsByTagName("license_status").item(0);
		Element eLicenseMsg = (Element) eLicense.getElementsByTagName("license_msg").item(0);
		Element eLicenseUntil = (Element) eLicense.getElementsByTagName("license_until").item(0);
		 
		// Only the exact, case-sensitive text "active" turns the license on; any other status
		// makes licenseActive false.
		licenseActive = eLicenseStatus.getFirstChild().getNodeValue().equals("active") ? true : false;
		licenseMessage = eLicenseMsg.getFirstChild().getNodeValue();
		licenseUntil = eLicenseUntil.getFirstChild().getNodeValue();
	}

	private List parseSponsors(InputStream inputStream) {
		List _sponsors = new ArrayList();
		_sponsors.clear();
		NodeList items = root.getElementsByTagName("sponsor");
		// A document without sponsor elements yields an empty list.
		if (items != null && items.getLength() > 0) {
			for (int i = 0; i < items.getLength(); i++) {
				Element element = (Element) items.item(i);

				String status = ((Element) element.getElementsByTagName("sponsor_status").item(0)).getFirstChild().getNodeValue();
				String name = ((Element) element.getElementsByTagName("sponsor_name").item(0)).getFirstChild().getNodeValue();
				String business = ((Element) element.getElementsByTagName("sponsor_business").item(0)).getFirstChild().getNodeValue();								
				String logoName = ((Element) element.getElementsByTagName("sponsor_logo_name").item(0)).getFirstChild().getNodeValue();
				String logoUrl = ((Element) element.getElementsByTagName("sponsor_logo_url").item(0)).getFirstChild().getNodeValue();
				String startDate = ((Element) element.getElementsByTagName("sponsor_period_start").item(0)).getFirstChild().getNodeValue();
				String stopDate = ((Element) element.getElementsByTagName("sponsor_period_stop").item(0)).getFirstChild().getNodeValue();
				
				List buttonTitles = new ArrayList();
				List buttonUrls = new ArrayList();
				// Each sponsor must carry four numbered button pairs, sponsor_urls_button_1_title
				// and _url through button_4. The lists keep them in that order, with title j at
				// the same index as url j.
				for (int j = 0; j < 4; j++) {
					String buttonTitle = ((Element) element.getElementsByTagName("sponsor_urls_button_" + (j + 1) + "_title").item(0)).getFirstChild().getNodeValue();
					String buttonUrl = ((Element) element.getElementsByTagName("sponsor_urls_button_" + (j + 1) + "_url").item(0)).getFirstChild().getNodeValue();
					buttonTitles.add(buttonTitle);
					buttonUrls.add(buttonUrl);
				}

				String promotionGift = ((Element) element.getElementsByTagName("sponsor_promotion_gift").item(0)).getFirstChild().getNodeValue();								
				String promotionCode = ((Element) element.getElementsByTagName("sponsor_promotion_code").item(0)).getFirstChild().getNodeValue();								
				String specialLogo = ((Element) element.getElementsByTagName("sponsor_special_feature_logo").item(0)).getFirstChild().getNodeValue();
				String specialUrl = ((Element) element.getElementsByTagName("sponsor_special_feature_url").item(0)).getFirstChild().getNodeValue();
				
				Log.d("KK", "Sponsor found: " + name + ", " + status + ", " + business + ", " + startDate);
				
				Sponsor sponsor = new Sponsor(context, name, status, business, logoName, logoUrl, startDate, stopDate,
						buttonTitles, buttonUrls,
						promotionGift, promotionCode,
						specialLogo, specialUrl);

				// Only sponsors whose isActive returns true are kept; the others are logged as
				// found but dropped.
				if (sponsor.isActive()) {
					_sponsors.add(sponsor);
					Log.d("KK", "Sponsor added: " + name);
				}
			}
		}
		return _sponsors;
	}

	private List parseTips(InputStream inputStream) {
		List _tips = new ArrayList();
		_tips.clear();
		NodeList items = root.getElementsByTagName("tip");
		if (items != null && items.getLength() > 0) {
			for (int i = 0; i < items.getLength(); i++) {
				Element element = (Element) items.item(i);

				String status = ((Element) element.getElementsByTagName("tip_status").item(0)).getFirstChild().getNodeValue();
				String title = ((Element) element.getElementsByTagName("tip_title").item(0)).getFirstChild().getNodeValue();
				String url = ((Element) element.getElementsByTagName("tip_url").item(0)).getFirstChild().getNodeValue();
				String startDate = ((Element) element.getElementsByTagName("tip_period_start").item(0)).getFirstChild().getNodeValue();
				String stopDate = ((Element) element.getElementsByTagName("tip_period_stop").item(0)).getFirstChild().getNodeValue();

				Tip tip = new Tip(status, title, url, startDate, stopDate);

				// At most six tips are kept: the first six active ones in document order. Later
				// active tips never appear.
				if (tip.isActive() && _tips.size() < 6) {
					_tips.add(tip);
				}
			}
		}
		return _tips;
	}
	
	private List parseCouples(InputStream inputStream) {
		List _couples = new ArrayList();
		_couples.clear();
		NodeList items = root.getElementsByTagName("couple");
		if (items != null && items.getLength() > 0) {
			for (int i=0; i<items.getLength(); i++) {
				Element element = (Element) items.item(i);
				
				// All fields are read before the status check, so an inactive couple still needs
				// every element present.
				String status = ((Element) element.getElementsByTagName("couple_status").item(0)).getFirstChild().getNodeValue();
				// Uses the same exact "active" match as the license status.
				boolean couple_status_active = status.equals("active") ? true : false;
				String coupleName = ((Element) element.getElementsByTagName("couple_name").item(0)).getFirstChild().getNodeValue();
				String coupleDivision = ((Element) element.getElementsByTagName("couple_division").item(0)).getFirstChild().getNodeValue();
				String coupleNation = ((Element) element.getElementsByTagName("couple_nation").item(0)).getFirstChild().getNodeValue();
				String coupleCitationText = ((Element) element.getElementsByTagName("couple_citation_text").item(0)).getFirstChild().getNodeValue();
				String coupleCitationOriginator = ((Element) element.getElementsByTagName("couple_citation_originator").item(0)).getFirstChild().getNodeValue();
				String coupleImage = ((Element) element.getElementsByTagName("couple_image_name").item(0)).getFirstChild().getNodeValue();
				String coupleImageUrl = ((Element) element.getElementsByTagName("couple_image_url").item(0)).getFirstChild().getNodeValue();
				String coupleImageCopyright = ((Element) element.getElementsByTagName("couple_image_copyright").item(0)).getFirstChild().getNodeValue();

				if (couple_status_active) {
					Couple couple = new Couple(context, coupleName, coupleDivision,
							coupleNation, coupleCitationText, coupleCitationOriginator,
							coupleImage, coupleImageUrl, coupleImageCopyright);
					_couples.add(couple);
				}
			}
		}
		return _couples;		
	}
	
	public void parse(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
		if (inputStream != null) {
			try {
				DocumentBuilderFactory dbf = newDocumentBuilderFactory();
				DocumentBuilder db = dbf.newDocumentBuilder();
				document = db.parse(inputStream);
				root = document.getDocumentElement();

				// The static fields are assigned one after another, so if a later section throws,
				// the fields already written hold new values and the rest keep their previous
				// ones.
				parseLicense(inputStream);				
				sponsors = parseSponsors(inputStream);
				tips = parseTips(inputStream);
				couples = parseCouples(inputStream);
				
				// The display order is random after each parse; the shuffle runs after the tip
				// limit, so which six tips are kept depends on document order, not chance.
				Collections.shuffle(sponsors);
				Collections.shuffle(tips);
				Collections.shuffle(couples);
			}
			finally {
				// The stream is closed even when parsing throws; the exception still reaches the
				// caller.
				inputStream.close();
			}
		}
	}
	
	public void parseRss(InputStream inputStream, Context context, RssFeedSource rssFeedSource) throws IOException, ParserConfigurationException, SAXException {
		// Settings.rssItems is replaced by this feed's RSS items, so the items of an earlier
		// feed are dropped.
		Settings.rssItems = new ArrayList();
		// Emptied before parsing, so a parse failure or a null stream leaves Settings.rssItems
		// empty instead of holding an earlier feed.
		Settings.rssItems.clear();

		List rssItems = new ArrayList();
		rssItems.clear();
		
		if (inputStream != null) {
			try {
				DocumentBuilderFactory dbf = newDocumentBuilderFactory();
				DocumentBuilder db = dbf.newDocumentBuilder();
				document = db.parse(inputStream);
				root = document.getDocumentElement();

				// Items are collected in a local list and copied afterwards, so Settings.rssItems
				// receives them only once every item has parsed.
				NodeList items = root.getElementsByTagName("item");
				if (items != null && items.getLength() > 0) {
					for (int i = 0; i < items.getLength(); i++) {
						Element element = (Element) items.item(i);
						// Each item needs title, pubDate and link with text; pubDate is handed to
						// RssItem together with the feed's own date format.
						String name = ((Element) element.getElementsByTagName("title").item(0)).getFirstChild().getNodeValue();
						String pubDate = ((Element) element.getElementsByTagName("pubDate").item(0)).getFirstChild().getNodeValue();
						String url = ((Element) element.getElementsByTagName("link").item(0)).getFirstChild().getNodeValue();
						RssItem rssItem = new RssItem(name, pubDate, url, rssFeedSource.getDateFormat());
						rssItems.add(rssItem);
					}
				}

				// copy list content for settings object
				for (int i = 0; i < rssItems.size(); i++) {
					Settings.rssItems.add(rssItems.get(i));
				}
			}
			finally {
				inputStream.close();
			}
			
			// Reached only for a non-null stream and only after a successful parse, since an
			// exception skips it.
			RssSettingsActivity.notifyNewItems(context, rssFeedSource);
		}
	}
}
