/*
 * Holds one gallery entry's metadata and thumbnail. The constructor calls load, which builds a
 * BitmapDownloadTask wired to a CoupleBitmapCallback. That callback writes the result into the
 * package-private bitmap field. After loadBitmap, the download is started only when
 * Settings.showHints is set and no bitmap has arrived by then.
 */
package de.kk.made4dancers.gallery;

import android.content.Context;
import android.graphics.Bitmap;

import de.kk.made4dancers.main.Settings;
import de.kk.made4dancers.utils.BitmapDownloadTask;

public class Couple {

	private BitmapDownloadTask loader =  null;
	
	private String name = null;
	private String path = null;
	private String artist = null;
	private String album = null;
	private String description = null;
	/**
	 * Package-private so CoupleBitmapCallback can set it.
	 */
	Bitmap bitmap = null;
	private Context context = null;
	private String cacheDir = null;
	private String thumbPath = null;
	private String url = null;
	
	public Couple(Context c, String n, String p, String a, String al, String d, String cd, String tp, String ur)
	{
		context = c;
		
		name = n;
		path = p;
		artist = a;
		album = al;
		description = d;
		cacheDir = cd;
		thumbPath = tp;
		url = ur;
		
		load();
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public void load()
	{
		loader = new BitmapDownloadTask(context, name, thumbPath, cacheDir, new CoupleBitmapCallback(this));
		loader.loadBitmap();
		
		if (Settings.showHints)
		{		
			if (bitmap == null)
			{
				loader.execute();
			}
		}
	}
	
	public Bitmap getBitmap()
	{
		// An entry without a url never shows a thumbnail, even if a bitmap was loaded.
		if (url != null && !url.equals(""))
			return bitmap;
		else
			return null;
	}
}
