package com.quarenor.locationautocompleter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import be.midelin.intentbuilder.BuildIntent;

import butterknife.BindView;

import com.quarenor.R;
import com.quarenor.base.activity.BaseMvpActivity;
import com.quarenor.di.other.AutoCompleterComponent;
import com.quarenor.di.other.AutoCompleterModule;
import com.quarenor.proto.LocationModel;
import com.quarenor.util.toolbar.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Picks a place: before anything is typed the device's current place is offered; what the user types in the search field is looked up, the picked suggestion is
 * handed back as "RETURN_LOCATION" (React's UIModule.showLocationPicker).
 */
@BuildIntent
public class LocationAutoCompleterActivity
    extends BaseMvpActivity<LocationAutoCompleterView, LocationAutoCompleterPresenter>
    implements LocationAutoCompleterView {

  @BindView(R.id.activity_suggetions_listview) ListView listView;
  @BindView(R.id.searchView) SearchView searchView;

  @Inject ToolbarHelper toolbarHelper;

  AutoCompleterComponent component;

  private final List<LocationModel> suggestions = new ArrayList<>();

  private final BaseAdapter adapter = new BaseAdapter() {
    @Override public int getCount() {
      return suggestions.size();
    }

    @Override public LocationModel getItem(int position) {
      return suggestions.get(position);
    }

    @Override public long getItemId(int position) {
      return getItem(position).getLocationId();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      LocationSuggestionView view = convertView instanceof LocationSuggestionView
          ? (LocationSuggestionView) convertView : new LocationSuggestionView(parent.getContext());
      view.bind(getItem(position));
      return view;
    }
  };

  @Override
  public void initializeAndInject() {
    initializeComponent();
    if (component == null) component = getActivityComponent().plus(new AutoCompleterModule());
    component.inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_autocompleter);
    new LocationAutoCompleterActivity_ViewBinding(this);
    LocationAutoCompleterActivityIntent.inject(this);

    toolbarHelper.bind(this);
    toolbarHelper.setAsActionBar(this);
    toolbarHelper.setDisplayHomeAsUpEnabled(this, true);

    listView.setAdapter(adapter);
    listView.setOnItemClickListener((parent, view, position, id) -> {
      setResult(RESULT_OK, new Intent().putExtra("RETURN_LOCATION", suggestions.get(position)));
      finish();
    });
    if (savedInstanceState == null) getPresenter().loadCurrentLocation();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        getPresenter().search(query);
        return true;
      }

      @Override public boolean onQueryTextChange(String newText) {
        getPresenter().search(newText);
        return true;
      }
    });
  }

  @NonNull
  @Override
  public LocationAutoCompleterPresenter createPresenter() {
    return component.locationpresenter();
  }

  @Override
  public void showSuggestions(List<LocationModel> locations) {
    suggestions.clear();
    suggestions.addAll(locations);
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
