/*
 * Builds the JSON request body for posting a comment. withComment wraps the text and the issue
 * flag in a nested object, so Gson writes a comment object holding body and for_issue.
 */
package org.sybero.hearmyvoice.api.hmv.body.comment;

import com.google.gson.annotations.SerializedName;

public class CommentBody {

    private CommentBodyComment comment;

    public static CommentBody withComment(String body, Boolean isIssueComment){
        CommentBody commentBody = new CommentBody();

        commentBody.setComment(new CommentBodyComment(body, isIssueComment));

        return commentBody;
    }



    public CommentBodyComment getComment() {
        return comment;
    }

    public void setComment(CommentBodyComment comment) {
        this.comment = comment;
    }



    /**
     * Private, so callers outside CommentBody can only create it through withComment.
     */
    private static class CommentBodyComment{

        String body;

        /**
         * Written as for_issue; with default Gson settings a null value leaves the key out
         * entirely.
         */
        @SerializedName("for_issue")
        Boolean forIssue;



        public CommentBodyComment(String body, Boolean forIssue) {
            this.body = body;
            this.forIssue = forIssue;
        }


        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public Boolean getForIssue() {
            return forIssue;
        }

        public void setForIssue(Boolean forIssue) {
            this.forIssue = forIssue;
        }
    }
}
