package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * Entry of a category's countries and appStatus lists; the app reads none of its fields.
 */
public class KeyValue implements Serializable {
}
