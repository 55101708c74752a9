/*
 * Describes one resource by its title, key, local and remote locations and a sort order.
 */
package app.resource.model;

import android.net.Uri;
import android.text.TextUtils;

public class ResourceItem implements Comparable<ResourceItem> {
	public static int instanceCount = 0;

	@Override
	public int compareTo(ResourceItem obj) {
		// Orders ascending by order alone, for example 3 against 5 gives -1 and 5 against 5 gives
		// 0.
		if (this.order > obj.order) {
			return 1;
		} else if (this.order == obj.order) {
			return 0;
		}

		return -1;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ResourceItem)) {
			return false;
		}

		ResourceItem ri = (ResourceItem) obj;
		// Also requires the same title and key, so compareTo can return 0 for items that are not
		// equal.
		return this.order == ri.order && TextUtils.equals(this.title, ri.title)
				&& TextUtils.equals(this.key, ri.key);
	}

	public int status = 0;
	public String title = "";
	public String description = ""; // 描述
	public String path = "";
	public String sourceUrl = "";
	public String key = "";
	public String iconUrl = "";
	public String thumbUrl = "";
	public String previewUrl = "";
	public String localPath = "";
	public Uri uri;
	public int order;
}
