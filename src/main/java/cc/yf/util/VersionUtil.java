/*
 * Reads the installed app's version name, and shows or hides an update indicator by comparing that
 * name with the name of notice 1 from App.
 */
package cc.yf.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cc.yf.app.App;
import cc.yf.bean.response.NoticeBean;

public class VersionUtil {
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Null when the package lookup fails.
        return versionName;
    }

    public static void toggleUpdateView(Context context, View updateView) {
        NoticeBean noticeBean = App.getNoticeBean(1);
        if (noticeBean!=null) {
            String currentVersion = getVersionName(context);
            String latestVersion = noticeBean.name;
            // Any difference in the strings makes the view visible, not only a newer server
            // version, and a null current version also counts as different. With no notice, the
            // view's visibility is left unchanged.
            if (!latestVersion.equals(currentVersion)) {
                updateView.setVisibility(View.VISIBLE);
            } else {
                updateView.setVisibility(View.GONE);
            }
        }
    }



}
