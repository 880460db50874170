/*
 * Binds painter search results into the row layout and holder of SearchProInfoAdapter, passing the
 * name through SearchProInfoAdapter.markSearchStr with the current search term. The term is stored
 * by setSearchStr and read at bind time, so it should be set before the list is notified. Taps go
 * to an optional listener with the position captured when the row was bound.
 */
package ralbevel.myhome.views.adapter.homesearch;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.user.ArtistBase;

import java.util.ArrayList;

/**
 * 搜索结果-小画家：头像、名字（搜索词标红）、性别年龄；点击交给OnItemClickLitener（位置为数据下标）
 */
public class SearchArtistInfoAdapter extends RecyclerView.Adapter<SearchProInfoAdapter.ViewHolder> {

    /**
     * The result list is kept by reference and must not be null, as getItemCount reads its size
     * directly.
     */
    private ArrayList<ArtistBase> datas;
    private String searchStr;
    private OnItemClickLitener mOnItemClickLitener;

    public SearchArtistInfoAdapter(ArrayList<ArtistBase> datas) {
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
        // The holder type comes from SearchProInfoAdapter, which is why the generic parameter
        // names that class.
        return new SearchProInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchProInfoAdapter.ViewHolder viewHolder, final int position) {
        ArtistBase data = datas.get(position);
        // Every field comes from getArtistInfo, so each result needs non-null artist info.
        if (!TextUtils.isEmpty(data.getArtistInfo().getImg())) {
            viewHolder.iv_pic.setImageURI(Uri.parse(data.getArtistInfo().getImg()));
        }
        viewHolder.tv_name.setText(SearchProInfoAdapter.markSearchStr(data.getArtistInfo().getName(), searchStr));
        // Sex and age are joined by two spaces with the age unit after, so an age of 8 ends in "
        // 8岁".
        viewHolder.tv_info.setText(data.getArtistInfo().getSex() + "  " + data.getArtistInfo().getAge() + "岁");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // position is the bind-time index into datas.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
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
