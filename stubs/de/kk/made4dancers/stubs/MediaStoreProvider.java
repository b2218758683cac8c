/*
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have:
 * audio playlists and their members, kept in an in-memory SQLite database. It answers the queries
 * the app makes on MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI and on
 * MediaStore.Audio.Playlists.Members.getContentUri("external", id), and takes inserts on the same
 * two URIs (a playlist "name", a member's "_data" path). It starts empty.
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package de.kk.made4dancers.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, _data TEXT)");
		return true;
	}

	/** The playlist id of a members URI (external/audio/playlists/ID/members), or null. */
	private static String playlistId(Uri uri) {
		List<String> segments = uri.getPathSegments();
		return segments.size() == 5 && segments.get(4).equals("members") ? segments.get(3) : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String id = playlistId(uri);
		if (id == null) {
			return db.query("playlists", projection, selection, selectionArgs, null, null, sortOrder);
		}
		return db.query("members", projection, "playlist_id=?", new String[] {id}, null, null, "_id");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String id = playlistId(uri);
		ContentValues row = new ContentValues(values);
		if (id != null) {
			row.put("playlist_id", Long.parseLong(id));
		}
		return ContentUris.withAppendedId(uri, db.insert(id == null ? "playlists" : "members", null, row));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
