package com.quarenor.ui.theirprofile;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.EFragment;

/**
 * 
 * This fragment contains nothing but lots of air. 
 * 
 */
@EFragment
public class EmptyFragment extends Fragment {

}
