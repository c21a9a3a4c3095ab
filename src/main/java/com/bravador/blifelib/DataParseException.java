package com.bravador.blifelib;

/**
 * Thrown when an activity file's data records are cut short or malformed.
 */
public class DataParseException extends Exception {

	public DataParseException(String message) {
		super(message);
	}
}
