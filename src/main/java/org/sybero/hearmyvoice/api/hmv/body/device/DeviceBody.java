package org.sybero.hearmyvoice.api.hmv.body.device;

/**
 * Request body registering a push device token: {"device": {"token": token}}.
 */
public class DeviceBody {

    private Device device;

    public static DeviceBody withToken(String token) {
        DeviceBody body = new DeviceBody();
        body.device = new Device(token);
        return body;
    }

    private static class Device {
        String token;

        Device(String token) {
            this.token = token;
        }
    }
}
