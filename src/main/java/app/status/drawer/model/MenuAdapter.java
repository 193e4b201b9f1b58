/*
 * Feeds a ListView from a list of StatusItem: each row inflates drawer_list_item, takes its icon
 * from the item's getFavorite() value as a drawable resource and its title from getText(). The
 * adapter keeps the list passed to the constructor, not a copy of it.
 */
package app.status.drawer.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.status.StatusItem;

import com.ralsano.beststatus.R;

import java.util.ArrayList;

/**
 * The drawer's rows: each StatusItem's favorite is the icon's drawable id and its text the title.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<StatusItem> items;

    public MenuAdapter(Context context, ArrayList<StatusItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the item, if the list is
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both the icon and the title are set again below for
        // every position, so no old content stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.drawer_list_item, parent, false);
        }
        StatusItem item = this.items.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getFavorite());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getText());
        return convertView;
    }
}
