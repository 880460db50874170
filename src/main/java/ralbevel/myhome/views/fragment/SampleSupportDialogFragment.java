/*
 * Builds a dialog fragment that shows one of two filter dialogs, either age and award or schedule
 * level, chosen by the type field. newInstance stores every option in the arguments Bundle,
 * onAttach reads them back into fields, and onCreateDialog then builds the chosen dialog from
 * those fields, so the fields must be loaded before the dialog is built. Each selection handler
 * first updates the matching field. It then posts a FinalistFliterEvent on the default EventBus,
 * saves the choice through LApplication and closes the dialog 300 ms later.
 */
package ralbevel.myhome.views.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import ralbevel.myhome.base.BaseDialog;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.event.FinalistFliterEvent;
import ralbevel.myhome.views.widgets.dialog.FinalistFilterDialog;
import ralbevel.myhome.views.widgets.dialog.FinalistScheduleDialog;

import org.greenrobot.eventbus.EventBus;

public class SampleSupportDialogFragment extends DialogFragment{

    private FinalistScheduleDialog         finalistScheduleDialog;
    private FinalistFilterDialog           finalistFilterDialog;
    /**
     * Schedule level that getLevelByGroup sets to 1 to 10. It is always the first argument of
     * every posted FinalistFliterEvent.
     */
    private int                            value;
    private int                            type;
    /**
     * Age choice from 0 to 3, written by getAgeByGroup and saved under the "ageType" key.
     */
    private int ageType;
    /**
     * Award choice, taken from the filter dialog's id array when an item is clicked and saved
     * under the "awadeType" key.
     */
    private int awadeType;
    private int                            mRadius;
    private float                          mDownScaleFactor;
    private boolean                        mDimming;

    private boolean                        mDebug;
    private boolean                        mBlurredActionBar;

    private boolean                        mUseRenderScript;

    /**
     * Keys shared by newInstance and onAttach. Changing a key on only one side makes onAttach read
     * the Bundle default of 0 or false.
     */
    private static final String            BUNDLE_KEY_BLUR_RADIUS         = "bundle_key_blur_radius";
    private static final String            BUNDLE_KEY_DOWN_SCALE_FACTOR   = "bundle_key_down_scale_factor";
    private static final String            BUNDLE_KEY_DIMMING             = "bundle_key_dimming_effect";
    private static final String            BUNDLE_KEY_DEBUG               = "bundle_key_debug_effect";
    private static final String            BUNDLE_KEY_BLURRED_ACTION_BAR  = "bundle_key_blurred_action_bar";
    private static final String            BUNDLE_KEY_USE_RENDERSCRIPT    = "bundle_key_use_renderscript";
    /**
     * Values of type that pick which dialog onCreateDialog builds.
     */
    public static final int                BY_AGEANDAWADE                      = 1;
    public static final int                BY_SCHEDULE                         = 2;

    /**
     * value, type, ageType and awadeType are set directly on the instance and go into the arguments
     * Bundle with the blur, dimming and debug options, so a dialog rebuilt by the system keeps them.
     */
    public static SampleSupportDialogFragment newInstance(int radius, float downScaleFactor, int value, boolean dimming, boolean debug, boolean blurredActionBar,
                                                          boolean useRenderScript, int type, int ageType, int awadeType) {
        SampleSupportDialogFragment frag = new SampleSupportDialogFragment();
        frag.value = value;
        frag.type = type;
        frag.ageType = ageType;
        frag.awadeType = awadeType;
        if (LApplication.getInt("levelInt", 0)==10) {
        }
        // The Bundle outlives this instance, so a fragment rebuilt by the system gets these values
        // back in onAttach.
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
          args.putBoolean(BUNDLE_KEY_DEBUG, debug);
        args.putBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR, blurredActionBar);
        args.putBoolean(BUNDLE_KEY_USE_RENDERSCRIPT, useRenderScript);
        args.putInt("value", value);
        args.putInt("type", type);
        args.putInt("ageType", ageType);
        args.putInt("awadeType", awadeType);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Needs arguments set through newInstance. On a fragment made any other way getArguments
        // returns null and the first getInt throws.
        Bundle args = getArguments();
        mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);

        mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
        mBlurredActionBar = args.getBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR);
        mUseRenderScript = args.getBoolean(BUNDLE_KEY_USE_RENDERSCRIPT);
        // Overwrites the fields that newInstance set directly. After the system re-creates the
        // fragment, those fields start at 0, and only these reads restore them.
        value = args.getInt("value");
        type = args.getInt("type");
        ageType = args.getInt("ageType");
        awadeType = args.getInt("awadeType");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Keeps the default, so the window content comes only from the dialog returned by
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	BaseDialog btnDialog = null;
    	if (this.type==BY_AGEANDAWADE) {
        	// Gets the current age and award so it can show them as selected. initView runs before
        	// any listener is attached.
        	finalistFilterDialog = new FinalistFilterDialog(getActivity(),ageType,awadeType);
            finalistFilterDialog.initView();
            finalistFilterDialog.closeBtnClickBtn(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				finalistFilterDialog.dismiss();
    			}
    		});
            finalistFilterDialog.setOnAwadeItemClick(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Marks the clicked row on the adapter first. The award id then comes from the
					// same position, so position 2 gives getIds()[2].
					FinalistFilterDialog.getAdapter().changeState(position);
					SampleSupportDialogFragment.this.awadeType = finalistFilterDialog.getIds()[position];
					// The event carries the unchanged level, the constant 1 and both filter
					// values, with awadeType already replaced.
					EventBus.getDefault().post(new FinalistFliterEvent(SampleSupportDialogFragment.this.value,1,ageType,awadeType));
					// The key is removed and then written again, so later LApplication reads see
					// the new award.
					LApplication.removeKey("awadeType");
					LApplication.putInt("awadeType",awadeType);
					// A Handler with no Looper argument binds to the thread running this click
					// callback. The 300 ms delay lets the new selection show before dismiss runs.
					Handler handler = new Handler();  
	            	handler.postDelayed(new Runnable() {
		            @Override    
		            	public void run() {
		                    finalistFilterDialog.dismiss();
		        	  } 
		        }, 300);
				}
			});
            
            finalistFilterDialog.setOnAgeCheckClick(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// ageType must be updated before the post below, or the event would carry the
					// old age.
					getAgeByGroup(group, checkedId);
					EventBus.getDefault().post(new FinalistFliterEvent(SampleSupportDialogFragment.this.value,1,ageType,awadeType));
					LApplication.removeKey("ageType");
					LApplication.putInt("ageType",ageType);
					Handler handler = new Handler();  
	            	handler.postDelayed(new Runnable() {
		            @Override    
		            	public void run() {
		                    finalistFilterDialog.dismiss();
		        	  } 
		        }, 300);
					
				}
			});
			btnDialog = finalistFilterDialog;
    	}else if (this.type==BY_SCHEDULE) {
    		// Gets the current level so the matching option can be shown as checked.
    		finalistScheduleDialog = new FinalistScheduleDialog(getActivity(),value);
		   finalistScheduleDialog.initView();
		   finalistScheduleDialog.closeBtnClickBtn(new View.OnClickListener() {
		   	@Override
			public void onClick(View v) {
				finalistScheduleDialog.dismiss();			}
		});
		  finalistScheduleDialog.setOnCheckClick(new RadioGroup.OnCheckedChangeListener() {
			  @Override
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
				  // When no listed child matches checkedId, value keeps its previous number and
				  // that number is posted and saved.
				  getLevelByGroup(group, checkedId);
				  EventBus.getDefault().post(new FinalistFliterEvent(value,1,ageType,awadeType));
				  LApplication.removeKey("levelInt");
				  // Saved under "levelInt", the same key that newInstance reads.
				  LApplication.putInt("levelInt", value);
				  Handler handler = new Handler();  
				  handler.postDelayed(new Runnable() {
					  @Override    
					  public void run() {
						  finalistScheduleDialog.dismiss();
					  } 
				  }, 300);
			  } 
		  });
    		btnDialog = finalistScheduleDialog;
		}
        return btnDialog;
    }
    
    /**
     * Child 1 maps to 1, child 2 to 2 and child 3 to 3. Child 0 or any other id gives 0, so a tap
     * on the first button resets the age to 0.
     */
    private void getAgeByGroup(RadioGroup group, int checkedId) {
    	if (group.getChildAt(1).getId() == checkedId) {
			ageType = 1;
		}else if (group.getChildAt(2).getId() == checkedId) {
			ageType = 2;
		}
		else if (group.getChildAt(3).getId() == checkedId) {
			ageType = 3;
		} else {
			ageType = 0;
		}
    }
    
    /**
     * Child n, for n from 1 to 12, maps to 13 minus n, so child 3 gives 10 and child 12 gives 1.
     * Child 0 or an id that matches nothing gives 0.
     */
    private void getAwadeByGroup(RadioGroup group, int checkedId) {
    	if (group.getChildAt(0).getId() == checkedId) {
			awadeType = 0;
		}else if (group.getChildAt(1).getId() == checkedId) {
			awadeType = 12;
		}else if (group.getChildAt(2).getId() == checkedId) {
			awadeType = 11;
		}
		else if (group.getChildAt(3).getId() == checkedId) {
			awadeType = 10;
		}else if (group.getChildAt(4).getId() == checkedId) {
			awadeType = 9;
		} else if (group.getChildAt(5).getId() == checkedId) {
			awadeType = 8;
		} else if (group.getChildAt(6).getId() == checkedId) {
			awadeType = 7;
		} else if (group.getChildAt(7).getId() == checkedId) {
			awadeType = 6;
		} else if (group.getChildAt(8).getId() == checkedId) {
			awadeType = 5;
		} else if (group.getChildAt(9).getId() == checkedId) {
			awadeType = 4;
		} else if (group.getChildAt(10).getId() == checkedId) {
			awadeType = 3;
		} else if (group.getChildAt(11).getId() == checkedId) {
			awadeType = 2;
		} else if(group.getChildAt(12).getId() == checkedId){
			awadeType = 1;
		} else{
			awadeType = 0;
		}
    }
    
    /**
     * Children 3, 7 and 11 are never compared, so checking one of them leaves value unchanged. The
     * compared children map in rising order: child 4 gives 4, child 8 gives 7 and child 12 gives
     * 10.
     */
    private void getLevelByGroup(RadioGroup group, int checkedId) {
    	if (group.getChildAt(0).getId() == checkedId) {
			value = 1;
		} else if (group.getChildAt(1).getId() == checkedId) {
			value = 2;
		}else if (group.getChildAt(2).getId() == checkedId) {
			value = 3;
		} else if (group.getChildAt(4).getId() == checkedId) {
			value = 4;
		} else if (group.getChildAt(5).getId() == checkedId) {
			value = 5;
		} else if (group.getChildAt(6).getId() == checkedId) {
			value = 6;
		} else if (group.getChildAt(8).getId() == checkedId) {
			value = 7;
		} else if (group.getChildAt(9).getId() == checkedId) {
			value = 8;
		} else if (group.getChildAt(10).getId() == checkedId) {
			value = 9;
		} else if(group.getChildAt(12).getId() == checkedId){
			value = 10;
		}
    }
}
