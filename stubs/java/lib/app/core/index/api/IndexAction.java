// Stand-in for the app-indexing action: holds what the app describes.
package lib.app.core.index.api;

public class IndexAction {
	final String type;
	final IndexThing object;
	final String actionStatus;

	IndexAction(String type, IndexThing object, String actionStatus) {
		this.type = type;
		this.object = object;
		this.actionStatus = actionStatus;
	}

	@Override
	public String toString() {
		return type + " " + object + " " + actionStatus;
	}

	public static class Builder {
		private final String type;
		private IndexThing object;
		private String actionStatus;

		public Builder(String type) {
			this.type = type;
		}

		public Builder setObject(IndexThing object) {
			this.object = object;
			return this;
		}

		public Builder setActionStatus(String actionStatus) {
			this.actionStatus = actionStatus;
			return this;
		}

		public IndexAction build() {
			return new IndexAction(type, object, actionStatus);
		}
	}
}
