/*
 * Runs the app's main screen. Every content screen is a fragment shown in one container, and the
 * side drawer and the bottom bar both open screens through pushFragment. pushFragment turns an
 * integer screen id into a new fragment and tag. editLayout then sets the top-left icon and the
 * drawer lock for that tag, called either directly or from the back-stack listener set up in
 * onCreate. The activity also hands camera and gallery images, permission answers and chat
 * messages to whichever fragment is on top, judged by that fragment's tag. Each resume reloads the
 * drawer footer's contact links and asks for the device location, which is stored in LoginSession.
 */
package com.lorbetra.UI.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.SocialMediaModel;
import com.lorbetra.DataModels.UserDataModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Fragments.AllPostsFragment;
import com.lorbetra.UI.Fragments.CenterFragment;
import com.lorbetra.UI.Fragments.ChatFragment;
import com.lorbetra.UI.Fragments.ContactUsFragment;
import com.lorbetra.UI.Fragments.ConversationsFragment;
import com.lorbetra.UI.Fragments.DoctorFragment;
import com.lorbetra.UI.Fragments.DoctorsListFragment;
import com.lorbetra.UI.Fragments.EditProfileFragment;
import com.lorbetra.UI.Fragments.HelpFragment;
import com.lorbetra.UI.Fragments.HistoryFragment;
import com.lorbetra.UI.Fragments.HomeFragment;
import com.lorbetra.UI.Fragments.MapFragment;
import com.lorbetra.UI.Fragments.OfferDetailsFragment;
import com.lorbetra.UI.Fragments.OffersFragment;
import com.lorbetra.UI.Fragments.PayFragment;
import com.lorbetra.UI.Fragments.PrivacyPolicyFragment;
import com.lorbetra.UI.Fragments.ProfileFragment;
import com.lorbetra.UI.Fragments.ReviewsFragment;
import com.lorbetra.UI.Fragments.SearchFragment;
import com.lorbetra.UI.Fragments.ServiceDetailsFragment;
import com.lorbetra.UI.Fragments.ServicesFragment;
import com.lorbetra.UI.Fragments.VideosFragment;
import com.lorbetra.Utilities.Camera;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.IntentClass;
import com.lorbetra.Utilities.LocationUtilities;
import com.lorbetra.Utilities.MyLocationListener;
import com.lorbetra.Utilities.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyLocationListener so LocationUtilities can return a fix through setLocation. Request
 * code 88 links onResume, onActivityResult and onRequestPermissionsResult into one location flow.
 */
public class MainActivity
        extends AppCompatActivity
        implements MyLocationListener {

    /**
     * Full-screen overlay that onCreate hides and logout shows from the request's start until it
     * finishes.
     */
    @BindView(R.id.loading_view)
    public FrameLayout loadingView;


    /**
     * Same object as this, kept so anonymous listeners and HTTP callbacks can pass the activity
     * without writing MainActivity.this.
     */
    private Activity activity;

    /**
     * Read once in onCreate, after the version check may have cleared the session. bindData fills
     * the drawer header from this field, so it must be set before buildDrawer runs.
     */
    private UserDataModel user;

    /**
     * The support fragment manager. Its back stack and the last entry of getFragments are used
     * throughout to decide which screen is on top.
     */
    private FragmentManager fragmentManager;

    /**
     * Built in buildDrawer. editLayout locks or unlocks it, and onBackPressed and the menu icon
     * open or close it.
     */
    private Drawer drawer;

    /**
     * Views inflated by the drawer from drawer_header and drawer_footer. Their buttons are looked
     * up inside them by id.
     */
    private View drawerHeader, drawerFooter;

    /**
     * Tag of the screen pushed last, or of the top fragment after a back-stack change.
     * pushFragment compares the next tag with it to decide whether the transaction goes onto the
     * back stack.
     */
    private String selectedFragmentTag;

    /**
     * Set only by editLayout and read by onMenuBackIconClicked. True makes the top-left icon
     * toggle the drawer, false makes it act as Back.
     */
    private boolean showMenu = true;

    /**
     * Top-left icon whose image editLayout switches between the menu and back drawables.
     */
    @BindView(R.id.menu_back_icon)
    ImageView menuBackIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ButterKnife fills the annotated fields here, so this must come before loadingView is
        // used below.
        ButterKnife.bind(this);

        activity = this;

        // Reapplies the stored language at start so resources resolve in it. The same value is
        // later sent as the lang parameter of the config request.
        ConfigurationFile.setCurrentLanguage(this, ConfigurationFile.getCurrentLanguage(this));


        // Clear the stored session once when the stored app version is older than 6
        SharedPreferences sharedPreferences = this.getSharedPreferences("appversion", Context.MODE_PRIVATE);

        // Example: a fresh install reads the default 0, so 0 < 6 stores 6 and clears the session.
        // Every later start reads 6 and skips the block.
        if (sharedPreferences.getInt("version", 0) < 6) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("version", 6);
            editor.apply();
            LoginSession.clearData(activity);
        }

        loadingView.setVisibility(View.GONE);

        // Read after the possible clear, so a cleared session is what the drawer header shows.
        user = LoginSession.getUserData(this);

        fragmentManager = getSupportFragmentManager();
        // The manager calls this listener for each transaction added to the back stack and for
        // each pop. It keeps the icon and drawer lock in step with Back navigation, which
        // pushFragment alone would not catch.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The last entry of getFragments is taken as the visible screen, and its tag
                // drives editLayout.
                selectedFragmentTag = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1).getTag();
                Log.e("backstack fragmentTag", selectedFragmentTag);
                editLayout(selectedFragmentTag);
            }
        });

        // Must run before the first pushFragment, because pushing home calls editLayout, which
        // reads the drawer.
        buildDrawer();


        // Home is shown first, so a screen opened from a notification below sits on top of it and
        // Back returns to home.
        pushFragment(GlobalVariables.HOME_FRAGMENT_ID, null);


        // A launching intent may carry a "data" bundle with an int "fragmentId" and an optional
        // "extra" bundle that becomes the fragment's arguments. Without the key, only home is
        // shown.
        Bundle extraNotification = getIntent().getBundleExtra("data");
        if (extraNotification != null) {
            if (extraNotification.containsKey("fragmentId")) {
                pushFragment(extraNotification.getInt("fragmentId"), extraNotification.getBundle("extra"));
            }
        }

    }


    /**
     * Fetches the contact and social links for the current language and stores them in
     * LoginSession. On failure, APIModel.handleFailure gets a listener that reruns this whole
     * request after a token refresh.
     */
    private void getSocialMediaLinks() {
        APIModel.getMethod(activity, "/Config?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, errorResponse, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getSocialMediaLinks();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                try {
                    JSONObject data = new JSONObject(response);

                    // Status code 0 means success. Code 1 carries a message string, shown as a
                    // toast. Any other code, or a missing status, is ignored and the stored links
                    // stay as they were.
                    if (data.has("status") && data.getJSONObject("status").getInt("code") == 0) {
                        Type type = new TypeToken<SocialMediaModel>() {
                        }.getType();

                        // The nested "Response" object is turned back into a string so Gson can
                        // map it onto SocialMediaModel.
                        SocialMediaModel socialMediaModel = new Gson().fromJson(data.getJSONObject("Response").toString(), type);
                        LoginSession.setSocialMediaData(activity, socialMediaModel);

                    } else if (data.has("status") && data.getJSONObject("status").getInt("code") == 1) {
                        Toast.makeText(activity, data.getString("Response"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON only prints a trace, and the links stored earlier stay in
                    // use.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drawer identifiers are menu ids, not pushFragment ids. The switch below maps each to its
     * screen; settings opens the profile, feedback opens QuestionActivity and logout logs out.
     * List order only sets display order.
     */
    public void buildDrawer() {
        // The action-bar toggle is off because the drawer is opened from menuBackIcon through
        // changeDrawerStatus.
        drawer = new DrawerBuilder().
                withActivity(this).
                withTranslucentStatusBar(false).
                withActionBarDrawerToggle(false).
                addDrawerItems(
                        new PrimaryDrawerItem().
                                withIdentifier(GlobalVariables.MENU_HOME_ID).
                                withName(R.string.menu_home).
                                withIcon(R.drawable.ic_menuhome),

                        new PrimaryDrawerItem().
                                withIdentifier(GlobalVariables.MENU_HISTORY_ID).
                                withName(R.string.menu_history).
                                withIcon(R.drawable.ic_menuhistory),


                        new PrimaryDrawerItem().
                                withIdentifier(GlobalVariables.MENU_MESSAGES_ID).
                                withName(R.string.messages).
                                withIcon(R.drawable.ic_conversations),

                        new PrimaryDrawerItem().
                                withIdentifier(GlobalVariables.MENU_SETTINGS_ID).
                                withName(R.string.menu_settings).
                                withIcon(R.drawable.ic_menusetting),

                        new PrimaryDrawerItem().
                                withIdentifier(GlobalVariables.MENU_PRIVACY_POLICY_ID).
                                withName(R.string.menu_privacy_policy).
                                withIcon(R.drawable.ic_menuprivacy),


                        new PrimaryDrawerItem().
                                withIdentifier(GlobalVariables.MENU_HELP_ID).
                                withName(R.string.menu_help).
                                withIcon(R.drawable.ic_menuhelp),

                        new PrimaryDrawerItem()
                                .withIdentifier(GlobalVariables.MENU_CONTACT_US_ID)
                                .withName(R.string.menu_contact_us)
                                .withIcon(R.drawable.ic_contact_us),

                        new PrimaryDrawerItem().
                                withIdentifier(GlobalVariables.MENU_FEEDBACK_ID).
                                withName(R.string.menu_feedback).
                                withIcon(R.drawable.ic_review),

                        new PrimaryDrawerItem().
                                withIdentifier(GlobalVariables.MENU_LOGOUT_ID).
                                withName(R.string.menu_logout).
                                withIcon(R.drawable.ic_menulogout)


                ).
                withHeader(R.layout.drawer_header).
                withStickyFooter(R.layout.drawer_footer).
                withStickyFooterDivider(false).
                withStickyFooterShadow(false).
                withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // The library identifier is a long. It is cast to int so it can be
                        // switched on against the menu ids.
                        switch ((int) drawerItem.getIdentifier()) {
                            // Logout leaves the drawer open while its request runs, because this
                            // case does not close it.
                            case GlobalVariables.MENU_LOGOUT_ID:
                                logout();
                                break;
                            case GlobalVariables.MENU_HOME_ID:
                                pushFragment(GlobalVariables.HOME_FRAGMENT_ID, null);
                                drawer.closeDrawer();
                                break;

                            case GlobalVariables.MENU_SETTINGS_ID:
                                pushFragment(GlobalVariables.PROFILE_FRAGMENT_ID, null);
                                drawer.closeDrawer();
                                break;

                            case GlobalVariables.MENU_PRIVACY_POLICY_ID:
                                pushFragment(GlobalVariables.PRIVACY_POLICY_FRAGMENT_ID, null);
                                drawer.closeDrawer();
                                break;

                            case GlobalVariables.MENU_HELP_ID:
                                pushFragment(GlobalVariables.HELP_FRAGMENT_ID, null);
                                drawer.closeDrawer();
                                break;

                            case GlobalVariables.MENU_CONTACT_US_ID:
                                pushFragment(GlobalVariables.CONTACT_US_FRAGMENT_ID, null);
                                drawer.closeDrawer();
                                break;

                            case GlobalVariables.MENU_HISTORY_ID:
                                pushFragment(GlobalVariables.HISTORY_FRAGMENT_ID, null);
                                drawer.closeDrawer();
                                break;

                            case GlobalVariables.MENU_FEEDBACK_ID:
                                IntentClass.goToActivity(activity, QuestionActivity.class, null);
                                drawer.closeDrawer();
                                break;

                            case GlobalVariables.MENU_MESSAGES_ID:
                                pushFragment(GlobalVariables.MESSAGES_FRAGMENT_ID, null);
                                drawer.closeDrawer();
                                break;
                        }
                        // Returning true consumes the click, so the library does not close the
                        // drawer itself. That is why each navigating case closes it explicitly.
                        return true;
                    }
                }).
                build();

        // The three header targets below all open the profile screen, not the edit-profile screen.
        drawerHeader = drawer.getHeader();

        drawerHeader.findViewById(R.id.profile_image).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pushFragment(GlobalVariables.PROFILE_FRAGMENT_ID, null);
                        drawer.closeDrawer();
                    }
                });
        drawerHeader.findViewById(R.id.edit_profile).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pushFragment(GlobalVariables.PROFILE_FRAGMENT_ID, null);
                        drawer.closeDrawer();
                    }
                });

        drawerHeader.findViewById(R.id.menu_change_photo).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pushFragment(GlobalVariables.PROFILE_FRAGMENT_ID, null);
                        drawer.closeDrawer();
                    }
                });

        // Runs only after the header exists, because bindData writes into its views.
        bindData();

        drawerFooter = drawer.getStickyFooter();

        // Each footer listener reads the links stored by getSocialMediaLinks when it is tapped.

        drawerFooter.findViewById(R.id.btn_facebook).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentClass.goToLink(MainActivity.this, LoginSession.getSocialMediaData(MainActivity.this).getFacebook());
                    }
                });

        drawerFooter.findViewById(R.id.btn_twitter).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentClass.goToLink(MainActivity.this, LoginSession.getSocialMediaData(MainActivity.this).getTwitter());
                    }
                });

        drawerFooter.findViewById(R.id.btn_phone).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentClass.goTodialPhoneNumber(MainActivity.this, LoginSession.getSocialMediaData(MainActivity.this).getPhone());
                    }
                });

        drawerFooter.findViewById(R.id.btn_email).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentClass.goToEmail(MainActivity.this, LoginSession.getSocialMediaData(MainActivity.this).getEmail(), "");
                    }
                });

        drawerFooter.findViewById(R.id.btn_whatsapp).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This target is a fixed number, not the stored phone.
                        IntentClass.goTowhatsApp(activity, "+15550000000", "");
                    }
                });

        drawerFooter.findViewById(R.id.btn_instagram).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentClass.goToLink(MainActivity.this, LoginSession.getSocialMediaData(MainActivity.this).getInstagram());
                    }
                });

        drawerFooter.findViewById(R.id.btn_snapchat).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends a share intent limited to one app package through a chooser.
                        // Unlike the other footer buttons, it reads no stored link.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("*/*");
                        intent.setPackage("com.snapchat.android");
                        startActivity(Intent.createChooser(intent, "Open Snapchat"));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Order matters. An open drawer is only closed. Otherwise the drawer selection is cleared
        // and the top back-stack entry is popped at once, which fires the back-stack listener and
        // updates the layout. With an empty back stack, the default handling runs and finishes the
        // activity.
        Utilities.hideKeyboard(activity);
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            drawer.deselect();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Fills the drawer header with the cached user's image and name, showing ic_broken_image when
     * the image cannot be loaded. It reads the user field, not LoginSession, so it shows the user
     * as loaded in onCreate.
     */
    public void bindData() {
        Utilities.downLoadImage(drawerHeader.findViewById(R.id.profile_image), user.getImg(), R.drawable.ic_broken_image);

        ((TextView) drawerHeader.findViewById(R.id.header_name)).setText(user.getName());
    }

    /**
     * Replaces the container's content with a new fragment for the given id. Only some screens get
     * data as arguments, and the rest ignore it. Example: from home, pushing the search id adds a
     * back-stack entry with the search tag. Pushing it again while search is selected replaces it
     * without a new entry and calls editLayout directly.
     */
    public void pushFragment(int fragmentId, Bundle data) {
        String tag;
        Fragment fragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (fragmentId) {

            case GlobalVariables.HOME_FRAGMENT_ID:
                tag = GlobalVariables.HOME_FRAGMENT_TAG;
                fragment = new HomeFragment();


                // Home resets navigation. popBackStack is called once for each entry counted
                // before the loop, so with 3 entries, 3 pops are queued and home replaces whatever
                // remains.
                for (int i = 0, len = fragmentManager.getBackStackEntryCount(); i < len; i++) {
                    fragmentManager.popBackStack();
                }
                break;

            case GlobalVariables.SERVICES_FRAGMENT_ID:
                tag = GlobalVariables.SERVICES_FRAGMENT_TAG;
                fragment = new ServicesFragment();

                break;

            case GlobalVariables.OFFERS_FRAGMENT_ID:
                tag = GlobalVariables.OFFERS_FRAGMENT_TAG;
                fragment = new OffersFragment();

                break;

            case GlobalVariables.SERVICE_DETAILS_FRAGMENT_ID:
                tag = GlobalVariables.SERVICE_DETAILS_FRAGMENT_TAG;
                fragment = new ServiceDetailsFragment();
                fragment.setArguments(data);
                break;

            case GlobalVariables.OFFER_DETAILS_FRAGMENT_ID:
                tag = GlobalVariables.OFFER_DETAILS_FRAGMENT_TAG;
                fragment = new OfferDetailsFragment();
                fragment.setArguments(data);

                break;

            case GlobalVariables.PROFILE_FRAGMENT_ID:
                tag = GlobalVariables.PROFILE_FRAGMENT_TAG;
                fragment = new ProfileFragment();
                fragment.setArguments(data);
                break;

            case GlobalVariables.DOCTORS_LIST_FRAGMENT_ID:
                tag = GlobalVariables.DOCTORS_LIST_FRAGMENT_TAG;
                fragment = new DoctorsListFragment();
                fragment.setArguments(data);
                break;

            case GlobalVariables.DOCTOR_FRAGMENT_ID:
                tag = GlobalVariables.DOCTOR_FRAGMENT_TAG;
                fragment = new DoctorFragment();
                fragment.setArguments(data);
                break;

            case GlobalVariables.REVIEWS_FRAGMENT_ID:
                tag = GlobalVariables.REVIEWS_FRAGMENT_TAG;
                fragment = new ReviewsFragment();
                fragment.setArguments(data);
                break;


            case GlobalVariables.CENTER_FRAGMENT_ID:
                tag = GlobalVariables.CENTER_FRAGMENT_TAG;
                fragment = new CenterFragment();

                break;

            case GlobalVariables.SEARCH_FRAGMENT_ID:
                tag = GlobalVariables.SEARCH_FRAGMENT_TAG;
                fragment = new SearchFragment();

                break;


            case GlobalVariables.MAP_FRAGMENT_ID:
                tag = GlobalVariables.MAP_FRAGMENT_TAG;
                fragment = new MapFragment();
                fragment.setArguments(data);

                break;

            case GlobalVariables.PAY_FRAGMENT_ID:
                tag = GlobalVariables.PAY_FRAGMENT_TAG;
                fragment = new PayFragment();
                fragment.setArguments(data);

                break;


            case GlobalVariables.PRIVACY_POLICY_FRAGMENT_ID:
                tag = GlobalVariables.PRIVACY_POLICY_FRAGMENT_TAG;
                fragment = new PrivacyPolicyFragment();

                break;

            case GlobalVariables.HELP_FRAGMENT_ID:
                tag = GlobalVariables.HELP_FRAGMENT_TAG;
                fragment = new HelpFragment();

                break;

            case GlobalVariables.EDIT_PROFILE_FRAGMENT_ID:
                tag = GlobalVariables.EDIT_PROFILE_FRAGMENT_TAG;
                fragment = new EditProfileFragment();
                fragment.setArguments(data);

                break;

            case GlobalVariables.ALL_POSTS_FRAGMENT_ID:
                tag = GlobalVariables.ALL_POSTS_FRAGMENT_TAG;
                fragment = new AllPostsFragment();
                fragment.setArguments(data);

                break;

            case GlobalVariables.VIDEOS_FRAGMENT_ID:
                tag = GlobalVariables.VIDEOS_FRAGMENT_TAG;
                fragment = new VideosFragment();

                break;

            case GlobalVariables.HISTORY_FRAGMENT_ID:
                tag = GlobalVariables.HISTORY_FRAGMENT_TAG;
                fragment = new HistoryFragment();
                fragment.setArguments(data);
                break;

            case GlobalVariables.CHAT_FRAGMENT_ID:
                tag = GlobalVariables.CHAT_FRAGMENT_TAG;
                fragment = new ChatFragment();
                fragment.setArguments(data);
                break;

            case GlobalVariables.CONTACT_US_FRAGMENT_ID:
                tag = GlobalVariables.CONTACT_US_FRAGMENT_TAG;
                fragment = new ContactUsFragment();
                break;

            case GlobalVariables.MESSAGES_FRAGMENT_ID:
                tag = GlobalVariables.MESSAGES_FRAGMENT_TAG;
                fragment = new ConversationsFragment();
                break;

            // An unknown id prints a stack trace and returns before commit. The transaction is
            // dropped and the screen stays as it is.
            default:
                try {
                    throw new Exception("Invalid fragment id :: " + fragmentId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }

        // Only back-stack changes trigger the listener. So a transaction kept off the stack (home,
        // or the screen already selected) must update the layout here, while the other screens are
        // updated by the listener once the commit runs.
        if (tag.equals(GlobalVariables.HOME_FRAGMENT_TAG) || tag.equals(selectedFragmentTag)) {
            editLayout(tag);
        } else {
            transaction.addToBackStack(tag);
        }

        // Set before commit, so a second call made before the transaction runs already sees this
        // tag.
        selectedFragmentTag = tag;

        // commit is asynchronous. The fragment appears when the manager runs its pending
        // transactions.
        transaction.
                replace(R.id.container, fragment, tag).
                commit();
    }

    /**
     * The drawer is unlocked first, then the matching tag sets the icon and showMenu. Only the
     * doctor, edit-profile and all-posts tags switch to the back icon, set showMenu false and lock
     * the drawer closed; every other listed tag shows the menu icon. A tag matching none of them
     * leaves the icon and showMenu unchanged, with the drawer unlocked.
     */
    public void editLayout(String tag) {

        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (tag.equals(GlobalVariables.HOME_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);


        } else if (tag.equals(GlobalVariables.SERVICES_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.OFFERS_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.SERVICE_DETAILS_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.OFFER_DETAILS_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.PROFILE_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.DOCTORS_LIST_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.DOCTOR_FRAGMENT_TAG)) {
            showMenu = false;
            menuBackIcon.setImageResource(R.drawable.ic_back_yellow);
            drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        } else if (tag.equals(GlobalVariables.REVIEWS_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.CENTER_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.SEARCH_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.MAP_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.PAY_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.PRIVACY_POLICY_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.HELP_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.EDIT_PROFILE_FRAGMENT_TAG)) {
            showMenu = false;
            menuBackIcon.setImageResource(R.drawable.ic_back_yellow);
            drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        } else if (tag.equals(GlobalVariables.ALL_POSTS_FRAGMENT_TAG)) {
            showMenu = false;
            menuBackIcon.setImageResource(R.drawable.ic_back_yellow);
            drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        } else if (tag.equals(GlobalVariables.VIDEOS_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.CHAT_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.CONTACT_US_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        } else if (tag.equals(GlobalVariables.MESSAGES_FRAGMENT_TAG)) {
            showMenu = true;
            menuBackIcon.setImageResource(R.drawable.ic_menu);

        }
    }


    /**
     * The drawer's only open and close path from the icon, since it has no action-bar toggle.
     */
    private void changeDrawerStatus() {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            drawer.openDrawer();
        }
    }


    @OnClick(R.id.menu_back_icon)
    public void onMenuBackIconClicked() {
        // On menu screens this toggles the drawer. On screens that editLayout gave the back icon,
        // it runs the same handling as the system Back key, including hiding the keyboard.
        if (showMenu) {
            changeDrawerStatus();
        } else {
            onBackPressed();
        }
    }


    // Consumes clicks so they don't reach the views under the loading overlay
    @OnClick({R.id.loading_view})
    public void onLoadingViewClicked() {
        return;
    }


    @OnClick(R.id.gift_icon)
    public void onGiftIconClicked() {
        return;
    }


    /**
     * Starts the same logout request as the drawer item.
     */
    @OnClick(R.id.signout_layout)
    public void onSignoutLayoutClicked() {
        logout();
    }

    /**
     * Bottom-bar targets all go through pushFragment. So the home button also clears the back
     * stack, and repeated taps on the current screen add no entries.
     */
    @OnClick(R.id.home_layout)
    public void onHomeLayoutClicked() {
        pushFragment(GlobalVariables.HOME_FRAGMENT_ID, null);
    }

    @OnClick(R.id.map_layout)
    public void onMapLayoutClicked() {
        pushFragment(GlobalVariables.MAP_FRAGMENT_ID, null);
    }

    @OnClick(R.id.search_layout)
    public void onSearchLayoutClicked() {
        pushFragment(GlobalVariables.SEARCH_FRAGMENT_ID, null);
    }

    @OnClick(R.id.profile_layout)
    public void onProfileLayoutClicked() {
        pushFragment(GlobalVariables.PROFILE_FRAGMENT_ID, null);
    }

    @OnClick(R.id.videos_layout)
    public void onVideosLayoutClicked() {
        pushFragment(GlobalVariables.VIDEOS_FRAGMENT_ID, null);
    }


    /**
     * Sends the logout request and shows the loading overlay from start to finish. On failure,
     * handleFailure may refresh the token and then repeat the whole call. Only status code 0
     * clears the stored session. Code 1 shows the server's message and keeps the session.
     */
    private void logout() {
        // The user id is read from LoginSession at call time, not from the user field.
        APIModel.getMethod(activity, "/logout?user_id=" + LoginSession.getUserData(activity).getId(), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, errorResponse, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        logout();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {


                try {
                    JSONObject data = new JSONObject(response);

                    if (data.has("status") && data.getJSONObject("status").getInt("code") == 0) {
                        LoginSession.clearData(activity);

                    } else if (data.has("status") && data.getJSONObject("status").getInt("code") == 1) {
                        Toast.makeText(activity, data.getString("Response"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera or gallery sends nothing to
        // the fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 1888 reads the file at Camera.fileUri. The bitmap is scaled to a fixed 350
            // by 350 whatever its aspect ratio, and Camera.convert gives the string passed along
            // with it. An empty string from convert drops the result.
            if (requestCode == 1888) {
                String imagePath = Camera.getPath(MainActivity.this, Camera.fileUri);
                try {
                    Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imagePath), 350, 350, true);

                    String result = Camera.convert(bitmap);
                    if (!result.equals("")) {
                        // The photo goes to EditProfileFragment only when it is the top fragment.
                        // A result that arrives after the user has navigated away is not passed
                        // on.
                        String tag = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1).getTag();

                        if (tag.equals(GlobalVariables.EDIT_PROFILE_FRAGMENT_TAG)) {
                            ((EditProfileFragment) fragmentManager.findFragmentByTag(GlobalVariables.EDIT_PROFILE_FRAGMENT_TAG)).changePhoto(bitmap, result);


                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while decoding, scaling or converting lands here and shows the
                    // connection_error text.
                    Toast.makeText(activity, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 100) {
                // As with the camera, a pick that gives no row, no path or no image is reported
                // rather than left to crash.
                try {
                    // Request 100 turns the picked content Uri into a file path through the
                    // MediaStore DATA column. It then scales, converts and forwards the image the
                    // same way as the camera branch.
                    Uri filePath = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(filePath, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imagePath), 350, 350, true);

                    String result = Camera.convert(bitmap);
                    if (!result.equals("")) {
                        // Same top-fragment check as the camera branch before the photo is handed
                        // over.
                        String tag = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1).getTag();

                        if (tag.equals(GlobalVariables.EDIT_PROFILE_FRAGMENT_TAG)) {
                            ((EditProfileFragment) fragmentManager.findFragmentByTag(GlobalVariables.EDIT_PROFILE_FRAGMENT_TAG)).changePhoto(bitmap, result);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 88) {
                // Request 88 is the code onResume passes to fetchLocation. On OK, the availability
                // check is run again with the same code.
                LocationUtilities.checkLocationAvailable(activity, this, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The top fragment's tag is read once and used by both fragment cases. A permission counts
        // as granted only when the result array is non-empty and its first entry is granted, so an
        // empty array reports false.
        String tag = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1).getTag();
        switch (requestCode) {
            // Code 3 goes to EditProfileFragment and code 6518 to MapFragment, each only when that
            // fragment is on top. Otherwise the answer is not delivered.
            case 3:
                if (tag.equals(GlobalVariables.EDIT_PROFILE_FRAGMENT_TAG)) {
                    ((EditProfileFragment) fragmentManager.findFragmentByTag(GlobalVariables.EDIT_PROFILE_FRAGMENT_TAG)).permissionRequested(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }

                break;

            case 6518:
                if (tag.equals(GlobalVariables.MAP_FRAGMENT_TAG)) {
                    ((MapFragment) fragmentManager.findFragmentByTag(GlobalVariables.MAP_FRAGMENT_TAG)).permissionRequested(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }

                break;

            // Code 88 belongs to the location request started in onResume. A grant reruns the
            // availability check, and a denial does nothing.
            case 88:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationUtilities.checkLocationAvailable(activity, this, requestCode);
                }
                break;
        }
    }

    @Override
    public void setLocation(Location location, int requestCode) {
        // Only latitude and longitude are kept, in LoginSession. The request code is not used.
        LoginSession.setLatLngKeys(activity, location.getLatitude(), location.getLongitude());
    }

    public void notifyMessage(int senderId, String text) {
        // An incoming message reaches ChatFragment only when it is the top fragment. On any other
        // screen it is not passed on from here.
        String tag = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1).getTag();

        if (tag.equals(GlobalVariables.CHAT_FRAGMENT_TAG)) {
            ((ChatFragment) fragmentManager.findFragmentByTag(GlobalVariables.CHAT_FRAGMENT_TAG)).notifyMessage(senderId, text);
        }

    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate on first start, so the links are fetched once before the
        // footer can be tapped.
        super.onResume();
        // Refreshes the stored links on every resume. The drawer footer reads them when tapped.
        getSocialMediaLinks();

        // Request code 88 links this fetch to the matching branches in onActivityResult and
        // onRequestPermissionsResult.
        LocationUtilities.fetchLocation(activity, this, 88);
    }
}
