/*
 * Stand-in for the Facebook SDK's ShareLinkContent: Facebook sharing is a sign-in platform that is
 * not rebuilt here. It holds only what Util.shareApp sets.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK's class, which extends ShareContent and is Parcelable, this stub stands alone and
 * only holds the four values it is given.
 */
public final class ShareLinkContent {
	private final String contentTitle;
	private final Uri imageUrl;
	private final String contentDescription;
	private final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		contentTitle = builder.contentTitle;
		imageUrl = builder.imageUrl;
		contentDescription = builder.contentDescription;
		contentUrl = builder.contentUrl;
	}

	@Override
	public String toString() {
		return contentTitle + ": " + contentDescription + " " + contentUrl + " (image " + imageUrl + ")";
	}

	public static class Builder {
		private String contentTitle;
		private Uri imageUrl;
		private String contentDescription;
		private Uri contentUrl;

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
