package recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, one row layout for every item. Subclasses only fill a row in
 * {@link #convert}. The caller's list is kept, not copied, so changes to it show after the
 * notify calls.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final int layoutId;
    /** The items shown, the same list the constructor got. */
    protected List<T> dataList;

    public BaseRecyclerAdapter(int layoutId, List<T> dataList) {
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public T get(int position) {
        return dataList.get(position);
    }

    /**
     * Fills the row of one item.
     */
    public abstract void convert(RecyclerViewHolder holder, T item, int position);
}
