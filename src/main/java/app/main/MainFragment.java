/*
 * Runs the main browse screen: a horizontal row of primary kinds, a vertical list of sub kinds, a
 * six-column movie grid, search and favourites/history buttons, and a clock. Loading goes through
 * the shared AppDownloader, which gets msgHandler and a message code and later posts results back;
 * MessageHandler updates the adapters and chains further loads, such as primary kinds, then code
 * 5, then a movie page under code 3. D-pad focus moves between four regions by setting each
 * container's descendant focusability to BLOCK or AFTER_DESCENDANTS, and execExResume reads those
 * flags to restore focus. Each nested listener holds a back-reference to the fragment and returns
 * early once execExDestroy clears it.
 */
package app.main;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.dreamvod.cr.ai.R;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.zalvetor.MainActivity;

import adapters.KindAdapter;
import adapters.MovieAdapter;
import adapters.MovieLoadedRunnable;
import adapters.PrimaryKindAdapter;
import adapters.PrimaryKindLoadedRunnable;
import adapters.YearAdapter;
import listener.RvItemListener;
import manager.AppDownloader;
import tasks.FocusRunnable;
import ui.BaseFragment;
import util.FragmentTracker;
import util.GestureTouchListener;
import util.ViewUtils;
import widget.FilterPanel;
import widget.FilterPopup;
import widget.GridSpacingDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fields are public because the nested static listener and handler classes read and change them
 * directly through their fragment reference.
 */
public class MainFragment extends BaseFragment {

    /**
     * Log tag, also used by the static nested classes for their own log lines.
     */
    public static final String TAG = MainFragment.class.getSimpleName();

    /* UI 状态数据 */
    public View rootView;
    /**
     * Focus region containers. A region counts as active when its descendant focusability is
     * FOCUS_AFTER_DESCENDANTS, and execExResume checks them in a fixed order to decide where focus
     * goes back.
     */
    public FrameLayout mainKindLRoot;
    public FrameLayout mainKindRRoot;
    public FrameLayout mainContentRoot;
    public TextView kindInfoView;
    public TextView pageInfoView;
    /**
     * mPKindRV lists primary kinds horizontally, mKindRV lists sub kinds vertically, and
     * mContentRV is the six-column movie grid.
     */
    public RecyclerView mPKindRV;
    public RecyclerView mKindRV;
    public RecyclerView mContentRV;
    /**
     * Adapters are created once in execExCreateView and reused when the view is created again,
     * because each creation is guarded by a null check.
     */
    public PrimaryKindAdapter mPKindAdapter;
    public KindAdapter mKindAdapter;
    public MovieAdapter mContentAdapter;
    /**
     * searchView and favHistoryBtn make up the operation region inside mainOPRoot.
     */
    public Button searchView;
    public Button favHistoryBtn;
    public TextView timeView;
    public LinearLayout mainOPRoot;

    /* control data */
    public MessageHandler msgHandler;
    public PrimaryKindListener mPKindListener;
    public KindItemListener mKindListener;
    public ContentItemListener mContentListener;
    /**
     * Created lazily in updateTime and dropped in execExDestroy.
     */
    public SimpleDateFormat timeFormat; // 时间 格式

    /* business data */
    public VODKind selectedKind;
    /**
     * The kind whose movies are loaded. The primary kind list, the sub kind list or the filter
     * panel sets it, and a null value stops every paging path.
     */
    public AppDownloader movieManager;

    /**
     * When non-null, its kind and filterParams replace selectedKind and the empty filter string in
     * message 5 and in page loads. Selecting a different kind drops it.
     */
    public FilterPanel filterPanel;
    public FilterPopup filterPopup;
    /**
     * The operation button restored on resume. It defaults to searchView and is cleared when the
     * user presses down out of the buttons.
     */
    public Button lastFocusedButton;
    public ButtonClickListener buttonClickListener;
    public ButtonKeyListener buttonKeyListener;
    /**
     * Attached to the movie grid. Flings page the grid and a long press opens the filter popup.
     */
    public FlingListener flingListener;

    /**
     * Tears down in an order that stops background work before references go away: the shared
     * downloader first stops loading, then every listener, adapter and the handler loses its
     * fragment reference, so late callbacks reach the null checks and do nothing.
     */
    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");

        // Removes this fragment from the global tracker so the tracker no longer holds it after
        // destroy.
        FragmentTracker.getInstance().remove(this);

        timeFormat = null;

        // AppDownloader is a singleton that outlives the fragment, so its kind state and running
        // loads are reset here before the local reference is dropped.
        movieManager.resetKindState();
        movieManager.stopLoading();
        movieManager = null;

        // release() also clears the fling listener's own fragment field, as its override below
        // shows.
        if (flingListener != null) {
            flingListener.release();
            flingListener = null;
        }

        // Breaks the chain popup → item listener → popup and popup → fragment, so the popup's
        // callbacks cannot reach this fragment after destroy.
        if (filterPopup != null) {
            filterPopup.fragment = null;
            filterPopup.callback = null;
            if (filterPopup.itemListener != null) {
                filterPopup.itemListener.popup = null;
                filterPopup.itemListener = null;
            }
            filterPopup = null;
        }

        if (buttonClickListener != null) {
            buttonClickListener.fragment = null;
            buttonClickListener = null;
        }

        if (buttonKeyListener != null) {
            buttonKeyListener.fragment = null;
            buttonKeyListener = null;
        }

        // Adapters hold their RecyclerView and item listener. Both are unlinked before release()
        // so no view or listener stays reachable from them.
        if (mPKindAdapter != null) {
            mPKindAdapter.recyclerView = null;
            mPKindAdapter.itemListener = null;
            mPKindAdapter.release();
            mPKindAdapter = null;
        }

        if (mKindAdapter != null) {
            mKindAdapter.recyclerView = null;
            mKindAdapter.itemListener = null;
            mKindAdapter.release();
            mKindAdapter = null;
        }

        // removeCallbacksAndMessages(null) drops every pending message and posted runnable,
        // including the delayed code-5 sends from the kind listeners, before the handler's
        // fragment reference is cleared.
        if (msgHandler != null) {
            msgHandler.removeCallbacksAndMessages(null);
            msgHandler.fragment = null;
            msgHandler = null;
        }
    }

    @Override
    public final void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
    }

    @Override
    public final void execExPause() {
        super.execExPause();
        MLog.d(TAG, "onPause");
    }

    /**
     * Builds the view tree or reuses it. Every view, layout manager and adapter is looked up or
     * created only while its field is null, so a second call returns the same rootView with the
     * same adapters and selection state.
     */
    @Override
    public final View execExCreateView(LayoutInflater inflater, ViewGroup container) {
        MLog.d(TAG, "onCreateView");

        // Hides the system navigation bar when the host activity is a BaseActivity. Other
        // activities skip this step.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).hideBottomUIMenu();
        }

        // Inflated without attaching (false), because the fragment framework adds the returned
        // view to the container itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment, container, false);
        }

        if (mainKindLRoot == null) {
            mainKindLRoot = rootView.findViewById(R.id.main_kind_l_root);
        }

        if (mainKindRRoot == null) {
            mainKindRRoot = rootView.findViewById(R.id.main_kind_r_root);
        }

        if (mainContentRoot == null) {
            mainContentRoot = rootView.findViewById(R.id.main_content_root);
        }

        if (kindInfoView == null) {
            kindInfoView = rootView.findViewById(R.id.main_content_kind_v);
        }

        if (pageInfoView == null) {
            pageInfoView = rootView.findViewById(R.id.main_content_page_v);
        }

        // Layout managers are set only together with the first lookup, so a reused RecyclerView
        // keeps its existing manager.
        if (mPKindRV == null) {
            mPKindRV = rootView.findViewById(R.id.main_kind_l_list);
            mPKindRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        }

        if (mKindRV == null) {
            mKindRV = rootView.findViewById(R.id.main_kind_r_list);
            mKindRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        }

        // Grid and spacing decoration both use 6 columns. Key paging in ContentItemListener reads
        // mContentAdapter.columnCount instead of this literal.
        if (mContentRV == null) {
            mContentRV = rootView.findViewById(R.id.main_content_list);
            mContentRV.setLayoutManager(new GridLayoutManager(activity, 6));
            mContentRV.addItemDecoration(new GridSpacingDecoration(getContext(), 6));
        }

        // Registers the listeners built in execExCreate. If this method ran before execExCreate,
        // null listeners would be registered.
        if (mPKindAdapter == null) {
            mPKindAdapter = new PrimaryKindAdapter(mPKindRV);
            mPKindRV.setAdapter(mPKindAdapter);
            mPKindAdapter.addRvItemListener(mPKindListener);
        }

        if (mKindAdapter == null) {
            mKindAdapter = new KindAdapter(getContext(), mKindRV);
            mKindRV.setAdapter(mKindAdapter);
            mKindAdapter.addRvItemListener(mKindListener);
        }

        if (mContentAdapter == null) {
            mContentAdapter = new MovieAdapter(mContentRV);
            mContentRV.setAdapter(mContentAdapter);
            mContentAdapter.addRvItemListener(mContentListener);
            mContentAdapter.setRestoreFocus(true);
        }

        // The fling listener is created once, but it is added to mContentRV on each call, outside
        // the null check.
        if (flingListener == null) {
            flingListener = new FlingListener(this, mContentRV);
        }
        mContentRV.addOnItemTouchListener(flingListener);

        if (searchView == null) {
            searchView = rootView.findViewById(R.id.main_search_v);
        }

        if (favHistoryBtn == null) {
            favHistoryBtn = rootView.findViewById(R.id.main_fav_history_v);
        }

        if (timeView == null) {
            timeView = rootView.findViewById(R.id.main_time_v);
        }

        if (mainOPRoot == null) {
            mainOPRoot = rootView.findViewById(R.id.mian_op_root_v);
        }

        // One click listener and one key listener serve both buttons. They tell the buttons apart
        // by view id.
        if (buttonClickListener == null) {
            buttonClickListener = new ButtonClickListener(this);
        }

        if (buttonKeyListener == null) {
            buttonKeyListener = new ButtonKeyListener(this);
        }

        // Both buttons get their listeners again on each view creation, which is harmless because
        // a setter replaces the previous listener.
        searchView.setOnClickListener(buttonClickListener);
        favHistoryBtn.setOnClickListener(buttonClickListener);
        searchView.setOnKeyListener(buttonKeyListener);
        favHistoryBtn.setOnKeyListener(buttonKeyListener);

        return rootView;
    }

    /**
     * Creates the handler and listeners first, because loadKinds receives msgHandler and the view
     * creation that follows registers the listeners with the adapters.
     */
    @Override
    public final void execExCreate(Bundle savedInstanceState) {
        super.execExCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");

        // The Handler is created with no explicit Looper, so it binds to the calling thread's
        // looper, the main thread in the fragment lifecycle. All handleMessage work therefore runs
        // on the UI thread.
        msgHandler = new MessageHandler(this);
        mPKindListener = new PrimaryKindListener(this);
        mContentListener = new ContentItemListener(this);
        mKindListener = new KindItemListener(this);

        // Starts the first load by passing the handler and code 1 to the shared downloader. Later
        // data arrives as messages to MessageHandler.
        movieManager = AppDownloader.getInstance();
        movieManager.loadKinds(getContext(), msgHandler, 1);
    }

    @Override
    public final void execExOnStart() {
        super.execExOnStart();
        MLog.d(TAG, "onStart");
    }

    /**
     * Refreshes the clock, then puts focus back into whichever region is active. The checks run in
     * the order content, sub kinds, primary kinds, operation buttons, and only the first match
     * acts.
     */
    @Override
    public final void execExResume() {
        super.execExResume();

        MLog.d(TAG, "onResume");
        // The clock is refreshed only here, so it shows the time of the latest resume.
        updateTime();

        // The content and primary-kind branches post their MainFocusRunnable only when the
        // matching adapter has items. The sub kind branch does nothing.
        if (mainContentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            MLog.d(TAG, "onResume 1");
            if (mContentAdapter != null && mContentAdapter.count > 0) {
                mContentRV.post(new MainFocusRunnable(this, 0));
            }
        }

        else if (mainKindRRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            MLog.d(TAG, "onResume 2");
            // no operation
        }

        else if (mainKindLRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            MLog.d(TAG, "onResume 3");
            if (mPKindAdapter != null && mPKindAdapter.count > 0) {
                mKindRV.post(new MainFocusRunnable(this, 2));
            }
        }

        else if (mainOPRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            MLog.d(TAG, "onResume 4");
            // Falls back to the search button when no button was recorded, for example after a
            // DPAD_DOWN cleared lastFocusedButton.
            if (lastFocusedButton == null) {
                lastFocusedButton = searchView;
            }
            if (lastFocusedButton != null) {
                ViewUtils.setFocusState(lastFocusedButton, true, true);
            }
        }
    }

    @Override
    public final void execExActivityCreated(Bundle savedInstanceState) {
        super.execExActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    /**
     * Formats the current time as 24-hour hours and minutes, so 14:05 shows as "14:05". The
     * pattern has no date part.
     */
    @Override
    public final void updateTime() {
        if (timeFormat == null) {
            // The formatter is created lazily so execExDestroy can null it and a later call
            // rebuilds it.
            timeFormat = new SimpleDateFormat("HH:mm");
        }
        timeView.setText(timeFormat.format(new Date()));
    }

    public final boolean hasFilterPanel() {
        return filterPanel != null;
    }

    /**
     * Builds the filter popup on first use and reuses it afterwards, showing it centred over the
     * root view with no offset.
     */
    public final void showFilterPopup() {
        if (filterPopup == null) {
            filterPopup = new FilterPopup(this);
        }
        // showAtLocation needs rootView to be attached to a window, so this is only called from
        // key and long-press callbacks on visible views.
        filterPopup.popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Handles clicks on both operation buttons. It records the clicked button for focus restore,
     * then swaps in the matching fragment through the host BaseActivity.
     */
    public static final class ButtonClickListener implements View.OnClickListener {

        public MainFragment fragment;

        public ButtonClickListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            if (fragment == null) {
                return;
            }

            // Stored before navigation so that execExResume can refocus this button on return.
            fragment.lastFocusedButton = (Button) v;

            // Ids other than the two buttons fall through with no action, though lastFocusedButton
            // has already been updated.
            switch (v.getId()) {
                case R.id.main_search_v:
                    ((BaseActivity)fragment.getActivity()).
                            changeFragment(new SearchFragment());
                    break;
                case R.id.main_fav_history_v:
                    ((BaseActivity)fragment.getActivity()).changeFragment(new FavHistoryFragment());
                    break;
            }
        }
    }

    /* handle message */
    public static final class MessageHandler extends Handler {
        public MainFragment fragment;

        public MessageHandler(MainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Runs the load callbacks. Each result bundle stores its list under the load_datas string
         * resource key, and codes mean: 1 sub kinds, 2 primary kinds, 5 a request to load movies,
         * 3 a movie page, 6 a toast, 23 filter options. Unknown codes are ignored.
         */
        @Override
        public final void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }

            switch (msg.what) {

                // Sub kind list. After the adapter gets the list, a non-empty one cancels any
                // running category load and submits a CategoryTask for the first kind.
                case 1: {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        break;
                    }
                    List<VODKind> ks = bundle.getParcelableArrayList(fragment.getString(R.string.load_datas));
                    if (ks != null) {
                        fragment.mKindAdapter.setData(ks);
                        if (ks.size() > 0) {
                            // The future and task are stored on the manager so that a later
                            // stopCategoryLoading call can cancel this run before another one
                            // starts.
                            AppDownloader managerInstance = AppDownloader.getInstance();
                            managerInstance.stopCategoryLoading();
                            managerInstance.categoryFuture
                                    = managerInstance.submit(
                                    managerInstance.categoryTask = new AppDownloader.CategoryTask(fragment.getContext(), fragment.msgHandler, ks.get(0)));
                        }
                    }
                } break;

                // Shows a toast whose text and four int parameters come from the bundle. An array
                // missing or of any length other than 4 shows nothing.
                case 6: {
                    BaseBundle bundle = msg.getData();
                    if (bundle == null) {
                        break;
                    }
                    String tipStr = bundle.getString(fragment.getString(R.string.info_key));
                    int[] toastParams = bundle.getIntArray(fragment.getString(R.string.toast_params_key));
                    if (toastParams != null) {
                        if (toastParams.length == 4) {
                            ViewUtils.showToast(fragment.getActivity(), tipStr,
                                    toastParams[0], toastParams[1],
                                    toastParams[2], toastParams[3]);
                        }
                    }
                } break;

                // Primary kind list. It replaces the adapter's data, then selects the first kind
                // and asks for its movies with code 5.
                case 2: {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        break;
                    }

                    PrimaryKindAdapter pKindAdapter = fragment.mPKindAdapter;
                    if (pKindAdapter != null) {
                        List<VODKind> primaryKindList = bundle.getParcelableArrayList(fragment.getString(R.string.load_datas));
                        // The old list is cleared in place before the swap, so any other holder of
                        // that same list object also sees it emptied.
                        List<VODKind> oldKinds = pKindAdapter.kinds;
                        if (oldKinds != null) {
                            oldKinds.clear();
                            pKindAdapter.kinds = null;
                        }
                        pKindAdapter.kinds = primaryKindList;
                        // A null list gives count 0, so the selection step below is skipped and no
                        // movie load starts.
                        pKindAdapter.count = primaryKindList == null ? 0 : primaryKindList.size();
                        pKindAdapter.notifyDataSetChanged();
                        // Posted so that PrimaryKindLoadedRunnable runs after the RecyclerView has
                        // processed notifyDataSetChanged.
                        pKindAdapter.recyclerView.post(new PrimaryKindLoadedRunnable(pKindAdapter));
                    }

                    // Picks index 0 as the selected kind. The try/catch leaves selectedKind null
                    // if kinds cannot be read, and code 5 is still sent.
                    if (fragment.mPKindAdapter.count > 0) {
                        VODKind firstKind = null;
                        try {
                            firstKind = fragment.mPKindAdapter.kinds.get(0);
                        } catch (Exception e) {}
                        fragment.selectedKind = firstKind;

                        Utils.sendMsg(fragment.msgHandler, 5);
                    }
                } break;

                // Starts a movie load for selectedKind with reply code 3. A filter panel, when
                // present, replaces both the kind and the empty filter string with its own values.
                case 5: {
                    String filterStr = "";
                    if (fragment.hasFilterPanel()) {
                        FilterPanel panel = fragment.filterPanel;
                        fragment.selectedKind = panel.kind;
                        filterStr = panel.filterParams;
                    }
                    AppDownloader managerInstance = AppDownloader.getInstance();
                    managerInstance.loadMovies(fragment.selectedKind, fragment.getContext(), fragment.msgHandler, 3, filterStr);
                } break;

                // Movie page result. It swaps the grid data, pulls focus out of an empty grid,
                // sets the two title lines and re-arms key paging.
                case 3: {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        break;
                    }

                    MovieAdapter contentAdapter = fragment.mContentAdapter;
                    if (contentAdapter != null) {
                        List<VODMovie> ms = bundle.getParcelableArrayList(fragment.getString(R.string.load_datas));
                        // Same in-place clear and swap as the primary kind case, with count 0 for
                        // a null list.
                        List<VODMovie> oldMovies = contentAdapter.movies;
                        if (oldMovies != null) {
                            oldMovies.clear();
                            contentAdapter.movies = null;
                        }
                        contentAdapter.movies = ms;
                        contentAdapter.count = ms == null ? 0 : ms.size();
                        contentAdapter.notifyDataSetChanged();
                        contentAdapter.recyclerView.post(new MovieLoadedRunnable(contentAdapter));

                        // An empty page while the grid holds focus would leave focus nowhere. The
                        // grid is blocked, its focus highlight removed, and focus handed to the
                        // primary kind row.
                        if (fragment.mContentAdapter.count <= 0
                                && fragment.mainContentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                            fragment.mContentAdapter.setRestoreFocus(false);
                            MovieAdapter.FocusListener focusListener = contentAdapter.focusListener;
                            if (focusListener != null) {
                                focusListener.onFocusChanged(contentAdapter, false);
                            }
                            ViewUtils.setFocusState(fragment.mainContentRoot, false, false);
                            ViewUtils.setFocusState(fragment.mContentRV, false, false);
                            fragment.mainContentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            ViewUtils.setFocusState(fragment.mainKindLRoot, true, false);
                            ViewUtils.setFocusState(fragment.mPKindRV, true, true);
                            fragment.mPKindRV.post(new FocusRunnable(this, 3));
                        }

                        /* 设置 标题 */
                        String kindTitle = bundle.getString(fragment.getString(R.string.kind_info_key));
                        // i is one past the first "|". For "Movies|Action", i = 7, so "Movies|"
                        // gets the big size and "Action" the small one. Without a "|", indexOf
                        // gives -1, i becomes 0, and the whole text is small.
                        int i = kindTitle.indexOf("|") + 1;
                        SpannableString span = new SpannableString(kindTitle);
                        int bigTextSize = (int) fragment.getResources().getDimension(R.dimen.main_kind_big_textsize);
                        span.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int smallTextSize = (int) fragment.getResources().getDimension(R.dimen.main_kind_small_textsize);
                        span.setSpan(new AbsoluteSizeSpan(smallTextSize), i >= 0 ? i : 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        fragment.kindInfoView.setText(span);
                        fragment.pageInfoView.setText(bundle.getString(fragment.getString(R.string.page_info_key)));
                    }
                    // Resetting lastKey to -1 lets the next DPAD_UP or DPAD_DOWN at the grid edge
                    // request another page once this one has arrived.
                    fragment.mContentListener.lastKey = -1;
                } break;

                // Filter option lists for category, area and language. They are loaded into the
                // open filter panel, and the year list is rebuilt from the current year. Without a
                // panel the data is discarded.
                case 23: {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        break;
                    }

                    ArrayList cs = bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_category_datas));
                    ArrayList as = bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_area_datas));
                    ArrayList ls = bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_language_datas));
                    FilterPanel panel = fragment.filterPanel;
                    if (panel != null) {
                        panel.categoryAdapter.setData(cs);
                        panel.areaAdapter.setData(as);
                        panel.languageAdapter.setData(ls);
                        // The year adapter shows 41 entries counted from currentYear with offset
                        // 0, keeping the panel's chosen year as its selection.
                        YearAdapter yearAdapter = panel.yearAdapter;
                        yearAdapter.selectedYear = panel.selectedYear;
                        yearAdapter.currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        yearAdapter.yearCount = 41;
                        yearAdapter.offset = 0;
                        yearAdapter.notifyDataSetChanged();
                        // Only a visible panel refreshes its views, so the new lists are shown
                        // without losing the last focused view and list.
                        if (panel.popupWindow.isShowing()) {
                            panel.updateViews(null, null, panel.lastFocusView, panel.lastFocusList, panel.categoryAdapter, null);
                        }
                    }
                } break;
            }
        }
    }

    /**
     * Handles keys, clicks and selection on the primary kind row. UP leaves for the operation
     * buttons, DOWN enters the movie grid, and a selection change reloads movies.
     */
    public static final class PrimaryKindListener implements RvItemListener {
        public MainFragment fragment;

        public PrimaryKindListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * UP and DOWN move focus out of the row. Both call updateSelectedView first so the current
         * kind stays marked after focus leaves.
         */
        @Override
        public final void onItemKey(int position, int keyCode) {
            if (fragment == null) {
                return;
            }

            switch (keyCode) {
                // Blocks the kind row and unblocks mainOPRoot, which makes execExResume treat the
                // buttons as the active region.
                case KeyEvent.KEYCODE_DPAD_UP: {
                    fragment.mPKindAdapter.updateSelectedView();
                    ViewUtils.setFocusState(fragment.mainKindLRoot, false, false);
                    ViewUtils.setFocusState(fragment.mPKindRV, false, false);
                    fragment.mainKindLRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    ViewUtils.setFocusState(fragment.mainOPRoot, true, false);
                    fragment.mainOPRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    fragment.searchView.requestFocus();
                } break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Stays in the row when the grid is empty, because an empty grid has nothing
                    // to take focus.
                    if (fragment.mContentAdapter.count <= 0) {
                        return;
                    }

                    fragment.mPKindAdapter.updateSelectedView();
                    ViewUtils.setFocusState(fragment.mainKindLRoot, false, false);
                    ViewUtils.setFocusState(fragment.mPKindRV, false, false);
                    fragment.mainKindLRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    // Clears the grid's paging memory so the first edge key after entering can
                    // load a page.
                    fragment.mContentListener.lastKey = -1;
                    ViewUtils.setFocusState(fragment.mainContentRoot, true, false);
                    fragment.mContentRV.post(new FocusRunnable(this, 6));
                } break;
            }
        }

        /**
         * A click turns off the adapter's focus mode before applying the selection, then redraws
         * the selected view.
         */
        @Override
        public final void onItemClick(View v, int position) {
            if (fragment == null) {
                return;
            }

            fragment.mPKindAdapter.setFocusMode(false);
            selectPrimaryKind(position);
            fragment.mPKindAdapter.updateSelectedView();
        }

        /**
         * Focus moving onto an item selects it too, so browsing the row alone reloads movies.
         */
        @Override
        public final void onItemSelected(View v, int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", position));
            if (fragment == null) {
                return;
            }
            selectPrimaryKind(position);
        }

        /**
         * Does nothing when position is already selected. Otherwise it cancels downloads, resets
         * kind state, records the new kind and schedules a movie load.
         */
        public final void selectPrimaryKind(int position) {
            if (position != fragment.mPKindAdapter.selectedIndex) {
                AppDownloader movieManager = AppDownloader.getInstance();
                movieManager.stopLoading();
                movieManager.resetKindState();
                PrimaryKindAdapter pKindAdapter = fragment.mPKindAdapter;
                pKindAdapter.selectedIndex = position;

                VODKind selectK = null;
                // An out-of-range position or null list leaves selectK null. Paging then stops at
                // its null check, and message 5 passes null to loadMovies.
                try {
                    selectK = pKindAdapter.kinds.get(position);
                } catch (Exception e) {}
                fragment.selectedKind = selectK;

                // The panel is dropped because message 5 prefers panel.kind over selectedKind. A
                // leftover panel would reload the previous kind with its old filter.
                FilterPanel panel = fragment.filterPanel;
                if (panel != null) {
                    panel.dismiss();
                    panel.owner = null;
                    panel.popupWindow = null;
                    panel.lastFocusList = null;
                    panel.lastFocusView = null;
                    fragment.filterPanel = null;
                }

                // Sent with a 100 ms delay. Each selection change sends its own message, and
                // execExDestroy clears any still pending.
                Utils.sendMsg(fragment.msgHandler, 5, 100L);
            }
        }
    }

    /**
     * Handles the sub kind list. UP from the top item goes back to the primary row, RIGHT enters
     * the movie grid, and a selection change reloads movies.
     */
    public static final class KindItemListener implements RvItemListener {

        public MainFragment fragment;

        public KindItemListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemKey(int position, int keyCode) {

            if (fragment == null) {
                return;
            }

            // Other keys are left to the RecyclerView's normal navigation.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Only the first item leaves the list on UP. Lower items move up inside the
                    // list.
                    if (position != 0) {
                        return;
                    }
                    MLog.d(TAG, String.format("onItemKey position=%d KEYCODE_DPAD_UP", position));
                    fragment.mKindAdapter.updateSelectedView();
                    ViewUtils.setFocusState(fragment.mainKindRRoot, false, false);
                    ViewUtils.setFocusState(fragment.mKindRV, false, false);
                    fragment.mainKindRRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    ViewUtils.setFocusState(fragment.mainKindLRoot, true, false);
                    fragment.mPKindRV.post(new KindFocusRunnable(this, 1));
                } break;
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (fragment.mContentAdapter.count <= 0) {
                        return;
                    }

                    // Focus restore is turned off before KindFocusRunnable moves focus into the
                    // grid.
                    fragment.mContentAdapter.setRestoreFocus(false);
                    fragment.mKindAdapter.updateSelectedView();
                    ViewUtils.setFocusState(fragment.mainKindRRoot, false, false);
                    ViewUtils.setFocusState(fragment.mKindRV, false, false);
                    fragment.mainKindRRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    ViewUtils.setFocusState(fragment.mainContentRoot, true, false);
                    fragment.mContentRV.post(new KindFocusRunnable(this, 0));
                } break;
            }
        }

        /**
         * A click can arrive while the list region is blocked, for example by touch. In that case
         * the previously selected row's text is reset to white before the selection changes, and
         * the marker is redrawn afterwards.
         */
        @Override
        public final void onItemClick(View v, int position) {
            if (fragment == null) {
                return;
            }

            boolean listUnfocused = false;
            if (fragment.mainKindRRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                listUnfocused = true;
            }
            if (listUnfocused) {
                KindAdapter kindAdapter = fragment.mKindAdapter;
                MLog.d(TAG, "resumeFocusV selIndex " + kindAdapter.selectedIndex);
                // The holder is null when the selected row is not laid out, in which case the
                // colour reset is skipped.
                KindAdapter.KindViewHolder holder
                        = (KindAdapter.KindViewHolder) kindAdapter.recyclerView.findViewHolderForAdapterPosition(kindAdapter.selectedIndex);
                if (holder != null) {
                    holder.textView.setTextColor(Color.WHITE);
                }
            }

            selectKind(position);

            if (listUnfocused) {
                fragment.mKindAdapter.updateSelectedView();
            }
        }

        @Override
        public final void onItemSelected(View v, int position) {
            MLog.d(TAG, "CKind onItemSelected " + position);
            if (fragment == null) {
                return;
            }
            selectKind(position);
        }

        /**
         * Works like selectPrimaryKind, but uses the sub kind adapter's index and list.
         */
        public final void selectKind(int position) {
            if (position != fragment.mKindAdapter.selectedIndex) {
                AppDownloader movieManager = AppDownloader.getInstance();
                movieManager.stopLoading();
                movieManager.resetKindState();

                fragment.mKindAdapter.selectedIndex = position;
                // selectedKind is set from the kind list, and the filter panel is dropped for the
                // same reason as in selectPrimaryKind.
                VODKind selectK = null;
                try {
                    selectK = fragment.mKindAdapter.kinds.get(position);
                } catch (Exception e) {}
                fragment.selectedKind = selectK;
                FilterPanel panel = fragment.filterPanel;
                if (panel != null) {
                    panel.dismiss();
                    panel.owner = null;
                    panel.popupWindow = null;
                    panel.lastFocusList = null;
                    panel.lastFocusView = null;
                    fragment.filterPanel = null;
                }

                Utils.sendMsg(fragment.msgHandler, 5, 100L);
            }
        }
    }

    /**
     * Handles keys, clicks and selection in the movie grid. UP on the first row and DOWN on the
     * last row page the list, MENU opens the filter popup, and a click opens the movie's detail
     * screen.
     */
    public static final class ContentItemListener implements RvItemListener
    {
        public MainFragment fragment;
        /**
         * The last key that requested a page, or -1. Repeats of the same key are ignored until a
         * code-3 result resets it, which keeps one request in flight per direction.
         */
        public int lastKey;

        public ContentItemListener(MainFragment fragment) {
            this.fragment = fragment;
            // Starts at -1 so the first edge key can load a page.
            lastKey = -1;
        }

        @Override
        public final void onItemKey(int position, int keyCode) {

            if (fragment == null) {
                return;
            }

            // A key different from lastKey cancels the running load and resets page state before
            // it is handled. Repeats of the same key leave the load running.
            AppDownloader movieManager = AppDownloader.getInstance();
            if (lastKey != keyCode) {
                movieManager.stopLoading();
                movieManager.resetPageState();
            }

            switch (keyCode) {
                // MENU opens the filter popup from anywhere in the grid.
                case KeyEvent.KEYCODE_MENU: {
                    fragment.showFilterPopup();
                } break;
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Positions 0 to columnCount - 1 form the top row. Any other row leaves UP to
                    // grid navigation.
                    if (position >= fragment.mContentAdapter.columnCount) {
                        break;
                    }
                    if (lastKey == KeyEvent.KEYCODE_DPAD_UP) {
                        break;
                    }

                    if (fragment.selectedKind == null) {
                        break;
                    }

                    // Page index 0 means there is no earlier page, so UP moves focus up to the
                    // primary kind row instead of loading.
                    int indexFromPage = fragment.selectedKind.getUiPageIndex();
                    if (indexFromPage == 0) {
                        fragment.mContentAdapter.setRestoreFocus(false);
                        MovieAdapter contentAdapter = fragment.mContentAdapter;
                        MovieAdapter.FocusListener focusListener = contentAdapter.focusListener;
                        if (focusListener != null) {
                            focusListener.onFocusChanged(contentAdapter, false);
                        }
                        ViewUtils.setFocusState(fragment.mainContentRoot, false, false);
                        ViewUtils.setFocusState(fragment.mContentRV, false, false);
                        fragment.mainContentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        ViewUtils.setFocusState(fragment.mainKindLRoot, true, false);
                        ViewUtils.setFocusState(fragment.mPKindRV, true, true);
                        fragment.mKindRV.post(new FocusRunnable(this, 5));
                    } else {
                        // The filter string is passed only when a panel exists, otherwise it is
                        // empty.
                        String filterStr = "";
                        if (fragment.hasFilterPanel()) {
                            filterStr = fragment.filterPanel.filterParams;
                        }
                        // The first boolean is true for the upward direction here and in
                        // onFlingUp, and false for the downward direction.
                        movieManager.loadPage(fragment.selectedKind, fragment.getContext(),
                                true, false, fragment.msgHandler, 3, filterStr);
                    }
                    // Set only when UP reaches this point, so an UP that a guard rejected does not
                    // block the next one.
                    lastKey = keyCode;
                } break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    int columnCount = fragment.mContentAdapter.columnCount;
                    // Only the last row loads the next page. Rows above it are left to normal grid
                    // navigation.
                    if (position / columnCount < (fragment.mContentAdapter.count - 1) / columnCount) {
                        break;
                    }

                    // A second DOWN before the page arrives is ignored, because case 3 is what
                    // resets lastKey.
                    if (lastKey == KeyEvent.KEYCODE_DPAD_DOWN) {
                        break;
                    }

                    if (fragment.selectedKind == null) {
                        break;
                    }

                    String filterStr = "";
                    if (fragment.hasFilterPanel()) {
                        filterStr = fragment.filterPanel.filterParams;
                    }
                    movieManager.loadPage(fragment.selectedKind, fragment.getContext(),
                            false, false, fragment.msgHandler, 3, filterStr);
                    lastKey = keyCode;
                } break;
            }

        }

        /**
         * Opens the detail fragment for the movie at position. A missing list or out-of-range
         * position leaves m null and nothing happens.
         */
        @Override
        public final void onItemClick(View v, int position) {
            if (fragment == null) {
                return;
            }

            MLog.d(TAG, "custom onItemClick " + v);
            VODMovie m = null;
            try {
                m = fragment.mContentAdapter.movies.get(position);
            } catch (Exception e) {}
            if (m != null) {
                FragmentActivity activity = fragment.getActivity();

                // Navigation is done only when hosted by MainActivity. Other hosts ignore the
                // click.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(MovieDetailFragment.newInstance(fragment.getContext(), m));
                }
            }
        }

        /**
         * Stores the selected grid position on the adapter so it can be restored later.
         */
        @Override
        public final void onItemSelected(View v, int position) {
            if (fragment == null) {
                return;
            }

            fragment.mContentAdapter.selectedPosition = position;
        }
    }

    /**
     * Handles DPAD_DOWN on either operation button. It moves focus down to the primary kind row
     * and forgets the last button.
     */
    public static final class ButtonKeyListener implements View.OnKeyListener {

        public MainFragment fragment;

        public ButtonKeyListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Returns false in every case so the view's default key handling still runs.
         */
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {

            if (fragment == null) {
                return false;
            }

            // Acts on key-down and repeat events, not on key-up.
            if (event.getAction() != KeyEvent.ACTION_UP) {

                switch (keyCode) {

                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                            ViewUtils.setFocusState(fragment.mainOPRoot, false, false);
                            fragment.mainOPRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                            ViewUtils.setFocusState(fragment.mainKindLRoot, true, false);
                            fragment.mainKindLRoot.post(new FocusRunnable(this, 4));
                            // Cleared so that execExResume falls back to searchView if the
                            // operation region becomes active again.
                            fragment.lastFocusedButton = null;
                    } break;
                }
            }
            return false;
        }
    }

    /**
     * Turns touch gestures on the movie grid into the same paging and filter actions as the keys.
     */
    public static final class FlingListener extends GestureTouchListener {

        public MainFragment fragment;

        public FlingListener(MainFragment fragment, RecyclerView recyclerView) {
            super(recyclerView);
            this.fragment = fragment;
        }

        /**
         * Clears the fragment reference after the base release so no later gesture reaches the
         * fragment.
         */
        @Override
        public final void release() {
            super.release();
            fragment = null;
        }

        /**
         * Fling up loads in the same direction as DPAD_UP at the top row. Unlike the key path, it
         * cancels and resets page state on every fling and has no first-page check.
         */
        @Override
        public final void onFlingUp() {
            MLog.d(TAG, "onFlingUp");
            AppDownloader movieManager = AppDownloader.getInstance();
            movieManager.stopLoading();
            movieManager.resetPageState();
            if (fragment.selectedKind != null) {
                String filterStr = "";
                if (fragment.hasFilterPanel()) {
                    filterStr = fragment.filterPanel.filterParams;
                }
                // Nothing is requested while no kind is selected.
                movieManager.loadPage(fragment.selectedKind, fragment.getContext(),
                        true, false, fragment.msgHandler, 3, filterStr);
            }
        }

        /**
         * Single taps do nothing here. Item clicks reach ContentItemListener through the adapter.
         */
        @Override
        public final void onSingleTap() {

        }

        /**
         * Fling down loads in the same direction as DPAD_DOWN on the last row, with the same
         * cancel-and-reset before each request.
         */
        @Override
        public final void onFlingDown() {
            AppDownloader movieManager = AppDownloader.getInstance();
            movieManager.stopLoading();
            movieManager.resetPageState();
            if (fragment.selectedKind != null) {
                String filterStr = "";
                if (fragment.hasFilterPanel()) {
                    filterStr = fragment.filterPanel.filterParams;
                }
                movieManager.loadPage(fragment.selectedKind, fragment.getContext(),
                        false, false, fragment.msgHandler, 3, filterStr);
            }
        }

        /**
         * A long press anywhere on the grid opens the filter popup, like MENU on a grid item.
         */
        @Override
        public final void onLongPress(View childView) {
            fragment.showFilterPopup();
        }
    }
}
