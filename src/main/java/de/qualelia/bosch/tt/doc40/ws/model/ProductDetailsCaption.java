/*
 * Data holder for one legend line, read through its two getters; position is the same kind of
 * label that ProductDetailsHotspot carries.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * A legend line of a graphic: the hotspot's position label and its text, which may be null.
 */
public class ProductDetailsCaption implements Serializable {

	String position;
	String description;

	public String getPosition() {
		return position;
	}

	public String getDescription() {
		return description;
	}
}
