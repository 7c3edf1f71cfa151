/*
 * Unchecked exception that can carry a cause; executeSqlScripts wraps it in CoachException.
 */
package com.meldatec.coach.base;

/**
 * Exception for sql scripts
 */
public class SqlScriptException extends RuntimeException {

	public SqlScriptException() {

	}

	public SqlScriptException(Throwable ex) {
		super(ex);
	}
}
