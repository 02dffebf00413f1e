package org.sybero.hearmyvoice.api.civic.model;

/**
 * Address of a polling location. Any field may be absent, and zip is text.
 */
public class Address {

    private String locationName;
    private String line1;
    private String line2;
    private String line3;
    private String city;
    private String state;
    private String zip;

    public String getLocationName() {
        return locationName;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
