/*
 * Navigation tree in which each category may hold child categories and products, both null until
 * the first add. getCategories hides children with no products anywhere beneath them, and cleanup
 * prunes such branches in place. getCategory finds a node by ccatID, and the ids are transient, so
 * Java serialization keeps only names, status and the lists.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavigationCategory implements Serializable{

	// ccatID and parentCcatID are transient and therefore not serialized
	
	private transient Long ccatID;

	private String name;
	private String status;
	private transient Long parentCcatID;
	
	private List<NavigationCategory> categories = null;
	private List<NavigationProduct> products = null;

	
	public Long getCcatID() {
		return ccatID;
	}

	public void setCcatID(Long ccatID) {
		this.ccatID = ccatID;
	}

	public Long getParentCcatID() {
		return parentCcatID;
	}

	public void setParentCcatID(Long parentCcatID) {
		this.parentCcatID = parentCcatID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns a new list holding only the children for which hasProducts is true, or null rather
	 * than an empty list when none qualify. For example, child A with one product and child B with
	 * no products and no children give [A].
	 */
	public List<NavigationCategory> getCategories() {

		List<NavigationCategory> list = new ArrayList<NavigationCategory>();
		if (this.categories != null) {
			for (NavigationCategory cats : this.categories) {
				if (cats.hasProducts()) {
					list.add(cats);
				}
			}
		}

		return (!list.isEmpty()) ? list : null;
	}

	public void setCategories(List<NavigationCategory> categories) {
		this.categories = categories;
	}

	public void addCategory(NavigationCategory nc) {
		
		if (this.categories == null)
		{
			this.categories = new ArrayList<NavigationCategory>();
		}
		this.categories.add(nc);
	}	
	
	public List<NavigationProduct> getProducts() {
		return products;
	}

	public void setProducts(List<NavigationProduct> products) {
		this.products = products;
	}

	public void addProduct(NavigationProduct np) {

		if (this.products == null)
		{
			this.products = new ArrayList<NavigationProduct>();
		}
		this.products.add(np);
	}

	/**
	 * Depth-first lookup that matches this node first, then searches each child subtree in list
	 * order and returns the first hit. ccatID must not be null, because equals is called on it.
	 */
	public NavigationCategory getCategory(Long ccatID) {

		if (ccatID.equals(getCcatID()))
		{
			return this;
		}

		if (this.categories != null) 
		{
			for (NavigationCategory nc : this.categories) 
			{
				NavigationCategory result = nc.getCategory(ccatID);
				if (result != null)
				{
					return result;
				}
			}
		}

		return null;
	}

	/**
	 * Post-order pruning: each child is cleaned before it is judged, so a child whose own children
	 * were all removed is then removed too. A leaf is left as is even when it holds no products.
	 */
	public void cleanup() 
	{
		if (this.categories == null || this.categories.isEmpty())
		{
			// this is just a leaf category - do nothing
		} 
		else 
		{
			List<NavigationCategory> newCategories = new ArrayList<NavigationCategory>();
			
			for (NavigationCategory category : this.categories) {
				category.cleanup();

				// Because getCategories already filters through hasProducts, a child is kept only
				// if it has products itself or some descendant does. When no child survives,
				// categories becomes null rather than an empty list.
				if (category.getProducts() != null && category.getProducts().size() > 0 || 
					category.getCategories() != null && category.getCategories().size() > 0) {
					newCategories.add(category);
				}
			}

			if (newCategories.size() > 0) {
				this.categories = newCategories;
			} 
			else {
				this.categories = null;
			}
		}
	}

	/**
	 * Recursive check that is true if this node has at least one product or any descendant does.
	 * Empty lists count the same as null.
	 */
	public boolean hasProducts() 
	{
		if (this.products != null && !this.products.isEmpty()) 
		{
			return true;
		} 
		else if (this.categories != null && !this.categories.isEmpty()) 
		{
			for (NavigationCategory nc : this.categories)
			{
				if (nc.hasProducts())
				{
					return true;
				}
			}
			
			return false;
			
		} 
		else 
		{
			return false;
		}
	}
}
