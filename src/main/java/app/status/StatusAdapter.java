/*
 * Lists favorite status cards in a RecyclerView, using one row layout for every item. Each row
 * always shows the favorited icon. Pressing that icon removes the favorite through the StatusDao,
 * deletes the card from the list the adapter holds by reference and rebinds everything. The copy
 * button puts the title on the clipboard, and the share button opens a chooser for a plain-text
 * send.
 */
package app.status;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsano.beststatus.R;
import com.ralsano.beststatus.dbhelper.StatusDao;
import com.ralsano.beststatus.dbhelper.StatusRmDatabase;
import com.ralsano.beststatus.model.Card;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Held by reference, so removals made here change the caller's list too.
     */
    private final List<Object> items;
    private StatusDao statusDao;

    public StatusAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
        StatusRmDatabase db = StatusRmDatabase.getInstance(activity);
        this.statusDao = db.statusDao();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StatusViewHolder holder = (StatusViewHolder) viewHolder;

        // Every element must be a Card, since the cast happens without any check of the view type.
        final Card card = (Card) this.items.get(position);
        holder.nameView.setText(card.getTitle());
        holder.dateView.setText(String.format("#%s", card.getName()));
        // Always the favorited icon, because this list shows only cards treated as favorites.
        holder.favButton.setImageResource(R.drawable.abc_btn_favorited2);

        holder.copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the mixed adapter, this copy path has no try, so an exception here is not
                // caught.
                ClipboardManager clipboard = (ClipboardManager) StatusAdapter.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("simple text", card.getTitle());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(StatusAdapter.this.activity.findViewById(android.R.id.content), "Status Copied.. Long Press To Paste.", Snackbar.LENGTH_LONG).show();
            }
        });

        holder.favButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite is removed from storage first. Then the card leaves the list and
                // every row is rebound, so the positions after it shift up by one.
                statusDao.removeFavorite(card.getCount());
                Toast.makeText(activity, " Status remove from Favorite ", Toast.LENGTH_SHORT).show();
                // remove(Object) drops only the first element equal to this card.
                items.remove(card);
                notifyDataSetChanged();

            }
        });

        holder.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, card.getTitle());
                StatusAdapter.this.activity.startActivity(Intent.createChooser(sendIntent, "share"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_status_row, parent, false);
        return new StatusViewHolder(v);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder {
        private ImageView copyButton;
        private ImageView favButton;
        private TextView nameView;
        private ImageView shareButton;
        private TextView dateView;

        StatusViewHolder(View view) {
            super(view);
            // Looks up the row's child views once, so every later bind reuses them.
            this.nameView = (TextView) view.findViewById(R.id.status_name);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.copyButton = (ImageView) view.findViewById(R.id.copy);
            this.favButton = (ImageView) view.findViewById(R.id.fav);
            this.shareButton = (ImageView) view.findViewById(R.id.share);
        }
    }
}
