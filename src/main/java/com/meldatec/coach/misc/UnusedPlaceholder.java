/*
 * Declares an empty public class with no fields or methods.
 */
package com.meldatec.coach.misc;

public class UnusedPlaceholder {
}
