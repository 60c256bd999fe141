/*
 * Carries the single optional "title" navigation argument for the terms-of-use screen in a private
 * map keyed by argument name. Instances come from fromBundle, fromSavedStateHandle or
 * Builder.build, and toBundle or toSavedStateHandle write the value back under the same key. When
 * the key is absent on either side, the fixed default title is used instead, so a round trip
 * through a Bundle always produces a title entry. Builder keeps its own map and build copies it,
 * so later Builder calls leave built instances unchanged.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TermsOfUseFragmentArgs implements NavArgs {
    /**
     * A key may be absent or present with a null value, and equals and the writers treat these two
     * cases differently.
     */
    private final HashMap arguments = new HashMap();

    private TermsOfUseFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private TermsOfUseFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TermsOfUseFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TermsOfUseFragmentArgs __result = new TermsOfUseFragmentArgs();
        // Set before any read so that unparceling the bundle's contents resolves classes through
        // this app's loader.
        bundle.setClassLoader(TermsOfUseFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("title")) {
            String title;
            // A stored null string stays null; only a missing key falls back to the default title.
            title = bundle.getString("title");
            __result.arguments.put("title", title);
        } else {
            __result.arguments.put("title", "Nutzungsbedingungen");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TermsOfUseFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        TermsOfUseFragmentArgs __result = new TermsOfUseFragmentArgs();
        if (savedStateHandle.contains("title")) {
            String title;
            title = savedStateHandle.get("title");
            __result.arguments.put("title", title);
        } else {
            __result.arguments.put("title", "Nutzungsbedingungen");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTitle() {
        // Returns null both when the key holds null and when no title was ever set, as with an
        // instance from an empty Builder.
        return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("title")) {
            String title = (String) arguments.get("title");
            __outBundle.putString("title", title);
        } else {
            // An instance built from an empty Builder has no title key, so the Bundle still gets
            // the default here even though getTitle returned null.
            __outBundle.putString("title", "Nutzungsbedingungen");
        }
        return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
        if (arguments.containsKey("title")) {
            String title = (String) arguments.get("title");
            __outSavedStateHandle.set("title", title);
        } else {
            __outSavedStateHandle.set("title", "Nutzungsbedingungen");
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
        TermsOfUseFragmentArgs that = (TermsOfUseFragmentArgs) object;
        // Key presence is compared first, so an instance holding a null title and one with no
        // title key are unequal, although both return null from getTitle.
        if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        // Only the title feeds the hash, so a null title gives 31 * 1 + 0 = 31; the extra
        // key-presence test in equals only separates instances further, so equal instances still
        // get equal hashes.
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return "TermsOfUseFragmentArgs{"
                + "title=" + getTitle()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(TermsOfUseFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public TermsOfUseFragmentArgs build() {
            TermsOfUseFragmentArgs result = new TermsOfUseFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setTitle(@Nullable String title) {
            this.arguments.put("title", title);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
