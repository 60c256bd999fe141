/*
 * Holds the required "sku" navigation argument for the video warnings screen in a name-keyed map.
 * fromBundle and fromSavedStateHandle reject a missing or null sku with IllegalArgumentException,
 * and both Builder constructors and setSku reject null, so every instance made through these paths
 * holds a non-null sku. toBundle and toSavedStateHandle write the sku back under the same key.
 * equals, hashCode and toString depend on the sku alone. Builder copies its map into each built
 * instance.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VideoWarningsFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private VideoWarningsFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private VideoWarningsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static VideoWarningsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        VideoWarningsFragmentArgs __result = new VideoWarningsFragmentArgs();
        // Set before reading so that unparceling the bundle's contents uses this app's class
        // loader.
        bundle.setClassLoader(VideoWarningsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("sku")) {
            String sku;
            sku = bundle.getString("sku");
            // A present key with a null value fails here, separately from the missing-key case
            // below, so the two failures carry different messages.
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("sku", sku);
        } else {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static VideoWarningsFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        VideoWarningsFragmentArgs __result = new VideoWarningsFragmentArgs();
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
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSku() {
        return (String) arguments.get("sku");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        // Because every instance carries a sku, the output holds exactly one string entry, which
        // fromBundle reads back unchanged.
        if (arguments.containsKey("sku")) {
            String sku = (String) arguments.get("sku");
            __outBundle.putString("sku", sku);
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
        VideoWarningsFragmentArgs that = (VideoWarningsFragmentArgs) object;
        // Instances are equal exactly when their sku strings are equal by String.equals; the class
        // check above excludes subclasses and other argument types.
        if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
            return false;
        }
        if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        // The hash is 31 + sku.hashCode(), wrapping on int overflow; for example, a sku whose
        // hashCode is 5 gives 36.
        result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return "VideoWarningsFragmentArgs{"
                + "sku=" + getSku()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of original's entries, so setSku on this Builder never changes
         * original; passing null fails when its map is read.
         */
        public Builder(VideoWarningsFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String sku) {
            if (sku == null) {
                throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("sku", sku);
        }

        @NonNull
        public VideoWarningsFragmentArgs build() {
            // The private constructor copies the map again, so calling setSku after build leaves
            // the returned instance unchanged.
            VideoWarningsFragmentArgs result = new VideoWarningsFragmentArgs(arguments);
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

        @SuppressWarnings("unchecked")
        @Nullable
        public String getSku() {
            return (String) arguments.get("sku");
        }
    }
}
