/*
 * Lists the installed apps that answer the music app intent and starts the one the user taps.
 * onCreate makes the window edge to edge, binds the layout and gives the activity to the binding.
 * It then fills the list adapter once from loadMusicApps, which queries the package manager. A row
 * tap goes through the adapter's onItemClicked to launchApp, which starts the chosen package in a
 * new task and finishes this activity.
 */
package com.raldefen.lwp.music.apple.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.LaunchMusicAppsActivityBinding;
import com.raldefen.lwp.music.apple.binding.adapter.BindingListAdapter;
import com.raldefen.lwp.music.apple.model.CoverInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet listing the installed music apps. A tap on an app opens it and closes the sheet; a
 * tap outside the sheet closes it (the binding finishes the activity).
 */
public class LaunchMusicAppsActivity extends AppCompatActivity {

    /**
     * The DiffUtil callback uses packageName as an item's identity, and packageName plus title as
     * its content. Icons are not compared, so a change to the icon alone does not rebind a row.
     */
    private final BindingListAdapter<CoverInfo> adapter = new BindingListAdapter<CoverInfo>(new DiffUtil.ItemCallback<CoverInfo>() {
        @Override
        public boolean areItemsTheSame(CoverInfo oldItem, CoverInfo newItem) {
            return oldItem.packageName.equals(newItem.packageName);
        }

        @Override
        public boolean areContentsTheSame(CoverInfo oldItem, CoverInfo newItem) {
            return oldItem.packageName.equals(newItem.packageName) && oldItem.title.equals(newItem.title);
        }
    }) {
        @Override
        public int getItemViewType(int position) {
            return R.layout.layout_launch_music_app_item;
        }

        @Override
        public int getVariableId() {
            return 4;
        }

        @Override
        public void onItemClicked(int position, CoverInfo item) {
            launchApp(item);
        }

        // A long press does nothing in this list.
        @Override
        public void onItemLongClicked(int position, CoverInfo item) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge to edge, so the binding's inset listeners get the system bar insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        LaunchMusicAppsActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.layout_launch_music_apps_activity);
        binding.setActivity(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The list is built once, on the main thread, during onCreate. Apps installed while the
        // sheet is open do not appear until it is opened again.
        adapter.submitList(loadMusicApps());
    }

    /**
     * The apps whose activities answer the music app entry (ACTION_MAIN with CATEGORY_APP_MUSIC),
     * one item per package, sorted by name.
     */
    private List<CoverInfo> loadMusicApps() {
        PackageManager packageManager = getPackageManager();
        Intent musicIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);

        // Keyed by package, so only the first matching activity of each package is kept. A package
        // with two music activities shows once, with that first activity's label and icon.
        // LinkedHashMap keeps the query order for the sort below.
        Map<String, CoverInfo> apps = new LinkedHashMap<>();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(musicIntent, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (!apps.containsKey(packageName)) {
                CoverInfo app = new CoverInfo();
                app.title = resolveInfo.loadLabel(packageManager).toString();
                app.icon = resolveInfo.loadIcon(packageManager);
                app.packageName = packageName;
                apps.put(packageName, app);
            }
        }

        List<CoverInfo> sorted = new ArrayList<>(apps.values());
        // Sorts by label without regard to case: "zeta" and "Alpha" come out as Alpha, zeta.
        // List.sort is stable, so equal labels keep their query order.
        sorted.sort(Comparator.comparing(app -> app.title, String.CASE_INSENSITIVE_ORDER));
        return sorted;
    }

    private void launchApp(CoverInfo app) {
        // Prefers the package's launcher entry. getLaunchIntentForPackage returns null when the
        // package has none, which the branch below handles.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (launchIntent == null) {
            // Listed through its music entry but without a launcher entry: open the music entry.
            launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC).setPackage(app.packageName);
        }
        // NEW_TASK starts the music app in its own task instead of on top of this sheet's task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
        // Closes the sheet as soon as the app has been started.
        finish();
    }
}
