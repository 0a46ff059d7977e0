/*
 * Starts the app in two steps: loadConfig fetches the home config through RestClient, and on
 * success stores it with App.setAppHomeConfig and calls showSplash; any failed fetch ends in
 * loadFailed instead. showSplash hands the container to AdManager, and both ad outcomes lead to
 * openMain. openMain starts MainActivity and finishes this screen. The state text is shared by
 * these steps: it shows progress, turns into a retry button after a failure, and is hidden once
 * the ad takes over.
 */
package cc.yf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cc.yf.advert.AdCallback;
import cc.yf.advert.AdManager;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpResult;

import com.lordavo.robot.core.net.RestClient;

import java.util.HashMap;

/**
 * The launcher: fetches the app config (initV4) into App, shows the splash ad and opens the main
 * screen when the ad closes or fails. A failed fetch says so and retries on a tap.
 */
public class SplashActivity extends AppCompatActivity {
    private FrameLayout splashContainer;
    private TextView stateView;
    /**
     * Set by the first openMain call. An ad error and an ad close both call openMain, so later
     * calls see it and return without starting MainActivity a second time.
     */
    private boolean mainOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.fl_splash);
        stateView = findViewById(R.id.tv_splash_state);
        // setOnClickListener makes the view clickable, so the loadConfig call after it is what
        // leaves the view not clickable while the first fetch runs.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConfig();
            }
        });
        loadConfig();
    }

    private void loadConfig() {
        stateView.setText(R.string.start_loading);
        stateView.setClickable(false);
        RestClient.create().url("/api.php/qijiappapi.index/initV4").params(new HashMap<>())
                .success(new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                    @Override
                    public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                        // A response that arrives but is not successful, or has no data, counts as
                        // a failure and shows the server's msg.
                        if (result.isSuccessful() && result.getData() != null) {
                            App.setAppHomeConfig(result.getData());
                            showSplash();
                        } else {
                            loadFailed(result.msg);
                        }
                    }
                })
                .failure(() -> loadFailed("加载失败"))
                .error((code, msg) -> loadFailed(msg))
                .build()
                .get();
    }

    private void loadFailed(String msg) {
        BaseApplication.showToast(msg);
        stateView.setText(R.string.start_retry);
        // Only here does the text become tappable, so a tap can start a new fetch only after one
        // has failed.
        stateView.setClickable(true);
    }

    private void showSplash() {
        // Hides the state text so the ad has the screen.
        stateView.setVisibility(View.GONE);
        AdManager.getInstance().showSplash(this, splashContainer, new AdCallback() {
            @Override
            public void onError(String message) {
                openMain();
            }

            @Override
            public void onAdClose() {
                openMain();
            }
        });
    }

    private void openMain() {
        // Also skips the start when the activity is already finishing.
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the splash keeps Back on the main screen from returning here.
        finish();
    }
}
