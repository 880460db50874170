package ralbevel.myhome.views.widgets.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralbevel.myhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple implementation of {@link android.support.v7.widget.RecyclerView.Adapter}
 * which has a flat list of values and simple structure.
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {
    // The number of items in the list
    private static final int COUNT = 3;

    // The images to display in your RecyclerView
    private int[] picArray  =  new  int []{R.drawable.bg_apply_artist,R.drawable.bg_apply_lucky,R.drawable.bg_apply_teacher};

    // The list of Integers which represent the list items
    private final List<Integer> mItems;

    // The next unique id (to properly render adding/removing items)
    private int mCurrentItemId = 0;

    // Reference to the containing context
    private final Context mContext;

    // Reference to the containing recycler view
    private final RecyclerView mRecyclerView;

    /**
     * addItem runs before mRecyclerView is assigned. At that point no observer is attached, so the
     * insert notifications reach nothing.
     */
    public LayoutAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;

        // Initialize the items list with the initial number of items
        mItems = new ArrayList<>(COUNT);
        for (int i = 0; i < COUNT; i++) {
            // Each call inserts at the end, so mItems becomes [0, 1, 2].
            addItem(i);
        }

        mRecyclerView = recyclerView;
    }
    public View.OnClickListener  listener ;
    /**
     * View Holder used to render an individual list item
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgView;
        public SimpleViewHolder(View view) {
            super(view);
            // Find the image view
            imgView = (ImageView) view.findViewById(R.id.img);
        }
    }

    /**
     * Adds a new item to the list, then notifies the
     * adapter, so the view can efficiently render itself.
     */
    public void addItem(int position) {
        // The id counter only grows, so ids are never reused after a removal.
        mItems.add(position, mCurrentItemId++);
        notifyItemInserted(position);
    }

    /**
     * Removes an item from the list at the
     * position specified.
     */
    public void removeItem(int position) {
        // This removes by index, since position is an int. It must be in 0..size-1, or ArrayList
        // throws.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the RecyclerView item layout xml
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hall_one, parent, false);

        return new SimpleViewHolder(view);
    }

    /**
     * picArray is indexed by the item's id, so an item keeps its picture when others are removed;
     * ids past its three entries start over at the first.
     */
    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // Bind the item's view data to the corresponding display elements
        holder.imgView.setImageResource(picArray[mItems.get(position) % picArray.length]);
        // Every item shares one listener. Assign it before binding, because views already bound
        // keep whatever was set then.
        holder.itemView.setOnClickListener(listener);

        int value = mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

}
