/*
 * Runs the launch screen. After a two-second delay it reads the remote "showAD" switch, shows a
 * privacy-consent dialog on first launch, and then sends the user either straight to MainActivity
 * or through a splash-ad request. Every route goes through jump(), whether it starts from a dialog
 * button, the permission check or the permission result. jump() requests an ad only when canShowAD
 * is true, and every ad outcome that navigates ends in actionHome(). The delayed runnable sets
 * canShowAD before any of these callbacks can run, and they all read it afterwards.
 */
package com.norvenia.pet;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    private FrameLayout mSplashContainer;
    private ImageView splashHolder;
    private TTAdNative mTTAdNative;
    /**
     * Milliseconds passed to loadSplashAd as the load timeout; when it elapses, onTimeout sends
     * the user home without an ad.
     */
    private final static int AD_TIME_OUT = 3000;
    private String mCodeId;
    private boolean mIsExpress = false;//是否请求模板广告
    private boolean mForceGoMain;
    String adStatus;

    SharedPreferences preferences;
    private boolean isFirstUse;//第一次进入app

    String TAG = "Splash";

    /**
     * Stays false until the delayed runnable reads the remote switch; the dialog and permission
     * callbacks only run after that, so they see the fetched value.
     */
    private boolean canShowAD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // "isFirstUse" names both the private preferences file and the key; a missing key defaults
        // to true, so a fresh install counts as first use.
        preferences = getSharedPreferences("isFirstUse", MODE_PRIVATE);
        isFirstUse = preferences.getBoolean("isFirstUse", true);

        setContentView(R.layout.activity_splash);
        splashHolder = findViewById(R.id.splash_holder);

        //初始化广告SDK
        TTAdManagerHolder.init(this, "YOUR_APP_ID");
        //使用SDK自己渲染的代码id
        mCodeId = "YOUR_CODE_ID";

        //创建广告广告
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //隐藏状态栏，开启沉浸模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The no-argument Handler binds to the main thread's looper, so run() executes on the UI
        // thread 2000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any value other than the exact string "false" enables ads; for example "true"
                // and "0" both give canShowAD = true.
                canShowAD = !UMRemoteConfig.getInstance().getConfigValue("showAD").equals("false");

                Log.d(TAG, "run: " + canShowAD );
                //检查下权限，首次进入app
                if (isFirstUse) {
                    showPrivacyDialog(SplashActivity.this);
                } else {
                    if (canShowAD) {
                        // Runtime permission requests exist only from API 23 (M), so older devices
                        // skip the check and go straight to jump().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkAndRequestPermission();
                        } else {
                            jump();
                        }
                    } else {
                        jump();
                    }
                }
            }
        }, 2000);
    }

    private void showPrivacyDialog(Context context) {

        // The clickable ranges are fixed character offsets into the message below: the first spans
        // 117 to 123 (six characters), and the second is shifted by seven to 124 to 130, so any
        // edit to the message text means recalculating start.
        int start = 117;
        int end = start + 6;



        Log.d(TAG, "showPrivacyDialog: "+ start);
        Log.d(TAG, "showPrivacyDialog: "+ (end - start));

        //点击内容设置
        SpannableStringBuilder message = new SpannableStringBuilder("感谢您使用我们提供的产品(包括其他服务)。我们非常重视您的个人信息和隐私保护，以下内容将帮助您了解我们收集、使用、存储和共享信息的情况，以及您所享有的相关权利。请您审慎阅读并选择是否接受协议。\r\n" +
                "请务必认真阅读本协议中的各项条款（包括《用户协议》和《隐私政策》）。");


        // Each range gets a colour span plus a textClick span; textClick.updateDrawState also
        // forces the same colour when the link is drawn.
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        message.setSpan(new textClick("User"),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        message.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")),
                start + 7,
                end + 7,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        message.setSpan(new textClick("Privacy"),
                start + 7,
                end + 7,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        SpannableStringBuilder cancelText = new SpannableStringBuilder("不同意");
        cancelText.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")),
                0,
                3,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        // The dialog is made non-cancelable, so Back or an outside touch cannot close it and the
        // user must press one of the two buttons.
        PrivacyDialog dialog = new PrivacyDialog(context, "使用须知", message, "同意", cancelText);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setClickListener(new PrivacyDialog.ClickInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                // Both buttons clear the first-use flag with a synchronous commit(), so the dialog
                // appears only once whatever the answer.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFirstUse", false);
                editor.commit();
                // Agreeing goes through the permission check only when ads are enabled; otherwise
                // jump() sends the user straight home.
                if (canShowAD){
                    checkAndRequestPermission();
                }else {
                    jump();
                }

            }

            @Override
            public void doCancel() {
                dialog.dismiss();
                //不同意，使用默认，直接进入app
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFirstUse", false);
                editor.commit();
                // jump() still requests a splash ad when canShowAD is true; declining only skips
                // the permission step.
                jump();
            }
        });
    }

    /**
     * Clickable span that opens an agreement page in FullWebView, chosen by the label it was built
     * with ("User" or "Privacy").
     */
    private class textClick extends ClickableSpan {
        private String agreements;


        public textClick(String text) {

            agreements = text;

            Log.d(TAG, "textClick: "+text);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the default link underline and sets the link colour.
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#62839A"));
        }

        @Override
        public void onClick(View widget) {

            // The label passed as the literal "Privacy" selects aid=0; "User" gets aid=1.
            String url = agreements == "Privacy" ? "https://www.petapp.example/dist/#/artcile?aid=0" : "https://www.petapp.example/dist/#/artcile?aid=1";

            Intent intent = new Intent(SplashActivity.this, FullWebView.class);
            intent.putExtra("url", url);
            startActivity(intent);

        }
    }

    /**
     * 加载开屏广告
     */
    private void requestSplashAd() {
        AdSlot adSlot;
        // Template ads need the expected view size in dp, so that branch adds the screen width and
        // height; both branches ask for 1080x1920 images.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            // 请传入屏幕宽高，以达到最好的广告展示效果。
            float expressViewWidth = UIUtils.getScreenWidthDp(this);
            float expressViewHeight = UIUtils.getHeight(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));

                actionHome();
            }

            @Override
            @MainThread
            public void onTimeout() {
                actionHome();//没广告直接进入
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                //创建非模板广告
                setContentView(R.layout.tt_splash_view);
                mSplashContainer = findViewById(R.id.tt_splash_express_container);

                View splashView = ad.getSplashView();
                // Falls back to home if the SDK gave no view, the container is missing, or the
                // activity is already finishing.
                if (splashView == null || mSplashContainer == null || isFinishing()) {
                    actionHome();
                } else {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(splashView);
                }
                //设置开屏广告监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {//广告点击回调
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) { //广告展示回调
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() { //跳过回调
                        Log.d(TAG, "onAdSkip");

                        actionHome();
                    }

                    @Override
                    public void onAdTimeOver() {  //结束回调
                        Log.d(TAG, "onAdTimeOver");

                        actionHome();
                    }
                });


                // The download listener is registered only for ads whose interaction type is an
                // app download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    //设置下载相关监听
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                            if (!hasShow) {

                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

        }, AD_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // Pairs with MobclickAgent.onResume in onResume so Umeng can track the time this screen is
        // in front.
        super.onPause();
        //友盟数据统计
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Starts MainActivity with a scene-transition animation and finishes the splash, so Back
     * cannot return to it.
     */
    private void actionHome() {

        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this);
        startActivity(i, activityOptions.toBundle());
        finish();
    }



    /**
     * Central router: with ads enabled it requests a splash ad, otherwise it goes home directly.
     */
    private void jump() {

        if (canShowAD) {
            requestSplashAd();
        } else {
            actionHome();
        }
    }

    /**
     * 权限检查
     */
    private void checkAndRequestPermission() {
        // Collects the permissions still to be requested; when the list is empty, the flow goes
        // straight on to jump().
        List<String> lackedPermission = new ArrayList<>();


        if (lackedPermission.size() == 0) {
            jump();
        } else {
            // 权限申请
            if (isFirstUse) {
                String[] requestPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermissions);
                // Request code 1024 is the one checked in onRequestPermissionsResult.
                requestPermissions(requestPermissions, 1024);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("使用须知：");
                builder.setNegativeButton("不可以！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        MobclickAgent.onEvent(SplashActivity.this, "powers", "false");

                        jump();
                    }
                });
                builder.setPositiveButton("准了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(SplashActivity.this, "powers", "true");

                        String[] requestPermissions = new String[lackedPermission.size()];
                        lackedPermission.toArray(requestPermissions);
                        requestPermissions(requestPermissions, 1024);
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Returns false at the first denied entry; an empty results array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches call jump(), so the app continues the same way whether the permissions
        // were granted or denied.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            jump();
        } else {
            jump();
        }
    }

    @Override
    public void onBackPressed() {
        //禁止返回手势
    }
}
