// Stand-in for Firebase's event payload telling that the data-collection default changed.
package com.google.firebase;

public class DataCollectionDefaultChange {
	public final boolean enabled;

	public DataCollectionDefaultChange(boolean enabled) {
		this.enabled = enabled;
	}
}
