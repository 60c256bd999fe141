/*
 * Builds a tree of categories in which each node keeps its child categories in an
 * insertion-ordered map keyed by a Long id, plus a list of products. The constructor creates both
 * collections, so addCategory and addProduct work at once. getRecursiveCategory searches the whole
 * tree for a product with a given id.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryModel implements Serializable {

	String name;
	Map<Long,CategoryModel> categories;
	List<ProductModel> products;
	
	public CategoryModel()
	{
		this.categories = new LinkedHashMap<Long,CategoryModel>();
		this.products = new ArrayList<ProductModel>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<Long,CategoryModel> getCategories() {
		return categories;
	}

	public void setCategories(Map<Long,CategoryModel> categories) {
		this.categories = categories;
	}
	
	
	public void addCategory(Long id,CategoryModel cat)
	{
		this.categories.put(id, cat);
	}

	public List<ProductModel> getProducts() {
		return products;
	}

	public void setProducts(List<ProductModel> products) {
		this.products = products;
	}
	
	public void addProduct(ProductModel pm)
	{
		this.products.add(pm);
	}

	/**
	 * Depth-first search that checks this node's products first and then each child category in
	 * map insertion order, returning the first ProductModel whose getId equals ccatID, or null if
	 * none does. The null checks matter because the setters can store null. A null ccatID throws
	 * NullPointerException as soon as one product is compared.
	 */
	public ProductModel getRecursiveCategory(Long ccatID) {
		
		if (this.products != null)
		{
			for (ProductModel pm : this.products)
			{
				if (ccatID.equals(pm.getId()))
				{
					return pm;
				}
			}
		}
		
		if (this.categories != null)
		{
			for (Long key : this.categories.keySet())
			{
				ProductModel candidate = this.categories.get(key).getRecursiveCategory(ccatID);
				if (candidate != null)
				{
					return candidate;
				}
			}
		}
		
		return null;
	}
}
