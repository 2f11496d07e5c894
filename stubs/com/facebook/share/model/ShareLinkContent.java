// Stand-in for a Facebook link share (com.facebook.share.model.ShareLinkContent), built by c.
package com.facebook.share.model;

import android.net.Uri;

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
}
