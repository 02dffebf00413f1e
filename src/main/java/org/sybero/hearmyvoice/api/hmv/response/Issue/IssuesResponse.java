/*
 * Holds a Meta object and the list of Issue resources returned by a bulk issue fetch. Both fields
 * stay null until set.
 */
package org.sybero.hearmyvoice.api.hmv.response.Issue;

import java.util.List;

import org.sybero.hearmyvoice.api.hmv.meta.Meta;
import org.sybero.hearmyvoice.model.Issue;

/**
 * Wrapper for response from fetching bulk issues
 *
 */
public class IssuesResponse {
    private Meta meta;
    private List<Issue> resources;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<Issue> getResources() {
        return resources;
    }

    public void setResources(List<Issue> resources) {
        this.resources = resources;
    }
}
