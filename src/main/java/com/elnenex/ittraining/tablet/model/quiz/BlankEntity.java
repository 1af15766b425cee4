/*
 * Realm-stored quiz entity that holds only an image URL.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmObject;

public class BlankEntity extends RealmObject {

    public String mImageUrl;

}
