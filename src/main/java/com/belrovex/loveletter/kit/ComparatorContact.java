/*
 * Orders contacts by comparing their sortNameLetter strings lexicographically.
 */
package com.belrovex.loveletter.kit;

import java.util.Comparator;

public class ComparatorContact implements Comparator<Contact> {
	@Override
	public int compare(Contact o1, Contact o2) {
		return o1.sortNameLetter().compareTo(o2.sortNameLetter());
	}
}
