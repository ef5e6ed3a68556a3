package dorvidor.app.pureweather.support.model;

import dorvidor.app.pureweather.R;

/**
 * Air quality levels by AQI, each with its name, short name, tips and two colours.
 */
public enum AqiLevel {
    GOOD(R.string.aqi_good, "优", "空气很好，可以外出活动", R.color.aqi_good, R.color.aqi_good_second),
    MODERATE(R.string.aqi_moderate, "良", "空气尚可，极少数敏感人群应减少外出", R.color.aqi_moderate, R.color.aqi_moderate_second),
    UNHEALTHY_SENSITIVE(R.string.aqi_unhealthy_sensitive, "轻度", "敏感人群应减少户外活动",
            R.color.aqi_unhealthy_sensitive, R.color.aqi_unhealthy_sensitive_second),
    UNHEALTHY(R.string.aqi_unhealthy, "中度", "应减少户外活动", R.color.aqi_unhealthy, R.color.aqi_unhealthy_second),
    VERY_UNHEALTHY(R.string.aqi_very_unhealthy, "重度", "应避免户外活动",
            R.color.aqi_very_unhealthy, R.color.aqi_very_unhealthy_second),
    HAZARDOUS(R.string.aqi_hazardous, "严重", "应留在室内，停止户外活动", R.color.aqi_hazardous, R.color.aqi_hazardous_second);

    private final int qualityRes;
    private final String shortName;
    private final String tips;
    private final int colorRes;
    private final int secondColorRes;

    AqiLevel(int qualityRes, String shortName, String tips, int colorRes, int secondColorRes) {
        this.qualityRes = qualityRes;
        this.shortName = shortName;
        this.tips = tips;
        this.colorRes = colorRes;
        this.secondColorRes = secondColorRes;
    }

    public int getQualityRes() {
        return qualityRes;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTips() {
        return tips;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getSecondColorRes() {
        return secondColorRes;
    }
}
