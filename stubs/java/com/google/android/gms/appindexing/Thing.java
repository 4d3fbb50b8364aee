// Stand-in for the app-indexing thing: holds what the app describes.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
	final String name;
	final String description;
	final Uri url;

	Thing(String name, String description, Uri url) {
		this.name = name;
		this.description = description;
		this.url = url;
	}

	@Override
	public String toString() {
		return name + " <" + url + ">";
	}

	public static class Builder {
		private String name;
		private String description;
		private Uri url;

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setUrl(Uri url) {
			this.url = url;
			return this;
		}

		public Thing build() {
			return new Thing(name, description, url);
		}
	}
}
