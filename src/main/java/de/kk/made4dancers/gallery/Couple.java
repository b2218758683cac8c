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
	private String division = null;
	private String nation = null;
	private String citationText = null;
	private String citationOriginator = null;
	/**
	 * Package-private so CoupleBitmapCallback can set it.
	 */
	Bitmap bitmap = null;
	private Context context = null;
	private String imageName = null;
	private String imageUrl = null;
	private String imageCopyright = null;
	
	public Couple(Context context, String name, String division, String nation, String citationText,
			String citationOriginator, String imageName, String imageUrl, String imageCopyright)
	{
		this.context = context;
		
		this.name = name;
		this.division = division;
		this.nation = nation;
		this.citationText = citationText;
		this.citationOriginator = citationOriginator;
		this.imageName = imageName;
		this.imageUrl = imageUrl;
		this.imageCopyright = imageCopyright;
		
		load();
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getImageCopyright()
	{
		return imageCopyright;
	}
	
	public void load()
	{
		loader = new BitmapDownloadTask(context, name, imageUrl, imageName, new CoupleBitmapCallback(this));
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
		// An entry without an image copyright never shows a thumbnail, even if a bitmap was loaded.
		if (imageCopyright != null && !imageCopyright.equals(""))
			return bitmap;
		else
			return null;
	}
}
