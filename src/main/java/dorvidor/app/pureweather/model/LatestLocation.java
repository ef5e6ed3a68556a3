/*
 * Compares located places by district, city and province, and carries the matched city id
 * alongside.
 */
package dorvidor.app.pureweather.model;

import android.text.TextUtils;

/** The last located place and its city id; equal when the place is. */
public class LatestLocation {

    private String district;
    private String city;
    private String province;
    private String cityId;

    public LatestLocation(String district, String city, String province) {
        this.district = district;
        this.city = city;
        this.province = province;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatestLocation)) {
            return false;
        }
        LatestLocation l = (LatestLocation) o;
        // cityId is left out, so the same place with a different or unset id is still equal.
        return TextUtils.equals(district, l.district) && TextUtils.equals(city, l.city)
                && TextUtils.equals(province, l.province);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal places build equal strings; a null part adds the
        // text null.
        return (district + city + province).hashCode();
    }
}
