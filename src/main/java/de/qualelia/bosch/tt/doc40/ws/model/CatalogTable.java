/*
 * Holds a catalog table as an ordered list of sections; the list stays null until the first
 * addSection call or a setSections call, so callers of getSections must handle null.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogTable implements Serializable {
	List<CatalogTableSection> sections;

	public List<CatalogTableSection> getSections() {
		return sections;
	}

	public void setSections(List<CatalogTableSection> sections) {
		this.sections = sections;
	}
	
	public void addSection(CatalogTableSection s)
	{
		if (this.sections == null)
		{
			this.sections = new ArrayList<CatalogTableSection>();
		}
		this.sections.add(s);
	}
}
