package com.garraren.taxi.taxiphongnha.vn.autocomplete;

public class PlaceAutoComplete {

	private String description;
	private String place_id;

	/**
	 * @return the place description
	 */
	public String getPlaceDesc() {
		return description;
	}

	/**
	 * @param plavcedesc
	 *            the place description to set
	 */
	public void setPlaceDesc(String plavcedesc) {
		this.description = plavcedesc;
	}

	/**
	 * @return the place id
	 */
	public String getPlaceID() {
		return place_id;
	}

	/**
	 * @param place_id
	 *            the place id to set
	 */
	public void setPlaceID(String place_id) {
		this.place_id = place_id;

	}
}
