/*
 * Lists HomeProductionData entries as item_home cards showing the work name, artist name, sex, age
 * and image. onBindViewHolder copies the entry's fields into the views that ViewHolder found once,
 * and when the caller has set an OnItemClickLitener it forwards taps on the card along with the
 * bound position. The list is held by reference, so the item count tracks the caller's list.
 */
package ralbevel.myhome.views.adapter.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.HomeProductionData;

import java.util.List;

public class HomeProducitonAdapter extends RecyclerView.Adapter<HomeProducitonAdapter.ViewHolder> {

	/**
	 * Receives a tap on a card together with the adapter position it was bound at; the owner
	 * decides what the tap does.
	 */
	public interface OnItemClickLitener {
		void onItemClick( View view, int position );
	}

	private LayoutInflater mInflater;
	private List<HomeProductionData> mDatas;

	public HomeProducitonAdapter( Context context, List<HomeProductionData> datats ) {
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
				R.layout.item_home, viewGroup, false );
		final ViewHolder viewHolder = new ViewHolder( view );
		return viewHolder;
	}

	@Override
	public void onBindViewHolder( final ViewHolder viewHolder, final int position ) {
		HomeProductionData data = mDatas.get( position );
		if( data != null ) {
			// Work name, artist name and image are only set when non-empty, while sex and age are
			// always written for a non-null entry.
			if( !TextUtils.isEmpty( data.getWorksName() ) ) {
				viewHolder.tv_production_name.setText( data.getWorksName() );
			}
			if( !TextUtils.isEmpty( data.getArtistName() ) ) {
				viewHolder.tv_artist_name.setText( data.getArtistName() );
			}
			// getMale() equal to 0 shows the female label; every other value, not just 1, shows
			// the male label.
			if( data.getMale() == 0 ) {
				viewHolder.tv_artist_sex.setText( "女" );
			} else {
				viewHolder.tv_artist_sex.setText( "男" );
			}
			if( !TextUtils.isEmpty( data.getPath() ) ) {
				viewHolder.sdv_production.setImageURI( Uri.parse( data.getPath() ) );
			}
			// Appends the age suffix to the value, e.g. an age of 25 shows as "25岁".
			viewHolder.tv_artist_age.setText( data.getAge() + "岁" );
			// The listener is read at bind time, so setOnItemClickLitener must be called before
			// binding for cards to respond; cards bound without one get no click handler.
			if( mOnItemClickLitener != null ) {
				viewHolder.item_home_layout.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						mOnItemClickLitener.onItemClick( viewHolder.itemView, position );
					}
				} );
			}
		}
	}

	/**
	 * Looks up the card's views once per inflated card so each rebind reuses them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView sdv_production;
		private TextView tv_production_name;
		private TextView tv_artist_name;
		private TextView tv_artist_sex;
		private TextView tv_artist_age;
		private RelativeLayout item_home_layout;

		public ViewHolder( View view ) {
			super( view );
			sdv_production = ( SimpleDraweeView )view.findViewById( R.id.sdv_production );
			tv_production_name = ( TextView )view.findViewById( R.id.tv_production_name );
			tv_artist_name = ( TextView )view.findViewById( R.id.tv_artist_name );
			tv_artist_sex = ( TextView )view.findViewById( R.id.tv_artist_sex );
			tv_artist_age = ( TextView )view.findViewById( R.id.tv_artist_age );
			item_home_layout = ( RelativeLayout )view.findViewById( R.id.item_home_layout );
		}
	}

}
