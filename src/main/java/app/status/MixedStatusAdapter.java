/*
 * Fills a RecyclerView with a list that mixes ad views and status cards, and highlights the
 * current search text inside each card title. getItemViewType picks type 1 for ad positions and 0
 * for the rest. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts both
 * the holder and the list element to the types that position implies. Card rows get copy, favorite
 * and share buttons. Favorite flips the card's level both in memory and through the StatusDao,
 * then rebinds the whole list.
 */
package app.status;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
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
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Locale;

public class MixedStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Must hold a NativeExpressAdView at each position divisible by 7 and a Card at every other
     * position, because onBindViewHolder casts the element by position alone.
     */
    private final List<Object> items;
    private String query = "";
    /**
     * Taken once from the database singleton in the constructor and used by every favorite click.
     */
    private StatusDao statusDao;

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View v) {
            super(v);
        }
    }

    public static class FeedStatusViewHolder extends RecyclerView.ViewHolder {
        private ImageView copyButton;
        private ImageView favButton;
        private TextView nameView;
        private ImageView shareButton;
        private TextView dateView;

        /**
         * Looks up the row's child views once, so every later bind reuses them.
         */
        FeedStatusViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.status_name);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.copyButton = (ImageView) view.findViewById(R.id.copy);
            this.favButton = (ImageView) view.findViewById(R.id.fav);
            this.shareButton = (ImageView) view.findViewById(R.id.share);
        }
    }

    public MixedStatusAdapter(Activity activity, List<Object> items, String query) {
        this.activity = activity;
        this.items = items;
        this.query = query;
        StatusRmDatabase db = StatusRmDatabase.getInstance(activity);
        this.statusDao = db.statusDao();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Every seventh position holds an ad.
    @Override
    public int getItemViewType(int position) {
        // Positions 0, 7 and 14 return 1 (ad) and positions 1 to 6 return 0 (card), so the list
        // starts with an ad.
        return position % 7 == 0 ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != 0) {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            final NativeExpressAdView adView = (NativeExpressAdView) this.items.get(position);
            ViewGroup adCardView = (ViewGroup) holder.itemView;
            // Clears the recycled container so it shows only this position's ad.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A view can have only one parent, so the ad is detached from any earlier container
            // before addView, which would otherwise throw.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
        } else {
            FeedStatusViewHolder holder = (FeedStatusViewHolder) viewHolder;
            final Card card = (Card) this.items.get(position);
            String query = this.query;
            String text = card.getTitle();
            // Both sides are lowercased so the match ignores case. With title "Good Morning" and
            // query "morn", startPos is 5 and endPos is 9, which spans "Morn".
            String textLowerCase = text.toLowerCase(Locale.US);
            String queryLowerCase = query.toLowerCase(Locale.US);
            int startPos = textLowerCase.indexOf(queryLowerCase);
            // endPos is computed even when nothing matched, but it is used only in the startPos !=
            // -1 branch.
            int endPos = query.length() + startPos;
            if (startPos != -1) {
                Spannable spannable = new SpannableString(text);
                // A single empty state set matches every view state, so the highlight stays blue
                // in all states.
                ColorStateList blueColors = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.BLUE});
                spannable.setSpan(new TextAppearanceSpan(null, 1, -1, blueColors, null), startPos, endPos, 33);
                holder.nameView.setText(spannable);
            } else {
                // Setting plain text removes any span left from an earlier binding of this
                // recycled holder.
                holder.nameView.setText(text);
            }
            // Shows the card name behind a hash, so the name Love shows as "#Love".
            holder.dateView.setText(String.format("#%s", card.getName()));
            // Level 1 marks a favorite. Any other value shows the not-favorited icon.
            if (card.getLevel() == 1) {
                holder.favButton.setImageResource(R.drawable.abc_btn_favorited2);
            } else {
                holder.favButton.setImageResource(R.drawable.abc_btn_favorite2);
            }

            // Listeners are set again on every bind and capture this position's card, so a
            // recycled holder acts on the card it currently shows.
            holder.copyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) MixedStatusAdapter.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("simple text", card.getTitle());
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                    } catch (Exception ignored) {
                        Log.i("onClick: ", "Copy");
                    }
                    // The snackbar is shown even when copying threw, because the catch only logs.
                    Snackbar.make(MixedStatusAdapter.this.activity.findViewById(android.R.id.content), "Status Copied.. Long Press To Paste.", Snackbar.LENGTH_LONG).show();

                }
            });

            holder.favButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The toggle follows the card's current level, and card.getCount() is the
                        // value handed to the DAO for both removing and setting a favorite.
                        if (card.getLevel() == 1) {
                            statusDao.removeFavorite(card.getCount());
                            card.setLevel(0);
                            Toast.makeText(activity, " Status removed from favorite ", Toast.LENGTH_SHORT).show();
                        } else {
                            statusDao.setFavorite(card.getCount());
                            card.setLevel(1);
                            Toast.makeText(activity, " Status saved in favorite ", Toast.LENGTH_SHORT).show();
                        }
                        // Rebinding every row redraws this row's icon from the card's new level.
                        // Any exception from the DAO skips both the level change and the rebind.
                        notifyDataSetChanged();
                    } catch (Exception ignored) {
                        Log.i("onClick: ", "Fav");
                    }
                }
            });

            holder.shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, card.getTitle());
                    // Wraps the plain-text send intent in a chooser so the user picks the target
                    // app.
                    MixedStatusAdapter.this.activity.startActivity(Intent.createChooser(sendIntent, "share"));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any non-zero view type gets the ad container layout; type 0 gets the status row.
        if (viewType != 0) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false));
        }
        return new FeedStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_status_row, parent, false));
    }
}
