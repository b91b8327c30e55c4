/*
 * Builds a non-cancelable "new version" dialog with scrollable release notes and a bottom bar. In
 * that bar an update button sits on top of a progress view, with an optional "later" button beside
 * it. Clicking update collapses the bar to the update button alone and then forwards the click to
 * the caller's listener. Download state is pushed in through changeType and setProgress, which
 * post messages to a Handler so the views are changed on the thread that built the dialog. When
 * forceUpdate is true the later button is hidden from the start, so the dialog can only be left by
 * updating.
 */
package info.myun.ddhy.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import info.myun.ddhy.R;
import info.myun.ddhy.ui.view.ProgressView;
import info.myun.ddhy.util.ScaleUtil;

import java.text.DecimalFormat;

public class UpdateDialog extends Dialog {
    /**
     * "##0" prints a whole percent: progress 0.456 becomes 45.6, which shows as "46%".
     */
    DecimalFormat percentFormat = new DecimalFormat("##0");
    TextView laterButton;
    TextView updateButton;
    ProgressView progressBar;
    /**
     * This first points to the horizontal rule, then is reassigned to the vertical divider between
     * the buttons, so later hiding affects only the vertical one.
     */
    View divider;
    Handler handler;
    private boolean forceUpdate = false;

    public UpdateDialog(Context context, String text, boolean forceUpdate, final View.OnClickListener listener) {
        super(context, R.style.dialogs);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.forceUpdate = forceUpdate;
        // The no-argument Handler binds to the looper of the constructing thread, so the dialog
        // must be built on a looper thread such as the main thread.
        this.handler = new Handler() {

            // what: 0 progress, 1 ready, 2 downloading, 3 failed, 4 downloaded, 5 file missing
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // obj must be a Float fraction from 0 to 1, because the button text
                        // multiplies it by 100 to get the percent.
                        progressBar.setProgress((Float) msg.obj);
                        // This resets the button text from its initial red to dark gray while
                        // progress is shown.
                        updateButton.setTextColor(0xff333333);
                        updateButton.setText(percentFormat.format(((Float) msg.obj)
                                .floatValue()
                                * 100f) + "%");
                        // The button is disabled during download so taps cannot re-enter the
                        // listener.
                        if (updateButton.isEnabled()) updateButton.setEnabled(false);
                        break;
                    // States 1, 3 and 5 re-enable the button, so a tap reaches the listener again
                    // for a retry.
                    case 1:
                        updateButton.setText("立即更新");
                        updateButton.setEnabled(true);
                        break;
                    case 2:
                        updateButton.setText("下载文件");
                        updateButton.setEnabled(false);
                        break;
                    case 3:
                        updateButton.setText("更新失败，点击重试！");
                        updateButton.setEnabled(true);
                        break;
                    case 4:
                        updateButton.setTextColor(0xff333333);
                        updateButton.setText("文件下载成功，点击安装！");
                        updateButton.setEnabled(true);
                        break;
                    case 5:
                        updateButton.setText("下载文件缺失，点击重试！");
                        updateButton.setEnabled(true);
                        break;
                }
            }
        };
        buildLayout(context, text, listener);
    }

    private void buildLayout(Context context, String text, final View.OnClickListener listener) {
        LinearLayout panelLayout = new LinearLayout(context);
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        panelLayout.setGravity(Gravity.CENTER);
        panelLayout.setBackgroundResource(R.drawable.loginunadsstyle);

        TextView tView = new TextView(context);
        tView.setTextColor(0xff333333);
        tView.setTextSize(ScaleUtil.scaleTextSize(50));
        tView.setText("发现新版本");
        LinearLayout.LayoutParams tPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tPar.topMargin = ScaleUtil.scaleX(30);
        panelLayout.addView(tView, tPar);

        // Weight 1 lets the scroll view take the leftover height between the title and the bottom
        // bar, so long notes scroll instead of pushing the buttons off the dialog.
        LinearLayout.LayoutParams parent2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        parent2.leftMargin = ScaleUtil.scaleX(20);
        parent2.rightMargin = ScaleUtil.scaleX(20);
        parent2.topMargin = ScaleUtil.scaleX(20);
        ScrollView sView = new ScrollView(context);
        panelLayout.addView(sView, parent2);
        TextView messageView = new TextView(context);
        messageView.setTextColor(0xff878787);
        messageView.setTextSize(ScaleUtil.scaleTextSize(43));
        messageView.setText(text);
        sView.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        divider = new View(context);
        divider.setBackgroundColor(0xffeff0f2);
        LinearLayout.LayoutParams dParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScaleUtil.scaleX(3));
        panelLayout.addView(divider, dParent);

        RelativeLayout bottomLayout = new RelativeLayout(context);
        // The bottom bar is 130 scaled units high. The progress view fills it, and the buttons
        // added after it are drawn on top.
        panelLayout.addView(bottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtil.scaleX(130)));

        progressBar = new ProgressView(context);
        bottomLayout.addView(progressBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        updateButton = new TextView(context);
        updateButton.setTextColor(0xffd72323);
        updateButton.setTextSize(ScaleUtil.scaleTextSize(46));
        updateButton.setText("立即更新");
        updateButton.setGravity(Gravity.CENTER);

        // The later button takes the left 374 units, the 3-unit divider starts at 374, and this
        // button starts at 374 as well. Together they span roughly the dialog's 751-unit width.
        RelativeLayout.LayoutParams updateParent = new RelativeLayout.LayoutParams(ScaleUtil.scaleX(374), ViewGroup.LayoutParams.MATCH_PARENT);
        updateParent.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        updateParent.leftMargin = ScaleUtil.scaleX(374);
        bottomLayout.addView(updateButton, updateParent);

        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                laterButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                // The button is widened to the full bar so the progress text is centered once the
                // later button is gone.
                RelativeLayout.LayoutParams updateParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                updateParent.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                updateButton.setLayoutParams(updateParent);
                // The caller receives the update button as the clicked view.
                listener.onClick(updateButton);
            }
        });

        laterButton = new TextView(context);
        laterButton.setTextColor(0xff333333);
        laterButton.setTextSize(ScaleUtil.scaleTextSize(46));
        laterButton.setText("下次再说");
        laterButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams laterParent = new RelativeLayout.LayoutParams(ScaleUtil.scaleX(374),
                ViewGroup.LayoutParams.MATCH_PARENT);
        laterParent.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        bottomLayout.addView(laterButton, laterParent);

        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Choosing later only closes the dialog; the caller gets no callback.
                dismiss();
            }
        });

        // The reassignment here means the divider field now refers to this vertical divider.
        divider = new View(context);
        divider.setBackgroundColor(0xffeff0f2);
        RelativeLayout.LayoutParams dRelativeParent = new RelativeLayout.LayoutParams(ScaleUtil.scaleX(3), ViewGroup.LayoutParams.MATCH_PARENT);
        dRelativeParent.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dRelativeParent.leftMargin = ScaleUtil.scaleX(374);
        bottomLayout.addView(divider, dRelativeParent);

        // Forced updates start in the same collapsed layout that a tap on update produces.
        if (forceUpdate) {
            laterButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            RelativeLayout.LayoutParams NupdateParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            NupdateParent.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            updateButton.setLayoutParams(NupdateParent);
        } else {
            laterButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        // The content is fixed at 751 by 676 scaled units.
        setContentView(panelLayout, new ViewGroup.LayoutParams(ScaleUtil.scaleX(751), ScaleUtil.scaleX(676)));
    }

    /**
     * The type uses the handler's codes. Code 0 also needs a Float in obj, so progress must go
     * through setProgress. This can be called from any thread, since it only posts a message.
     */
    public void changeType(int type) {
        Message msg = new Message();
        msg.what = type;
        this.handler.sendMessage(msg);
    }

    /**
     * The value is boxed into the message so the handler applies it on its own thread.
     */
    public void setProgress(float fProgress) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = Float.valueOf(fProgress);
        this.handler.sendMessage(msg);
    }
}
