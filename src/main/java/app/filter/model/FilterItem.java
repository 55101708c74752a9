/*
 * A mutable record for one filter. BeautyFilterRequest fills it from the server JSON, and
 * FilterAdapter reads its enabled flag and zip path to choose a row status.
 */
package app.filter.model;

public class FilterItem {

	public String name;
	/**
	 * When true, FilterAdapter shows status 5 without checking the zip download.
	 */
	public boolean enabled;
	/**
	 * Starts at 1 until set otherwise.
	 */
	public byte status = 1;
	public int position;
	public String zipPath;
	public String zipName;
	public int filterId;
	/**
	 * Filled from the "anchor_level" field by BeautyFilterRequest.
	 */
	public int count;

	public int getFilterId(){
		return filterId;
	}

	public int getCount(){
		return count;
	}

	public String getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}

	public String getZipPath() {
		return zipPath;
	}

	public String getZipName() {
		return zipName;
	}

	public byte getStatus() {
		return status;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setFilterId(int filterId){this.filterId = filterId;}

	public void setCount(int count){ this.count = count;}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public void setZipName(String zipName) {
		this.zipName = zipName;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
