/*
 * Acts like a radio group whose RadioButtons may sit directly in it or nested inside child
 * layouts, while keeping one checked id across all of them. HierarchyChangeRelay wires
 * ButtonCheckListener onto buttons as children are added, and that listener unchecks the
 * previously checked button before recording the new id. addView handles buttons that arrive
 * already checked, and onFinishInflate re-checks the remembered id once inflation ends. The
 * suppressChecked flag is raised around each programmatic uncheck so the listener ignores the
 * change it would otherwise react to.
 */
package com.app.user.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class ExtendedRadioGroup extends LinearLayout {

	/**
	 * Holds -1 when nothing is checked; changes go through setCheckedId so the listener is told.
	 */
	public int checkedId = -1;

	public ExtendedRadioGroup.CheckedIdListener checkedIdListener;

	/**
	 * True only for the span of a programmatic setChecked call; while set, ButtonCheckListener
	 * returns at once, so unchecking the old button does not recurse into another uncheck.
	 */
	public boolean suppressChecked = false;

	public ExtendedRadioGroup.HierarchyChangeRelay hierarchyRelay;

	public CompoundButton.OnCheckedChangeListener checkedListener;

	public ExtendedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		initListeners();
	}

	public class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {

		/**
		 * Fires for every change, checked or not; the uncheck of the old button re-enters here
		 * with suppressChecked true and returns early. Example: with button 5 checked, tapping
		 * button 7 silently unchecks 5 and then sets checkedId to 7.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (suppressChecked) {
				return;
			}
			suppressChecked = true;
			if (checkedId != -1) {
				setButtonChecked(checkedId, false);
			}
			suppressChecked = false;
			int id = buttonView.getId();
			setCheckedId(id);
		}
	}

	public class HierarchyChangeRelay implements ViewGroup.OnHierarchyChangeListener {

		/**
		 * The listener passed to the public setOnHierarchyChangeListener; it runs after the
		 * relay's own wiring.
		 */
		public ViewGroup.OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {
			if (parent == ExtendedRadioGroup.this && child instanceof RadioButton) {
				int id = child.getId();
				// generates an id if it's missing
				if (id == -1) {
					id = child.hashCode();
					child.setId(id);
				}
				((RadioButton) child).setOnCheckedChangeListener(checkedListener);
			} else if(parent == ExtendedRadioGroup.this && child instanceof ViewGroup) {
				// For a wrapper layout, only the button findRadioButton returns gets the listener;
				// other buttons in the same wrapper are not wired.
				RadioButton radioButton =  findRadioButton((ViewGroup) child);
				if (radioButton != null) {
					int id = radioButton.getId();
					// generates an id if it's missing
					if (id == -1) {
						id = radioButton.hashCode();
						radioButton.setId(id);
					}
					radioButton.setOnCheckedChangeListener(checkedListener);
				}
			}
			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			if (parent == ExtendedRadioGroup.this && child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
			}else if (parent == ExtendedRadioGroup.this && child instanceof ViewGroup) {
				RadioButton radioButton = findRadioButton((ViewGroup)child);
				if (radioButton != null) {
					radioButton.setOnCheckedChangeListener(null);
				}
			}
			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}
	
	/**
	 * Searches depth first and keeps the last match, so a later sibling overrides an earlier one.
	 * Example: children [button a, layout holding button b] return b. Returns null when the
	 * subtree has no RadioButton.
	 */
	public RadioButton findRadioButton(ViewGroup viewGroup){
		RadioButton button = null;
		for(int i = 0;i<viewGroup.getChildCount();i++){
			if (viewGroup.getChildAt(i) instanceof RadioButton) {
				button = (RadioButton) viewGroup.getChildAt(i);
			}else if(viewGroup.getChildAt(i) instanceof ViewGroup){
				RadioButton nested = findRadioButton((ViewGroup) viewGroup.getChildAt(i));
				if (nested != null) {
					button = nested;
				}
			}
		}
		return button;
	}

	public final void initListeners() {
		checkedListener = new ButtonCheckListener();
		hierarchyRelay = new HierarchyChangeRelay();
		// Installs the relay through super because this class's own override only stores a
		// delegate; it runs from the constructor, before inflation adds any children.
		super.setOnHierarchyChangeListener(hierarchyRelay);
	}

	public final void setButtonChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so nested buttons are found; a missing id or a
		// view that is not a RadioButton is ignored.
		View view = this.findViewById(id);
		if (view != null && view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof RadioButton) {
			RadioButton button = (RadioButton) child;
			// Runs before super.addView, so the previous button is still unchecked and the new one
			// becomes checkedId; a button checked in XML therefore wins over earlier ones.
			if (button.isChecked()) {
				suppressChecked = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				suppressChecked = false;
				setCheckedId(button.getId());
			}
		}else if(child instanceof ViewGroup){
			RadioButton button = findRadioButton((ViewGroup)child);
			if(button != null && button.isChecked()){
				suppressChecked = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				suppressChecked = false;
				setCheckedId(button.getId());
			}
			
		}
		super.addView(child, index, params);
	}

	private void setCheckedId(int id) {
		this.checkedId = id;
		if (checkedIdListener != null) {
			checkedIdListener.onCheckedIdChanged(this, checkedId);
		}
	}

	@Override
	public LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new RadioLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// checks the remembered radio button once inflation is done

		if (checkedId != -1) {
			suppressChecked = true;
			setButtonChecked(checkedId, true);
			suppressChecked = false;
			setCheckedId(checkedId);
		}
	}

	public void setOnCheckedChangeListener(ExtendedRadioGroup.CheckedIdListener listener) {
		checkedIdListener = listener;
	}

	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
		// Stores the caller's listener as the relay's delegate rather than replacing the relay, so
		// button wiring keeps working.
		hierarchyRelay.delegate = listener;
	}

	@Override
	public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof RadioLayoutParams;
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	@Override
	public RadioLayoutParams generateLayoutParams(AttributeSet attr) {
		return new RadioLayoutParams(getContext(), attr);
	}


	public static interface CheckedIdListener {

		public void onCheckedIdChanged(ExtendedRadioGroup group, int checkedId);
	}

	public static class RadioLayoutParams extends LinearLayout.LayoutParams {

		public RadioLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public RadioLayoutParams(int width, int height) {
			super(width, height);
		}

		@Override
		public void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

			// A missing layout_width or layout_height falls back to wrap_content instead of being
			// required, so children here may omit them.
			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}
}
