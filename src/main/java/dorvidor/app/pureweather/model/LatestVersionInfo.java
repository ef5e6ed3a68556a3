package dorvidor.app.pureweather.model;

import java.io.Serializable;

/**
 * The newest release of the app.
 */
public class LatestVersionInfo implements Serializable {
    public int versionCode;
    public String versionName;
    public String changelog;
    public String downloadUrl;
}
