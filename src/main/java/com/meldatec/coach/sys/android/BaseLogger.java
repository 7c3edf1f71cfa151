/*
 * Empty Logger implementation that FileLogger extends; it adds no behavior.
 */
package com.meldatec.coach.sys.android;

import com.meldatec.coach.sys.Logger;

public class BaseLogger implements Logger {
}
