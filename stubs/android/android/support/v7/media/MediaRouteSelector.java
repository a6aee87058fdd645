/*
 * Stand-in for the support library's MediaRouteSelector (mediarouter-v7, which no registry here
 * serves): the set of route categories a MediaRouter caller is interested in.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector {

    private final List<String> mControlCategories;

    private MediaRouteSelector(List<String> controlCategories) {
        mControlCategories = controlCategories;
    }

    /**
     * Package-private here; public in the library.
     */
    boolean hasControlCategory(String category) {
        return mControlCategories.contains(category);
    }

    public static final class Builder {

        private final List<String> mControlCategories = new ArrayList<String>();

        public Builder() {
        }

        /**
         * A null category is added here, while the library's Builder throws
         * IllegalArgumentException.
         */
        public Builder addControlCategory(String category) {
            if (!mControlCategories.contains(category)) {
                mControlCategories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<String>(mControlCategories));
        }
    }
}
