/*
 * Runs the registration form and validates its inputs. In the email flow it sends one
 * account-creation request; for a user arriving from a Facebook login it sends separate
 * profile-detail updates instead. Dialog choices and background request results arrive as bus
 * events, and the onEventMainThread handlers match them by request ids kept in fields. A location
 * request started in onCreate chains into a nearest-city lookup that fills the city input. Form
 * values survive recreation through the nested SavedState Parcelable, and moveOn opens the avatar
 * or Facebook-pictures screen.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.LocationUpdateEvent;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.model.constant.ProfileEditFieldTypeEnum;
import com.quarenor.model.data.Job;
import com.quarenor.model.data.Location;
import com.quarenor.model.data.ProfileDetailEditEntry;
import com.quarenor.model.data.RegisterCreateErrorData;
import com.quarenor.model.data.RegisterData;
import com.quarenor.model.data.SexOrientationEnum;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.RegisterCreationErrorMapper;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LoginUserRequest;
import com.quarenor.system.api.request.RegisterCreateRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.api.request.UpdateProfileDetailRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.ProgressButton;
import com.quarenor.ui.custom.input.InputAutoCompleteTextSelector;
import com.quarenor.ui.custom.input.InputSelector;
import com.quarenor.ui.custom.input.InputTextSelector;
import com.quarenor.ui.dialog.JobAutoCompleterDialog;
import com.quarenor.ui.dialog.LocationAutoCompleterDialog;
import com.quarenor.ui.dialog.SelectDateDialog;
import com.quarenor.ui.dialog.SelectEducationDialog;
import com.quarenor.ui.dialog.SelectGenderDialog;
import com.quarenor.ui.dialog.SelectWorkStatusDialog;
import com.quarenor.ui.dialog.SexOrientationSelectionDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.ui.helper.LocationHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.util.AccountsUtil;
import com.quarenor.util.DateUtil;
import com.quarenor.util.UserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Base ui for registering a user.
 */
public class RegisterActivity extends AbstractActionBarActivity {


    /**
     * Intent extra keys. The Facebook flag switches the screen into Facebook mode, and the
     * prefilled user is read as a Serializable User.
     */
    public static String EXTRA_EMAIL = "EXTRA_EMAIL";
    public static String EXTRA_PASSWORD = "EXTRA_PASSWORD";
    public static String EXTRA_IS_FROMFACEBOOK = "EXTRA_IS_FROMFACEBOOK";
    public static String EXTRA_PREFILLEDUSER = "EXTRA_PREFILLEDUSER";

    /**
     * Field ids placed in ProfileDetailEditEntry objects when onDoneClick sends profile-detail
     * updates in Facebook mode.
     */
    private String RELATIONSHIP_KEY = "lovestate";
    private String CITY_KEY = "city";
    private String STATUS_KEY = "status_status";
    private String EDUCATION_KEY = "status_education";
    private String JOB_KEY = "status_job";
    private String FOS_KEY = "status_studyarea";
    private String SEXOR_KEY = "status_orientation";

    /**
     * The type arguments give what each selector's getData returns. Work status and education hold
     * String[] pairs: element 0 is a key and element 1 the label shown.
     */
    @Bind(R.id.register_details_email) InputAutoCompleteTextSelector mEmailInput;
    @Bind(R.id.register_details_password) InputTextSelector mPasswordInput;
    @Bind(R.id.register_details_displayname) InputSelector<Calendar> mBirthdayInput;
    @Bind(R.id.register_details_firstname) InputTextSelector mNameInput;
    @Bind(R.id.register_details_gender) InputSelector<GenderEnum> mGenderInput;
    @Bind(R.id.register_details_lookingfor) InputSelector<GenderEnum> mLookingForInput;
    @Bind(R.id.register_details_orientation) InputSelector<SexOrientationEnum> mOrientation;
    @Bind(R.id.register_details_city) InputSelector<Location> mCityInput;
    @Bind(R.id.register_details_WorkStatus) InputSelector<String[]> mStatusInput;
    @Bind(R.id.register_details_Education) InputSelector<String[]> mEducationInput;
    @Bind(R.id.register_details_job) InputSelector<Job> mJobInput;
    @Bind(R.id.register_details_done) ProgressButton mDone;
    @Bind(R.id.register_details_error) TextView mError;
    @Bind(R.id.register_details_facebook) ViewGroup mFacebookInfo;
    @Bind(R.id.register_details_FB_button) ProgressButton mFacebookLoginButton;

    /**
     * Inputs checked by validateInputfields. Email and password join only outside Facebook mode;
     * they are added in onCreate on a fresh start, or in onRestoreInstanceState after recreation.
     */
    private ArrayList<InputSelector> mInputListStep1;

    /**
     * Ids of outstanding requests, compared with event.requestId to route results. Both location
     * ids are reset to 0 once handled, so a later event is not mistaken for them.
     */
    private int mSilentLocationRequestId;
    private int mSilentGetNearestLocationRequestId;
    private int mRegisterRequestId;

    /**
     * Holds what must outlive recreation: the Facebook-flow flag, the device location, and input
     * snapshots written in onSaveInstanceState.
     */
    private SavedState mState = new SavedState();
    private Preference appPreference;
    private SimpleFacebook mSimpleFacebook;
    /**
     * Id of the LoginUserRequest sent after a Facebook login; it is reset to 0 when its
     * CommFinishedEvent arrives.
     */
    private int mFBLoginRequestId;
    private RegisterCreationErrorMapper mErrorMapper;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Views must be bound before any input field below is used.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle(R.string.register_details_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mInputListStep1 = new ArrayList<>();
        // Starts the device-location request; its LocationUpdateEvent is matched by this id.
        mSilentLocationRequestId = LocationHelper.getLocationFromService(this, false);
        mInputListStep1.add(mBirthdayInput);
        mInputListStep1.add(mNameInput);
        mInputListStep1.add(mGenderInput);
        mInputListStep1.add(mLookingForInput);
        mInputListStep1.add(mOrientation);
        mInputListStep1.add(mCityInput);
        mInputListStep1.add(mStatusInput);



        appPreference = new Preference(this, Preference.APP);

        mErrorMapper = new RegisterCreationErrorMapper(this);

        Tracker.getTracker().trackEvent("register", "details", "show", 0);

        // On a fresh start the flow flag comes from the intent. After recreation this block is
        // skipped, and onRestoreInstanceState restores the values, re-adds email and password and
        // reapplies the dependent views.
        if (savedInstanceState == null) {
            mState.isComingFromFacebookLogin = getIntent().getBooleanExtra(EXTRA_IS_FROMFACEBOOK, false);

            if (mState.isComingFromFacebookLogin) {
                // The user has already logged in through Facebook, so the Facebook login block is
                // hidden and email and password are not validated.
                mFacebookInfo.setVisibility(View.GONE);
            } else {

                mInputListStep1.add(mEmailInput);
                mInputListStep1.add(mPasswordInput);
            }

            // defaultValues must run after the flag is set, because it applies the prefilled
            // Facebook user only in that mode. The two view updates then read the default genders
            // and work status.
            defaultValues();
            setWorkStatusRelatedViews();
            setOrientationRelatedViews();
        }

        // Registration version 1 hides the orientation and looking-for inputs. This check runs on
        // every create, including recreation.
        if (getState().getConfiguration().getRegistrationversion() == 1) {
            mOrientation.setVisibility(View.GONE);
            mLookingForInput.setVisibility(View.GONE);
        }

    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces the SavedState built with the object stored in onSaveInstanceState,
            // bringing back loadedLocation and the flow flag along with the inputs.
            mState = savedInstanceState.getParcelable(SavedState.ID);

            mEmailInput.select(mState.email, mState.email);
            mPasswordInput.select(mState.pass, mState.pass);
            // Nullable values are restored only when present. Enum labels come from Sentence, and
            // status and education show their element 1.
            if (mState.birthday != null) {
                mBirthdayInput.select(mState.birthday, DateUtil.formatDate(mState.birthday, 1));
            }
            mNameInput.select(mState.name, mState.name);
            if (mState.gender != null) {
                mGenderInput.select(mState.gender, Sentence.get(mState.gender.getGenderId()));
            }
            if (mState.lookingfor != null) {
                mLookingForInput.select(mState.lookingfor, Sentence.get(mState.lookingfor.getGenderId()));
            }
            if (mState.city != null) {
                // The city label is name then country, so a Location named Oslo in Norway shows as
                // "Oslo, Norway".
                mCityInput.select(mState.city, (mState.city.getName() + ", " + mState.city.getCountry()));
            }
            if (mState.status != null) {
                mStatusInput.select(mState.status, mState.status[1]);
            }
            if (mState.job != null) {
                mJobInput.select(mState.job, mState.job.getJob());
            }
            if (mState.sexor != null) {
                mOrientation.select(mState.sexor, Sentence.get(mState.sexor.getDescriptionId()));
            }
            if (mState.education != null) {
                mEducationInput.select(mState.education, mState.education[1]);
            }
        } else {
            defaultValues();
        }



        // The flag is reread from the intent, replacing the restored value. Email and password are
        // added to the validation list here because onCreate skipped that step when state was
        // saved.
        mState.isComingFromFacebookLogin = getIntent().getBooleanExtra(EXTRA_IS_FROMFACEBOOK, false);
        if (mState.isComingFromFacebookLogin) {
            mFacebookInfo.setVisibility(View.GONE);
        } else {

            mInputListStep1.add(mEmailInput);
            mInputListStep1.add(mPasswordInput);
        }

        // Job visibility follows the restored work status. The orientation is recalculated from
        // gender and looking-for, which replaces the orientation restored above.
        setWorkStatusRelatedViews();
        setOrientationRelatedViews();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies every input into mState just before parceling; loadedLocation and the flow flag
        // are already kept there.
        mState.email = mEmailInput.getData();
        mState.pass = mPasswordInput.getData();
        mState.birthday = mBirthdayInput.getData();
        mState.name = mNameInput.getData();
        mState.gender = mGenderInput.getData();
        mState.lookingfor = mLookingForInput.getData();
        mState.city = mCityInput.getData();
        mState.status = mStatusInput.getData();
        mState.job = mJobInput.getData();
        mState.sexor = mOrientation.getData();
        mState.education = mEducationInput.getData();
        outState.putParcelable(SavedState.ID, mState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SimpleFacebook instance is refreshed on each resume and used by onFBLoginClick and
        // onActivityResult.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }


    /**
     * Fills starting values: gender FEMALE with looking-for set to the other gender, device email
     * accounts as suggestions, and email and password from intent extras. In Facebook mode it also
     * takes birthday, first name and gender from the prefilled user and hides email and password.
     */
    private void defaultValues() {
        GenderEnum gender = GenderEnum.FEMALE;
        mGenderInput.select(gender, Sentence.get(gender.getGenderId()));

        mLookingForInput.select(GenderEnum.getOtherGender(gender), Sentence.get(GenderEnum.getOtherGender(gender).getDescriptionId()));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, AccountsUtil.getEmailAddresses(this));
        mEmailInput.setAdapter(adapter);

        if (getIntent().hasExtra(EXTRA_EMAIL)) {
            String email = getIntent().getStringExtra(EXTRA_EMAIL);
            mEmailInput.select(email, email);
        }
        if (getIntent().hasExtra(EXTRA_PASSWORD)) {
            String password = getIntent().getStringExtra(EXTRA_PASSWORD);
            mPasswordInput.select(password, password);
        }

        if (mState.isComingFromFacebookLogin && getIntent().hasExtra(EXTRA_PREFILLEDUSER)) {
            User u = (User) getIntent().getSerializableExtra(EXTRA_PREFILLEDUSER);

            if (u.getBirthdate() != null) {
                // The raw birthdate string is parsed and wrapped in a Calendar, the type
                // mBirthdayInput holds.
                Date d = DateUtil.parseRawDate(u.getBirthdate());
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);

                mBirthdayInput.select(cal, DateUtil.formatDate(cal, 1));
            }

            if (u.getFirstName() != null) {
                mNameInput.select(u.getFirstName(), u.getFirstName());
            }

            if (u.getGender() != null) {
                // A Facebook gender replaces the FEMALE default. Looking-for becomes the other
                // gender, and the orientation is recalculated from the new pair.
                GenderEnum gendere = GenderEnum.getGenderByName(u.getGender());
                GenderEnum otherGender = GenderEnum.getOtherGender(gendere);
                mGenderInput.select(gendere, Sentence.get(gendere.getGenderId()));

                mLookingForInput.select(otherGender, Sentence.get(otherGender.getGenderId()));
                setOrientationRelatedViews();
            }

            // Hidden because in this mode they are neither validated nor sent.
            mEmailInput.setVisibility(View.GONE);
            mPasswordInput.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.register_details_FB_button)
    protected void onFBLoginClick() {

        Tracker.getTracker().trackEvent("facebook", "connect", "login", 0);

        OnLoginListener loginlistener = new OnLoginListener() {

            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                Timber.i("Logged in");
                appPreference.put("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", true);
                appPreference.put("com.quarenor.preferences.FACEBOOK_ACCESS_TOKEN", accessToken);
                // Registers for bus events before sending, so the login result reaches this
                // activity.
                registerToEventBus();
                // The credentials are empty, and mState.loadedLocation is still null if the device
                // location has not arrived yet.
                mFBLoginRequestId = Requestor.send(RegisterActivity.this, new LoginUserRequest("", "", mState.loadedLocation));
                mFacebookLoginButton.enableLoadingState();
            }

            @Override
            public void onCancel() {
                // Cancel, failure and exception only end the button's loading state; nothing is
                // sent.
                mFacebookLoginButton.disableLoadingState();
            }

            @Override
            public void onFail(String reason) {
                Timber.e("Couldn't log into Facebook: " + reason);
                mFacebookLoginButton.disableLoadingState();
            }

            @Override
            public void onException(Throwable throwable) {
                Timber.e(throwable);
                mFacebookLoginButton.disableLoadingState();
            }
        };

        mSimpleFacebook.login(loginlistener);
    }

    @OnClick(R.id.register_details_displayname)
    protected void onBirthdayClick() {
        // Opens the date dialog at the current birthday when one is valid, otherwise at the date
        // 18 years back. The last argument is that same 18-years-back date in both cases, and the
        // pick returns as a SelectDateDialog DialogEvent.
        if (mBirthdayInput.isValid()) {
            DialogHelper.showSelectADateDialog(getSupportFragmentManager(), 0, mBirthdayInput.getData(), DateUtil.getDateXyearsAgo(18));
        } else {
            DialogHelper.showSelectADateDialog(getSupportFragmentManager(), 0, DateUtil.getDateXyearsAgo(18), DateUtil.getDateXyearsAgo(18));
        }
    }

    @OnClick(R.id.register_details_gender)
    protected void onGenderClick() {

        // Request id 2 marks the own-gender dialog and id 3, in onFilterGenderClick, the
        // looking-for dialog. The DialogEvent handler tells the two apart by these ids.
        DialogHelper.showSelectAGenderDialog(getSupportFragmentManager(), 2, false, R.string.register_gender_default, mGenderInput.getData());

    }

    @OnClick(R.id.register_details_lookingfor)
    protected void onFilterGenderClick()
    {
        DialogHelper.showSelectAGenderDialog(getSupportFragmentManager(), 3, true, R.string.register_gender_default, mLookingForInput.getData());
    }

    @OnClick(R.id.register_details_job)
    protected void  onJobClick()
    {
        DialogHelper.showJobAutoCompleterDialog(getSupportFragmentManager(), 0);
    }

    @OnClick(R.id.register_details_city)
    protected void onCityClick()
    {
        DialogHelper.showLocationAutoCompleterDialog(getSupportFragmentManager(), 0, false);
    }

    @OnClick(R.id.register_details_WorkStatus)
    protected void onWorkStatusClick()
    {
        DialogHelper.showSelectWorkStatusDialog(getSupportFragmentManager(), 0);
    }

    @OnClick(R.id.register_details_Education)
    protected void onEducationClick()
    {
        DialogHelper.showSelectEducationDialog(getSupportFragmentManager(), 0);
    }

    @OnClick(R.id.register_details_orientation)
    protected void onOrientationClick()
    {
        // The orientation dialog is given the current gender and orientation.
        DialogHelper.showSelectSexualOrientationDialog(getSupportFragmentManager(), 0, mGenderInput.getData(), mOrientation.getData());
    }


    @OnClick(R.id.register_details_done)
    protected void onDoneClick() {

        if (validateInputfields()) {
            mError.setVisibility(View.GONE);
            mDone.enableLoadingState();
            mDone.setEnabled(false);

            if (!mState.isComingFromFacebookLogin) {
                RegisterData registerData = getRegisterData();
                mRegisterRequestId = Requestor.send(this, new RegisterCreateRequest(registerData));
            } else {
                ProfileDetailEditEntry entry = new ProfileDetailEditEntry();
                HashMap<String, String> map = new HashMap<>();

                // Each update is a fresh entry holding an id key, a field type and the selector's
                // data object as its value.
                if (mCityInput.isValid()) {
                    entry = new ProfileDetailEditEntry();
                    entry.setId(CITY_KEY);
                    entry.setType(ProfileEditFieldTypeEnum.LOCATION.getType());
                    entry.setValue(mCityInput.getData());
                    saveEntry(entry);
                }

                if (mJobInput.isValid()) {
                    entry = new ProfileDetailEditEntry();
                    entry.setId(JOB_KEY);
                    entry.setType(ProfileEditFieldTypeEnum.JOB.getType());
                    entry.setValue(mJobInput.getData());
                    saveEntry(entry);
                }

                if (mOrientation.isValid()) {
                    entry = new ProfileDetailEditEntry();
                    entry.setId(SEXOR_KEY);
                    entry.setType(ProfileEditFieldTypeEnum.SELECT_SINGLE.getType());
                    map = new HashMap<>();
                    // The orientation is sent as a one-item options map whose key and value are
                    // both the enum constant's name.
                    map.put(mOrientation.getData().name(), mOrientation.getData().name());
                    entry.setSelectedOptions(map);
                    saveEntry(entry);
                }
                moveOn();
            }
        } else {
            mError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.LOCATION.register(this, LocationUpdateEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.LOCATION.unregister(this);
        Bus.DIALOG.unregister(this);
        Bus.COMM.unregister(this);
    }


    private boolean validateInputfields() {
        // Every input is checked even after a failure, so checkValidation can mark all invalid
        // fields at once rather than stopping at the first.
        boolean allValid = true;

        for (InputSelector p : mInputListStep1) {
            if (!p.isValid()) {
                allValid = false;
            }
            p.checkValidation();
        }

        return allValid;
    }

    private RegisterData getRegisterData() {
        // Called only after validateInputfields returned true. It reads birthday, gender, work
        // status, orientation and looking-for without null checks, while city, job and education
        // may be null.
        RegisterData data = new RegisterData();
        Calendar birthday = mBirthdayInput.getData();
        data.setBirthDay(birthday.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so one is added: a March birthday gives MONTH 2 and is
        // sent as 3.
        data.setBirthMonth(birthday.get(Calendar.MONTH) + 1);
        data.setBirthYear(birthday.get(Calendar.YEAR));
        data.setEmail(mEmailInput.getData());
        data.setFirstName(mNameInput.getData());
        // No Facebook id is set, because this payload is built only in the email flow.
        data.setFacebookId(null);
        Location location = mCityInput.getData();

        if (location != null) {
            data.setLocationId(location.getId());
        }
        data.setGender(mGenderInput.getData().name());
        data.setPassword(mPasswordInput.getData());
        Job job = mJobInput.getData();

        if (job != null) {
            data.setJob(job.getId());
            // For job id 0 the job text is also sent as jobname; any other id is sent alone.
            if(job.getId() == 0)
            {
                data.setJobname(job.getJob());
            }
        }
        String[] education = mEducationInput.getData();
        if (education != null)
            data.setEducation(Integer.parseInt(education[0]));
        data.setWorkstate(mStatusInput.getData()[0]);
        data.setOrientation(mOrientation.getData().name());
        GenderEnum lookingforGender = mLookingForInput.getData();

        // Looking-for becomes filter flags: MALE sets filtermale to 1, FEMALE sets filterfemale to
        // 1, and BOTH sets both. Any other value leaves both unset.
        if(lookingforGender.equals(GenderEnum.MALE))
            data.setFiltermale(1);

        if(lookingforGender.equals(GenderEnum.FEMALE))
            data.setFilterfemale(1);

        if (lookingforGender.equals(GenderEnum.BOTH)){
            data.setFilterfemale(1);
            data.setFiltermale(1);
        }


        return data;
    }

    private void saveEntry(ProfileDetailEditEntry entry) {
        // The request id is not stored.
        Requestor.send(this, new UpdateProfileDetailRequest(entry));
    }


    private void setWorkStatusRelatedViews()
    {
        // The job input is shown unless the work status key in element 0 is STUDYING; with no
        // status chosen it stays visible.
        String[] data = mStatusInput.getData();
        mJobInput.setVisibility(View.VISIBLE);
        if (data != null && data[0].equals("STUDYING")) {
            mJobInput.setVisibility(View.GONE);
        }
    }

    private void setOrientationRelatedViews()
    {
        // Derives the orientation from the gender pair and shows its description with the gender
        // name filled in as "user". Because it runs whenever gender or looking-for changes, it
        // replaces any orientation picked earlier.
        SexOrientationEnum soe = SexOrientationEnum.calculate(mGenderInput.getData(), mLookingForInput.getData());
        String orientationformatted = Sentence.from(soe.getDescriptionId()).put("user", mGenderInput.getData().name()).format();
        mOrientation.select(soe, orientationformatted);
    }


    public void onEventMainThread(LocationUpdateEvent event) {
        Timber.i(event.toString());

        // Handles the location request from onCreate. The id is zeroed so this matches once, the
        // device location is kept for the Facebook login request, and the nearest-location lookup
        // started here fills the city input when its CommFinishedEvent arrives.
        if (mSilentLocationRequestId == event.requestId) {
            mSilentLocationRequestId = 0;
            mState.loadedLocation = event.location;
            mSilentGetNearestLocationRequestId = LocationHelper.requestTwooLocationFromAndroidLocation(this, event.location);
        }
    }

    public void onEventMainThread(DialogEvent event) {
        // POSITIVE results are routed by dialog class, and the two gender dialogs also by request
        // id. selectedData is a Calendar, GenderEnum, Job, Location, String[] or
        // SexOrientationEnum depending on the dialog.
        if (event.dialogclass.equals(SelectDateDialog.class) && event.action == DialogEvent.Action.POSITIVE) {
            mBirthdayInput.select((Calendar) event.selectedData, DateUtil.formatDate((Calendar) event.selectedData, 1));
        }
        // Changing one's own gender resets looking-for to the other gender. Either gender change
        // recomputes the orientation.
        if (event.dialogclass.equals(SelectGenderDialog.class) && event.action == DialogEvent.Action.POSITIVE && event.requestId == 2) {
            GenderEnum gender = (GenderEnum) event.selectedData;
            mGenderInput.select(gender, Sentence.get(gender.getGenderId()));
            mLookingForInput.select(GenderEnum.getOtherGender(gender), Sentence.get(GenderEnum.getOtherGender(gender).getGenderId()));
            setOrientationRelatedViews();
        }
        if (event.dialogclass.equals(SelectGenderDialog.class) && event.action == DialogEvent.Action.POSITIVE && event.requestId == 3) {
            GenderEnum gender = (GenderEnum) event.selectedData;
            mLookingForInput.select(gender, Sentence.get(gender.getDescriptionId()));
            setOrientationRelatedViews();
        }
        if(event.dialogclass.equals(JobAutoCompleterDialog.class) && event.action == DialogEvent.Action.POSITIVE)
        {
            Job job = (Job) event.selectedData;
            mJobInput.select(job, job.getJob());

        }
        if(event.dialogclass.equals(LocationAutoCompleterDialog.class) && event.action == DialogEvent.Action.POSITIVE)
        {
            Location location = (Location)event.selectedData;
            mCityInput.select(location, location.getName() + ", " + location.getCountry());
        }
        if(event.dialogclass.equals(SelectWorkStatusDialog.class) && event.action == DialogEvent.Action.POSITIVE)
        {
            mStatusInput.select((String[]) event.selectedData, ((String []) event.selectedData) [1]);
            // Runs after the selection so that a STUDYING status hides the job input immediately.
            setWorkStatusRelatedViews();
        }

        if(event.dialogclass.equals(SelectEducationDialog.class) && event.action == DialogEvent.Action.POSITIVE)
        {

            mEducationInput.select((String[]) event.selectedData, ((String []) event.selectedData) [1]);
        }
        if(event.dialogclass.equals(SexOrientationSelectionDialog.class) && event.action == DialogEvent.Action.POSITIVE)
        {

            SexOrientationEnum sexor = (SexOrientationEnum) event.selectedData;
            // A manually chosen orientation gets the current gender name as "user", the same way
            // as the calculated one.
            String orientationformatted = Sentence.from(sexor.getDescriptionId()).put("user", mGenderInput.getData().name()).format();
            mOrientation.select(sexor, orientationformatted);
        }
    }



    public void onEventMainThread(final CommErrorEvent event) {
        Timber.i(event.toString());

        // A failed registration re-enables the button and shows one error dialog. Its text comes
        // from the error mapper when extra data is attached, else from the translated message for
        // a specific error code, else from the exception cause; the owner string is appended in
        // each case.
        if (event.requestId == mRegisterRequestId) {

            mDone.disableLoadingState();
            mDone.setEnabled(true);
            ApiResultError error = event.exception.getMessageEnum();
            if (event.exception.getExtraData() != null) {
                DialogHelper.showErrorDialog(getSupportFragmentManager(), 0, mErrorMapper.getMessage((RegisterCreateErrorData) event.exception.getExtraData()) + error.getOwnerString());
            } else if (error.getErrorCode() != ApiResultError.ERROR_GENERAL.getErrorCode()) {
                DialogHelper.showErrorDialog(getSupportFragmentManager(), 0, Sentence.get(error.getMessageRes()) + error.getOwnerString());
            } else {
                DialogHelper.showErrorDialog(getSupportFragmentManager(), 0, event.exception.getCause() + error.getOwnerString());
            }
        }
        // A failed Facebook login only ends the button's loading state.
        if (event.requestId == mFBLoginRequestId) {
            mFacebookLoginButton.disableLoadingState();
        }
    }


    public void onEventMainThread(final CommFinishedEvent event) {
        Timber.i(event.toString());

        if (mSilentGetNearestLocationRequestId == event.requestId) {
            mSilentGetNearestLocationRequestId = 0;
            // The nearest location is read from the bundle under the executor's result key and
            // shown as "name, country".
            Location location = (Location) event.bundle.getSerializable("com.quarenor.services.executor.LocationNearestExecutor.RESULT");
            mCityInput.select(location, (location.getName() + ", " + location.getCountry()));
        }

        if (event.requestId == mFBLoginRequestId) {
            mFBLoginRequestId = 0;

            // Both flags default to false when absent, and with success false neither branch below
            // runs.
            boolean success = event.bundle.getBoolean(Request.RESULT_SUCCESS, false);
            boolean isLogin = event.bundle.getBoolean(LoginUserRequest.RESULT_IS_LOGIN, false);
            // Set before branching so that moveOn takes the Facebook-pictures route.
            mState.isComingFromFacebookLogin = true;
            // An existing account goes home. If the result names a start page and LaunchHelper
            // resolves it to an intent, that intent is used instead; a null result keeps the home
            // intent.
            if (success && isLogin) {
                Intent intent = IntentHelper.getIntentHome(this);
                if (event.bundle.containsKey(LoginUserRequest.RESULT_START_PAGE)) {
                    String startpage = event.bundle.getString(LoginUserRequest.RESULT_START_PAGE);

                    Intent intentFromURI = LaunchHelper.getIntentForURI(this, startpage);


                    if (intentFromURI != null)
                        intent = intentFromURI;

                }

                startActivity(intent);

            } else if (success) {
                if (appPreference.get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false)) {

                    User u = (User) event.bundle.getSerializable(LoginUserRequest.RESULT_FB_USER);
                    boolean isUserComplete = UserUtil.isUserComplete(u);

                    if (!isUserComplete) {
                        Intent intent = IntentHelper.getIntentRegister(this);
                        intent.putExtra(RegisterActivity.EXTRA_IS_FROMFACEBOOK, true);
                        intent.putExtra(RegisterActivity.EXTRA_PREFILLEDUSER, u);
                        startActivity(intent);
                    } else {
                        moveOn();
                    }
                } else {
                    Toaster.show(this, R.string.error_login_error);
                }
            }
        }


        if (event.requestId == mRegisterRequestId) {
            // A successful account creation continues to the next step.
            moveOn();
        }

    }

    private void moveOn() {
        // Records the success event, then opens the avatar screen in the email flow or the
        // Facebook-pictures screen in Facebook mode. This activity is not finished here.
        Tracker.getTracker().trackEvent("register", "details", "success", 0);


        Intent intent = !mState.isComingFromFacebookLogin ? IntentHelper.getIntentAddAvatar(this) : IntentHelper.getIntentAddFacebookPictures(this);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is forwarded to SimpleFacebook so the login started in onFBLoginClick can
        // complete. The instance is created here if missing, since onActivityResult runs before
        // onResume.
        if (mSimpleFacebook == null) {
            mSimpleFacebook = SimpleFacebook.getInstance(this);
        }
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parcelable snapshot of the form and flow state, stored in the instance-state Bundle under
     * ID.
     */
    static class SavedState implements Parcelable {

        private static String ID = "Registar";

        private String email;
        private String pass;
        private Calendar birthday;
        private String name;
        private GenderEnum gender;
        private GenderEnum lookingfor;
        private Location city;
        private String[] status;
        private Job job;
        private SexOrientationEnum sexor;
        private String[] education;
        private android.location.Location loadedLocation;
        private boolean isComingFromFacebookLogin;

        private SavedState() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor must read values in exactly this order and with matching
            // types, so any change here needs the same change there.
            dest.writeByte(this.isComingFromFacebookLogin ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.loadedLocation, 0);
            dest.writeString(this.email);
            dest.writeString(this.pass);
            dest.writeSerializable(this.birthday);
            dest.writeString(this.name);
            // Enums are stored by ordinal, with -1 for null. A gender at ordinal 1 is written as 1
            // and read back as GenderEnum.values()[1], while null is written as -1 and read back
            // as null.
            dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
            dest.writeInt(this.lookingfor == null ? -1 : this.lookingfor.ordinal());
            dest.writeSerializable(this.city);
            dest.writeStringArray(this.status);
            dest.writeSerializable(this.job);
            dest.writeInt(this.sexor == null ? -1 : this.sexor.ordinal());
            dest.writeStringArray(this.education);
        }

        private SavedState(Parcel in) {
            this.isComingFromFacebookLogin = in.readByte() != 0;
            // The class loader lets the framework Location be rebuilt from the Parcel.
            this.loadedLocation = in.readParcelable(android.location.Location.class.getClassLoader());
            this.email = in.readString();
            this.pass = in.readString();
            this.birthday = (Calendar) in.readSerializable();
            this.name = in.readString();
            int tmpGender = in.readInt();
            this.gender = tmpGender == -1 ? null : GenderEnum.values()[tmpGender];
            int tmpLookingfor = in.readInt();
            this.lookingfor = tmpLookingfor == -1 ? null : GenderEnum.values()[tmpLookingfor];
            this.city = (Location) in.readSerializable();
            // createStringArray returns null when a null array was written, so an unset status or
            // education stays unset.
            this.status = in.createStringArray();
            this.job = (Job) in.readSerializable();
            int tmpSexor = in.readInt();
            this.sexor = tmpSexor == -1 ? null : SexOrientationEnum.values()[tmpSexor];
            this.education = in.createStringArray();
        }

        /**
         * The framework uses this static CREATOR to rebuild SavedState from a Parcel through the
         * private constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
