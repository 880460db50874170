/*
 * Lists HomeProductionData entries as item_home_finalist cells, each showing a work's name and
 * picture. Taps and long presses on a cell are not handled here but forwarded, with the cell's
 * position, to an OnItemClickLitener set by the caller. That listener is read during binding, so
 * it must be set before rows are bound for them to react.
 */
package ralbevel.myhome.views.adapter.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.HomeProductionData;

import java.util.List;

public class HomeFinalistAdapter extends RecyclerView.Adapter<HomeFinalistAdapter.ViewHolder> {

	/**
	 * Callback the owner supplies to receive taps and long presses on a cell, together with the
	 * adapter position the cell was bound at.
	 */
	public interface OnItemClickLitener {
		void onItemClick( View view, int position );

		void onItemLongClick( View view, int position );
	}

	private LayoutInflater mInflater;
	private List<HomeProductionData> mDatas;

	public HomeFinalistAdapter( Context context, List<HomeProductionData> datats ) {
		mInflater = LayoutInflater.from( context );
		mDatas = datats;
	}

	public void setOnItemClickLitener( OnItemClickLitener mOnItemClickLitener ) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private OnItemClickLitener mOnItemClickLitener;

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType ) {
		View view = mInflater.inflate(
				R.layout.item_home_finalist, viewGroup, false );
		final ViewHolder viewHolder = new ViewHolder( view );
		return viewHolder;
	}

	@Override
	public void onBindViewHolder( final ViewHolder viewHolder, final int position ) {
		// Name and picture are only set when non-empty; a null entry sets nothing.
		HomeProductionData data = mDatas.get( position );
		if( data != null ) {
			if( !TextUtils.isEmpty( data.getWorksName() ) ) {
				viewHolder.tv_name.setText( data.getWorksName() );
			}
			if( !TextUtils.isEmpty( data.getPath() ) ) {
				viewHolder.iv_pic.setImageURI( Uri.parse( data.getPath() ) );
			}
			// Handlers are attached only if a listener exists at bind time; position is captured
			// here, so callbacks report the position this holder was last bound to.
			if( mOnItemClickLitener != null ) {
				viewHolder.layout_item.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						mOnItemClickLitener.onItemClick( viewHolder.itemView, position );
					}
				} );
				viewHolder.layout_item.setOnLongClickListener( new View.OnLongClickListener() {
					@Override
					public boolean onLongClick( View v ) {
						mOnItemClickLitener.onItemLongClick( viewHolder.itemView, position );
						// Returning false leaves the long press unconsumed, so on release the view
						// still runs its click listener and onItemClick is reported as well.
						return false;
					}
				} );
			}
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView iv_pic;
		private TextView tv_name;
		private LinearLayout layout_item;

		public ViewHolder( View view ) {
			super( view );
			iv_pic = ( SimpleDraweeView )view.findViewById( R.id.iv_pic );
			tv_name = ( TextView )view.findViewById( R.id.tv_name );
			layout_item = ( LinearLayout )view.findViewById( R.id.layout_item );
		}
	}

}
