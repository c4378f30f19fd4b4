package com.elleren.ranatislamia.ranatdinia.anachid2018.direct;

/**
 * One ringtone that the app ships: its title and the raw resource that holds its audio.
 */
public class SongInfo {
    public String title;
    public int resId;

    public SongInfo(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    @Override
    public String toString() {
        // The list adapter shows this text, so each row shows the title.
        return title;
    }
}
