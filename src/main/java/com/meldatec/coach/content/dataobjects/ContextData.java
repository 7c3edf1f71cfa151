package com.meldatec.coach.content.dataobjects;

import com.meldatec.coach.content.ContentManager.LocaleType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to manage key-value pairs which can be persisted as a structured String.
 * 
 */
public class ContextData {

    /**
     * Context data type constants.
     * 
     */
    public static class ContextDataType {

        /**
         * To denote percentage context data
         */
        public static final String PERCENT = "PERCENT";
        /**
         * To denote plans context data
         */
        public static final String PLANS = "PLANS";
        /**
         * To denote points context data
         */
        public static final String POINTS = "POINTS";
        /**
         * To denote programs context data
         */
        public static final String PROGRAMS = "PROGRAMS";


    }

    /**
     * Holds one JSON object per tag, either {"id": n} or {"text": "..."}.
     */
    private JSONObject root = new JSONObject();

    /**
     * Folllowing method stores the id corresponding to the tag which is to be replaced
     * 
     * @param tag
     * @param contentId
     */
    public void addContentIdToResolve(String tag, int contentId) {

        // Replaces the whole entry for the tag. After addContentIdToResolve("PLANS", 12) and then
        // setResolvedContent("PLANS", "x"), the id is gone and getContentIdsToResolve("PLANS")
        // returns null.
        try {

            JSONObject JsonObj = new JSONObject();

            JsonObj.put("id", contentId);

            root.put(tag, JsonObj);

        } catch (JSONException e) {

        }
    }

    /**
     * Folllowing method stores the content corresponding to the tag which is to be replaced
     * 
     * @param tag
     * @param contentText
     *            - String
     * 
     */
    public void setResolvedContent(String tag, String contentText) {

        // Overwrites any id previously stored under the same tag.
        try {

            JSONObject JsonObj = new JSONObject();

            JsonObj.put("text", contentText);

            root.put(tag, JsonObj);

        } catch (JSONException e) {

        }
    }

    /**
     * 
     * Retrieves the ContentId corresponding to the given tag.
     * 
     * @param tag
     * @return Integer
     */
    public Integer getContentIdsToResolve(String tag) {

        Integer contentId = null;

        try {

            // A missing tag, or an entry without "id", throws JSONException, which is turned into
            // null.
            JSONObject JsonObj = root.getJSONObject(tag);
            contentId = JsonObj.getInt("id");

        } catch (JSONException e) {
            contentId = null;
        }

        return contentId;
    }

    /**
     * 
     * Retrieves the content text of tag
     * 
     * @param tag
     * @param loType
     *            - LocaleType
     * @return String
     */
    public String getResolvedContent(String tag, LocaleType loType) {

        String ContentText = null;

        try {

            JSONObject JsonObj = root.getJSONObject(tag);

            // Null when the tag is absent or holds only an id.
            ContentText = JsonObj.getString("text");

        } catch (JSONException e) {
            ContentText = null;
        }

        return ContentText;
    }

    /**
     * This method is used to serialize ContextData to a string representation so that it can be persisted to the database
     * 
     * @return A serialized string representation of the data
     */
    public String writeToString() {
        // The output can be turned back into an object with readFromString.
        return root.toString();
    }

    /**
     * This method is used to deserialize a serialized string to ContextData object
     * 
     * @param serializedString
     * @return ContextData object, or null if the string is null or not valid JSON
     */
    public static ContextData readFromString(String serializedString) {

        ContextData contextData = null;
        // Null or malformed input returns null rather than an empty ContextData, so callers must
        // check the result.
        if (serializedString != null) {
            try {
                JSONObject root = new JSONObject(serializedString);
                contextData = new ContextData();
                contextData.root = root;
            } catch (JSONException e) {
            }
        }

        return contextData;
    }

}
