/*
 * Holds the address of one polling location from the Civic API answer.
 */
package org.sybero.hearmyvoice.api.civic.model;

/**
 * A polling location.
 */
public class Location {

    private Address address;

    public Address getAddress() {
        return address;
    }
}
