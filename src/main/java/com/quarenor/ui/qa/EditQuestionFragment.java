/*
 * Walks the user through answering one question in four parts revealed in order: their own answer,
 * the answers they accept, how important the question is, and an explanation with a privacy
 * toggle. The shared Question object holds every choice, and the click and text listeners write
 * into it as the user goes, while renderStep only moves currentStep forward and reveals the
 * matching part. On submit or skip it sends a request and keeps its id; when the matching finished
 * event arrives on the communication bus, it sets the activity result and finishes the activity.
 * Question, step and isnew survive recreation through the saved-instance bundle.
 */
package com.quarenor.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.Question;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AnswerQuestionRequest;
import com.quarenor.system.api.request.SkipQuestionRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.Threading;

import java.util.Map;

public class EditQuestionFragment extends TwooFragment {

	/**
	 * Fields are set directly rather than through fragment arguments, so an instance recreated by
	 * the system starts with a null question and depends on the saved bundle read in onCreateView.
	 */
	public static EditQuestionFragment newInstance(Question question, boolean isnew) {
		EditQuestionFragment f = new EditQuestionFragment();
		f.question = question;
		f.isnew = isnew;
		
		return f;
	}
	
	@Bind(R.id.qa_editquestion_progress_count)
	TextView mStepCounter;

	@Bind(R.id.qa_editquestion_progress_description)
	TextView mStep;

	@Bind(R.id.qa_editquestion_question)
	TextView mQuestion;
	
	@Bind(R.id.qa_editquestion_yourpossibleanswers_title)
	TextView mYouranswerTitle;
	
	@Bind(R.id.qa_editquestion_step1)
	LinearLayout mPart1;
	
	@Bind(R.id.qa_editquestion_theirpossibleanswers_title)
	TextView mTheiranswerTitle;
	
	@Bind(R.id.qa_editquestion_step2)
	LinearLayout mPart2;
	
	@Bind(R.id.qa_editquestion_importance_title)
	TextView mImportanceTitle;
	
	@Bind(R.id.qa_editquestion_step3)
	LinearLayout mPart3;
	
	@Bind(R.id.qa_editquestion_details_title)
	TextView mDetailsTitle;
	
	@Bind(R.id.qa_editquestion_details_explanation)
	EditText mExplanation;

	@Bind(R.id.qa_editquestion_details_privateanswer_title)
	TextView mPubanswerTitle;
	
	@Bind(R.id.qa_editquestion_details_privateanswer_toggle)
	CheckBox mPubanswerToggle;

	@Bind(R.id.qa_editquestion_step4)
	LinearLayout mPart4;
	
	@Bind(R.id.qa_editquestion_submit)
	Button mSumbit;
	
	@Bind(R.id.qa_editquestion_yourpossibleanswers)
	RadioGroup mYourpossibleanswersList;
	
	@Bind(R.id.qa_editquestion_theirpossibleanswers)
	LinearLayout mTheirpossibleanswersList;

	@Bind(R.id.qa_editquestion_importance_imp1)
	RadioButton mImp1;
	
	@Bind(R.id.qa_editquestion_importance_imp2)
	RadioButton mImp2;
	
	@Bind(R.id.qa_editquestion_importance_imp3)
	RadioButton mImp3;

	@Bind(R.id.qa_editquestion_importance_nope)
	TextView mImportanceNope;
	
	@Bind(R.id.qa_editquestion_importance_choose)
	LinearLayout mImportanceChoose;
	
	@Bind(R.id.qa_editquestion_scroller)
	ScrollView mScroller;

	/**
	 * Highest step shown so far; 0 means none, and renderStep only raises it.
	 */
	int currentStep = 0;
	
	Question question;
	
	/**
	 * Decides whether the skip action appears in the options menu.
	 */
	boolean isnew;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.twoofragment_qa_editquestion, container, false);
		ButterKnife.bind(this, view);
		
		// These keys are the ones onSaveInstanceState writes, so after recreation question and
		// isnew come from the bundle instead of newInstance.
		if(savedInstanceState != null) {
			question = (Question) savedInstanceState.get("STATE_QUESTION");
			isnew = savedInstanceState.getBoolean("STATE_ISNEW");
		}
		
		setHasOptionsMenu(true);
		
		// All four parts start hidden; onViewStateRestored then reveals as many as the question's
		// state or the saved step calls for.
		mPart1.setVisibility(View.GONE);
		mPart2.setVisibility(View.GONE);
		mPart3.setVisibility(View.GONE);
		mPart4.setVisibility(View.GONE);
		
		return view;
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// omit counts how many steps to reveal, starting with step 1, which is always shown.
		int omit = 1;
		
		if(savedInstanceState == null) {
			if(question.getAnswer() > 0) omit++;
			if(question.getAccepted().size() > 0) omit++;
			// Step 3 counts as done once an importance exists or when every answer is accepted.
			// Example: answer 2, accepted {2} of 3 answers, importance 0 gives omit 3, so steps 1
			// to 3 show; with all 3 accepted it gives 4.
			if(question.getImportance() > 0 || question.getAnswers().size() == question.getAccepted().size()) omit++;
		} else {
			// After recreation the saved step replaces the count, defaulting to 1; on a fresh
			// instance currentStep is 0, so the loop reveals steps 1 through the saved step.
			omit = savedInstanceState.getInt("STATE_STEP", 1);
		}
		
		// Render previous steps before rotation
		for(int i=1, last=currentStep+omit; i<=last; i++) {
			renderStep(i, false);
		}		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// currentStep is saved under STATE_STEP so that onViewStateRestored can rebuild the same
		// number of parts.
		outState.putSerializable("STATE_QUESTION", question);
		outState.putInt("STATE_STEP", currentStep);
		outState.putBoolean("STATE_ISNEW", isnew);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_qa_skip:
				// The returned id is kept so that onEventMainThread can tell the skip's completion
				// apart from the answer's.
				mSkipQuestionRequestId = Requestor.send(getActivity(), new SkipQuestionRequest(question.getQuestionId()));
				return true;
	
			default:
		    	return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The skip action is added only for a new question.
		if(isnew)
			inflater.inflate(R.menu.qa_actions, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Register to the event bus.
	 */
	@Override
	public void registerToEventBus() {
		// Finished events arrive at onEventMainThread below.
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
	}
	
	/**
	 * Unregister from the eventbus
	 */
	@Override
	public void unRegisterFromEventBus() {
		Bus.COMM.unregister(this);
	}
	
    @OnClick(R.id.qa_editquestion_submit)
    protected void onClickSubmit() {
    	// Sends whatever the listeners have written into question so far, and keeps the request id
    	// for matching the finished event.
    	mAnswerQuestionRequestId = Requestor.send(getActivity(), new AnswerQuestionRequest(question.getQuestionId(),
    			question.getAnswer(), question.getAccepted(), question.getImportance(), question.isPrivate(), question.getExplanation()));
    }
    
    @OnClick(R.id.qa_editquestion_importance_imp1)
    protected void onClickImportanceOne() {
    	// Stores the level and reveals the details part; the same pattern holds for levels 2 and
    	// 3.
    	setQuestionImportanceLevel(1);
    	renderStep(4, true);
    }

    @OnClick(R.id.qa_editquestion_importance_imp2)
    protected void onClickImportanceTwo() {
    	setQuestionImportanceLevel(2);
    	renderStep(4, true);
    }

    @OnClick(R.id.qa_editquestion_importance_imp3)
    protected void onClickImportanceThree() {
    	setQuestionImportanceLevel(3);
    	renderStep(4, true);
    }

    private void markQuestionAsIrrelevant() {
    	mImportanceNope.setVisibility(View.VISIBLE);
    	mImportanceChoose.setVisibility(View.GONE);
    }

    private void markQuestionAsRelevant() {
    	mImportanceNope.setVisibility(View.GONE);
    	mImportanceChoose.setVisibility(View.VISIBLE);
    }

    /**
     * A level outside 1 to 3, such as 0 for a question without importance, is still stored but
     * checks no button.
     */
    private void setQuestionImportanceLevel(int i) {
    	question.setImportance(i);
		switch(i) {
			case 1: mImp1.setChecked(true);
					break;
			case 2: mImp2.setChecked(true);
					break;
			case 3: mImp3.setChecked(true);
					break;
		}
    }

    /**
     * Steps only move forward: a call with i at or below currentStep does nothing. Example: at
     * step 3, a later click that asks for step 2 or 3 leaves the lists untouched.
     */
    private void renderStep(int i, boolean jiggle) {
    	if(currentStep >= i)
    		return;
    	
    	currentStep = i;
    	
    	Timber.i("Rendering step "+i);
    	// The counter shows the number of the latest step revealed.
    	mStepCounter.setText(""+i);
    	
    	switch(i) {
	    	case 1:
	    		mPart1.setVisibility(View.VISIBLE);
	    		mStep.setText(Sentence.get(R.string.qa_step1_explained));
	    		mQuestion.setText(question.getQuestion());
	    		
	    		// Select which answer the user has to a question
	    		mYourpossibleanswersList.removeAllViews();
	    		
	    		for(Map.Entry<Integer, String> answer : question.getAnswers().entrySet()) {
	    			RadioButton choice = new RadioButton(getActivity());
    				// Each radio button's id is the answer key, which lets yourResponseListener
    				// read the chosen answer straight from the clicked view.
    				choice.setId(answer.getKey());
	    			choice.setText(answer.getValue());
	    			choice.setChecked(answer.getKey() == question.getAnswer());
    				choice.setOnClickListener(yourResponseListener);
	    			mYourpossibleanswersList.addView(choice);
	    		}
	    		break;
	    		
	    	case 2:
	    		mPart2.setVisibility(View.VISIBLE);
	    		
	    		mStep.setText(Sentence.get(R.string.qa_step2_explained));

	    		// Select which answers the user will find an acceptable answer to this question
	    		mTheirpossibleanswersList.removeAllViews();
	    		
	    		for(Map.Entry<Integer, String> answer : question.getAnswers().entrySet()) {
	    			CheckBox choice = new CheckBox(getActivity());
    				choice.setId(answer.getKey());
	    			choice.setText(answer.getValue());
	    			choice.setChecked(question.getAccepted().contains(answer.getKey()));
	    			choice.setOnClickListener(yourAcceptedListener);
	    			mTheirpossibleanswersList.addView(choice);
	    		}

    			// An extra "any answer" box uses id 0, which yourAcceptedListener treats as
    			// selecting or clearing every answer at once.
    			CheckBox choice = new CheckBox(getActivity());
				choice.setId(0);
    			choice.setText(Sentence.get(R.string.qa_anyanswer));
    			// It starts checked only when every answer is already accepted.
    			choice.setChecked(question.getAccepted().size() == question.getAnswers().size());
    			choice.setOnClickListener(yourAcceptedListener);
    			mTheirpossibleanswersList.addView(choice);
	    		
	    		break;
	    		
	    	case 3:
	    		mPart3.setVisibility(View.VISIBLE);
	    		mStep.setText(Sentence.get(R.string.qa_step3_explained));
	    		
	    		// Reflects the stored importance on the radio buttons.
	    		setQuestionImportanceLevel(question.getImportance());

	    		// If the user already chose all the answers, make the question irrelevant
	    		if(question.getAccepted().size() == question.getAnswers().size())
	    			markQuestionAsIrrelevant();
	    		else
	    			markQuestionAsRelevant();
	    		break;

	    	case 4:
	    		mPart4.setVisibility(View.VISIBLE);
	    		mStep.setText(Sentence.get(R.string.qa_step4_explained));
	    		
	    		mExplanation.setText(question.getExplanation());
	    		// The watcher is added after setText, so filling in the stored explanation does
	    		// not fire it.
	    		mExplanation.addTextChangedListener(explanationWatcher);
	    		mPubanswerToggle.setChecked(question.isPrivate());
    			// Likewise, the listener is attached after the stored privacy value is applied, so
    			// that value is not written back.
    			mPubanswerToggle.setOnCheckedChangeListener(publicAnswersChangeListener);
	    		break;
    	}

    	// Only user-driven reveals scroll; the restore loop passes false.
    	if(jiggle)
    		scrollDown();
    }
    
    private void scrollDown () {
    	Threading.onMain(new Runnable() {
			public void run () {
				// fullScroll with FOCUS_DOWN moves the scroller to its bottom.
				mScroller.fullScroll(View.FOCUS_DOWN);
			}
    	}, 100);    			
    }
    
	// Your response to a question
	private View.OnClickListener yourResponseListener = new View.OnClickListener() {
		public void onClick(View view) {
			int id = view.getId();

			Timber.i("your response "+id);

			// The previously clicked response is unchecked by hand, and the clicked view is
			// remembered for the next click.
			if(mCurrentlySelectedResponse != null)
				mCurrentlySelectedResponse.setChecked(false);
			mCurrentlySelectedResponse = (RadioButton)view;
			
			// The view id is the answer key assigned in step 1.
			question.setAnswer(id);
			renderStep(2, true);
		}
	};

	// What you accept as a response to a question
	private View.OnClickListener yourAcceptedListener = new View.OnClickListener() {
		public void onClick(View view) {
			boolean checked = ((CheckBox)view).isChecked();
			int id = view.getId();

			Timber.i("your response "+id+" -> "+checked);
			
			// Any click in the accepted list, checking or unchecking, reveals step 3 first.
			renderStep(3, true);

			if(id == 0) {
	    		if(checked) {
	    			for(Map.Entry<Integer, String> answer : question.getAnswers().entrySet()) {
	    				CheckBox choice = (CheckBox)mTheirpossibleanswersList.findViewById(answer.getKey());
	    				choice.setChecked(true);
	    				question.getAccepted().add(answer.getKey());
	    			}
	    			
	    			markQuestionAsIrrelevant();
	    			renderStep(4, true);
	    		} else {
	    			// Unchecking "any answer" empties the accepted set and unchecks every answer
	    			// box, making the question relevant again.
	    			question.getAccepted().clear();

	    			for(Map.Entry<Integer, String> answer : question.getAnswers().entrySet()) {
	    				CheckBox choice = (CheckBox)mTheirpossibleanswersList.findViewById(answer.getKey());
	    				choice.setChecked(false);
	    			}

	    			markQuestionAsRelevant();	    			
	    		}
			} else {
	    		if(checked) {
					question.getAccepted().add(id);

					// Auto-check ANY ANSWER once every answer is checked
					if(question.getAccepted().size() == question.getAnswers().size()) {
						CheckBox choice = (CheckBox)mTheirpossibleanswersList.findViewById(0);
						choice.setChecked(true);
						
		    			markQuestionAsIrrelevant();
		    			renderStep(4, true);
					}
				} else {
					((CheckBox)mTheirpossibleanswersList.findViewById(0)).setChecked(false);
					question.getAccepted().remove(id);
					markQuestionAsRelevant();
				}
			}
		}
	};
	
	private TextWatcher explanationWatcher = new TextWatcher() {
		public void afterTextChanged(final Editable s) {
			// Every edit is copied into question, so onClickSubmit sends the latest text.
			question.setExplanation(s.toString());
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) { }
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	};

	private CompoundButton.OnCheckedChangeListener publicAnswersChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The checkbox state becomes the question's private flag.
			question.setPrivate(isChecked);
		}
	};

	/**
	 * Last response radio button clicked; it is null until the first click.
	 */
	private RadioButton mCurrentlySelectedResponse;
	
	private int mAnswerQuestionRequestId;
	
	private int mSkipQuestionRequestId;
	
	/**
	 * An answer completion returns the updated question with RESULT_OK; a skip completion returns
	 * RESULT_CANCELED with no data, and either one finishes the activity.
	 */
	public void onEventMainThread(CommFinishedEvent event) {
		if(event.requestId == mAnswerQuestionRequestId) {
			Intent i = new Intent();
			i.putExtra("RETURN_QUESTION", question);
			getActivity().setResult(Activity.RESULT_OK, i);
			getActivity().finish();
		}

		if(event.requestId == mSkipQuestionRequestId) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
		}
	}
	
}
