package org.sybero.hearmyvoice.api.hmv.response.device;

/**
 * Server response to saving a device token. Only the HTTP status is used.
 */
public class DeviceResponse {
}
