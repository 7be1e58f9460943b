/*
 * Application subclass that, at process start, stores itself in a static context, initialises the
 * blankj utility library, configures the shared ImagePicker, registers with the WeChat open SDK
 * and then applies the saved or detected app language. onCreate runs these steps in a fixed order
 * after super.onCreate. The static fields applicationContext and mWxApi expose the resulting
 * context and WeChat API object to other code.
 */
package com.example.administrator.hangzhoudongzhan;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.Utils;
import com.example.administrator.hangzhoudongzhan.utils.GlideImageLoader;
import com.example.administrator.hangzhoudongzhan.utils.LocaleHelper;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends MultiDexApplication {
    public static IWXAPI mWxApi;
    public static Context applicationContext;
    /**
     * Returns null until onCreate has assigned applicationContext.
     */
    public static Context getInstance() {
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

                applicationContext = this;

                // Runs before the helpers below, which use SPUtils and SizeUtils from the same
                // library.
                Utils.init(this);
                initImagePicker();
                registToWX();
        initLanguage();
    }

    private void initLanguage() {
        // The language lives under key "language" in the "dongzhan" preferences and reads as
        // "auto" while unset. While it is "auto", the device language is mapped to a stored code,
        // and three codes differ from the system ones: ja becomes jp, ko becomes kor and fr
        // becomes fra. Any language outside the six writes nothing, so the check repeats on the
        // next launch.
        SPUtils spUtils = new SPUtils("dongzhan");
        String lang = spUtils.getString("language","auto");
        if (lang.equals("auto")) {
            switch (LocaleHelper.getLanguage(this).getLanguage()) {
                //zh, en, ja, ko, fr, de
                case "zh":
                    spUtils.putString("language", "zh");
                    break;
                case "en":
                    spUtils.putString("language", "en");
                    break;
                case "ja":
                    spUtils.putString("language", "jp");
                    break;
                case "ko":
                    spUtils.putString("language", "kor");
                    break;
                case "fr":
                    spUtils.putString("language", "fra");
                    break;
                case "de":
                    spUtils.putString("language", "de");
                    break;

            }
        }
        Log.d("lang0",  LocaleHelper.getLanguage(this).getLanguage());
        // Applied on every launch, whatever the stored value, using the locale
        // LocaleHelper.getLanguage returns.
        LocaleHelper.changeAppLanguage(this, LocaleHelper.getLanguage(this));

        }

    private void initImagePicker(){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // 280 dp is converted to device pixels, for example 840 px at density 3, while the saved
        // image is a fixed 1000 by 1000 px.
        imagePicker.setFocusWidth(SizeUtils.dp2px(280));   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(SizeUtils.dp2px(280));  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void registToWX() {
        //微信 appid
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // The API object is created with signature checking enabled, then registered under the
        // same app id.
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }
}
