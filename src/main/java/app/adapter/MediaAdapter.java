/*
 * Binds a list of media items to grid cells and keeps each cell's selection mark in step with the
 * selection list MainViewModel holds for the adapter's section. The constructor picks that
 * section's LiveData and observes it with the activity as lifecycle owner. Each new value replaces
 * `selected` and rebinds every cell. Taps and long presses never edit `selected` in place: toggle
 * builds a new list and hands it to setTabItems, and the change comes back through the observer.
 * The adapter only reads `items` and never assigns it.
 */
package app.adapter;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.main.MainViewModel;
import app.model.MediaItem;
import app.sellano.statussaver.R;

import java.util.ArrayList;

/**
 * One tab's grid. Section 1 is images, 2 videos, 3 saved; each has its selection list in
 * MainViewModel. A tap opens the item while nothing is selected and toggles it otherwise; a long
 * press toggles it.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

    public ArrayList<MediaItem> items = new ArrayList<>();
    /**
     * Starts empty, so taps open items until the observer delivers the first selection list.
     */
    public ArrayList<MediaItem> selected = new ArrayList<>();
    public final MainViewModel viewModel;
    public final int section;

    public MediaAdapter(FragmentActivity activity, int section) {
        this.section = section;
        viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        MutableLiveData<ArrayList<MediaItem>> selection;
        // Only 1 and 2 are matched; 3 and any other number use the saved list.
        switch (section) {
            case 1:  selection = viewModel.images; break;
            case 2:  selection = viewModel.videos; break;
            default: selection = viewModel.saved;  break;
        }
        selection.observe(activity, list -> {
            selected = list;
            notifyDataSetChanged();
        });
    }

    public void toggle(MediaItem item) {
        // Works on a copy, so the list now held by the LiveData and by `selected` is not changed
        // before setTabItems publishes the new one.
        ArrayList<MediaItem> list = new ArrayList<>(selected);
        // remove returns false when no equal item was in the list, and only then is the item
        // added. For example, [a, b] toggled with b gives [a], and toggled again with b gives [a,
        // b].
        if (!list.remove(item)) {
            list.add(item);
        }
        viewModel.setTabItems(list, section);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaItem item = items.get(position);
        // Videos get a frame decoded from the file at item.path. Other types load their picture
        // from item.uri.
        if (item.type == MediaItem.TYPE_VID) {
            holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.path,
                    MediaStore.Images.Thumbnails.MINI_KIND));
        } else {
            holder.thumbnail.setImageURI(item.uri);
        }
        holder.videoMark.setVisibility(item.type == MediaItem.TYPE_VID ? View.VISIBLE : View.GONE);
        // Uses equals against the current selection, so a rebind after each observer update
        // redraws every mark.
        holder.selectedMark.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, so a recycled holder acts on the item it now
        // shows and not on an earlier one.
        holder.itemView.setOnClickListener(v -> {
            // The selection is checked when the tap happens, not at bind time. Once anything is
            // selected, taps add and remove items instead of opening them.
            if (selected.isEmpty()) {
                viewModel.openItem(item);
            } else {
                toggle(item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            toggle(item);
            // Returning true consumes the long press, so no click follows it and the item is
            // toggled only once.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final View videoMark;
        public final View selectedMark;

        public Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            videoMark = view.findViewById(R.id.videoMark);
            selectedMark = view.findViewById(R.id.selectedMark);
        }
    }
}
