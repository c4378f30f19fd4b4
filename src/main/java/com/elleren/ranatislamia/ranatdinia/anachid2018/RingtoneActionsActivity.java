/*
 * Shows the action screen for one song. It reads a song index from the launching intent and looks
 * the song up in the list that Util.getAllSong returns. Each tapped row is routed to a ringtone,
 * notification, alarm, delete, contact, rating, sharing or link action. A banner ad loads on start
 * and one interstitial is kept loaded. Actions sent through showIAd wait until that ad closes, or
 * run at once when none is ready. Views must be bound before listeners are added, and songInfo
 * must be set before any click arrives.
 */
package com.elleren.ranatislamia.ranatdinia.anachid2018;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elleren.ranatislamia.ranatdinia.anachid2018.direct.SongInfo;
import com.elleren.ranatislamia.ranatdinia.anachid2018.start.Util;

public class RingtoneActionsActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key holding the song's index in the Util.getAllSong list; startMe writes it and
     * onCreate reads it back.
     */
    public static final String EXTRA_SONG_INFO_POSITION = "sfPos";

    private Handler mHandler = new Handler();

    public SongInfo songInfo;
    private int songInfoPosition;

    private ImageButton setAsNotificationButton;
    private ImageButton setAsContactButton;
    private ImageButton notificationButton;
    private ImageButton deleteButton;

    private LinearLayout llFollow,llRate, llShare, llMore, llContact, llNotification, llAlarm, llDelete, llDefault, llPrivacy;
    private ImageButton defaultRingtoneButton;

    public static void startMe(Context c, int sfPos) {
        Intent i = new Intent(c, RingtoneActionsActivity.class);
        i.putExtra(EXTRA_SONG_INFO_POSITION, sfPos);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_ringtone_actions);
        bindComponents();
        addListeners();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(this);
        }
        // A missing extra falls back to index 0, so the first song in the list is used.
        songInfoPosition = getIntent().getIntExtra(EXTRA_SONG_INFO_POSITION, 0);
        // The song is fetched again from the full list each time the screen is created, so the
        // passed index must match that list's current order.
        songInfo = Util.getAllSong(this).get(songInfoPosition);
        initAd();
    }

    /**
     * Every row routes to the single onClick below, which dispatches on view id; bindComponents
     * must run first or these fields are still null.
     */
    private void addListeners() {
        llFollow.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);

        llDefault.setOnClickListener(this);
        llAlarm.setOnClickListener(this);
        llContact.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llNotification.setOnClickListener(this);
    }

    private void bindComponents() {
        llFollow =  findViewById(R.id.llFollowUs);
        llRate =  findViewById(R.id.llRateApp);
        llShare =  findViewById(R.id.llShare);
        llMore =  findViewById(R.id.llMoreRingtones);

        llContact =  findViewById(R.id.llContactRingtone);
        llNotification =  findViewById(R.id.llNotificationRingtone);
        llAlarm =  findViewById(R.id.llAlarmRingtone);
        llDelete =  findViewById(R.id.llDeleteRingtone);
        llDefault =  findViewById(R.id.llDefaultRingtone);
        llPrivacy = findViewById(R.id.llPrivacy);
    }

    private InterstitialAd iAd;
    /**
     * Closing the interstitial runs the pending action once and clears it so it cannot run again,
     * then requests the next ad so one is ready for the following tap.
     */
    private AdListener iAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (mAdAction != null) {
                mAdAction.run();
                mAdAction = null;
            }
            loadIAd();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
    };

    /**
     * Navigation deferred until the interstitial closes; showIAd sets it, and it is cleared right
     * after it runs.
     */
    private Runnable mAdAction;
    private void initAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        /*******************************************
         * Interstitial
         *******************************************/
        iAd = new InterstitialAd(this);
        iAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        iAd.setAdListener(iAdListener);
        loadIAd();
    }

    /**
     * A request is made only when no ad is loaded, so a loaded ad that has not been shown is kept
     * rather than replaced.
     */
    private void loadIAd() {
        if (!iAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            iAd.loadAd(adRequest);
        }
    }

    /**
     * With an ad ready, the ad is shown and the action waits for onAdClosed; otherwise a new load
     * starts and the action runs immediately, so a missing ad does not hold up the user.
     */
    private void showIAd(Runnable action) {
        mAdAction = action;
        if (iAd.isLoaded()) {
            iAd.show();
        } else {
            loadIAd();
            mAdAction.run();
            mAdAction = null;
        }
    }
    private void showIAdAndStartIntent(final Intent intent) {
        showIAd(new Runnable() {
            @Override
            public void run() {
                RingtoneActionsActivity.this.startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Dispatch by clicked row id; the toasts for the three set actions follow the Util call
        // directly.
        switch (v.getId()) {
            case R.id.llDefaultRingtone:
                Util.setDefaultRingtone(this, songInfo);
                Toast.makeText(this, "Ringtone set successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.llNotificationRingtone:
                Util.setDefaultNotice(this, songInfo);
                Toast.makeText(this, "Notification set successfully", Toast.LENGTH_LONG).show();
                break;
            case R.id.llAlarmRingtone:
                Util.setDefaultAlarm(this, songInfo);
                Toast.makeText(this, "Alarm set successfully", Toast.LENGTH_LONG).show();
                break;
            case R.id.llContactRingtone:
                // The contact picker receives the same list index, under the extra "position",
                // rather than the song object.
                Intent intent = new Intent(this, SelectContactActivity.class);
                intent.putExtra("position", songInfoPosition);
                showIAdAndStartIntent(intent);
                break;
            case R.id.llRateApp:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    // A null resolveActivity means no installed app handles market links, so
                    // throwing here moves control to the catch, which opens the store's web page
                    // instead.
                    if (intent.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
                    showIAdAndStartIntent(intent);
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    showIAdAndStartIntent(intent);
                }
                break;
            case R.id.llFollowUs:

                try
                {
                    // getPackageInfo throws when this package is not installed, so the catch opens
                    // the web page instead of the app link.
                    this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    showIAdAndStartIntent(new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/0000000000000000")));
                }
                catch (Exception e)
                {
                    showIAdAndStartIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage")));
                }
                break;

            case R.id.llMoreRingtones:

                // Unlike the other store links, this one starts directly without an interstitial
                // and relies on startActivity throwing ActivityNotFoundException to fall back to
                // the web address.
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExamplePublisher")));

                }

                break;
            case R.id.llShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // A chooser lets the user pick the sharing app; the shared text is the store web
                // address built from this app's package name.
                showIAdAndStartIntent(Intent.createChooser(sendIntent, "Share App"));
                break;
            case R.id.llDeleteRingtone:
                Util.deleteRingtone(this, songInfo);
                Toast.makeText(this, "Ringtone deleted from SD card", Toast.LENGTH_LONG).show();
                break;
            case R.id.llPrivacy:
                // The privacy page opens directly, with no interstitial first.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy")));
                break;
        }
    }

}
