/*
 * One titled section of a catalog table, holding its rows in the order they were added; rows stays
 * null until addRow creates an ArrayList or setRows supplies a list.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogTableSection implements Serializable {
String title;
List<CatalogTableRow> rows;

public String getTitle() {
	return title;
}

public void setTitle(String title) {
	this.title = title;
}

public List<CatalogTableRow> getRows() {
	return rows;
}

public void setRows(List<CatalogTableRow> rows) {
	this.rows = rows;
}

public void addRow(CatalogTableRow r)
{
	if (this.rows == null)
	{
		this.rows = new ArrayList<CatalogTableRow>();
	}
	this.rows.add(r);
}



}
