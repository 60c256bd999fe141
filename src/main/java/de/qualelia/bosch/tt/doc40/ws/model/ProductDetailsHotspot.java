/*
 * Data holder for one hotspot; for example, x 50 and y 25 would place it halfway across and a
 * quarter of the way down the image.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * x and y are percentages of the shown image's width and height; position is the button label.
 */
public class ProductDetailsHotspot implements Serializable {

	Double x;
	Double y;
	String position;

	public Double getX() {
		return x;
	}

	public Double getY() {
		return y;
	}

	public String getPosition() {
		return position;
	}
}
