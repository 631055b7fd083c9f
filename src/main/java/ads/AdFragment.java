/*
 * Hosts an AdHolder inside a Fragment and forwards the fragment lifecycle to it: attach on
 * onAttach, view creation on onCreateView, then pause, resume, hidden changes and destroy. The
 * holder is fixed at construction and the created view is cached, so later onCreateView calls
 * return the same view.
 */
package ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.bellevio.android.iptv.common.util.FragmentHiddenNotifier;

public abstract class AdFragment extends Fragment implements FragmentHiddenNotifier.HiddenChangeListener {
    private final AdHolder holder;
    private View view = null;

    private static final String TAG = AdFragment.class.getSimpleName();
    /**
     * Static, so after one inflation throws, no AdFragment in the process tries again, and any
     * without a cached view returns null from onCreateView.
     */
    private static boolean inflateFailed;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        holder.attach(context);
    }

    protected AdFragment(AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null && !inflateFailed) {
            try {
                view = holder.createView(inflater, container, false);
            } catch (Throwable throwable) {
                Log.w(TAG, throwable);
                inflateFailed = true;
            }
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        holder.destroy();
        super.onDestroy();
    }

    @Override
    public final void onHiddenChanged(boolean isHidden) {
        holder.onHiddenChanged2(isHidden);
    }

    @Override
    public final void onPause() {
        // The finishing flag is read from the activity, so the fragment must be attached here;
        // requireActivity throws IllegalStateException otherwise.
        holder.onPause2(requireActivity().isFinishing());
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        holder.onResume2();
    }
}
