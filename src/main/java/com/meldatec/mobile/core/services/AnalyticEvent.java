package com.meldatec.mobile.core.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.b.a.a.e;
import com.b.a.a.j;
import com.meldatec.coach.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a single atomic analytic event. An instance of this class represents one view,
 * link, button, etc.
 */
public class AnalyticEvent implements Parcelable {

    /**
     * Required by Parcelable; the platform rebuilds events through the Parcel constructor.
     */
    public static final Creator<AnalyticEvent> CREATOR = new Creator<AnalyticEvent>() {
        public AnalyticEvent createFromParcel(Parcel source) {
            return newEvent(source);
        }

        public AnalyticEvent[] newArray(int size) {
            return newEventArray(size);
        }

        public AnalyticEvent newEvent(Parcel parcel) {
            return new AnalyticEvent(parcel);
        }

        public AnalyticEvent[] newEventArray(int size) {
            return new AnalyticEvent[size];
        }
    };

    /**
     * Country code shared by all events.
     */
    private static String countryCode;

    /**
     * Each event has a path, a description, an event type, and some parameters.
     */
    private String path;
    private String description;
    private String type;

    private EventType eventType;

    // Screen title's dynamic value
    String screenTitle = null;

    // Media Object event params
    String mediaTitle = null;
    String mediaName = null;
    String mediaType = null;
    String mediaEventType = "";

    private Map<String, String> parameters = new HashMap<String, String>();

    public enum EventType {
        SCREEN_VIEW("SCREEN_VIEW"),
        BUTTON_CLICK("BUTTON_CLICK"),
        MEDIA_EVENT("MEDIA_EVENT");

        /**
         * Each label equals its constant name, so valueOf(toString()) in the Parcel constructor
         * recovers the same constant.
         */
        private EventType(String eventType) {
            this.label = eventType;
        }

        private String label;

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Prevents constructor from being used outside of the class.
     */
    private AnalyticEvent() {
        // By default, set the domain server so we don't have to do it everywhere.
        parameters.put("WT.es", "analytics.example");
        // The country code is copied when the event is built, so setCountryCode must run before
        // events are created. Later calls do not change existing events, and the value is null if
        // it was never set.
        parameters.put("WT.z_cc_country", countryCode);
    }

    /**
     * Constructor used for pushing objects through an intent or another platform-specific
     * serialization mechanism. The event gets rebuilt on the other side.
     *
     * @param in The object being rebuilt on the other side of the pipeline.
     */
    public AnalyticEvent(Parcel in) {
        // The read order must match writeToParcel exactly: path, description, type, mediaName,
        // mediaType, mediaEventType, screenTitle, mediaTitle, the event type label, then
        // parameters. A new field has to go in the same position on both sides.
        path = in.readString();
        description = in.readString();
        type = in.readString();

        mediaName = in.readString();
        mediaType = in.readString();
        mediaEventType = in.readString();
        screenTitle = in.readString();
        mediaTitle = in.readString();

        // valueOf throws when the label is not one of the constant names.
        eventType = EventType.valueOf(in.readString());

        // This constructor skips the private one, so the WT.es and country entries arrive only
        // through the parceled map.
        in.readMap(parameters, getClass().getClassLoader());
    }

    /**
     * Set the country for all events.
     *
     * @param outsideCode The country code to be used for all events.
     */
    public static void setCountryCode(String outsideCode) {
        countryCode = outsideCode;
    }

    /**
     * Creates a new AnalyticEvent object to represent a screen view on a particular page. This method
     * should generally be used to create the analytics object whenever a new page is loaded.
     *
     * @param pathName The hierarchical path of the page.
     * @param title    The page title.
     * @return AnalyticEvent instance configured to be a Screen View event.
     */
    public static AnalyticEvent createScreenView(String pathName, String title) {
        // The private constructor seeds the default parameters. Keys added later with addParameter
        // replace them.
        AnalyticEvent event = new AnalyticEvent();
        event.path = pathName;
        event.description = title;
        event.type = "View";
        event.eventType = EventType.SCREEN_VIEW;
        return event;
    }

    /**
     * Adds an arbitrary parameter to the event. This can be any name=value pair.
     * <p/>
     * For multiple parameters, call this method repeatedly.
     *
     * @param key Parameter key.
     * @param val Parameter value.
     */
    public void addParameter(String key, String val) {
        // A duplicate key replaces the earlier value, including the defaults.
        parameters.put(key, val);
    }

    /**
     * Sends the Analytic Event to the server.
     *
     * @return true if the event was handed over, false if a parameter was rejected.
     */
    public boolean send() {
        boolean isSuccess = false;
        j collector = j.b();
        try {
            // The event type decides which argument list is passed. A null eventType matches no
            // constant and takes the last branch.
            if (EventType.SCREEN_VIEW.equals(eventType)) {
                collector.a(path, description, type,
                        parameters, screenTitle);
            } else if (EventType.BUTTON_CLICK.equals(eventType)) {
                collector.a(path, description, type,
                        parameters);
            } else if (EventType.MEDIA_EVENT.equals(eventType)) {
                collector.a(path, description, type,
                        parameters, screenTitle, mediaTitle);
            } else {
                collector.a(path, description, type,
                        parameters, screenTitle, mediaName, mediaType, mediaEventType);
            }

            Log.d("AnalyticEvent", "<Analytics> Sending event to server: " + this);
            // Reached only when the call above did not throw, so true means the event was handed
            // over, not that the server accepted it.
            isSuccess = true;

        } catch (e e) {
                Log.e("AnalyticEvent",
                        "<Analytics> IllegalWebtrendsParameterValueException trying to send " +
                                "event [" + this + "] to server: " + e.getMessage());
        }
        return isSuccess;
    }

    /**
     * Nothing in the parcel holds file descriptors, so there are no special contents.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parts of this object to a parcel.
     *
     * @param dest Parcel where the object information is being written.
     * @param flags Options that control how things are parceled.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(mediaName);
        dest.writeString(mediaType);
        dest.writeString(mediaEventType);
        dest.writeString(screenTitle);
        dest.writeString(mediaTitle);
        eventType.toString();
        // The label is written as a string so the reading side can restore it with valueOf.
        dest.writeString(eventType.toString());
        dest.writeMap(parameters);
    }

    public String toString() {
        return "path=" + path +
                ",desc=" + description +
                ",type=" + type +
                ",eventType=" + eventType +
                ",mediaName=" + mediaName +
                ",mediaType=" + mediaType +
                ",mediaEventType=" + mediaEventType +
                parameters;
    }
}
