package org.sybero.hearmyvoice.api.hmv.meta;

/**
 * Metadata sent beside a list of resources. The app reads none of it.
 */
public class Meta {
}
