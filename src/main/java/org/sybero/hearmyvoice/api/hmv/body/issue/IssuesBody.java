/*
 * Request body pairing a Meta object with a list of Issue resources. Both fields stay null until a
 * setter or deserialization fills them.
 */
package org.sybero.hearmyvoice.api.hmv.body.issue;

import java.util.List;

import org.sybero.hearmyvoice.api.hmv.meta.Meta;
import org.sybero.hearmyvoice.model.Issue;

/**
 * Wrapper for body attached to a bulk issue retrieval request
 *
 */
public class IssuesBody {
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
