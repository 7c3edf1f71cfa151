/*
 * Builds paths inside a content directory under the app's private files directory and fills that
 * directory from zip files packaged as raw resources. loadVersionTables collects raw resource ids
 * by reflection, reads the comma-separated versions resource, and keeps only the rows whose table
 * name matches a collected resource. saveVersionTable then copies one of those resources, using
 * the id stored on its VersionTableData, to the path that readFile builds. checkAndInitialize
 * creates the directory, and close empties it.
 */
package com.meldatec.coach.sys.android.content;

import android.content.Context;

import com.meldatec.coach.app.R;
import com.meldatec.coach.content.dataobjects.VersionTableData;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.FileAccess;
import com.meldatec.coach.utils.IOUtils;
import com.meldatec.coach.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements FileAccess over the app's raw resources and a "MeldatecCoachContent" directory under the
 * app's files directory.
 */
public class RawContentStore implements FileAccess {
	private static final String TAG = Log.getTag(RawContentStore.class);

	private final Context context;

	public RawContentStore(Context context) {
		this.context = context;
	}

	/**
	 * Get the local path to the zip file.
	 * 
	 * @param localFileName
	 *            - file name
	 * @return filePath
	 */
	@Override
	public String readFile(String localFileName) {
		// Despite its name this only builds a path and opens nothing. It returns an empty string,
		// not null, when the name is null or the files directory is unavailable.
		String filePath = "";
		if (localFileName != null) {
			File directory = context.getFilesDir();
			if (directory != null) {
				// Lowercased with Locale.ENGLISH so the path does not depend on the device locale,
				// e.g. "CoachRef.ZIP" becomes ".../MeldatecCoachContent/coachref.zip".
				filePath = directory.getAbsolutePath() + "/" + "MeldatecCoachContent/" + localFileName.toLowerCase(Locale.ENGLISH);
			}
		}

		return filePath;
	}

	/**
	 * An empty name yields the directory path with a trailing slash, and mkdirs creates it with
	 * any missing parents; the boolean result is ignored.
	 */
	@Override
	public void checkAndInitialize() {
		// Makes sure the content directory exists before files are copied into it.
		new File(readFile("")).mkdirs();
	}

	@Override
	public void close() {
		// Deletes only the entries directly inside the content directory and keeps the directory
		// itself. File.delete does not remove non-empty subdirectories, and results are not
		// checked.
		File path = context.getFilesDir();
		File f = new File(path, "MeldatecCoachContent");
		if (f.exists()) {
			File[] files = f.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					file.delete();

				}
			}
		}
	}

	@Override
	public Map<String, VersionTableData> loadVersionTables() throws CoachException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "getRawZipFileVersions: START");
		}

		Map<String, Integer> rawZipFileIds = readRawZipFileIds();

		Map<String, VersionTableData> tableDataMap = new HashMap<String, VersionTableData>();

		if (Log.isD(TAG)) {
			Log.d(TAG, "found " + rawZipFileIds.size() + " raw zip files");
		}

		BufferedReader reader = null;

		try {
			// The versions resource is looked up by name at runtime; getIdentifier returns 0 when
			// it is absent.
			reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(
					context.getResources().getIdentifier("versions", "raw", context.getPackageName()))));

			String line;
			while ((line = reader.readLine()) != null) {
				// Each line is read as name,version,checksum; for example "coachref.zip,3,9f"
				// gives table coachref.zip with version 3, and a line with fewer than three fields
				// throws an uncaught ArrayIndexOutOfBoundsException.
				String[] fields = line.split(",");
				VersionTableData tableData = new VersionTableData();
				tableData.setTableName(fields[0]);
				tableData.setVersionCode(fields[1]);
				tableData.setChksum(fields[2]);
				// Rows with no matching raw resource are dropped, so the map holds only tables
				// that saveVersionTable can copy; a repeated name keeps the last row.
				if (rawZipFileIds.get(tableData.getTableName()) != null) {
					tableData.setResourceId(rawZipFileIds.get(tableData.getTableName()));
					tableDataMap.put(tableData.getTableName(), tableData);
					if (Log.isD(TAG)) {
						Log.d(TAG, "    " + tableData.getTableName() + ": version: " + tableData.getVersionCode() + "; checksum: "
								+ tableData.getChksum() + "; resource: " + tableData.getResourceId());
					}
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "getRawZipFileVersions: ERROR: " + e.getMessage());
			throw new CoachException(e);
		} finally {
			IOUtils.close(reader);
		}

		if (Log.isD(TAG)) {
			Log.d(TAG, "getRawZipFileVersions: END");
		}

		return tableDataMap;
	}

	/**
	 * Reads every public static field of the generated R.raw class as an int id. Resource names
	 * lose their extension, so names starting with coachcontent or coachref get .zip appended to
	 * match the versions file; for example coachref_v2 is keyed as coachref_v2.zip, while other
	 * names stay as they are.
	 */
	private Map<String, Integer> readRawZipFileIds() throws CoachException {
		if (Log.isD(TAG)) {
			Log.d(TAG, "rawZipFileIds: START");
		}

		Map<String, Integer> rawZipFileIds = new HashMap<String, Integer>();

		Field[] fields = R.raw.class.getFields();

		try {
			for (int i = 0; i < fields.length; i++) {
				int id = fields[i].getInt(fields[i]);
				String fileName = fields[i].getName();
				if (fileName.startsWith("coachcontent") || fileName.startsWith("coachref")) {
					fileName += ".zip";
				}
				rawZipFileIds.put(fileName, id);
			}
		} catch (IllegalAccessException e) {
			Log.e(TAG, "rawZipFileIds: ERROR: " + e.getMessage());
			throw new CoachException(e);
		}

		if (Log.isD(TAG)) {
			Log.d(TAG, "rawZipFileIds: END");
		}

		return rawZipFileIds;
	}

	@Override
	public void saveVersionTable(VersionTableData tableData, String targetFileName) throws CoachException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		if (Log.isD(TAG)) {
			Log.d(TAG, "copyRawFileToLocalPath: START");
		}

		// make sure the output directory exists
		String targetPath = readFile(targetFileName);

		if (Log.isD(TAG)) {
			Log.d(TAG, "copyRawFileToLocalPath: filePath = " + targetPath);
		}

		// The parent is created here as well, so a copy works without checkAndInitialize; failure
		// aborts before the resource is opened.
		File file = new File(targetPath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new CoachException("Couldn't create dir: " + dir);
		}

		try {
			inputStream = context.getResources().openRawResource(tableData.getResourceId());
			outputStream = new FileOutputStream(file);

			// Transfer bytes from in to out
			byte[] buf = new byte[8192];
			int len;
			// Copies in chunks until read returns -1 at end of stream; FileOutputStream truncates
			// any existing target first.
			while ((len = inputStream.read(buf)) > 0) {
				outputStream.write(buf, 0, len);
			}
			outputStream.flush();
		} catch (IOException e) {
			Log.e(TAG, "copyRawFileToLocalPath: ERROR: " + e.getMessage());
			throw new CoachException(e);
		} finally {
			// Both streams are closed even on failure, so a partial file can remain after an
			// IOException.
			IOUtils.close(outputStream);
			IOUtils.close(inputStream);
		}

		if (Log.isD(TAG)) {
			Log.d(TAG, "copyRawFileToLocalPath : END");
		}
	}
}
