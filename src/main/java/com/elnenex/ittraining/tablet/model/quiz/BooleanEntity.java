/*
 * Realm-stored quiz entity with an image URL and a type string.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmObject;

public class BooleanEntity extends RealmObject {

    public String mImageUrl;

    public String mType;

}
