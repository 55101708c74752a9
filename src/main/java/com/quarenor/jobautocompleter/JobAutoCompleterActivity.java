package com.quarenor.jobautocompleter;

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
import be.midelin.intentbuilder.Extra;

import butterknife.BindView;

import com.quarenor.R;
import com.quarenor.base.activity.BaseMvpActivity;
import com.quarenor.di.other.AutoCompleterComponent;
import com.quarenor.di.other.AutoCompleterModule;
import com.quarenor.proto.JobModel;
import com.quarenor.util.toolbar.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Picks a job: what the user types in the search field is looked up, the picked suggestion is
 * handed back as "RETURN_JOB" (React's UIModule.showJobPicker).
 */
@BuildIntent
public class JobAutoCompleterActivity
    extends BaseMvpActivity<JobAutoCompleterView, JobAutoCompleterPresenter>
    implements JobAutoCompleterView {

  @BindView(R.id.activity_suggetions_listview) ListView listView;
  @BindView(R.id.searchView) SearchView searchView;

  @Extra boolean isMale;

  @Inject ToolbarHelper toolbarHelper;

  AutoCompleterComponent component;

  private final List<JobModel> suggestions = new ArrayList<>();

  private final BaseAdapter adapter = new BaseAdapter() {
    @Override public int getCount() {
      return suggestions.size();
    }

    @Override public JobModel getItem(int position) {
      return suggestions.get(position);
    }

    @Override public long getItemId(int position) {
      return getItem(position).getJobId();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      JobSuggestionView view = convertView instanceof JobSuggestionView
          ? (JobSuggestionView) convertView : new JobSuggestionView(parent.getContext());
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
    new JobAutoCompleterActivity_ViewBinding(this);
    JobAutoCompleterActivityIntent.inject(this);

    toolbarHelper.bind(this);
    toolbarHelper.setAsActionBar(this);
    toolbarHelper.setDisplayHomeAsUpEnabled(this, true);

    listView.setAdapter(adapter);
    listView.setOnItemClickListener((parent, view, position, id) -> {
      setResult(RESULT_OK, new Intent().putExtra("RETURN_JOB", suggestions.get(position)));
      finish();
    });
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        getPresenter().search(query, isMale);
        return true;
      }

      @Override public boolean onQueryTextChange(String newText) {
        getPresenter().search(newText, isMale);
        return true;
      }
    });
  }

  @NonNull
  @Override
  public JobAutoCompleterPresenter createPresenter() {
    return component.jobpresenter();
  }

  @Override
  public void showSuggestions(List<JobModel> jobs) {
    suggestions.clear();
    suggestions.addAll(jobs);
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
