/*
 * Six air-quality levels, ordered from best to worst. Each level carries a string resource id for
 * its name, a short label, advice text and a colour resource id. The declaration order matters,
 * because getSecondColorRes finds the next level by its ordinal.
 */
package dorvidor.app.pureweather.support.model;

import dorvidor.app.pureweather.R;

/** Air quality levels by AQI, each with its name, short name, tips and colour. */
public enum AqiLevel {
    GOOD(R.string.aqi_good, "优", "空气很好，可以外出活动", android.R.color.holo_green_light),
    MODERATE(R.string.aqi_moderate, "良", "空气尚可，极少数敏感人群应减少外出", android.R.color.holo_orange_light),
    UNHEALTHY_SENSITIVE(R.string.aqi_unhealthy_sensitive, "轻度", "敏感人群应减少户外活动", android.R.color.holo_orange_dark),
    UNHEALTHY(R.string.aqi_unhealthy, "中度", "应减少户外活动", android.R.color.holo_red_light),
    VERY_UNHEALTHY(R.string.aqi_very_unhealthy, "重度", "应避免户外活动", android.R.color.holo_purple),
    HAZARDOUS(R.string.aqi_hazardous, "严重", "应留在室内，停止户外活动", android.R.color.holo_red_dark);

    private final int qualityRes;
    private final String shortName;
    private final String tips;
    private final int colorRes;

    AqiLevel(int qualityRes, String shortName, String tips, int colorRes) {
        this.qualityRes = qualityRes;
        this.shortName = shortName;
        this.tips = tips;
        this.colorRes = colorRes;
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

    /** The next level's colour, which the gauge's gradient runs to. */
    public int getSecondColorRes() {
        // The index is clamped at HAZARDOUS, the last constant. GOOD (ordinal 0) therefore gets
        // MODERATE's colour, while HAZARDOUS (min(6, 5) = 5) gets its own colour and never reads
        // past values().
        return values()[Math.min(ordinal() + 1, HAZARDOUS.ordinal())].colorRes;
    }
}
