/*
 * A lookup key whose identity is label, index and ratio; enabled plays no part in equals or
 * hashCode.
 */
package app.resource.model;

import android.text.TextUtils;

public class ItemKey {
	public String label = "";
	public boolean enabled = false;
	public int index;
	public float ratio;

	public boolean equals(Object obj) {
		if (obj instanceof ItemKey) {
			ItemKey key = (ItemKey) obj;
			return TextUtils.equals(this.label, key.label)
					&& this.index == key.index && this.ratio == key.ratio;
		}

		return false;
	}

	public int hashCode() {
		int result = label == null ? 0 : label.hashCode();
		result = 31 * result + index;
		// 0f and -0f compare equal with == but have different bits, so mapping both to 0 keeps
		// equal keys hashing alike.
		result = 31 * result + (ratio == 0f ? 0 : Float.floatToIntBits(ratio));
		return result;
	}
}
