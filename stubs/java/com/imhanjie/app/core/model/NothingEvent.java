// Replacement for the maker's core library, written from this app's calls.
package com.imhanjie.app.core.model;

/** An event that carries nothing, so that every page has a subscriber method. */
public class NothingEvent {
}
