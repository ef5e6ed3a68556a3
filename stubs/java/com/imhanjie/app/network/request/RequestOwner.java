// Replacement for the maker's network library.
package com.imhanjie.app.network.request;

/** What requests belong to, for RequestManager. */
public interface RequestOwner {
}
