/*
 * Shows a list of ActivitysData entries in a RecyclerView, one inflated item_home_action row each.
 * onCreateViewHolder inflates the row and ViewHolder looks up its views once; onBindViewHolder
 * then fills them from the entry at that position, formats its time as a date, shows a coloured
 * tag for status "1" or "2", and makes the row open H5Activity with the entry's URL. The adapter
 * keeps a reference to the caller's list rather than its own copy, so getItemCount follows changes
 * the caller makes to that list.
 */
package ralbevel.myhome.views.adapter.home;

import android.content.Context;
import android.content.Intent;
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
import ralbevel.myhome.bean.data.ActivitysData;
import ralbevel.myhome.views.activity.H5Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeActionAdapter extends RecyclerView.Adapter<HomeActionAdapter.ViewHolder> {
	private List<ActivitysData> lists;
	private Context context;

	/**
	 * Holds the row's views, found once per inflated row so that binding does not search the
	 * layout again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView sdv_pic;
		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_action_tag;
		private LinearLayout item_root;

		public ViewHolder( View convertView ) {
			super( convertView );
			sdv_pic = ( SimpleDraweeView )convertView.findViewById( R.id.sdv_action );
			tv_title = ( TextView )convertView.findViewById( R.id.tv_title );
			tv_time = ( TextView )convertView.findViewById( R.id.tv_time );
			item_root = ( LinearLayout )convertView.findViewById( R.id.item_root );
			tv_action_tag = ( TextView )convertView.findViewById( R.id.tv_action_tag );
		}
	}

	public HomeActionAdapter( Context context, List<ActivitysData> lists ) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {

		// Passing parent with attachToRoot false gives the row the parent's layout params while
		// leaving the attaching to RecyclerView.
		View view = LayoutInflater.from( parent.getContext() ).inflate(
				R.layout.item_home_action, parent, false );
		ViewHolder vh = new ViewHolder( view );
		return vh;
	}

	@Override
	public void onBindViewHolder( ViewHolder holder, int position ) {
		final ActivitysData data = lists.get( position );
		// Each field below is only set when the entry has a non-empty value for it; a null entry
		// sets nothing.
		if( data != null ) {
			if( !TextUtils.isEmpty( data.getPath() ) ) {
				holder.sdv_pic.setImageURI( Uri.parse( data.getPath() ) );
			}
			if( !TextUtils.isEmpty( data.getTitle() ) ) {
				holder.tv_title.setText( data.getTitle() );
			}
			if( !TextUtils.isEmpty( data.getTime() ) ) {
				// getTime holds milliseconds since the epoch as a decimal string, e.g. "86400000"
				// formats as "1970-01-02" in a UTC time zone; a non-numeric string makes
				// Long.parseLong throw NumberFormatException.
				SimpleDateFormat dateFormater = new SimpleDateFormat( "yyyy-MM-dd" );
				long timeLong = Long.parseLong( data.getTime() );
				Date date = new Date( timeLong );
				holder.tv_time.setText( dateFormater.format( date ) );
			}
			// Only status "1" and "2" show the tag, each with its own label and colour; any other
			// status hides it.
			switch( data.getStatus() ) {
				case "1":
					holder.tv_action_tag.setText( "赛区活动" );
					holder.tv_action_tag.setBackgroundColor( context.getResources()
							.getColor( R.color._b2ff4081 ) );
					holder.tv_action_tag.setVisibility( View.VISIBLE );
					break;
				case "2":
					holder.tv_action_tag.setText( "公益活动" );
					holder.tv_action_tag.setBackgroundColor( context.getResources()
							.getColor( R.color._b201e676 ) );
					holder.tv_action_tag.setVisibility( View.VISIBLE );
					break;
				default:
					holder.tv_action_tag.setVisibility( View.GONE );
					break;
			}
			// The listener captures this entry, so a tap opens H5Activity with its URL under
			// "url_h5" and a title under "title_h5".
			holder.item_root.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					Intent intent = new Intent();
					intent.setClass( context, H5Activity.class );
					intent.putExtra( "url_h5", data.getUrl() );
					// The title matches the tag label, and any status other than "1" or "2" gets
					// the status "1" label even though its tag is hidden.
					if( "1".equals( data.getStatus() ) ) {
						intent.putExtra( "title_h5", "赛区活动" );
					} else if( "2".equals( data.getStatus() ) ) {
						intent.putExtra( "title_h5", "公益活动" );
					} else {
						intent.putExtra( "title_h5", "赛区活动" );
					}
					context.startActivity( intent );
				}
			} );
		}
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

}
