/*
 * Holds app-wide constants in one abstract class, so it cannot be instantiated directly. It pairs
 * each of 22 screen fragments with an int ID and a string tag, and adds a key for history data, a
 * toolbar elevation, nine menu entry IDs, notification type codes and two tab values. Every member
 * is public static final, so callers read them straight from the class.
 */
package com.lorbetra.Utilities;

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

public abstract class GlobalVariables {

    // Fragments ID's
    public static final int HISTORY_FRAGMENT_ID = 19;
    /**
     * Tags come from the fragment class's simple name, without its package: this one is
     * "HistoryFragment". Renaming a fragment class therefore changes its tag.
     */
    public static final String HISTORY_FRAGMENT_TAG = HistoryFragment.class.getSimpleName();

    /**
     * A string key used under this name; its value must stay the same wherever it is written and
     * read.
     */
    public static final String HISTORY_DATA = "history_data";

    public static final int CHAT_FRAGMENT_ID = 20;
    public static final String CHAT_FRAGMENT_TAG = ChatFragment.class.getSimpleName();

    public static final int CONTACT_US_FRAGMENT_ID = 21;
    public static final String CONTACT_US_FRAGMENT_TAG = ContactUsFragment.class.getSimpleName();

    public static final int MESSAGES_FRAGMENT_ID = 22;
    /**
     * Unlike the constant's name, this tag is taken from ConversationsFragment, so its value is
     * "ConversationsFragment".
     */
    public static final String MESSAGES_FRAGMENT_TAG = ConversationsFragment.class.getSimpleName();

    /**
     * The fragment IDs are not listed in numeric order, but each value from 1 to 22 is used
     * exactly once. A new fragment needs an ID outside that range to stay unique.
     */
    public static final int ALL_POSTS_FRAGMENT_ID = 17;
    public static final String ALL_POSTS_FRAGMENT_TAG = AllPostsFragment.class.getSimpleName();

    public static final int VIDEOS_FRAGMENT_ID = 18;
    public static final String VIDEOS_FRAGMENT_TAG = VideosFragment.class.getSimpleName();

    public static final int EDIT_PROFILE_FRAGMENT_ID = 16;
    public static final String EDIT_PROFILE_FRAGMENT_TAG = EditProfileFragment.class.getSimpleName();

    public static final int HELP_FRAGMENT_ID = 15;
    public static final String HELP_FRAGMENT_TAG = HelpFragment.class.getSimpleName();

    public static final int PRIVACY_POLICY_FRAGMENT_ID = 14;
    public static final String PRIVACY_POLICY_FRAGMENT_TAG = PrivacyPolicyFragment.class.getSimpleName();

    public static final int PAY_FRAGMENT_ID = 13;
    public static final String PAY_FRAGMENT_TAG = PayFragment.class.getSimpleName();

    public static final int MAP_FRAGMENT_ID = 12;
    public static final String MAP_FRAGMENT_TAG = MapFragment.class.getSimpleName();

    public static final int SEARCH_FRAGMENT_ID = 11;
    public static final String SEARCH_FRAGMENT_TAG = SearchFragment.class.getSimpleName();

    public static final int CENTER_FRAGMENT_ID = 10;
    public static final String CENTER_FRAGMENT_TAG = CenterFragment.class.getSimpleName();

    public static final int REVIEWS_FRAGMENT_ID = 9;
    public static final String REVIEWS_FRAGMENT_TAG = ReviewsFragment.class.getSimpleName();

    public static final int DOCTOR_FRAGMENT_ID = 8;
    public static final String DOCTOR_FRAGMENT_TAG = DoctorFragment.class.getSimpleName();

    public static final int DOCTORS_LIST_FRAGMENT_ID = 7;
    public static final String DOCTORS_LIST_FRAGMENT_TAG = DoctorsListFragment.class.getSimpleName();

    public static final int PROFILE_FRAGMENT_ID = 6;
    public static final String PROFILE_FRAGMENT_TAG = ProfileFragment.class.getSimpleName();

    public static final int OFFER_DETAILS_FRAGMENT_ID = 5;
    public static final String OFFER_DETAILS_FRAGMENT_TAG = OfferDetailsFragment.class.getSimpleName();

    public static final int SERVICE_DETAILS_FRAGMENT_ID = 4;
    public static final String SERVICE_DETAILS_FRAGMENT_TAG = ServiceDetailsFragment.class.getSimpleName();

    public static final int OFFERS_FRAGMENT_ID = 3;
    public static final String OFFERS_FRAGMENT_TAG = OffersFragment.class.getSimpleName();

    public static final int SERVICES_FRAGMENT_ID = 2;
    public static final String SERVICES_FRAGMENT_TAG = ServicesFragment.class.getSimpleName();

    public static final int HOME_FRAGMENT_ID = 1;
    public static final String HOME_FRAGMENT_TAG = HomeFragment.class.getSimpleName();

    /**
     * A float, so it can be passed where a float elevation is expected without a cast.
     */
    public static final float TOOLBAR_ELEVATION = 4;

    // Menu Items ID's
    public static final int MENU_HOME_ID = 1;
    /**
     * Menu IDs run from 1 to 9, and these same numbers are also fragment IDs. An int alone does
     * not tell which of the two sets it belongs to.
     */
    public static final int MENU_HISTORY_ID = 2;
    public static final int MENU_SETTINGS_ID = 3;
    public static final int MENU_PRIVACY_POLICY_ID = 4;
    public static final int MENU_HELP_ID = 5;
    public static final int MENU_CONTACT_US_ID = 6;
    public static final int MENU_FEEDBACK_ID = 7;
    public static final int MENU_MESSAGES_ID = 8;
    public static final int MENU_LOGOUT_ID = 9;


    // Notification types
    public static final int TYPE_ADVICE = 0;
    /**
     * Notification types are 0, 2 and 4. A new type needs a value not listed here.
     */
    public static final int TYPE_MESSAGE = 2;
    /**
     * Odd values 1 and 3 are not used.
     */
    public static final int TYPE_REMIND = 4;

    /**
     * The two tab values are 1 and 0, so a 0-based tab position maps UPCOMING to the first tab.
     */
    public static final int TAB_OUTGOING = 1;
    public static final int TAB_UPCOMING = 0;


}
