/*
 * Each resume loads the avatar from the path saved in the "avator" preferences and fetches the
 * user record from UserApi, filling in the names, mobile number, sex and binding labels. Tapping
 * the avatar launches ImagePicker; the chosen image is shown and its path saved under the same
 * key, which later resumes and profile loads read. WeChat binding sends an authorization request
 * through App.mWxApi, then continues when a WechatBindPhone event carrying a bean reaches the
 * subscriber; the subscriber posts the details to wx_bind and reloads the profile. The subscriber
 * is registered in initVariables and unregistered in onDestroy.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.App;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.UserBean;
import com.example.administrator.hangzhoudongzhan.bean.WeChatMsgBean;
import com.example.administrator.hangzhoudongzhan.event.EventClass;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.GlideHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.UserApi;
import com.example.administrator.hangzhoudongzhan.view.CustomDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;

import rx.Observable;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_sex_ll)
    LinearLayout userSexLl;
    @BindView(R.id.logout_bt)
    Button logoutBt;
    @BindView(R.id.setting_user_avator)
    ImageView settingUserAvator;
    @BindView(R.id.edit_avator_ll)
    LinearLayout editAvatorLl;

    private CustomToolbarHelper customToolbarHelper;
    @BindView(R.id.user_name)
    TextView userName;  // 真实姓名
    @BindView(R.id.user_nick_name)
    TextView userNickName;  // 用户昵称
    @BindView(R.id.user_sex)
    TextView userSex;   // 用户性别
    @BindView(R.id.user_mobile)
    TextView userMobile;  // 用户电话
    @BindView(R.id.user_wechat_num)
    TextView userWechatNum;   // 用户微信是否绑定
    @BindView(R.id.user_qq_num)
    TextView userQqNum;     // 用户qq是否绑定
    @BindView(R.id.user_language_rl)
    RelativeLayout userLanguage_rl; // 语言切换
    @BindView(R.id.lang_tv)
    TextView lang_tv;

    // 选择图片标识符：
    private final int REQUEST_CODE_SELECT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen sets its layout and binds views itself in onCreate, and initViews is left
        // empty, so the bound fields exist once these two lines have run.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Shows the stored language code itself, for example "zh" when nothing is saved. It is set
        // only here in onCreate, so a new choice shows once the activity is created again.
        lang_tv.setText(new SPUtils("dongzhan").getString("language", "zh"));

        customToolbarHelper = new CustomToolbarHelper(this, toolbar);
        customToolbarHelper.showToolBarTitle(getResources().getString(R.string.setting));
        customToolbarHelper.showToolBarLeftBack();
        // The right-hand "save" text only finishes the activity; the avatar path has already been
        // written when it was picked.
        customToolbarHelper.showToolBarRightText(getResources().getString(R.string.save), new CustomToolbarHelper.RightClick(){
            @Override
            public void rightClick(){
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取本地的头像path
        if (this.getSharedPreferences("avator", Context.MODE_PRIVATE).getString("avator_path", null) != null) {
            // 加载头像图片
            GlideHelper.setImg(this.getSharedPreferences("avator", Context.MODE_PRIVATE).getString("avator_path", null), settingUserAvator);
        }
        // Refetches the profile on every resume, including the return from the picker, the
        // language screen or the unbind screen.
        getUserMsg(LoginHelper.getToken());
    }

    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    //获取用户信息
    private void getUserMsg(String token) {

        // Each fetch builds a new Novate client and Retrofit service.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();

        UserApi userApi = retrofit.create(UserApi.class);

        Observable<ResponseEntity<UserBean>> observable = userApi.getUserData("YOUR_API_KEY",token);

        // A waiting dialog shows while the request runs. ApiSubscriber delivers the UserBean to
        // onNext or an error string to onError.
        RxHttp.with(SettingActivity.this)
                .setShowWaitingDialog(true)
                .setObservable(observable)
                .subscriber( new ApiSubscriber<>(new SubscriberOnNextListener<UserBean>(){
                    @Override
                    public void onNext(UserBean o) {
                        // The fetched record is stored through LoginHelper before the views are
                        // filled.
                        LoginHelper.savaUserMsg(o);

                        userNickName.setText(o.getName());

                        userName.setText(o.getRealname());

                        userMobile.setText(o.getMobile());

                        userSex.setText(o.getSexName());

                        //判断qq绑定
                        userQqNum.setText(o.getQqBind() == 1 ? getResources().getString(R.string.bound) : getResources().getString(R.string.unbound));

                        // A binding flag of 1 maps to the "bound" string, and any other value maps
                        // to "unbound"; for example, a wxBind of 0 or 2 shows unbound.
                        userWechatNum.setText(o.getWxBind() == 1 ? getResources().getString(R.string.bound) : getResources().getString(R.string.unbound));
                        // The server's head value is only logged. The avatar shown comes from the
                        // locally saved path, with "" passed when none is saved.
                        Log.e("tyx", String.valueOf(o.getHead()));
                        // 加载头像图片
                        GlideHelper.setImg(SettingActivity.this.getSharedPreferences("avator", Context.MODE_PRIVATE).getString("avator_path", ""), settingUserAvator);
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));

    }

    @OnClick({R.id.edit_avator_ll, R.id.wechat_rl, R.id.user_sex_ll, R.id.logout_bt,R.id.user_language_rl,R.id.setting_user_avator,R.id.qq_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_user_avator:  //更换头像
            case R.id.edit_avator_ll:
                Intent intent = new Intent(SettingActivity.this, ImageGridActivity.class);
                // ImagePicker is a shared singleton, so single mode and rectangle crop are set
                // before each launch. The result comes back in onActivityResult under
                // REQUEST_CODE_SELECT.
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            case R.id.logout_bt:
                showLogoutDialog();
                break;
            case R.id.user_language_rl:
                startActivity(new Intent(SettingActivity.this, ChangeLanguageActivity.class));
                break;
            case R.id.wechat_rl:
                // A WeChat state of 0 starts authorization; any other value opens
                // WechatUnBindActivity.
                if(LoginHelper.getWxState() == 0){
                    goWechat();
                }else{
                    startActivity(new Intent(SettingActivity.this, WechatUnBindActivity.class));
                }
                break;
        }
    }

    //绑定微信回调
    @Subscribe
    public void onMainThreadEvent(EventClass.WechatBindPhone wechatBindPhone){
        // Under EventBus's default thread mode this handler runs on the thread that posted the
        // event. Events without a bean are ignored.
        if(wechatBindPhone.bean != null){
            bindWx(wechatBindPhone.bean);
        }
    }
    private void bindWx(WeChatMsgBean bean){
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();

        UserApi api = retrofit.create(UserApi.class);
        // Builds the form for wx_bind from the bean's profile fields, with sex converted to a
        // string and the current login token added. Each key is put once.
        Map<String,String> map = new HashMap<>();
        map.put("ak","YOUR_API_KEY");
        map.put("openid",bean.getOpenid());
        map.put("nickname",bean.getNickname());
        map.put("sex",String.valueOf(bean.getSex()));
        map.put("head",bean.getHeadimgurl());
        map.put("country",bean.getCountry());
        map.put("province",bean.getProvince());
        map.put("city",bean.getCity());
        map.put("token", LoginHelper.getToken());

        Observable<ResponseEntity<Object>> observable = api.wx_bind(map);
        RxHttp.with(SettingActivity.this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber( new ApiSubscriber<>(new SubscriberOnNextListener<Object>(){
                    @Override
                    public void onNext(Object o) {
                        // Reloading the profile refreshes the WeChat label from the server's
                        // wxBind flag after a successful bind.
                        getUserMsg(LoginHelper.getToken());
                        ToastUtils.showLongToast(getResources().getString(R.string.binding_success));
                    }
                }, new SubscriberOnErrorListener<Object>() {
                    @Override
                    public void onError(Object data) {
                        // Every failure shows the same message; the error payload is not
                        // displayed.
                        ToastUtils.showLongToast(getResources().getString(R.string.binding_failure));
                    }
                }));

    }

    private void goWechat(){
        // Without WeChat installed, only a toast is shown and no request is sent.
        if(App.mWxApi.isWXAppInstalled()) {//本地有微信时才能弹起微信
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope; the state string goes out with the request.
            req.scope = "snsapi_userinfo";
            req.state = "微信登录";
            App.mWxApi.sendReq(req);
        }else{
            ToastUtils.showLongToast(getResources().getString(R.string.no_wechat));
        }
    }

    //选择图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ImagePicker.RESULT_CODE_ITEMS is handled; any other result is ignored without a toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // A result without data, or under a different request code, shows the no_data toast
            // instead.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first item is used, which matches the single mode set before launch.
                if (images != null && images.size() > 0) {
                    // 显示所选图片
                    GlideHelper.setImg(images.get(0).path, settingUserAvator);
                    // 保存头像路径
                    SharedPreferences sp = this.getSharedPreferences("avator", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the path is stored before onResume reads it;
                    // onResume runs after this callback returns.
                    sp.edit().putString("avator_path", images.get(0).path).commit();
                }
            } else {
                ToastUtils.showShortToast(getResources().getString(R.string.no_data));
            }
        }
    }

    private void showLogoutDialog() {
        // Declared final so both click listeners can dismiss it.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(getResources().getString(R.string.exit));
        dialog.setOnCancleClickedListener(new CustomDialog.OnCancleClickedListener() {
            @Override
            public void onCancleClicked() {
                dialog.dismiss();
            }
        });
        dialog.setOnSureClickedListener(new CustomDialog.OnSureClickedListener() {
            @Override
            public void onSureClicked() {
                // The dialog is dismissed before logout and finishAll, so it is not left showing
                // over a finishing activity.
                dialog.dismiss();
                LoginHelper.logout();
                finishAll();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            }
        });
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super, pairing with the register call in initVariables.
        EventBus.getDefault().unregister(this);
    }
}
