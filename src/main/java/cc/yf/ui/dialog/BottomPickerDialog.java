/*
 * Bottom sheet that offers three choices: camera, gallery or cancel. The camera and gallery
 * choices hand the owning activity to PhotoPickerUtils, and every choice then cancels the sheet.
 * The constructor pins the window to the bottom and sets its slide animation style. onCreate then
 * stretches the window to full width, sizes its height to the content and binds the three buttons.
 */
package cc.yf.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.yf.R;
import cc.yf.util.PhotoPickerUtils;

public class BottomPickerDialog extends Dialog {

    public Context context;
    public BottomPickerDialog(@NonNull Context context) {
        super(context,R.style.BottomDialog);
        this.context=context;
        // Gravity is set here and set again in onCreate, so the sheet stays at the bottom even if
        // the window attributes are replaced between construction and creation.
        this.getWindow().getAttributes().windowAnimations = R.style.BottomDialog11;
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width below reach the screen
        // edges. Without it the theme's default insets would remain.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setContentView(R.layout.dialog_picker_pictrue);
        TextView tv_file = (TextView) findViewById(R.id.tv_file);
        TextView tv_camera = (TextView) findViewById(R.id.tv_camera);
        TextView tv_cancel =  findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog must have been created with an Activity context. With any other
                // Context this cast throws ClassCastException when the button is tapped.
                PhotoPickerUtils.openCamera((Activity) context);
                // cancel() rather than dismiss() also fires any cancel listener registered on this
                // dialog.
                cancel();
            }
        });
        tv_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerUtils.openGallery((Activity) context);
                cancel();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();

            }
        });
    }

}
