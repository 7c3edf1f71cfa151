// Stand-in for a third-party analytics SDK whose classes the app uses under their obfuscated
// names (com.b.a.a.j, the data collector; com.b.a.a.e, its parameter error). The SDK is not
// available to this build. Events are not sent anywhere: they are kept in memory, in order, for
// tests to read with sentEvents().
package com.b.a.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class j {

    private static j instance;

    private final List<Event> sent = new ArrayList<Event>();

    private j() {
    }

    public static synchronized j b() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    public void a(String path, String description, String type, Map<String, String> parameters) throws e {
        record(path, description, type, parameters);
    }

    public void a(String path, String description, String type, Map<String, String> parameters,
            String extra1) throws e {
        record(path, description, type, parameters, extra1);
    }

    public void a(String path, String description, String type, Map<String, String> parameters,
            String extra1, String extra2) throws e {
        record(path, description, type, parameters, extra1, extra2);
    }

    public void a(String path, String description, String type, Map<String, String> parameters,
            String extra1, String extra2, String extra3, String extra4) throws e {
        record(path, description, type, parameters, extra1, extra2, extra3, extra4);
    }

    /** The events accepted so far, oldest first. */
    public synchronized List<Event> sentEvents() {
        return new ArrayList<Event>(sent);
    }

    /** Rejects a parameter with no name; otherwise keeps a copy of the event. */
    private synchronized void record(String path, String description, String type,
            Map<String, String> parameters, String... extras) throws e {
        Map<String, String> copy = new HashMap<String, String>();
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (entry.getKey() == null || entry.getKey().length() == 0) {
                    throw new e("Parameter with no name, value: " + entry.getValue());
                }
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        sent.add(new Event(path, description, type, copy, Arrays.asList(extras)));
    }

    /** One accepted event: the common arguments, then the extra strings of the overload used. */
    public static final class Event {
        public final String path;
        public final String description;
        public final String type;
        public final Map<String, String> parameters;
        public final List<String> extras;

        Event(String path, String description, String type, Map<String, String> parameters, List<String> extras) {
            this.path = path;
            this.description = description;
            this.type = type;
            this.parameters = Collections.unmodifiableMap(parameters);
            this.extras = Collections.unmodifiableList(extras);
        }
    }
}
