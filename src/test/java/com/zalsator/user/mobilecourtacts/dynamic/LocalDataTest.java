/*
 * Robolectric tests of the screens against data the app bundles and stores, with no server
 * involved. Most tests first run launchApp, which on a fresh install loads the bundled assets into
 * Realm: three categories, acts such as the Penal Code (id 2) and the Code of Criminal Procedure
 * (id 3), and their details. Screens are then launched from intents, waited on with idleUntil, and
 * read or tapped through their list rows. Developer and notification records are stored directly
 * through DbConnection, with IGNORED as the listener.
 */
package com.zalsator.user.mobilecourtacts.dynamic;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.presenter.Act_P;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Act_Details;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Acts;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Categories;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Developer;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Splash;
import com.zalsator.user.mobilecourtacts.dynamic.view.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's screens on the data it bundles and stores (first and later launch, categories, acts,
 * act details, developer and notifications).
 */
public class LocalDataTest extends AppTestBase {
    /**
     * Listener for direct saves whose outcome these tests do not check.
     */
    private static final RealmListener IGNORED = new RealmListener() {
        public void onSuccess(String text) {
        }

        public void onError(String text) {
        }
    };

    private static void storeDeveloper() {
        // Parses a minimal JSON reply into developers and stores the first one. Its about text
        // "<b>নির্মাতা</b>" should appear without the tags.
        db().saveDeveloperInfo(DataProcessing.getInstance().getDevelopersInfo("{\"data\":{\"about\":\"<b>নির্মাতা</b>\"}}").get(0), IGNORED);
    }

    @Test
    public void firstLaunchLoadsTheBundledDataAndOpensCategories() {
        // No FirstLaunched flag has been stored yet, so the splash takes the first-launch path.
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();

        // The splash opens categories and finishes itself, records "YES" under FirstLaunched in
        // the "SF" preferences, and stores the bundled data: three categories, an "act" update
        // stamp, and the Penal Code detail for act 2.
        assertEquals(Activity_Categories.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("YES", splash.getSharedPreferences("SF", 0).getString("FirstLaunched", null));
        assertEquals(3, db().getCategories().size());
        assertEquals("2019-01-01 00:00:00", db().getUpdateStatus("act").get(0).getCheck_Datetime());
        assertEquals("Penal Code, 1860", db().getActDetails(db().getAct(2)).get(0).getAct_title());
        // online, storage not yet allowed: the developer waits for the user's answer
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void firstLaunchOfflineWarnsAndStillLoadsTheAssets() {
        ConnectivityManager network = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats itself as offline.
        shadowOf(network).setActiveNetworkInfo(null);

        launchApp();

        // The connection warning is toasted, and the assets still load.
        assertEquals(ToastMessage.INTERNET_CONNECTION, ShadowToast.getTextOfLatestToast());
        assertEquals(3, db().getCategories().size());
    }

    @Test
    public void laterLaunchGoesStraightToCategories() {
        // With the flag already set, the launch skips the assets, so the store stays empty.
        MyApplication.getContext().getSharedPreferences("SF", 0).edit().putString("FirstLaunched", "YES").commit();

        assertEquals(Activity_Categories.class.getName(), launchApp().getComponent().getClassName());
        assertTrue(db().getCategories().isEmpty());
    }

    @Test
    public void categoriesScreenListsTheActiveCategoriesAndTheDeveloper() throws Exception {
        Intent intent = launchApp();
        // Stored after the assets load and before the screen starts, so the screen finds the
        // developer on its first read.
        storeDeveloper();

        Activity_Categories screen = launch(intent);

        // Rows arrive after the presenter answers, so the test waits for three categories plus the
        // developer row.
        idleUntil(() -> rows(screen).size() == 4);
        assertEquals(List.of("সংবিধান", "ফৌজদারি আইন", "দেওয়ানি আইন", "ডেভেলপার"), rows(screen));
        assertEquals("নির্মাতা", text(screen, R.id.textAboutMe));
    }

    @Test
    public void categoriesScreenOnAnEmptyStoreSaysSo() throws Exception {
        // No launchApp here, so the store holds no categories and the screen toasts EMPTY_LIST.
        storeDeveloper();

        launch(screen(Activity_Categories.class));

        idleUntil(() -> ShadowToast.showedToast(ToastMessage.EMPTY_LIST));
    }

    @Test
    public void choosingACategoryFollowsItsFirstAct() throws Exception {
        Activity_Categories screen = launch(launchApp());
        idleUntil(() -> rows(screen).size() == 4);

        // The constitution category opens a detail directly, with title and description from the
        // bundled data, rather than an acts list.
        tapRow(screen, "সংবিধান");
        Intent details = nextStarted();
        assertEquals(Activity_Act_Details.class.getName(), details.getComponent().getClassName());
        ActDetail shown = (ActDetail) details.getSerializableExtra("actDetailObject");
        assertEquals("সংবিধান", shown.getAct_title());
        assertEquals("গণপ্রজাতন্ত্রী বাংলাদেশের সংবিধান, ১৯৭২", shown.getAct_description());

        // The criminal and civil categories open the acts screen carrying their Category, ids 2
        // and 3.
        tapRow(screen, "ফৌজদারি আইন");
        Intent acts = nextStarted();
        assertEquals(Activity_Acts.class.getName(), acts.getComponent().getClassName());
        assertEquals(2, ((Category) acts.getSerializableExtra("categoryObject")).getId());

        tapRow(screen, "দেওয়ানি আইন");
        assertEquals(3, ((Category) nextStarted().getSerializableExtra("categoryObject")).getId());

        // The developer row opens the developer screen.
        tapRow(screen, "ডেভেলপার");
        assertEquals(Activity_Developer.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void actsScreenListsFiltersSearchesAndOpensActs() throws Exception {
        launchApp();
        // get(1) is the second category, id 2, which holds two acts.
        Activity_Acts screen = launch(screen(Activity_Acts.class).putExtra("categoryObject", db().getCategories().get(1)));

        idleUntil(() -> rows(screen).size() == 2);
        // Acts appear in this order, and the progress bar is hidden once they do.
        assertEquals(List.of("Penal Code, 1860", "Code of Criminal Procedure, 1898"), rows(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        ((EditText) screen.findViewById(R.id.editFilter)).setText("PENAL");
        // The filter ignores case: "PENAL" keeps only the Penal Code.
        idleUntil(() -> rows(screen).equals(List.of("Penal Code, 1860")));
        tapRow(screen, "Penal Code");
        // Tapping an act opens its details with the Act as "actObject".
        assertEquals(2, ((Act) nextStarted().getSerializableExtra("actObject")).getId());

        EditText search = screen.findViewById(R.id.editSearch);
        search.setText("theft");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search covers stored text: "theft" occurs three times in the Penal Code detail,
        // shown as "3 বার".
        idleUntil(() -> rows(screen).equals(List.of("Penal Code, 1860 | 3 বার")));
        tapRow(screen, "3 বার");
        assertEquals(2, ((Act) nextStarted().getSerializableExtra("actObject")).getId());

        search.setText("ডাকাতি");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term with no hits empties the list and toasts EMPTY_SEARCH_LIST.
        idleUntil(() -> rows(screen).isEmpty() && ShadowToast.showedToast(ToastMessage.EMPTY_SEARCH_LIST));

        ActDetail detail = db().getActDetails(db().getAct(3)).get(0);
        // Calls the presenter directly with a one-item list; the started intent carries that
        // detail as "actDetailObject".
        Act_P.getInstance(screen).goToActDetails(new ArrayList<>(List.of(detail)));
        assertEquals("Code of Criminal Procedure, 1898", ((ActDetail) nextStarted().getSerializableExtra("actDetailObject")).getAct_title());
    }

    @Test
    public void actsScreenOfACategoryWithoutActsSaysSo() throws Exception {
        launchApp();

        // get(2) is the third category, which has no acts, so the screen toasts EMPTY_LIST.
        launch(screen(Activity_Acts.class).putExtra("categoryObject", db().getCategories().get(2)));

        idleUntil(() -> ShadowToast.showedToast(ToastMessage.EMPTY_LIST));
    }

    @Test
    public void actDetailsShowTheStoredTextOfAnActOrTheGivenDetail() throws Exception {
        launchApp();

        // Given an Act, the screen loads its stored detail, so the test waits for the title to
        // appear.
        Activity_Act_Details penal = launch(screen(Activity_Act_Details.class).putExtra("actObject", db().getAct(2)));
        idleUntil(() -> text(penal, R.id.textActTitle).equals("Penal Code, 1860"));
        assertTrue(text(penal, R.id.textActDescription).contains("Whoever commits theft shall be punished"));

        ActDetail given = new ActDetail();
        given.setAct_title("সংবিধান");
        given.setAct_description("<i>প্রস্তাবনা</i>");
        // A given detail is shown at once with its tags stripped, so no wait is needed.
        Activity_Act_Details shown = launch(screen(Activity_Act_Details.class).putExtra("actDetailObject", given));
        assertEquals("প্রস্তাবনা", text(shown, R.id.textActDescription));

        // For act 1 the screen finds no stored detail and toasts EMPTY_LIST.
        launch(screen(Activity_Act_Details.class).putExtra("actObject", db().getAct(1)));
        idleUntil(() -> ShadowToast.showedToast(ToastMessage.EMPTY_LIST));

        // Home returns to categories and finishes the details screen.
        shown.findViewById(R.id.btnHome).performClick();
        assertEquals(Activity_Categories.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void developerScreenShowsTheStoredDeveloperOnceStorageIsAllowed() throws Exception {
        storeDeveloper();
        Activity_Developer screen = launch(screen(Activity_Developer.class));
        // Without permission, the screen asks for storage and leaves the about text empty until
        // the answer comes.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", text(screen, R.id.textAboutMe));

        // Answers request code 1 with a grant; the screen then shows the stored developer at once.
        screen.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("নির্মাতা", text(screen, R.id.textAboutMe));
        // no stored picture: the bundled one
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getBitmap());
        // With the bundled picture in place, the progress bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        screen.findViewById(R.id.btnHome).performClick();
        assertEquals(Activity_Categories.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void developerScreenWithNoStoredDeveloperSaysSo() throws Exception {
        // Granted beforehand, so the screen reads the empty store while it is created and toasts
        // without any wait.
        shadowOf(MyApplication.getContext()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        launch(screen(Activity_Developer.class));

        assertTrue(ShadowToast.showedToast(ToastMessage.EMPTY_LIST));
    }

    @Test
    public void notificationsOpenFromTheMenuListActiveOnesAndOpenTheirAct() throws Exception {
        Activity_Categories categories = launch(launchApp());
        // Two notices: one with status 3 and full category and act objects, and one with status 2
        // and only an act_id. Only the first is expected in the list.
        db().saveNotifications(DataProcessing.getInstance().processNotification("{\"data\":["
                + "{\"id\":1,\"push_notification\":\"<b>নতুন ধারা</b>\",\"category\":{\"id\":2,\"title\":\"ফৌজদারি আইন\"},"
                + "\"act\":{\"id\":2,\"title\":\"Penal Code, 1860\"},\"status\":\"3\"},"
                + "{\"id\":2,\"push_notification\":\"পুরনো\",\"act_id\":\"3\",\"status\":\"2\"}]}"), IGNORED);

        // The notification screen is reached through the options menu item, just as a user would
        // open it.
        RoboMenu menu = new RoboMenu(categories);
        assertTrue(categories.onCreateOptionsMenu(menu));
        assertTrue(categories.onOptionsItemSelected(menu.findItem(R.id.notification)));
        NotificationActivity screen = launch(nextStarted());

        // A row shows the message without tags, then "act name : category name".
        assertEquals(List.of("নতুন ধারা | Penal Code, 1860 : ফৌজদারি আইন"), rows(screen));
        tapRow(screen, "নতুন ধারা");
        // Tapping the notice opens act 2 as "actObject", and home returns to categories.
        assertEquals(2, ((Act) nextStarted().getSerializableExtra("actObject")).getId());
        screen.findViewById(R.id.btnHome).performClick();
        assertEquals(Activity_Categories.class.getName(), nextStarted().getComponent().getClassName());
    }
}
