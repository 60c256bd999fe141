/*
 * Builds the navigation requests from the more screen to its six information pages. All six
 * actions have the same shape: no required argument, one optional title, and an action id from
 * R.id. The title waits in a HashMap until the controller calls getArguments. That call writes it
 * into a new Bundle, or writes the action's own fixed default if setTitle was never called.
 * getTitle returns only what was set, so it is null when the default is in use.
 */
package de.qualelia.bosch.tt.doc40.app.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.qualelia.bosch.tt.doc40.app.R;

import java.util.HashMap;

/**
 * Navigation directions leaving the more screen: one action per info page.
 */
@SuppressWarnings("unchecked")
public class MoreFragmentDirections {
    /**
     * Private so that the class is used only through its static factories.
     */
    private MoreFragmentDirections() {
    }

    @NonNull
    public static ShowServiceSupport showServiceSupport() {
        return new ShowServiceSupport();
    }

    @NonNull
    public static ShowPrivacyPolicy showPrivacyPolicy() {
        return new ShowPrivacyPolicy();
    }

    @NonNull
    public static ShowImprint showImprint() {
        return new ShowImprint();
    }

    @NonNull
    public static ShowTermsOfUseFragment showTermsOfUseFragment() {
        return new ShowTermsOfUseFragment();
    }

    @NonNull
    public static ShowProductRange showProductRange() {
        return new ShowProductRange();
    }

    @NonNull
    public static ShowLegalInformationFragment showLegalInformationFragment() {
        return new ShowLegalInformationFragment();
    }

    public static class ShowServiceSupport implements NavDirections {
        /**
         * Holds only the optional title. While it is empty, getArguments falls back to the
         * default.
         */
        private final HashMap arguments = new HashMap();

        private ShowServiceSupport() {
        }

        public ShowServiceSupport setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // A title set to null still counts as set, so the bundle then holds null and not the
            // default.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Service");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // The remaining actions differ from this one only in their id and default title.
            return R.id.showServiceSupport;
        }

        public String getTitle() {
            // Returns the title passed to setTitle, or null; the default appears only in the
            // bundle.
            return (String) arguments.get("title");
        }
    }

    public static class ShowPrivacyPolicy implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ShowPrivacyPolicy() {
        }

        /**
         * Returns this, so showPrivacyPolicy().setTitle(t) can be built in a single expression.
         */
        public ShowPrivacyPolicy setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on each call, so a setTitle made after an earlier getArguments
            // shows up in the next one.
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Datenschutzerklärung");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.showPrivacyPolicy;
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class ShowImprint implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ShowImprint() {
        }

        public ShowImprint setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Same containsKey test as the other actions. An empty map yields the default, while
            // setTitle(null) yields a null title.
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Impressum");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.showImprint;
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class ShowTermsOfUseFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ShowTermsOfUseFragment() {
        }

        public ShowTermsOfUseFragment setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                // Default title, written only when setTitle was never called on this object.
                __outBundle.putString("title", "Nutzungsbedingungen");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.showTermsOfUseFragment;
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class ShowProductRange implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ShowProductRange() {
        }

        public ShowProductRange setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                __outBundle.putString("title", "Produktsortiment");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // The controller reads this id when navigating and resolves it through the navigation
            // graph.
            return R.id.showProductRange;
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }

    public static class ShowLegalInformationFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ShowLegalInformationFragment() {
        }

        public ShowLegalInformationFragment setTitle(String title) {
            this.arguments.put("title", title);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("title")) {
                __outBundle.putString("title", (String) arguments.get("title"));
            } else {
                // Default for the last action; as with the others, it exists only in the bundle
                // and never in the map.
                __outBundle.putString("title", "Rechtliche Hinweise");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.showLegalInformationFragment;
        }

        public String getTitle() {
            return (String) arguments.get("title");
        }
    }
}
