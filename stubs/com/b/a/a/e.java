// Stand-in for a third-party analytics SDK whose classes the app uses under their obfuscated
// names (com.b.a.a.j, the data collector; com.b.a.a.e, its parameter error). The SDK is not
// available to this build. Events are not sent anywhere: they are kept in memory, in order, for
// tests to read with sentEvents().
package com.b.a.a;

/** Thrown when an event carries a parameter the collector cannot send. */
public class e extends Exception {

    public e(String message) {
        super(message);
    }
}
