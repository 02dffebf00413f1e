package org.sybero.hearmyvoice.misc;

//sets the screen title
public interface SetTitle {
    /**
     * Takes the title as a string, not a resource id.
     */
    void setTitle(String title);
}
