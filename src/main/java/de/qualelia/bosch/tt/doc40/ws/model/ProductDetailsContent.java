package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;

/**
 * Entry of a category's content list; the app reads none of its fields.
 */
public class ProductDetailsContent implements Serializable {
}
