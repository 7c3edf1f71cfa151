// Stand-in for SQLCipher for Android (net.sqlcipher), which is not available to this build.
// SQLCipher's own unchecked SQL error; the stand-in SQLiteDatabase rethrows Android's
// android.database.SQLException as this type.
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
