package letest.ncertbooks.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /** Told when a process of the fragment's data has ended; ok when it succeeded. */
    public void onProcessComplete(boolean allProcessed, boolean ok) {
    }
}
