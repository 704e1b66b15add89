/*
 * Pairs a numeric id with a mail string, both fixed at construction.
 */
package com.evrifen.videoringtone.util;

public class EmailEntry {
	private int id;
	private String mail;

	public EmailEntry(int id, String mail) {
		this.id = id;
		this.mail = mail;
	}

	public int getId() {
		return id;
	}

	public String getMail() {
		return mail;
	}
}
