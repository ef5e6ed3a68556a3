// Replacement for the maker's core library.
package com.imhanjie.app.core.view;

/** A view that can show and hide a loading indicator. */
public interface LoadingView {

    void showLoading();

    void hideLoading();
}
