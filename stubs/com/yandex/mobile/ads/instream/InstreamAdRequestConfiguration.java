// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: the parameters of an instream ad request.
package com.yandex.mobile.ads.instream;

import java.util.HashMap;
import java.util.Map;

public final class InstreamAdRequestConfiguration {
    private final String pageId;
    private final String categoryId;
    private final Map<String, String> parameters;

    private InstreamAdRequestConfiguration(Builder builder) {
        pageId = builder.pageId;
        categoryId = builder.categoryId;
        parameters = builder.parameters;
    }

    public static final class Builder {
        private final String pageId;
        private String categoryId;
        private final Map<String, String> parameters = new HashMap<>();

        public Builder(String pageId) {
            this.pageId = pageId;
        }

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters.putAll(parameters);
            return this;
        }

        public InstreamAdRequestConfiguration build() {
            return new InstreamAdRequestConfiguration(this);
        }
    }
}
