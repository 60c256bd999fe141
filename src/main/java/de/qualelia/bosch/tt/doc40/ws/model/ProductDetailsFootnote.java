/*
 * Pairs a footnote string with its text in a serializable bean marked by
 * DownloadableContentInterface; both fields start null.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

public class ProductDetailsFootnote implements DownloadableContentInterface, Serializable {

	String footnote;
	String text;
	
	public String getFootnote() {
		return footnote;
	}
	public void setFootnote(String footnote) {
		this.footnote = footnote;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	
	
}
