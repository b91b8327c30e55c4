/*
 * Builds a fixed-height title bar in code: a back arrow on the left under a wider tap area, a
 * centered title, an optional right icon with a badge, and a bottom hairline. Visibility flags are
 * ints where 0 shows an element and 1 hides it; any other value leaves the default. The back tap
 * area and the right icon both report to the single OnBackClickListener, which can tell them apart
 * by the clicked view's tag. The icons are LocalImage views that draw from BitmapCache by key, and
 * init stores the bundled back arrow under the backImage key.
 */
package info.myun.ddhy.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ShapeDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.myun.ddhy.R;
import info.myun.ddhy.cache.BitmapCache;
import info.myun.ddhy.util.ScaleUtil;

public class HeaderView extends RelativeLayout {

    private LocalImage backIcon;
    private LocalImage backClickIcon;
    private LocalImage addIcon;
    private TextView titleView;
    private OnBackClickListener backClickListener;
    private TextView msgCountView;
    private int backgroundColor = 0xffffffff;
    private int titleSize = 50;
    private int titleColor = 0xff000000;
    /**
     * 0 shows the back arrow and its tap area, 1 makes them GONE.
     */
    private int backVisible = 1;
    /**
     * 0 shows the right icon and badge, 1 makes the icon GONE and leaves the badge out of the
     * layout.
     */
    private int addVisible = 1;
    /**
     * This is a BitmapCache key, not a file path; init places the bundled back arrow under it.
     */
    private String backImage;
    private String addImage;

    /**
     * Both flags stay at 1, so this bar shows only the title and the hairline, and both image keys
     * are null.
     */
    public HeaderView(Context context, String title) {
        super(context);
        init(context, title);
    }

    public HeaderView(Context context, String title, int backVisible, int addVisible, String backImage, String addImage) {
        super(context);
        this.backVisible = backVisible;
        this.addVisible = addVisible;
        this.backImage = backImage;
        this.addImage = addImage;
        init(context, title);
    }

    public void init(Context context, String title) {
        DisplayMetrics metrics = super.getResources().getDisplayMetrics();
        super.setBackgroundColor(backgroundColor);
        // The bar height is 132 scaled units, and the tap area below matches it.
        super.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtil.scaleX(132)));
        backIcon = new LocalImage(context);
        if (backVisible == 0) {
            backIcon.setVisibility(View.VISIBLE);
        } else if (backVisible == 1) {
            backIcon.setVisibility(View.GONE);
        }

        // Whatever key the caller passes, the bundled back arrow is cached under it, so backIcon
        // always draws that resource.
        BitmapCache.put(this.backImage, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_black_back));
        backIcon.setImg(this.backImage);
        backIcon.setTag("MenueIcon");
        backIcon.invalidate();
        RelativeLayout.LayoutParams backP = new RelativeLayout.LayoutParams(ScaleUtil.scaleX(32), ScaleUtil.scaleX(56));
        backP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backP.setMargins(ScaleUtil.scale(40), 0, 0, 0);
        super.addView(backIcon, backP);

        // This has no image. It is a transparent 264 by 132 tap target added after the 32 by 56
        // arrow, so it sits on top and catches the taps.
        backClickIcon = new LocalImage(context);
        if (backVisible == 0) {
            backClickIcon.setVisibility(View.VISIBLE);
        } else if (backVisible == 1) {
            backClickIcon.setVisibility(View.GONE);
        }
        backClickIcon.setTag("MenueIconClick");
        backClickIcon.invalidate();
        backClickIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backClickListener == null) return;
                backClickListener.OnBackClick(view);
            }
        });
        LayoutParams backClickP = new RelativeLayout.LayoutParams(ScaleUtil.scaleX(264), ScaleUtil.scaleX(132));
        backClickP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backClickP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backClickP.setMargins(0, 0, 0, 0);
        super.addView(backClickIcon, backClickP);

        addIcon = new LocalImage(context);
        LayoutParams addP = new LayoutParams(ScaleUtil.scaleX(90), ScaleUtil.scaleX(90));
        addP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addP.setMargins(0, 0, ScaleUtil.scale(25), 0);
        super.addView(addIcon, addP);

        addIcon.setImg(this.addImage);
        addIcon.setTag("AddIcon");
        addIcon.invalidate();
        // The right icon reuses the back listener; the listener receives this view, whose tag is
        // "AddIcon".
        addIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backClickListener == null) return;
                backClickListener.OnBackClick(view);
            }
        });

        msgCountView = new TextView(context);
        // The badge is styled and attached only when addVisible is 0. Otherwise the view exists
        // but is never added, so setMsgcountVis has no visible effect.
        if (addVisible == 0) {
            addIcon.setVisibility(View.VISIBLE);
            msgCountView.setVisibility(View.GONE);
            msgCountView.setTag("msgcount");
            msgCountView.setGravity(Gravity.CENTER);
            // The shape drawable set below replaces this color as the background.
            msgCountView.setBackgroundColor(0xfff80000);
            msgCountView.setText("");
            // setTextSize takes sp, so the scaled pixel size is divided by scaledDensity. For
            // example, 58 px at scaledDensity 2 gives 29 sp, which renders as 58 px.
            msgCountView.setTextSize(ScaleUtil.scale(29) / metrics.scaledDensity);
            ShapeDrawable mDrawable = new ShapeDrawable();
            mDrawable.setShape(new RoundedBadgeShape());
            msgCountView.setBackgroundDrawable(mDrawable);
            RelativeLayout.LayoutParams msgcountP = new RelativeLayout.LayoutParams(ScaleUtil.scaleX(30), ScaleUtil.scaleX(30));
            msgcountP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            msgcountP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // The badge is pinned to the top-right corner, 15 units from the top and 20 from the
            // right, overlapping the 90-unit icon.
            msgcountP.setMargins(0, ScaleUtil.scaleX(15), ScaleUtil.scaleX(20), 0);
            super.addView(msgCountView, msgcountP);
        } else if (addVisible == 1) {
            addIcon.setVisibility(View.GONE);
        }

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTag("title");
        titleView.setTextColor(titleColor);
        titleView.setTextSize(ScaleUtil.scale(titleSize) / metrics.scaledDensity);
        LayoutParams titleP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        super.addView(titleView, titleP);

        View itemView = new View(context);
        itemView.setBackgroundColor(0xffb6bdb6);
        // This is a 1-pixel line along the bottom edge.
        LayoutParams itemViewP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        itemViewP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        super.addView(itemView, itemViewP);
    }

    public void setMsgcountVis(boolean flag) {
        if (flag) {
            msgCountView.setVisibility(View.VISIBLE);
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setTitle(String title) {
        // Concatenating with "" means a null title shows as the text "null".
        titleView.setText("" + title);
    }

    /**
     * Hidden uses INVISIBLE here, unlike init's GONE. Invisible views still keep their place but
     * do not receive taps.
     */
    public void setbackVisable(boolean flag) {
        if (flag) {
            backIcon.setVisibility(View.VISIBLE);
            backClickIcon.setVisibility(View.VISIBLE);
        } else {
            backIcon.setVisibility(View.INVISIBLE);
            backClickIcon.setVisibility(View.INVISIBLE);
        }
    }

    public static interface OnBackClickListener {
        public void OnBackClick(View view);
    }
}
