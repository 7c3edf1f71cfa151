package com.meldatec.coach.content;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.ContentManager.LocaleType;
import com.meldatec.coach.content.dataobjects.VersionTableData;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.Database;
import com.meldatec.coach.sys.FileAccess;
import com.meldatec.coach.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Turns zipped CMS content into rows that are cached and stored in the CONTENT table. Also keeps
 * the VERSION table in step with the zip files stored on the device.
 */
public class CMSHelper extends AbstractCoachComponent
{
   private static final String logTag = Log.getTag(CMSHelper.class);

   private static final String insertSqlFormat = String.format("INSERT INTO %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
         "CONTENT",
         "CNTNT_ID",
         "SCRN_ID",
         "CNTNT_TYPE",
         "LANG_CD",
         "CNTRY_CD",
         "CNTNT_TXT",
         "CNTNT_KEYWRD",
         "ACTV_IND",
         "LOC_TY_IND",
         "LANG_SPCF_CNTNT_IND") + "VALUES (%s,%s,%s)";


   public CMSHelper(CoachContext database)
   {
      super(database);
   }

   /**
    * This method will take  given locale and load corresponding CMS resource into the DB
    *
    * @param loc
    * @throws CoachException
    */
   public void updateLanguageContent(Locale loc) throws CoachException
   {
      String resourceName = fileNameForLocale(loc);
      loadContentFile(resourceName);
   }

   /**
    * This method will take  given locale and load corresponding CMS resource into the DB
    *
    * @param localeType
    */
   public void updateLanguageContent(LocaleType localeType)
   {
      String resourceName = getFileNameForLocaleType(localeType);
      try
      {
         loadContentFile(resourceName);
      }
      catch (CoachException e)
      {
         Log.e(logTag, e.getMessage());
      }
   }

   private String fileNameForLocale(Locale loc)
   {
      // A null locale falls back to the default locale type.
      LocaleType localeType = (loc == null) ?
            LocaleType.getDefault()
            : LocaleType.getInstance(loc);
      return getFileNameForLocaleType(localeType);
   }


   private void loadContentFile(String resourceName) throws CoachException
   {
      try
      {
         Map<String, String[]> tablesData = readZipContent(resourceName);
         // The map is null when the file does not exist, and then nothing is loaded and no error
         // is raised.
         if (tablesData != null)
         {
            // This exception is thrown inside the try, so the catch below wraps it in a second
            // CoachException.
            if (!resourceName.contains("coachcontent"))
            {
               throw new CoachException(resourceName + " is not a content file");
            }
            ContentManager contentManager = new ContentManager(getCoachContext());
            // The zip must hold an entry named like the zip itself. For example,
            // "coachcontent_en_us.zip" is looked up under the key "coachcontent_en_us".
            String[] data = tablesData.get(formatFileName(resourceName));

            // The match is case-sensitive. A locale file is loaded only when it matches the
            // current locale type; otherwise it is skipped without notice.
            if (resourceName.contains("CoachContent_All_Lang.zip"))
            {
               contentManager.loadContent(data, true);
            }
            else
            {
               if (contentManager.isCurrentLocaleType(resourceName))
               {
                  contentManager.loadContent(data, false);
               }
            }
         }
      }
      catch (Exception e)
      {
         Log.e(logTag, "An error occured while loadFileContentToDB");
         Log.e(logTag, "Error is:" + e.getMessage());
         throw new CoachException(e);
      }
   }

   /**
    * This method will remove directory path and file extension.
    *
    * @param fileName
    * @return String filename without directory path and extension
    */
   public static String formatFileName(String fileName)
   {
      // For example, "a/b/coachcontent_en_us.zip" becomes "coachcontent_en_us". Only the last dot
      // is cut, so "x.tar.gz" becomes "x.tar". A null name throws.
      if (fileName.indexOf("/") > -1)
      {
         fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
      }
      return (fileName.indexOf(".") > -1) ?
            fileName.substring(0, fileName.lastIndexOf("."))
            : fileName;
   }

   /**
    * This method will take zip file and unzip the same and convert it to content
    *
    * @param input
    * @return Map of entry names to their split content
    */
   private static Map<String, String[]> unzipContent(InputStream input) throws CoachException
   {
      if (Log.isD(logTag))
      {
         Log.d(logTag, "uncompressText");
      }
      Map<String, String[]> tables = new HashMap<String, String[]>();

      try
      {

         ZipInputStream zis = new ZipInputStream(input);

         //Iterate over all the ZipEntries.
         ZipEntry entry = zis.getNextEntry();
         while (entry != null)
         {
            if (Log.isD(logTag))
            {
               Log.d(logTag, "Extracting: " + entry.getName() + "...");
            }
            if (!entry.isDirectory())
            {
               String fileName = entry.getName();
               //Retreive the data using the ZipEntry.
               ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
               //Create a buffer to read datat into.
               byte[] buf = new byte[8192];
               int bytesRead;
               //Read the entry data into buf until finished.
               while ((bytesRead = zis.read(buf, 0, buf.length)) != -1)
               {
                  bufferStream.write(buf, 0, bytesRead);
               }
               //Convert the data into bytes[]
               byte[] bufArray = bufferStream.toByteArray();
               //Convert the bytes[] into a String once all of the data has been read.
               String zipEntryContent = new String(bufArray, "UTF-8");
               if (zipEntryContent != null && fileName != null)
               {
                  String key = formatFileName(fileName);
                  // The dbcreate scripts are split into SQL statements on ';' and are not cleaned.
                  // Every other entry is cleaned and split into rows on '\n'.
                  if (key.equals("dbcreate_master")
                        || key.equals("dbcreate_user"))
                  {
                     tables.put(key, zipEntryContent.split(";"));
                  }
                  else
                  {
                     String cleanedData = cleanContentText(zipEntryContent);
                     tables.put(key, cleanedData.split("\n"));
                  }
               }
            }
            else
            {
               if (Log.isD(logTag))
               {
                  Log.d(logTag, "Directory in the zip file. Ignoring");
               }
            }

            //Get the next entry and continue the loop to handle more zip file
            // entries.
            entry = zis.getNextEntry();
         }
         zis.close();
         // Closes the caller's stream too. getDataFromZipFile closes it again in its finally.
         input.close();
      }
      catch (Exception e)
      {
         Log.e(logTag, "An error occured while unzipping the content");
         Log.e(logTag, "Error is:" + e.getMessage());
         throw new CoachException(e);
      }

      return tables;
   }

   static String cleanContentText(String zipEntryContent)
   {
      zipEntryContent = zipEntryContent.replaceAll("\uFEFF", ""); //Removes byte order mark
      zipEntryContent = zipEntryContent.replaceAll("\uFFFD", "'"); //Replaces special char with regular single quote
      // This runs after U+FFFD has become a quote, so quotes produced by that step are collapsed
      // as well.
      zipEntryContent = zipEntryContent.replaceAll("'''", "'"); //Replaces ''' with a single quote
      zipEntryContent = zipEntryContent.replaceAll("\u2012", "-"); //Replace "figure dash" with regular dash
      zipEntryContent = zipEntryContent.replaceAll("\u2013", "-"); //Replace "en dash" with regular dash
      zipEntryContent = zipEntryContent.replaceAll("\u2014", "-"); //Replace "em dash" with regular dash
      zipEntryContent = zipEntryContent.replaceAll("\u2015", "-"); //Replace "horizontal bar" with regular dash
      // For example, "7|1|2|en|US|Hi" becomes "7|1|2|"en"|"US"|Hi". The cache and insert code
      // strip the first and last character of these fields, so they must be quoted.
      zipEntryContent = zipEntryContent.replaceAll("\\|([a-z][a-z])\\|([A-Z][A-Z])\\|", "|\"$1\"|\"$2\"|"); //Put quotes on codes (must be lower case with a length of two etc)
      return zipEntryContent;
   }


   /**
    * This method will generate md5 checksum
    *
    * @param input
    * @return String md5 checksum
    */
   public String getChecksum(byte[] input)
         throws CoachException
   {
      if (input == null)
      {
         // A null input gives null rather than an error.
         return null;
      }
      String checksum;
      try
      {
         //Use MD5 algorithm
         MessageDigest messageDigest = MessageDigest.getInstance("MD5");

         //Update input string in message digest
         messageDigest.update(input, 0, input.length);

         //Converts message digest value in base 16 (hex)
         checksum = String.format("%032x", new BigInteger(1, messageDigest.digest()));
      }
      catch (Exception e)
      {
         Log.e(logTag, "An error occured while getting the file check sum");
         Log.e(logTag, "Error is:" + e.getMessage());
         throw new CoachException(e);
      }

      return checksum;
   }

   /**
    * Retrieves all master tables from the reference tables zip file
    *
    * @return the data of all the master tables
    * @throws CoachException
    */
   public Map<String, String[]> retrieveAllMasterTables() throws CoachException
   {
      String resourceName = "coachreferencetables.zip";
      return readZipContent(resourceName);
   }


   /**
    * Retrieves content from the "all languages" zip file
    *
    * @return the content data
    * @throws CoachException
    */
   public String[] retrieveAllLanguageContent() throws CoachException
   {
      String resourceName = "CoachContent_All_Lang.zip";
      Map<String, String[]> tablesData = readZipContent(resourceName);
      String[] data = null;
      if (tablesData != null)
      {
         data = tablesData.get(formatFileName(resourceName));
      }
      return data;
   }

   /**
    * Retrieves content from the given locale specific zip file
    *
    * @param localeType
    * @return the content data
    * @throws CoachException
    */
   public String[] retrieveContentForLocaleType(LocaleType localeType) throws CoachException
   {
      String[] data = null;
      if (localeType != null)
      {
         String resourceName = getFileNameForLocaleType(localeType);
         Map<String, String[]> tablesData = readZipContent(resourceName);
         if (tablesData != null)
         {
            data = tablesData.get(formatFileName(resourceName));
         }
      }
      return data;
   }

   /**
    * Reads zip file content into memory
    *
    * @param resourcePath the resource path to read
    * @return content into a mapping between table and data
    * @throws CoachException
    */
   private Map<String, String[]> readZipContent(String resourcePath) throws CoachException
   {
      final FileAccess fileAccess = getFactory().newFileAccess();
      File actualFile = new File(fileAccess.readFile(resourcePath));
      return getDataFromZipFile(actualFile);
   }

   /**
    * Returns null, not an empty map, when the file does not exist.
    */
   public static Map<String, String[]> getDataFromZipFile(File actualFile) throws CoachException
   {
      Map<String, String[]> tablesData = null;
      InputStream is = null;
      try
      {
         if (Log.isD(logTag))
         {
            Log.d(logTag, "Trying to read :" + actualFile.getAbsolutePath());
         }
         if (actualFile.exists())
         {
            is = new FileInputStream(actualFile);
            tablesData = unzipContent(is);
         }
      }
      catch (Exception e)
      {
         Log.e(logTag, "An error occured while unZipDefaultZipFile");
         Log.e(logTag, "Error is:" + e.getMessage());
         throw new CoachException(e);
      }
      finally
      {
         if (is != null)
         {
            try
            {
               is.close();
            }
            catch (IOException e)
            {
               Log.e(logTag, e.getMessage());
            }
         }
      }
      return tablesData;
   }

   /**
    * Fetches the version of resource from the VERSION table in DB.
    *
    * @return the table version, or a null version if the file is not present
    * @throws CoachException
    */
   public VersionTableData getTableVersion(final String tableName) throws CoachException
   {

      FileAccess fileAccess = getFactory().newFileAccess();
      String filePath = fileAccess.readFile(tableName);
      if (Log.isD(logTag))
      {
         Log.d(logTag, "getTableVersion: filePath = " + filePath);
      }
      File tableFile = new File(filePath);
      boolean fileExists = tableFile.exists();
      // With no local file, the database is not queried at all.
      if (!fileExists)
      {
         // If file is not present return version with null values
         return VersionTableData.nullVersion(tableName);
      }
      CMSDBManager cmsDBManager = new CMSDBManager(getCoachContext());
      return cmsDBManager.getTableVersion(tableName);
   }


   /**
    * This method will get all the table version details
    * and will insert all of them into the VERSION table
    *
    * @throws CoachException
    */
   public void initializeVersionsTable() throws CoachException
   {
      if (Log.isD(logTag))
      {
         Log.d(logTag, "initializeVersionsTable: START");
      }

      CMSDBManager dbAccess = new CMSDBManager(getCoachContext());
      FileAccess fileAccess = getFactory().newFileAccess();
      Map<String, VersionTableData> assetVersions = fileAccess.loadVersionTables();

      for (VersionTableData version : assetVersions.values())
      {
         // Every known asset version is written with no comparison against what is already stored.
         dbAccess.updateVersionTable(version, 1);
      }

      if (Log.isD(logTag))
      {
         Log.d(logTag, "initializeVersionsTable: END");
      }

   }

   /**
    * If the DB exists update the version table
    *
    * @throws CoachException
    */
   private void updateVersionTableIfDbExists(final VersionTableData version) throws CoachException
   {
      if (Log.isD(logTag))
      {
         Log.d(logTag, "updateVersionTableIfDbExists: START");
      }
      CMSDBManager dbManager = new CMSDBManager(getCoachContext());
      dbManager.updateVersionTable(version, 1);

      if (Log.isD(logTag))
      {
         Log.d(logTag, "updateVersionTableIfDbExists: END");
      }
   }

   /**
    * 1. It will check and copy new/update content zip files into local device
    * 2. If there are any new files copied, then it will return true, else false
    *
    * @param dbCreated
    * @return
    * @throws CoachException
    */
   public boolean checkAndCopyDefaultZipFilesToLocalPath(boolean dbCreated)
         throws CoachException
   {
      if (Log.isD(logTag))
      {
         Log.d(logTag, "checkAndCopyDefaultZipFilesToLocalPath: START");
      }
      boolean hasUpdates = false;

      // Get the known table versions
      final FileAccess fileAccess = getFactory().newFileAccess();
      Map<String, VersionTableData> assetVersions = fileAccess.loadVersionTables();
      for (VersionTableData version : assetVersions.values())
      {
         String tableName = version.getTableName();
         String filePath = fileAccess.readFile(tableName);
         boolean versionOk = true;
         if (dbCreated)
         {
            // If the DB is created then check the versions for each file
            VersionTableData currentVersion = getTableVersion(tableName);
            // Copy only when the asset version is strictly newer than the stored one. With no
            // database, every file counts as an update.
            versionOk = version.compareTo(currentVersion) > 0;
            if (Log.isD(logTag))
            {
               Log.d(logTag, "checkAndCopyDefaultZipFilesToLocalPath: " +
                     "local file: " + filePath +
                     "; version: " + currentVersion.getVersionCode()
               );
            }
         }
         if (Log.isD(logTag))
         {
            Log.d(logTag, "checkAndCopyDefaultZipFilesToLocalPath: " +
                  "raw file: " + tableName +
                  "; resource: " + version.getResourceId() +
                  "; version: " + version.getVersionCode()
            );
            if (!dbCreated)
            {
               Log.d(logTag, "checkAndCopyDefaultZipFilesToLocalPath: " +
                     "DB is not created. Updating " + tableName
               );
            }
            else if (versionOk)
            {
               Log.d(logTag, "checkAndCopyDefaultZipFilesToLocalPath: " +
                     tableName + " is out of date; updating"
               );
            }
            else
            {
               Log.d(logTag, "checkAndCopyDefaultZipFilesToLocalPath: " +
                     tableName + " is up to date; skipping"
               );
            }
         }
         if (versionOk)
         {
            // The local file is saved before the VERSION table records the new version.
            fileAccess.saveVersionTable(version, tableName);

            // If the DB exists, update the version table
            if (dbCreated)
            {
               updateVersionTableIfDbExists(version);
            }

            hasUpdates = true;
         }
      }
      if (Log.isD(logTag))
      {
         Log.d(logTag, "checkAndCopyDefaultZipFilesToLocalPath: END");
      }
      return hasUpdates;
   }


   /**
    * This method will return zip file name for given locale type
    *
    * @param lt
    * @return
    */
   public static String getFileNameForLocaleType(LocaleType lt)
   {
      // For example, language "en" and country "US" give "coachcontent_en_us.zip". Locale.ENGLISH
      // keeps the lower-casing independent of the device locale. A null lt throws.
      String fileName = ("coachcontent_" +
            lt.getLanguageCode() + "_" +
            lt.getCountryCode() + ".zip").toLowerCase(Locale.ENGLISH);
      return fileName;
   }

   /**
    * Caches the given content and inserts it into the content table
    *
    * @param data
    * @param isAllLang
    */
   protected void loadContent(String[] data, boolean isAllLang)
   {
      // The cache is filled first, so it holds the content even if a database insert fails later.
      cacheContent(data, isAllLang);
      insertContent(data, isAllLang);
   }

   public void cacheContent(String[] data, boolean isAllLang)
   {
      if (Log.isD(logTag))
      {
         if (isAllLang)
         {
            Log.d(logTag, "Caching multi lang content");
         }
         else
         {
            Log.d(logTag, "Caching locale specific content");
         }
      }
      long startTime = System.currentTimeMillis();
      long rowsInserted = 0;
      if (data != null && data.length > 0)
      {
         for (String row : data)
         {
            if (row != null && row.trim().length() > 0)
            {
               String[] tokens = row.split("\\|");
               // Rows are pipe-separated: id|screen|type|"lang"|"country"|"text"|keyword|active. A
               // non-numeric id throws out of this method.
               int contentId = Integer.parseInt(tokens[0]); // retrieve the CONTENT_ID from the cvs dataRow

               // Strips the surrounding quotes, for example "en" becomes en.
               String langCode = tokens[3].substring(1, tokens[3].length() - 1);
               String countryCode = tokens[4].substring(1, tokens[4].length() - 1);
               String content = tokens[5].substring(1, tokens[5].length() - 1);
               LocaleType lt = LocaleType.getInstance(new Locale(langCode, countryCode));
               // Rows whose language and country map to no LocaleType are not cached.
               if (lt != null)
               {
                  ContentManager.getContentInfoFromCache(contentId).addContent(lt, content);
                  rowsInserted++;
               }
            }
         }
      }
      else
      {
         if (Log.isD(logTag))
         {
            Log.d(logTag, "No data to cache");
         }
      }
      long timeTaken = System.currentTimeMillis() - startTime;
      if (Log.isD(logTag))
      {
         Log.d(logTag, rowsInserted + " rows cached in " + timeTaken + " milliseconds");
      }
   }

   /**
    * Inserts the given content into the content table and, for locale specific
    * content, records the loaded locale type
    *
    * @param data
    * @param isAllLang
    */
   protected void insertContent(String[] data, boolean isAllLang)
   {
      if (Log.isD(logTag))
      {
         Log.d(logTag, "Inserting data into content table");
      }
      long startTime = System.currentTimeMillis();
      long rowsInserted = 0;
      LocaleType currentlyLoadingLocalType = null;
      // "1" marks rows from the all-language file; "0" marks rows from a locale-specific file.
      String langSpecificContent = (isAllLang) ?
            "1" :
            "0";
      if (data != null && data.length > 0)
      {
         Locale firstLocale = null;
         boolean isFirstRow = true;

         for (String row : data)
         {
            if (row != null && row.trim().length() > 0)
            {
               // For locale-specific data, only the first non-blank row sets the locale type for
               // every row. For all-language data, each row sets its own.
               if (isFirstRow || isAllLang)
               {
                  String[] tokens = row.split("\\|");
                  String langCode = tokens[3].substring(1, tokens[3].length() - 1);
                  String countryCode = tokens[4].substring(1, tokens[4].length() - 1);
                  firstLocale = new Locale(langCode, countryCode);
                  currentlyLoadingLocalType = LocaleType.getInstance(firstLocale);
               }
               // If the first row of a locale-specific file has an unsupported locale, every row
               // of that file is skipped.
               if (currentlyLoadingLocalType != null)
               {
                  // After this step, commas inside quoted text stay within one field, because
                  // splitRow splits only on commas outside quotes.
                  row = row.replaceAll("\\|", ",");  // we want to store using the column delimiter not the text qualifier
                  RowValues rowValues = createRowValues(row,
                                                        currentlyLoadingLocalType.getKey(),
                                                        langSpecificContent);
                  if (rowValues != null)
                  {
                     getDatabase().insert("CONTENT", rowValues);
                     rowsInserted++;
                  }
               }
               else
               {
                  if (Log.isD(logTag))
                  {
                     if (firstLocale != null)
                     {
                        Log.d(logTag, "Locale not supported:" + firstLocale.toString());
                     }
                  }
               }
               isFirstRow = false;
            }
            else
            {
               if (Log.isD(logTag))
               {
                  Log.d(logTag, "Row data is not valid:" + row);
               }
            }
         }
      }
      else
      {
         if (Log.isD(logTag))
         {
            Log.d(logTag, "No data to insert");
         }
      }
      long timeTaken = System.currentTimeMillis() - startTime;
      if (Log.isD(logTag))
      {
         Log.d(logTag, rowsInserted + " rows inserted in " + timeTaken + " milliseconds");
      }
      if (!isAllLang)
      {
         // The prior record is removed first, as the log below states, so the table holds only the
         // locale type just loaded.
         if (currentlyLoadingLocalType != null)
         {
            if (Log.isD(logTag))
            {
               Log.d(logTag, "Deleting prior locale type record from semaphore");
            }
            getDatabase().delete("CNTNT_CUR_LOC_TY",
                                  null, new String[0]);

            String tableName = "CNTNT_CUR_LOC_TY";
            RowValues rowValues = new RowValues();
            rowValues.putInteger("LOC_TY_IND", currentlyLoadingLocalType.getKey());
            if (Log.isD(logTag))
            {
               Log.d(logTag, "Setting current loaded locale type to:" +
                     currentlyLoadingLocalType.toString() + "(" + currentlyLoadingLocalType.getKey() + ")");
            }
            getDatabase().insert(tableName, rowValues);
            if (Log.isD(logTag))
            {
               Log.d(logTag, "Setting current loaded locale type done");
            }
         }
         else
         {
            if (Log.isD(logTag))
            {
               Log.d(logTag, "Locale type is null in setCurrentLocaleTypeLoaded");
            }
         }
         // These broadcasts go out after every locale-specific load, even when no locale type was
         // recorded.
         getFactory().getBroadcaster().sendContentUpdateCompleteBroadcast();
         getFactory().getBroadcaster().sendInvalidateCoachWidget();
      }
   }

   /**
    * This method will create row values
    *
    * @param row
    * @param localeTypeId
    * @param langSpcfCresponseRecordontent_ind
    * @return
    */
   private RowValues createRowValues(String row, int localeTypeId, String langSpcfCresponseRecordontent_ind)
   {
      // With fewer than eight fields, get throws. The exception is logged, and null is returned.
      RowValues rowValues = new RowValues();
      try
      {
         List<String> values = splitRow(row);
         rowValues.putString("CNTNT_ID", values.get(0));
         rowValues.putString("SCRN_ID", values.get(1));
         rowValues.putString("CNTNT_TYPE", values.get(2));
         rowValues.putString("LANG_CD", values.get(3));
         rowValues.putString("CNTRY_CD", values.get(4));
         rowValues.putString("CNTNT_TXT", values.get(5));
         rowValues.putString("CNTNT_KEYWRD", values.get(6));
         rowValues.putString("ACTV_IND", values.get(7));
         rowValues.putInteger("LOC_TY_IND", localeTypeId);
         rowValues.putString("LANG_SPCF_CNTNT_IND", langSpcfCresponseRecordontent_ind);
      }
      catch (Exception e)
      {
         Log.logException(e, logTag, "createValuesMap()");
         return null;
      }
      return rowValues;
   }

   /**
    * Splits a row based on the ',' , but by ignoring the ',' within Double Quotes
    *
    * @param row
    * @return
    */
   private List<String> splitRow(String row)
   {
      // For example, 1,2,"a,b" gives [1, 2, a,b]. All double quotes are removed from the values.
      // An empty row gives an empty list.
      List<String> data = new ArrayList<String>();
      //read each character and split it's on a comma that's not within double quotes
      boolean inQuotes = false;
      int lastIndex = 0;
      for (int i = 0; i < row.length(); i++) //start looking across the entire string looking for commas and quotes
      {
         // if it's a quote then flip the quote boolean we will use to test for quotes
         if (row.charAt(i) == '"')
         {
            inQuotes = !inQuotes;
         }
         //if it's the last char then add everything before it to the list
         if (i == row.length() - 1)
         {
            // The last field is taken from lastIndex to the end, including the final character.
            data.add(row.substring(lastIndex).replace("\"", ""));
         }
         else if (row.charAt(i) == ',')
         {  // if we're not in quotes then we can add the string between this comma and the last comma and set the lastIndex
            if (!inQuotes)
            {
               data.add(row.substring(lastIndex, i).replace("\"", ""));
               lastIndex = i + 1;
            }
         }
      }
      return data;
   }

   /**
    * All-language rows go in first. The locale-specific rows then record the current locale type
    * and send the update broadcasts.
    */
   private void loadContentData(String[] allLangData, String[] localeSpecLangData) throws CoachException
   {
      if (allLangData != null && allLangData.length > 0)
      {
         insertContent(allLangData, true);
         if (Log.isD(logTag))
         {
            Log.d(logTag, "Multi language content loaded to db");
         }
      }
      else
      {
         if (Log.isD(logTag))
         {
            Log.d(logTag, "Multi language content data is empty");
         }
      }
      if (localeSpecLangData != null && localeSpecLangData.length > 0)
      {
         insertContent(localeSpecLangData, false);
         if (Log.isD(logTag))
         {
            Log.d(logTag, "Locale specific content loaded to db");
         }
      }
      else
      {
         if (Log.isD(logTag))
         {
            Log.d(logTag, "Locale specific content data is empty");
         }
      }
   }

   /**
    * Loads both content sets inside one database transaction on its own thread.
    */
   public static class InsertContentThread extends Thread
   {
      String[] allLangData = null;
      String[] localeSpecLangData = null;
      private CoachContext coachContext;

      public InsertContentThread(CoachContext coachContext, String[] allLangData, String[] localeSpecLangData)
      {
         super("InsertContentThread");
         this.allLangData = allLangData;
         this.localeSpecLangData = localeSpecLangData;
         this.coachContext = coachContext;
      }


      @Override
      public void run()
      {
         if (Log.isD(logTag))
         {
            Log.d(logTag, "InsertContentThread starting");
         }
         long start = System.currentTimeMillis();
         Database database = this.coachContext.getDatabase();
         database.beginTransaction();
         CMSHelper cmsHelper = new CMSHelper(coachContext);
         try
         {
            cmsHelper.loadContentData(allLangData, localeSpecLangData);
            database.setTransactionSuccessful();
            // The start-service broadcast is sent only when loading finishes without an exception.
            coachContext.getFactory().getBroadcaster().sendStartServiceCompleteBroadcast();
         }
         catch (Exception e)
         {
            // The exception is only logged and does not leave the thread.
            Log.e(logTag, "Error while running content initialization scripts");
         }
         finally
         {
            database.endTransaction();
         }
         if (Log.isD(logTag))
         {
            long timeTaken = System.currentTimeMillis() - start;
            Log.d(logTag, "Time taken to insert content is :" + timeTaken + " ms");
            Log.d(logTag, "InsertContentThread finished");
         }
      }
   }
}
