/*
 * Holds the app's custom permission names as string constants, grouped in a nested class for
 * lookup by field name.
 */
package org.sybero.hearmyvoice;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="org.sybero.hearmyvoice.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE="org.sybero.hearmyvoice.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA="org.sybero.hearmyvoice.permission.UA_DATA";
    }
}
