package com.meldatec.coach.content.dataobjects;

import com.meldatec.coach.content.ContentManager.LocaleType;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents content for a single content ID in all it's locales.
 */
public class ContentInfo {

    private int contentId = 0;

    /**
     * Not set by the constructor; it stays null until setRequestedLocaleType is called.
     */
    private LocaleType requestedLocaleType = null;

    /**
     * Holds one text per locale; adding content again for the same locale replaces the earlier
     * text.
     */
    private Map<LocaleType, String> contentMap = new HashMap<LocaleType, String>();

    /**
     * Create a new ContentInfo Object
     * @param contentId
     */
    public ContentInfo(int contentId) {
        this.contentId = contentId;
    }

    /**
     * Add content for the given locale type to ContentInfo.
     * @param localeType
     * @param content
     */
    public void addContent(LocaleType localeType, String content) {
        contentMap.put(localeType, content);
    }

    /**
     * Retrieve content for the given locale type.
     * @param localeType
     * @return
     */
    public String getContentForLocale(LocaleType localeType) {
        return contentMap.get(localeType);
    }

    /**
     * Retrieve content for the requested locale type.
     * @return
     */
    public String getContentForRequestedLocale() {

        String content = null;

        // Returns null both when no locale was requested and when no text exists for that locale.
        if (requestedLocaleType != null) {
            content = contentMap.get(requestedLocaleType);
        }

        return content;
    }

    /**
     * getter for content id.
     * @return
     */
    public int getContentId() {
        return contentId;
    }

    /**
     * Retrieves the entire contentMap.
     * @return
     */
    public Map<LocaleType, String> getContentMap() {
        // Returns the live map, so a caller's changes to it change this object.
        return contentMap;
    }

    /**
     * Retrieves the requested local type variable.
     * @return
     */
    public LocaleType getRequestedLocaleType() {
        return requestedLocaleType;
    }

    /**
     * Setter for requested locale type.
     * @param requestedLocaleType
     */
    public void setRequestedLocaleType(LocaleType requestedLocaleType) {
        this.requestedLocaleType = requestedLocaleType;
    }

}
