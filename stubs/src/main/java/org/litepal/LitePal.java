package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LitePal's LitePal: a small ORM over Android's SQLite (stubs/, not the real library).
 * One database file "litepal.db"; one table per model class (simple class name in lower case),
 * created on first use from the model's declared fields. conditions[0] is the where clause as
 * given, the rest are its ? arguments (passed as selection args).
 */
public class LitePal {
    private static final String DB_NAME = "litepal.db";

    private static Context appContext;
    private static SQLiteDatabase db;
    /** Tables created in the currently open database. */
    private static final Set<String> createdTables = new HashSet<>();
    /** Column fields per model class (the "id" field excluded). */
    private static final Map<Class<?>, List<Field>> columnCache = new HashMap<>();

    /** Opens (or creates) the database. Called once from Application.onCreate. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (db != null && db.isOpen() && app == appContext) {
            return;
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
        appContext = app;
        db = app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Deletes the rows of modelClass's table that match conditions; returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase d = tableFor(modelClass);
        return d.delete(tableName(modelClass), whereOf(conditions), argsOf(conditions));
    }

    /** Sets values on the rows that match conditions; returns how many. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase d = tableFor(modelClass);
        return d.update(tableName(modelClass), values, whereOf(conditions), argsOf(conditions));
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        SQLiteDatabase d = tableFor(modelClass);
        return DatabaseUtils.queryNumEntries(d, tableName(modelClass), whereOf(conditions), argsOf(conditions)) > 0;
    }

    /** The row with the highest id, or null when the table is empty. */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = find(modelClass, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Internal, for LitePalSupport.save(): inserts the model, or updates its row when already saved. */
    public static boolean saveModel(LitePalSupport model) {
        Class<?> c = model.getClass();
        SQLiteDatabase d = tableFor(c);
        String table = tableName(c);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(c)) {
                putValue(values, f.getName(), f.get(model));
            }
            long id = getRowId(model);
            if (id > 0 && d.update(table, values, "id=?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            // Not saved yet, or its row is gone: insert a new row.
            long newId = d.insert(table, "id", values);
            if (newId == -1) {
                return false;
            }
            setRowId(model, newId);
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Internal, for LitePalSupport.delete(): deletes the model's row and clears its id. */
    public static int deleteModel(LitePalSupport model) {
        long id = getRowId(model);
        if (id <= 0) {
            return 0;
        }
        int n = deleteAll(model.getClass(), "id=?", String.valueOf(id));
        setRowId(model, 0);
        return n;
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String order, String limit) {
        SQLiteDatabase d = tableFor(modelClass);
        List<Field> fields = columns(modelClass);
        String[] cols = new String[fields.size() + 1];
        cols[0] = "id";
        for (int i = 0; i < fields.size(); i++) {
            cols[i + 1] = fields.get(i).getName();
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = d.query(tableName(modelClass), cols, whereOf(conditions), argsOf(conditions),
                null, null, order, limit);
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = ctor.newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    readValue(cursor, i + 1, fields.get(i), model);
                }
                setRowId((LitePalSupport) model, cursor.getLong(0));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("LitePal: cannot build " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String whereOf(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] argsOf(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String tableName(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.US);
    }

    private static synchronized SQLiteDatabase database() {
        if (db == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return db;
    }

    /** The database, with modelClass's table created if it is not there yet. */
    private static synchronized SQLiteDatabase tableFor(Class<?> modelClass) {
        SQLiteDatabase d = database();
        String table = tableName(modelClass);
        if (createdTables.contains(table)) {
            return d;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        sql.append(')');
        d.execSQL(sql.toString());
        createdTables.add(table);
        return d;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static boolean supported(Class<?> t) {
        return t == String.class || t == Date.class
                || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class
                || t == float.class || t == Float.class || t == double.class || t == Double.class;
    }

    /** Declared non-static, non-transient fields of c and its superclasses up to LitePalSupport, minus "id". */
    private static synchronized List<Field> columns(Class<?> c) {
        List<Field> cached = columnCache.get(c);
        if (cached != null) {
            return cached;
        }
        List<Field> list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !supported(f.getType())) {
                    continue;
                }
                String key = f.getName().toLowerCase(Locale.US);
                if (key.equals("id") || !names.add(key)) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        columnCache.put(c, list);
        return list;
    }

    /** The model's own long/int "id" field, or null. */
    private static Field idField(Class<?> c) {
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField("id");
                if (!Modifier.isStatic(f.getModifiers()) && (f.getType() == long.class || f.getType() == int.class)) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Field baseObjIdField() throws NoSuchFieldException {
        Field f = LitePalSupport.class.getDeclaredField("baseObjId");
        f.setAccessible(true);
        return f;
    }

    /** The model's own id field wins when it has one; otherwise LitePalSupport's baseObjId. */
    private static long getRowId(LitePalSupport model) {
        try {
            Field own = idField(model.getClass());
            if (own != null) {
                return ((Number) own.get(model)).longValue();
            }
            return baseObjIdField().getLong(model);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setRowId(LitePalSupport model, long id) {
        try {
            baseObjIdField().setLong(model, id);
            Field own = idField(model.getClass());
            if (own != null) {
                if (own.getType() == int.class) {
                    own.setInt(model, (int) id);
                } else {
                    own.setLong(model, id);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void putValue(ContentValues values, String name, Object v) {
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof String) {
            values.put(name, (String) v);
        } else if (v instanceof Date) {
            values.put(name, ((Date) v).getTime());
        } else if (v instanceof Boolean) {
            values.put(name, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(name, ((Number) v).doubleValue());
        } else {
            values.put(name, ((Number) v).longValue());
        }
    }

    private static void readValue(Cursor cursor, int col, Field f, Object model) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cursor.isNull(col)) {
            if (!t.isPrimitive()) {
                f.set(model, null);
            }
            return;
        }
        if (t == String.class) {
            f.set(model, cursor.getString(col));
        } else if (t == Date.class) {
            f.set(model, new Date(cursor.getLong(col)));
        } else if (t == int.class || t == Integer.class) {
            f.set(model, cursor.getInt(col));
        } else if (t == long.class || t == Long.class) {
            f.set(model, cursor.getLong(col));
        } else if (t == short.class || t == Short.class) {
            f.set(model, cursor.getShort(col));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(model, cursor.getInt(col) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(model, cursor.getFloat(col));
        } else {
            f.set(model, cursor.getDouble(col));
        }
    }
}
