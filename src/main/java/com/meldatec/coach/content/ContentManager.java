/*
 * Fills annotated objects with localized text taken from a local content store. Each setContent
 * call first runs checkAndLoadContent, which compares the device's LocaleType with the locale
 * recorded by ContentInfoDBManager and reloads language-specific content from CMSHelper when they
 * differ. It then walks the object, or each element of a List. It reads content ids from getters
 * annotated CoachContentId or CoachMultiLanguageContentId and fetches their ContentInfo in one
 * batch through a static cache. It expands the ${...} tags in the text and passes the result to
 * the setter named in the annotation. Getters annotated CoachContentObject yield nested objects,
 * which are resolved the same way. Reflection results and content are cached in static maps shared
 * by every instance, and the nested LocaleType enum maps platform locales to the store's locale
 * keys.
 */
package com.meldatec.coach.content;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.content.dataobjects.ContentInfo;
import com.meldatec.coach.content.dataobjects.ContextData;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;
import com.meldatec.coach.utils.RuleExpressionEvaluator;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base class supplies getFactory, from which the current device locale is read, and
 * getCoachContext, which is handed to every ContentInfoDBManager and CMSHelper this class creates.
 */
public class ContentManager extends AbstractCoachComponent {

    public static final int mccArgentina = 722; // Mobile Country code (MCC) for Argentina
    public static final int mccChile = 730; // Mobile Country code (MCC) for Chile
    public static final int mccColombia = 732; // Mobile Country code (MCC) for Colombia

    private static final String logTag = Log.getTag(ContentManager.class);

    /**
     * Keyed by content id and static, so every ContentManager shares it. getContentInfo,
     * getContentInfos and getContentInfoFromCache add entries, and nothing in this class removes
     * them, so an entry stays after loadContent replaces the database rows.
     */
    private static final Map<Integer, ContentInfo> contentInfoCache = new HashMap<>();

    /**
     * Each value is a three-element array built by getAnnotatedMethods. Element 0 holds content id
     * getters keyed by method name, element 1 holds tag value methods keyed by upper-cased tag
     * name, and element 2 holds content object getters keyed by method name.
     */
    private static final Map<Class,  Map<String, Method>[]> annotatedMethodsCache = new HashMap<>();

    /**
     * Keyed by the canonical class name, a colon and the setter name; for ContentResolver the key
     * ends in "ContentManager.ContentResolver:setResolvedContent". The parameter type is not part
     * of the key, so the Method found on the first lookup is reused for every later call with that
     * key.
     */
    private static final Map<String, Method>  setterMethodCache = new HashMap<>();

    /**
     * These counters only feed the logged hit percentage. Misses start at 1.0, which keeps the
     * denominator above zero on the first calculation: with 3 hits the log shows 3 / (3 + 1) * 100
     * = 75%.
     */
    private static double cacheHits = 0.0;
    private static double cacheMisses = 1.0;

    /**
     * Static, so calls to checkAndLoadContent from all instances run one at a time while they
     * compare locales and reload.
     */
    private static final Object lock = new Object();

    /**
     * Used in place of the ${ARTICLE_URL} tag when the text of content 4912 is null or empty. It
     * is public and not final, so other code can change it at run time.
     */
    public static String articleBaseUrl = "http://img.coach-content.example/Coach/Articles/";

    /**
     * Read only by LocaleType.getInstance(Locale), which then looks es_US up as es_CO. Both map
     * to US_SPANISH.
     */
    public static boolean isLatinSpanish = false;

    /**
     * Matches ${NAME} only when NAME is one or more ASCII letters or underscores. "${USER_NAME}"
     * matches, but "${NAME2}" and the nested form "${{...}}" do not.
     */
    Pattern tagPattern = Pattern.compile("\\$\\{[a-zA-Z_]+\\}");
    /**
     * .+? does not cross line breaks, so a nested tag must sit on one line.
     */
    Pattern nestedTagPattern = Pattern.compile("\\$\\{\\{.+?\\}\\}");

    /**
     * Nothing in this class changes this flag. When it is false, getContentInfos neither reads nor
     * fills contentInfoCache and returns the database map as it is.
     */
    private boolean cacheEnabled = true;

    public ContentManager(CoachContext helper) {
        super(helper);
    }

    /**
     * Returns the cached ContentInfo, or creates an empty one for the id and stores it. After
     * that, getContentInfo and getContentInfos count the id as a cache hit and return this object
     * without reading the database.
     */
    public static ContentInfo getContentInfoFromCache(int contentId) {
        ContentInfo contentInfo;
        contentInfo = contentInfoCache.get(contentId);
        if (contentInfo == null) {
            contentInfo = new ContentInfo(contentId);
            contentInfoCache.put(contentId, contentInfo);
        }
        return contentInfo;
    }

    /**
     * The Hong Kong country code is checked before anything else, whatever the language, so en_HK
     * also gives CHINESE_HONGKONG. Every other locale goes through LocaleType.getInstance, so
     * ja_JP, for example, ends at the default US_ENGLISH.
     */
    public LocaleType getLocaleFromContext() {
        Locale locale = this.getFactory().currentLocale();
        LocaleType contentLocale;

        // Check for HongKong
        if(locale.getCountry().equalsIgnoreCase("HK")) {
            contentLocale = LocaleType.CHINESE_HONGKONG;
        }
        else {
            contentLocale = LocaleType.getInstance(locale);
            if (contentLocale == null) {
                contentLocale = LocaleType.getDefault();
            }
        }

        return contentLocale;
    }

    /**
     * Passing a null locale makes setContentText fall back to getLocaleFromContext.
     */
    public String getContentTextForCurrentLocale(int contentId, ContextData contextData) throws CoachException {
        return getContentTextForLocale(contentId, null, contextData);
    }

    /**
     * Wraps the id in a ContentResolver, whose CoachContentId getter names setResolvedContent as
     * its setter, sends it through the normal setContent path and reads the string back. The
     * result is null when the id is zero or less, or is not in the store, because then the setter
     * is never called.
     */
    public String getContentTextForLocale(int contentId, LocaleType localeType, ContextData contextData) throws CoachException {
        String contentTest;

        ContentResolver cp = new ContentResolver(contentId, contextData);
        setContent(cp, contextData, localeType);
        contentTest = cp.getResolvedContent();
        return contentTest;
    }

    /**
     * AllLocaleContentResolver carries CoachMultiLanguageContentId, so setContentText resolves the
     * text once for every LocaleType and passes a Map to the setter. The map is null when the id
     * cannot be resolved.
     */
    public Map<LocaleType, String> getContentTextForAvailableLocales(int contentId, ContextData contextData) throws CoachException {
        Map<LocaleType, String> contentMap;

        contentMap = null;
        AllLocaleContentResolver cp = new AllLocaleContentResolver(contentId, contextData);
        setContent(cp, contextData);
        contentMap = cp.getResolvedContent();
        return contentMap;
    }

    /**
     * setContent calls this before it handles each object, including every list element and every
     * nested content object, so the locale recorded in the database is read again on each of those
     * calls.
     */
    public void checkAndLoadContent() throws CoachException {
        synchronized (lock) {
            LocaleType contextLocaleType = null;
            LocaleType currentLocaleType = null;
            ContentInfoDBManager cipManager = new ContentInfoDBManager(this.getCoachContext());

            contextLocaleType = getLocaleFromContext();

            if (Log.isD(logTag)) {
                Log.d(logTag, "Context locale type is:" + contextLocaleType.toString());
            }

            currentLocaleType = cipManager.getCurrentLocaleTypeLoaded();

            if (Log.isD(logTag)) {
                if (currentLocaleType == null) {
                    Log.d(logTag, "Database locale type is null");
                } else {
                    Log.d(logTag, "Database locale type is:" + currentLocaleType.toString());
                }
            }

            // A reload runs when the database records no locale or a different one. A device set
            // to de_AT gives GERMAN, so a database holding US_ENGLISH triggers a fetch, while a
            // database holding GERMAN is left alone.
            if (currentLocaleType == null || !contextLocaleType.equals(currentLocaleType)) {
                if (Log.isD(logTag)) {
                    Log.d(logTag, "Invoking CMS helper to get content");
                }

                CMSHelper cmsHelper = new CMSHelper(this.getCoachContext());

                String[] content = cmsHelper.retrieveContentForLocaleType(contextLocaleType);
                // A null or empty response from the CMS only logs an error, and the content
                // already in the database stays in use.
                if (content != null && content.length > 0) {
                    // False limits the delete and insert to language-specific rows; multi-language
                    // rows stay in place.
                    loadContent(content, false);
                } else {
                    Log.e(logTag, "No content returned from CMS");
                }
            }
        }
    }

    /**
     * Reads the two characters after the first underscore as the language and the two after the
     * second underscore as the country. For example, "content_de_AT.txt" gives de_AT, which is
     * GERMAN, so the result is true when the context locale is GERMAN. A null name, or a name with
     * fewer than two underscores, gives false. Fewer than two characters after either underscore
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public boolean isCurrentLocaleType(String fileName) {
        boolean currentLocaleType = false;
        if (fileName != null) {
            int startIndex = fileName.indexOf("_", 0) + 1;
            if (startIndex > 0) {
                int lastIndex = fileName.indexOf("_", startIndex) + 1;
                if (lastIndex > 0) {
                    String langCode = fileName.substring(startIndex, startIndex + 2);
                    String countryCode = fileName.substring(lastIndex, lastIndex + 2);
                    // getInstance turns unknown pairs into US_ENGLISH, so a name such as "x_ja_JP"
                    // counts as current whenever the context locale is US_ENGLISH.
                    LocaleType localeType = LocaleType.getInstance(new Locale(langCode, countryCode));
                    if (localeType != null && localeType.equals(getLocaleFromContext())) {
                        currentLocaleType = true;
                    }
                }
            }
        }
        return currentLocaleType;
    }

    /**
     * The order is delete, then insert, and the flag picks the group on both steps: true replaces
     * multi-language rows and false replaces language-specific ones. Only the call made inside
     * checkAndLoadContent runs under the static lock.
     */
    public void loadContent(String[] content, boolean isAllLanguage) throws CoachException {
        ContentInfoDBManager contentManager = null;

        if (Log.isD(logTag)) {
            if (isAllLanguage) {
                Log.d(logTag, "Loading new set of multi language content");
            } else {
                Log.d(logTag, "Loading new set of language specific content");
            }
        }
        contentManager = new ContentInfoDBManager(this.getCoachContext());
        if (isAllLanguage) {
            contentManager.deleteMultiLanguageContent();
        } else {
            contentManager.deleteNonMultiLanguageContent();
        }
        contentManager.insertContent(content, isAllLanguage);
        if (Log.isD(logTag)) {
            Log.d(logTag, "Loading complete");
        }
    }

    /**
     * Uses no context data and no requested locale, so tags can be filled only from the object's
     * own tag methods, and the text follows the context locale.
     */
    public void setContent(Object object) throws CoachException {
        setContent(object, null, null);
    }

    public void setContent(Object object, ContextData contextData) throws CoachException {
        setContent(object, contextData, null);
    }

    /**
     * List elements are handled one by one through recursion, so nested lists work too. Any other
     * collection or array is passed to resolveObject as a single object and is scanned for
     * annotations like any other object.
     */
    public void setContent(Object object, ContextData contextData, LocaleType requestedLocale) throws CoachException {
        checkAndLoadContent();

        if (object instanceof List) {
            if (Log.isD(logTag)) {
                Log.d(logTag, "Incoming object is a list");
            }
            for (Object obj : (List) object) {
                setContent(obj, contextData, requestedLocale);
            }
        } else {
            if (Log.isD(logTag)) {
                Log.d(logTag, "Incoming object is an instance of object");
            }
            resolveObject(object, contextData, requestedLocale);
        }
    }

    /**
     * Runs in three phases. It first collects ids by invoking every content id getter, then
     * fetches all of them in one getContentInfos call and hands each one to setContentText. Last,
     * it resolves the objects returned by CoachContentObject getters. A null object only logs.
     */
    private void resolveObject(Object object, ContextData contextData, LocaleType requestedLocale) throws CoachException {
        Set<Integer> contentIdsToResolve = null;
        Map<String, ContentSetInfo> contentSetInfoMap = null;
        Map<String, Method> contentMethodMap = null;
        Map<String, Method> contentTagMethodMap = null;
        Map<String, Method> coachContentObjectMap = null;
        Map<String, Method> tmpMap[] = null;

        if (object != null) {
            if (Log.isD(logTag)) {
                Log.d(logTag, "------------------------------------------------------");
                Log.d(logTag, "Resolving contents in class:" + object.getClass());
            }

            contentIdsToResolve = new HashSet<>();
            contentSetInfoMap = new HashMap<>();

            if (Log.isD(logTag)) {
                Log.d(logTag, "Getting all methods that has any coach annotations");
            }

            tmpMap = getAnnotatedMethods(object.getClass());
            contentMethodMap = tmpMap[0];
            contentTagMethodMap = tmpMap[1];
            coachContentObjectMap = tmpMap[2];

            if (contentMethodMap != null && contentMethodMap.size() > 0) {
                if (Log.isD(logTag)) {
                    Log.d(logTag, contentMethodMap.size() + " methods found");
                }

                for (Map.Entry<String, Method> entry : contentMethodMap.entrySet()) {
                    Method method = entry.getValue();
                    Integer contentId = null;

                    if (Log.isD(logTag)) {
                        Log.d(logTag, "Invoking method :" + method.getName());
                    }

                    try {
                        // The null argument is treated as an empty argument array, so the getter
                        // is called with no arguments. A getter that returns something other than
                        // an Integer, or returns null, fails at the cast or at the comparison
                        // below, and the whole call ends with a CoachException.
                        contentId = (Integer) method.invoke(object, null);
                        if (Log.isD(logTag)) {
                            Log.d(logTag, "Got content id:" + contentId);
                        }
                        // An id of zero or less means the object has no content for that getter,
                        // so its setter is not called and its current value stays.
                        if (contentId > 0) {
                            contentIdsToResolve.add(contentId);
                            // The id set removes duplicates, so two getters that return the same
                            // id cause one lookup. contentSetInfoMap still keeps one entry per
                            // getter, so each setter receives the text.
                            contentSetInfoMap.put(entry.getKey(), new ContentSetInfo(contentId, method));
                        }
                    }
                    catch (Exception ex) {
                        Log.e(logTag, "Invocation of " + method.getName() + " failed");
                        throw new CoachException("Error while fillContent.", ex);
                    }
                }
                if (contentIdsToResolve.size() > 0) {
                    if (Log.isD(logTag)) {
                        Log.d(logTag, "Resolving " + contentIdsToResolve.size() + " content ids to description");
                    }
                    Map<Integer, ContentInfo> contentInfoMap = getContentInfos(contentIdsToResolve);

                    if (Log.isD(logTag)) {
                        Log.d(logTag, "Now setting content description to object");
                    }

                    if (contentInfoMap != null && contentInfoMap.size() > 0) {
                        for (Map.Entry<String, ContentSetInfo> entry : contentSetInfoMap.entrySet()) {
                            ContentSetInfo contentSetInfo = entry.getValue();
                            Integer contentId = contentSetInfo.contentId;
                            Method contentMethod = contentSetInfo.method;
                            ContentInfo contentInfo = null;

                            if (Log.isD(logTag)) {
                                Log.d(logTag, "Getting content info for content id:" + contentId);
                            }

                            contentInfo = contentInfoMap.get(contentId);

                            // An id missing from the store is only logged, and that getter's
                            // setter is not called.
                            if (contentInfo != null) {
                                setContentText(object, contentSetInfo, requestedLocale, contentInfo, contentTagMethodMap, contextData);
                            } else if (Log.isD(logTag)) {
                                Log.d(logTag, "Content info is null :" + contentId);
                            }
                        }
                    } else {
                        if (Log.isD(logTag)) {
                            Log.d(logTag, "No content info was found in database");
                        }
                    }
                } else {
                    Log.d(logTag, "No content ids to resolve");
                }
            } else {
                if (Log.isD(logTag)) {
                    Log.d(logTag, "No methods found that has CoachContentId annotation");
                }
            }

            //Process all the objects of CoachContentObject annotation
            if (coachContentObjectMap != null && coachContentObjectMap.size() > 0) {
                if (Log.isD(logTag)) {
                    Log.d(logTag, "Found " + coachContentObjectMap.size() + " coach content objects ");
                }
                for (Map.Entry<String, Method> entry : coachContentObjectMap.entrySet()) {
                    Method method = entry.getValue();
                    if (Log.isD(logTag)) {
                        Log.d(logTag, "Invoking content object method:" + entry.getKey());
                    }
                    try {
                        // Nested objects get the context data but not requestedLocale, so their
                        // text always follows the context locale. A failure here, including a
                        // CoachException from the nested setContent, is logged and skipped, while
                        // a failing content id getter above aborts the whole call.
                        setContent(method.invoke(object, null), contextData);
                    } catch (Exception e) {
                        Log.e(logTag, "Invocation of " + method.getName() + " failed");
                    }
                }
            }
            else {
                if (Log.isD(logTag)) {
                    Log.d(logTag, "No coach content object found");
                }
            }
        } else {
            if (Log.isD(logTag)) {
                Log.d(logTag, "Incoming object is null");
            }
        }
    }

    /**
     * An Integer gives the text of that one id in the given locale, or null when the id or its
     * locale text is missing. A Collection is fetched in one batch and the texts are joined with
     * ", " in the collection's order, with ids not found left out: [5, 9, 12] with 9 missing gives
     * "text5, text12". An empty result map, or a value of any other type, gives null.
     */
    private String resolveTagValue(Object contentIdsToResolveOb, LocaleType localeType) throws CoachException {
        String tagValue = null;
        ContentInfo tagContentInfo = null;
        Integer tagContentId = null;
        Collection<Integer> tagContentIds = null;

        if (contentIdsToResolveOb != null) {
            if (contentIdsToResolveOb instanceof Integer) {
                tagContentId = (Integer) contentIdsToResolveOb;
                if (Log.isD(logTag)) {
                    Log.d(logTag, "Tagname need to be resolved from content id:" + tagContentId);
                }
                tagContentInfo = getContentInfo(tagContentId);
                if (tagContentInfo != null) {
                    if (Log.isD(logTag)) {
                        Log.d(logTag, "Content id " + tagContentId + " resolved ");
                    }
                    tagValue = tagContentInfo.getContentForLocale(localeType);
                    if (tagValue == null) {
                        Log.e(logTag, "Locale:" + localeType.toString() + " specific string nout found for content id:" + tagContentId);
                    }
                } else {
                    if (Log.isD(logTag)) {
                        Log.d(logTag, "Content id " + tagContentId + " not found in db");
                    }
                }
            } else if (contentIdsToResolveOb instanceof Collection) {
                if (Log.isD(logTag)) {
                    Log.d(logTag, "Content ids to resolve is a collection ");
                }
                tagContentIds = (Collection<Integer>) contentIdsToResolveOb;
                Map<Integer, ContentInfo> tagContentInfoMap = getContentInfos(tagContentIds);
                if (tagContentInfoMap != null && tagContentInfoMap.size() > 0) {
                    StringBuilder nestedContentBuilder = new StringBuilder("");
                    for (Integer contentId : tagContentIds) {
                        tagContentInfo = tagContentInfoMap.get(contentId.intValue());
                        if (tagContentInfo == null) {
                            continue;
                        }
                        if (nestedContentBuilder.length() > 0) {
                            nestedContentBuilder.append(", ");
                        }
                        nestedContentBuilder.append(tagContentInfo.getContentForLocale(localeType));
                    }
                    tagValue = nestedContentBuilder.toString();
                }
            } else {
                if (Log.isD(logTag)) {
                    Log.d(logTag, "contentIdsToResolve is not of type integer or collection of integers");
                }
            }
        }
        return tagValue;
    }

    /**
     * Works in two passes. The first pass handles ${{rule}} tags through RuleExpressionEvaluator.
     * The second pass replaces each ${NAME} tag with a value taken from the object's tag methods,
     * the context data or a fixed rule. A null template becomes "".
     */
    private String resolveTemplate(String contentInfoTemplate, LocaleType localeType, Object objectInWhichContentToBeSet, Map<String, Method> contentTagMethodMap, ContextData contextData) throws CoachException {
        if (contentInfoTemplate != null) {
            // The first nested tag whose rule evaluates to a content id replaces the whole template
            Matcher m = nestedTagPattern.matcher(contentInfoTemplate);
            while (m.find()) {
                String contentId = m.group(0);
                // Strips the "${{" and "}}" delimiters, so "${{rule}}" gives "rule". Because .+? is
                // reluctant, each nested tag on a line forms its own match.
                contentId = contentId.substring(3, contentId.length() - 2);
                RuleExpressionEvaluator ruleExpressionEvaluator = new RuleExpressionEvaluator(contextData, localeType);
                // The evaluator gets both the context data and the locale. An empty result moves
                // on to the next nested tag. A result that is not a decimal integer makes
                // Integer.parseInt throw NumberFormatException, which is not caught here.
                contentId = ruleExpressionEvaluator.evaluate(contentId);
                if (contentId.length() > 0) {
                    // The replacement goes back through setContent with no context data and no
                    // locale, so it uses the context locale even when this pass is for another
                    // locale. For example, "${{rule}}" that evaluates to "4021" returns the text
                    // of content 4021.
                    contentId = getContentTextForCurrentLocale(Integer.parseInt(contentId), null);
                    return contentId;
                }
            }

            // The matcher keeps scanning the template as it was before any replacement, so text
            // that a replaced value brings in, such as a value containing "${X}", is not expanded
            // again.
            m = tagPattern.matcher(contentInfoTemplate);
            while (m.find()) {
                String tagName = null;
                Method tagValueMethod = null;
                String tagText = m.group(0);
                // Drops the "${" prefix and the "}" suffix, so "${user_name}" gives "user_name"
                // and, after upper-casing, "USER_NAME".
                tagName = tagText.substring(2, tagText.length() - 1);
                // Tag names are ASCII letters and underscores, and none of the LocaleType
                // languages changes how those upper-case. So this key matches the keys built in
                // getAnnotatedMethods with the root locale.
                tagName = tagName.toUpperCase(new Locale(localeType.getLanguageCode(), localeType.getCountryCode()));
                String tagValue = null;
                // These compare the raw tag text, so only the exact upper-case forms get this
                // handling. "${new_line}" is looked up as the name NEW_LINE through the tag
                // methods and context data.
                if ("${NEW_LINE}".equals(tagText)) {
                    tagValue = "\n";
                } else if ("${ARTICLE_URL}".equals(tagText)) {
                    // The text is trimmed before use. A null or empty text falls back to
                    // articleBaseUrl.
                    String articleURLContent = getContentTextForCurrentLocale(4912, null);
                    if (articleURLContent != null && articleURLContent.length() > 0) {
                        tagValue = articleURLContent.trim();
                    } else {
                        tagValue = articleBaseUrl;
                    }
                } else {
                    Object tagValueObject = null;
                    if (contentTagMethodMap != null) {
                        tagValueMethod = contentTagMethodMap.get(tagName);
                        if (tagValueMethod != null) {
                            if (Log.isD(logTag)) {
                                Log.d(logTag, "Getting value of tag " + tagText + " for locale:" + localeType.toString() + " from " + tagValueMethod.getName());
                            }
                            try {
                                // The annotation is always present, because only methods carrying
                                // CoachContentTagValue enter this map. CONTENT means the method's
                                // return value is used as the text. Any other type treats the
                                // return value as one content id or a collection of ids and
                                // resolves them through resolveTagValue.
                                if (tagValueMethod.getAnnotation(CoachContentTagValue.class).tagValueType().equals(CoachContentTagValue.TagValueType.CONTENT)) {
                                    tagValueObject = tagValueMethod.invoke(objectInWhichContentToBeSet);
                                } else {
                                    Object contentIdsToResolveOb = tagValueMethod.invoke(objectInWhichContentToBeSet);
                                    tagValueObject = resolveTagValue(contentIdsToResolveOb, localeType);
                                }
                            } catch (InvocationTargetException e) {
                                Log.e(logTag, "Failed to invoke " + tagValueMethod);
                            } catch (IllegalAccessException e) {
                                Log.e(logTag, "Failed to invoke " + tagValueMethod);
                            }
                        } else {
                            if (Log.isD(logTag)) {
                                Log.d(logTag, "No tag method found for tag name." + tagName);
                            }
                        }
                    } else {
                        if (Log.isD(logTag)) {
                            Log.d(logTag, "Tag map is empty");
                        }
                    }

                    // The lookup order is the object's tag method first, then text that the
                    // context data has already resolved, and then content ids held by the context
                    // data. A tag method that returns null therefore defers to the context data.
                    if (tagValueObject == null) {
                        if (Log.isD(logTag)) {
                            Log.d(logTag, "Looking for tagname in context data");
                        }
                        if (contextData != null) {
                            Object contentIdsToResolve = contextData.getResolvedContent(tagName, localeType);
                            if (contentIdsToResolve != null) {
                                tagValueObject = contentIdsToResolve;
                            } else {
                                contentIdsToResolve = contextData.getContentIdsToResolve(tagName);
                                tagValueObject = resolveTagValue(contentIdsToResolve, localeType);
                            }
                        } else {
                            if (Log.isD(logTag)) {
                                Log.d(logTag, "Context data is empty");
                            }
                        }
                    }

                    if (tagValueObject != null) {
                        // Arrays, including primitive ones that Array.get boxes, and Collections
                        // are joined with ", ": an int[] of {3, 4} gives "3, 4". Any other value
                        // uses its toString.
                        if ((tagValueObject.getClass()).isArray()) {
                            StringBuffer nestedContentBuilder = new StringBuffer();
                            boolean isFirstItem = true;
                            int len = Array.getLength(tagValueObject);
                            for (int i = 0; i < len; i++) {
                                Object o = Array.get(tagValueObject, i);
                                if (isFirstItem == false) {
                                    nestedContentBuilder.append(", ");
                                }
                                nestedContentBuilder.append(o.toString());
                                isFirstItem = false;
                            }
                            tagValue = nestedContentBuilder.toString();
                        } else if (tagValueObject instanceof Collection) {
                            Collection nestedContent = (Collection) tagValueObject;
                            StringBuffer nestedContentBuilder = new StringBuffer();
                            boolean isFirstItem = true;
                            for (Object o : nestedContent) {
                                if (isFirstItem == false) {
                                    nestedContentBuilder.append(", ");
                                }
                                nestedContentBuilder.append(o.toString());
                                isFirstItem = false;
                            }
                            tagValue = nestedContentBuilder.toString();
                        } else {
                            tagValue = tagValueObject.toString();
                        }
                    } else {
                        // A tag that finds no value is replaced by an empty string, so it
                        // disappears from the text instead of staying as "${NAME}".
                        tagValue = "";
                    }
                }
                if (Log.isD(logTag)) {
                    Log.d(logTag, "Replacing " + tagText + " with value " + tagValue + " for locale:" + localeType.toString());
                }
                // String.replace changes every occurrence of this tag at once. When the same tag
                // text is matched again later, it is resolved again, but the replace finds nothing
                // left to change.
                contentInfoTemplate = contentInfoTemplate.replace(tagText, tagValue);
            }
        } else {
            contentInfoTemplate = "";
        }

        return contentInfoTemplate;
    }

    /**
     * A ContentInfo with no text for the locale gives "" before expansion, so the setter receives
     * an empty string rather than null.
     */
    private String resolveContentInfo(ContentInfo contentInfo, LocaleType localeType, Object objectInWhichContentToBeSet, Map<String, Method> contentTagMethodMap, ContextData contextData) throws CoachException {
        String contentText = null;
        contentText = contentInfo.getContentForLocale(localeType);
        if (contentText == null) {
            contentText = "";
        }
        contentText = resolveTemplate(contentText, localeType, objectInWhichContentToBeSet, contentTagMethodMap, contextData);
        return contentText;
    }

    /**
     * Uses the requested locale when there is one and the context locale otherwise. Text is always
     * built from a fresh ContentInfo, so the cached ContentInfo passed in is read but never
     * changed. A setter that is absent, or named "none" in any case, turns the getter into an id
     * source only.
     */
    private void setContentText(Object objectInWhichContentToBeSet, ContentSetInfo contentSetInfo, LocaleType requestedLocale, ContentInfo contentInfo, Map<String, Method> contentTagMethodMap, ContextData contextData) throws CoachException {
        LocaleType localeType = null;
        Method contentMethod = null;
        Integer contentId = null;
        CoachContentId coachContentId = null;
        CoachMultiLanguageContentId coachMultiLanguageContentId = null;
        String setTextMethod = null;
        boolean isAllLanguage = false;
        String key;

        if (requestedLocale != null) {
            localeType = requestedLocale;
        } else {
            localeType = getLocaleFromContext();
        }
        contentMethod = contentSetInfo.method;
        contentId = contentSetInfo.contentId;
        coachContentId = contentMethod.getAnnotation(CoachContentId.class);
        coachMultiLanguageContentId = contentMethod.getAnnotation(CoachMultiLanguageContentId.class);

        // When a method carries both annotations, the setter name comes from CoachContentId, yet
        // the check below still sends it down the multi-language path, which looks up a setter
        // taking a Map.
        if (coachContentId != null) {
            setTextMethod = coachContentId.setTextMethod();
        } else if (coachMultiLanguageContentId != null) {
            setTextMethod = coachMultiLanguageContentId.setTextMethod();
        }

        if (coachMultiLanguageContentId != null) {
            isAllLanguage = true;
        }

        if (setTextMethod != null && !setTextMethod.equalsIgnoreCase("none")) {
            ContentInfo newContentInfo = null;
            if (Log.isD(logTag)) {
                Log.d(logTag, "Setting content using " + setTextMethod + " with all language flag :" + isAllLanguage);
                Log.d(logTag, "Requested locale is:" + localeType);
            }
            newContentInfo = new ContentInfo(contentId);
            if (isAllLanguage) {
                // Resolves the template once for each LocaleType, that is ten times, so the
                // object's tag methods are also invoked once per locale.
                for (LocaleType locale : LocaleType.values()) {
                    String contentText = resolveContentInfo(contentInfo, locale, objectInWhichContentToBeSet, contentTagMethodMap, contextData);
                    newContentInfo.addContent(locale, contentText);
                }
            } else {
                String contentText = resolveContentInfo(contentInfo, localeType, objectInWhichContentToBeSet, contentTagMethodMap, contextData);
                // The requested locale is stored so that getContentForRequestedLocale below
                // returns the text that was just added.
                newContentInfo.setRequestedLocaleType(localeType);
                newContentInfo.addContent(localeType, contentText);
            }

            try {
                Method method = null;
                key = objectInWhichContentToBeSet.getClass().getCanonicalName() + ":" + setTextMethod;
                if (setterMethodCache.containsKey(key)) {
                    method = setterMethodCache.get(key);
                } else {
                    if (isAllLanguage) {
                        // getMethod finds only public methods, inherited ones included. The
                        // multi-language setter must take a Map and the single-locale setter must
                        // take a String.
                        method = objectInWhichContentToBeSet.getClass().getMethod(setTextMethod, Map.class);
                    } else {
                        method = objectInWhichContentToBeSet.getClass().getMethod(setTextMethod, String.class);
                    }
                    setterMethodCache.put(key, method);
                }

                if (method != null) {
                    if (isAllLanguage) {
                        method.invoke(objectInWhichContentToBeSet, newContentInfo.getContentMap());
                    } else {
                        if (Log.isD(logTag)) {
                            Log.d(logTag, "Setting content text:" + newContentInfo.getContentForRequestedLocale());
                        }
                        method.invoke(objectInWhichContentToBeSet, newContentInfo.getContentForRequestedLocale());
                    }
                } else {
                    Log.e(logTag, "Could not find " + setTextMethod + " in class:" + objectInWhichContentToBeSet.getClass().getCanonicalName());
                }
            } catch (NoSuchMethodException e) {
                Log.e(logTag, "Could not find " + setTextMethod);
            } catch (InvocationTargetException e) {
                Log.e(logTag, "Failed to invoke " + setTextMethod);
            } catch (IllegalAccessException e) {
                Log.e(logTag, "Failed to invoke " + setTextMethod);
            }
        } else {
            if (Log.isD(logTag)) {
                Log.d(logTag, "No set method defined. Ignoring");
            }
        }
    }

    /**
     * Walks from the given class up to, but not including, Object, and reads the declared methods
     * of each class whatever their visibility. The three maps are cached per starting class, so
     * annotations are read once per class. Classes are scanned from the subclass upward and each
     * put replaces an earlier one, so when names or tag names clash, the method from the class
     * nearest Object is the one kept.
     */
    private Map<String, Method>[] getAnnotatedMethods(Class startingClass) {
        Class currentClass = null;
        Map<String, Method> contentMethodMap = null;
        Map<String, Method> contentTagMethodMap = null;
        Map<String, Method> coachContentObjectMap = null;
        Map<String, Method> tmpMap[] = null;

        if (!annotatedMethodsCache.containsKey(startingClass)) {
            contentMethodMap = new HashMap<>();
            contentTagMethodMap = new HashMap<>();
            coachContentObjectMap = new HashMap<>();

            for (currentClass = startingClass; currentClass != Object.class; currentClass = currentClass.getSuperclass()) {
                List<Method> methodList = new ArrayList<Method>(Arrays.asList(currentClass.getDeclaredMethods()));
                for (Method method : methodList) {
                    if (method.isAnnotationPresent(CoachContentId.class) || method.isAnnotationPresent(CoachMultiLanguageContentId.class)) {
                        if (Log.isD(logTag)) {
                            Log.d(logTag, "Adding content id method:" + method.getName());
                        }
                        contentMethodMap.put(method.getName(), method);
                    }

                    if (method.isAnnotationPresent(CoachContentTagValue.class)) {
                        if (Log.isD(logTag)) {
                            Log.d(logTag, "Adding tag parameter method :" + method.getName());
                        }
                        // Keys are tag names upper-cased with the root locale, so the cached map
                        // serves later calls made in any locale.
                        contentTagMethodMap.put(method.getAnnotation(CoachContentTagValue.class).tagName().toUpperCase(Locale.ROOT), method);
                    }

                    if (method.isAnnotationPresent(CoachContentObject.class)) {
                        if (Log.isD(logTag)) {
                            Log.d(logTag, "Adding content object method :" + method.getName());
                        }
                        coachContentObjectMap.put(method.getName(), method);
                    }
                }
            }

            tmpMap = new Map[3];
            tmpMap[0] = contentMethodMap;
            tmpMap[1] = contentTagMethodMap;
            tmpMap[2] = coachContentObjectMap;
            annotatedMethodsCache.put(startingClass, tmpMap);
        } else {
            // Get the methods from the cache instead
            tmpMap = annotatedMethodsCache.get(startingClass);
        }

        return tmpMap;
    }

    /**
     * Looks in the cache first. On a miss it queries the database with a one-element set and
     * stores whatever the returned map holds for the id, which can be null. With the cache
     * disabled no query set is built, so the method returns null.
     */
    private ContentInfo getContentInfo(int contentId) throws CoachException {
        boolean foundInCache = false;
        ContentInfo contentInfo = null;
        Map<Integer, ContentInfo> contentInfoMap = null;
        ContentInfoDBManager contentInfoDBManager = null;
        Set<Integer> contentIdsToResolve = null;

        if (Log.isD(logTag)) {
            Log.d(logTag, "getContentInfo ");
        }
        if (cacheEnabled) {
            contentInfo = contentInfoCache.get(contentId);
            if (contentInfo != null) {
                foundInCache = true;
                cacheHits++;
            } else {
                contentIdsToResolve = new HashSet<>();
                contentIdsToResolve.add(contentId);
            }
        }

        if (!foundInCache) {
            if (contentIdsToResolve != null) {
                contentInfoDBManager = new ContentInfoDBManager(this.getCoachContext());
                contentInfoMap = contentInfoDBManager.getContentInfo(contentIdsToResolve);
                if (contentInfoMap != null && contentInfoMap.size() > 0) {
                    contentInfo = contentInfoMap.get(contentId);
                    if (cacheEnabled) {
                        contentInfoCache.put(contentId, contentInfo);
                    }
                    cacheMisses++;
                }
            }
        }

        if (Log.isD(logTag)) {
            // For example, 9 hits against 3 misses logs 9 / 12 * 100 = 75%.
            double percentCacheHits = (cacheHits / (cacheHits + cacheMisses)) * 100;
            Log.d(logTag, "Cache hit:" + Math.round(percentCacheHits) + "%");
        }
        return contentInfo;
    }

    /**
     * Splits the ids into cached and uncached ones, queries the database once for the uncached
     * ones and adds the results to both the returned map and the cache. For {5, 9} with only 5
     * cached, 5 comes from the cache and the database is asked for {9}. Ids that the database does
     * not return are absent from the result, and null or empty input gives an empty map.
     */
    private Map<Integer, ContentInfo> getContentInfos(Collection<Integer> contentIds)
            throws CoachException {
        ContentInfo contentInfo = null;
        Map<Integer, ContentInfo> contentInfoMap = null;
        ContentInfoDBManager contentInfoDBManager = null;
        Collection<Integer> contentIdsToResolve = null;

        if (Log.isD(logTag)) {
            Log.d(logTag, "getContentInfo ");
        }

        contentInfoMap = new HashMap<>();
        contentIdsToResolve = new HashSet<>();

        if (contentIds != null && contentIds.size() != 0) {
            if (cacheEnabled) {
                for (int contentId : contentIds) {
                    contentInfo = contentInfoCache.get(contentId);
                    if (contentInfo != null) {
                        contentInfoMap.put(contentId, contentInfo);
                        cacheHits++;
                    } else {
                        contentIdsToResolve.add(contentId);
                    }
                }
            } else {
                contentIdsToResolve = contentIds;
            }

            if (contentIdsToResolve.size() > 0) {
                contentInfoDBManager = new ContentInfoDBManager(this.getCoachContext());
                Map<Integer, ContentInfo> contentInfoMap2 = contentInfoDBManager.getContentInfo(contentIdsToResolve);
                if (cacheEnabled) {
                    if (contentInfoMap2 != null && contentInfoMap2.size() > 0) {
                        for (Map.Entry<Integer, ContentInfo> entry : contentInfoMap2.entrySet()) {
                            contentInfoMap.put(entry.getKey(), contentInfoMap2.get(entry.getKey()));
                            contentInfoCache.put(entry.getKey(), contentInfoMap2.get(entry.getKey()));
                            cacheMisses++;
                        }
                    }
                }
                else {
                    contentInfoMap = contentInfoMap2;
                }
            }

            if (Log.isD(logTag)) {
                double percentCacheHits = (cacheHits / (cacheHits + cacheMisses)) * 100;
                Log.d(logTag, "Cache hit:" + Math.round(percentCacheHits) + "%");
            }
        }
        return contentInfoMap;
    }

    /**
     * Carries one content id through the annotation path. resolveObject reads the id from
     * getContentId, and setContentText writes the text for a single locale through
     * setResolvedContent(String).
     */
    private static class ContentResolver {
        String resolvedContent;
        ContextData contextData;
        int contentId;

        ContentResolver(int contentId, ContextData contextData) {
            this.contextData = contextData;
            this.contentId = contentId;
        }

        @CoachContentId(setTextMethod = "setResolvedContent")
        public int getContentId() {
            return contentId;
        }

        public String getResolvedContent() {
            return resolvedContent;
        }

        public void setResolvedContent(String contentTest) {
            this.resolvedContent = contentTest;
        }

        public ContextData getContextData() {
            return contextData;
        }

    }

    /**
     * Same role as ContentResolver, except that its annotation makes setContentText build the text
     * for every LocaleType and call setResolvedContent with a Map.
     */
    private static class AllLocaleContentResolver {
        int contentId;
        ContextData contextData;
        Map<LocaleType, String> resolvedContent;

        AllLocaleContentResolver(int contentId, ContextData contextData) {
            this.contextData = contextData;
            this.contentId = contentId;
        }

        @CoachMultiLanguageContentId(setTextMethod = "setResolvedContent")
        public int getContentId() {
            return contentId;
        }

        public Map<LocaleType, String> getResolvedContent() {
            return resolvedContent;
        }

        public void setResolvedContent(Map<LocaleType, String> contentTest) {
            this.resolvedContent = contentTest;
        }

        public ContextData getContextData() {
            return contextData;
        }

    }

    /**
     * Pairs the id read by resolveObject with the getter it came from, so that setContentText can
     * read the getter's annotation for the setter name and mode.
     */
    private static class ContentSetInfo {
        Method method;
        Integer contentId;

        public ContentSetInfo(Integer contentId, Method method) {
            this.contentId = contentId;
            this.method = method;
        }
    }

    // Enum LocaleType

    public enum LocaleType{
        /**
         * The numeric keys are not contiguous, so getInstance(int) returns null for numbers
         * without a constant, such as 5 or 8.
         */
        US_ENGLISH(1),
        KOREAN(2),
        EUROPEAN_SPANISH(3),
        US_SPANISH(4),
        UK_ENGLISH(6),
        GERMAN(7),
        ITALIAN(9),
        FRENCH(10),
        SIMPLIFIED_CHINESE(23),
        CHINESE_HONGKONG(28);

        int key;
        boolean loaded = false;
        /**
         * Both codes are filled by the static block below; resolveTemplate uses them to build the
         * Locale for upper-casing tag names.
         */
        String languageCode;
        String countryCode;
        private static final HashMap<Integer, LocaleType> localeByKey = new HashMap<>();
        /**
         * Several platform locales can map to one type, for example en_AU and en_IN map to
         * UK_ENGLISH, de_CH maps to GERMAN and fr_CH maps to FRENCH. The map is public and
         * mutable, so entries added elsewhere also change what getInstance(Locale) returns.
         */
        public static final HashMap<Locale, LocaleType> localeValueMap = new HashMap<>();

        static {
            // Enum constants are created before the static initializer runs, so values() already
            // holds all ten here. After this block every constant has its codes and its entries in
            // both maps.
            LocaleType[] localeTypes = LocaleType.values();
            Locale locale;
            for (LocaleType localeType : localeTypes) {
                localeByKey.put(localeType.getKey(), localeType);
                switch (localeType) {
                    case US_ENGLISH:
                        locale = new Locale("en", "US");
                        localeType.setLanguageAndCountry("en", "US");
                        localeValueMap.put(locale, localeType);
                        localeValueMap.put(new Locale("en", "CA"), localeType);
                        break;

                    case KOREAN:
                        locale = new Locale("ko", "KR");
                        localeType.setLanguageAndCountry("ko", "KR");
                        localeValueMap.put(locale, localeType);
                        break;

                    case EUROPEAN_SPANISH:
                        locale = new Locale("es", "ES");
                        localeType.setLanguageAndCountry("es", "ES");
                        localeValueMap.put(locale, localeType);
                        break;

                    case US_SPANISH:
                        locale = new Locale("es", "US");
                        localeType.setLanguageAndCountry("es", "US");
                        localeValueMap.put(locale, localeType);
                        localeValueMap.put(new Locale("es", "MX"), localeType);
                        localeValueMap.put(new Locale("es", "CO"), localeType);
                        break;

                    case UK_ENGLISH:
                        locale = new Locale("en", "GB");
                        localeType.setLanguageAndCountry("en", "GB");
                        localeValueMap.put(locale, localeType);
                        localeValueMap.put(new Locale("en", "AU"), localeType);
                        localeValueMap.put(new Locale("en", "NZ"), localeType);
                        localeValueMap.put(new Locale("en", "IN"), localeType);
                        localeValueMap.put(new Locale("en", "CH"), localeType);
                        break;

                    case GERMAN:
                        locale = new Locale("de", "DE");
                        localeType.setLanguageAndCountry("de", "DE");
                        localeValueMap.put(locale, localeType);
                        localeValueMap.put(new Locale("de", "AT"), localeType);
                        localeValueMap.put(new Locale("de", "CH"), localeType);
                        break;

                    case ITALIAN:
                        locale = new Locale("it", "IT");
                        localeType.setLanguageAndCountry("it", "IT");
                        localeValueMap.put(locale, localeType);
                        break;

                    case FRENCH:
                        locale = new Locale("fr", "FR");
                        localeType.setLanguageAndCountry("fr", "FR");
                        localeValueMap.put(locale, localeType);
                        localeValueMap.put(new Locale("fr", "CH"), localeType);
                        localeValueMap.put(new Locale("fr", "DE"), localeType);
                        break;

                    case SIMPLIFIED_CHINESE:
                        locale = new Locale("zh", "CN");
                        localeType.setLanguageAndCountry("zh", "CN");
                        localeValueMap.put(locale, localeType);
                        break;

                    case CHINESE_HONGKONG:
                        locale = new Locale("zh", "HK");
                        localeType.setLanguageAndCountry("zh", "HK");
                        localeValueMap.put(locale, localeType);
                        break;
                }
            }
        }

        LocaleType(int key) {
            this.key = key;
        }

        public int getKey() {
            return this.key;
        }

        /**
         * Used both by getInstance(Locale) and by getLocaleFromContext as the fallback.
         */
        public static LocaleType getDefault() {
            return US_ENGLISH;
        }

        public String getLanguageCode() {
            return this.languageCode;
        }

        public String getCountryCode() {
            return this.countryCode;
        }

        private void setLanguageAndCountry(String langCode, String countryCode) {
            this.languageCode = langCode;
            this.countryCode = countryCode;
        }

        /**
         * Returns null for a key that no constant has.
         */
        public static LocaleType getInstance(int type) {
            return localeByKey.get(type);
        }

        /**
         * The lookup needs an exact Locale match, country included. fr_BE, or a plain "fr" with no
         * country, finds no entry and falls back to US_ENGLISH.
         */
        public static LocaleType getInstance(Locale locale) {
            LocaleType localeType = null;
            Locale usLatin = new Locale("es", "US");
            Locale Colombia = new Locale("es", "CO");
            if (locale.equals(usLatin)) {
                if (isLatinSpanish) {
                    locale = Colombia;
                }
            }
            localeType = localeValueMap.get(locale);
            if (localeType == null) {
                localeType = getDefault();
            }
            return localeType;
        }

    }
}
