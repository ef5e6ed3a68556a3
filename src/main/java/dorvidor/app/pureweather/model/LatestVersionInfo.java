/*
 * Gson fills these from the version response; fields the response lacks stay null or 0.
 */
package dorvidor.app.pureweather.model;

/** The newest release of the app. */
public class LatestVersionInfo {
    public int versionCode;
    public String versionName;
    public String changelog;
    public String downloadUrl;
}
