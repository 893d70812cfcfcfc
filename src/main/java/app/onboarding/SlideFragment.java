/*
 * Draws one onboarding slide whose colour, image, title and text come from its section number. The
 * section is pushed into a SlideViewModel, and the view observes the values that the model derives
 * from it.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.sellano.statussaver.R;

import androidx.lifecycle.ViewModelProvider;

public class SlideFragment extends Fragment {

    public SlideViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment, not the activity, so each slide page keeps
        // its own section.
        viewModel = new ViewModelProvider(this).get(SlideViewModel.class);

        int index = 1;
        Bundle args = getArguments();
        if (args != null) { index = args.getInt("section_number"); }
        // Setting section here, before onCreateView, means the derived values are ready for the
        // observers registered there.
        viewModel.section.setValue(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_slider, container, false);
        ImageView imageView = result.findViewById(R.id.imageView);
        TextView textTitle = result.findViewById(R.id.textTitle);
        TextView textDesc = result.findViewById(R.id.textDesc);

        viewModel.backgroundColor.observe(getViewLifecycleOwner(), colorId -> {
            result.setBackgroundColor(getResources().getColor(colorId));
        });

        viewModel.image.observe(getViewLifecycleOwner(), resId -> {
            // -1 marks a slide without an image, so the image view keeps whatever the layout gives
            // it.
            if (resId != -1) { imageView.setImageResource(resId); }
        });

        viewModel.title.observe(getViewLifecycleOwner(), resId -> {
            textTitle.setText(getResources().getString(resId));
        });

        viewModel.description.observe(getViewLifecycleOwner(), resId -> {
            textDesc.setText(getResources().getString(resId));
        });

        return result;
    }
}
