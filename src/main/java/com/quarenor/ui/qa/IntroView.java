/*
 * An intro panel that inflates its own layout, shows a title and how many questions remain, and
 * posts a click event on the component bus when the user starts.
 */
package com.quarenor.ui.qa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;

public class IntroView extends LinearLayout {

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.viewgroup_qa_qaintro, this);
        ButterKnife.bind(this);
    }
    
    public IntroView(Context context) {
        super(context);
        inflate(context, R.layout.viewgroup_qa_qaintro, this);
        ButterKnife.bind(this);
    }
    
    @Bind(R.id.qa_intro_title)
    TextView mTitle;

    @Bind(R.id.qa_intro_subtitle)
    TextView mSubtitle;

    /**
     * The count shown is needed minus alreadydone; for example, needed 10 and alreadydone 4 gives
     * 6.
     */
    public void bind(int alreadydone, int needed) {
    	mTitle.setText(Sentence.get(R.string.qa_intro_title));
    	mSubtitle.setText(Sentence.from(R.string.qa_intro_sub).put("count", needed-alreadydone).format());
    }

    @OnClick(R.id.qa_intro_begin)
    public void onStartClick () {
     	// The event carries this class and a CLICK action, so bus listeners can tell which
     	// component was tapped.
     	Bus.COMPONENT.post(new ComponentEvent(IntroView.class, ComponentEvent.Action.CLICK));
    }

}
