package org.sybero.hearmyvoice.api.civic.response;

import org.sybero.hearmyvoice.api.civic.model.Location;

import java.util.List;

/**
 * Voter info answer, limited to its polling locations.
 */
public class VoterInfoResponse {

    private List<Location> pollingLocations;

    public List<Location> getPollingLocations() {
        return pollingLocations;
    }
}
