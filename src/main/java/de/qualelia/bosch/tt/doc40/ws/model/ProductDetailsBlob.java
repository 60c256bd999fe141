/*
 * A file's id and size, both boxed and so null when unset; id is also a public field.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * A file on the content server (an HTML article or a graphics zip), named by its id.
 */
public class ProductDetailsBlob implements Serializable {

	public Long id;
	Long byteSize;

	public Long getId() {
		return id;
	}

	public Long getByteSize() {
		return byteSize;
	}
}
