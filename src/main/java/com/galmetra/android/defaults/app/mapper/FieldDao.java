/*
 * Gives greenDAO a DAO that needs no per-column code: each Property in a DAO's Properties class
 * names an entity field, and values move between those fields and SQLite by reflection.
 * createTable builds the DDL from the same Property constants, so column order, types and key all
 * come from one place. Writes go through bindValues, reads through readEntity and readKey, and
 * keys through getKey and updateKeyAfterInsert. All of them index columns by Property ordinal, so
 * ordinals must run 0, 1, 2 without gaps.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.lang.reflect.Field;

/**
 * greenDAO DAO whose columns are its Properties, read from and written to the entity's fields of
 * the same names (in place of the generated per-column code).
 */
public abstract class FieldDao<T, K> extends AbstractDao<T, K> {

    /**
     * Used to create entities and look up their fields, so it must be the class of T.
     */
    private final Class<T> entityClass;

    protected FieldDao(DaoConfig config, AbstractDaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
    }

    /** Creates the table named with one column for each of the Properties class's fields. */
    protected static void createTable(SQLiteDatabase db, boolean ifNotExists, String table, Class<?> properties) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" (");
        // Returns the public fields, here the static Property constants, in no guaranteed order,
        // so each is placed at the slot given by its ordinal.
        Field[] fields = properties.getFields();
        Property[] props = new Property[fields.length];
        try {
            for (Field f : fields) {
                // Static field, so no instance is passed.
                Property p = (Property) f.get(null);
                props[p.ordinal] = p;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Property p : props) {
            // A comma goes before every column except ordinal 0. String maps to TEXT, Float and
            // Double to REAL, and Long, Integer and Boolean to INTEGER. A Long key gives INTEGER
            // PRIMARY KEY; a String key adds NOT NULL, e.g. "SCO_ID" TEXT PRIMARY KEY NOT NULL.
            sql.append(p.ordinal == 0 ? "" : ",").append('"').append(p.columnName).append("\" ")
                    .append(p.type == String.class ? "TEXT" : p.type == Float.class || p.type == Double.class ? "REAL" : "INTEGER")
                    .append(p.primaryKey ? " PRIMARY KEY" + (p.type == String.class ? " NOT NULL" : "") : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    protected static void dropTable(SQLiteDatabase db, boolean ifExists, String table) {
        // With ifExists false, a missing table makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    private Field field(Property p) {
        try {
            // Looked up afresh on every call. The Property name must equal a field declared on the
            // entity class itself, not on a superclass, or this throws.
            Field f = entityClass.getDeclaredField(p.name);
            // Needed because the entity fields are private.
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object get(T entity, Property p) {
        try {
            return field(p).get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        // Checked first so a NULL column yields null rather than the 0 or false the typed getters
        // would give.
        if (cursor.isNull(i)) return null;
        if (type == String.class) return cursor.getString(i);
        // Booleans are stored as 0 or 1; any nonzero value reads as true.
        if (type == Boolean.class) return cursor.getShort(i) != 0;
        if (type == Integer.class) return cursor.getInt(i);
        if (type == Float.class) return cursor.getFloat(i);
        if (type == Double.class) return cursor.getDouble(i);
        // Long, and any type not matched above, is read with getLong.
        return cursor.getLong(i);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Clears the previous entity's values. A parameter left unbound is NULL, and none of the
        // branches below binds a null field, so a null writes NULL.
        stmt.clearBindings();
        for (Property p : getProperties()) {
            Object v = get(entity, p);
            // SQLite parameters are 1-based, so ordinal 0 binds at index 1. This assumes the
            // statement lists columns in ordinal order.
            int i = p.ordinal + 1;
            // Booleans bind as 1 or 0, and Float or Double as double. An Integer or Long,
            // including one boxed from a primitive field, binds as long.
            if (v instanceof String) stmt.bindString(i, (String) v);
            else if (v instanceof Boolean) stmt.bindLong(i, (Boolean) v ? 1L : 0L);
            else if (v instanceof Float || v instanceof Double) stmt.bindDouble(i, ((Number) v).doubleValue());
            else if (v instanceof Number) stmt.bindLong(i, ((Number) v).longValue());
        }
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // Requires an accessible no-argument constructor on the entity class.
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (Property p : getProperties()) {
                // offset is where this entity's columns begin in the cursor, added to each
                // ordinal.
                Object v = read(cursor, offset + p.ordinal, p.type);
                Field f = field(p);
                // Field.set rejects null for a primitive, so a NULL column leaves a primitive
                // field at its current value. Boxed and String fields are set to null.
                if (v != null || !f.getType().isPrimitive()) f.set(entity, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K readKey(Cursor cursor, int offset) {
        Property pk = getPkProperty();
        // Reads the key column with its own type, e.g. a String for DmCourse or a Long for
        // ContactsLog.
        return (K) read(cursor, offset + pk.ordinal, pk.type);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K getKey(T entity) {
        // A null entity gives a null key instead of a failed field read.
        return entity == null ? null : (K) get(entity, getPkProperty());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        Property pk = getPkProperty();
        // Only Long keys take the row id; a String key keeps the value the caller set. The long
        // rowId is boxed to Long, matching the Long key fields.
        if (pk.type == Long.class) {
            try {
                field(pk).set(entity, rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return getKey(entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells greenDAO that existing entities may have their fields set, as readEntity(cursor,
        // entity, offset) and updateKeyAfterInsert both do.
        return true;
    }
}
