/*
 * Keeps operators in one SQLite table keyed by list and operator id. saveOperator writes one row;
 * getOperators reads a whole list, and getOperatorList reads one list filtered by service type,
 * both sorted by name ignoring case. The first helper constructed, by either path, becomes the
 * process-wide instance that current() and ApiClient use, and it is never replaced. A schema
 * upgrade drops the table, so raising the version discards every saved operator.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local store of the recharge operators. Operators are kept per list: list n is stored under the
 * key getType(n); list 1 is the operator list the login fetches.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "champ_recharge.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_OPERATORS = "operators";
    private static final String COLUMN_LIST = "list_type";
    private static final String COLUMN_ID = "operator_id";
    private static final String COLUMN_NAME = "operator_name";
    private static final String COLUMN_TYPE = "operator_type";

    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        // Uses the application context, so the long-lived shared instance does not hold on to an
        // Activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        // Only the first helper is recorded. Later direct constructions still work as separate
        // helpers, but current() keeps returning the first.
        synchronized (DatabaseHelper.class) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    /**
     * Once an instance exists, it is returned and the context passed in is ignored.
     */
    public static synchronized DatabaseHelper a(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /** The helper made last by a(Context) or the constructor; null before any. */
    static synchronized DatabaseHelper current() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE rule with ON CONFLICT REPLACE turns a second insert of the same list and id
        // into a replacement. This is how saveOperator updates in place, and the same id can still
        // appear once in each list.
        db.execSQL("CREATE TABLE " + TABLE_OPERATORS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_LIST + " TEXT NOT NULL, "
                + COLUMN_ID + " TEXT NOT NULL, "
                + COLUMN_NAME + " TEXT, "
                + COLUMN_TYPE + " TEXT, "
                + "UNIQUE(" + COLUMN_LIST + ", " + COLUMN_ID + ") ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPERATORS);
        onCreate(db);
    }

    /** Key under which operator list number {@code list} is stored. */
    public String getType(int list) {
        // For example, list 1 is stored as "list1".
        return "list" + list;
    }

    public String getListType(int list) {
        return getType(list);
    }

    /**
     * b and getListType are aliases of getType and return the same key.
     */
    public String b(int list) {
        return getListType(list);
    }

    /** Stores an operator in a list, replacing the one with the same id. */
    public void saveOperator(OperatorItem item, String listType) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_LIST, listType);
        values.put(COLUMN_ID, item.getId());
        values.put(COLUMN_NAME, item.getName());
        values.put(COLUMN_TYPE, item.getType());
        // Because of the table's conflict rule, saving an operator that is already in the list
        // replaces its name and type.
        getWritableDatabase().insert(TABLE_OPERATORS, null, values);
    }

    /** Every operator of a list, by name. */
    public ArrayList<OperatorItem> getOperators(String listType) {
        return query(COLUMN_LIST + " = ?", new String[]{listType});
    }

    /** The operators of a list that belong to one service type ("mobile", "dth", ...). */
    public ArrayList<OperatorItem> getOperatorList(String listType, String operatorType) {
        // COLLATE NOCASE applies only to the type comparison, so "DTH" matches "dth", while the
        // list key must match exactly.
        return query(COLUMN_LIST + " = ? AND " + COLUMN_TYPE + " = ? COLLATE NOCASE",
                new String[]{listType, operatorType});
    }

    private ArrayList<OperatorItem> query(String selection, String[] args) {
        ArrayList<OperatorItem> items = new ArrayList<OperatorItem>();
        Cursor cursor = getReadableDatabase().query(TABLE_OPERATORS,
                new String[]{COLUMN_ID, COLUMN_NAME, COLUMN_TYPE}, selection, args, null, null,
                COLUMN_NAME + " COLLATE NOCASE");
        // The finally block closes the cursor even if building an item throws.
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order above: id, name, then type.
                items.add(new OperatorItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
