// Stand-in for SQLCipher for Android (net.sqlcipher), which is not available to this build.
// Presents a plain Android cursor as a net.sqlcipher.Cursor.
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
