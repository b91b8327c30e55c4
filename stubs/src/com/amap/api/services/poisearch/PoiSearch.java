/*
 * Stand-in for AMap's search SDK (com.amap.api.services): AMap's POI search is AMap's server, which can't be
 * had here. Answers from the stand-in's places (PlaceData): those whose name holds the keyword, then those whose
 * address holds it, in the query's city when it is limited to one, one page of them, with code 1000, on the
 * main thread as AMap does. Pages count from 0. Called members only.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;
        private boolean cityLimit;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PoiItem> byName = new ArrayList<>();
        List<PoiItem> byAddress = new ArrayList<>();
        for (PoiItem place : PlaceData.load()) {
            if (query.cityLimit && !query.city.isEmpty() && !place.getCityName().contains(query.city)) {
                continue;
            }
            if (place.getTitle().contains(query.keyword)) {
                byName.add(place);
            } else if (place.getSnippet().contains(query.keyword)) {
                byAddress.add(place);
            }
        }
        byName.addAll(byAddress);
        int from = Math.min(query.pageNum * query.pageSize, byName.size());
        PoiResult result = new PoiResult(query,
                new ArrayList<>(byName.subList(from, Math.min(from + query.pageSize, byName.size()))));
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }
}
