package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldavik.gmp.hnjxy.greendao.entity.SchoolEntity;
import com.eldavik.gmp.hnjxy.kailulib.KailuApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The school list in the app's database, with the time of the list's last change.
 */
public class SchoolDao {

    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(KailuApplication.getAppContext(), "school.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE school (id TEXT PRIMARY KEY, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    public void addSchools(List<SchoolEntity> schools) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (SchoolEntity school : schools) {
            db.insertWithOnConflict("school", null, values(school), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateSchools(List<SchoolEntity> schools) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (SchoolEntity school : schools) {
            db.update("school", values(school), "id = ?", new String[]{school.getId()});
        }
    }

    public List<SchoolEntity> queryAll() {
        return query(null, null);
    }

    /** The schools whose name holds the key. */
    public List<SchoolEntity> searchByKey(String key) {
        return query("name LIKE ?", new String[]{"%" + key + "%"});
    }

    public void saveMaxTime(long maxTime) {
        preferences().edit().putLong("maxTime", maxTime).apply();
    }

    public long getLastUpdateTime() {
        return preferences().getLong("maxTime", 0);
    }

    private static android.content.SharedPreferences preferences() {
        return KailuApplication.getAppContext().getSharedPreferences("school", Context.MODE_PRIVATE);
    }

    private static ContentValues values(SchoolEntity school) {
        ContentValues values = new ContentValues();
        values.put("id", school.getId());
        values.put("name", school.getName());
        return values;
    }

    private List<SchoolEntity> query(String selection, String[] args) {
        List<SchoolEntity> schools = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("school", new String[]{"id", "name"},
                selection, args, null, null, "name")) {
            while (cursor.moveToNext()) {
                SchoolEntity school = new SchoolEntity();
                school.setId(cursor.getString(0));
                school.setName(cursor.getString(1));
                schools.add(school);
            }
        }
        return schools;
    }
}
