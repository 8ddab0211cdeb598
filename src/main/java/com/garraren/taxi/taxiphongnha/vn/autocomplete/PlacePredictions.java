package com.garraren.taxi.taxiphongnha.vn.autocomplete;

import java.util.ArrayList;

/**
 * Places autocomplete reply as parsed by Gson; only "predictions" is kept.
 */
public class PlacePredictions {

	private ArrayList<PlaceAutoComplete> predictions;

	public ArrayList<PlaceAutoComplete> getPlaces() {
		return predictions;
	}
}
