package com.meldatec.coach.content;

import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenElement;
import com.meldatec.coach.api.interfaces.ICoachScreen.CoachScreenId;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.content.ContentManager.LocaleType;
import com.meldatec.coach.content.dataobjects.ContentInfo;
import com.meldatec.coach.content.tabledef.ContentInfoColumns;
import com.meldatec.coach.content.tabledef.CurrentLocaleTypeColumns;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the Processor and layer of abstraction on top of the CONTENT table.
 */
public class ContentInfoDBManager extends AbstractCoachComponent {

    /**
     * Logger
     */
    private static final String TAG = Log.getTag(ContentInfoDBManager.class);

    /**
     * Constructor.
     * @param context
     */
    public ContentInfoDBManager(CoachContext context) {
        super(context);

    }

    /**
     * Inserts the specified contents into content table using the CMSHelper.
     * @param contents : Content
     * @param multiLanguage : if multi language content to be inserted
     */
    public void insertContent(String[] contents, boolean multiLanguage) {

        // The log call is guarded so the message is only built when debug logging is on.
        if (Log.isD(ContentInfoDBManager.TAG)) {
            Log.d(ContentInfoDBManager.TAG, "Inserting data into content table");
        }

        CMSHelper cmsHelper = new CMSHelper(getCoachContext());
        cmsHelper.loadContent(contents, multiLanguage);

    }

    /**
     * Deletes all the non multi-language content from the content table.
     * 
     */
    public void deleteNonMultiLanguageContent() {

        if (Log.isD(ContentInfoDBManager.TAG)) {
            Log.d(ContentInfoDBManager.TAG, "Deleting all non multi language content from content table");
        }

        // Only rows flagged exactly "0" are removed; multi-language rows, flagged "1", stay in the
        // table.
        String deleteClause = ContentInfoColumns.KEY_LANG_SPCF_CNTNT_IND + "=?";

        String[] selectionArgs = {"0"};

        getDatabase().delete(ContentInfoColumns.TABLE_NAME, deleteClause, selectionArgs);

    }

    /**
     * Deletes all the multi-language content from the content table.
     * 
     */
    public void deleteMultiLanguageContent() {

        if (Log.isD(ContentInfoDBManager.TAG)) {
            Log.d(ContentInfoDBManager.TAG, "Deleting all multi language content from content table");
        }

        String deleteClause = ContentInfoColumns.KEY_LANG_SPCF_CNTNT_IND + "=?";

        // The mirror of the delete above: only rows flagged "1" are removed, and rows flagged "0"
        // stay.
        String[] selectionArgs = {"1"};

        getDatabase().delete(ContentInfoColumns.TABLE_NAME, deleteClause, selectionArgs);

    }

    /**
     * Retrieves the current locale type loaded
     * @return - ContentManager.LocaleType, or null if none is stored
     */
    public LocaleType getCurrentLocaleTypeLoaded() {

        if (Log.isD(TAG)) {
            Log.d(TAG, "Getting current loaded locale type ");
        }

        String sql = "SELECT " + CurrentLocaleTypeColumns.KEY_LOC_TY_IND + " FROM "
                     + CurrentLocaleTypeColumns.TABLE_NAME;
        // No WHERE clause; only the first returned row is read. setCurrentLocaleTypeLoaded keeps
        // the table at a single row.
        List<RowValues> columnValues = getDatabase().query(sql);

        LocaleType localeType = null;

        // An empty result, or a null list, leaves the result null.
        if (columnValues != null && columnValues.size() > 0) {
            int localeTypeKey = columnValues.get(0).getInteger(CurrentLocaleTypeColumns.KEY_LOC_TY_IND).intValue();
            localeType = LocaleType.getInstance(localeTypeKey);

        }

        return localeType;

    }

    /**
     * Sets the current loaded locale type.
     * @param localeType - ContentManager.LocaleType
     */
    public void setCurrentLocaleTypeLoaded(LocaleType localeType) {

        // A null locale type only logs; the stored value is left as it was.
        if (localeType != null) {

            if (Log.isD(TAG)) {
                Log.d(TAG, "Setting current loaded locale type to:" + localeType.toString() + "(" + localeType.getKey() + ")");
            }

            // delete old value
            getDatabase().delete(CurrentLocaleTypeColumns.TABLE_NAME, null, new String[0]);

            // insert new value
            RowValues values = new RowValues();
            values.putInteger(CurrentLocaleTypeColumns.KEY_LOC_TY_IND, Integer.valueOf(localeType.getKey()));
            // Inserted only after the delete above, so the table never holds an older value beside
            // the new one.
            getDatabase().insert(CurrentLocaleTypeColumns.TABLE_NAME, values);

        } else {
            if (Log.isD(TAG)) {
                Log.d(TAG, "Locale type is null in setCurrentLocaleTypeLoaded");
            }
        }

    }

    /**
     * This method retrieves the content information for the given content IDs from the CONTENT table.
     * 
     * @param contentIds
     * @return map of content ID to its content in all loaded locales
     */

    public Map<Integer, ContentInfo> getContentInfo(Collection<Integer> contentIds) {

        Map<Integer, ContentInfo> id2ContentMap = new HashMap<Integer, ContentInfo>();

        // Binds one string per id, in the same order as the placeholders built from
        // contentIds.size().
        String[] idsToSearch = asStringArray(contentIds);

        String query =
                "SELECT " + ContentInfoColumns.KEY_CNTNT_ID + "," + ContentInfoColumns.KEY_LOC_TY_IND + ","
                        + ContentInfoColumns.KEY_CNTNT_TXT + " FROM " + ContentInfoColumns.TABLE_NAME + " WHERE "
                        + ContentInfoColumns.KEY_CNTNT_ID + " IN " + "(" + makePlaceholders(contentIds.size()) + ")";

        if (Log.isD(TAG)) {
            Log.d(TAG, "Generated query is:" + query);
        }

        List<RowValues> columnValues = getDatabase().query(query, idsToSearch);

        // Each row is one id in one locale. Rows with the same id are merged into one ContentInfo.
        // Ids with no row are absent from the returned map.
        for (RowValues rowValues : columnValues) {

            int contentId = rowValues.getInteger(ContentInfoColumns.KEY_CNTNT_ID);

            ContentInfo contentInfo = id2ContentMap.get(contentId);

            if (null == contentInfo) {
                contentInfo = new ContentInfo(contentId);
                id2ContentMap.put(contentId, contentInfo);
            }

            int locTyInd = rowValues.getInteger(ContentInfoColumns.KEY_LOC_TY_IND).intValue();

            LocaleType localeType = LocaleType.getInstance(locTyInd);

            // The regex matches a stored backslash followed by "n", and the replacement yields a
            // real line break. For example, the stored text "Hi\nthere" comes out on two lines.
            String contenTxt = rowValues.getString(ContentInfoColumns.KEY_CNTNT_TXT).replaceAll("\\\\n", "\\\n");

            contentInfo.addContent(localeType, contenTxt);

            if (Log.isD(TAG)) {
                Log.d(TAG, "Adding content id:" + contentInfo.getContentId() + "for localetype:" + localeType.toString()
                               + " to resolved map. Text:" + contentInfo.getContentForLocale(localeType));
            }
        }

        return id2ContentMap;

    }

    /**
     * This method retrieves the static content elements like labels and buttons for a given screen from the CONTENT table.
     *
     * @param coachScreenId
     *            screen for which static content elements need to be retrieved.
     * 
     * @return map of screen element to its content text
     */

    public Map<CoachScreenElement, String> getScreenStaticContent(CoachScreenId coachScreenId) {

        Map<CoachScreenElement, String> id2ContentMap = new HashMap<CoachScreenElement, String>();

        String query =
                "SELECT " + ContentInfoColumns.KEY_CNTNT_ID + "," + ContentInfoColumns.KEY_CNTNT_TXT + " FROM " + ContentInfoColumns.TABLE_NAME
                        + " WHERE " + ContentInfoColumns.KEY_SCRN_ID + " = ?";

        if (Log.isD(TAG)) {
            Log.d(TAG, "Generated query is:" + query);
        }

        // The screen type number is bound as a string parameter.
        List<RowValues> columnValues = getDatabase().query(query, coachScreenId.getCoachScreenType() + "");

        for (RowValues rowValues : columnValues) {

            int contentId = rowValues.getInteger(ContentInfoColumns.KEY_CNTNT_ID);
            String contenTxt = rowValues.getString(ContentInfoColumns.KEY_CNTNT_TXT);
            if (contenTxt != null) {
                contenTxt = contenTxt.replaceAll("\\\\n", "\\\n");
                // Runs after the escape conversion, so both the "\n" escape and the ${NEW_LINE} token
                // become line breaks.
                contenTxt = contenTxt.replaceAll("\\$\\{NEW_LINE\\}", "\n");
            }

            // Empty text falls back to the content id itself, so id 1203 shows as "1203" rather
            // than a blank label.
            if (contenTxt == null || contenTxt.equals("")) {
                contenTxt = contentId + "";
            }

            // Elements are keyed by content id. If two rows share an id, the later row's text
            // wins.
            CoachScreenElement coachScreenElement = CoachScreenElement.getInstance(contentId);
            id2ContentMap.put(coachScreenElement, contenTxt);

            if (Log.isD(TAG)) {
                Log.d(TAG, "Adding content id:" + contentId + "for screen:" + coachScreenId + " to map. Text:" + contenTxt);
            }
        }

        return id2ContentMap;

    }


    /**
     * This method retrieves the static content of a single screen element from the CONTENT table.
     *
     * @param coachScreenElement
     *            Id of the screen element of the content to be retrieved.
     *
     * @return the content text of the last matching row, or null if none matched
     */

    public String getStaticContent(CoachScreenElement coachScreenElement) {
        String contenTxt=null;

        String query =
                "SELECT " + ContentInfoColumns.KEY_CNTNT_ID + "," + ContentInfoColumns.KEY_CNTNT_TXT + " FROM " + ContentInfoColumns.TABLE_NAME
                        + " WHERE " + ContentInfoColumns.KEY_CNTNT_ID + " = ?";

        if (Log.isD(TAG)) {
            Log.d(TAG, "Generated query is:" + query);
        }

        List<RowValues> columnValues = getDatabase().query(query, coachScreenElement.getCoachScreenElement() + "");


        // Every row overwrites contenTxt, so the last matching row is returned. With no rows the
        // result stays null.
        for (RowValues rowValues : columnValues) {

            int contentId = rowValues.getInteger(ContentInfoColumns.KEY_CNTNT_ID);
            contenTxt = rowValues.getString(ContentInfoColumns.KEY_CNTNT_TXT);
            if (contenTxt != null) {
                contenTxt = contenTxt.replaceAll("\\\\n", "\\\n");
                contenTxt = contenTxt.replaceAll("\\$\\{NEW_LINE\\}", "\n");
            }

            if (contenTxt == null || contenTxt.equals("")) {
                contenTxt = contentId + "";
            }

            if (Log.isD(TAG)) {
                Log.d(TAG, "contentId :" + contentId + "contentText :" + contenTxt);
            }
        }

        return contenTxt;

    }

}
