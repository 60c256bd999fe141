package de.qualelia.bosch.tt.doc40.ws.model;

/*
 * Marker interface for all downloadable elements
 */
public interface DownloadableContentInterface {

}
