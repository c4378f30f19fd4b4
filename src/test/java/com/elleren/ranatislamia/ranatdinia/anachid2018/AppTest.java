/*
 * Drives the app end to end under Robolectric: the launcher splash, the song list, the actions
 * screen opened from it, the contact picker flow and the link rows. Screens are reached the way a
 * user reaches them, by clicking list items and row views. Each started intent is taken from the
 * shadow activity and used to build the next screen. Results are checked through the content
 * resolver, system settings, the latest toast and the interstitial's loaded flag.
 */
package com.elleren.ranatislamia.ranatdinia.anachid2018;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void splashStartsMainOnceAfterCountdownOrOnTouch() throws Exception {
        Intent launcher = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        // The launcher class comes from the package's launch intent, so the test follows whichever
        // activity the manifest marks as the entry point.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // A splash left by back starts nothing.
        Robolectric.buildActivity(launcherClass, launcher).setup().destroy();
        // Runs twice: false waits out the countdown, true touches the screen first.
        for (boolean touch : new boolean[]{false, true}) {
            Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            // The splash's first content child is expected to be the title text.
            assertEquals("Anachid 2018", ((TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
            if (touch) {
                splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            } else {
                // Nothing has started after 2 seconds, so the countdown must run longer than that.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                assertNull(shadowOf(splash).getNextStartedActivity());
            }
            // Ten more seconds lets any pending countdown fire. The null check below then shows
            // that a touch followed by the timer's end still starts Main only once.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertTrue(splash.isFinishing());
        }
    }

    /**
     * Goes through Main's real click and reuses the intent it started, so the position extra
     * reaches the actions screen as it does in the app.
     */
    private static RingtoneActionsActivity actions(int position) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main.getListView()).performItemClick(position);
        return Robolectric.buildActivity(RingtoneActionsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Compares the raw resource's bytes with whatever the stored URI resolves to, proving that the
     * whole audio was copied.
     */
    private static void assertSongBytes(int raw, String uri) throws Exception {
        try (InputStream in = getApplication().getContentResolver().openInputStream(Uri.parse(uri))) {
            assertArrayEquals(getApplication().getResources().openRawResource(raw).readAllBytes(), in.readAllBytes());
        }
    }

    @Test
    public void listShowsTitlesAndTapOpensThatSong() {
        ListView list = Robolectric.buildActivity(Main.class).setup().get().getListView();
        // Three songs are expected, with titles "Anachid 1" to "Anachid 3" in order.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Anachid " + (i + 1), ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        // Position 1 is the second row, so the actions screen must hold "Anachid 2".
        assertEquals("Anachid 2", actions(1).songInfo.title);
    }

    @Test
    public void setAsSavesTheSongAndMakesItDefaultAndDeleteRemovesIt() throws Exception {
        RingtoneActionsActivity activity = actions(1);
        ContentResolver resolver = activity.getContentResolver();
        // Each row holds a view id, the Settings key that click must set, and the toast it must
        // show.
        Object[][] rows = {
                {R.id.llDefaultRingtone, Settings.System.RINGTONE, "Ringtone set successfully"},
                {R.id.llNotificationRingtone, Settings.System.NOTIFICATION_SOUND, "Notification set successfully"},
                {R.id.llAlarmRingtone, Settings.System.ALARM_ALERT, "Alarm set successfully"}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            // The setting holds the URI string of the new store entry, which must contain song 2's
            // audio.
            assertSongBytes(R.raw.anachid_2, Settings.System.getString(resolver, (String) row[1]));
            assertEquals(row[2], ShadowToast.getTextOfLatestToast());
        }
        activity.findViewById(R.id.llDeleteRingtone).performClick();
        assertEquals("Ringtone deleted from SD card", ShadowToast.getTextOfLatestToast());
        // The three saves left three rows named "Anachid 2.ogg". Because the whole collection is
        // queried, a count of 0 shows the delete removed all of them.
        try (Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void contactRowGivesThePickedContactTheSong() throws Exception {
        RingtoneActionsActivity activity = actions(2);
        activity.findViewById(R.id.llContactRingtone).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The actions screen forwards its own position, here 2, to SelectContactActivity.
        assertEquals(2, intent.getIntExtra("position", -1));
        Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
        // Cancelled first, then OK, each on a fresh activity: both must finish, but only OK may
        // write.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
            Intent picker = shadowOf(select).getNextStartedActivityForResult().intent;
            shadowOf(select).receiveResult(picker, result, new Intent().setData(contact));
            assertTrue(select.isFinishing());
        }
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Exactly one update, which shows the cancelled run wrote nothing.
        assertEquals(1, resolver.getUpdateStatements().size());
        assertEquals(contact, resolver.getUpdateStatements().get(0).getUri());
        // The written custom ringtone is a URI whose bytes match song 3, the one at position 2.
        assertSongBytes(R.raw.anachid_3, resolver.getUpdateStatements().get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void linkRowsSendTheirIntentsOnceThroughTheInterstitial() {
        // No store here: rate falls back to the web.
        RingtoneActionsActivity activity = actions(0);
        // Both rate and share are expected to yield this store address built from the package
        // name.
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Object[][] rows = {
                {R.id.llRateApp, store},
                {R.id.llFollowUs, "https://www.facebook.com/ExamplePage"},
                {R.id.llMoreRingtones, "market://search?q=pub:ExamplePublisher"},
                {R.id.llPrivacy, "https://privacy.example/privacy-policy"},
                {R.id.llShare, store}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            // Share wraps its text in a chooser's EXTRA_INTENT; the other rows carry their address
            // as the intent's data.
            Intent shared = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(row[1], shared == null ? sent.getDataString() : shared.getStringExtra(Intent.EXTRA_TEXT));
            // A second start here would mean the row's intent was sent twice.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // The field named "iAd" must be loaded again after each click, ready for the next row.
            assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "iAd").isLoaded());
        }
    }
}
