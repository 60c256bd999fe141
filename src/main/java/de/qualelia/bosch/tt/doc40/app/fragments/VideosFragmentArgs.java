/*
 * Holds three navigation arguments for the videos screen in a name-keyed map: a required "sku"
 * string, an optional "title" string with a default, and an optional ProductDetailsCategory that
 * may be null. The from* readers fill every key. They throw for a missing or null sku, use the
 * default title when its key is absent, and store an explicit null category when its key is
 * absent. The to* writers do the reverse, choosing Parcelable or Serializable storage for the
 * category by inspecting its class at runtime. equals, hashCode and toString cover all three
 * fields, and Builder copies its map into each built instance.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import de.qualelia.bosch.tt.doc40.ws.model.ProductDetailsCategory;

import java.io.Serializable;
import java.util.HashMap;

public class VideosFragmentArgs implements NavArgs {
    /**
     * A key may be absent or present with a null value; both readers always put all three keys,
     * while a Builder may leave title and prodCategory absent.
     */
    private final HashMap arguments = new HashMap();

    private VideosFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private VideosFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static VideosFragmentArgs fromBundle(@NonNull Bundle bundle) {
        VideosFragmentArgs __result = new VideosFragmentArgs();
        // Set first so that a parcelable or serializable category in the bundle is unpacked with
        // this app's class loader.
        bundle.setClassLoader(VideosFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sku")) {
            String sku;
            sku = bundle.getString("sku");
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("sku", sku);
        } else {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        }
        // Only an absent key yields the default title; a key present with null keeps null.
        if (bundle.containsKey("title")) {
            String title;
            title = bundle.getString("title");
            __result.arguments.put("title", title);
        } else {
            __result.arguments.put("title", "Videos");
        }
        if (bundle.containsKey("prodCategory")) {
            ProductDetailsCategory prodCategory;
            // This tests the category class, not the value: if the class is neither Parcelable nor
            // Serializable, reading fails with UnsupportedOperationException even when the stored
            // value is null.
            if (Parcelable.class.isAssignableFrom(ProductDetailsCategory.class) || Serializable.class.isAssignableFrom(ProductDetailsCategory.class)) {
                // Bundle.get returns the raw stored object, which is cast straight to the category
                // type; a stored value of another type fails with ClassCastException.
                prodCategory = (ProductDetailsCategory) bundle.get("prodCategory");
            } else {
                throw new UnsupportedOperationException(ProductDetailsCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("prodCategory", prodCategory);
        } else {
            // Storing an explicit null rather than leaving the key out makes this instance pass
            // the key-presence check in equals against one built with setProdCategory(null).
            __result.arguments.put("prodCategory", null);
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static VideosFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        VideosFragmentArgs __result = new VideosFragmentArgs();
        if (savedStateHandle.contains("sku")) {
            String sku;
            sku = savedStateHandle.get("sku");
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("sku", sku);
        } else {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("title")) {
            String title;
            title = savedStateHandle.get("title");
            __result.arguments.put("title", title);
        } else {
            __result.arguments.put("title", "Videos");
        }
        if (savedStateHandle.contains("prodCategory")) {
            ProductDetailsCategory prodCategory;
            // There is no class check here; the value is cast on assignment, so a stored object of
            // another type fails with ClassCastException.
            prodCategory = savedStateHandle.get("prodCategory");
            __result.arguments.put("prodCategory", prodCategory);
        } else {
            __result.arguments.put("prodCategory", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSku() {
        return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTitle() {
        return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ProductDetailsCategory getProdCategory() {
        // Returns null both for an explicit null category and for an absent key.
        return (ProductDetailsCategory) arguments.get("prodCategory");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("sku")) {
            String sku = (String) arguments.get("sku");
            __outBundle.putString("sku", sku);
        }
        if (arguments.containsKey("title")) {
            String title = (String) arguments.get("title");
            __outBundle.putString("title", title);
        } else {
            __outBundle.putString("title", "Videos");
        }
        if (arguments.containsKey("prodCategory")) {
            ProductDetailsCategory prodCategory = (ProductDetailsCategory) arguments.get("prodCategory");
            // A null category takes this branch whatever its class, because
            // Parcelable.class.cast(null) returns null and putParcelable stores null under the
            // key.
            if (Parcelable.class.isAssignableFrom(ProductDetailsCategory.class) || prodCategory == null) {
                __outBundle.putParcelable("prodCategory", (Parcelable) Parcelable.class.cast(prodCategory));
            } else if (Serializable.class.isAssignableFrom(ProductDetailsCategory.class)) {
                // Reached only for a non-null category whose class is Serializable but not
                // Parcelable.
                __outBundle.putSerializable("prodCategory", (Serializable) Serializable.class.cast(prodCategory));
            } else {
                throw new UnsupportedOperationException(ProductDetailsCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An absent key still writes a null entry, so the Bundle always contains prodCategory
            // and fromBundle reads it back as null.
            __outBundle.putSerializable("prodCategory", null);
        }
        return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
        if (arguments.containsKey("sku")) {
            String sku = (String) arguments.get("sku");
            __outSavedStateHandle.set("sku", sku);
        }
        if (arguments.containsKey("title")) {
            String title = (String) arguments.get("title");
            __outSavedStateHandle.set("title", title);
        } else {
            __outSavedStateHandle.set("title", "Videos");
        }
        if (arguments.containsKey("prodCategory")) {
            ProductDetailsCategory prodCategory = (ProductDetailsCategory) arguments.get("prodCategory");
            // Uses the same class-then-null dispatch as toBundle; the casts only choose the static
            // argument type of set, and the handle stores the same object either way.
            if (Parcelable.class.isAssignableFrom(ProductDetailsCategory.class) || prodCategory == null) {
                __outSavedStateHandle.set("prodCategory", (Parcelable) Parcelable.class.cast(prodCategory));
            } else if (Serializable.class.isAssignableFrom(ProductDetailsCategory.class)) {
                __outSavedStateHandle.set("prodCategory", (Serializable) Serializable.class.cast(prodCategory));
            } else {
                throw new UnsupportedOperationException(ProductDetailsCategory.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // As in toBundle, an absent category is written as an explicit null entry.
            __outSavedStateHandle.set("prodCategory", null);
        }
        return __outSavedStateHandle;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VideosFragmentArgs that = (VideosFragmentArgs) object;
        // Each field is compared in two steps, key presence then value, so an instance without a
        // title key differs from one holding the default title, even though toBundle writes both
        // the same way.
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
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        // Fields are folded in the order sku, title, prodCategory as ((31 + h(sku)) * 31 +
        // h(title)) * 31 + h(prodCategory), with null counting as 0 and int overflow wrapping; for
        // a sku hash of 1 and both others null, this gives 32 * 31 * 31 = 30752.
        result = 31 * result + (getProdCategory() != null ? getProdCategory().hashCode() : 0);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return "VideosFragmentArgs{"
                + "sku=" + getSku()
                + ", title=" + getTitle()
                + ", prodCategory=" + getProdCategory()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's entries, including keys that hold null, so the built copy keeps
         * the same key-presence pattern and compares equal to the original.
         */
        public Builder(VideosFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * A Builder started here has only sku; title and prodCategory stay absent until set, and
         * toBundle then supplies the default title and a null category.
         */
        public Builder(@NonNull String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        @NonNull
        public VideosFragmentArgs build() {
            VideosFragmentArgs result = new VideosFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setSku(@NonNull String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
            return this;
        }

        @NonNull
        public Builder setTitle(@Nullable String title) {
            // Null is accepted and stored as a present key, so toBundle writes a null title
            // instead of the default.
            this.arguments.put("title", title);
            return this;
        }

        @NonNull
        public Builder setProdCategory(@Nullable ProductDetailsCategory prodCategory) {
            // Null is stored as a present key, matching the explicit null that the readers store
            // when the category key is missing.
            this.arguments.put("prodCategory", prodCategory);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getSku() {
            return (String) arguments.get("sku");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getTitle() {
            return (String) arguments.get("title");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public ProductDetailsCategory getProdCategory() {
            return (ProductDetailsCategory) arguments.get("prodCategory");
        }
    }
}
