/*
 * Holds ad parameters built through the nested Builder. The constructor copies each builder field
 * once, so setter calls after build don't change an existing instance. Arrays are stored by
 * reference, so later changes to an array passed to setTags or setExcludedTags show through the
 * getters. Fields never set stay null.
 */
package ads.model;

public class AdParams {
    // 标题
    private final String title;
    // 副标题
    private final String subtitle;

    /**
     * Both arrays are returned from the getters as stored, without copying.
     */
    private final String[] tags;
    private final String[] excludedTags;
    private final String adUrl;
    private final String clickMonitorUrl;
    private final String extra2;

    private AdParams(Builder builder) {
        title = builder.title;
        subtitle = builder.subtitle;
        tags = builder.tags;
        excludedTags = builder.excludedTags;
        adUrl = builder.adUrl;
        clickMonitorUrl = builder.clickMonitorUrl;
        extra2 = builder.extra2;
    }

    public String getClickMonitorUrl() {
        return clickMonitorUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String[] getTags() {
        return tags;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String[] getExcludedTags() {
        return excludedTags;
    }

    public String getExtra2() {
        return extra2;
    }

    /**
     * Each setter returns the builder for chaining. build can be called again, and each call makes
     * a new AdParams from the builder's current values.
     */
    public static class Builder {

        private String title;
        private String subtitle;
        private String[] tags;
        private String[] excludedTags;
        private String adUrl;
        private String clickMonitorUrl;
        private String extra1;
        private String extra2;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setExcludedTags(String[] excludedTags) {
            this.excludedTags = excludedTags;
            return this;
        }

        public Builder setAdUrl(String adUrl) {
            this.adUrl = adUrl;
            return this;
        }

        public Builder setClickMonitorUrl(String url) {
            this.clickMonitorUrl = url;
            return this;
        }

        public Builder setExtra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }
    }

}
