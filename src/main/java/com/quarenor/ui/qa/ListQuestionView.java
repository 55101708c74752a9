/*
 * A vertical list row that shows one question and compares the current user's answer with another
 * user's answer. The constructor inflates the layout, binds its child views and sets row layout
 * parameters and padding. bind then picks one of two layouts. When both sides have answered, it
 * shows both answers with avatars, coloured by whether they match. Otherwise it hides both answer
 * blocks and shows a single default line.
 */
package com.quarenor.ui.qa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.custom.image.RoundedImageView;
import com.quarenor.ui.helper.Image;

public class ListQuestionView extends LinearLayout
{

   @Bind(R.id.list_question_question)
   TextView mTheQuestion;

   @Bind(R.id.list_question_default)
   TextView mDefaultAnswer;

   @Bind(R.id.list_question_myimage)
   RoundedImageView mMyimage;

   @Bind(R.id.list_question_myanswer)
   TextView mMyanswer;

   @Bind(R.id.list_question_theirimage)
   RoundedImageView mTheirimage;

   @Bind(R.id.list_question_theiranswer)
   TextView mTheiranswer;

   @Bind(R.id.list_question_mystuff)
   LinearLayout mMystuff;

   @Bind(R.id.list_question_theirstuff)
   LinearLayout mTheirstuff;

   public ListQuestionView(Context context)
   {
      super(context);

      // Inflation must come before ButterKnife.bind, because binding looks up the child views that
      // inflation attaches to this row.
      inflate(context, 2130903222, this);
      ButterKnife.bind(this);

      // Uses AbsListView.LayoutParams so the row can be placed in a list view: full width, with
      // the height set by its content.
      setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      final int padding = context.getResources().getDimensionPixelSize(2131230768);
      setPadding(padding, padding, padding, padding);

      setOrientation(VERTICAL);
   }

   /**
    * Must be called after construction, since it writes to the bound views. user may be null, and
    * that null choice decides the text in the unanswered branch.
    */
   public void bind(Question question, User user, State state)
   {
      mTheQuestion.setText(question.getQuestion());

      // An answer value above zero counts as answered; the same value is then used as the key into
      // getAnswers().
      final boolean iamAnswered = question.getMyAnswer() > 0;
      final boolean theyAnswered = question.getAnswer() > 0;
      // This is also true when both values are zero, but it is read only inside the both-answered
      // branch.
      final boolean theyAnswered_at_same = question.getMyAnswer() == question.getAnswer();

      // Both answers are given, for example my answer 2 and theirs 2: both texts get the matching
      // colour. If mine were 2 and theirs 3, each side would get its own colour.
      if (iamAnswered && theyAnswered)
      {
         setBackgroundResource(2131492938);
         mDefaultAnswer.setVisibility(View.GONE);
         mMystuff.setVisibility(View.VISIBLE);
         mTheirstuff.setVisibility(View.VISIBLE);

         if (theyAnswered_at_same)
         {
            mMyanswer.setTextColor(getResources().getColor(2131492901));
            mTheiranswer.setTextColor(getResources().getColor(2131492901));
         }
         else
         {
            mMyanswer.setTextColor(getResources().getColor(2131492934));
            mTheiranswer.setTextColor(getResources().getColor(2131492902));
         }

         mMyanswer.setText(question.getAnswers().get(question.getMyAnswer()));
         mTheiranswer.setText(question.getAnswers().get(question.getAnswer()));

         // My avatar comes from the current user in State, and theirs comes from the user passed
         // in.
         Image.setAvatar(mMyimage, state.getCurrentUser());
         Image.setAvatar(mTheirimage, user);
      }
      else
      {
         // Reached when either side has not answered. Both answer blocks are hidden and only the
         // default line is shown.
         setBackgroundResource(2131492867);
         mDefaultAnswer.setVisibility(View.VISIBLE);
         mMystuff.setVisibility(View.GONE);
         mTheirstuff.setVisibility(View.GONE);

         // When another user is given, the text is a translated sentence filled with that user's
         // gender. Without a user, the row shows the answer text stored under getAnswer().
         if (user != null)
            mDefaultAnswer.setText(Sentence.from(R.string.qa_otheruser_answer_reveal).put("user", user.getGender()).format());
         else
            mDefaultAnswer.setText(question.getAnswers().get(question.getAnswer()));

      }
   }

}
