/*
 * Runs the app's main screen: a navigation drawer whose rows swap fragments into
 * R.id.frame_container, a toolbar menu of update, share, rate, more-apps and about actions, a
 * floating button that posts a user-written status through Retrofit, and optional interstitial and
 * rewarded-video ads. onCreate reads the ad settings from the "BS_Ver" preferences, builds the
 * drawer rows from two resource arrays, wires the drawer toggle, and shows item 0 only on a fresh
 * start. Each drawer click goes through displayView, which picks the fragment and its category
 * argument, logs an event through AppOpen, and updates the title and checked row. The "testpref"
 * file records whether the drawer has been opened, so it opens by itself only until the user first
 * opens it.
 */
package com.ralsano.beststatus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.status.drawer.model.MenuAdapter;
import app.status.StatusItem;

import okhttp3.ResponseBody;

import com.ralsano.beststatus.R;
import com.ralsano.beststatus.dbhelper.StatusLoader;
import com.ralsano.beststatus.model.AppOpen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * One StatusItem per drawer row, built in onCreate by pairing navDrawerItems and
     * navDrawerIcons at the same index, then handed to menuAdapter.
     */
    ArrayList<StatusItem> menuItems;
    MenuAdapter menuAdapter;
    FloatingActionButton fab;
    /**
     * Set by the first back press when the back stack is empty, and cleared 2000 ms later. A
     * second press while it is still true closes the activity.
     */
    boolean backPressedOnce = false;
    Toolbar toolbar;

    /**
     * Created only when full_advertise is "true" and null otherwise, so every use checks it for
     * null before calling isLoaded().
     */
    private InterstitialAd interstitialAd;
    /**
     * Created only when video_advertise is "true"; the update action uses it only when
     * interstitialAd is null.
     */
    private RewardedVideoAd rewardedAd;

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    /**
     * Drawer titles read in onCreate; displayView indexes this array with the clicked position, so
     * each position reached must be below its length.
     */
    private String[] navDrawerItems;
    /**
     * Icon resource ids that run parallel to navDrawerItems; onCreate recycles the TypedArray
     * right after filling menuItems, so it must not be read after that.
     */
    TypedArray navDrawerIcons;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * drawerTitle holds the activity title from startup and is shown while the drawer is open;
     * currentTitle holds the current section's title and comes back when the drawer closes.
     */
    private CharSequence drawerTitle;
    private CharSequence currentTitle;

    /**
     * Loaded from the "user_learn_drawer" preference; while false on a fresh start, onCreate opens
     * the drawer by itself.
     */
    private boolean hasLearnedDrawer;
    /**
     * True when onCreate received a saved state; it then skips both displayView(0) and the
     * automatic drawer opening.
     */
    private boolean restoredState;


    /**
     * Ad unit ids and the "true"/"false" ad flags copied from "BS_Ver". Empty defaults make
     * equalsIgnoreCase("true") fail, so no ad object is created.
     */
    String interstitialId = "", videoId = "", fullAdvertise = "", videoAdvertise = "";

    //Opens the clicked drawer item
    private class ItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position doubles as the switch key in displayView, so the row order in the
            // resource arrays must match its cases.
            displayView(position);
        }
    }

    private void showPoweredBy() {
        // Create the snackbar
        Snackbar snackbar;
        // Anchored to the content root, so it appears over whichever fragment is showing.
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Powered by Sample Studio.", Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    private void openMoreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.i("MoreApps:", "openMoreApps: ");
        }
    }

    private void rateApp() {
        String app_package = getPackageName(); //get context package
        // The details URI is built from this app's own package name, so it points at the installed
        // app's store page.
        Uri uri = Uri.parse("market://details?id=" + app_package);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (Exception e) {
            Log.i("Rate:", "RateApp: ");
        }
    }

    //FUNCTION for sharing app
    private void shareApp() {
        String share_body = "FREE FREE! Best $tatus App...Latest Collection...\nWe are daily update status with new idea,category & thinking...\nDownload Here:\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, share_body);
        // createChooser shows the app picker even when a default handler for text/plain exists;
        // the body ends with a store link built from getPackageName().
        startActivity(Intent.createChooser(share, "Share using"));
    }

    //Displaying specific items of ListView on click
    private void displayView(int position) {
        //update the main content by replacing fragment
        Fragment fragment = null;
        String title;
        // Every case takes its title from navDrawerItems at the same position. Positions 0 and 3
        // to 18 reuse AllStatusFragment and pass a category key under "someString"; for example
        // position 15 passes "gmorning" and logs "morning clicked". Position 1 opens
        // DailyStatusFragment and position 2 opens FavoriteStatusFragment, neither with arguments.
        switch (position) {
            case 0:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "special clicked", "category");
                Bundle args = new Bundle();
                args.putString("someString", "special");
                fragment.setArguments(args);
                break;
            case 1:
                title = navDrawerItems[position];
                // The ad is shown only when it exists (fullAdvertise "true") and isLoaded() returns
                // true. Otherwise the daily list opens without one.
                if (null != interstitialAd && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                AppOpen.getInstance().sendEvent("Category Tracking", "Daily clicked", "category");
                fragment = new DailyStatusFragment();
                break;
            case 2:
                title = navDrawerItems[position];
                AppOpen.getInstance().sendEvent("Category Tracking", "favorite clicked", "category");
                fragment = new FavoriteStatusFragment();
                break;
            case 3:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "topbest clicked", "category");
                Bundle x = new Bundle();
                x.putString("someString", "topbest");
                fragment.setArguments(x);
                break;
            case 4:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "hindi clicked", "category");
                Bundle y = new Bundle();
                y.putString("someString", "hindi");
                fragment.setArguments(y);
                break;
            case 5:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "love clicked", "category");
                Bundle z = new Bundle();
                z.putString("someString", "love");
                fragment.setArguments(z);
                break;
            case 6:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "funny clicked", "category");
                Bundle xf = new Bundle();
                xf.putString("someString", "funny");
                fragment.setArguments(xf);
                break;
            case 7:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "birthday clicked", "category");
                Bundle yf = new Bundle();
                yf.putString("someString", "birthday");
                fragment.setArguments(yf);
                break;
            case 8:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "attitude clicked", "category");
                Bundle zf = new Bundle();
                zf.putString("someString", "attitude");
                fragment.setArguments(zf);
                break;
            case 9:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "cute clicked", "category");
                Bundle xy = new Bundle();
                xy.putString("someString", "cute");
                fragment.setArguments(xy);
                break;
            case 10:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "quotes clicked", "category");
                Bundle zx = new Bundle();
                zx.putString("someString", "quotes");
                fragment.setArguments(zx);
                break;
            case 11:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "friendship clicked", "category");
                Bundle zxy = new Bundle();
                zxy.putString("someString", "friendship");
                fragment.setArguments(zxy);
                break;
            case 12:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "anniversary clicked", "category");
                Bundle s = new Bundle();
                s.putString("someString", "anniversary");
                fragment.setArguments(s);
                break;
            case 13:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "sweet clicked", "category");
                Bundle sx = new Bundle();
                sx.putString("someString", "sweet");
                fragment.setArguments(sx);
                break;
            case 14:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "angry clicked", "category");
                Bundle sxy = new Bundle();
                sxy.putString("someString", "angry");
                fragment.setArguments(sxy);
                break;
            case 15:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "morning clicked", "category");
                Bundle sxyz = new Bundle();
                sxyz.putString("someString", "gmorning");
                fragment.setArguments(sxyz);
                break;
            case 16:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "night clicked", "category");
                Bundle sxyza = new Bundle();
                sxyza.putString("someString", "gnight");
                fragment.setArguments(sxyza);
                break;
            case 17:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "chrismas clicked", "category");
                Bundle sxyzab = new Bundle();
                sxyzab.putString("someString", "chrismas");
                fragment.setArguments(sxyzab);
                break;
            case 18:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                AppOpen.getInstance().sendEvent("Category Tracking", "new year clicked", "category");
                Bundle sxyzabc = new Bundle();
                sxyzabc.putString("someString", "Newyear"); //key, value
                fragment.setArguments(sxyzabc);
                break;

            // Any position above 18 gets AllStatusFragment with an empty argument bundle and logs
            // no event, but navDrawerItems must still have an entry at that index.
            default:
                title = navDrawerItems[position];
                fragment = new AllStatusFragment();
                fragment.setArguments(new Bundle());
                break;
        }

        // replace() removes whatever fragment is in frame_container, and the transaction is not
        // added to the back stack, so pressing back does not return to the previous section.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();

        // update selected list item, title & close drawer
        drawerList.setItemChecked(position, true);
        // Checking and scrolling to the row keeps the drawer highlight in step with the section
        // shown, including the displayView(0) call made from onCreate.
        drawerList.setSelection(position);

        // Goes through the overridden setTitle, which also stores the title in currentTitle for
        // onDrawerClosed.
        setTitle(title);
        drawerLayout.closeDrawer(drawerList);
        // 1500 ms after the swap, bringToFront moves the fab to the top of its parent's child
        // order, so views added in the meantime do not cover it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                fab.bringToFront();
            }
        }, 1500);
    }

    /**
     * Static so any Context can call it; it reads the "testpref" file in private mode (0) and
     * returns defaultValue when the key is absent.
     */
    public static String getPref(Context context, String key, String defaultValue) {
        SharedPreferences pref;
        pref = context.getSharedPreferences("testpref", 0); // 0  - for private mode
        return pref.getString(key, defaultValue);
    }
    /**
     * Writes a string into the same "testpref" file getPref reads. apply() updates the in-memory
     * copy at once and saves to disk in the background.
     */
    public void savePref(ActionBarDrawerToggle drawerToggle, String key, String value) {
        SharedPreferences pref;
        pref = getSharedPreferences("testpref", 0); // 0  - for private mode
        SharedPreferences.Editor editor;
        editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    //double back press to exit
    @Override
    public void onBackPressed() {
        // When the back stack is not empty, this press pops it and the exit prompt is
        // skipped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // A second press while the flag is still set hands off to the framework, which
            // finishes the activity.
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms, so a later single press only shows the warning again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
        // Logged after a back-stack pop and after the first press, but not on the exiting second
        // press, because that branch returns early.
        AppOpen.getInstance().sendEvent("Screen Tracking", "back button click", "category");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change on so the drawer toggle can update its icon when this activity handles
        // the configuration change itself.
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //for first time screen learning slide
        hasLearnedDrawer = Boolean.parseBoolean(getPref(MainActivity.this, "user_learn_drawer", "false"));

        // The toolbar must become the action bar before the drawer toggle is built further down,
        // because the toggle is attached to this toolbar.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Reads the settings WellcomeActivity saves under "BS_Ver". When "sInterid" is absent,
        // such as when the config request never returned, every ad field keeps its empty default
        // and no ad is created.
        SharedPreferences preferences = getSharedPreferences("BS_Ver", MODE_PRIVATE);
        if (preferences.getString("sInterid", null) != null) {
            interstitialId = preferences.getString("sInterid", "");
            videoId = preferences.getString("sVideoid", "");
            preferences.getString("advertise", "");
            fullAdvertise = preferences.getString("full_advertise", "");
            videoAdvertise = preferences.getString("video_advertise", "");
            preferences.getString("token", "");
        }

        //InterstitialAd initialize
        if (fullAdvertise.equalsIgnoreCase("true")) {
            interstitialAd = new InterstitialAd(MainActivity.this);
            interstitialAd.setAdUnitId(interstitialId);
            // Loading starts here and finishes later, so the ad may still be unloaded when first
            // needed; both places that show it check isLoaded() first.
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // onAdClosed() requests another ad with a fresh request each time it is called.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        // Same rule as above for the rewarded video: only a "true" flag, in any letter case,
        // creates it.
        if (videoAdvertise.equalsIgnoreCase("true")) {
            //RewardedAd initialize
            rewardedAd = MobileAds.getRewardedVideoAdInstance(MainActivity.this);
            // The rewarded ad is the single instance MobileAds returns for this context, loaded
            // with videoId as the unit id.
            rewardedAd.loadAd(videoId, new AdRequest.Builder().build());
            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoCompleted() {
                }

                // Only onRewardedVideoAdClosed() requests another video ad. The others are left
                // empty.
                @Override
                public void onRewardedVideoAdClosed() {
                    rewardedAd.loadAd(videoId, new AdRequest.Builder().build());
                }

                @Override
                public void onRewarded(RewardItem reward) {
                    // The event label joins reward.getType() and reward.getAmount() with "_".
                    AppOpen.getInstance().sendEvent("Category Tracking", reward.getType() + "_" + reward.getAmount(), "category");
                }
            });
        }

        // load slide menu items
        currentTitle = drawerTitle = getTitle();

        // load slide menu items
        navDrawerItems = getResources().getStringArray(R.array.nav_drawer_items);
        // obtainTypedArray returns a TypedArray that must be recycled after use; that happens
        // right after the loop below.
        navDrawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);

        fab = (FloatingActionButton) findViewById(R.id.fab_sendStatus);

        menuItems = new ArrayList<StatusItem>();

        //adding icons and menu name in menu list
        for (int i = 0; i <= 18; i++) {
            // Adds rows 0 to 18, so navDrawerItems needs at least 19 entries or the index throws;
            // if an icon is missing at index i, getResourceId returns its default of -1.
            menuItems.add(new StatusItem(navDrawerItems[i], navDrawerIcons.getResourceId(i, -1)));
        }

        // recycling the array
        navDrawerIcons.recycle();
        //Sets a listener which is triggered when a list item is selected
        drawerList.setOnItemClickListener(new ItemClickListener());

        // Adding data into listview menu
        menuAdapter = new MenuAdapter(getApplicationContext(), menuItems);
        // Row clicks are wired before the adapter is set, so the first row shown can already
        // respond.
        drawerList.setAdapter(menuAdapter);

        // With a saved state the fragment manager restores the previous fragment itself, so
        // displayView(0) is skipped to avoid replacing it with the first section.
        if (savedInstanceState != null) {
            restoredState = true;
        } else {
            // on first time display view for first navigation item
            displayView(0);
        }

        // Each tap builds a fresh dialog with two new EditText fields, so text from an earlier
        // dialog is not kept.
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dialog for sending a status
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                String title = "Send your Status";
                String msg = "Submit your status!";
                builder.setTitle(title);
                builder.setMessage(msg);

                // Set up the input
                final EditText statusIn = new EditText(MainActivity.this);
                statusIn.setMinLines(2);
                statusIn.setHint("Enter status here");

                final EditText typeIn = new EditText(MainActivity.this);
                typeIn.setHint("Enter status category/tag");
                // Set up the input
                LinearLayout layout = new LinearLayout(MainActivity.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(statusIn);
                layout.addView(typeIn);
                // The vertical LinearLayout stacks the status field above the category field,
                // because an AlertDialog takes only one custom view.
                builder.setView(layout);
                builder.setIcon(R.drawable.ic_quotes);

                builder.setPositiveButton("SEND", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String status = statusIn.getText().toString();
                        String types = typeIn.getText().toString();
                        String myId = AppUtils.getAppSignature(MainActivity.this);

                        // The request goes out only when the status, the category and the value
                        // from AppUtils.getAppSignature are all non-empty; otherwise the dialog
                        // closes and nothing is sent.
                        if (!status.isEmpty() && !types.isEmpty() && !myId.isEmpty()) {
                            StatusApi api = ApiClient.getClient().create(StatusApi.class);
                            Call<ResponseBody> call = api.sendStatus(myId, status, types);
                            // enqueue returns at once and the callback runs later, after the
                            // dialog has already closed.
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // The body is read once as text. A reply containing "Yes"
                                        // counts as success; any other text, or a null body read
                                        // as "", shows the failure toast. string() can throw, and
                                        // the catch below only logs it.
                                        String result = response.body() != null ? response.body().string() : "";
                                        Toast.makeText(getApplicationContext(), result.contains("Yes") ? "Thanks. Your status sent." : "Thanks. Sending status fail.", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Log.i("onException: ", e.toString());
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }
                            });
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // cancel() dismisses the dialog without sending anything.
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        // onDrawerOpened shows drawerTitle and, once, saves "user_learn_drawer" so the drawer
        // stops opening by itself; onDrawerClosed puts currentTitle back. Both refresh the options
        // menu.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                getSupportActionBar().setTitle(drawerTitle);
                if (!hasLearnedDrawer) {
                    hasLearnedDrawer = true;
                    savePref(this, "user_learn_drawer", "true");
                    invalidateOptionsMenu();
                }
            }

            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(currentTitle);
                invalidateOptionsMenu();
            }
        };
        // The toggle only gets drawer open and close events through this listener; without it the
        // icon would not follow the drawer and the title callbacks above would never run.
        drawerLayout.addDrawerListener(drawerToggle);

        // For firsttime drawer open
        if (!hasLearnedDrawer && !restoredState) {
            // Skipped after a restore, so the drawer does not reopen on rotation for a user who
            // has not opened it yet.
            drawerLayout.openDrawer(drawerList);
        }
    }

    @Override //inflate effect top-bar append with main activity
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated items are the ids that onOptionsItemSelected switches on.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.update:
                AppOpen.getInstance().sendEvent("Event Tracking", "Update button clicked", "update operation");
                // The interstitial takes priority over the rewarded ad. When either is shown,
                // StatusLoader is created 1000 ms later. When no ad exists or isLoaded() returns
                // false, it is created at once.
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                // The StatusLoader is created only for what its constructor does;
                                // the instance is not kept.
                                new StatusLoader(MainActivity.this);
                            }
                        }, 1000);
                    } else {
                        new StatusLoader(MainActivity.this);
                    }
                } else if (rewardedAd != null) {
                    if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                new StatusLoader(MainActivity.this);
                            }
                        }, 1000);
                    } else {
                        new StatusLoader(MainActivity.this);
                    }
                } else {
                    new StatusLoader(MainActivity.this);
                }


                // Returning true marks the item as handled, so the superclass does not process it
                // too.
                return true;
            case R.id.action_share:
                AppOpen.getInstance().sendEvent("Event Tracking", "Share App clicked", "update operation");
                shareApp();
                return true;
            case R.id.rate_us:
                AppOpen.getInstance().sendEvent("Event Tracking", "Rate App clicked", "update operation");
                rateApp();
                return true;
            case R.id.more_app:
                AppOpen.getInstance().sendEvent("Event Tracking", "More App clicked", "update operation");
                openMoreApps();
                return true;
            case R.id.about_us:
                AppOpen.getInstance().sendEvent("Event Tracking", "About clicked", "update operation");
                showPoweredBy();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after onCreate has finished so the toggle icon matches whether the drawer is
        // open, including after a restore.
        drawerToggle.syncState();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so that onDrawerClosed can restore it after onDrawerOpened has shown drawerTitle.
        currentTitle = title;
        // getSupportActionBar() returns null until setSupportActionBar runs in onCreate;
        // currentTitle is stored either way.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(currentTitle);
        }
    }
}
