/*
 * Sets up Umeng when the process starts, before SplashActivity runs. It configures remote config
 * with automatic updates off and preloads defaults from an XML resource, so "showAD" has a value
 * before any fetch. It also activates newly fetched values as soon as they arrive. SplashActivity
 * later reads "showAD" through the same UMRemoteConfig singleton.
 */
package com.norvenia.pet;

import android.app.Application;
import android.util.Log;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;

public class SplashApplication extends Application {

    /**
     * Holds the singleton returned by UMRemoteConfig.getInstance(), the same object SplashActivity
     * queries.
     */
    public UMRemoteConfig umRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();

        UMConfigure.setLogEnabled(true);
        //开启debug模式，会在控制台看到友盟的log日志
        umRemoteConfig = UMRemoteConfig.getInstance();
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(false)  //关闭自动更新模式
                .build();
        umRemoteConfig.setConfigSettings(configSettings);
        //通过setDefaults方法将xml文件中的云端参数源码提前预制进来，这样在应用第一次启动时，就可以使用xml文件中的那些参数，
        //当然，在拉取到最新的云端配置后，还是会使用拉取到的最新配置
        umRemoteConfig.setDefaults(R.xml.cloud_config_parms);

        // Without this listener, fetched values would stay inactive, because auto-update is
        // disabled above.
        umRemoteConfig.setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                //当onFetchComplete方法被执行时，说明有更新的云端配置文件会被拉取到应用侧。
                //此时调用activeFetchConfig()方法,激活最新的云端参数
                umRemoteConfig.activeFetchConfig();
                String value = umRemoteConfig.getConfigValue("showAD");
                Log.i("UMENG_CC", "value = " + value);
            }

            @Override
            public void onActiveComplete() {
                // Logs the value that getConfigValue returns once activation completes.
                String value = umRemoteConfig.getConfigValue("showAD");
                Log.i("UMENG_CC", "value = " + value);
            }
        });


        // Initialises the Umeng common SDK for a phone device after remote config has been
        // configured.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        String value = umRemoteConfig.getConfigValue("showAD");
        Log.i("UMENG_CC2", "default value of key some_text is: " + value);
    }
}
