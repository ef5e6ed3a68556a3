// Replacement for the maker's mvp and network libraries, written from this app's calls.
package com.imhanjie.app.network.request;

/** Marks what requests belong to, so that RequestManager can cancel them together. */
public interface RequestOwner {
}
