/*
 * Gson fills the private fields by reflection from the config response; a getter gives null when
 * the server left that switch out.
 */
package dorvidor.app.pureweather.model;

/** The server's ad switches, each "on" or "off". */
public class AppConfig {

    private String adStatus;
    private String adSplash;
    private String adFeed1;
    private String adFeed2;
    private String adCp;

    public String getAdStatus() {
        return adStatus;
    }

    public String getAdSplash() {
        return adSplash;
    }

    public String getAdFeed1() {
        return adFeed1;
    }

    public String getAdFeed2() {
        return adFeed2;
    }

    public String getAdCp() {
        return adCp;
    }
}
