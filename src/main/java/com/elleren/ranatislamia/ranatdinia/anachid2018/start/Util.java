/*
 * Builds the song list from two parallel resource arrays and copies a song's raw audio into
 * MediaStore's external audio collection. saveRingtone inserts a row named after the title plus
 * ".ogg", then streams the raw resource into it. The setDefault methods save a fresh copy on each
 * call and point the matching system default at that copy. deleteRingtone finds entries by the
 * same display name, so fileName is what ties saving and deleting together.
 */
package com.elleren.ranatislamia.ranatdinia.anachid2018.start;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;

import com.elleren.ranatislamia.ranatdinia.anachid2018.R;
import com.elleren.ranatislamia.ranatdinia.anachid2018.direct.SongInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled ringtones and what the app does with them in the device's shared audio store.
 */
public class Util {

    public static List<SongInfo> getAllSong(Context c) {
        Resources res = c.getResources();
        TypedArray songs = res.obtainTypedArray(R.array.songs);
        String[] titles = res.getStringArray(R.array.song_titles);
        List<SongInfo> list = new ArrayList<>();
        // The titles array sets the count: three titles give three songs. Each song takes the
        // resource id at the same index of the songs array, or 0 if that slot holds none.
        for (int i = 0; i < titles.length; i++) {
            list.add(new SongInfo(titles[i], songs.getResourceId(i, 0)));
        }
        // Recycled only after every id has been read, because a TypedArray must not be used after
        // recycle.
        songs.recycle();
        return list;
    }

    private static String fileName(SongInfo song) {
        // "Anachid 2" becomes "Anachid 2.ogg". Ringtone, notification and alarm copies share this
        // name, so one delete removes all of them.
        return song.title + ".ogg";
    }

    /**
     * Saves the song's audio into MediaStore.Audio, marked by kind (IS_RINGTONE, IS_NOTIFICATION
     * or IS_ALARM), and returns the new entry.
     */
    public static Uri saveRingtone(Context c, SongInfo song, String kind) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName(song));
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
        // Puts the file under the shared Ringtones directory rather than the default music
        // location.
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        values.put(kind, true);
        // The row is created before any bytes exist; the copy below fills it through the returned
        // URI.
        Uri uri = c.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = c.getResources().openRawResource(song.resId);
             OutputStream out = c.getContentResolver().openOutputStream(uri)) {
            FileUtils.copy(in, out);
        } catch (IOException e) {
            // A failed copy surfaces as an unchecked exception, so callers such as the setDefault
            // methods need no IOException handling.
            throw new IllegalStateException(e);
        }
        return uri;
    }

    private static void setDefault(Context c, SongInfo song, int type, String kind) {
        // Every call inserts a new entry. Setting the same song twice leaves two rows with one
        // name, and deleteRingtone removes both.
        RingtoneManager.setActualDefaultRingtoneUri(c, type, saveRingtone(c, song, kind));
    }

    public static void setDefaultRingtone(Context c, SongInfo song) {
        setDefault(c, song, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE);
    }

    public static void setDefaultNotice(Context c, SongInfo song) {
        setDefault(c, song, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION);
    }

    public static void setDefaultAlarm(Context c, SongInfo song) {
        setDefault(c, song, RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM);
    }

    /** Removes every entry that the app saved of the song from the shared audio store. */
    public static void deleteRingtone(Context c, SongInfo song) {
        ContentResolver resolver = c.getContentResolver();
        // Only _ID is fetched, and only rows whose display name equals the song's file name match.
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[]{fileName(song)}, null)) {
            while (cursor.moveToNext()) {
                // Each match is deleted through its own id URI, built by appending the row id to
                // the collection URI.
                resolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)), null, null);
            }
        }
    }
}
