/*
 * The categories of usage events that the event logger writes out.
 */
package com.evrivo.stats.events;

public enum EventCategory {
    FAVOURITES
}
