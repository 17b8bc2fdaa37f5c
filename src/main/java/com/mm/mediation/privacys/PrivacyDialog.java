/*
 * Custom consent dialog that shows a title, a message that can carry spans and two buttons, all
 * taken from resources looked up by name. The constructor only stores the texts. onCreate builds
 * the view, and the window size and content view are applied 100 ms later according to the screen
 * orientation. Taps on both buttons go through one listener, which compares view ids and forwards
 * to the ClickInterface set by setClickListener, if one is set.
 */
package com.mm.mediation.privacys;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyDialog extends Dialog {

    Context context;

    String title;
    SpannableStringBuilder content;
    String confirmBtnText;
    SpannableStringBuilder cancelBtnText;

    private ClickInterface clickInterface;

    private TextView tvContent;
    private Button btnYes;
    private TextView tvTitle;
    private TextView btnNo;
    private TextView tvWelcom;


    public PrivacyDialog(Context context, String title, SpannableStringBuilder content, String confirmBtnText, SpannableStringBuilder cancelBtnText) {
        // If the style is missing, the id is 0, and Dialog then falls back to the context's
        // default dialog theme.
        super(context, getId(context, "PrivacyThemeDialog", "style"));
        this.context = context;

        this.title = title;
        this.content = content;
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化页面View
     */
    private void initView() {
        // Inflated without a parent; it becomes the dialog content only inside the delayed
        // runnable below.
        View view = LayoutInflater.from(context).inflate(getId(context, "privacy_dialog", "layout"), null);
        final Window dialogWindow = getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        btnNo = view.findViewById(getId(context,"privacy_no","id"));
        tvTitle = view.findViewById(getId(context,"privacy_title","id"));
        tvContent = view.findViewById(getId(context,"privacy_content","id"));
        btnYes = view.findViewById(getId(context,"privacy_yes","id"));

        // LinkMovementMethod is required for the ClickableSpan links in the content to receive
        // taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);
        tvTitle.setText(title);
        btnYes.setText(confirmBtnText);
        btnNo.setText(cancelBtnText);

        btnNo.setOnClickListener(new ClickListener());
        btnYes.setOnClickListener(new ClickListener());
        // Removes the default window background drawable so that only the inflated view is drawn.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // Handler() binds to the looper of the calling thread, here the main thread running
        // onCreate; until the runnable runs 100 ms later, the dialog has no content view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                {
                    // 按当前屏幕方向设置对话框尺寸
                    Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
                    int ori = mConfiguration.orientation; //获取屏幕方向
                    if (ori == Configuration.ORIENTATION_PORTRAIT) {
                        // On a 1080x2340 portrait screen this gives 972 by 1287 pixels.
                        lp.width = (int) (metrics.widthPixels * 0.9);//宽度占屏幕的9/10
                        lp.height = (int) (metrics.heightPixels * 0.55);//高度占屏幕的55%
                    } else {
                        // Landscape pins the dialog to the top and swaps the ratios; for example,
                        // 2340x1080 gives 1287 by 972 pixels.
                        dialogWindow.setGravity(Gravity.TOP);
                        lp.width = (int) (metrics.widthPixels * 0.55);//宽度占屏幕的55%
                        lp.height = (int) (metrics.heightPixels * 0.9);//高度占屏幕的9/10
                    }
                }
                // Integer halving of the computed width; for example, 972 gives 486 pixels per
                // button.
                btnNo.setWidth(lp.width/2);//按钮各占对话框一半宽度
                btnYes.setWidth(lp.width/2);
                // Writes the changed lp back to the window, since editing the fetched attributes
                // alone does not resize it.
                dialogWindow.setAttributes(lp);
                setContentView(view);
            }
        }, 100);
    }

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Can be called after show(), as PrivacyActivity does, because the listener is only read at
     * click time.
     */
    public void setClickListener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void doConfirm();
        void doCancel();
    }

    /**
     * Shared by both buttons; the ids are resolved by name on each tap, and taps are ignored while
     * no ClickInterface is set.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (getId(context,"privacy_no","id") == id) {
                if (clickInterface != null) {
                    clickInterface.doCancel();
                }
            } else if (getId(context,"privacy_yes","id") == id) {
                if (clickInterface != null) {
                    clickInterface.doConfirm();
                }
            }
        }
    }
}
