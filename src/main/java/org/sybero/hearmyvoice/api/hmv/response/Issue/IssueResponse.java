/*
 * Gson reads a single issue response into these nested types. The wrapper holds IssueDetails,
 * which holds two Side objects, and each Side holds its list of Update items. The annotations map
 * the server's snake_case keys to the fields. A missing key leaves objects, lists and boxed values
 * null, and primitives at 0 or false. EmailRepActivity turns IssueDetails back into an object from
 * an intent extra with a plain Gson and reads the sides and email script from it.
 */
package org.sybero.hearmyvoice.api.hmv.response.Issue;

import com.google.gson.annotations.SerializedName;

import org.sybero.hearmyvoice.model.Image;
import org.sybero.hearmyvoice.model.Topic;

import java.util.Date;
import java.util.List;

/**
 * Wrapper for a single issue with its details: {"issue": {...}}.
 */
public class IssueResponse {

    private IssueDetails issue;

    public IssueDetails getIssue() {
        return issue;
    }

    /**
     * An issue with its two sides. Also passed between screens as JSON.
     */
    public static class IssueDetails {

        /**
         * Primitive, so an absent id reads as 0.
         */
        private int id;
        private String name;
        private String description;
        private Topic topic;
        private Image image;
        /**
         * Either side may be null when its key is absent. EmailRepActivity checks both for null
         * before matching them by id.
         */
        @SerializedName("proponent_side")
        private Side proponentSide;
        @SerializedName("opponent_side")
        private Side opponentSide;
        /**
         * Boxed, so an absent value stays null here, while the primitive voteable below reads as
         * false.
         */
        private Boolean following;
        private boolean voteable;
        /**
         * The vote date as "yyyy-MM-dd".
         */
        @SerializedName("vote_at")
        private String voteAt;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public Topic getTopic() {
            return topic;
        }

        public Image getImage() {
            return image;
        }

        public Side getProponentSide() {
            return proponentSide;
        }

        public Side getOpponentSide() {
            return opponentSide;
        }

        public Boolean getFollowing() {
            return following;
        }

        public boolean getVoteable() {
            return voteable;
        }

        public String getVoteAt() {
            return voteAt;
        }
    }

    /**
     * One side of an issue (for or against) and the actions it offers.
     */
    public static class Side {

        /**
         * EmailRepActivity compares this with the side id from its intent to pick the side the
         * letter is for.
         */
        private int id;
        private String description;
        /**
         * Primitive, so a missing count reads as 0.
         */
        @SerializedName("user_count")
        private int userCount;
        /**
         * Null, not an empty list, when the updates key is missing.
         */
        private List<Update> updates;
        /**
         * This flag, email_enabled, donate_enabled, can_contact and for_issue all read as false
         * when their keys are absent.
         */
        @SerializedName("call_enabled")
        private boolean callEnabled;
        @SerializedName("email_enabled")
        private boolean emailEnabled;
        /**
         * EmailRepActivity puts this text into the letter editor when it is not null.
         */
        @SerializedName("email_script")
        private String emailScript;
        @SerializedName("donate_enabled")
        private boolean donateEnabled;
        @SerializedName("donation_link")
        private String donationLink;
        @SerializedName("can_contact")
        private boolean canContact;
        @SerializedName("for_issue")
        private boolean forIssue;

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public int getUserCount() {
            return userCount;
        }

        public List<Update> getUpdates() {
            return updates;
        }

        public boolean getCallEnabled() {
            return callEnabled;
        }

        public boolean getEmailEnabled() {
            return emailEnabled;
        }

        public String getEmailScript() {
            return emailScript;
        }

        public boolean getDonateEnabled() {
            return donateEnabled;
        }

        public String getDonationLink() {
            return donationLink;
        }

        public boolean getCanContact() {
            return canContact;
        }

        public boolean getForIssue() {
            return forIssue;
        }
    }

    /**
     * A dated news item or event on a side.
     */
    public static class Update {

        /**
         * Gson's Date handling parses this field, unlike voteAt, which stays a string.
         */
        private Date date;
        private String title;
        private String description;
        @SerializedName("is_event")
        private boolean isEvent;

        public Date getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public boolean getIsEvent() {
            return isEvent;
        }
    }
}
