/*
 * Shows the bundled ringtones as a list of titles and opens the actions screen for the tapped row.
 * The adapter shows each SongInfo through its toString, which returns the title. A tap wraps the
 * row position in an OnRingtoneItemClickEvent and hands it straight to onEvent, which passes the
 * position to RingtoneActionsActivity.startMe.
 */
package com.elleren.ranatislamia.ranatdinia.anachid2018;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elleren.ranatislamia.ranatdinia.anachid2018.event.OnRingtoneItemClickEvent;
import com.elleren.ranatislamia.ranatdinia.anachid2018.start.Util;

/**
 * The list of the bundled ringtones. Tapping one opens its actions.
 */
public class Main extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows keep getAllSong's order, so a row position is also an index into any later
        // getAllSong list.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Util.getAllSong(this)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        OnRingtoneItemClickEvent event = new OnRingtoneItemClickEvent();
        event.position = position;
        // Called directly, so the event goes only to this method.
        onEvent(event);
    }

    public void onEvent(OnRingtoneItemClickEvent event) {
        RingtoneActionsActivity.startMe(this, event.position);
    }
}
