package ralbevel.myhome.views.adapter.homesearch;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.HomeSearchProData;

import java.util.ArrayList;

/**
 * 搜索结果-作品：封面、作品名（搜索词标红）、作者信息；点击交给OnItemClickLitener（位置为数据下标）
 */
public class SearchProInfoAdapter extends RecyclerView.Adapter<SearchProInfoAdapter.ViewHolder> {

    private ArrayList<HomeSearchProData> datas;
    private String searchStr;
    private OnItemClickLitener mOnItemClickLitener;

    public SearchProInfoAdapter(ArrayList<HomeSearchProData> datas) {
        this.datas = datas;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 把text中出现的搜索词标成红色
     */
    static CharSequence markSearchStr(String text, String searchStr) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(searchStr)) {
            int start = text.indexOf(searchStr);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(0xfff54851), start, start + searchStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(searchStr, start + searchStr.length());
            }
        }
        return span;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_info, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        HomeSearchProData data = datas.get(position);
        if (data.getWorksPictureItemSet() != null && data.getWorksPictureItemSet().size() > 0) {
            viewHolder.iv_pic.setImageURI(Uri.parse(data.getProductUrl()));
        }
        viewHolder.tv_name.setText(markSearchStr(data.getName(), searchStr));
        viewHolder.tv_info.setText(data.getUserName() + "  " + data.getUserSex() + "  " + data.getUserAge() + "岁");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_pic;
        TextView tv_name, tv_info;

        public ViewHolder(View view) {
            super(view);
            iv_pic = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
