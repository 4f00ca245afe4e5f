/*
 * A base fragment holding one status listener, through which its subclasses report.
 */
package com.valnelor.tool.others;

import androidx.fragment.app.Fragment;

/**
 * Fragment of the booking forms that reports its state to its host through
 * {@link EzFragmentStatus}.
 */
public class EzFragment extends Fragment {

    /**
     * Null until a listener is set, so subclasses must check it before calling.
     */
    protected EzFragmentStatus ezFragmentStatus;

    public void setEzFragmentStatusLister(EzFragmentStatus listener) {
        this.ezFragmentStatus = listener;
    }

    public EzFragmentStatus getEzFragmentStatus() {
        return ezFragmentStatus;
    }
}
