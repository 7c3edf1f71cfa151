/*
 * Opens CoachV2.db through SQLCipher using the password given at construction and wraps it in
 * SqlCipherStore; every other component comes from the parent factory.
 */
package com.meldatec.coach.sys.android;

import android.content.Context;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.misc.UnusedPlaceholder;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.sys.android.db.SqlCipherStore;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class EncryptedSystemFactory extends AndroidSystemFactory {

	private String password;

	public EncryptedSystemFactory(CoachActivity activity,String pswd) {
		super(activity);
		password = pswd;
	}
	
	public EncryptedSystemFactory(Context context,String pswd) {
		super(context);
		password = pswd;
	}
	
	@Override
	public Database newDBConnection(UnusedPlaceholder aConfig) {
		// SQLCipher's native libraries must be loaded before any database call.
		SQLiteDatabase.loadLibs(context);
		File file = context.getDatabasePath("CoachV2.db");
		// Creates the databases folder when the file is missing, so opening by absolute path has a
		// folder to create the file in.
		if (!file.exists()) {
		    file.getParentFile().mkdirs();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), password, null);
		return new SqlCipherStore(db);
	}

}
