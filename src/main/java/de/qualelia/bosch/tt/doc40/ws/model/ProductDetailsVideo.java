/*
 * Data holder for one video's key and description. Unlike the other models it has setters, so code
 * can fill or change both fields after construction.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * video is the video platform's request key; both fields are null until set.
 */
public class ProductDetailsVideo implements Serializable {

	Long video;
	String description;

	public Long getVideo() {
		return video;
	}

	public void setVideo(Long video) {
		this.video = video;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
