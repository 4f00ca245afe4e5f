package location;

/**
 * Holds one geocoded or cached position; the strings start empty rather than null so the isEmpty
 * checks in EZLocator behave predictably.
 */
public class LocationInfo {
    public String country = "";
    public String province = "";
    public String district ="" ;
    public String city = "";
    public String address="";
    /**
     * Coordinates stay 0 until set; reverseGeocode always copies in the coordinates it was asked
     * about.
     */
    public double lat ;
    public double lon ;
    public String countryCode = "";
    /**
     * There is no setter for cityId, so it keeps "-1" unless the field is assigned directly; it is
     * still persisted.
     */
    public String cityId = "-1";



    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDistrict() {
        return district;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getProvince() {
        return province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
