// Stand-in for a Facebook link share (com.facebook.share.model.ShareLinkContent) and its builder.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Fields are package-private with no getters, unlike the Facebook SDK class, which exposes them
 * through getters such as getContentTitle.
 */
public final class ShareLinkContent {
    final String title;
    final String description;
    final Uri contentUrl;
    final Uri imageUrl;

    ShareLinkContent(String title, String description, Uri contentUrl, Uri imageUrl) {
        this.title = title;
        this.description = description;
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
    }

    public static class Builder {
        private String title;
        private String description;
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder() {
        }

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(title, description, contentUrl, imageUrl);
        }
    }
}
