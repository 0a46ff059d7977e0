// Stand-in helper shared by the ad SDK stand-ins (CSJ com.bytedance.sdk.openadsdk, GDT com.qq.e,
// Kuaishou com.kwad.sdk, Meishu com.meishu.sdk, Octopus com.alratec.ad); no ad network is reached.
// - Each load answers exactly once, posted on the main looper: an ad id that contains "nofill"
//   answers "no fill"; any other fills, its price (eCPM) being the number that ends the id (else 0).
// - A shown ad is a plain placeholder: a solid view with the word "Ad" put in the container, or a
//   full-screen dialog. Show fires when the view is attached to a window (or the dialog shows),
//   click on each tap.
// - A splash ends by itself PLAY_MS after it showed and fires close. A reward video "plays" for
//   PLAY_MS on the main looper: played to its end it fires video complete and the reward, then
//   closes; closed before (back, or dismissing the dialog) it fires close and no reward.
//   Interstitials stay until closed.
// - Win and loss notices the code sends are kept in NOTICES, so a test or run can read them back.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdPlaceholder {
    public static final long PLAY_MS = 5000;
    public static final int NO_FILL = 5004;
    public static final List<String> NOTICES = Collections.synchronizedList(new ArrayList<>());
    private static final Pattern PRICE = Pattern.compile("(\\d{1,9})$");

    private AdPlaceholder() {
    }

    public static int price(String adId) {
        Matcher m = PRICE.matcher(adId == null ? "" : adId);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** Answers a load once on the main looper: filled, or noFill when the id says "nofill". */
    public static void answer(String adId, Runnable filled, Runnable noFill) {
        post(adId != null && !adId.contains("nofill") ? filled : noFill, 0);
    }

    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    public static void notice(String adId, String what) {
        NOTICES.add(adId + " " + what);
    }

    /** The placeholder ad view; onShow fires once, when it is first attached to a window. */
    public static View view(Context context, Runnable onShow, Runnable onClick) {
        TextView v = new TextView(context);
        v.setText("Ad");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF3F51B5);
        v.setMinHeight(120);
        v.setOnClickListener(x -> onClick.run());
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            boolean shown;

            @Override
            public void onViewAttachedToWindow(View view) {
                if (!shown) {
                    shown = true;
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return v;
    }

    /** A splash placeholder view: shows, then ends by itself PLAY_MS later with onClose. */
    public static View splash(Context context, Runnable onShow, Runnable onClick, Runnable onClose) {
        return view(context, () -> {
            onShow.run();
            post(onClose, PLAY_MS);
        }, onClick);
    }

    /**
     * The full-screen placeholder. With onPlayed (reward video) it plays for PLAY_MS, then fires
     * onPlayed and closes; closing it earlier fires only onClose.
     */
    public static Dialog screen(Context context, Runnable onShow, Runnable onClick, Runnable onPlayed, Runnable onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view(context, () -> { }, onClick));
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable end = () -> {
            onPlayed.run();
            dialog.dismiss();
        };
        dialog.setOnShowListener(x -> {
            onShow.run();
            if (onPlayed != null) {
                handler.postDelayed(end, PLAY_MS);
            }
        });
        dialog.setOnDismissListener(x -> {
            handler.removeCallbacks(end);
            onClose.run();
        });
        dialog.show();
        return dialog;
    }
}
