/*
 * Realm-stored quiz entity with two Choice lists, mChoices and mMatches, and a random-order flag.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmList;
import io.realm.RealmObject;

public class MatchEntity extends RealmObject {

    public RealmList<Choice> mChoices;

    public RealmList<Choice> mMatches;

    public boolean mRandomOrder;

}
