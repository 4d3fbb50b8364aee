// Stand-in for the app-indexing thing: holds what the app describes.
package lib.app.core.index.api;

import android.net.Uri;

public class IndexThing {
	final String name;
	final String description;
	final Uri url;

	IndexThing(String name, String description, Uri url) {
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

		public IndexThing build() {
			return new IndexThing(name, description, url);
		}
	}
}
