// Stand-in for a Facebook shared photo (com.facebook.share.model.SharePhoto) and its builder.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only an image URL; the SDK's photo also takes a bitmap.
 */
public final class SharePhoto {
    final Uri imageUrl;

    SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
