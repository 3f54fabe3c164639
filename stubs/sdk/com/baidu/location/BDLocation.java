// Stand-in for the Baidu location SDK (not available here): the device's position, read from the
// system properties lovebird.lat / lovebird.lng / lovebird.province / lovebird.city /
// lovebird.district / lovebird.street (default: central Beijing).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    public BDLocation() {
        this(doubleSetting("lovebird.lat", 39.915119), doubleSetting("lovebird.lng", 116.403963));
    }

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = setting("lovebird.province", "北京市");
        this.city = setting("lovebird.city", "北京市");
        this.district = setting("lovebird.district", "东城区");
        this.street = setting("lovebird.street", "东长安街");
    }

    public static String setting(String key, String def) {
        String v = System.getProperty(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public static double doubleSetting(String key, double def) {
        try {
            return Double.parseDouble(setting(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * This is always 61 (TypeGpsLocation) here, where the SDK reports a type that varies with how
     * the fix was made.
     */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return province + city + district + street;
    }
}
