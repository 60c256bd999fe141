/*
 * Builds the navigation requests that leave the product screen: each nested class is a
 * NavDirections value that carries a fixed action id plus a map of named arguments, and the static
 * factories are the only way to create one because every constructor is private. Callers get an
 * instance from a factory with the required values, optionally chain setters that overwrite or add
 * map entries, and then hand it to the navigation library, which reads getActionId and
 * getArguments. getArguments copies the map into a fresh Bundle on each call and fills defaults
 * for optional entries that were never set, while the getters and equals read the raw map, so they
 * see only what was actually set.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.MobileNavigationDirections;
import de.qualelia.bosch.tt.doc40.app.R;
import de.qualelia.bosch.tt.doc40.app.helpers.ListOfAny;
import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static factories and nested action types, and keeps no state of its own; each
 * returned action owns its own argument map.
 */
public class ProductFragmentDirections {
  /**
   * Private so the type serves purely as a namespace for the factories below.
   */
  private ProductFragmentDirections() {
  }

  /**
   * Both values are needed up front: sku must not be null and html_id is always stored, so
   * getHtmlId can unbox it without a null entry.
   */
  public static ProductHTMLTopAction productHTMLTopAction(String sku, long html_id) {
    return new ProductHTMLTopAction(sku, html_id);
  }

  /**
   * The returned action starts with only sku in its map; title and prodCategory stay absent until
   * their setters are called.
   */
  public static ProductPDFTopAction productPDFTopAction(String sku) {
    return new ProductPDFTopAction(sku);
  }

  /**
   * Same shape as the PDF factory, but the result carries the video action id and a different
   * default title.
   */
  public static ProductVideoTopAction productVideoTopAction(String sku) {
    return new ProductVideoTopAction(sku);
  }

  /**
   * Only sku is required; a null sku makes the constructor throw IllegalArgumentException before
   * any action exists.
   */
  public static ProductTechDataTopAction productTechDataTopAction(String sku) {
    return new ProductTechDataTopAction(sku);
  }

  /**
   * Targets the action id declared in this screen's own graph, unlike the global variant below,
   * which is built elsewhere.
   */
  public static ProductSensGraphicTopAction productSensGraphicTopAction(String sku) {
    return new ProductSensGraphicTopAction(sku);
  }

  /**
   * Delegates entirely to MobileNavigationDirections and returns its type, so the action id and
   * arguments come from that class, not from any action defined in this file.
   */
  public static MobileNavigationDirections.ProductSensGraphicGlobalAction productSensGraphicGlobalAction(
      String sku) {
    return MobileNavigationDirections.productSensGraphicGlobalAction(sku);
  }

  /**
   * Returns a fresh, independent action on every call, so setters on one result never affect
   * another.
   */
  public static ProductCategoriesTopAction productCategoriesTopAction(String sku) {
    return new ProductCategoriesTopAction(sku);
  }

  /**
   * The position argument is left unset here; getArguments and getPosition then both fall back to
   * 0.
   */
  public static ImagesAction imagesAction(String sku) {
    return new ImagesAction(sku);
  }

  /**
   * All three arguments are required and each null one is rejected in the constructor, checked in
   * the order sku, searchTerm, result.
   */
  public static ProductAssetSearch productAssetSearch(String sku, String searchTerm,
      ListOfAny result) {
    return new ProductAssetSearch(sku, searchTerm, result);
  }

  /**
   * Carries sku, an optional title and html_id; html_id is stored as a boxed Long and unboxed by
   * getArguments, getHtmlId, equals and hashCode.
   */
  public static class ProductHTMLTopAction implements NavDirections {
    /**
     * Raw map keyed by argument name; a key being present, even with a null value, counts as set
     * for getArguments and equals.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null sku before storing anything, so a thrown call leaves no half-built action.
     */
    @SuppressWarnings("unchecked")
    private ProductHTMLTopAction(String sku, long html_id) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      // Both entries are written here, so sku and html_id are always present and only title can be
      // missing.
      this.arguments.put("sku", sku);
      this.arguments.put("html_id", html_id);
    }

    /**
     * Same null rule as the constructor, so sku can never become null after creation either.
     */
    @SuppressWarnings("unchecked")
    public ProductHTMLTopAction setSku(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      return this;
    }

    /**
     * Accepts null and stores the key anyway; a null title is then written to the Bundle as null
     * instead of being replaced by the default.
     */
    @SuppressWarnings("unchecked")
    public ProductHTMLTopAction setTitle(String title) {
      this.arguments.put("title", title);
      return this;
    }

    /**
     * Overwrites the html_id given to the factory; the value is boxed into the map as a Long.
     */
    @SuppressWarnings("unchecked")
    public ProductHTMLTopAction setHtmlId(long html_id) {
      this.arguments.put("html_id", html_id);
      return this;
    }

    /**
     * Builds a new Bundle from the map on every call, so later setter calls on this action do not
     * change a Bundle already returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Always true here because the constructor stores sku, but the check keeps the copying
      // uniform with optional keys.
      if (this.arguments.containsKey("sku")) {
        String sku = (String) this.arguments.get("sku");
        __outBundle.putString("sku", sku);
      }
      // Only an absent key falls back to the default; setTitle(null) makes the key present and
      // writes null.
      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        // Used only for the Bundle; getTitle still returns null in this case, so the getter and
        // the Bundle can disagree.
        __outBundle.putString("title", "HTML");
      }
      // Present from construction, so the Bundle always gets a long under html_id.
      if (this.arguments.containsKey("html_id")) {
        long html_id = (long) this.arguments.get("html_id");
        __outBundle.putLong("html_id", html_id);
      }
      return __outBundle;
    }

    /**
     * The navigation library uses this id to find the matching action in the navigation graph; it
     * is the same for every instance.
     */
    @Override
    public int getActionId() {
      return R.id.productHTMLTopAction;
    }

    /**
     * Reads the raw map with no default, but sku is never null after construction.
     */
    @SuppressWarnings("unchecked")
    public String getSku() {
      return (String) arguments.get("sku");
    }

    /**
     * Returns null when no title was set, not the default that getArguments substitutes.
     */
    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    /**
     * Unboxes the stored Long; safe because html_id is written in the constructor and setHtmlId
     * takes a primitive.
     */
    @SuppressWarnings("unchecked")
    public long getHtmlId() {
      return (long) arguments.get("html_id");
    }

    /**
     * Two actions are equal only if they agree on which keys are present and on their values; for
     * example, one with setTitle("HTML") and one with no title produce the same Bundle but are not
     * equal.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // getClass comparison, not instanceof, so only the exact same action type can match.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProductHTMLTopAction that = (ProductHTMLTopAction) object;
      // Catches the case where both getters return null yet only one action has the key, such as
      // setTitle(null) versus never setting a title.
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      // Null-tolerant comparison: equal when both are null or when equals holds.
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("html_id") != that.arguments.containsKey("html_id")) {
        return false;
      }
      // Compared as primitives after unboxing; both sides always hold html_id, so this cannot fail
      // on a missing entry.
      if (getHtmlId() != that.getHtmlId()) {
        return false;
      }
      // Always equal between two instances of this class, since the id is a constant.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme, so equal actions hash alike;
     * mutating an action through a setter changes its hash while it sits in a hash-based
     * collection.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      // Folds the 64-bit id into 32 bits by xoring its upper half into its lower half; html_id 5
      // gives 5, while 4294967297 (high word 1, low word 1) gives 0.
      result = 31 * result + (int)(getHtmlId() ^ (getHtmlId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows the raw map values, so a title that was never set prints as null, not as the Bundle
     * default.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ProductHTMLTopAction(actionId=" + getActionId() + "){"
          + "sku=" + getSku()
          + ", title=" + getTitle()
          + ", htmlId=" + getHtmlId()
          + "}";
    }
  }

  /**
   * Carries sku, an optional title and an optional prodCategory object; the category's
   * serialization form is chosen only when the Bundle is built.
   */
  public static class ProductPDFTopAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Only sku is stored at construction, so title and prodCategory remain absent until set.
     */
    @SuppressWarnings("unchecked")
    private ProductPDFTopAction(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
    }

    /**
     * Throws on null just like the constructor, keeping sku non-null for the getters and hashCode.
     */
    @SuppressWarnings("unchecked")
    public ProductPDFTopAction setSku(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      return this;
    }

    /**
     * Stores the key even for null, which suppresses the default title in the Bundle.
     */
    @SuppressWarnings("unchecked")
    public ProductPDFTopAction setTitle(String title) {
      this.arguments.put("title", title);
      return this;
    }

    /**
     * Accepts null; the key then counts as set, and getArguments writes it through the parcelable
     * branch as null.
     */
    @SuppressWarnings("unchecked")
    public ProductPDFTopAction setProdCategory(
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory) {
      this.arguments.put("prodCategory", prodCategory);
      return this;
    }

    /**
     * Each call returns a new Bundle; a prodCategory whose class is neither Parcelable nor
     * Serializable fails here, not in the setter.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("sku")) {
        String sku = (String) this.arguments.get("sku");
        __outBundle.putString("sku", sku);
      }
      // An unset title becomes the literal "PDFs" in the Bundle only; getTitle keeps returning
      // null.
      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        __outBundle.putString("title", "PDFs");
      }
      // A set category is written under its own key with whichever form its class supports.
      if (this.arguments.containsKey("prodCategory")) {
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory = (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) this.arguments.get("prodCategory");
        // Tests the declared class, not the instance, so every value takes the same branch; a null
        // value also goes here because putParcelable accepts null.
        if (Parcelable.class.isAssignableFrom(ProductDetailsCategory.class) || prodCategory == null) {
          __outBundle.putParcelable("prodCategory", (Parcelable) Parcelable.class.cast(prodCategory));
        } else if (Serializable.class.isAssignableFrom(ProductDetailsCategory.class)) {
          __outBundle.putSerializable("prodCategory", (Serializable) Serializable.class.cast(prodCategory));
        } else {
          // Reached only when ProductDetailsCategory implements neither interface; the exception
          // then comes from getArguments, which means it arrives during navigation.
          throw new UnsupportedOperationException(ProductDetailsCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Even when never set, the key is put with a null value, so the Bundle always contains
        // prodCategory.
        __outBundle.putSerializable("prodCategory", null);
      }
      return __outBundle;
    }

    /**
     * Constant per class, so equals between two PDF actions never fails on this check.
     */
    @Override
    public int getActionId() {
      return R.id.productPDFTopAction;
    }

    @SuppressWarnings("unchecked")
    public String getSku() {
      return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    /**
     * Returns null both when the category was set to null and when it was never set; only equals
     * tells these apart.
     */
    @SuppressWarnings("unchecked")
    public de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory getProdCategory() {
      return (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) arguments.get("prodCategory");
    }

    /**
     * Compares key presence and then values for sku, title and prodCategory, relying on
     * ProductDetailsCategory.equals for the last one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProductPDFTopAction that = (ProductPDFTopAction) object;
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      // Presence check first, so an unset category and one set to null are not equal, even though
      // both Bundles carry null.
      if (arguments.containsKey("prodCategory") != that.arguments.containsKey("prodCategory")) {
        return false;
      }
      if (getProdCategory() != null ? !getProdCategory().equals(that.getProdCategory()) : that.getProdCategory() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Same 31-based combination as the other actions; an unset and a null category both add 0,
     * which keeps hashes consistent with equals.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      // Depends on ProductDetailsCategory.hashCode, so two categories that are equal must hash
      // alike for this value to be stable.
      result = 31 * result + (getProdCategory() != null ? getProdCategory().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ProductPDFTopAction(actionId=" + getActionId() + "){"
          + "sku=" + getSku()
          + ", title=" + getTitle()
          + ", prodCategory=" + getProdCategory()
          + "}";
    }
  }

  /**
   * Same argument layout as the PDF action; only the action id and the default title differ.
   */
  public static class ProductVideoTopAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Only sku is required; it is checked before the map is touched.
     */
    @SuppressWarnings("unchecked")
    private ProductVideoTopAction(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
    }

    @SuppressWarnings("unchecked")
    public ProductVideoTopAction setSku(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ProductVideoTopAction setTitle(String title) {
      this.arguments.put("title", title);
      return this;
    }

    /**
     * A null category is allowed and is passed into the Bundle as a null parcelable.
     */
    @SuppressWarnings("unchecked")
    public ProductVideoTopAction setProdCategory(
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory) {
      this.arguments.put("prodCategory", prodCategory);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("sku")) {
        String sku = (String) this.arguments.get("sku");
        __outBundle.putString("sku", sku);
      }
      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        // Default applied only when the title key is absent, never when it holds null.
        __outBundle.putString("title", "Videos");
      }
      if (this.arguments.containsKey("prodCategory")) {
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory = (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) this.arguments.get("prodCategory");
        // The branch choice depends on the declared type alone, so it is the same for every call.
        if (Parcelable.class.isAssignableFrom(ProductDetailsCategory.class) || prodCategory == null) {
          __outBundle.putParcelable("prodCategory", (Parcelable) Parcelable.class.cast(prodCategory));
        } else if (Serializable.class.isAssignableFrom(ProductDetailsCategory.class)) {
          __outBundle.putSerializable("prodCategory", (Serializable) Serializable.class.cast(prodCategory));
        } else {
          throw new UnsupportedOperationException(ProductDetailsCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Keeps the key present with a null value when no category was set.
        __outBundle.putSerializable("prodCategory", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.productVideoTopAction;
    }

    @SuppressWarnings("unchecked")
    public String getSku() {
      return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory getProdCategory() {
      return (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) arguments.get("prodCategory");
    }

    /**
     * Presence-then-value comparison for each of the three arguments, ending with the constant
     * action id.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProductVideoTopAction that = (ProductVideoTopAction) object;
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("prodCategory") != that.arguments.containsKey("prodCategory")) {
        return false;
      }
      if (getProdCategory() != null ? !getProdCategory().equals(that.getProdCategory()) : that.getProdCategory() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Unset and null arguments both contribute 0 here, so they can share a hash while still being
     * unequal.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getProdCategory() != null ? getProdCategory().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ProductVideoTopAction(actionId=" + getActionId() + "){"
          + "sku=" + getSku()
          + ", title=" + getTitle()
          + ", prodCategory=" + getProdCategory()
          + "}";
    }
  }

  /**
   * Same layout as the PDF and video actions, with the technical-data action id.
   */
  public static class ProductTechDataTopAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Guards sku against null before storing it as the only initial entry.
     */
    @SuppressWarnings("unchecked")
    private ProductTechDataTopAction(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
    }

    @SuppressWarnings("unchecked")
    public ProductTechDataTopAction setSku(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ProductTechDataTopAction setTitle(String title) {
      this.arguments.put("title", title);
      return this;
    }

    /**
     * Overwrites any earlier category; there is no way to remove the key once it is set.
     */
    @SuppressWarnings("unchecked")
    public ProductTechDataTopAction setProdCategory(
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory) {
      this.arguments.put("prodCategory", prodCategory);
      return this;
    }

    /**
     * Copies sku, then title with its fallback, then prodCategory with its fallback, into a new
     * Bundle.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("sku")) {
        String sku = (String) this.arguments.get("sku");
        __outBundle.putString("sku", sku);
      }
      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        // The literal "Technische Daten" reaches the Bundle only; getTitle still returns null when
        // no title was set.
        __outBundle.putString("title", "Technische Daten");
      }
      if (this.arguments.containsKey("prodCategory")) {
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory = (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) this.arguments.get("prodCategory");
        // Writes as a parcelable when the declared class supports it, or when the value is null.
        if (Parcelable.class.isAssignableFrom(ProductDetailsCategory.class) || prodCategory == null) {
          __outBundle.putParcelable("prodCategory", (Parcelable) Parcelable.class.cast(prodCategory));
        } else if (Serializable.class.isAssignableFrom(ProductDetailsCategory.class)) {
          __outBundle.putSerializable("prodCategory", (Serializable) Serializable.class.cast(prodCategory));
        } else {
          throw new UnsupportedOperationException(ProductDetailsCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Explicit null entry, so the key exists even for callers that never set a category.
        __outBundle.putSerializable("prodCategory", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Identifies the technical-data action in the navigation graph; all instances share it.
      return R.id.productTechDataTopAction;
    }

    @SuppressWarnings("unchecked")
    public String getSku() {
      return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory getProdCategory() {
      return (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) arguments.get("prodCategory");
    }

    /**
     * Two tech-data actions match only with the same keys present and equal values for sku, title
     * and prodCategory.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProductTechDataTopAction that = (ProductTechDataTopAction) object;
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("prodCategory") != that.arguments.containsKey("prodCategory")) {
        return false;
      }
      if (getProdCategory() != null ? !getProdCategory().equals(that.getProdCategory()) : that.getProdCategory() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      // Starts at 1 and multiplies by 31 before adding each field, so the order of fields affects
      // the result.
      int result = 1;
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getProdCategory() != null ? getProdCategory().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ProductTechDataTopAction(actionId=" + getActionId() + "){"
          + "sku=" + getSku()
          + ", title=" + getTitle()
          + ", prodCategory=" + getProdCategory()
          + "}";
    }
  }

  /**
   * Carries the same three arguments as the PDF action; its default title is "Produktübersicht",
   * the same literal ImagesAction uses.
   */
  public static class ProductSensGraphicTopAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Only sku is stored, after the null check.
     */
    @SuppressWarnings("unchecked")
    private ProductSensGraphicTopAction(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
    }

    @SuppressWarnings("unchecked")
    public ProductSensGraphicTopAction setSku(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ProductSensGraphicTopAction setTitle(String title) {
      this.arguments.put("title", title);
      return this;
    }

    /**
     * Null is stored as a present key and later written to the Bundle as null.
     */
    @SuppressWarnings("unchecked")
    public ProductSensGraphicTopAction setProdCategory(
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory) {
      this.arguments.put("prodCategory", prodCategory);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("sku")) {
        String sku = (String) this.arguments.get("sku");
        __outBundle.putString("sku", sku);
      }
      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        // Fallback title for the Bundle only, used when setTitle was never called.
        __outBundle.putString("title", "Produktübersicht");
      }
      if (this.arguments.containsKey("prodCategory")) {
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory = (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) this.arguments.get("prodCategory");
        // Declared-type test; a null value also takes this branch.
        if (Parcelable.class.isAssignableFrom(ProductDetailsCategory.class) || prodCategory == null) {
          __outBundle.putParcelable("prodCategory", (Parcelable) Parcelable.class.cast(prodCategory));
        } else if (Serializable.class.isAssignableFrom(ProductDetailsCategory.class)) {
          __outBundle.putSerializable("prodCategory", (Serializable) Serializable.class.cast(prodCategory));
        } else {
          throw new UnsupportedOperationException(ProductDetailsCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // The Bundle always gets a prodCategory entry, null when unset.
        __outBundle.putSerializable("prodCategory", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // This id belongs to this screen's own action, separate from whatever id the global action
      // obtained above carries.
      return R.id.productSensGraphicTopAction;
    }

    @SuppressWarnings("unchecked")
    public String getSku() {
      return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory getProdCategory() {
      return (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) arguments.get("prodCategory");
    }

    /**
     * Key presence is part of equality, so setTitle(null) on one side and no title on the other
     * makes the two unequal.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProductSensGraphicTopAction that = (ProductSensGraphicTopAction) object;
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("prodCategory") != that.arguments.containsKey("prodCategory")) {
        return false;
      }
      if (getProdCategory() != null ? !getProdCategory().equals(that.getProdCategory()) : that.getProdCategory() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      // Equal actions give the same value, since the same getters feed both equals and this sum.
      int result = 1;
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getProdCategory() != null ? getProdCategory().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ProductSensGraphicTopAction(actionId=" + getActionId() + "){"
          + "sku=" + getSku()
          + ", title=" + getTitle()
          + ", prodCategory=" + getProdCategory()
          + "}";
    }
  }

  /**
   * Same argument layout again, with the categories action id and the default title "Produkt".
   */
  public static class ProductCategoriesTopAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null sku, leaving the map untouched on failure.
     */
    @SuppressWarnings("unchecked")
    private ProductCategoriesTopAction(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
    }

    @SuppressWarnings("unchecked")
    public ProductCategoriesTopAction setSku(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ProductCategoriesTopAction setTitle(String title) {
      this.arguments.put("title", title);
      return this;
    }

    /**
     * Replaces any previous category for this action, null included.
     */
    @SuppressWarnings("unchecked")
    public ProductCategoriesTopAction setProdCategory(
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory) {
      this.arguments.put("prodCategory", prodCategory);
      return this;
    }

    /**
     * A new Bundle is built on each call, so the result reflects the map at call time.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("sku")) {
        String sku = (String) this.arguments.get("sku");
        __outBundle.putString("sku", sku);
      }
      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        // Bundle-only default for an absent title key.
        __outBundle.putString("title", "Produkt");
      }
      if (this.arguments.containsKey("prodCategory")) {
        de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory prodCategory = (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) this.arguments.get("prodCategory");
        // Declared type decides the branch; null values are always written with putParcelable.
        if (Parcelable.class.isAssignableFrom(ProductDetailsCategory.class) || prodCategory == null) {
          __outBundle.putParcelable("prodCategory", (Parcelable) Parcelable.class.cast(prodCategory));
        } else if (Serializable.class.isAssignableFrom(ProductDetailsCategory.class)) {
          __outBundle.putSerializable("prodCategory", (Serializable) Serializable.class.cast(prodCategory));
        } else {
          throw new UnsupportedOperationException(ProductDetailsCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Writes the key as null when no category was set.
        __outBundle.putSerializable("prodCategory", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.productCategoriesTopAction;
    }

    @SuppressWarnings("unchecked")
    public String getSku() {
      return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory getProdCategory() {
      return (de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory) arguments.get("prodCategory");
    }

    /**
     * Compares presence and value for each argument, then the constant action id.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProductCategoriesTopAction that = (ProductCategoriesTopAction) object;
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("prodCategory") != that.arguments.containsKey("prodCategory")) {
        return false;
      }
      if (getProdCategory() != null ? !getProdCategory().equals(that.getProdCategory()) : that.getProdCategory() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      // Nulls contribute 0, so an action with all optional fields unset hashes from sku and the
      // action id alone.
      int result = 1;
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getProdCategory() != null ? getProdCategory().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ProductCategoriesTopAction(actionId=" + getActionId() + "){"
          + "sku=" + getSku()
          + ", title=" + getTitle()
          + ", prodCategory=" + getProdCategory()
          + "}";
    }
  }

  /**
   * Carries sku, an optional title and an optional int position; position falls back to 0 both in
   * the Bundle and in getPosition.
   */
  public static class ImagesAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * sku is the only required argument and is checked before storing.
     */
    @SuppressWarnings("unchecked")
    private ImagesAction(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
    }

    @SuppressWarnings("unchecked")
    public ImagesAction setSku(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ImagesAction setTitle(String title) {
      this.arguments.put("title", title);
      return this;
    }

    /**
     * Boxes the int into the map; after this call the key counts as set even when the value is 0.
     */
    @SuppressWarnings("unchecked")
    public ImagesAction setPosition(int position) {
      this.arguments.put("position", position);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("sku")) {
        String sku = (String) this.arguments.get("sku");
        __outBundle.putString("sku", sku);
      }
      // Missing title becomes "Produktübersicht" in the Bundle.
      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        __outBundle.putString("title", "Produktübersicht");
      }
      // The int is unboxed from the map; an absent key gets the same 0 that getPosition reports.
      if (this.arguments.containsKey("position")) {
        int position = (int) this.arguments.get("position");
        __outBundle.putInt("position", position);
      } else {
        __outBundle.putInt("position", 0);
      }
      return __outBundle;
    }

    /**
     * Constant id for the images action in the navigation graph.
     */
    @Override
    public int getActionId() {
      return R.id.imagesAction;
    }

    @SuppressWarnings("unchecked")
    public String getSku() {
      return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public int getPosition() {
      // Without setPosition this is the default that getArguments passes on.
      return arguments.containsKey("position") ? (int) arguments.get("position") : 0;
    }

    /**
     * Because key presence is compared, an action with setPosition(0) is not equal to one without
     * a position, although both report position 0.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ImagesAction that = (ImagesAction) object;
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      // This presence check is the only place an explicit 0 and a missing position differ.
      if (arguments.containsKey("position") != that.arguments.containsKey("position")) {
        return false;
      }
      if (getPosition() != that.getPosition()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Uses getPosition, so an explicit 0 and a missing position hash alike, which agrees with
     * equals because equal actions still hash the same.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      // The position is added directly and then multiplied once more by 31 in the next step; for
      // position 3 this part contributes 93 to the result.
      result = 31 * result + getPosition();
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints the defaulted position, so toString cannot show whether position was set.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ImagesAction(actionId=" + getActionId() + "){"
          + "sku=" + getSku()
          + ", title=" + getTitle()
          + ", position=" + getPosition()
          + "}";
    }
  }

  /**
   * Carries three required values, sku, searchTerm and a ListOfAny result, plus an optional title;
   * no default exists for the required ones.
   */
  public static class ProductAssetSearch implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Checks and stores each argument in turn, so a null searchTerm throws after sku has already
     * been stored in the discarded instance.
     */
    @SuppressWarnings("unchecked")
    private ProductAssetSearch(String sku, String searchTerm, ListOfAny result) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      if (searchTerm == null) {
        throw new IllegalArgumentException("Argument \"searchTerm\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchTerm", searchTerm);
      if (result == null) {
        throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("result", result);
    }

    @SuppressWarnings("unchecked")
    public ProductAssetSearch setSku(String sku) {
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
      return this;
    }

    /**
     * Same non-null rule as the constructor; searchTerm cannot become null after creation.
     */
    @SuppressWarnings("unchecked")
    public ProductAssetSearch setSearchTerm(String searchTerm) {
      if (searchTerm == null) {
        throw new IllegalArgumentException("Argument \"searchTerm\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("searchTerm", searchTerm);
      return this;
    }

    /**
     * Replaces the stored result and rejects null, keeping the key always present with a non-null
     * value.
     */
    @SuppressWarnings("unchecked")
    public ProductAssetSearch setResult(ListOfAny result) {
      if (result == null) {
        throw new IllegalArgumentException("Argument \"result\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("result", result);
      return this;
    }

    /**
     * The only optional argument here; null is stored as a present key.
     */
    @SuppressWarnings("unchecked")
    public ProductAssetSearch setTitle(String title) {
      this.arguments.put("title", title);
      return this;
    }

    /**
     * Writes sku, searchTerm, result and then title, in that order, into a new Bundle on each
     * call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("sku")) {
        String sku = (String) this.arguments.get("sku");
        __outBundle.putString("sku", sku);
      }
      if (this.arguments.containsKey("searchTerm")) {
        String searchTerm = (String) this.arguments.get("searchTerm");
        __outBundle.putString("searchTerm", searchTerm);
      }
      // Has no else branch because result is always stored at construction and can only be
      // replaced, never removed.
      if (this.arguments.containsKey("result")) {
        ListOfAny result = (ListOfAny) this.arguments.get("result");
        // The branch depends on whether ListOfAny itself is declared Parcelable, tested on the
        // class, not on the stored value.
        if (Parcelable.class.isAssignableFrom(ListOfAny.class) || result == null) {
          __outBundle.putParcelable("result", (Parcelable) Parcelable.class.cast(result));
        } else if (Serializable.class.isAssignableFrom(ListOfAny.class)) {
          __outBundle.putSerializable("result", (Serializable) Serializable.class.cast(result));
        } else {
          // Thrown from getArguments when ListOfAny implements neither interface, so the failure
          // shows up at navigation time.
          throw new UnsupportedOperationException(ListOfAny.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Missing title becomes "Suche" in the Bundle; getTitle still returns null.
      if (this.arguments.containsKey("title")) {
        String title = (String) this.arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        __outBundle.putString("title", "Suche");
      }
      return __outBundle;
    }

    /**
     * Constant id for the search action, equal across all instances.
     */
    @Override
    public int getActionId() {
      return R.id.productAssetSearch;
    }

    @SuppressWarnings("unchecked")
    public String getSku() {
      return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    public String getSearchTerm() {
      return (String) arguments.get("searchTerm");
    }

    /**
     * Returns the stored object itself, so changes made to it through this reference are seen by
     * this action's later getArguments calls.
     */
    @SuppressWarnings("unchecked")
    public ListOfAny getResult() {
      return (ListOfAny) arguments.get("result");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    /**
     * Equality depends on ListOfAny.equals for the result; if that type keeps identity equality,
     * two searches match only when they share the same result object.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProductAssetSearch that = (ProductAssetSearch) object;
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (arguments.containsKey("searchTerm") != that.arguments.containsKey("searchTerm")) {
        return false;
      }
      if (getSearchTerm() != null ? !getSearchTerm().equals(that.getSearchTerm()) : that.getSearchTerm() != null) {
        return false;
      }
      // Always equal between instances since result is required, but kept consistent with the
      // other presence checks.
      if (arguments.containsKey("result") != that.arguments.containsKey("result")) {
        return false;
      }
      if (getResult() != null ? !getResult().equals(that.getResult()) : that.getResult() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Folds four arguments and the action id; the result part relies on ListOfAny.hashCode
     * matching its equals.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + (getSearchTerm() != null ? getSearchTerm().hashCode() : 0);
      // Since result is never null here, this always calls ListOfAny.hashCode.
      result = 31 * result + (getResult() != null ? getResult().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Concatenates the result through its own toString, so its printed form is whatever ListOfAny
     * provides.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ProductAssetSearch(actionId=" + getActionId() + "){"
          + "sku=" + getSku()
          + ", searchTerm=" + getSearchTerm()
          + ", result=" + getResult()
          + ", title=" + getTitle()
          + "}";
    }
  }
}
