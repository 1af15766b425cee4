/*
 * Maps the quiz Entity model onto a Realm table named "Entity". The table has one nullable string
 * column, mType, and six single-object links: to ChoiceEntity, BlankEntity, BooleanEntity,
 * OrderEntity, MatchEntity and CheckEntity rows. A managed instance is this proxy subclass, whose
 * accessors read and write the current row through proxyState, using column indexes held in
 * EntityColumnInfo. Both of those are injected from the thread-local BaseRealm.objectContext,
 * which newProxyInstance sets just before construction and clears just after. Static helpers
 * declare the expected schema, import from a JSONObject or a streaming JsonReader, copy unmanaged
 * object graphs into the Realm, bulk-insert rows through native table calls and build detached
 * unmanaged copies. The graph-walking helpers pass a caller-supplied cache through the matching
 * helpers of the six linked types, so a shared or cyclic reference maps to one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elnenex.ittraining.tablet.model.quiz.BlankEntity;
import com.elnenex.ittraining.tablet.model.quiz.BooleanEntity;
import com.elnenex.ittraining.tablet.model.quiz.CheckEntity;
import com.elnenex.ittraining.tablet.model.quiz.ChoiceEntity;
import com.elnenex.ittraining.tablet.model.quiz.Entity;
import com.elnenex.ittraining.tablet.model.quiz.MatchEntity;
import com.elnenex.ittraining.tablet.model.quiz.OrderEntity;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Entity so a managed row can be handed out wherever an Entity is expected, and overrides
 * the interface accessors so each read and write goes to the database row rather than to Java
 * state of this object.
 */
public class com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy extends Entity
    implements RealmObjectProxy, com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface {

    /**
     * Caches the column index of each property, looked up once by name from the live schema, so
     * each accessor call indexes the row directly instead of resolving the property name again.
     */
    static final class EntityColumnInfo extends ColumnInfo {
        long mTypeIndex;
        long mChoiceEntityIndex;
        long mBlankEntityIndex;
        long mBooleanEntityIndex;
        long mOrderEntityIndex;
        long mMatchEntityIndex;
        long mCheckEntityIndex;
        /**
         * Largest column index the schema reports for the Entity table; copy hands it to
         * OsObjectBuilder when it builds a new row.
         */
        long maxColumnIndexValue;

        EntityColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 passed to super matches the seven addColumnDetails calls below; adding a
            // persisted property means raising this count, adding its lookup here and adding its
            // field to copy.
            super(7);
            // The name "Entity" must match INTERNAL_CLASS_NAME and the name given to the builder
            // in createExpectedObjectSchemaInfo, or this lookup resolves a different or missing
            // class.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Entity");
            this.mTypeIndex = addColumnDetails("mType", "mType", objectSchemaInfo);
            this.mChoiceEntityIndex = addColumnDetails("mChoiceEntity", "mChoiceEntity", objectSchemaInfo);
            this.mBlankEntityIndex = addColumnDetails("mBlankEntity", "mBlankEntity", objectSchemaInfo);
            this.mBooleanEntityIndex = addColumnDetails("mBooleanEntity", "mBooleanEntity", objectSchemaInfo);
            this.mOrderEntityIndex = addColumnDetails("mOrderEntity", "mOrderEntity", objectSchemaInfo);
            this.mMatchEntityIndex = addColumnDetails("mMatchEntity", "mMatchEntity", objectSchemaInfo);
            this.mCheckEntityIndex = addColumnDetails("mCheckEntity", "mCheckEntity", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Builds a copy of src with the requested mutability; the copy(src, this) call fills the
         * index fields, which are declared in this class rather than in ColumnInfo.
         */
        EntityColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a fresh instance instead of this, so a caller can keep a snapshot with a
         * different mutability while the original stays as it was.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new EntityColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            EntityColumnInfo src = (EntityColumnInfo) rawSrc;
            EntityColumnInfo dst = (EntityColumnInfo) rawDst;
            dst.mTypeIndex = src.mTypeIndex;
            dst.mChoiceEntityIndex = src.mChoiceEntityIndex;
            dst.mBlankEntityIndex = src.mBlankEntityIndex;
            dst.mBooleanEntityIndex = src.mBooleanEntityIndex;
            dst.mOrderEntityIndex = src.mOrderEntityIndex;
            dst.mMatchEntityIndex = src.mMatchEntityIndex;
            dst.mCheckEntityIndex = src.mCheckEntityIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once, when the class is loaded; getExpectedObjectSchemaInfo returns this same instance
     * on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Stays null until realm$injectObjectContext runs, and is not replaced afterwards because that
     * method returns early on any later call.
     */
    private EntityColumnInfo columnInfo;
    private ProxyState<Entity> proxyState;

    /**
     * proxyState is dereferenced here without a null check, so it must already have been injected,
     * from the context that newProxyInstance prepares, by the time this body runs. Marking
     * construction finished switches every setter from its under-construction branch to its normal
     * branch.
     */
    com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection idempotent, so a repeated call cannot swap the row or
        // column info of an instance already in use.
        if (this.proxyState != null) {
            return;
        }
        // The context is read while it is still set, because newProxyInstance clears it right
        // after the constructor returns. The realm, row, default-value flag and exclusion list are
        // copied into proxyState for later accessor calls.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (EntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Entity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks the Realm before touching the row, so a read after the Realm is closed, or from a
     * thread it cannot be used on, throws instead of returning stale data; a null cell comes back
     * as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$mType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mTypeIndex);
    }

    /**
     * Has two paths. During construction the value is a field default and is written through the
     * table with the default flag (the trailing true) set, but only if the context accepts
     * defaults. Afterwards the Realm is checked and the value goes straight to the row. Null
     * becomes a null cell, which the schema allows because mType is not required.
     */
    public void realmSet$mType(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used and set to the object automatically.
            if (!proxyState.getAcceptDefaultValue$realm()) return;

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mTypeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mTypeIndex, row.getIndex(), value, true);
            return;
        }

        // This validity check is what makes a write fail on an instance whose Realm can no longer
        // be used; the construction path skips it, since its row was just taken from the context.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mTypeIndex, value);
    }

    /**
     * Returns null for an empty link; otherwise it wraps the linked row index in a managed
     * ChoiceEntity through BaseRealm.get, with defaults not accepted and nothing excluded, so
     * building the wrapper writes no default values into that row.
     */
    @SuppressWarnings("cast")
    public ChoiceEntity realmGet$mChoiceEntity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mChoiceEntityIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ChoiceEntity.class, proxyState.getRow$realm().getLink(columnInfo.mChoiceEntityIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction the value is a default coming from Entity itself. It is dropped when
     * defaults are not accepted, or when "mChoiceEntity" is in the exclusion list, as
     * createOrUpdateUsingJsonObject arranges for links it sets itself. An unmanaged default is
     * first copied in with copyToRealm so there is a row to link to; the cast means this path
     * expects a Realm, not another BaseRealm subtype.
     */
    public void realmSet$mChoiceEntity(ChoiceEntity value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used and set to the object automatically.
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            if (proxyState.getExcludeFields$realm().contains("mChoiceEntity")) return;
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mChoiceEntityIndex);
                return;
            }
            // checkValidObject is relied on to reject a value that is not a usable managed object
            // of this Realm before its row index is read through the RealmObjectProxy cast.
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.mChoiceEntityIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Outside construction there is no copyToRealm step, so an unmanaged value reaches
        // checkValidObject as it is and is rejected there rather than copied in. Null only clears
        // the link; the ChoiceEntity row it pointed to stays in its table.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mChoiceEntityIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.mChoiceEntityIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Same lookup as for mChoiceEntity, made against the mBlankEntity column, returning a managed
     * BlankEntity or null for an empty link.
     */
    @SuppressWarnings("cast")
    public BlankEntity realmGet$mBlankEntity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mBlankEntityIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(BlankEntity.class, proxyState.getRow$realm().getLink(columnInfo.mBlankEntityIndex), false, Collections.<String>emptyList());
    }

    /**
     * Mirrors the mChoiceEntity setter for the mBlankEntity column. Defaults are skipped when not
     * accepted or when "mBlankEntity" is excluded, and an unmanaged default is copied into the
     * Realm before it is linked.
     */
    public void realmSet$mBlankEntity(BlankEntity value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used and set to the object automatically.
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            if (proxyState.getExcludeFields$realm().contains("mBlankEntity")) return;
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mBlankEntityIndex);
                return;
            }
            proxyState.checkValidObject(value);
            // The trailing true marks this link as a default-value write, in the same way the
            // under-construction write of mType is marked.
            row.getTable().setLink(columnInfo.mBlankEntityIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Normal path: the Realm is checked, null clears the link and any other value must already
        // be a managed BlankEntity of this Realm.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mBlankEntityIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.mBlankEntityIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns the linked BooleanEntity wrapped as a managed object, or null when the
     * mBooleanEntity column holds no link.
     */
    @SuppressWarnings("cast")
    public BooleanEntity realmGet$mBooleanEntity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mBooleanEntityIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(BooleanEntity.class, proxyState.getRow$realm().getLink(columnInfo.mBooleanEntityIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as the other link setters, with "mBooleanEntity" as the exclusion key; the
     * exclusion check runs before copyToRealm, so an excluded default is never copied into the
     * Realm.
     */
    public void realmSet$mBooleanEntity(BooleanEntity value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used and set to the object automatically.
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            if (proxyState.getExcludeFields$realm().contains("mBooleanEntity")) return;
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mBooleanEntityIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.mBooleanEntityIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // After construction a BooleanEntity value is linked only by its row index, so it has to
        // belong to this Realm already.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mBooleanEntityIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.mBooleanEntityIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns the linked OrderEntity, or null for an empty mOrderEntity link; the Realm check runs
     * first, as in every getter here.
     */
    @SuppressWarnings("cast")
    public OrderEntity realmGet$mOrderEntity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mOrderEntityIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(OrderEntity.class, proxyState.getRow$realm().getLink(columnInfo.mOrderEntityIndex), false, Collections.<String>emptyList());
    }

    /**
     * Handles the mOrderEntity link with the same construction rules. An unmanaged OrderEntity
     * default gets its own row through copyToRealm, and that row is what is linked.
     */
    public void realmSet$mOrderEntity(OrderEntity value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used and set to the object automatically.
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            if (proxyState.getExcludeFields$realm().contains("mOrderEntity")) return;
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mOrderEntityIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.mOrderEntityIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Once construction has finished, null clears the mOrderEntity link and a non-null value
        // must pass checkValidObject before it is linked.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mOrderEntityIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.mOrderEntityIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns the managed MatchEntity for the stored row index, or null when the mMatchEntity link
     * is empty.
     */
    @SuppressWarnings("cast")
    public MatchEntity realmGet$mMatchEntity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mMatchEntityIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(MatchEntity.class, proxyState.getRow$realm().getLink(columnInfo.mMatchEntityIndex), false, Collections.<String>emptyList());
    }

    /**
     * Applies the construction rules to mMatchEntity: defaults are ignored when not accepted or
     * when "mMatchEntity" is excluded, and unmanaged ones are copied in first.
     */
    public void realmSet$mMatchEntity(MatchEntity value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used and set to the object automatically.
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            if (proxyState.getExcludeFields$realm().contains("mMatchEntity")) return;
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mMatchEntityIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.mMatchEntityIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // The normal path writes through the row itself, without the default flag used during
        // construction.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mMatchEntityIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.mMatchEntityIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns the linked CheckEntity or null; like the other link getters, each call builds the
     * wrapper from the row index stored at that moment.
     */
    @SuppressWarnings("cast")
    public CheckEntity realmGet$mCheckEntity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mCheckEntityIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(CheckEntity.class, proxyState.getRow$realm().getLink(columnInfo.mCheckEntityIndex), false, Collections.<String>emptyList());
    }

    /**
     * Last of the six link setters, for mCheckEntity, following the same exclusion, copy-in and
     * default-flag rules as the others.
     */
    public void realmSet$mCheckEntity(CheckEntity value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used and set to the object automatically.
            if (!proxyState.getAcceptDefaultValue$realm()) return;
            if (proxyState.getExcludeFields$realm().contains("mCheckEntity")) return;
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mCheckEntityIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.mCheckEntityIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // After construction, null clears the mCheckEntity link and any other value is checked and
        // then linked by its row index.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mCheckEntityIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.mCheckEntityIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Declares the layout that this class expects the Entity table to have: seven persisted
     * properties and no computed ones, which is what the 7 and the 0 passed to the builder count.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Entity", 7, 0);
        // The three false flags leave mType without primary key, search index or required
        // constraint. That is why the setters accept null, and why insertOrUpdate has no key it
        // could use to match an existing row.
        builder.addPersistedProperty("mType", RealmFieldType.STRING, false, false, false);
        // Each link property names its target by internal class name; these strings must match the
        // names the six linked types register.
        builder.addPersistedLinkProperty("mChoiceEntity", RealmFieldType.OBJECT, "ChoiceEntity");
        builder.addPersistedLinkProperty("mBlankEntity", RealmFieldType.OBJECT, "BlankEntity");
        builder.addPersistedLinkProperty("mBooleanEntity", RealmFieldType.OBJECT, "BooleanEntity");
        builder.addPersistedLinkProperty("mOrderEntity", RealmFieldType.OBJECT, "OrderEntity");
        builder.addPersistedLinkProperty("mMatchEntity", RealmFieldType.OBJECT, "MatchEntity");
        builder.addPersistedLinkProperty("mCheckEntity", RealmFieldType.OBJECT, "CheckEntity");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indexes against a given schema, so they come from the opened Realm file
     * rather than being fixed in this class.
     */
    public static EntityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EntityColumnInfo(schemaInfo);
    }

    /**
     * Returns the same "Entity" string used as the table's class name throughout this class.
     */
    public static String getSimpleClassName() {
        return "Entity";
    }

    /**
     * Exposes the class name as a compile-time constant, equal to the value returned by
     * getSimpleClassName and looked up in EntityColumnInfo.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Entity";
    }

    /**
     * Creates a managed Entity from json and returns it. Entity has no primary key, so a new row
     * is made on every call, and update only reaches the nested imports of the linked types. A key
     * absent from json leaves whatever construction set, a JSON null sets null, and a nested
     * object becomes a managed child created before it is linked.
     */
    @SuppressWarnings("cast")
    public static Entity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity 6 matches the six link fields. A link key present in json is excluded so
        // that the Entity's own default for that link is not written, and possibly copied into the
        // Realm, only to be replaced below. For {"mType":"a","mOrderEntity":null} the list is
        // ["mOrderEntity"], and the other five links keep their construction defaults.
        final List<String> excludeFields = new ArrayList<String>(6);
        if (json.has("mChoiceEntity")) {
            excludeFields.add("mChoiceEntity");
        }
        if (json.has("mBlankEntity")) {
            excludeFields.add("mBlankEntity");
        }
        if (json.has("mBooleanEntity")) {
            excludeFields.add("mBooleanEntity");
        }
        if (json.has("mOrderEntity")) {
            excludeFields.add("mOrderEntity");
        }
        if (json.has("mMatchEntity")) {
            excludeFields.add("mMatchEntity");
        }
        if (json.has("mCheckEntity")) {
            excludeFields.add("mCheckEntity");
        }
        // The true argument accepts field defaults during construction, subject to the exclusion
        // list above; like every write here, it needs a write transaction open on realm.
        Entity obj = realm.createObjectInternal(Entity.class, true, excludeFields);

        final com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) obj;
        // mType is not in the exclusion list, so its default may be written during construction
        // and then overwritten here when json has the key.
        if (json.has("mType")) {
            if (json.isNull("mType")) {
                objProxy.realmSet$mType(null);
            } else {
                objProxy.realmSet$mType((String) json.getString("mType"));
            }
        }
        if (json.has("mChoiceEntity")) {
            if (json.isNull("mChoiceEntity")) {
                objProxy.realmSet$mChoiceEntity(null);
            } else {
                // getJSONObject throws JSONException when the value is present but is not an
                // object; by then the Entity row already exists, so whether that row survives
                // depends on the caller's transaction.
                ChoiceEntity mChoiceEntityObj = com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mChoiceEntity"), update);
                objProxy.realmSet$mChoiceEntity(mChoiceEntityObj);
            }
        }
        if (json.has("mBlankEntity")) {
            if (json.isNull("mBlankEntity")) {
                objProxy.realmSet$mBlankEntity(null);
            } else {
                // The nested BlankEntity is created or updated by its own importer first, and only
                // the managed result is linked.
                BlankEntity mBlankEntityObj = com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mBlankEntity"), update);
                objProxy.realmSet$mBlankEntity(mBlankEntityObj);
            }
        }
        if (json.has("mBooleanEntity")) {
            if (json.isNull("mBooleanEntity")) {
                objProxy.realmSet$mBooleanEntity(null);
            } else {
                // As with the other links, a nested BooleanEntity object is created in the Realm
                // before the setter links it.
                BooleanEntity mBooleanEntityObj = com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mBooleanEntity"), update);
                objProxy.realmSet$mBooleanEntity(mBooleanEntityObj);
            }
        }
        if (json.has("mOrderEntity")) {
            if (json.isNull("mOrderEntity")) {
                objProxy.realmSet$mOrderEntity(null);
            } else {
                // A nested OrderEntity becomes a managed object through its own JSON importer,
                // which also receives update.
                OrderEntity mOrderEntityObj = com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mOrderEntity"), update);
                objProxy.realmSet$mOrderEntity(mOrderEntityObj);
            }
        }
        if (json.has("mMatchEntity")) {
            if (json.isNull("mMatchEntity")) {
                objProxy.realmSet$mMatchEntity(null);
            } else {
                // The returned MatchEntity is already managed, so the setter links it without
                // copying.
                MatchEntity mMatchEntityObj = com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mMatchEntity"), update);
                objProxy.realmSet$mMatchEntity(mMatchEntityObj);
            }
        }
        if (json.has("mCheckEntity")) {
            if (json.isNull("mCheckEntity")) {
                objProxy.realmSet$mCheckEntity(null);
            } else {
                // Last link; once this block is done, every key that json contained has been
                // applied.
                CheckEntity mCheckEntityObj = com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mCheckEntity"), update);
                objProxy.realmSet$mCheckEntity(mCheckEntityObj);
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into an unmanaged Entity and then copies it into the Realm, so the
     * returned Entity is managed. Keys may come in any order, unknown keys are skipped with their
     * whole value, and a repeated key is applied again, so its last value is the one set. Nested
     * link objects are read by the matching type's createUsingJsonStream before they are set.
     */
    @SuppressWarnings("cast")
    public static Entity createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        Entity obj = new Entity();
        final com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface objProxy = (com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mType")) {
                // A JSON null must still be consumed with skipValue before the setter runs, or the
                // reader would stay on the null token and the next nextName call would fail.
                if (reader.peek() != JsonToken.NULL) {
                    // android.util.JsonReader.nextString also accepts a numeric token and returns
                    // its text; any other token type makes it throw.
                    objProxy.realmSet$mType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$mType(null);
                }
            } else if (name.equals("mChoiceEntity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mChoiceEntity(null);
                } else {
                    // This loop relies on the child call consuming the whole nested object, so
                    // that the next nextName lands on the key that follows it.
                    ChoiceEntity mChoiceEntityObj = com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mChoiceEntity(mChoiceEntityObj);
                }
            } else if (name.equals("mBlankEntity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mBlankEntity(null);
                } else {
                    BlankEntity mBlankEntityObj = com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mBlankEntity(mBlankEntityObj);
                }
            } else if (name.equals("mBooleanEntity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mBooleanEntity(null);
                } else {
                    BooleanEntity mBooleanEntityObj = com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mBooleanEntity(mBooleanEntityObj);
                }
            } else if (name.equals("mOrderEntity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mOrderEntity(null);
                } else {
                    OrderEntity mOrderEntityObj = com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mOrderEntity(mOrderEntityObj);
                }
            } else if (name.equals("mMatchEntity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mMatchEntity(null);
                } else {
                    MatchEntity mMatchEntityObj = com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mMatchEntity(mMatchEntityObj);
                }
            } else if (name.equals("mCheckEntity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mCheckEntity(null);
                } else {
                    CheckEntity mCheckEntityObj = com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$mCheckEntity(mCheckEntityObj);
                }
            } else {
                // skipValue drops an unknown key's value together with anything nested inside it,
                // keeping the reader aligned on the next key.
                reader.skipValue();
            }
        }
        // endObject requires the closing brace of this object, so trailing tokens inside it make
        // the read fail here.
        reader.endObject();
        // copyToRealm copies the unmanaged Entity, along with the links set above, into the Realm
        // and returns the managed copy; obj itself stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy. The context is set, the constructor's injection reads
     * it, and then it is cleared so that the next construction on this thread cannot pick up this
     * row. Passing false with an empty exclusion list means no field default reaches the row.
     */
    private static com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Entity.class), false, Collections.<String>emptyList());
        com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy obj = new com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns object itself when it is already managed by a Realm with the same path, and throws
     * IllegalArgumentException when it belongs to a Realm on another thread. Otherwise it copies
     * the object, which includes a managed object from a different file on the same thread. The
     * thread check runs before the path check, so an object from the same file on another thread
     * still throws.
     */
    public static Entity copyOrUpdate(Realm realm, EntityColumnInfo columnInfo, Entity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already copied earlier in this operation returns that same copy, so two links
        // to one unmanaged object end up pointing at one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Entity) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates one new Entity row from newObject and copies any linked object not yet in cache.
     * update is only passed on to the linked types' copyOrUpdate, since this row is always new.
     */
    public static Entity copy(Realm realm, EntityColumnInfo columnInfo, Entity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Entity) cachedRealmObject;
        }

        final com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface realmObjectSource = (com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) newObject;

        Table table = realm.getTable(Entity.class);
        // Only mType goes through the builder; the links are set on the proxy after the row
        // exists, because their targets may have to refer back to this row.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.mTypeIndex, realmObjectSource.realmGet$mType());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance ends construction, so the link setters below take their normal path: no
        // copyToRealm is done, and each value must already be managed, which a cache hit or the
        // copyOrUpdate call provides.
        com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        ChoiceEntity mChoiceEntityObj = realmObjectSource.realmGet$mChoiceEntity();
        // A null source link is written explicitly as an empty link rather than skipped.
        if (mChoiceEntityObj == null) {
            realmObjectCopy.realmSet$mChoiceEntity(null);
        } else {
            // The cache is keyed by source object, so this lookup finds a ChoiceEntity that was
            // already copied in this call tree, for example one shared by two Entity sources.
            ChoiceEntity cachemChoiceEntity = (ChoiceEntity) cache.get(mChoiceEntityObj);
            if (cachemChoiceEntity != null) {
                realmObjectCopy.realmSet$mChoiceEntity(cachemChoiceEntity);
            } else {
                // The schema supplies ChoiceEntity's own column info, cast to its type, and the
                // setter links whatever managed object copyOrUpdate returns.
                realmObjectCopy.realmSet$mChoiceEntity(com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.ChoiceEntityColumnInfo) realm.getSchema().getColumnInfo(ChoiceEntity.class), mChoiceEntityObj, update, cache, flags));
            }
        }

        BlankEntity mBlankEntityObj = realmObjectSource.realmGet$mBlankEntity();
        if (mBlankEntityObj == null) {
            realmObjectCopy.realmSet$mBlankEntity(null);
        } else {
            BlankEntity cachemBlankEntity = (BlankEntity) cache.get(mBlankEntityObj);
            if (cachemBlankEntity != null) {
                realmObjectCopy.realmSet$mBlankEntity(cachemBlankEntity);
            } else {
                // Same three cases for mBlankEntity: null clears the link, a cached copy is
                // reused, and otherwise BlankEntity's copyOrUpdate provides the target.
                realmObjectCopy.realmSet$mBlankEntity(com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.BlankEntityColumnInfo) realm.getSchema().getColumnInfo(BlankEntity.class), mBlankEntityObj, update, cache, flags));
            }
        }

        BooleanEntity mBooleanEntityObj = realmObjectSource.realmGet$mBooleanEntity();
        if (mBooleanEntityObj == null) {
            realmObjectCopy.realmSet$mBooleanEntity(null);
        } else {
            BooleanEntity cachemBooleanEntity = (BooleanEntity) cache.get(mBooleanEntityObj);
            if (cachemBooleanEntity != null) {
                realmObjectCopy.realmSet$mBooleanEntity(cachemBooleanEntity);
            } else {
                // The recursive copyOrUpdate receives the same cache and flags, so anything it
                // copies is also visible to the remaining link fields.
                realmObjectCopy.realmSet$mBooleanEntity(com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.BooleanEntityColumnInfo) realm.getSchema().getColumnInfo(BooleanEntity.class), mBooleanEntityObj, update, cache, flags));
            }
        }

        OrderEntity mOrderEntityObj = realmObjectSource.realmGet$mOrderEntity();
        if (mOrderEntityObj == null) {
            realmObjectCopy.realmSet$mOrderEntity(null);
        } else {
            OrderEntity cachemOrderEntity = (OrderEntity) cache.get(mOrderEntityObj);
            if (cachemOrderEntity != null) {
                realmObjectCopy.realmSet$mOrderEntity(cachemOrderEntity);
            } else {
                // OrderEntity copies go through OrderEntity's own copyOrUpdate, including that
                // method's thread and path checks.
                realmObjectCopy.realmSet$mOrderEntity(com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.OrderEntityColumnInfo) realm.getSchema().getColumnInfo(OrderEntity.class), mOrderEntityObj, update, cache, flags));
            }
        }

        MatchEntity mMatchEntityObj = realmObjectSource.realmGet$mMatchEntity();
        if (mMatchEntityObj == null) {
            realmObjectCopy.realmSet$mMatchEntity(null);
        } else {
            MatchEntity cachemMatchEntity = (MatchEntity) cache.get(mMatchEntityObj);
            if (cachemMatchEntity != null) {
                realmObjectCopy.realmSet$mMatchEntity(cachemMatchEntity);
            } else {
                // A MatchEntity reached from several Entity sources is copied only once, thanks to
                // the shared cache.
                realmObjectCopy.realmSet$mMatchEntity(com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.MatchEntityColumnInfo) realm.getSchema().getColumnInfo(MatchEntity.class), mMatchEntityObj, update, cache, flags));
            }
        }

        CheckEntity mCheckEntityObj = realmObjectSource.realmGet$mCheckEntity();
        if (mCheckEntityObj == null) {
            realmObjectCopy.realmSet$mCheckEntity(null);
        } else {
            CheckEntity cachemCheckEntity = (CheckEntity) cache.get(mCheckEntityObj);
            if (cachemCheckEntity != null) {
                realmObjectCopy.realmSet$mCheckEntity(cachemCheckEntity);
            } else {
                // After this last link the copy has every field of newObject, and it is returned
                // as the managed proxy.
                realmObjectCopy.realmSet$mCheckEntity(com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.copyOrUpdate(realm, (com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.CheckEntityColumnInfo) realm.getSchema().getColumnInfo(CheckEntity.class), mCheckEntityObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes object as a new row through native calls, without creating a proxy, and returns its
     * row index. An object already managed by a Realm with the same path is not written; its
     * existing index is returned instead. Unlike copyOrUpdate, this method makes no thread check.
     */
    public static long insert(Realm realm, Entity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Entity.class);
        long tableNativePtr = table.getNativePtr();
        EntityColumnInfo columnInfo = (EntityColumnInfo) realm.getSchema().getColumnInfo(Entity.class);
        long rowIndex = OsObject.createRow(table);
        // Caching the index before the links are followed lets a linked graph that leads back to
        // object reuse this row instead of inserting object again.
        cache.put(object, rowIndex);
        String realmGet$mType = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mType();
        // A null mType is not written, leaving the new row's cell at its initial value;
        // insertOrUpdate writes the null explicitly instead.
        if (realmGet$mType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mTypeIndex, rowIndex, realmGet$mType, false);
        }

        ChoiceEntity mChoiceEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mChoiceEntity();
        if (mChoiceEntityObj != null) {
            // A ChoiceEntity seen earlier in this insert reuses its cached row index; otherwise
            // ChoiceEntity's insert adds it, and the index it returns becomes the link target.
            Long cacheChoiceEntity = cache.get(mChoiceEntityObj);
            if (cacheChoiceEntity == null) {
                cacheChoiceEntity = com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insert(realm, mChoiceEntityObj, cache);
            }
            // The final false marks this as an ordinary write rather than a default value; a null
            // link is not written at all, so the cell keeps its initial empty state.
            Table.nativeSetLink(tableNativePtr, columnInfo.mChoiceEntityIndex, rowIndex, cacheChoiceEntity, false);
        }

        BlankEntity mBlankEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mBlankEntity();
        if (mBlankEntityObj != null) {
            Long cacheBlankEntity = cache.get(mBlankEntityObj);
            if (cacheBlankEntity == null) {
                // Same cache-or-insert step for mBlankEntity; a BlankEntity inserted here is
                // cached by that call, so later Entities reuse its row.
                cacheBlankEntity = com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insert(realm, mBlankEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mBlankEntityIndex, rowIndex, cacheBlankEntity, false);
        }

        BooleanEntity mBooleanEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mBooleanEntity();
        if (mBooleanEntityObj != null) {
            Long cacheBooleanEntity = cache.get(mBooleanEntityObj);
            if (cacheBooleanEntity == null) {
                cacheBooleanEntity = com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insert(realm, mBooleanEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mBooleanEntityIndex, rowIndex, cacheBooleanEntity, false);
        }

        OrderEntity mOrderEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mOrderEntity();
        if (mOrderEntityObj != null) {
            Long cacheOrderEntity = cache.get(mOrderEntityObj);
            if (cacheOrderEntity == null) {
                cacheOrderEntity = com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insert(realm, mOrderEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mOrderEntityIndex, rowIndex, cacheOrderEntity, false);
        }

        MatchEntity mMatchEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mMatchEntity();
        if (mMatchEntityObj != null) {
            Long cacheMatchEntity = cache.get(mMatchEntityObj);
            if (cacheMatchEntity == null) {
                cacheMatchEntity = com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insert(realm, mMatchEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mMatchEntityIndex, rowIndex, cacheMatchEntity, false);
        }

        CheckEntity mCheckEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mCheckEntity();
        if (mCheckEntityObj != null) {
            Long cacheCheckEntity = cache.get(mCheckEntityObj);
            if (cacheCheckEntity == null) {
                cacheCheckEntity = com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insert(realm, mCheckEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mCheckEntityIndex, rowIndex, cacheCheckEntity, false);
        }
        return rowIndex;
    }

    /**
     * Inserts each Entity from objects, looking up the table, native pointer and column info once
     * for the whole batch. An object already in cache, whether it appears twice in the iterator or
     * was reached earlier as a link, is skipped. A managed object of the same Realm is not
     * written, but its existing index is recorded in cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Entity.class);
        long tableNativePtr = table.getNativePtr();
        EntityColumnInfo columnInfo = (EntityColumnInfo) realm.getSchema().getColumnInfo(Entity.class);
        Entity object = null;
        while (objects.hasNext()) {
            object = (Entity) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // From here on each object gets the same writes as the single-object insert: mType
                // only when non-null and links only when present.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$mType = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mType();
                if (realmGet$mType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mTypeIndex, rowIndex, realmGet$mType, false);
                }

                ChoiceEntity mChoiceEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mChoiceEntity();
                if (mChoiceEntityObj != null) {
                    Long cacheChoiceEntity = cache.get(mChoiceEntityObj);
                    if (cacheChoiceEntity == null) {
                        cacheChoiceEntity = com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insert(realm, mChoiceEntityObj, cache);
                    }
                    // The batch writes links through Table.setLink on the table object, where the
                    // single-object insert calls Table.nativeSetLink with the native pointer.
                    table.setLink(columnInfo.mChoiceEntityIndex, rowIndex, cacheChoiceEntity, false);
                }

                BlankEntity mBlankEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mBlankEntity();
                if (mBlankEntityObj != null) {
                    Long cacheBlankEntity = cache.get(mBlankEntityObj);
                    if (cacheBlankEntity == null) {
                        cacheBlankEntity = com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insert(realm, mBlankEntityObj, cache);
                    }
                    table.setLink(columnInfo.mBlankEntityIndex, rowIndex, cacheBlankEntity, false);
                }

                BooleanEntity mBooleanEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mBooleanEntity();
                if (mBooleanEntityObj != null) {
                    Long cacheBooleanEntity = cache.get(mBooleanEntityObj);
                    if (cacheBooleanEntity == null) {
                        cacheBooleanEntity = com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insert(realm, mBooleanEntityObj, cache);
                    }
                    table.setLink(columnInfo.mBooleanEntityIndex, rowIndex, cacheBooleanEntity, false);
                }

                OrderEntity mOrderEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mOrderEntity();
                if (mOrderEntityObj != null) {
                    Long cacheOrderEntity = cache.get(mOrderEntityObj);
                    if (cacheOrderEntity == null) {
                        cacheOrderEntity = com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insert(realm, mOrderEntityObj, cache);
                    }
                    table.setLink(columnInfo.mOrderEntityIndex, rowIndex, cacheOrderEntity, false);
                }

                MatchEntity mMatchEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mMatchEntity();
                if (mMatchEntityObj != null) {
                    Long cacheMatchEntity = cache.get(mMatchEntityObj);
                    if (cacheMatchEntity == null) {
                        cacheMatchEntity = com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insert(realm, mMatchEntityObj, cache);
                    }
                    table.setLink(columnInfo.mMatchEntityIndex, rowIndex, cacheMatchEntity, false);
                }

                CheckEntity mCheckEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mCheckEntity();
                if (mCheckEntityObj != null) {
                    Long cacheCheckEntity = cache.get(mCheckEntityObj);
                    if (cacheCheckEntity == null) {
                        cacheCheckEntity = com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insert(realm, mCheckEntityObj, cache);
                    }
                    table.setLink(columnInfo.mCheckEntityIndex, rowIndex, cacheCheckEntity, false);
                }

            }
        }
    }

    /**
     * Works like insert, except that a null mType and every null link are written explicitly, and
     * linked objects go through their own insertOrUpdate. Entity has no primary key, so each
     * object not already managed by this Realm still gets a new row instead of updating an
     * existing one.
     */
    public static long insertOrUpdate(Realm realm, Entity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Entity.class);
        long tableNativePtr = table.getNativePtr();
        EntityColumnInfo columnInfo = (EntityColumnInfo) realm.getSchema().getColumnInfo(Entity.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$mType = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mType();
        if (realmGet$mType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mTypeIndex, rowIndex, realmGet$mType, false);
        } else {
            // Writing the null explicitly gives every column of the new row a definite write,
            // where insert leaves such a cell untouched.
            Table.nativeSetNull(tableNativePtr, columnInfo.mTypeIndex, rowIndex, false);
        }

        ChoiceEntity mChoiceEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mChoiceEntity();
        if (mChoiceEntityObj != null) {
            Long cacheChoiceEntity = cache.get(mChoiceEntityObj);
            if (cacheChoiceEntity == null) {
                cacheChoiceEntity = com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insertOrUpdate(realm, mChoiceEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mChoiceEntityIndex, rowIndex, cacheChoiceEntity, false);
        } else {
            // An absent ChoiceEntity is recorded as an empty link instead of being skipped.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mChoiceEntityIndex, rowIndex);
        }

        BlankEntity mBlankEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mBlankEntity();
        if (mBlankEntityObj != null) {
            Long cacheBlankEntity = cache.get(mBlankEntityObj);
            if (cacheBlankEntity == null) {
                cacheBlankEntity = com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insertOrUpdate(realm, mBlankEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mBlankEntityIndex, rowIndex, cacheBlankEntity, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mBlankEntityIndex, rowIndex);
        }

        BooleanEntity mBooleanEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mBooleanEntity();
        if (mBooleanEntityObj != null) {
            Long cacheBooleanEntity = cache.get(mBooleanEntityObj);
            if (cacheBooleanEntity == null) {
                cacheBooleanEntity = com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insertOrUpdate(realm, mBooleanEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mBooleanEntityIndex, rowIndex, cacheBooleanEntity, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mBooleanEntityIndex, rowIndex);
        }

        OrderEntity mOrderEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mOrderEntity();
        if (mOrderEntityObj != null) {
            Long cacheOrderEntity = cache.get(mOrderEntityObj);
            if (cacheOrderEntity == null) {
                cacheOrderEntity = com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insertOrUpdate(realm, mOrderEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mOrderEntityIndex, rowIndex, cacheOrderEntity, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mOrderEntityIndex, rowIndex);
        }

        MatchEntity mMatchEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mMatchEntity();
        if (mMatchEntityObj != null) {
            Long cacheMatchEntity = cache.get(mMatchEntityObj);
            if (cacheMatchEntity == null) {
                cacheMatchEntity = com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insertOrUpdate(realm, mMatchEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mMatchEntityIndex, rowIndex, cacheMatchEntity, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mMatchEntityIndex, rowIndex);
        }

        CheckEntity mCheckEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mCheckEntity();
        if (mCheckEntityObj != null) {
            Long cacheCheckEntity = cache.get(mCheckEntityObj);
            if (cacheCheckEntity == null) {
                cacheCheckEntity = com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insertOrUpdate(realm, mCheckEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mCheckEntityIndex, rowIndex, cacheCheckEntity, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.mCheckEntityIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same per-object writes. Objects already in cache are
     * skipped, and managed objects of this Realm only have their existing row index recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Entity.class);
        long tableNativePtr = table.getNativePtr();
        EntityColumnInfo columnInfo = (EntityColumnInfo) realm.getSchema().getColumnInfo(Entity.class);
        Entity object = null;
        while (objects.hasNext()) {
            object = (Entity) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // The new row is cached before any link is followed, so a later object in the
                // batch, or a link cycle, finds this index.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$mType = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mType();
                if (realmGet$mType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mTypeIndex, rowIndex, realmGet$mType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mTypeIndex, rowIndex, false);
                }

                ChoiceEntity mChoiceEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mChoiceEntity();
                if (mChoiceEntityObj != null) {
                    Long cacheChoiceEntity = cache.get(mChoiceEntityObj);
                    if (cacheChoiceEntity == null) {
                        cacheChoiceEntity = com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.insertOrUpdate(realm, mChoiceEntityObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mChoiceEntityIndex, rowIndex, cacheChoiceEntity, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mChoiceEntityIndex, rowIndex);
                }

                BlankEntity mBlankEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mBlankEntity();
                if (mBlankEntityObj != null) {
                    Long cacheBlankEntity = cache.get(mBlankEntityObj);
                    if (cacheBlankEntity == null) {
                        cacheBlankEntity = com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.insertOrUpdate(realm, mBlankEntityObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mBlankEntityIndex, rowIndex, cacheBlankEntity, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mBlankEntityIndex, rowIndex);
                }

                BooleanEntity mBooleanEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mBooleanEntity();
                if (mBooleanEntityObj != null) {
                    Long cacheBooleanEntity = cache.get(mBooleanEntityObj);
                    if (cacheBooleanEntity == null) {
                        cacheBooleanEntity = com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.insertOrUpdate(realm, mBooleanEntityObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mBooleanEntityIndex, rowIndex, cacheBooleanEntity, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mBooleanEntityIndex, rowIndex);
                }

                OrderEntity mOrderEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mOrderEntity();
                if (mOrderEntityObj != null) {
                    Long cacheOrderEntity = cache.get(mOrderEntityObj);
                    if (cacheOrderEntity == null) {
                        cacheOrderEntity = com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.insertOrUpdate(realm, mOrderEntityObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mOrderEntityIndex, rowIndex, cacheOrderEntity, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mOrderEntityIndex, rowIndex);
                }

                MatchEntity mMatchEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mMatchEntity();
                if (mMatchEntityObj != null) {
                    Long cacheMatchEntity = cache.get(mMatchEntityObj);
                    if (cacheMatchEntity == null) {
                        cacheMatchEntity = com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.insertOrUpdate(realm, mMatchEntityObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mMatchEntityIndex, rowIndex, cacheMatchEntity, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mMatchEntityIndex, rowIndex);
                }

                CheckEntity mCheckEntityObj = ((com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) object).realmGet$mCheckEntity();
                if (mCheckEntityObj != null) {
                    Long cacheCheckEntity = cache.get(mCheckEntityObj);
                    if (cacheCheckEntity == null) {
                        cacheCheckEntity = com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.insertOrUpdate(realm, mCheckEntityObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.mCheckEntityIndex, rowIndex, cacheCheckEntity, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.mCheckEntityIndex, rowIndex);
                }

            }
        }
    }

    /**
     * Builds an unmanaged Entity from realmObject, following links down to maxDepth: with
     * currentDepth 0 and maxDepth 1, this Entity and its six linked objects are copied, while the
     * links of those linked objects come back null. The cache maps each managed source to its copy
     * and to the shallowest depth it was reached at, so a shared object yields a single copy.
     */
    public static Entity createDetachedCopy(Entity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Entity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Entity();
            // The copy is cached before its links are followed, so a path leading back to
            // realmObject returns this same copy and the recursion stops.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Entity)cachedObject.object;
            }
            // When the object is reached at a shallower depth than before, the existing copy is
            // refilled rather than replaced, so references already pointing at it stay valid and
            // it gains the links the earlier visit cut off. For example, first met at depth 2 with
            // maxDepth 2 its links were null; met again at depth 1, minDepth becomes 1 and its
            // links are copied at depth 2.
            unmanagedObject = (Entity)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface unmanagedCopy = (com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) unmanagedObject;
        com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface realmSource = (com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxyInterface) realmObject;
        // mType is a plain string and is assigned as read; every link below is copied with
        // currentDepth + 1, so maxDepth bounds the whole chain of copies.
        unmanagedCopy.realmSet$mType(realmSource.realmGet$mType());

        // Deep copy of mChoiceEntity
        unmanagedCopy.realmSet$mChoiceEntity(com_elnenex_ittraining_tablet_model_quiz_ChoiceEntityRealmProxy.createDetachedCopy(realmSource.realmGet$mChoiceEntity(), currentDepth + 1, maxDepth, cache));

        // Deep copy of mBlankEntity
        unmanagedCopy.realmSet$mBlankEntity(com_elnenex_ittraining_tablet_model_quiz_BlankEntityRealmProxy.createDetachedCopy(realmSource.realmGet$mBlankEntity(), currentDepth + 1, maxDepth, cache));

        // Deep copy of mBooleanEntity
        unmanagedCopy.realmSet$mBooleanEntity(com_elnenex_ittraining_tablet_model_quiz_BooleanEntityRealmProxy.createDetachedCopy(realmSource.realmGet$mBooleanEntity(), currentDepth + 1, maxDepth, cache));

        // Deep copy of mOrderEntity
        unmanagedCopy.realmSet$mOrderEntity(com_elnenex_ittraining_tablet_model_quiz_OrderEntityRealmProxy.createDetachedCopy(realmSource.realmGet$mOrderEntity(), currentDepth + 1, maxDepth, cache));

        // Deep copy of mMatchEntity
        unmanagedCopy.realmSet$mMatchEntity(com_elnenex_ittraining_tablet_model_quiz_MatchEntityRealmProxy.createDetachedCopy(realmSource.realmGet$mMatchEntity(), currentDepth + 1, maxDepth, cache));

        // Deep copy of mCheckEntity
        unmanagedCopy.realmSet$mCheckEntity(com_elnenex_ittraining_tablet_model_quiz_CheckEntityRealmProxy.createDetachedCopy(realmSource.realmGet$mCheckEntity(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * An instance that is no longer valid prints "Invalid object" instead of throwing from the
     * getters. Linked objects print only their type name or null, so printing never walks into
     * linked rows: a row with mType "a" and only mOrderEntity set prints Entity =
     * proxy[{mType:a},{mChoiceEntity:null},{mBlankEntity:null},{mBooleanEntity:null},{mOrderEntity:OrderEntity},{mMatchEntity:null},{mCheckEntity:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Entity = proxy[");
        stringBuilder.append("{mType:");
        stringBuilder.append(realmGet$mType() != null ? realmGet$mType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mChoiceEntity:");
        stringBuilder.append(realmGet$mChoiceEntity() != null ? "ChoiceEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mBlankEntity:");
        stringBuilder.append(realmGet$mBlankEntity() != null ? "BlankEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mBooleanEntity:");
        stringBuilder.append(realmGet$mBooleanEntity() != null ? "BooleanEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mOrderEntity:");
        stringBuilder.append(realmGet$mOrderEntity() != null ? "OrderEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mMatchEntity:");
        stringBuilder.append(realmGet$mMatchEntity() != null ? "MatchEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCheckEntity:");
        stringBuilder.append(realmGet$mCheckEntity() != null ? "CheckEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null before injection; the static helpers read this from other objects to learn
     * which Realm and row they belong to.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, the table name and the row index, the same three values that
     * equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // With 17 and 31 the result is 31*(31*(31*17 + path hash) + table hash) + folded index;
        // the 64-bit row index is folded to an int by XOR of its upper and lower halves, so index
        // 5 contributes 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means a plain unmanaged Entity is never equal to a proxy, even when
        // its field values match.
        if (o == null || getClass() != o.getClass()) return false;

        com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy aEntity = (com_elnenex_ittraining_tablet_model_quiz_EntityRealmProxy)o;

        String realmName = proxyState.getRealm$realm().getPath();
        String otherRealmName = aEntity.proxyState.getRealm$realm().getPath();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two distinct proxies for the same row of the same file and table compare equal, so
        // objects fetched separately can still be matched.
        if (proxyState.getRow$realm().getIndex() != aEntity.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
