/*
 * Shows works that need action as item_user_productiontow rows, choosing text and buttons by
 * status. Status "1" shows the name, image and description with a 提交审核 (submit for review) button,
 * whose taps go to OnButtonClickLitener. Status "4" shows the image with a fixed rejection notice,
 * a 修改作品 (edit work) label and the visible tv_guifan link. A tap on tv_guifan opens
 * UploadStandardActivity through the Context passed in. Row taps go to OnItemClickLitener, and
 * both listeners receive the position from bind time.
 */
package ralbevel.myhome.views.adapter.myproductlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.views.activity.UploadStandardActivity;

import java.util.List;

public class ArtistproductTowAdapter extends RecyclerView.Adapter<ArtistproductTowAdapter.ViewHolder>
{
    public List<ProductInfo> datas;
    public String type;
    public Context context;


    /**
     * The context is kept for startActivity in the tv_guifan click handler, so it must be one that
     * can start UploadStandardActivity.
     */
    public ArtistproductTowAdapter(List<ProductInfo> datas, Context context)
    {
        this.datas = datas;
        this.context = context;
    }

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Used only by the status 1 submit button, and must be set before that button can be tapped.
     */
    private OnButtonClickLitener mOnButtonClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public void setOnButtonClickLitener(OnButtonClickLitener mOnButtonClickLitener)
    {
        this.mOnButtonClickLitener = mOnButtonClickLitener;
    }
    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_productiontow, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        final ProductInfo info = datas.get(position);


        //待提交作品信息
        if("1".equals(info.getWorksStatus())){
            viewHolder.tv_product_status.setText("提交审核");
            viewHolder.tv_workname.setText("《" + info.getWorksName() + "》");
            viewHolder.face_img.setImageURI(Uri.parse(info.getPath()));
            viewHolder.tv_content.setText(info.getDescription());
            viewHolder.tv_guifan.setVisibility(View.GONE);
            viewHolder.tv_product_status.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnButtonClickLitener.onItemClick(viewHolder.tv_product_status, position);
                }
            });
        }else if("4".equals(info.getWorksStatus())){
            viewHolder.tv_product_status.setText("修改作品");
            viewHolder.tv_workname.setText("未通过原因");
            viewHolder.face_img.setImageURI(Uri.parse(info.getPath()));
            viewHolder.tv_content.setText("作品照片不符合规范，请参考范例，修改后再提交审核。");
            viewHolder.tv_guifan.setVisibility(View.VISIBLE);
        }
         //上传规范
        viewHolder.tv_guifan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent =new Intent(context,UploadStandardActivity.class);
                context.startActivity(intent);
            }
        });
        // Called directly on each tap, so setOnItemClickLitener must be called before the list can
        // be tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
            }
        });

    }


    /**
     * 数量
     */
    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 自定义的ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private SimpleDraweeView face_img;
        private TextView  tv_workname,   tv_content, tv_guifan;
        private TextView tv_product_status;
        public ViewHolder(View view)
        {
            super(view);
            face_img = (SimpleDraweeView) view.findViewById(R.id.face_img);
            tv_workname = (TextView) view.findViewById(R.id.tv_workname);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_product_status = (TextView) view.findViewById(R.id.tv_product_status);
            tv_guifan = (TextView) view.findViewById(R.id.tv_guifan);

        }
    }

    /**
     * item点击事件接口
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);

    }
    /**
     * 按钮点击事件接口
     */
    public interface OnButtonClickLitener
    {
        void onItemClick(View view, int position);

    }

}
