/*
 * Realm-stored quiz entity with a Choice list, a random-order flag and an image URL.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CheckEntity extends RealmObject {

    public RealmList<Choice> mChoices;

    public boolean mRandomOder;

    public String mImageUrl;

}
