/*
 * Serializable image reference marked as downloadable, holding an id and byte size; ccatID is
 * transient, so Java serialization drops it and it reads back as null.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

public class ProductDetailsImage implements DownloadableContentInterface, Serializable{

	public Long id; 
	Long byteSize; 
	
	transient Long ccatID;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getByteSize() {
		return byteSize;
	}
	public void setByteSize(Long byteSize) {
		this.byteSize = byteSize;
	}
	public Long getCcatID() {
		return ccatID;
	}
	public void setCcatID(Long ccatID) {
		this.ccatID = ccatID;
	}
}
