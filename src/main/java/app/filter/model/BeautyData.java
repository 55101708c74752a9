/*
 * Holds four beauty levels (face, eye, white, buff), each kept in the range 0 to 100 by its
 * setter, and converts them to and from JSON under the mBeauty* keys.
 */
package app.filter.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyData {
	public int face = 0;
	public int eye = 0;
	public int white = 0;
	public int buff = 0;

	public BeautyData() {
		super();
	}

	public void fromJson(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			// Values pass through the clamping setters in the order buff, eye, face, white. If
			// "mBeautyFace" is missing, getInt throws: buff and eye are already updated, while
			// face and white keep their old values.
			setBuff(obj.getInt("mBeautyBuff"));
			setEye(obj.getInt("mBeautyEye"));
			setFace(obj.getInt("mBeautyFace"));
			setWhite(obj.getInt("mBeautyWhite"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("mBeautyFace", face);
			obj.put("mBeautyEye", eye);
			obj.put("mBeautyWhite", white);
			obj.put("mBeautyBuff", buff);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Writes the fields as stored, so fromJson on this output restores the same values.
		return obj.toString();
	}

	public int getBuff() {
		return buff;
	}

	public int getEye() {
		return eye;
	}

	public int getFace() {
		return face;
	}

	public int getWhite() {
		return white;
	}

	public void setBuff(int buff) {
		// Clamps to 0..100, for example 150 becomes 100, -5 becomes 0 and 42 stays 42. Because the
		// fields are public, direct writes skip this clamp.
		if (buff > 100) {
			this.buff = 100;
		} else if (buff < 0) {
			this.buff = 0;
		} else {
			this.buff = buff;
		}
	}

	public void setEye(int eye) {
		if (eye > 100) {
			this.eye = 100;
		} else if (eye < 0) {
			this.eye = 0;
		} else {
			this.eye = eye;
		}
	}

	public void setFace(int face) {
		if (face > 100) {
			this.face = 100;
		} else if (face < 0) {
			this.face = 0;
		} else {
			this.face = face;
		}
	}

	public void setWhite(int white) {
		if (white > 100) {
			this.white = 100;
		} else if (white < 0) {
			this.white = 0;
		} else {
			this.white = white;
		}
	}

	@Override
	public String toString() {
		return "BeautyData{" +
				"mBeautyFace=" + face +
				", mBeautyEye=" + eye +
				", mBeautyWhite=" + white +
				", mBeautyBuff=" + buff +
				'}';
	}
}
