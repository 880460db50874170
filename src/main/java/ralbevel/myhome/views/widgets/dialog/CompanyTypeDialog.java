/*
 * Shows a bottom sheet with two scroll wheels for picking a company type and then one of its child
 * types. It hands the chosen names and child code to an OnOKListener. initDate stores the list and
 * starts a background task that builds the lookup arrays and maps. It then finds the views and
 * wires the listeners. When the task ends, the wheels are filled on the UI thread. Turning the
 * type wheel refills the child wheel. Turning the child wheel updates the selected code and name.
 * Confirm calls the listener and then dismisses.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;
import ralbevel.myhome.bean.data.EnterprisePropertyCode;
import ralbevel.myhome.bean.data.EnterprisePropertyList;
import ralbevel.myhome.views.widgets.wheel.OnWheelChangedListener;
import ralbevel.myhome.views.widgets.wheel.WheelView;
import ralbevel.myhome.views.widgets.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyTypeDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener{

	protected String mTypeName;
	protected String mChildTypeName;
	/**
	 * Starts as "", so the callback receives an empty code until a child is selected.
	 */
	protected String mChildTypeCode="";
	private WheelView mViewProvince;
	private WheelView mViewCity;

	private WheelView mViewDistrict;
	private Button btn_cansal,btn_confirm;
	/**
	 * 所有类型名称
	 */
	protected String[] mTypeNameDatas;
	/**
	 * key：类型名称 value：子类型编码
	 */
	protected Map<String, String[]> mTypeNameDatasMap = new HashMap<String, String[]>();
	/**
	 * key：子类型编码 value：子类型名称
	 */
	protected Map<String, String> mChildTypeNameMap = new HashMap<String, String>();
	/**
	 * Set by initDate and read only by initProvinceDatas on the background thread.
	 */
	private List<EnterprisePropertyCode> companyTypeList;
	OnOKListener onOKListener;
	private Context context;
	public CompanyTypeDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate() {
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_city_select, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimations(R.anim.slide_bottom_in);
		setGravity(Gravity.BOTTOM);
	}

	/**
	 * Needs onCreate to have set the layout, since setUpViews looks the wheels and buttons up in
	 * it. The wheels get their data only later, in the task's onPostExecute.
	 */
	public void initDate(List<EnterprisePropertyCode> list){
		companyTypeList=list;
		UpdateTextTask updateTextTask = new UpdateTextTask(context);
		updateTextTask.execute();
		setUpViews();
		setUpListener();
	}
	/**
	 * Must be called before the user presses confirm, because onClick calls this listener without
	 * a null check.
	 */
	public void initView(OnOKListener onOKListener){
		this.onOKListener=onOKListener;
	}
	/**
	 * 整理类型及子类型数据
	 */
	private void initProvinceDatas() {
		// Any error, including a null list failing at the size call, is logged and swallowed. The
		// arrays and maps are left as far as they were built.
		try {
			List<EnterprisePropertyCode> propertyCodeList = companyTypeList;
			// Preselects the first type and its first child, so confirming without scrolling still
			// returns values.
			if(propertyCodeList != null && !propertyCodeList.isEmpty()) {
				mTypeName=propertyCodeList.get(0).getName();
				List<EnterprisePropertyList> childList = propertyCodeList.get(0).getList();
				if(childList != null && !childList.isEmpty()) {
					mChildTypeName=childList.get(0).getName();
					mChildTypeCode = childList.get(0).getCode();
				}
			}
			mTypeNameDatas = new String[propertyCodeList.size()];
			for (int i = 0; i < propertyCodeList.size(); i++) {
				mTypeNameDatas[i] = propertyCodeList.get(i).getName();
				List<EnterprisePropertyList> childList = propertyCodeList.get(i).getList();
				// A type whose getList returns null gets no entry, like a type with no children.
				if (childList == null) {
					continue;
				}
				// Example: a type "A" with children (c1,n1) and (c2,n2) yields mTypeNameDatasMap
				// "A" -> [c1,c2] and mChildTypeNameMap c1 -> n1, c2 -> n2. A repeated type name or
				// child code overwrites the earlier entry.
				String[] childCodes = new String[childList.size()];
				for (int j = 0; j < childList.size(); j++) {
					childCodes[j] = childList.get(j).getCode();
					mChildTypeNameMap.put(childList.get(j).getCode(),childList.get(j).getName());
				}
				mTypeNameDatasMap.put(propertyCodeList.get(i).getName(), childCodes);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
	/**
	 * 初始化控件
	 */
	private void setUpViews() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_cansal = (Button) findViewById(R.id.btn_cansal);

	}
	/**
	 * 添加监听
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		btn_confirm.setOnClickListener(this);
		btn_cansal.setOnClickListener(this);
	}

	/**
	 * 设置滚轮数据
	 */
	private void setUpData() {
		// The first wheel is hidden, so only two wheels show: types on the middle wheel and child
		// types on the last.
		mViewProvince.setVisibility(View.GONE);
		mViewProvince.setVisibleItems(0);
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), mTypeNameDatas));
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The type wheel change rebuilds the child wheel. A child wheel change maps its new
		// position through the current type's code array.
		if (wheel == mViewCity) {
			updateCities();
		} else if (wheel == mViewDistrict) {
			mChildTypeCode = mTypeNameDatasMap.get(mTypeName)[newValue];
			mChildTypeName = mChildTypeNameMap.get(mChildTypeCode);
		}
	}

	/**
	 * 根据当前的类型，更新子类型滚轮
	 */
	private void updateCities() {
		int typeIndex = mViewCity.getCurrentItem();
		mTypeName = mTypeNameDatas[typeIndex];
		String[] childCodes = mTypeNameDatasMap.get(mTypeName);
		// A type with no entry or no children gets one empty code, so childCodes[0] below stays valid.
		if (childCodes == null || childCodes.length == 0) {
			childCodes = new String[] { "" };
		}
		String[] childName = new String[childCodes.length];
		for (int i = 0; i < childCodes.length; i++) {
			// For the single "" placeholder, the lookup gives null unless some child has the code
			// "".
			childName[i] = mChildTypeNameMap.get(childCodes[i]);
		}

		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, childName));
		// Resets the child wheel to its first item and stores that child's code and name, keeping
		// the saved selection in step with what is shown.
		mViewDistrict.setCurrentItem(0);
		mChildTypeCode = childCodes[0];
		mChildTypeName = mChildTypeNameMap.get(mChildTypeCode);
	}


	public  interface OnOKListener{
		void getDialogValue(String typeName,String childTypeName,String childCode);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cansal:
				dismiss();
				break;
			case R.id.btn_confirm:
				// Passes the current selection as type name, child name and child code, in that
				// order.
				onOKListener.getDialogValue(mTypeName,mChildTypeName,mChildTypeCode);
				dismiss();
				break;
		}
	}
	/**
	 * 在后台整理数据，完成后设置滚轮
	 */
	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		UpdateTextTask(Context context) {
			this.context = context;

		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Runs on a worker thread. AsyncTask calls onPostExecute on the UI thread only after this
		 * returns, so setUpData always sees the built data. The null result is not used.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			initProvinceDatas();
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			setUpData();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}

}
