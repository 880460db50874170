/*
 * Runs the final step of a lucky-child certification. It checks the dream-fund amount, at least
 * one payout account and the status, wish and meaningful-thing text kept in LApplication, then
 * posts the text fields from a background task. Server replies come back to onResponseSuccess,
 * keyed by task type, which either binds a local service to upload up to three images or goes
 * straight to reloading the user data. The shared counter uploads tracks the image posts still
 * waiting, so only the last success moves on to the check update or the user info reload, which
 * then opens MainActivity.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.views.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 修改或添家的愿望活动
 * @ClassName: AddLuckyChildWishActivity
 * 
 */
public class AddLuckyChildWishActivity extends BaseActivity implements ResponseListenerXutils
{
   @ViewInject(R.id.textView_title)
   private TextView                 textView_title;
   @ViewInject(R.id.tv_status)
   private TextView                 tv_status;
   @ViewInject(R.id.tv_wish)
   private TextView                 tv_wish;
   @ViewInject(R.id.tv_thing)
   private TextView                 tv_thing;
   @ViewInject(R.id.edit_money)
   private EditText                 edit_money;
   @ViewInject(R.id.edit_alipay)
   private EditText                 edit_alipay;
   @ViewInject(R.id.edit_weixin)
   private EditText                 edit_weixin;
   @ViewInject(R.id.edit_bank)
   private EditText                 edit_bank;
   @ViewInject(R.id.cb_check)
   private CheckBox                 cb_check;
   /**
    * Read from LApplication in initView; its id is sent with every request this screen makes.
    */
   private UserInfo                 userInfo;
   /**
    * Three image path slots, where the index is the slot; they hold empty placeholders until the
    * submit click refills them from LApplication.
    */
   private List<String>             list = new ArrayList<String>();
   /**
    * Gate read by setHttpPic: each non-empty slot sets it true before posting, and a service
    * disconnect sets it false.
    */
   private boolean                  isSuccess = true;
   /**
    * Holds what bindService returned, so onDestroy unbinds only after a successful bind.
    */
   private boolean                  bound;
   /**
    * Image posts not yet confirmed: reset to 0 on connect, raised once per non-empty slot and
    * lowered on each successful upload reply. For slots "a", "", "c" it becomes 2, drops to 1 on
    * the first success, and reaches 0 on the second, which triggers the next step.
    */
   private int                      uploads;
   /**
    * Tokens made once per activity instance: random is shared by the ADD_CHILDREN text post and
    * the slot 0 upload, while random_2 and random_3 belong to slots 1 and 2.
    */
   private String                   random = RandomDataUtil.getRandomTagStr(),
                                    random_2 = RandomDataUtil.getRandomTagStr(),
                                    random_3 = RandomDataUtil.getRandomTagStr();
   /**
    * Parsed in initView from the same "author_child_data" extra that ChildInfoTask later uses to
    * seed its request.
    */
   private HelpChildren             info;
   private Map<String,String>       imgMap = new HashMap<String,String>();
   /**
    * Filled on the main thread by the submit click before ChildInfoTask starts, then read by its
    * doInBackground.
    */
   private String                   str_status = null,
                                    str_wish = null,
                                    str_money = null,
                                    str_thing = null;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_add_child_wish);
      initView();
   }

   @Override
   protected void onResume()
   {
      super.onResume();
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      // Unbinds only what the ADD_CHILDREN response bound.
      if (bound)
      {
         this.unbindService(conn);
      }

   }

   /**
    * The three placeholders keep list.get(0..2) valid before any submit, and the checkbox starts
    * ticked, so the UPDATE_CHECK path is the default.
    */
   private void initView()
   {
      // 因为要上传3张图片
      list.add("");
      list.add("");
      list.add("");
      textView_title.setText("认证幸运小朋友");
      cb_check.setChecked(true);
      userInfo = LApplication.getUserData().getUserInfo();
      info = JsonUtil.getObj(this.getIntent().getStringExtra("author_child_data"), HelpChildren.class);
   }

   @OnClick({
         R.id.imageView_back, R.id.textView_more, R.id.tv_status, R.id.tv_wish, R.id.tv_thing
   })
   public void mainClick(View v)
   {
      Intent intent = new Intent();
      switch (v.getId())
      {
         case R.id.imageView_back:
            finish();
            break;
         case R.id.textView_more:
            // 完成按钮
            if (TextUtils.isEmpty(edit_money.getText().toString()))
            {
               PrintUtils.ToastMakeText("请填写梦想基金");
            } else
            {
               // TODO 这里要判断 这几个收款账号接不接收
               boolean accountMark = false;
               if (!TextUtils.isEmpty(edit_alipay.getText().toString()))
               {
                  accountMark = true;
               }
               if (!TextUtils.isEmpty(edit_weixin.getText().toString()))
               {
                  accountMark = true;
               }

               if (!TextUtils.isEmpty(edit_bank.getText().toString()))
               {
                  accountMark = true;
               }

               if (accountMark)
               {
                  // Text entered on AddChildStatusActivity is read back from LApplication under
                  // these keys; clearApplicationInfo removes them only after UPDATE_CHECK
                  // succeeds.
                  str_status = LApplication.get("ADD_CHILD_STATUS")
                        .toString();
                  str_wish = LApplication.get("ADD_CHILD_WISH")
                        .toString();
                  str_thing = LApplication.get("ADD_CHILD_THING")
                        .toString();
                  str_money = edit_money.getText()
                        .toString();
                  if (TextUtils.isEmpty(str_status))
                  {
                     PrintUtils.ToastMakeText("请填写目前状况");
                     return;
                  }

                  if (TextUtils.isEmpty(str_wish))
                  {
                     PrintUtils.ToastMakeText("请填写最大的愿望");
                     return;
                  }

                  if (TextUtils.isEmpty(str_thing))
                  {
                     PrintUtils.ToastMakeText("请填写一件有意义的事");
                     return;
                  }
                  if (TextUtils.isEmpty(str_money))
                  {
                     PrintUtils.ToastMakeText("请填写梦想基金");
                     return;
                  }

                  // Slot index decides the upload request: 0 goes to GET_ADD_PICTURE, 1 to
                  // GET_ADD_PICTURE_2 and 2 to GET_ADD_PICTURE_3, each with its own token.
                  list.clear();
                  // Adding by index into the cleared list rebuilds the same order as the slots, so
                  // slot i always maps to LApplication key ADD_CHILD_IMG_(i+1).
                  list.add(0, LApplication.get("ADD_CHILD_IMG_1"));
                  list.add(1, LApplication.get("ADD_CHILD_IMG_2"));
                  list.add(2, LApplication.get("ADD_CHILD_IMG_3"));

                  // 点击提交后并且都正确后 开始提交信息
                  getSubmitHttpDate();
               } else
               {
                  PrintUtils.ToastMakeText("至少填写一个收款账户");
               }
            }
            break;
         case R.id.tv_status:
            // The marks are not in the order the rows appear: status uses "1", thing uses "2" and
            // wish uses "3".
            intent.setClass(mActivity, AddChildStatusActivity.class);
            intent.putExtra("mark", "1");
            startActivity(intent);
            break;
         case R.id.tv_wish:
            intent.setClass(mActivity, AddChildStatusActivity.class);
            intent.putExtra("mark", "3");
            startActivity(intent);
            break;
         case R.id.tv_thing:
            intent.setClass(mActivity, AddChildStatusActivity.class);
            intent.putExtra("mark", "2");
            startActivity(intent);
            break;
      }
   }

   /**
    * Removes all six draft keys, the three texts and three image paths, so a later certification
    * starts empty; it runs only after UPDATE_CHECK succeeds, so the unchecked path keeps the
    * drafts.
    */
   private void clearApplicationInfo()
   {
      LApplication.remove("ADD_CHILD_STATUS");
      LApplication.remove("ADD_CHILD_WISH");
      LApplication.remove("ADD_CHILD_THING");
      LApplication.remove("ADD_CHILD_IMG_1");
      LApplication.remove("ADD_CHILD_IMG_2");
      LApplication.remove("ADD_CHILD_IMG_3");
   }

   /**
    * Builds the request in doInBackground, where the optional photo is base64-encoded off the UI
    * thread, and returns null; the post itself is sent from onPostExecute on the main thread.
    */
   class ChildInfoTask extends AsyncTask<Void, Integer, Integer>
   {
      private Context    context;
      /**
       * Set up when the task is constructed from the "author_child_data" JSON; doInBackground then
       * adds or overwrites the form fields on top of it.
       */
      AjaxParams         par   = AFinalHttpUtil.getParams(AddLuckyChildWishActivity.this.getIntent()
                                     .getStringExtra("author_child_data"));

      ChildInfoTask(final Context context)
      {
         this.context = context;
      }

      @Override
      protected Integer doInBackground(final Void... params)
      {
         // Reads the str_* fields and edit texts set by the submit click; the account fields are
         // sent even when empty.
         par.put("user.id", userInfo.getId());
         par.put("currentStatus", str_status);
         par.put("wish", str_wish);
         par.put("dreamFund", str_money);
         par.put("significative", str_thing);
         par.put("alipayAccount", edit_alipay.getText().toString());
         par.put("bankAccount", edit_bank.getText().toString());
         par.put("weChatAccount", edit_weixin.getText().toString());
         // 添加用户个人信息
         if (AddLuckyChildWishActivity.this.getIntent().getStringExtra(
               "author_photo") != null)
         {
            par.put("img",
                  Base64Utils.GetImageStr(AddLuckyChildWishActivity.this.getIntent().getStringExtra("author_photo")));
         }
         // A user of type "2" is submitted as type "6", every other user as "3"; the
         // GET_LUCKYCHILDINFO response later checks for "6".
         if ("2".equals(userInfo.getType()))
         {
            par.put("user.userInfo.type", "6");
         } else
         {
            par.put("user.userInfo.type", "3");
         }
         // Same token value as the slot 0 image upload.
         par.put("token", random);
         return null;
      }

      @Override
      protected void onPostExecute(final Integer integer)
      {
         // TaskType.ADD_CHILDREN is what onResponseSuccess uses to start the image uploads or the
         // user data refresh.
         AFinalHttpUtil.getHttp().post(
                     TaskType.ADD_CHILDREN,
                     UrlConst.ADD_CHILDREN,
                     par, AddLuckyChildWishActivity.this);
      }
   }

   /**
    * 提交用户个人信息
    */
   private void getSubmitHttpDate()
   {
      // 提交只有文字信息
      showLoading(false);
      // A fresh task is needed for each submit, because an AsyncTask instance can be executed only
      // once.
      final ChildInfoTask childInfoTask = new ChildInfoTask(this);
      childInfoTask.execute();
   }

   /**
    * TaskType.UPDATE_CHECK; on success the stored drafts are cleared and user data is reloaded.
    */
   private void updateAuthenticationCheck()
   {
      // The loading dialog is closed by onResponseSuccess on any reply, so each chained request
      // reopens it.
      showLoading(false);
      final AjaxParams params = new AjaxParams();
      params.put("user.id", userInfo.getId());
      params.put("status", "2");
      params.put("type", "3");
      AFinalHttpUtil.getHttp().post(
                  TaskType.UPDATE_CHECK,
                  UrlConst.UPDATE_CHECK,
                  params, this);
   }

   /**
    * Bound after ADD_CHILDREN succeeds; on connect every non-empty slot is uploaded with its index
    * and counted in uploads, and on disconnect isSuccess is set to false so setHttpPic sends
    * nothing more.
    */
   public ServiceConnection conn = new ServiceConnection()
                                 {
                                    // Goes through all three slots in order and skips empty or
                                    // null paths; uploads is raised before each post, so the count
                                    // covers every post started in this loop.
                                    public void onServiceConnected(ComponentName name, IBinder service)
                                    {
                                       // 开始上传图片，此时的values 是按顺序的
                                       uploads = 0;
                                       for (int i = 0; i < list.size(); i++)
                                       {
                                          String path = list.get(i);
                                          if (!TextUtils.isEmpty(path))
                                          {
                                             isSuccess = true;
                                             uploads++;
                                             setHttpPic(path, i);
                                          }
                                       }
                                    }

                                    public void onServiceDisconnected(ComponentName name)
                                    {
                                       // Stops any further setHttpPic posts, closes the dialog and
                                       // the screen, and tells the user to retry.
                                       isSuccess = false;
                                       dismissLoading();
                                       finish();
                                       Toast.makeText(AddLuckyChildWishActivity.this, "部分图片上传失败，请重试", Toast.LENGTH_LONG).show();
                                    }
                                 };

   /**
    * Maps the slot index to a task type and token: 0 gives GET_ADD_PICTURE and random, 1 gives
    * GET_ADD_PICTURE_2 and random_2, 2 gives GET_ADD_PICTURE_3 and random_3; any other index posts
    * nothing.
    */
   private void setHttpPic(String path, int slot)
   {
      if (isSuccess)
      {
         AjaxParams params = new AjaxParams();
         params.put("user.id", userInfo.getId());
         // The image file at path is base64-encoded into originPath, and type 3 is sent for every
         // slot.
         params.put("originPath", Base64Utils.GetImageStr(path));
         params.put("type", 3);
         switch (slot)
         {
            case 0:
               params.put("token", random);
               AFinalHttpUtil.getHttp().post(
                           TaskType.GET_ADD_PICTURE,
                           UrlConst.ADD_PICTURE,
                           params, this);
               break;
            case 1:
               params.put("token", random_2);
               AFinalHttpUtil.getHttp().post(
                           TaskType.GET_ADD_PICTURE_2,
                           UrlConst.ADD_PICTURE,
                           params, this);
               break;
            case 2:
               params.put("token", random_3);
               AFinalHttpUtil.getHttp().post(
                           TaskType.GET_ADD_PICTURE_3,
                           UrlConst.ADD_PICTURE,
                           params, this);
               break;
         }
      }
   }

   /**
    * Last request of every success path: its reply stores the refreshed user data and opens
    * MainActivity.
    */
   private void getLuckyChildInfo()
   {
      showLoading(false);
      final AjaxParams params = new AjaxParams();
      params.put("user.id", userInfo.getId());
      AFinalHttpUtil.getHttp().post(
                  TaskType.GET_LUCKYCHILDINFO,
                  UrlConst.GET_LUCKYCHILDINFO,
                  params, this);
   }

   /**
    * Responses form a chain. ADD_CHILDREN either binds the upload service or, with no image, goes
    * straight to GET_LUCKYCHILDINFO. The uploads run in parallel; the last of the GET_ADD_PICTURE
    * tasks to succeed ends the chain. The end of the chain calls UPDATE_CHECK if cb_check is
    * ticked, otherwise GET_LUCKYCHILDINFO, and GET_LUCKYCHILDINFO opens MainActivity.
    */
   @Override
   public void onResponseSuccess(final Result result)
   {
      // Runs on every reply before dispatching; the next request in the chain shows the dialog
      // again.
      dismissLoading();
      if (result != null)
         switch (result.getTaskType())
         {
            case TaskType.ADD_CHILDREN:
               // 这个意思是 如果上传了成功所有的信息 那么就上传图片，不然的话 就不上传图片 注意线程死锁问题
               if (result.isSuccess())
               {
                  // All three slots are checked, so a set second or third image is uploaded even
                  // when the first slot is empty.
                  if (TextUtils.isEmpty(list.get(0) + list.get(1) + list.get(2)))
                  {
                     // TODO 因为有的时候 不需要传这么多图片 不传的时候 主要是为了修改会用到
                     // 这里加判断
                     this.getLuckyChildInfo();
                  } else
                  {
                     // 信息提交完成后 进行图片提交
                     Intent intent = new Intent();
                     // Explicit action plus package for the local service; startService after
                     // bindService keeps the service started independently of the binding.
                     intent.setAction("ralbevel.myhome.base.LocalService");
                     intent.setPackage("ralbevel.myhome");
                     bound = this.bindService(intent, conn, Context.BIND_AUTO_CREATE); // 绑定服务
                     // conn是一个ServiceConnection对象
                     startService(intent); // 启动服务
                  }
               } else
               {
                  // 上传信息失败
                  PrintUtils.ToastMakeText("上传信息失败");
               }

               break;
            case TaskType.GET_ADD_PICTURE:
               if (result.isSuccess())
               {
                  // 修改 的时候这些图片可能就不穿了
                  if (--uploads == 0)
                  {
                     if (cb_check.isChecked())
                     {
                        this.updateAuthenticationCheck();
                     } else
                     {
                        this.getLuckyChildInfo();
                     }
                  }

                  // TODO 可以用一个全员的广播，当 当前状态达到某个个数 的时候 就发一个广播 提醒上传头像

               } else
               {
                  PrintUtils.ToastMakeText("上传生活照失败");
               }

               break;
            case TaskType.GET_ADD_PICTURE_2:
               if (result.isSuccess())
               {
                  // Same counting as slot 0: whichever upload reply succeeds last triggers the
                  // next step.
                  if (--uploads == 0)
                  {
                     if (cb_check.isChecked())
                     {
                        this.updateAuthenticationCheck();
                     } else
                     {
                        this.getLuckyChildInfo();
                     }
                  }
               } else
               {
                  PrintUtils.ToastMakeText("上传生活照失败");
               }
               break;
            case TaskType.GET_ADD_PICTURE_3:
               if (result.isSuccess())
               {
                  // Same counting as slot 0 for the third image.
                  if (--uploads == 0)
                  {
                     if (cb_check.isChecked())
                     {
                        this.updateAuthenticationCheck();
                     } else
                     {
                        this.getLuckyChildInfo();
                     }
                  }

               } else
               {
                  PrintUtils.ToastMakeText("上传生活照失败");
               }
               break;
            case TaskType.UPDATE_CHECK:
               if (result.isSuccess())
               {
                  // 清除之前的所有缓存，然后 getUserData 并跳转主页
                  this.clearApplicationInfo();
                  this.getLuckyChildInfo();
               } else
               {
                  // 上传信息失败
                  PrintUtils.ToastMakeText("提交失败");
               }
               break;
            case TaskType.GET_LUCKYCHILDINFO:
               // On success, replaces the stored user data with the server copy before going to
               // the main screen.
               UserData usersData = JsonUtil.getObj(result.getData(), UserData.class);
               if (result.isSuccess())
               {
                  LApplication.deleteUserData();
                  LApplication.setUserData(usersData);
               }
               // 跳转系统标记
               Intent intent = new Intent();
               intent.setClass(this.mActivity, MainActivity.class);
               // The MainActivity tab is 0 when LApplication holds user data and 2 otherwise.
               if (LApplication.isUserData())
               {
                  intent.putExtra("main_index", 0);
               } else
               {
                  intent.putExtra("main_index", 2);
               }
               // The short-circuit means usersData is dereferenced only on success; a type of "6"
               // matches what ChildInfoTask sends for a type "2" user.
               if (result.isSuccess() && "6".equals(usersData.getType()))
               {
                  LApplication.put("change_role", "is_lucky");
               }
               startActivity(intent);
               break;
         }
   }

}
