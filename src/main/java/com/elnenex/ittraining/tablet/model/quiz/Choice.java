/*
 * Realm-stored id and text pair used as an option in the quiz entities' Choice lists.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmObject;

public class Choice extends RealmObject {

    public static final String COLUMN_ID = "mId";
    public static final String COLUMN_TEXT = "mText";


    public String mId;

    public String mText;

    /**
     * Realm needs this empty constructor; code builds options with the two-argument one.
     */
    public Choice() {

    }

    public Choice(String id, String text) {
        this.mId = id;
        this.mText = text;
    }

}
