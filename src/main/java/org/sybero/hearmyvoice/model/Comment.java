/*
 * Holds a comment as Gson reads it from JSON, where @SerializedName maps snake_case keys, plus a
 * nested Commenter that carries a name, an id and an Image. getReturnIntent flattens a comment,
 * its commenter and the image into Intent extras under the key constants. getCommentFromIntent
 * reads the same keys back to build fresh objects, so both methods must keep using identical keys.
 * On the way back, any missing extra is filled with a default.
 */
package org.sybero.hearmyvoice.model;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Comment {

    // for putExtra/getExtra'ing around activities
    private static final String BODY            = "body";
    /**
     * The commenter's values get their own keys, so COMMENTER_ID never collides with the comment's
     * own ID extra.
     */
    private static final String COMMENTER_FIRST_NAME   = "commenterFirstName";
    private static final String COMMENTER_LAST_NAME   = "commenterLastName";
    private static final String COMMENTER_IMAGE_FULL  = "commenterImageFull";
    private static final String COMMENTER_IMAGE_THUMB = "commenterImageThumb";
    private static final String COMMENTER_ID          = "commenterId";
    private static final String CREATED_AT      = "createdAt";
    private static final String FEATURED        = "featured";
    private static final String FLAGGED         = "flagged";
    private static final String FOR_ISSUE       = "forIssue";
    private static final String FLAGS_COUNT     = "flagsCount";
    private static final String ID              = "id";
    private static final String ISSUE_ID        = "issueId";
    private static final String VOTED_FOR       = "votedFor";
    private static final String VOTES_COUNT     = "votesCount";

    /**
     * The fields use boxed types, so a key absent from the JSON stays null and does not become
     * false or 0.
     */
    private String body;

    @SerializedName("created_at")
    private Date createdAt;
    private Boolean featured;
    private Boolean flagged;
    @SerializedName("for_issue")
    private Boolean forIssue;

    private Commenter commenter;

    @SerializedName("flags_count")
    private Integer flagsCount;
    private Integer id;
    @SerializedName("issue_id")
    private Integer issueId;
    @SerializedName("voted_for")
    private Boolean votedFor;
    @SerializedName("votes_count")
    private Integer votesCount;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Commenter getCommenter() {
        return commenter;
    }

    public void setCommenter(Commenter commenter) {
        this.commenter = commenter;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public Boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }

    public Integer getFlagsCount() {
        return flagsCount;
    }

    public void setFlagsCount(Integer flagsCount) {
        this.flagsCount = flagsCount;
    }

    public Boolean getForIssue() {
        return forIssue;
    }

    public void setForIssue(Boolean forIssue) {
        this.forIssue = forIssue;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIssueId() {
        return issueId;
    }

    public void setIssueId(Integer issueId) {
        this.issueId = issueId;
    }

    public Boolean getVotedFor() {
        return votedFor;
    }

    public void setVotedFor(Boolean votedFor) {
        this.votedFor = votedFor;
    }

    public Integer getVotesCount() {
        return votesCount;
    }

    public void setVotesCount(Integer votesCount) {
        this.votesCount = votesCount;
    }

    // packs the comment's info into an intent
    public static Intent getReturnIntent(Comment comment) {
        // The comment's createdAt, its commenter and the commenter's image must all be non-null,
        // because each one is dereferenced below.
        Intent intent = new Intent();
        intent.putExtra(BODY         , comment.getBody());
        // The date is stored as epoch milliseconds; getCommentFromIntent turns it back into a Date
        // with new Date(long).
        intent.putExtra(CREATED_AT   , comment.getCreatedAt().getTime());
        intent.putExtra(FEATURED     , comment.getFeatured());
        intent.putExtra(FLAGGED      , comment.getFlagged());
        intent.putExtra(FOR_ISSUE    , comment.getForIssue());
        intent.putExtra(FLAGS_COUNT  , comment.getFlagsCount());
        intent.putExtra(ID            , comment.getId());
        intent.putExtra(ISSUE_ID     , comment.getIssueId());
        intent.putExtra(VOTED_FOR    , comment.getVotedFor());
        intent.putExtra(VOTES_COUNT  , comment.getVotesCount());

        // Only the commenter's id, names and image are copied; the COMMENTER_ keys keep them apart
        // from the comment's fields.
        Comment.Commenter commenter = comment.getCommenter();
        intent.putExtra(COMMENTER_ID   , commenter.getId());
        intent.putExtra(COMMENTER_FIRST_NAME, commenter.getFirstName());
        intent.putExtra(COMMENTER_LAST_NAME, commenter.getLastName());

        Image commenterImage = commenter.getImage();
        intent.putExtra(COMMENTER_IMAGE_FULL, commenterImage.getFull());
        intent.putExtra(COMMENTER_IMAGE_THUMB, commenterImage.getThumb());

        return intent;
    }

    // recreates a comment from an intent
    public static Comment getCommentFromIntent(Intent intent) {
        // Each missing extra gets a default: the current time for createdAt, false for the flags,
        // 0 for the counts and -1 for both ids. Missing strings stay null.
        Comment comment = new Comment();
        comment.setBody(intent.getStringExtra(BODY));
        // For example, a stored value of 1000 gives new Date(1000), and a missing CREATED_AT gives
        // the time of this call.
        comment.setCreatedAt(new Date(intent.getLongExtra(CREATED_AT, new Date().getTime())));
        comment.setFeatured(intent.getBooleanExtra(FEATURED, false));
        comment.setFlagged(intent.getBooleanExtra(FLAGGED, false));
        comment.setForIssue(intent.getBooleanExtra(FOR_ISSUE, false));
        comment.setFlagsCount(intent.getIntExtra(FLAGS_COUNT, 0));
        comment.setId(intent.getIntExtra(ID, -1));
        comment.setIssueId(intent.getIntExtra(ISSUE_ID, -1));
        comment.setVotedFor(intent.getBooleanExtra(VOTED_FOR, false));
        comment.setVotesCount(intent.getIntExtra(VOTES_COUNT, 0));

        // Commenter is an inner class, so it is created through the comment that will hold it.
        Comment.Commenter commenter = comment.new Commenter();
        commenter.setId(intent.getIntExtra(COMMENTER_ID, -1));
        commenter.setFirstName(intent.getStringExtra(COMMENTER_FIRST_NAME));
        commenter.setLastName(intent.getStringExtra(COMMENTER_LAST_NAME));

        // A new Image is built from the two stored strings and attached before the commenter is
        // set on the comment.
        Image commenterImage = new Image();
        commenterImage.setFull(intent.getStringExtra(COMMENTER_IMAGE_FULL));
        commenterImage.setThumb(intent.getStringExtra(COMMENTER_IMAGE_THUMB));
        commenter.setImage(commenterImage);
        comment.setCommenter(commenter);

        return comment;
    }


    /**
     * Commenter is a non-static inner class, so every instance belongs to an enclosing Comment.
     */
    public class Commenter {

        @SerializedName("first_name")
        String firstName;
        @SerializedName("last_name")
        String lastName;
        Integer id;
        Image image;

        /**
         * Returns a new Commenter tied to the same enclosing Comment as this one, not a shared
         * instance.
         */
        public Commenter getInstance() {
            return new Commenter();
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }
    }
}
