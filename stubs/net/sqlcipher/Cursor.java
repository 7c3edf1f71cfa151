// Stand-in for SQLCipher for Android (net.sqlcipher), which is not available to this build.
// SQLCipher's cursor type; here it simply is an android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
