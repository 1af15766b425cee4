/*
 * Realm-stored quiz entity holding a Choice list and a random-order flag.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmList;
import io.realm.RealmObject;

public class OrderEntity extends RealmObject {

    public RealmList<Choice> mChoices;

    public boolean mRandomOrder;
}
