package in.velvilio.android.factbook.provider;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the bundled factbook database, copying it from the assets whenever the helper reports that the
 * database was created or upgraded.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG_TAG = "FactbookProvider";

    /**
     * The version of the database.
     */
    private static final int DATABASE_VERSION = 70;

    private final Context context;

    /**
     * Set by onCreate or onUpgrade during getReadableDatabase and read right after in the
     * constructor.
     */
    private boolean needsReinit = false;

    DatabaseHelper(Context context, String filename) {
        super(context, filename, null, DATABASE_VERSION);
        this.context = context;

        SQLiteDatabase db = null;

        try {
            // Opening runs onCreate for a missing file or onUpgrade for an older version, and
            // either one sets needsReinit.
            db = getReadableDatabase();
            if (db != null) {
                // Closed before the copy so the file is not overwritten while still open.
                db.close();
            }

            // If the database was created or upgraded, copy the stored asset into our private storage.
            File databasePath = context.getDatabasePath(filename);
            if (needsReinit) {
                copyDatabase(filename, databasePath);
            }
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    private void copyDatabase(String filename, File databasePath) {
        Log.i(LOG_TAG, "Initializing database: " + filename);

        AssetManager assetManager = context.getResources().getAssets();
        InputStream input = null;
        OutputStream output = null;
        int bytesRead;

        try {
            input = assetManager.open(filename);
            output = new FileOutputStream(databasePath);

            // Copies in 1 KB chunks; only bytesRead bytes of each chunk are written.
            byte[] buffer = new byte[1024];
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Failed to copy database", e);
            // Neither stamped nor kept, and no helper is made: the next query creates the file
            // and copies it again.
            databasePath.delete();
            throw new IllegalStateException("Failed to copy database", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Failed to close input stream", e);
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Failed to close output stream", e);
                }
            }
        }

        SQLiteDatabase db = null;
        try {
            // Stamp the copied database with the current version
            db = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            // SQLiteOpenHelper compares user_version with DATABASE_VERSION; without this stamp the
            // next open would run onCreate or onUpgrade again and re-copy.
            db.execSQL("PRAGMA user_version = " + DATABASE_VERSION);
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "Failed to set database version", e);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        needsReinit = false;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The database file stored in /assets will be copied to our db path.
        Log.d(LOG_TAG, "DatabaseHelper onCreate called. Marking DB files as invalid.");
        // Creates no tables; the constructor replaces this empty file with the asset copy.
        needsReinit = true;

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The database file stored in /assets will be copied to our db path.
        Log.d(LOG_TAG, "DatabaseHelper onUpgrade called. Marking DB files as invalid.");
        needsReinit = true;
    }

}
