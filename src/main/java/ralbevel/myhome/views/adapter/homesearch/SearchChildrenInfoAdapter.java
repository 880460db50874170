/*
 * Binds search results for children into the row layout and holder of SearchProInfoAdapter,
 * passing the name through SearchProInfoAdapter.markSearchStr with the stored search term. The
 * term comes from setSearchStr and is read at bind time, so it should be set before the list is
 * notified. Taps go to an optional listener with the row's layout position at the moment of the
 * click.
 */
package ralbevel.myhome.views.adapter.homesearch;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.user.HelpChildren;

import java.util.ArrayList;

/**
 * 搜索结果-幸运小朋友：头像、名字（搜索词标红）、性别。
 * 点击交给OnItemClickLitener，位置为列表中的位置（含XRecyclerView的头部）
 */
public class SearchChildrenInfoAdapter extends RecyclerView.Adapter<SearchProInfoAdapter.ViewHolder> {

    /**
     * The result list is kept by reference and must not be null, as getItemCount reads its size
     * directly.
     */
    private ArrayList<HelpChildren> datas;
    private String searchStr;
    private OnItemClickLitener mOnItemClickLitener;

    public SearchChildrenInfoAdapter(ArrayList<HelpChildren> datas) {
        this.datas = datas;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public SearchProInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_info, viewGroup, false);
        return new SearchProInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchProInfoAdapter.ViewHolder viewHolder, int position) {
        HelpChildren data = datas.get(position);
        // A null or empty image path leaves the picture view as it is.
        if (!TextUtils.isEmpty(data.getImg())) {
            viewHolder.iv_pic.setImageURI(Uri.parse(data.getImg()));
        }
        viewHolder.tv_name.setText(SearchProInfoAdapter.markSearchStr(data.getName(), searchStr));
        // The info line shows only the sex; no age is shown for these results.
        viewHolder.tv_info.setText(data.getSex());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // getLayoutPosition is read at click time and counts the rows above the data,
                    // so with one header the first result reports 1, and a receiver indexing datas
                    // has to subtract the header count.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
