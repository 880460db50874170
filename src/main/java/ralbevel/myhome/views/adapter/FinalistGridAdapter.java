/*
 * Backs a grid of radio buttons from which one award filter is chosen at a time. The constructor
 * picks label and id arrays by level and starts one false flag per entry. getView binds each
 * button to its flag, and changeState moves the single true flag and redraws the grid.
 * lastPosition keeps the last chosen row and stops getView from reapplying the dialog's award type
 * once a choice exists.
 */
package ralbevel.myhome.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import ralbevel.myhome.R;
import ralbevel.myhome.views.widgets.dialog.FinalistFilterDialog;

import java.util.Vector;

public class FinalistGridAdapter extends BaseAdapter {
	private Context mContext;
    /**
     * One selection flag per entry, parallel to datas; after any changeState call at most one is
     * true.
     */
    private Vector<Boolean> mImage_bs = new Vector<Boolean>();
    /**
     * Stays -1 until the first changeState call; getView's auto-selection runs only while it is
     * -1.
     */
    private int lastPosition = -1;
	private LayoutInflater inflater;
	private String[] datas;
	private int[] ids;
	
	/**
	 * The level must be 10, 9 or 6: getData sets datas and ids only for these, and the loop below
	 * reads datas.length.
	 */
	public FinalistGridAdapter(int leved,Context context) {
		mContext=context;
		inflater = LayoutInflater.from(mContext);
		getData(leved);
		for (int i = 0; i < datas.length; i++) {
            mImage_bs.add(false);
        }
	}
	
	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_finalgrid, null);
			viewHolder.rb_item = (RadioButton) convertView.findViewById(R.id.rb_item);
//			將view_holder儲存在 convertView 中
			convertView.setTag(viewHolder);
		} else {
//			已經產生過view
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Replaced on every bind so a recycled button reports changes for its current position; it
		// is set before setChecked, which therefore reaches it too.
		viewHolder.rb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Setting the button while binding fires this too; only a change of the row's flag
				// is passed on.
				if (isChecked != mImage_bs.elementAt(position)) {
					changeState(position);
				}
			}
		});
		if (mImage_bs.elementAt(position)) {
			viewHolder.rb_item.setChecked(true);
		} else {
			viewHolder.rb_item.setChecked(false);
		}
		// Until an entry is selected, selects the entry whose id equals the dialog's current award
		// type; a type of 0 selects entry 0, the "全部" item.
		for(int i=0;i<ids.length;i++){
			int id=ids[i];
			if (id == FinalistFilterDialog.getAwadeType() && lastPosition == -1) {
				changeState(i);
			}
		}
		if (FinalistFilterDialog.getAwadeType() == 0 && lastPosition == -1) {
			changeState(0);
		}
		
			viewHolder.rb_item.setText(datas[position]);
			viewHolder.rb_item.setTag(ids[position]);

		return convertView;
	}
	public int[] getAwadeType(){
		return ids;
	}
	/**
	 * With lastPosition 2 and position 4, flag 2 becomes false, flag 4 true and lastPosition 4;
	 * calling again with 4 first clears flag 4 and then toggles it back to true, so a chosen entry
	 * stays chosen.
	 */
	public void changeState(int position) {
            //把上一次點擊過的狀態改為false，再切換當前的狀態
            if(lastPosition!=-1){
                mImage_bs.setElementAt(false, lastPosition);
            }
            mImage_bs.setElementAt(!mImage_bs.elementAt(position),position);
            lastPosition=position;
            notifyDataSetChanged();

    }
	/**
	 * datas holds the labels and ids the award type at the same index, with entry 0 always the
	 * "全部" item.
	 */
	public void getData(int leved){
		if(leved == 10){
			datas=new String[]{"全部","全国特等奖","全国金奖","全国银奖","全国铜奖","全国创作奖","全国入围奖"};
			ids=new int[]{15,12,11,10,9,8,7};
		}else if(leved == 9){
			datas=new String[]{"全部","省金奖","省银奖","省铜奖"};
			ids=new int[]{14,6,5,4};
		}else if(leved == 6){
			datas=new String[]{"全部","市金奖","市银奖","市铜奖"};
			ids=new int[]{13,3,2,1};
		}
	}

	class ViewHolder {
		RadioButton rb_item;
	}
}
