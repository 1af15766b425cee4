/*
 * Realm-stored quiz entity that links to one object of each quiz entity kind, plus a type string.
 * Realm stores object links as optional, so any of these links may be null.
 */
package com.elnenex.ittraining.tablet.model.quiz;

import io.realm.RealmObject;

public class Entity extends RealmObject {

    /**
     * Field-name strings for queries. Several of them, such as mChoices, mCorrect and mMatches,
     * name fields of the linked entity classes rather than of Entity itself.
     */
    public static final String COLUMN_BLANK_ENTITY = "mBlankEntity";
    public static final String COLUMN_BOOLEAN_ENTITY = "mBooleanEntity";
    public static final String COLUMN_CHECK_ENTITY = "mCheckEntity";
    public static final String COLUMN_CHOICE_ENTITY = "mChoiceEntity";
    public static final String COLUMN_CHOICES = "mChoices";
    public static final String COLUMN_CORRECT = "mCorrect";
    public static final String COLUMN_IMAGE_URL = "mImageUrl";
    public static final String COLUMN_MATCHES = "mMatches";
    public static final String COLUMN_MATCH_ENTITY = "mMatchEntity";
    public static final String COLUMN_ORDER_ENTITY = "mOrderEntity";
    public static final String COLUMN_RANDOM_ORDER = "mRandomOrder";
    public static final String COLUMN_TYPE = "mType";


    public BlankEntity mBlankEntity;

    public BooleanEntity mBooleanEntity;

    public CheckEntity mCheckEntity;

    public ChoiceEntity mChoiceEntity;

    public MatchEntity mMatchEntity;

    public OrderEntity mOrderEntity;

    public String mType;

}
