/*
 * Grid layout manager with one span, horizontal orientation and no reversed layout; its protected
 * constructor limits creation to subclasses and this package.
 */
package app.sellano.statussaver.widgets;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    protected AutoFitGridLayoutManager() {
        super(null, 1, HORIZONTAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
