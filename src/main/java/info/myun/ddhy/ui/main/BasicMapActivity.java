/*
 * Supplies the map's entry data from the intent extra keyed by EnterMapBean's class name; a
 * missing extra yields null.
 */
package info.myun.ddhy.ui.main;

import info.myun.ddhy.Bean.EnterMapBean;
import info.myun.module.amap.navi.NaviMapActivity;

/**
 * 页面打开的地图（showMap）：与导航地图相同，点由 EnterMapBean 传入
 */
public class BasicMapActivity extends NaviMapActivity {

    @Override
    protected EnterMapBean enterMapBean() {
        return (EnterMapBean) getIntent().getSerializableExtra(EnterMapBean.class.getName());
    }
}
