/*
 * Builds a fixed-height title bar entirely in code. init creates a left back icon, a transparent
 * close tap area over it, a right "关闭" label, a right add icon with an optional red dot, and a
 * centred title. The two int flags are read once by init to choose which of these start visible,
 * so they must be set before init runs, as the second constructor does. Taps on the close area,
 * the label and the add icon all go to a single BackClickListener, which can tell them apart by
 * view tag. Later calls change the title, the dot and the visibility of the back controls.
 */
package info.myun.ddhy.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.myun.ddhy.R;
import info.myun.ddhy.cache.BitmapCache;
import info.myun.ddhy.util.ScaleUtil;

public class HeaderView extends RelativeLayout {
    private int backgroundColor = Color.WHITE;//背景色，默认为白色
    private int titleColor = Color.BLACK;//标题颜色，默认为黑色
    private int titleSize = 50;//默认标题文字大小
    /**
     * Only 0 and 1 are handled. Any other value leaves the back icon, close area and label at the
     * default visible state.
     */
    private int backVisibility = 1;//0显示，1不显示，默认不显示返回按钮
    /**
     * Also drives addIcon. With 0 the add icon shows and the dot is added to the layout; with 1
     * the add icon is hidden and the dot is never added.
     */
    private int msgCountVisibility = 1;//0显示，1不显示，默认新消息提醒不显示
    private TextView titleText;//标题
    private TextView msgCountText;//新消息提醒
    private Image addIcon;//添加图标
    private Image menuIcon;//菜单图标
    private Image closeIcon;
    private TextView closeText;//关闭文本
    /**
     * Used as a BitmapCache key, which Image.onDraw reads when it draws.
     */
    private String menuIconUrl;//菜单图标
    private String addIconUrl;//弹出图标
    private BackClickListener backClickListener;
    /**
     * 在代码中创建
     *
     * @param context
     */
    public HeaderView(Context context, String title) {
        // Uses the field defaults: back controls and add icon hidden, and both URLs null.
        super(context);
        init(context, title);
    }
    /**
     *
     * @param context
     * @param title
     * @param backVisibility 0显示，1不显示
     * @param msgCountVisibility 0显示，1不显示
     * @param menuIconUrl url
     * @param addIconUrl url
     */
    public HeaderView(Context context, String title,int backVisibility,int msgCountVisibility,String menuIconUrl,String addIconUrl) {
        super(context);
        this.backVisibility=backVisibility;
        this.msgCountVisibility=msgCountVisibility;
        this.menuIconUrl=menuIconUrl;
        this.addIconUrl=addIconUrl;
        init(context, title);
    }
    /**
     * 自定义部件获得自定义参数时初始化
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public void init(Context context, String title) {
        // scaledDensity is used below to turn pixel sizes into sp for setTextSize.
        DisplayMetrics dm = super.getResources().getDisplayMetrics();// 获取屏幕分辨率
        super.setBackgroundColor(backgroundColor);
        // The bar is scaleX(132) high, and the 132 by 132 close area and label below match this
        // height.
        super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScaleUtil.scaleX(132)));
        // 添加菜单按钮
        menuIcon = new Image(context);
        if (backVisibility==0){
            menuIcon.setVisibility(View.VISIBLE);
        }else if (backVisibility==1){
            menuIcon.setVisibility(View.GONE);
        }

        // The back arrow resource is stored under menuIconUrl, so the menu icon always draws that
        // arrow whatever the URL is. Image reads the cache only at draw time.
        BitmapCache.put(menuIconUrl, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_black_back));
        menuIcon.setImg(menuIconUrl);
        menuIcon.setTag("MenueIcon");
        menuIcon.invalidate();
        LayoutParams lp1 = new LayoutParams(ScaleUtil.scaleX(32),
                ScaleUtil.scaleX(56));
        lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);// 居中显示
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);// 靠在容器左边
        lp1.setMargins(ScaleUtil.scale(40), 0, 0, 0);//左上右下
        super.addView(menuIcon, lp1);
        // 关闭按钮与关闭文字
        closeIcon = new Image(context);
        closeText = new TextView(context);
        closeText.setText("关闭");
        if (backVisibility==0){
            closeIcon.setVisibility(View.VISIBLE);
            closeText.setVisibility(View.VISIBLE);
        }else if (backVisibility==1){
            closeIcon.setVisibility(View.GONE);
            closeText.setVisibility(View.GONE);
        }
        closeText.setTag("CloseTextClick");
        closeIcon.setTag("MenueIconClick");
        closeIcon.invalidate();
        closeText.invalidate();
        closeText.setGravity(Gravity.CENTER);
        closeText.getPaint().setFakeBoldText(true); //TextView 中的内容字体加粗
        // Each listener passes its own view. When no listener is set the tap is ignored, so the
        // listener can be attached after construction.
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener == null) {
                    return;
                }
                backClickListener.OnBackClick(v);
            }
        });
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener == null) {
                    return;
                }
                backClickListener.OnBackClick(v);
            }
        });
        LayoutParams lpClose = new LayoutParams(ScaleUtil.scaleX(132),
                ScaleUtil.scaleX(132));
        lpClose.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);// 居中显示
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);// 靠在容器左边
        lpClose.setMargins(0, 0, 0, 0);//左上右下
        super.addView(closeIcon, lpClose);
        LayoutParams lpCloseText = new LayoutParams(ScaleUtil.scaleX(132),
                ScaleUtil.scaleX(132));
        lpCloseText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);// 靠在容器右边
        lpCloseText.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);// 靠在容器顶部
        lpCloseText.setMargins(0, ScaleUtil.scaleX(0), ScaleUtil.scaleX(20), 0);//左上右下
        super.addView(closeText, lpCloseText);

        //添加icon
        addIcon = new Image(context);
        LayoutParams lp2 = new LayoutParams(ScaleUtil.scaleX(90),
                ScaleUtil.scaleX(90));
        lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);// 居中显示
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);// 靠在容器右边
        lp2.setMargins(0, 0, ScaleUtil.scale(25), 0);
        super.addView(addIcon, lp2);
        // No bitmap is put for addIconUrl here, so the add icon draws only if BitmapCache already
        // holds one under that key.
        addIcon.setImg(addIconUrl);
        addIcon.setTag("AddIcon");
        addIcon.invalidate();
        addIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener == null) {
                    return;
                }
                backClickListener.OnBackClick(v);
            }
        });
        msgCountText=new TextView(context);
        // The dot starts GONE with empty text; setMsgcountVis(true) shows it.
        if (msgCountVisibility==0){
            addIcon.setVisibility(View.VISIBLE);
            msgCountText.setVisibility(View.GONE);
            msgCountText.setTag("msgcount");
            msgCountText.setGravity(Gravity.CENTER);
            // This colour is replaced by the RedDotShape background set below, which draws a 22 by
            // 22 round dot inside the 30 by 30 box.
            msgCountText.setBackgroundColor(0xfff80000);
            msgCountText.setText("");
            // setTextSize takes sp, so the scaled pixel size is divided by scaledDensity. For
            // example, if scale(29) gave 87 and scaledDensity were 3.0, 29 sp would be set, giving
            // 87 px text.
            msgCountText.setTextSize(ScaleUtil.scale(29) / dm.scaledDensity);
            ShapeDrawable sd = new ShapeDrawable();
            sd.setShape(new RedDotShape());
            msgCountText.setBackgroundDrawable(sd);
            LayoutParams lp3 = new LayoutParams(ScaleUtil.scaleX(30),
                    ScaleUtil.scaleX(30));// 消息数量标签
            lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);// 靠在容器右边
            lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);// 靠在容器顶部
            lp3.setMargins(0, ScaleUtil.scaleX(15), ScaleUtil.scaleX(20), 0);//左上右下
            super.addView(msgCountText, lp3);
        }else if (msgCountVisibility==1){
            addIcon.setVisibility(View.GONE);
        }
        // 添加标题文字
        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTag("title");
        titleText.setTextColor(titleColor);
        titleText.setTextSize(ScaleUtil.scale(titleSize) / dm.scaledDensity);
        LayoutParams lp4 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        super.addView(titleText, lp4);

    }
    /**
     * 触发新消息提醒
     */
    public void setMsgcountVis(boolean vis) {
        // When msgCountVisibility was 1 the dot was created but never added, so this call has no
        // visible effect.
        if (vis) {
            msgCountText.setVisibility(View.VISIBLE);
        } else {
            msgCountText.setVisibility(View.GONE);
        }
    }
    public void setOnBackClickListener(BackClickListener listener) {
        backClickListener = listener;
    }
    /**
     * 设置标题文字
     *
     * @param title
     */
    public void setTitle(String title) {
        // The concatenation turns a null title into the text "null".
        titleText.setText("" + title);
    }
    /**
     * 设置返回与关闭按钮是否可见
     */
    public void setbackVisable(boolean visble) {
        // Uses INVISIBLE, which keeps the space, unlike the GONE used in init. closeText is left
        // unchanged here.
        if (visble == true) {
            menuIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            menuIcon.setVisibility(View.INVISIBLE);
            closeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called for the close area, the close label and the add icon. The tags "MenueIconClick",
     * "CloseTextClick" and "AddIcon" tell them apart.
     */
    public interface BackClickListener {
        void OnBackClick(View view);
    }
}
