/*
 * Shows one movie's detail screen: creation restores the stored playPos and starts the detail
 * download, whose handler calls showDetail, and showDetail reads the detail and episode urls back
 * from DBMgr and fills the info text and the PlaylistPanel. Playing an episode writes its index to
 * the movie and the database, marks it in the episode grid and starts an ACTION_VIEW intent for
 * its url. The view is inflated once and reused, so the panel and its state survive a return to
 * this screen.
 */
package app.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.BaseActivity;
import com.data.db.cls.DBMgr;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.dreamvod.cr.ai.R;
import com.linklib.utils.MLog;

import java.util.ArrayList;

import manager.AppDownloader;
import ui.BaseFragment;
import util.ViewUtils;

/**
 * A movie's detail: loaded from the server, read back from DBMgr, with the episode panel. Playing
 * records the episode as the movie's playPos and hands its url to the system's video player.
 */
public class MovieDetailFragment extends BaseFragment {

    public static final String TAG = MovieDetailFragment.class.getSimpleName();

    public VODMovie movie;
    public View rootView;
    public TextView infoView;
    public PlaylistPanel panel;
    public DetailHandler msgHandler;
    public ArrayList<VODMovieUrl> urls = new ArrayList<>();

    public static MovieDetailFragment newInstance(Context context, VODMovie movie) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle args = new Bundle();
        // The key comes from a string resource, so newInstance and execExCreate must read the same
        // resource to find the movie.
        args.putParcelable(context.getString(R.string.movie_key), movie);
        fragment.setArguments(args);
        return fragment;
    }

    /** Opens movie's detail over the screen of from. */
    public static void open(BaseFragment from, VODMovie movie) {
        ((BaseActivity) from.getActivity()).changeFragment(newInstance(from.getContext(), movie));
    }

    @Override
    public final void execExCreate(Bundle savedInstanceState) {
        super.execExCreate(savedInstanceState);
        movie = requireArguments().getParcelable(getString(R.string.movie_key));
        MLog.d(TAG, "onCreate " + movie);
        // The stored row, when there is one, overrides the playPos passed in, so Play resumes from
        // what was last recorded.
        VODMovie stored = DBMgr.Ins().getVodMovie(movie.getMid());
        if (stored != null) {
            movie.setPlayPos(stored.getPlayPos());
        }
        msgHandler = new DetailHandler(this);
        // The 1 here matches DetailHandler's branch that calls showDetail.
        AppDownloader.getInstance().loadDetail(movie, getContext(), msgHandler, 1);
    }

    @Override
    public final View execExCreateView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.movie_detail_fragment, container, false);
            infoView = rootView.findViewById(R.id.detail_info_v);
            infoView.setText(movie.getTitle());
            panel = new PlaylistPanel(this, rootView);
            panel.focusAnchor.requestFocus();
        }
        return rootView;
    }

    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        // Pending messages are dropped and the handler's fragment cleared, so a download that
        // finishes after destroy touches no view of this fragment.
        msgHandler.removeCallbacksAndMessages(null);
        msgHandler.fragment = null;
    }

    /** The movie's playPos, 0 when it was never played. */
    public final int getPlayPos() {
        // A never-played movie has a negative playPos, so Play starts at index 0: -1 gives 0, 3
        // gives 3.
        return Math.max(movie.getPlayPos(), 0);
    }

    public final void showDetail() {
        VODMovieDetail detail = DBMgr.Ins().getVodMovieDetail(movie.getMid());
        // Nothing happens until the detail is stored and the view exists; the urls are read only
        // after that check passes.
        if (detail == null || rootView == null) {
            return;
        }
        urls = DBMgr.Ins().getVodMovieUrls(movie.getMid());
        infoView.setText(getString(R.string.detail_info_fmt, detail.getTitle(), detail.getYear(), detail.getArea(),
                detail.getLanguage(), detail.getDirector(), detail.getActor(), detail.getDuration(), detail.getContent()));
        panel.open(detail, urls);
    }

    /** Plays episode index: records it, then hands its url to the video player. */
    public final void play(int index) {
        // An index past the stored urls, including any index when none are stored, shows the
        // no-url dialog and records nothing.
        if (index >= urls.size()) {
            DialogHost.show(getActivity(), R.string.no_play_url);
            return;
        }
        // playPos is saved before launching, so it stays recorded even when no player app is
        // found.
        movie.setPlayPos(index);
        DBMgr.Ins().updatePlayPos(movie.getMid(), index);
        panel.itemAdapter.setPlayingPosition(index);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(urls.get(index).getUrl()), "video/*"));
        } catch (ActivityNotFoundException e) {
            ViewUtils.showToast(getActivity(), getString(R.string.no_player), Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
        }
    }

    public static final class DetailHandler extends Handler {

        public MovieDetailFragment fragment;

        public DetailHandler(MovieDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            // what 1 reads back and shows the detail; what 6 shows the bundle's message as a
            // toast.
            if (msg.what == 1) {
                fragment.showDetail();
            } else if (msg.what == 6) {
                ViewUtils.showToast(fragment.getActivity(), msg.getData());
            }
        }
    }
}
