package com.meldatec.coach.sys;

/**
 * Adds nothing beyond the Logger type, so it has no behaviour of its own.
 */
public class DefaultLogger implements Logger {
	// This is a reference implementation
	// Not linking or printing/saving anything anywhere
}
