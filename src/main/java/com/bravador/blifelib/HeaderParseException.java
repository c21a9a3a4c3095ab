package com.bravador.blifelib;

/**
 * Thrown when an activity file's block header or start time is wrong.
 */
public class HeaderParseException extends Exception {

	public HeaderParseException(String message) {
		super(message);
	}
}
