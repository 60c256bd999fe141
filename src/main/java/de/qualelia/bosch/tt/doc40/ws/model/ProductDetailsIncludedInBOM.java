/*
 * Holds the sku, name and type of one part, one entry of NavigationProduct's includedInBOM list;
 * all three may be null.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * A part listed in a product's bill of materials.
 */
public class ProductDetailsIncludedInBOM implements Serializable {

	String sku;
	String name;
	String productType;

	public String getSku() {
		return sku;
	}

	public String getName() {
		return name;
	}

	public String getProductType() {
		return productType;
	}
}
