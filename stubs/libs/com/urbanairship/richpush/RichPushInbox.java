// Stand-in for the Urban Airship SDK's RichPushInbox: the messages delivered pushes left, newest first.
package com.urbanairship.richpush;

import java.util.ArrayList;
import java.util.List;

public class RichPushInbox {
    private final List<RichPushMessage> messages = new ArrayList<>();

    public synchronized List<RichPushMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void addMessage(RichPushMessage message) {
        messages.add(0, message);
    }
}
