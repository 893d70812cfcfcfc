package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.sellano.statussaver.R;

import d.p.a0;

/**
 * One onboarding slide. Its section number comes from the "section_number" argument and is 1 when
 * there are no arguments.
 */
public class SlideFragment extends Fragment {

    public SlideViewModel viewModel;

    @Override
    public void M(Bundle savedInstanceState) {
        super.M(savedInstanceState);

        viewModel = new a0(this).a(SlideViewModel.class);

        int index = 1;
        Bundle args = this.g;
        if (args != null) { index = args.getInt("section_number"); }
        viewModel.section.i(index);
    }

    @Override
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_slider, container, false);
        ImageView imageView = result.findViewById(R.id.imageView);
        TextView textTitle = result.findViewById(R.id.textTitle);
        TextView textDesc = result.findViewById(R.id.textDesc);

        viewModel.backgroundColor.e(A(), colorId -> {
            // colorId is a color resource id, so it is resolved before use.
            result.setBackgroundColor(v().getColor(colorId));
        });

        viewModel.image.e(A(), resId -> {
            // -1 means the section has no image, and the layout's own image is kept.
            if (resId != -1) { imageView.setImageResource(resId); }
        });

        viewModel.title.e(A(), resId -> {
            textTitle.setText(v().getString(resId));
        });

        viewModel.description.e(A(), resId -> {
            textDesc.setText(v().getString(resId));
        });

        return result;
    }
}
