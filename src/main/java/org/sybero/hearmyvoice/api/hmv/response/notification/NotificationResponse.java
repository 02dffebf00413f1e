/*
 * Response wrapper for a notifications fetch: a Meta object plus a list of UpdateNotification
 * entries. Each entry points to an issue, a side of that issue and an update, all typed by nested
 * classes of IssueResponse. Gson maps the snake_case keys through SerializedName, and unannotated
 * fields use their Java names.
 */
package org.sybero.hearmyvoice.api.hmv.response.notification;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import org.sybero.hearmyvoice.api.hmv.meta.Meta;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;

/**
 * Wrapper for fetch notifications response
 *
 */

public class NotificationResponse {
    private Meta meta;
    private List<UpdateNotification> resources;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<UpdateNotification> getResources() {
        return resources;
    }

    public void setResources(List<UpdateNotification> resources) {
        this.resources = resources;
    }

    /**
     * Non-static inner class, so constructing one from Java code needs an enclosing
     * NotificationResponse instance.
     */
    public class UpdateNotification {
        @SerializedName("created_at")
        private Date createdAt;

        private String description;

        /**
         * Primitive int, so a missing id key leaves 0 rather than null.
         */
        private int id;

        /**
         * Boxed Boolean, so an absent read key stays null, which is distinct from false. Unboxing
         * it without a null check throws NullPointerException.
         */
        @SerializedName("read")
        private Boolean isRead;

        private IssueResponse.IssueDetails issue;

        /**
         * Maps the issue_side key to the side of the issue that this notification concerns.
         */
        @SerializedName("issue_side")
        private IssueResponse.Side issueSide;

        private IssueResponse.Update update;

        public Date getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Date createdAt) {
            this.createdAt = createdAt;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Boolean getIsRead() {
            return isRead;
        }

        /**
         * The parameter is named read, but it assigns isRead; the accessors keep the getIsRead and
         * setIsRead names.
         */
        public void setIsRead(Boolean read) {
            isRead = read;
        }

        public IssueResponse.IssueDetails getIssue() {
            return issue;
        }

        public void setIssue(IssueResponse.IssueDetails issue) {
            this.issue = issue;
        }

        public IssueResponse.Update getUpdate() {
            return update;
        }

        public void setUpdate(IssueResponse.Update update) {
            this.update = update;
        }

        public IssueResponse.Side getIssueSide() {
            return issueSide;
        }

        public void setIssueSide(IssueResponse.Side issueSide) {
            this.issueSide = issueSide;
        }
    }
}
