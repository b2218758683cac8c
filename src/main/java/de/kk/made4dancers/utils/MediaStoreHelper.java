/*
 * Reads audio playlists from the device MediaStore through the context's ContentResolver.
 * queryPlaylists returns a cursor of id and name rows, which readName and readId decode.
 * findPlaylistId looks up one id by exact name, and countPlaylistMembers and listMemberPaths query
 * that id's members URI on the "external" volume. Every method except queryPlaylists opens and
 * closes its own cursor.
 */
package de.kk.made4dancers.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {
	/**
	 * These column constants are shared by the queries; readName and readId only work on cursors
	 * whose projection includes nameColumn and idColumn, as queryPlaylists and findPlaylistId
	 * build them.
	 */
	private static Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
	private static String idColumn = MediaStore.Audio.Playlists._ID;
	private static String nameColumn = MediaStore.Audio.Playlists.NAME;
	private static String dataColumn = MediaStore.MediaColumns.DATA;

	// counts the members of a playlist based on its database identifier
	public static int countPlaylistMembers(Context appContext, long databaseId) {
		Log.d("KK", "database playlist id " + databaseId);
		String[] cols = new String[] {dataColumn};
		Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", databaseId);
		Cursor membersCursor = appContext.getContentResolver().query(membersUri, cols, null, null, null);
		// A null cursor from the resolver counts as an empty playlist, so the result is 0 instead
		// of an exception.
		int count = membersCursor != null ? membersCursor.getCount() : 0;
		if (membersCursor != null) {
			membersCursor.close();
		}
		return count;
	}
	
	public static long findPlaylistId(Context appContext, String playlistName) {
		Log.d("KK", "database finding name " + playlistName);
		String[] cols = new String[] {idColumn, nameColumn};
		// The name goes in as a selection argument, not joined into the clause, so quotes in it
		// need no escaping, and only rows whose name matches exactly are returned.
		Cursor playlistsCursor = appContext.getContentResolver().query(playlistsUri, cols, nameColumn + "=?", new String[] {playlistName}, null);
		Log.d("KK", "database finding count " + playlistsCursor.getCount());
		// When several playlists share the same name, the id of the first returned row wins.
		playlistsCursor.moveToFirst();
		long databaseId = readId(playlistsCursor);
		Log.d("KK", "database finding id " + databaseId);
		playlistsCursor.close();
		return databaseId;
	}

	// the caller closes the returned cursor
	public static Cursor queryPlaylists(Context appContext) {
		String[] cols = new String[] {idColumn, nameColumn};
		return appContext.getContentResolver().query(playlistsUri, cols, null, null, null);
	}
	

	public static String readName(Cursor playlistsCursor) {
		return playlistsCursor.getString(playlistsCursor.getColumnIndex(nameColumn));
	}

	public static long readId(Cursor playlistsCursor) {
		return playlistsCursor.getInt(playlistsCursor.getColumnIndex(idColumn));
	}

	public static List listMemberPaths(Context appContext, long playlistId) {
		List list = new ArrayList();
		String[] cols = new String[] {
				MediaStore.Audio.Playlists.Members.DATA
		};
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		Cursor membersCursor = appContext.getContentResolver().query(uri, cols, null, null, null);
		// Every member row adds its path, so a track listed twice in the playlist appears twice in
		// the result.
		boolean hasItem = membersCursor.moveToFirst();
		while(hasItem){
			String path = membersCursor.getString(membersCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));
			list.add(path);
			hasItem = membersCursor.moveToNext();
		}
		membersCursor.close();
		return list;
	}
}
