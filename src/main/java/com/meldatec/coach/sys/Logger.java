package com.meldatec.coach.sys;

// Marker type for logger implementations handed to Log.
public interface Logger {
}
