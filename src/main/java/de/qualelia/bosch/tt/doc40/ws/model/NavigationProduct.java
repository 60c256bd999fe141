/*
 * Data holder for one product entry, read only through its getters. Every field is an object type
 * and may be null.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product entry of navigation.json. image is the id of its picture; includedInBOM lists the
 * parts it contains and is null when it has none.
 */
public class NavigationProduct implements Serializable {

	String sku;
	String name;
	String productType;
	String productLine;
	String navigationTitle;
	/**
	 * Long, not long, so a product without a picture keeps null.
	 */
	Long image;
	List<ProductDetailsIncludedInBOM> includedInBOM;

	public String getSku() {
		return sku;
	}

	public String getName() {
		return name;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductLine() {
		return productLine;
	}

	public String getNavigationTitle() {
		return navigationTitle;
	}

	public Long getImage() {
		return image;
	}

	public List<ProductDetailsIncludedInBOM> getIncludedInBOM() {
		return includedInBOM;
	}
}
