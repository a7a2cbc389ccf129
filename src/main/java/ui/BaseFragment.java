/*
 * Maps the fragment callbacks onto overridable execEx hooks. The framework methods are final, so
 * each one always calls super first and a subclass cannot skip the tracker registration. A
 * subclass builds its view in execExCreateView; the default returns null, which means no view. An
 * override of execExCreate or execExDestroy must call super to keep the fragment's FragmentTracker
 * entry right.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import util.FragmentTracker;

/**
 * Maps the fragment lifecycle to the execEx hooks. A fragment is in FragmentTracker from create to
 * destroy, so that the activity's minute tick reaches its updateTime().
 */
public class BaseFragment extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        execExCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no super call here; the layout comes from the hook alone.
        return execExCreateView(inflater, container);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        execExActivityCreated(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        execExOnStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        execExResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        execExPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        execExStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        execExDestroy();
    }

    public void execExCreate(Bundle savedInstanceState) {
        // Registration happens before any view exists, so updateTime can be called while the view
        // is still absent.
        FragmentTracker.getInstance().add(this);
    }

    public View execExCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void execExActivityCreated(Bundle savedInstanceState) {}

    public void execExOnStart() {}

    public void execExResume() {}

    public void execExPause() {}

    public void execExStop() {}

    public void execExDestroy() {
        // Without this call the tracker would keep the destroyed fragment and go on calling its
        // updateTime.
        FragmentTracker.getInstance().remove(this);
    }

    /** Called each minute while the fragment lives; the main screen shows its clock here. */
    public void updateTime() {}
}
