package org.sybero.hearmyvoice.api.hmv.body.comment;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for flagging a comment: {"flag": {"reason": reason, "reason_other": text}}.
 * reason_other is left out until setReasonOther is called.
 */
public class FlagBody {

    private Flag flag;

    public static FlagBody withReason(String reason) {
        FlagBody body = new FlagBody();
        body.flag = new Flag(reason);
        return body;
    }

    public void setReasonOther(String reasonOther) {
        flag.reasonOther = reasonOther;
    }

    private static class Flag {
        String reason;
        @SerializedName("reason_other")
        String reasonOther;

        Flag(String reason) {
            this.reason = reason;
        }
    }
}
