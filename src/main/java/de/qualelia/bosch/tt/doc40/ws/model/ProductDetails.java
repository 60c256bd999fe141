/*
 * Data holder for one product's details, read through getters only; categories holds the product's
 * sections as ProductDetailsCategory entries.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;
import java.util.List;

/**
 * Root of a product's pd_<sku>.json. graphics is the id of the zip holding the images of the
 * product's HTML articles; it is null when the product has none.
 */
public class ProductDetails implements Serializable {

	String sku;
	String productType;
	/**
	 * A boxed Long, so null can mark the absent zip.
	 */
	Long graphics;
	List<ProductDetailsCategory> categories;

	public String getSku() {
		return sku;
	}

	public String getProductType() {
		return productType;
	}

	public Long getGraphics() {
		return graphics;
	}

	public List<ProductDetailsCategory> getCategories() {
		return categories;
	}
}
