/*
 * Describes one downloadable item, marked by DownloadableContentInterface, with an id, byte size,
 * title and language, three Long fields named video, document and image, a thumbnail flag, an
 * otypeUkey string and an HTML blob. It is a plain serializable bean with no logic.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

public class ProductDetailsDocument implements DownloadableContentInterface, Serializable {

	public Long id;
	/**
	 * byteSize, title and language are package-private, so code outside this package reaches them
	 * only through the accessors, while the public fields can be set directly.
	 */
	Long byteSize;
	String title;
	String language;
	public Long video;
	public Long document;
	public Long image;
	public boolean hasThumbnail;
	
	public String otypeUkey;
	public ProductDetailsBlob blobHTML;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Long getVideo() {
		return video;
	}

	public void setVideo(Long video) {
		this.video = video;
	}

	public Long getDocument() {
		return document;
	}

	public void setDocument(Long document) {
		this.document = document;
	}

	public Long getImage() {
		return image;
	}

	public void setImage(Long image) {
		this.image = image;
	}

	/**
	 * Boolean getter named with the bean prefix is plus the property name hasThumbnail, so
	 * bean-based tools treat it as the property hasThumbnail.
	 */
	public boolean isHasThumbnail() {
		return hasThumbnail;
	}

	public void setHasThumbnail(boolean hasThumbnail) {
		this.hasThumbnail = hasThumbnail;
	}

	public String getOtypeUkey() {
		return otypeUkey;
	}

	public void setOtypeUkey(String otypeUkey) {
		this.otypeUkey = otypeUkey;
	}

	public ProductDetailsBlob getBlobHTML() {
		return blobHTML;
	}

	public void setBlobHTML(ProductDetailsBlob blobHTML) {
		this.blobHTML = blobHTML;
	}
	
	
}
