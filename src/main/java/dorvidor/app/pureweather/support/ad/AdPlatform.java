package dorvidor.app.pureweather.support.ad;

/** Ad platforms that the app loads ads from. */
public class AdPlatform {

    /** The only platforms the ad SDK may use. */
    public static final String[] ONLY_SUPPORTED = {"admobile"};
}
