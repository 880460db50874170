package ralbevel.myhome.views.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.data.HomePicData;
import ralbevel.myhome.utils.BackgroundUtils;
import ralbevel.myhome.views.activity.H5Activity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GalleryPagerAdapter extends PagerAdapter {

	private List<SimpleDraweeView> lists;
	private Context context;
	private LinearLayout.LayoutParams imageViewParams;
	private LinearLayout.LayoutParams paramsSmall;
	private List<HomePicData> homeListObjects;
	private LinearLayout layout_point_container;
	private List<View> points;
	private LinearLayout.LayoutParams paramsLarge;

	public GalleryPagerAdapter( Context context, LinearLayout containerView, List<HomePicData> homeListObjects ) {
		this.context = context;
		this.homeListObjects = homeListObjects;
		layout_point_container = containerView;
		initView();
	}

	@Override
	public boolean isViewFromObject( View view, Object object ) {
		return view == object;
	}

	@Override
	public int getCount() {
		// Reports Integer.MAX_VALUE so swiping never reaches an end. instantiateItem folds every
		// pager position back onto the real list. An empty list has no pages.
		return lists.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		if( lists != null && lists.size() <= 0 ) {
		}
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position ) {
		// The pager is endless; map the position onto the list of views
		int index = position % lists.size();
		// Java's % keeps the sign of the left operand, so a negative position is shifted into
		// range. For example, -1 with 3 images becomes index 2.
		if( index < 0 ) {
			index += lists.size();
		}
		SimpleDraweeView view = lists.get( index );
		if( homeListObjects.get( index % homeListObjects.size() ).getFilePath() == null ) {
			view.setImageURI( Uri.parse( "res:///" + R.drawable.ic_banner_default ) );
		} else {
			view.setImageURI( Uri.parse( homeListObjects.get( index % homeListObjects.size() ).getFilePath() ) );
		}
		// One view object serves every position with the same index (with 3 images, positions 1
		// and 4 share view 1). It is detached first because a view can have only one parent.
		container.removeView( view );
		container.addView( view );
		return view;
	}

	private void initView() {
		lists = new ArrayList<SimpleDraweeView>();
		points = new ArrayList<View>();
		imageViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
		paramsSmall = new LinearLayout.LayoutParams( 16, 16 );
		paramsSmall.setMargins( 10, 10, 10, 10 );
		paramsLarge = new LinearLayout.LayoutParams( 22, 22 );
		paramsLarge.setMargins( 10, 10, 10, 10 );
		// Clears any earlier dots so the container holds exactly one dot per item.
		layout_point_container.removeAllViews();
		int size = homeListObjects.size();
		if( homeListObjects != null && homeListObjects.size() > 0 ) {
			// With fewer than three images each one gets three views, so the current page and its
			// two neighbours never share a view. Each image still gets one dot.
			for( int i = 0; i < ( size < 3 ? size * 3 : size ); i++ ) {
				// Copied into a final local so the click listener can capture it: the image this
				// view shows.
				final int index = i % size;
				SimpleDraweeView imageView = new SimpleDraweeView( context );
				imageView.setLayoutParams( imageViewParams );
				imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
				lists.add( imageView );
				imageView.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						Intent intent = new Intent( context, H5Activity.class );
						intent.putExtra( "url_h5", homeListObjects.get( index ).getUrl() );
						intent.putExtra( "title_h5",
								homeListObjects.get( index ).getName() );
						context.startActivity( intent );
					}
				} );
				if( i < size ) {
					View view = new View( context );
					view.setLayoutParams( paramsSmall );
					layout_point_container.addView( view );
					points.add( view );
				}
			}
		}
	}

	/**
	 * Resets every dot to unchecked, then marks the one at index. index must lie in 0..size-1, so
	 * pass a folded index, not a raw pager position.
	 */
	public void initPointColor( int index ) {
		if( homeListObjects != null && homeListObjects.size() > 0 ) {
			for( int i = 0; i < homeListObjects.size(); i++ ) {
				BackgroundUtils.setBackground( context, points.get( i ), R.drawable.ic_point_not_checked );
			}
			BackgroundUtils.setBackground( context, points.get( index ), R.drawable.ic_point_checked );
		}
	}

}
