/*
 * Holds a list of arbitrary objects and renders each PoiItem among them as a recycled row with a
 * title, an address line and a check mark that appears only on the selected row. Callers fill it
 * with add or addAll, mark a row with setChoose and read the mark back with getChooseIndex. clear
 * empties the list and resets the mark. None of these methods calls notifyDataSetChanged, so after
 * changing the data or the selection the caller must refresh the list itself.
 */
package info.myun.ddhy.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import info.myun.ddhy.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;// 动态布局映射
    private List<Object> items;
    /**
     * -1 means no row is chosen; setChoose sets it and clear resets it.
     */
    private int selectedIndex = -1;

    public PoiAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList<Object>();

    }

    public void add(Object item) {
        items.add(item);
    }

    public void addAll(List<Object> item) {
        items.addAll(item);
    }

    public void clear() {
        items.clear();
        selectedIndex = -1;
    }

    public int getChooseIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated once and its child views are cached in the tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_adapter, parent, false);

            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.title);
            holder.messageView = convertView.findViewById(R.id.message);
            holder.checkedView = convertView.findViewById(R.id.checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Only PoiItem entries are bound; other objects in the list are not rendered by this
            // method.
            if (items.get(position) instanceof PoiItem) {
                PoiItem item = (PoiItem) items.get(position);
                // With a non-empty province, the detail line joins province, city, district and
                // title with no separators. Otherwise it falls back to title plus snippet, with no
                // separator either.
                if (item.getProvinceName().length() > 0) {
                    holder.titleView.setText(item.getTitle());
                    holder.messageView.setText(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getTitle());
                } else {
                    holder.titleView.setText(item.getTitle());
                    holder.messageView.setText(item.getTitle() + item.getSnippet());
                }
                // INVISIBLE rather than GONE keeps the check mark's space, so row text does not
                // shift when the selection moves.
                if (selectedIndex == position) {
                    holder.checkedView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkedView.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * No range check is made, and the list is not refreshed here.
     */
    public void setChoose(int position) {
        selectedIndex = position;
    }

    private final class ViewHolder {
        TextView titleView;
        TextView messageView;
        ImageView checkedView;
    }

}
