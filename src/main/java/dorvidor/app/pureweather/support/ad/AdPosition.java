/*
 * Each name is also the preference key under which AdManager stores and reads that position's
 * status.
 */
package dorvidor.app.pureweather.support.ad;

/** Ad positions that the server's config switches. */
public enum AdPosition {
    SPLASH, FEED1, FEED2, CP
}
