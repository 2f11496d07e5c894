package com.lanvitra.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base fragment. The host must implement MessageCallback, which onAttach enforces, and
 * FragmentListener, which onStart relies on.
 */
public abstract class MainFragment extends Fragment {

    /** Host activity callback notified when the fragment starts */
    protected FragmentListener interactionListener;
    MessageCallback listener;


    /**
     * Return true when the fragment consumed the back press, false to let the activity handle it.
     */
    public abstract boolean handleBackPressed();

    /**
     * Keeps the host activity as the callback
     * @param activity The activity object for the caller */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Verify that the host activity implements the callback
        // interface
        try {
            listener = (MessageCallback) activity;
        } catch (ClassCastException e) {

            // The activity doesn't implement the interface,
            // throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnSelectOptionListener");
        }
    }

    /**
     * activate the callback object
     * @param savedInstanceState The saved state Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Verify that the host activity implements the callback interface
        if (getActivity() instanceof FragmentListener) {
            // Left null when the host does not implement FragmentListener.
            interactionListener = (FragmentListener) getActivity();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);


    }

    /**
     * Signals the listener that the fragment is ready */

    @Override
    public void onStart() {

        super.onStart();
        // Throws NullPointerException here if the host does not implement FragmentListener.
        interactionListener.onFragmentReady(this);
    }
}
