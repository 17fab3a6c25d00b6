/*
 * Maps each layout resource id and root view tag to the binding class that wraps an inflated view
 * of that layout. A static table turns resource ids into small internal ids 1 to 23, and
 * getDataBinder switches on these. It then checks the root view's tag to choose the binding,
 * throwing on a missing or unexpected tag. getLayoutId goes the other way, from a tag string to
 * its resource id, and convertBrIdToString names variable ids. Unknown layouts give null or 0, and
 * collectDependencies lists one further mapper from the data binding library's base adapters. All
 * tables are filled once in static initializers and only read afterwards.
 */
package com.raldefen.lwp.music.apple;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.binding.AppItemBinding;
import com.raldefen.lwp.music.apple.binding.CardVisibilityBinding;
import com.raldefen.lwp.music.apple.binding.ClickableCardBinding;
import com.raldefen.lwp.music.apple.binding.ControlBarBinding;
import com.raldefen.lwp.music.apple.binding.CoverActionsBinding;
import com.raldefen.lwp.music.apple.binding.ConfigCardBinding;
import com.raldefen.lwp.music.apple.binding.ImageCropBinding;
import com.raldefen.lwp.music.apple.binding.LaunchMusicBottomSheetBinding;
import com.raldefen.lwp.music.apple.binding.MainCardButtonsBinding;
import com.raldefen.lwp.music.apple.binding.MainCardLiveBinding;
import com.raldefen.lwp.music.apple.binding.MainControlsBinding;
import com.raldefen.lwp.music.apple.binding.MainFragmentActionsBinding;
import com.raldefen.lwp.music.apple.binding.MainFragmentButtonsBinding;
import com.raldefen.lwp.music.apple.binding.MainFragmentFullBinding;
import com.raldefen.lwp.music.apple.binding.MainFragmentSplitAltBinding;
import com.raldefen.lwp.music.apple.binding.MainFragmentSplitBinding;
import com.raldefen.lwp.music.apple.binding.MusicAppItemBinding;
import com.raldefen.lwp.music.apple.binding.NowPlayingCardBinding;
import com.raldefen.lwp.music.apple.binding.PaletteRecycleBinding;
import com.raldefen.lwp.music.apple.binding.RecordingBinding;
import com.raldefen.lwp.music.apple.binding.RecyclerBinding;
import com.raldefen.lwp.music.apple.binding.RecyclerListBinding;
import com.raldefen.lwp.music.apple.binding.SelectDefaultPaletteBinding;
import com.raldefen.lwp.music.apple.binding.ThemeBarBinding;
import com.raldefen.lwp.music.apple.binding.VisibilityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no instance state; every lookup reads the static tables, so one instance can serve any
 * number of callers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Internal ids run densely from 1 to 23, one per layout. 0 is left free because
     * SparseIntArray.get returns 0 for a key it lacks, and getDataBinder reads that 0 as "not a
     * layout of this mapper". Adding a layout needs a new unused id here, a put in the static
     * block, a case in the switch and a tag in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_LAYOUTACKNOWLEDGEMENTDIALOGCONTENTVIEW = 1;

    private static final int LAYOUT_LAYOUTCROPIMAGEDIALOGCONTENTVIEW = 2;

    private static final int LAYOUT_LAYOUTLAUNCHMUSICAPPITEM = 3;

    private static final int LAYOUT_LAYOUTLAUNCHMUSICAPPSACTIVITY = 4;

    private static final int LAYOUT_LAYOUTLINEBINDING = 5;

    private static final int LAYOUT_LAYOUTMAINFRAGABOUT = 6;

    private static final int LAYOUT_LAYOUTMAINFRAGCONFIG = 7;

    private static final int LAYOUT_LAYOUTMAINFRAGDEBUG = 8;

    private static final int LAYOUT_LAYOUTMAINFRAGEXPERIMENTAL = 9;

    private static final int LAYOUT_LAYOUTMAINFRAGFAQ = 10;

    private static final int LAYOUT_LAYOUTMAINFRAGIAPNOTICE = 11;

    private static final int LAYOUT_LAYOUTMAINFRAGPIRATENOTICE = 12;

    private static final int LAYOUT_LAYOUTMAINFRAGPLAYING = 13;

    private static final int LAYOUT_LAYOUTMAINFRAGREQUIREMENTS = 14;

    private static final int LAYOUT_LAYOUTMAINFRAGMENT = 15;

    private static final int LAYOUT_LAYOUTPALETTEDISPLAYITEM = 16;

    private static final int LAYOUT_LAYOUTPALETTESELECTDEFAULTACTIVITY = 17;

    private static final int LAYOUT_LAYOUTPALETTESELECTIONALBUMFRAGMENT = 18;

    private static final int LAYOUT_LAYOUTPALETTESELECTIONGRADIENTFRAGMENT = 19;

    private static final int LAYOUT_LAYOUTPALETTESELECTIONSAVEDFRAGMENT = 20;

    private static final int LAYOUT_LAYOUTSCREENRECORDACTIVITY = 21;

    private static final int LAYOUT_LAYOUTSHARESTYLEDIALOGCONTENTVIEW = 22;

    private static final int LAYOUT_LAYOUTWALLPAPERACTIVITY = 23;

    /**
     * Sized for the 23 entries put below; the keys are R.layout resource ids and the values are
     * the internal id constants above.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

    static {
        // Each resource id appears once, so no put overwrites another; the three tag variants of
        // layout_main_fragment still share the single layout_main_fragment entry.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_acknowledgement_dialog_content_view, LAYOUT_LAYOUTACKNOWLEDGEMENTDIALOGCONTENTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_crop_image_dialog_content_view, LAYOUT_LAYOUTCROPIMAGEDIALOGCONTENTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_launch_music_app_item, LAYOUT_LAYOUTLAUNCHMUSICAPPITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_launch_music_apps_activity, LAYOUT_LAYOUTLAUNCHMUSICAPPSACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_line_binding, LAYOUT_LAYOUTLINEBINDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_about, LAYOUT_LAYOUTMAINFRAGABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_config, LAYOUT_LAYOUTMAINFRAGCONFIG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_debug, LAYOUT_LAYOUTMAINFRAGDEBUG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_experimental, LAYOUT_LAYOUTMAINFRAGEXPERIMENTAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_faq, LAYOUT_LAYOUTMAINFRAGFAQ);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_iap_notice, LAYOUT_LAYOUTMAINFRAGIAPNOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_pirate_notice, LAYOUT_LAYOUTMAINFRAGPIRATENOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_playing, LAYOUT_LAYOUTMAINFRAGPLAYING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_frag_requirements, LAYOUT_LAYOUTMAINFRAGREQUIREMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_main_fragment, LAYOUT_LAYOUTMAINFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_palette_display_item, LAYOUT_LAYOUTPALETTEDISPLAYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_palette_select_default_activity, LAYOUT_LAYOUTPALETTESELECTDEFAULTACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_palette_selection_album_fragment, LAYOUT_LAYOUTPALETTESELECTIONALBUMFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_palette_selection_gradient_fragment, LAYOUT_LAYOUTPALETTESELECTIONGRADIENTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_palette_selection_saved_fragment, LAYOUT_LAYOUTPALETTESELECTIONSAVEDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_screen_record_activity, LAYOUT_LAYOUTSCREENRECORDACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_style_dialog_content_view, LAYOUT_LAYOUTSHARESTYLEDIALOGCONTENTVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_wallpaper_activity, LAYOUT_LAYOUTWALLPAPERACTIVITY);
    }

    /**
     * Lists the data binding library's base adapters mapper as the one dependency of this mapper,
     * which is why the list is created with capacity 1.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.layout_main_fragment maps to 15, while a resource id for any
        // layout not put in the table maps to the default 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A result of 0 skips the tag checks and falls through to null, so layouts this mapper
        // does not know never throw here.
        if (localizedLayoutId > 0) {
            // The root view's tag names the layout folder and file, such as
            // "layout-land/layout_main_fragment_0"; it is what tells apart variants of one layout
            // that share a resource id.
            final Object tag = view.getTag();
            // A known layout whose root view carries no tag cannot be matched to a binding, so
            // this fails at once instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a binding or throws, so once the id is known no path
            // reaches the final return null. There is no default because the lookup only yields 0,
            // handled above, or ids 1 to 23.
            switch (localizedLayoutId) {
                // Single-variant cases accept exactly one tag: "layout/", the layout name, then
                // "_0". equals is called on the literal, so a tag that is not a String simply
                // fails the match.
                case  LAYOUT_LAYOUTACKNOWLEDGEMENTDIALOGCONTENTVIEW: {
                    if ("layout/layout_acknowledgement_dialog_content_view_0".equals(tag)) {
                        return new CoverActionsBinding(component, view);
                    }
                    // The message carries the layout name and the tag actually received. For
                    // example, "layout-land/layout_acknowledgement_dialog_content_view_0" ends
                    // here, since only the plain layout folder is accepted for this layout.
                    throw new IllegalArgumentException("The tag for layout_acknowledgement_dialog_content_view is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCROPIMAGEDIALOGCONTENTVIEW: {
                    if ("layout/layout_crop_image_dialog_content_view_0".equals(tag)) {
                        return new ImageCropBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_crop_image_dialog_content_view is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLAUNCHMUSICAPPITEM: {
                    if ("layout/layout_launch_music_app_item_0".equals(tag)) {
                        return new AppItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_launch_music_app_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLAUNCHMUSICAPPSACTIVITY: {
                    if ("layout/layout_launch_music_apps_activity_0".equals(tag)) {
                        return new LaunchMusicBottomSheetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_launch_music_apps_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLINEBINDING: {
                    if ("layout/layout_line_binding_0".equals(tag)) {
                        return new VisibilityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_line_binding is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGABOUT: {
                    if ("layout/layout_main_frag_about_0".equals(tag)) {
                        return new MainFragmentButtonsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_about is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGCONFIG: {
                    if ("layout/layout_main_frag_config_0".equals(tag)) {
                        return new ConfigCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_config is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGDEBUG: {
                    if ("layout/layout_main_frag_debug_0".equals(tag)) {
                        return new CardVisibilityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_debug is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGEXPERIMENTAL: {
                    if ("layout/layout_main_frag_experimental_0".equals(tag)) {
                        return new ClickableCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_experimental is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGFAQ: {
                    if ("layout/layout_main_frag_faq_0".equals(tag)) {
                        return new MainCardButtonsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_faq is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGIAPNOTICE: {
                    if ("layout/layout_main_frag_iap_notice_0".equals(tag)) {
                        return new MainCardLiveBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_iap_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGPIRATENOTICE: {
                    if ("layout/layout_main_frag_pirate_notice_0".equals(tag)) {
                        return new MainFragmentActionsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_pirate_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGPLAYING: {
                    if ("layout/layout_main_frag_playing_0".equals(tag)) {
                        return new NowPlayingCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_playing is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTMAINFRAGREQUIREMENTS: {
                    if ("layout/layout_main_frag_requirements_0".equals(tag)) {
                        return new MainControlsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_frag_requirements is invalid. Received: " + tag);
                }
                // layout_main_fragment is the only layout with three variants, all under internal
                // id 15; the tag says which folder the view was inflated from, and each folder
                // gets its own binding class.
                case  LAYOUT_LAYOUTMAINFRAGMENT: {
                    // Checked in the order landscape, then sw600dp, then the default folder. Each
                    // test is an exact string match, so the order does not change the outcome for
                    // any one tag. For example, "layout-sw600dp/layout_main_fragment_0" fails the
                    // first test and returns MainFragmentSplitAltBinding from the second.
                    if ("layout-land/layout_main_fragment_0".equals(tag)) {
                        return new MainFragmentSplitBinding(component, view);
                    }
                    if ("layout-sw600dp/layout_main_fragment_0".equals(tag)) {
                        return new MainFragmentSplitAltBinding(component, view);
                    }
                    if ("layout/layout_main_fragment_0".equals(tag)) {
                        return new MainFragmentFullBinding(component, view);
                    }
                    // A tag from any other folder ends here, even though the resource id itself
                    // was recognised.
                    throw new IllegalArgumentException("The tag for layout_main_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPALETTEDISPLAYITEM: {
                    if ("layout/layout_palette_display_item_0".equals(tag)) {
                        return new MusicAppItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_palette_display_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPALETTESELECTDEFAULTACTIVITY: {
                    if ("layout/layout_palette_select_default_activity_0".equals(tag)) {
                        return new SelectDefaultPaletteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_palette_select_default_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPALETTESELECTIONALBUMFRAGMENT: {
                    if ("layout/layout_palette_selection_album_fragment_0".equals(tag)) {
                        return new RecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_palette_selection_album_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPALETTESELECTIONGRADIENTFRAGMENT: {
                    if ("layout/layout_palette_selection_gradient_fragment_0".equals(tag)) {
                        return new RecyclerListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_palette_selection_gradient_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPALETTESELECTIONSAVEDFRAGMENT: {
                    if ("layout/layout_palette_selection_saved_fragment_0".equals(tag)) {
                        return new PaletteRecycleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_palette_selection_saved_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSCREENRECORDACTIVITY: {
                    if ("layout/layout_screen_record_activity_0".equals(tag)) {
                        return new RecordingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_screen_record_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSHARESTYLEDIALOGCONTENTVIEW: {
                    if ("layout/layout_share_style_dialog_content_view_0".equals(tag)) {
                        return new ControlBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_share_style_dialog_content_view is invalid. Received: " + tag);
                }
                // Last of the 23 cases; a layout put in the lookup table but given no case here
                // would fall out of the switch and get null.
                case  LAYOUT_LAYOUTWALLPAPERACTIVITY: {
                    if ("layout/layout_wallpaper_activity_0".equals(tag)) {
                        return new ThemeBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_wallpaper_activity is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in the lookup table.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input returns null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. For a known layout it must be non-null, or the
            // same RuntimeException as in the single-view overload is thrown.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached for every input that does not throw, so this overload returns no binding for any
        // layout, known or not.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0, like an unknown layout, for a null or unknown tag.
        if (tag == null) {
            return 0;
        }
        // The lookup is an exact string match. "layout-sw600dp/layout_main_fragment_0" gives
        // R.layout.layout_main_fragment, the same id as its landscape and default tags, so the
        // folder is lost here and only the tag seen by getDataBinder picks the variant. The null
        // check below guards the unboxing.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id no binding uses gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Variable ids as the bindings' setVariable methods use them. Layouts name the same id
     * differently (5 is playerState, settings or playbackState; 6 is settings, themeState or
     * viewModel), so each id carries one of its names.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 8 matches the ids 0 to 7 put below; SparseArray.get returns null for any other
         * key.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(8);

        static {
            // Id 0, "_all", is the data binding library's id for every property at once rather
            // than a variable of any one layout.
            sKeys.put(0, "_all");
            sKeys.put(1, "activity");
            sKeys.put(2, "fragment");
            sKeys.put(3, "view");
            sKeys.put(4, "item");
            // Only playerState is stored for id 5, so convertBrIdToString(5) returns "playerState"
            // even for a layout whose variable with that id is named settings or playbackState.
            sKeys.put(5, "playerState");
            sKeys.put(6, "viewModel");
            sKeys.put(7, "value");
        }
    }

    /**
     * The root tags getDataBinder accepts, each with its layout id. The three variants of
     * layout_main_fragment share one id.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Capacity 25 holds the 25 tags put below: one per layout plus two extra variants of
         * layout_main_fragment.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

        static {
            // Each key is a root tag exactly as getDataBinder compares it. Each value is the
            // resource id, not the internal id, and getLayoutId returns it unchanged.
            sKeys.put("layout/layout_acknowledgement_dialog_content_view_0", R.layout.layout_acknowledgement_dialog_content_view);
            sKeys.put("layout/layout_crop_image_dialog_content_view_0", R.layout.layout_crop_image_dialog_content_view);
            sKeys.put("layout/layout_launch_music_app_item_0", R.layout.layout_launch_music_app_item);
            sKeys.put("layout/layout_launch_music_apps_activity_0", R.layout.layout_launch_music_apps_activity);
            sKeys.put("layout/layout_line_binding_0", R.layout.layout_line_binding);
            sKeys.put("layout/layout_main_frag_about_0", R.layout.layout_main_frag_about);
            sKeys.put("layout/layout_main_frag_config_0", R.layout.layout_main_frag_config);
            sKeys.put("layout/layout_main_frag_debug_0", R.layout.layout_main_frag_debug);
            sKeys.put("layout/layout_main_frag_experimental_0", R.layout.layout_main_frag_experimental);
            sKeys.put("layout/layout_main_frag_faq_0", R.layout.layout_main_frag_faq);
            sKeys.put("layout/layout_main_frag_iap_notice_0", R.layout.layout_main_frag_iap_notice);
            sKeys.put("layout/layout_main_frag_pirate_notice_0", R.layout.layout_main_frag_pirate_notice);
            sKeys.put("layout/layout_main_frag_playing_0", R.layout.layout_main_frag_playing);
            sKeys.put("layout/layout_main_frag_requirements_0", R.layout.layout_main_frag_requirements);
            // Three keys map to the same value, so this map cannot be inverted: going from a
            // resource id back to its tag would need the view itself.
            sKeys.put("layout-land/layout_main_fragment_0", R.layout.layout_main_fragment);
            sKeys.put("layout-sw600dp/layout_main_fragment_0", R.layout.layout_main_fragment);
            sKeys.put("layout/layout_main_fragment_0", R.layout.layout_main_fragment);
            sKeys.put("layout/layout_palette_display_item_0", R.layout.layout_palette_display_item);
            sKeys.put("layout/layout_palette_select_default_activity_0", R.layout.layout_palette_select_default_activity);
            sKeys.put("layout/layout_palette_selection_album_fragment_0", R.layout.layout_palette_selection_album_fragment);
            sKeys.put("layout/layout_palette_selection_gradient_fragment_0", R.layout.layout_palette_selection_gradient_fragment);
            sKeys.put("layout/layout_palette_selection_saved_fragment_0", R.layout.layout_palette_selection_saved_fragment);
            sKeys.put("layout/layout_screen_record_activity_0", R.layout.layout_screen_record_activity);
            sKeys.put("layout/layout_share_style_dialog_content_view_0", R.layout.layout_share_style_dialog_content_view);
            sKeys.put("layout/layout_wallpaper_activity_0", R.layout.layout_wallpaper_activity);
        }
    }

}
