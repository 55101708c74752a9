package com.quarenor.locationautocompleter;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.quarenor.proto.LocationModel;

import java.util.List;

/**
 * The location autocompleter as its presenter sees it: the places suggested for what was typed,
 * or the device's current place before anything is typed.
 */
public interface LocationAutoCompleterView extends MvpView {
    void showSuggestions(List<LocationModel> locations);
}
