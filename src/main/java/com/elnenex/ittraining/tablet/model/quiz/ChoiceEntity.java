/*
 * Realm-stored quiz entity with a Choice list, an int mCorrect, a random-order flag and an image
 * URL.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ChoiceEntity extends RealmObject {

    public RealmList<Choice> mChoices;

    public int mCorrect;

    public boolean mRandomOrder;

    public String mImageUrl;

}
