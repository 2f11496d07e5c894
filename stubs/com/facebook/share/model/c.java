// Stand-in for the Facebook link-share builder (com.facebook.share.model.ShareLinkContent.Builder,
// named c in this build).
package com.facebook.share.model;

import android.net.Uri;

public class c {
    private String title;
    private String description;
    private Uri contentUrl;
    private Uri imageUrl;

    public c() {
    }

    /** Sets the title. */
    public c b(String title) {
        this.title = title;
        return this;
    }

    /** Sets the description. */
    public c a(String description) {
        this.description = description;
        return this;
    }

    /** Sets the link. */
    public c a(Uri contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    /** Sets the image. */
    public c b(Uri imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareLinkContent a() {
        return new ShareLinkContent(title, description, contentUrl, imageUrl);
    }
}
