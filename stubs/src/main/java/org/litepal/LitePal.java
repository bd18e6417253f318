// Stand-in for LitePal (org.litepal), not served for this build: beans kept in Android SQLite, one table per bean class, columns from its fields.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePal {

    /**
     * The database name is fixed in this stub, while LitePal reads it and the list of mapped
     * classes from litepal.xml in assets.
     */
    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> TABLES = new HashSet<>();

    private LitePal() {
    }

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        if (database != null) database.close();
        database = null;
        TABLES.clear();
    }

    /**
     * 按id顺序取第一条，没有时返回null
     */
    public static synchronized <T extends LitePalSupport> T findFirst(Class<T> type) {
        Cursor cursor = db(type).query(table(type), null, null, null, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) return null;
            T bean = type.newInstance();
            bean.assignBaseObjId(cursor.getLong(cursor.getColumnIndex("id")));
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index >= 0 && !cursor.isNull(index)) field.set(bean, read(cursor, index, field.getType()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    /**
     * conditions为空时删除全部；否则conditions[0]是where子句，其后是它的参数
     */
    public static synchronized int deleteAll(Class<?> type, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = null;
        if (conditions.length > 1) {
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return db(type).delete(table(type), where, args);
    }

    static synchronized long save(LitePalSupport bean) {
        Class<?> type = bean.getClass();
        ContentValues values = new ContentValues();
        if (bean.getBaseObjId() > 0) values.put("id", bean.getBaseObjId());
        try {
            for (Field field : columns(type)) put(values, field.getName(), field.get(bean));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db(type).insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static SQLiteDatabase db(Class<?> type) {
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        if (database == null) database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Each table is created on the first use of its class, with no version number, unlike
        // LitePal, which builds the mapped tables from litepal.xml and upgrades them when the
        // version there rises.
        if (TABLES.add(type)) createTable(type);
        return database;
    }

    // 建表，已有的表补上新增字段的列
    private static void createTable(Class<?> type) {
        String table = table(type);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) existing.add(cursor.getString(cursor.getColumnIndex("name")));
        } finally {
            cursor.close();
        }
        for (Field field : columns(type)) {
            if (!existing.contains(field.getName())) {
                // Columns are only ever added here, while LitePal also drops the columns of
                // removed fields on an upgrade.
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
            }
        }
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    // 可保存的字段：非static、非transient，类型为字符串、数字或布尔
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                if (sqlType(field.getType()) == null || field.getName().equalsIgnoreCase("id")) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        // Only strings, integer types, floating types and booleans map to a column, so fields of
        // other types are skipped, though LitePal also stores types such as char, Date and byte[].
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof String) values.put(key, (String) value);
        else if (value instanceof Boolean) values.put(key, (Boolean) value ? 1 : 0);
        else if (value instanceof Float || value instanceof Double) values.put(key, ((Number) value).doubleValue());
        else values.put(key, ((Number) value).longValue());
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }
}
