/*
 * Shows one tab's media list as a two-column grid that reloads on swipe. All three tab fragments
 * share the activity-scoped MainViewModel. Each fragment picks imagesTab, videosTab or savedTab by
 * its section number and rebinds the adapter whenever that list changes. A swipe reloads all three
 * lists at once, and the next delivery stops the refresh spinner.
 */
package app.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MediaAdapter;
import app.sellano.statussaver.R;
import app.model.MediaItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

public class MediaListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeLayout;
    public MainViewModel viewModel;
    public MediaAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        int index = 1;
        Bundle args = getArguments();
        // Without arguments the fragment acts as section 1, the images tab; section 3 and any
        // number other than 1 or 2 fall to the saved tab.
        if (args != null) { index = args.getInt("section_number"); }
        adapter = new MediaAdapter(requireActivity(), index);

        MutableLiveData<ArrayList<MediaItem>> liveData;
        switch (index) {
            case 1:  liveData = viewModel.imagesTab; break;
            case 2:  liveData = viewModel.videosTab; break;
            default: liveData = viewModel.savedTab;  break;
        }
        // The observer is bound to the activity's lifecycle rather than to the fragment's view, so
        // a delivery can arrive before onCreateView has run.
        liveData.observe(requireActivity(), this::onItemsChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_main, container, false);

        swipeLayout = result.findViewById(R.id.swipeRefresh);
        swipeLayout.setOnRefreshListener(this);

        GridLayoutManager lm = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = result.findViewById(R.id.recyclerStory);
        recyclerView.setLayoutManager(lm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return result;
    }

    public void onItemsChanged(ArrayList<MediaItem> items) {
        adapter.items = items;
        items.size();
        adapter.notifyDataSetChanged();
        // swipeLayout is only assigned in onCreateView, hence the null check for deliveries that
        // arrive earlier.
        if (swipeLayout != null) swipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        viewModel.reload(requireActivity());
    }
}
