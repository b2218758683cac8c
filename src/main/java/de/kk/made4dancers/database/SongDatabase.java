/*
 * Keeps a SQLite store of songs (genre, path, duration) and of media store playlist ids tagged by
 * genre. It also hands out random songs of a genre for playback. The UNIQUE (genre, path) key lets
 * one file appear under several genres but only once per genre. randomSongForGenre calls
 * deleteSong to drop entries whose file no longer exists, so the table is cleaned lazily as songs
 * are requested. getSummary builds its text from countSongsInGenre for each distinct genre.
 */
package de.kk.made4dancers.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;

import de.kk.made4dancers.main.R;
import de.kk.made4dancers.utils.MediaDurations;
import de.kk.made4dancers.utils.MediaStoreHelper;

import java.io.File;

public class SongDatabase extends SQLiteOpenHelper
{
	Context context = null;
	int version = 0;
	
	/**
	 * Media store table that addPlaylist searches by playlist name.
	 */
	final Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
	
	final String idColumn = "_id";
	final String nameColumn = "name";
	
	/**
	 * The database file is named "db" at schema version 1; raising that number runs onUpgrade,
	 * which discards all stored rows.
	 */
	public SongDatabase(Context context) 
	{
		super(context, "db", null, 1);		
		this.context = context;
	}
	
	/**
	 * Counts by loading every row into a cursor and reading its size.
	 */
	public int countSongs()
	{
		SQLiteDatabase db = getReadableDatabase(); 		
		Cursor cursor = db.rawQuery("SELECT * FROM songs", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public int countSongsInGenre(String genre)
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("songs", 
				new String[]{"genre", "path", "duration"},
				"genre=?",
				new String[]{genre},
				null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Returns the file plus a status text, or a null file plus a "no song found" text once the
	 * genre has no usable row left. Example: minDuration 120 with songs of 90 and 100 in the genre
	 * makes the first query empty. The fallback then picks the 100 one, and the status text
	 * reports that duration.
	 */
	public Pair<File, String> randomSongForGenre(String genre, int minDuration)
	{
		SQLiteDatabase db = getReadableDatabase();
		
		boolean enforceMinDuration = true;
		Cursor cursor = null;
		String path = "";
		File f;
		
		// Random song of at least minDuration, else the longest one; entries whose file is gone get deleted
		while (true)
		{						
			cursor = db.query("songs", 
					new String[]{"genre", "path", "duration"},
					"genre=? AND duration>=?",
					new String[]{genre, Integer.toString(minDuration)},
					null, null, "RANDOM()", "1");
			// An empty result means no song reaches minDuration, so the longest song of the genre
			// is taken instead.
			if (!cursor.moveToFirst()){
				enforceMinDuration = false;
				cursor.close();
				cursor = db.query("songs", 
						new String[]{"genre", "path", "duration"},
						"genre=?",
						new String[]{genre},
						null, null, "duration DESC", "1");
			}
			
			// Reached only when the genre has no rows at all, including after the loop has deleted
			// every stale entry.
			if (!cursor.moveToFirst())
			{
				cursor.close();
				return new Pair<File, String>(null, genre + context.getResources().getString(R.string.no_song_found));
			}

			path = cursor.getString(cursor.getColumnIndex("path"));
			Log.d("KK", "kkk " + genre + " / " + path);			
			f = new File(path);
			
			if (f.exists())
				break;
			else
			{
				cursor.close();
				deleteSong(path);
			}
		}
		
		String statusText = null;
		// statusText stays null when a song met the minimum, which callers can use to tell the two
		// cases apart.
		if (!enforceMinDuration)
			statusText = genre + String.format(context.getResources().getString(R.string.longest_duration),
				cursor.getInt(cursor.getColumnIndex("duration")));
		cursor.close();
		
		return new Pair<File, String>(f, statusText);
	}
	
	/**
	 * Looks up the media store playlist with this exact name and stores its id under the genre. A
	 * second insert of the same (genre, playlist_id) pair breaks the UNIQUE constraint, so insert
	 * adds no row.
	 */
	public void addPlaylist (String genre, String playlistName)
	{
		SQLiteDatabase db = getWritableDatabase();		
				
		ContentResolver resolver = context.getContentResolver();
		String[] projection = new String[] {idColumn, nameColumn};	
		String filter = nameColumn + "=?";
		String[] filterArgs = new String[]{playlistName};
		Cursor cursor = resolver.query(playlistsUri, projection, filter, filterArgs, null);
		if (cursor == null) 
			Log.d("KK", "findPlaylists: Found no playlists.");			
		else 
		{
			cursor.moveToFirst();
			ContentValues values = new ContentValues();
			values.put("genre", genre);
			values.put("playlist_id", MediaStoreHelper.readId(cursor));		
			db.insert("playlists", null, values);
			Log.d("KK", "database adding playlist " + genre + " / " + MediaStoreHelper.readId(cursor));
			cursor.close();
			
			db.close();
		}		
	}
	
	/**
	 * Empties both tables but keeps the schema.
	 */
	public void clearAll ()
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("songs", null, null);
		db.delete("playlists", null, null);
	}
	
	/**
	 * Stores the file with its duration as read by MediaDurations. Adding the same path to the
	 * same genre again hits the UNIQUE key, so no duplicate row is written.
	 */
	public void addSong(String path, String genre)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("genre", genre);
		values.put("path", path);		
		values.put("duration", MediaDurations.getDuration(path));
		db.insert("songs", null, values);
		Log.d("KK", "database adding song " + genre + " / " + path + " / " + MediaDurations.getDuration(path));
		db.close();
	}
	
	/**
	 * Removes the path from every genre at once and returns true if at least one row was deleted.
	 */
	public boolean deleteSong(String path)
	{
		SQLiteDatabase db = getWritableDatabase();
		int ret = db.delete("songs", "path=?", new String[]{path});
		
		if (ret>0)
			return true;
		else
			return false;
	}
	
	/**
	 * Queries the distinct genres, then appends one line per genre with its song count. Example:
	 * rows for genres A, A, B give two lines, with counts 2 and 1.
	 */
	public String getSummary()
	{
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor = db.query(true, "songs", 
				new String[]{"genre"},				
				null,
				null,
				null, null, null, null);
		
		String summary = context.getResources().getString(R.string.summary);
		Log.d("KK", "database handling count " + cursor.getCount());
		for (boolean b = cursor.moveToFirst(); b; b=cursor.moveToNext())
		{
			String s = cursor.getString(cursor.getColumnIndex("genre"));

			summary = summary + "\n" + context.getResources().getString(R.string.entries_for) + " " + s + ": " + Integer.toString(countSongsInGenre(s));
		}
		cursor.close();
		
		Log.d("KK", summary);
		return summary;
	}

	/**
	 * Runs only when the "db" file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		Log.d("KK", "NEW creating database");
		
		db.execSQL("CREATE TABLE songs(" +
			"genre TEXT," +
			"path TEXT," +
			"duration INTEGER, " +
			"UNIQUE (genre, path) " +
			")");
		
		db.execSQL("CREATE TABLE playlists(" +
			"genre TEXT," +
			"playlist_id INTEGER, " +
			"UNIQUE (genre, playlist_id) " +
			")");		
	}

	/**
	 * Drops both tables and rebuilds them, so an upgrade loses all imported songs and playlists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.d("KK", "databases upgraded");
		db.execSQL("DROP TABLE IF EXISTS songs");
		db.execSQL("DROP TABLE IF EXISTS playlists");
		onCreate(db);
	}
}
