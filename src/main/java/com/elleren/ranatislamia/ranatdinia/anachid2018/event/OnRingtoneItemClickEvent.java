/*
 * Holds the list index of a tapped ringtone item as an event object.
 */
package com.elleren.ranatislamia.ranatdinia.anachid2018.event;

public class OnRingtoneItemClickEvent {
    public int position;
}
