// Replacement for the maker's core library, written from this app's calls.
package com.imhanjie.app.core.view;

/** A view that can show and hide a loading indicator. */
public interface LoadingView {

    void showLoading();

    void hideLoading();
}
