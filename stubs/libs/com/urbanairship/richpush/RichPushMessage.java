// Stand-in for the Urban Airship SDK's RichPushMessage: one inbox message (title and sent date).
package com.urbanairship.richpush;

import java.util.Date;

public class RichPushMessage {
    private final String title;
    private final Date sentDate;

    public RichPushMessage(String title, Date sentDate) {
        this.title = title;
        this.sentDate = sentDate;
    }

    public String getTitle() {
        return title;
    }

    public Date getSentDate() {
        return sentDate;
    }
}
