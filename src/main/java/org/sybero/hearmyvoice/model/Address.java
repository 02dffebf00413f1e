/*
 * A plain Gson model with a getter and setter for each field, none of which checks or changes its
 * value. UpdateUserBody copies street, city, state, county and zip from it into the update
 * request. Id, latitude and longitude do not go into that body.
 */
package org.sybero.hearmyvoice.model;

/**
 * The user's address as parsed by Gson. Boxed types let absent fields stay null; the zip is a
 * number, so leading zeros are lost.
 */
public class Address {

    private Integer id;
    private String street;
    private String city;
    private String state;
    private String county;
    /**
     * Gson cannot read a text value such as "12345-6789" into an Integer, so such a zip makes
     * parsing fail.
     */
    private Integer zip;
    /**
     * A Float keeps about seven significant digits, so a coordinate such as 40.712776 may be
     * stored rounded.
     */
    private Float latitude;
    private Float longitude;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Integer getZip() {
        return zip;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }
}
