/*
 * Node of a product-details tree: each category carries descriptive strings, media lists, two
 * blobs, a catalog table, key-value lists and child categories. Every list starts null, and the
 * add methods create an ArrayList on first use, while the setters replace the reference outright.
 * ccatID, level and parentCcatID are transient and come back null after Java serialization.
 * getProductDetailsCategory walks the tree by ccatID. All fields are public, so callers may bypass
 * the accessors.
 */
package de.qualelia.bosch.tt.doc40.ws.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailsCategory implements Serializable{

	public transient Long ccatID; // transient - not serialized

	public String name;
	public String template;
	public transient Long level; // transient - not serialized
	public String component;

	public String description;

	public String subTitle;
	public String intro;
	public String faultClass;
	public String faultCode;
	/**
	 * Filled through addText in call order or replaced by setText; stays null if neither is
	 * called.
	 */
	public List<String> text = null;

	/**
	 * Child categories, searched in list order by getProductDetailsCategory.
	 */
	public List<ProductDetailsCategory> categories = null;
	public List<ProductDetailsImage> images = null;
	public List<ProductDetailsHotspot> hotspots = null;

	public List<ProductDetailsCaption> captions = null;

	public String position;

	/**
	 * Only stored here; nothing in this class checks it against a parent's ccatID.
	 */
	public transient Long parentCcatID; // transient - not serialized
	public ProductDetailsBlob blobHTML;
	public ProductDetailsBlob graphics;
	public CatalogTable table; 
	/**
	 * Unlike images, videos or captions, content, documents and footnotes have no add method, so
	 * they stay null unless a setter or direct assignment fills them.
	 */
	public List<ProductDetailsContent> content = null;
	public List<ProductDetailsDocument> documents = null;
	public List<ProductDetailsVideo> videos = null;
	public List<ProductDetailsFootnote> footnotes = null;

	/**
	 * Like appStatus below, filled only by its setter or direct assignment.
	 */
	public List<KeyValue> countries = null;

	public List<KeyValue> appStatus = null;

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

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public Long getLevel() {
		return level;
	}

	public void setLevel(Long level) {
		this.level = level;
	}

	public List<ProductDetailsCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<ProductDetailsCategory> categories) {
		this.categories = categories;
	}

	/**
	 * Lazily creates the child list, so a node that never gets a child keeps categories null, and
	 * getCategories returns null for it.
	 */
	public void addProductDetailsCategory(ProductDetailsCategory pdc) {
		if (this.categories == null) {
			this.categories = new ArrayList<ProductDetailsCategory>();
		}
		this.categories.add(pdc);
	}

	/**
	 * Returns this when ccatID equals this node's id, otherwise the first match found depth-first
	 * among the children, or null. For example, with root 1 having children 2 (which has child 5)
	 * and 3, a search for 5 visits 1, 2, 5 and returns without visiting 3. ccatID must not be
	 * null, while a node whose own ccatID is null simply fails to match.
	 */
	public ProductDetailsCategory getProductDetailsCategory(Long ccatID) {

		if (ccatID.equals(getCcatID())) {
			return this;
		}

		// A null child list marks a leaf, so the search ends here for this branch.
		if (this.categories == null) {
			return null;
		} else {
			for (ProductDetailsCategory pdc : this.categories) {
				ProductDetailsCategory result = pdc.getProductDetailsCategory(ccatID);
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}

	public List<ProductDetailsImage> getImages() {
		return images;
	}

	public void setImages(List<ProductDetailsImage> images) {
		this.images = images;
	}

	/**
	 * Same lazy-creation rule as the other add methods: the first call creates the list, and later
	 * calls append in order.
	 */
	public void addImage(ProductDetailsImage pdi) {
		if (this.images == null) {
			this.images = new ArrayList<ProductDetailsImage>();
		}
		this.images.add(pdi);
	}

	public List<ProductDetailsHotspot> getHotspots() {
		return hotspots;
	}

	public void setHotspots(List<ProductDetailsHotspot> hotspots) {
		this.hotspots = hotspots;
	}

	public void addHotspot(ProductDetailsHotspot pdh) {
		if (this.hotspots == null) {
			this.hotspots = new ArrayList<ProductDetailsHotspot>();
		}
		this.hotspots.add(pdh);
	}

	public List<ProductDetailsCaption> getCaptions() {
		return captions;
	}

	public void setCaptions(List<ProductDetailsCaption> captions) {
		this.captions = captions;
	}

	public void addCaption(ProductDetailsCaption pdc) {
		if (this.captions == null) {
			this.captions = new ArrayList<ProductDetailsCaption>();
		}
		this.captions.add(pdc);
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ProductDetailsBlob getBlobHTML() {
		return blobHTML;
	}

	public void setBlobHTML(ProductDetailsBlob blobHTML) {
		this.blobHTML = blobHTML;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getFaultClass() {
		return faultClass;
	}

	public void setFaultClass(String faultClass) {
		this.faultClass = faultClass;
	}

	public String getFaultCode() {
		return faultCode;
	}

	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}

	public List<String> getText() {
		return text;
	}

	public void setText(List<String> text) {
		this.text = text;
	}

	/**
	 * The parameter shadows the field, so this.text is needed to reach the list.
	 */
	public void addText(String text) {
		if (this.text == null) {
			this.text = new ArrayList<String>();
		}
		this.text.add(text);
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public List<KeyValue> getCountries() {
		return countries;
	}

	public void setCountries(List<KeyValue> countries) {
		this.countries = countries;
	}

	public List<KeyValue> getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(List<KeyValue> appStatus) {
		this.appStatus = appStatus;
	}

	public ProductDetailsBlob getGraphics() {
		return graphics;
	}

	public void setGraphics(ProductDetailsBlob graphics) {
		this.graphics = graphics;
	}

	public CatalogTable getTable() {
		return table;
	}

	public void setTable(CatalogTable table) {
		this.table = table;
	}

	public List<ProductDetailsContent> getContent() {
		return content;
	}

	public void setContent(List<ProductDetailsContent> content) {
		this.content = content;
	}

	public List<ProductDetailsDocument> getDocuments() {
		return documents;
	}

	public void setDocuments(List<ProductDetailsDocument> documents) {
		this.documents = documents;
	}

	public List<ProductDetailsVideo> getVideos() {
		return videos;
	}

	public void setVideos(List<ProductDetailsVideo> videos) {
		this.videos = videos;
	}

	public void addVideo(ProductDetailsVideo pdv) {
		if (this.videos == null) {
			this.videos = new ArrayList<ProductDetailsVideo>();
		}
		this.videos.add(pdv);
	}

	public List<ProductDetailsFootnote> getFootnotes() {
		return footnotes;
	}

	public void setFootnotes(List<ProductDetailsFootnote> footnotes) {
		this.footnotes = footnotes;
	}
}
