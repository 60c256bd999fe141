/*
 * Holds only a product's id, a boxed Long that is null until set.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * A product held by a CategoryModel, found there by id.
 */
public class ProductModel implements Serializable {

	Long id;

	public Long getId() {
		return id;
	}
}
