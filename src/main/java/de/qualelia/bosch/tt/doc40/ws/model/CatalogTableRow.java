/*
 * A table row, with one helper that joins value and unit for display.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * One table line; value and unit may be null.
 */
public class CatalogTableRow implements Serializable {

	String label;
	String value;
	String unit;

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * The value followed by a space and the unit, e.g. "24 kW"; a missing part is left out.
	 */
	public String getValueAndUnit() {
		String v = (value != null) ? value : "";
		// trim drops the space when value is null or empty, so null and "kW" give "kW"; with an
		// empty unit the value is returned alone.
		return (unit != null && !unit.isEmpty()) ? (v + " " + unit).trim() : v;
	}
}
