package com.ranking.client;

/**
 * Stand-in for the rank server's client-side name check (an outside library): a name the rank
 * protocol cannot carry is illegal, that is one holding its separators | , = & or a line break.
 */
public final class NameValidator {
	public static boolean containsIllegalChars(String name) {
		return name.matches("(?s).*[|,=&\r\n].*");
	}
}
