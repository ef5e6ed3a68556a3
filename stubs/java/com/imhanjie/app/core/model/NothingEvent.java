// Replacement for the maker's core library.
package com.imhanjie.app.core.model;

/** An empty event, so that every page has a subscriber method. */
public class NothingEvent {
}
