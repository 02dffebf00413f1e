package org.sybero.hearmyvoice.updates.ui;

/**
 * Fragment for the Urban Airship message center.
 */
public class MessageCenterFragment extends com.urbanairship.messagecenter.MessageCenterFragment {
}
