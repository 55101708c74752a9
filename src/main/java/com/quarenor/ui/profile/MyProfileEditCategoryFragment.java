/*
 * Builds an editing screen for one category of profile details, with one input row per detail
 * entry chosen by the entry's type. Text rows are written back only when Done is pressed. Selector
 * rows open dialogs, and a positive result from those dialogs is applied at once. mCurrentView
 * records which row opened the latest dialog, so the shared dialog-result handler knows which
 * entry to update. Every accepted change goes through updateProfileDetailEntry, which stores the
 * entry in the category, sends an update request, marks the fragment as changed and refreshes the
 * completeness bar.
 */
package com.quarenor.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.Job;
import com.quarenor.model.data.Location;
import com.quarenor.model.data.ProfileDetailEditEntry;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.SexOrientationEnum;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.UpdateProfileDetailRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.NiceProgressBar;
import com.quarenor.ui.custom.input.InputSelector;
import com.quarenor.ui.custom.input.InputTextSelector;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.dialog.JobAutoCompleterDialog;
import com.quarenor.ui.dialog.LocationAutoCompleterDialog;
import com.quarenor.ui.dialog.SelectDateDialog;
import com.quarenor.ui.dialog.SelectProfileDetailDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyProfileEditCategoryFragment extends TwooFragment {

    @Bind(R.id.fragment_profile_edit_detail_category_active_frame) LinearLayout mCategoryFrame;
    @Bind(R.id.fragment_profile_edit_detail_category_progress_bar) NiceProgressBar mProgressBar;

    /**
     * This is the category being edited. newInstance sets it, and the companion state helper saves
     * and restores it. It must be non-null by the time onViewStateRestored calls
     * updateDetailCategory.
     */
    protected ProfileEditDetailCategory mEditDetailCategory;
    /**
     * Only TEXT entries are put here, each paired with an InputTextSelector, which lets
     * onDoneClick cast every value. The keys are the entry objects themselves.
     */
    private HashMap<ProfileDetailEditEntry, View> mTextViews = new HashMap<>();

    /**
     * Holds the id returned by the latest Requestor.send; each update overwrites it.
     */
    private int mUpdateDetailRequestId;

    /**
     * Holds the row that opened the pending dialog. The dialog-result handler reads this row's
     * data to find the entry to update, so it is set before each dialog is shown.
     */
    private View mCurrentView;
    /**
     * Becomes true when the first update is sent and is never reset here. It decides both the
     * activity result code and whether the edited category is returned.
     */
    protected boolean mChangedSomething;

    public MyProfileEditCategoryFragment() {}

    /**
     * The category is assigned straight to the field, not through the fragment arguments. It
     * survives recreation only through the companion state helper.
     */
    public static MyProfileEditCategoryFragment newInstance(ProfileEditDetailCategory category) {
        MyProfileEditCategoryFragment fragment = new MyProfileEditCategoryFragment();
        fragment.mEditDetailCategory = category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_edit_detail_category, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Rows are built here, after onCreateView has bound mCategoryFrame and mProgressBar, because
     * updateDetailCategory uses both.
     */
    @Override
    public void onViewStateRestored(Bundle currentSavedState) {
        super.onViewStateRestored(currentSavedState);
        updateDetailCategory();
    }

    /**
     * Registers for component, comm-finished and dialog events. unRegisterFromEventBus removes
     * this fragment from the same three buses.
     */
    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, ComponentEvent.class);
        Bus.COMM.register(this, CommFinishedEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
        Bus.DIALOG.unregister(this);
    }

    @OnClick(R.id.fragment_profile_edit_detail_done)
    protected void onDoneClick() {
        for(Map.Entry<ProfileDetailEditEntry,View> entry : mTextViews.entrySet()) {
            ProfileDetailEditEntry detail = entry.getKey();
            InputTextSelector textSelector =  (InputTextSelector) entry.getValue();

            boolean correct = true;

            // an empty first name is never sent
            if(detail.getId().equals("firstName") && textSelector.getData().length() == 0) correct = false;

            if(correct) {
                detail.setValue(textSelector.getData());
                updateProfileDetailEntry(detail);
            }
        }
        mTextViews.clear();
        setActivityResult();
        getActivity().finish();
    }

    /**
     * With no change, the activity gets RESULT_CANCELED and an Intent without the extra. Otherwise
     * it gets RESULT_OK with the whole category under RETURN_EDITED_CATEGORY.
     */
    public void setActivityResult() {
        Intent data = new Intent();
        if(mChangedSomething) {
            data.putExtra("RETURN_EDITED_CATEGORY", mEditDetailCategory);
        }

        getActivity().setResult(mChangedSomething ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /**
     * Refreshes the progress bar, then replaces all rows with one row per detail, in the iteration
     * order of the details map.
     */
    private void updateDetailCategory() {
        int progress = mEditDetailCategory.calculateCompleteness();
        mProgressBar.bind(mEditDetailCategory.getCategory(), progress);

        mCategoryFrame.removeAllViews();
        for (HashMap.Entry<String, ProfileDetailEditEntry> entry : mEditDetailCategory.getDetails().entrySet()) {
            View tempView = findCorrespondingView(entry.getValue());
            mCategoryFrame.addView(tempView);
        }
    }

    /**
     * Builds the row for one entry according to its type. Each row gets full width, wrap-content
     * height and 10 px margins above and below.
     */
    private View findCorrespondingView(final ProfileDetailEditEntry entry) {
        View view = null;

        switch (entry.getEnumType()) {
            case TEXT:
                view = new InputTextSelector(getActivity());
                // First names are capped at 20 characters in the input, and onDoneClick refuses
                // them when empty.
                if (entry.getId().equals("firstName"))
                    ((InputTextSelector) view).setMaxChars(20);
                ((InputTextSelector) view).select(entry.getValueAsString(), entry.getValueAsString(), entry.getLabel());
                // Text rows have no click listener and are sent only from onDoneClick, which reads
                // them back through this map.
                mTextViews.put(entry, view);
                break;

            case SELECT_SINGLE:
            case SELECT_MULTIPLE:
                view = new InputSelector(getActivity());
                ((InputSelector) view).select(entry, entry.getValueAsString(), entry.getLabel());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A gender change is allowed only while the user setting permits it. A
                        // confirmation dialog comes first, and its positive result opens the
                        // option picker. Once a gender update is sent, the setting is turned off,
                        // so later taps show a toast instead.
                        if (entry.getId().equals("gender")) {
                            if (getState().getUserSettings().getCanchangegender()) {
                                mCurrentView = v;
                                DialogHelper.showConfirmSomethingDialog(getFragmentManager(), IntentHelper.generateServiceRequestId(), R.string.edit_profile_change_avatar, R.string.edit_profile_gender_change_message, 0);
                            } else {
                                Toaster.show(getActivity(), R.string.edit_profile_gender_changed_message);
                            }
                        } else {
                            mCurrentView = v;
                            DialogHelper.showSelectProfileDetail(getFragmentManager(), IntentHelper.generateServiceRequestId(), entry);
                        }
                    }
                });
                break;

            case DATE:
                Calendar c = Calendar.getInstance();
                // The entry holds a Long count of seconds, so it is scaled to milliseconds for
                // Date. For example, 1000 becomes 1000000.
                c.setTime(new Date((Long) entry.getValue() * 1000));
                view = new InputSelector(getActivity());
                ((InputSelector) view).select(entry, DateUtil.formatDate(c, 1), entry.getLabel());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works like the gender row: a confirmation comes first, and its positive
                        // result opens a date picker. A sent birthdate turns the setting off.
                        if (getState().getUserSettings().getCanchangebirthday()) {
                            mCurrentView = v;
                            DialogHelper.showConfirmSomethingDialog(getFragmentManager(), IntentHelper.generateServiceRequestId(), R.string.edit_profile_change_avatar, R.string.edit_profile_birhtday_change_message, 0);
                        } else {
                            Toaster.show(getActivity(), R.string.edit_profile_birhtday_changed_message);
                        }
                    }
                });
                break;

            case JOB:
                Job job = (Job) entry.getValue();
                view = new InputSelector(getActivity());
                // A job id of 0 or less is shown as the default empty-field text instead of a job
                // name.
                if (job.getId() > 0)
                    ((InputSelector) view).select(entry, job.getJob(), entry.getLabel());
                else
                    ((InputSelector) view).select(entry, Sentence.get(R.string.default_empty_field), entry.getLabel());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrentView = v;
                        DialogHelper.showJobAutoCompleterDialog(getFragmentManager(), IntentHelper.generateServiceRequestId());
                    }
                });
                break;

            case LOCATION:
                Location location = (Location) entry.getValue();
                view = new InputSelector(getActivity());
                // A location id of 0 or less is shown as the default empty-field text, the same
                // way as jobs.
                if (location.getId() > 0)
                    ((InputSelector) view).select(entry, location.getName(), entry.getLabel());
                else
                    ((InputSelector) view).select(entry, Sentence.get(R.string.default_empty_field), entry.getLabel());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrentView = v;
                        DialogHelper.showLocationAutoCompleterDialog(getFragmentManager(), IntentHelper.generateServiceRequestId(), true);
                    }
                });
                break;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 10);

        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Each branch matches one dialog class with a POSITIVE action and reads the entry from the row
     * kept in mCurrentView. Every branch except the confirmation branch updates both the entry and
     * that row. The confirmation branch opens a further dialog instead of changing anything.
     */
    public void onEventMainThread(final DialogEvent event) {
        InputSelector view = (InputSelector) mCurrentView;

        if(event.dialogclass.equals(LocationAutoCompleterDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            final Location location = (Location) event.selectedData;

            final ProfileDetailEditEntry entry = (ProfileDetailEditEntry) view.getData();

            entry.setValue(location);
            view.select(entry, location.getName());
            updateProfileDetailEntry(entry);
        }

        if(event.dialogclass.equals(JobAutoCompleterDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            final Job job = (Job) event.selectedData;

            final ProfileDetailEditEntry entry = (ProfileDetailEditEntry) view.getData();

            entry.setValue(job);
            view.select(entry, job.getJob());
            updateProfileDetailEntry(entry);
        }


        if(event.dialogclass.equals(SelectProfileDetailDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            ArrayList<Map<String, String>> result = (ArrayList<Map<String, String>>) event.selectedData;

            final ProfileDetailEditEntry entry = (ProfileDetailEditEntry) view.getData();

            // join the chosen labels with ", " and collect all chosen options
            String values = "";
            Iterator<Map<String, String>> it = result.iterator();
            HashMap<String, String> selectedOptions = new HashMap<>();
            while (it.hasNext()) {
                Map<String, String> keyVal = it.next();
                // Only the first value of each map is used for the label. For example, [{a=Red},
                // {b=Blue}] gives "Red, Blue", and both pairs go into selectedOptions. An empty
                // result gives an empty string and no options. If two maps share a key, the later
                // value is kept.
                values += keyVal.values().iterator().next();
                if (it.hasNext()) values += ", ";
                selectedOptions.putAll(keyVal);
            }

            entry.setSelectedOptions(selectedOptions);
            entry.setValue(values);
            view.select(entry, entry.getValueAsString());
            updateProfileDetailEntry(entry);
        }

        // The follow-up dialog reuses the confirmation's request id. For birthdate, a date picker
        // opens at the stored value. For gender, the option picker opens, and its positive result
        // is handled by the branch above.
        if(event.dialogclass.equals(ConfirmSomethingDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            final ProfileDetailEditEntry entry = (ProfileDetailEditEntry) view.getData();
            if (entry.getId().equals("birthdate")) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(new Date((Long) entry.getValue() * 1000));
                DialogHelper.showSelectADateDialog(getFragmentManager(), event.requestId, mCalendar, DateUtil.getDateXyearsAgo(18));
            }

            if (entry.getId().equals("gender"))
                DialogHelper.showSelectProfileDetail(getFragmentManager(), event.requestId, entry);
        }

        if(event.dialogclass.equals(SelectDateDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            Calendar c = (Calendar) event.selectedData;

            final ProfileDetailEditEntry entry = (ProfileDetailEditEntry) view.getData();

            // The value is stored back as seconds, and integer division truncates it: 1500 ms
            // becomes 1.
            entry.setValue(c.getTimeInMillis() / 1000);
            view.select(entry, DateUtil.formatDate(c, 1));
            updateProfileDetailEntry(entry);
        }
    }

    /**
     * The entry replaces whatever is stored under its id before the request is sent. That way the
     * category returned by setActivityResult carries the new value.
     */
    private void updateProfileDetailEntry(final ProfileDetailEditEntry entry) {

        entry.setEditedLocally(true);
        mEditDetailCategory.getDetails().put(entry.getId(), entry);
        mUpdateDetailRequestId = Requestor.send(getActivity(), new UpdateProfileDetailRequest(entry));

        mChangedSomething = true;
        // These lines change shared state. Orientation is copied to the current user. A sent
        // birthdate or gender turns off the matching can-change setting, so that row refuses
        // further edits.
        if(entry.getId().equals("status_orientation")) getState().getCurrentUser().setOrientation(SexOrientationEnum.getNameBySexOrientation(getState(), entry.getValue().toString()));
        if(entry.getId().equals("birthdate")) getState().getUserSettings().setCanchangebirthday(false);
        if(entry.getId().equals("gender")) getState().getUserSettings().setCanchangegender(false);
        // Completeness is recomputed because the new value may have filled an empty detail.
        mProgressBar.bind(mEditDetailCategory.getCategory(), mEditDetailCategory.calculateCompleteness());

    }

    /**
     * This is the same flag that chooses RESULT_OK in setActivityResult.
     */
    public boolean isSomethingChanged() {
        return mChangedSomething;
    }
}
