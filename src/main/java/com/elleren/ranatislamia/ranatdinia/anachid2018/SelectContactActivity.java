/*
 * Opens the system contact picker as soon as it is created. When a contact comes back, it saves
 * the chosen song to the shared audio store as a ringtone and writes that new entry's URI into the
 * contact's custom ringtone column. The song is the one at the starting intent's "position" extra,
 * defaulting to index 0. It finishes after any result, whether a contact was picked or the picker
 * was cancelled.
 */
package com.elleren.ranatislamia.ranatdinia.anachid2018;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.elleren.ranatislamia.ranatdinia.anachid2018.direct.SongInfo;
import com.elleren.ranatislamia.ranatdinia.anachid2018.start.Util;

/**
 * Lets the user pick a contact through the device's picker and gives that contact the ringtone
 * at the list index under "position".
 */
public class SelectContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the earlier picker request is still pending, and
        // launching again would open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The list is rebuilt here, so "position" must index the same order that Main
            // displays.
            SongInfo songInfo = Util.getAllSong(this).get(getIntent().getIntExtra("position", 0));
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
                    Util.saveRingtone(this, songInfo, MediaStore.Audio.Media.IS_RINGTONE).toString());
            // Writes to the contact URI that the picker returned, with no selection, so only that
            // contact changes.
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, "Contact ringtone set successfully", Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
