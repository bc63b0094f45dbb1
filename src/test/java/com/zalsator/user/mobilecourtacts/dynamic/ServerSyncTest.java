/*
 * Runs the app's screens under Robolectric and checks what each sync asks of the server and what
 * it keeps in the store. startServer gives every test the same answers, with every check-update
 * time at 2024-05-01 10:00:00. A test that needs another answer calls answer for that path before
 * it launches anything, and stopServer shuts the server after each test. Tests wait with idleUntil
 * and idleFor, then compare the requests the server recorded for a path with the rows, texts and
 * update times the store holds. The last two tests call RetrofitResponse through retrofitCall,
 * with no screen involved.
 */
package com.zalsator.user.mobilecourtacts.dynamic;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.retrofit.API_Methods;
import com.zalsator.user.mobilecourtacts.dynamic.model.retrofit.RetrofitClientInstance;
import com.zalsator.user.mobilecourtacts.dynamic.model.retrofit.RetrofitListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.retrofit.RetrofitResponse;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Act_Details;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Acts;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Categories;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Developer;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Splash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * Syncing from the back-end server, against a loopback server that answers as it would.
 * Every server time differs from the bundled ones ("2019-01-01 00:00:00") unless a test says so.
 */
public class ServerSyncTest extends AppTestBase {
    /**
     * Each fetch should send the store's old time as this query parameter, not the server's new
     * one. Tests look for it with contains in a recorded request.
     */
    private static final String BUNDLED_TIME = "compare_date=2019-01-01 00:00:00";
    /**
     * A new server is built before every test, so an answer that one test replaces never reaches
     * the next test.
     */
    private FakeServer server;

    @Before
    public void startServer() throws Exception {
        // These are the default answers. A test that calls answer again for one of these paths
        // replaces the default before the app asks. The picture at /images/dev.png is 48 wide and
        // developer.png is 32 wide, so the width of a shown bitmap tells which of the two was
        // downloaded.
        server = new FakeServer()
                .answer("/api/auth/check-update", 200, checkUpdate("2024-05-01 10:00:00"))
                .answer("/api/auth/categories", 200, "{\"data\":[{\"id\":5,\"title\":\"শ্রম আইন\",\"ordering\":5,\"status\":\"3\"}]}")
                .answer("/api/auth/acts", 200, "{\"data\":[{\"id\":6,\"category_id\":2,\"title\":\"Evidence Act, 1872\",\"is_child\":true,\"status\":\"3\"}]}")
                .answer("/api/auth/act-details", 200, "{\"data\":[{\"id\":1,\"category_id\":2,\"act_id\":2,\"title\":\"Penal Code, 1860\",\"description\":\"<p>Amended text</p>\",\"status\":\"3\"}]}")
                .answer("/api/auth/entrepreneurs", 200, "{\"data\":{\"about\":\"<b>Server developer</b>\",\"img\":\"http://backend.example/images/dev.png\"}}")
                .answer("/api/auth/push-notification", 200, "{\"data\":[{\"id\":1,\"push_notification\":\"New\",\"act_id\":\"2\",\"status\":\"3\"}]}")
                .picture("/images/dev.png", 48)
                .picture("/images/developer.png", 32);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds one check-update reply that gives all four keys the same time. For example, time T
     * gives
     * {"data":[{"check_key":"category","check_datetime":"T"},…,{"check_key":"entrepreneur",…}]}.
     */
    private static String checkUpdate(String time) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String key : new String[]{"category", "act", "actDetail", "entrepreneur"}) {
            json.append("{\"check_key\":\"").append(key).append("\",\"check_datetime\":\"").append(time).append("\"},");
        }
        // Removes the comma after the last entry before closing the array. The loop always runs
        // four times, so there is always a comma to remove.
        return json.deleteCharAt(json.length() - 1).append("]}").toString();
    }

    @Test
    public void firstLaunchStoresTheDeveloperWithItsPictureOnceStorageIsAllowed() throws Exception {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        assertTrue(db().getDeveloerInfo().isEmpty());

        // Calls the result handler directly, as the system would after the user allows storage.
        // Nothing is stored until this call.
        splash.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        idleUntil(() -> !db().getDeveloerInfo().isEmpty());
        Developer developer = db().getDeveloerInfo().get(0);
        // The server answers "Server developer", so this about text does not come from the
        // entrepreneurs reply.
        assertTrue(developer.getAbout().contains("মোবাইল কোর্ট আইন"));
        assertTrue(new File(developer.getImgLocalPath()).isFile());
    }

    @Test
    public void firstLaunchStoresNoDeveloperWhenThePictureFails() throws Exception {
        // Only the picture fails here. The entrepreneurs answer stays at its default.
        server.answer("/images/developer.png", 404, "{\"message\":\"gone\"}");
        // The permission is granted before launch, so the app finds it already held.
        shadowOf(MyApplication.getContext()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        launchApp();

        idleUntil(() -> server.requests("/images/developer.png").size() == 1);
        // Seeing the request is not enough, because a save could still follow it. The test idles a
        // further 500 ms before it checks that nothing was stored.
        idleFor(500);
        assertTrue(db().getDeveloerInfo().isEmpty());
    }

    @Test
    public void categoriesScreenSyncsWhatChangedOnTheServer() throws Exception {
        Activity_Categories screen = launch(launchApp());

        // Waits for the three results of one sync: the new category row, the server's about text,
        // and the one push-notification row.
        idleUntil(() -> rows(screen).contains("শ্রম আইন") && text(screen, R.id.textAboutMe).equals("Server developer")
                && db().getNotifications().size() == 1);
        // The server's category with ordering 5 lands after the three bundled rows and before the
        // developer row.
        assertEquals(List.of("সংবিধান", "ফৌজদারি আইন", "দেওয়ানি আইন", "শ্রম আইন", "ডেভেলপার"), rows(screen));
        // Fetches carry the stored old time, and the new server time lands in the store
        // afterwards, as the assertions below check.
        assertTrue(server.requests("/api/auth/categories").get(0).contains(BUNDLED_TIME));
        assertTrue(server.requests("/api/auth/entrepreneurs").get(0).contains(BUNDLED_TIME));
        assertEquals("2024-05-01 10:00:00", db().getUpdateStatus("category").get(0).getCheck_Datetime());
        assertTrue(new File(db().getDeveloerInfo().get(0).getImgLocalPath()).isFile());
    }

    @Test
    public void categoriesScreenFetchesNothingWhenTheServerTimesAreUnchanged() throws Exception {
        // With server times equal to the bundled ones, no key is newer and no fetch should follow.
        server.answer("/api/auth/check-update", 200, checkUpdate("2019-01-01 00:00:00"));

        launch(launchApp());

        // Waits for both check-update requests, then idles so that any fetch would have been
        // recorded before the empty checks.
        idleUntil(() -> server.requests("/api/auth/check-update").size() == 2);
        idleFor(500);
        assertTrue(server.requests("/api/auth/categories").isEmpty());
        assertTrue(server.requests("/api/auth/entrepreneurs").isEmpty());
    }

    @Test
    public void categoriesScreenShowsAFailedCheck() throws Exception {
        Intent categories = launchApp();
        // server.server is the HTTP server underneath FakeServer. Stopping it with no delay makes
        // the categories screen's check fail to connect.
        server.server.stop(0);

        launch(categories);

        // The failed check shows as a toast whose text includes the exception's class name.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
    }

    @Test
    public void actsAndActDetailsScreensFetchWhatChanged() throws Exception {
        launchApp();

        // The second category is the one with id 2. The server's act 6 has category_id 2, so it
        // joins the two acts already stored for that category.
        Activity_Acts acts = launch(screen(Activity_Acts.class).putExtra("categoryObject", db().getCategories().get(1)));
        idleUntil(() -> rows(acts).size() == 3);
        assertEquals(List.of("Penal Code, 1860", "Code of Criminal Procedure, 1898", "Evidence Act, 1872"), rows(acts));
        assertTrue(server.requests("/api/auth/acts").get(0).contains(BUNDLED_TIME));
        assertEquals("2024-05-01 10:00:00", db().getUpdateStatus("act").get(0).getCheck_Datetime());

        // getAct(2) matches the act_id of the server's act-details row. The screen then shows the
        // amended description without its <p> tags.
        Activity_Act_Details details = launch(screen(Activity_Act_Details.class).putExtra("actObject", db().getAct(2)));
        idleUntil(() -> text(details, R.id.textActDescription).equals("Amended text"));
        assertTrue(server.requests("/api/auth/act-details").get(0).contains(BUNDLED_TIME));
        assertEquals("2024-05-01 10:00:00", db().getUpdateStatus("actDetail").get(0).getCheck_Datetime());
    }

    @Test
    public void fetchesThatFailKeepTheStoredTimesSoTheNextCheckFetchesAgain() throws Exception {
        for (String path : new String[]{"categories", "acts", "act-details", "entrepreneurs"}) {
            // Every fetch fails with 500, while check-update still reports newer times.
            server.answer("/api/auth/" + path, 500, "{\"message\":\"down\"}");
        }
        launch(launchApp());
        launch(screen(Activity_Acts.class).putExtra("categoryObject", db().getCategories().get(1)));
        launch(screen(Activity_Act_Details.class).putExtra("actObject", db().getAct(2)));
        launch(screen(Activity_Developer.class));

        // the categories and the developer screens each check, and each fetch the developer again
        idleUntil(() -> server.requests("/api/auth/check-update").size() == 5 && server.requests("/api/auth/entrepreneurs").size() == 2);
        // Gives any late store write time to happen before the times are read.
        idleFor(500);
        // Every key keeps the bundled time, so the next check still finds the server newer and
        // fetches again. The key doubles as the assertion message.
        for (String key : new String[]{"category", "act", "actDetail", "entrepreneur"}) {
            assertEquals(key, "2019-01-01 00:00:00", db().getUpdateStatus(key).get(0).getCheck_Datetime());
        }
    }

    @Test
    public void developerScreenShowsTheDownloadedPictureThenStoresTheDeveloper() throws Exception {
        launchApp();
        shadowOf(MyApplication.getContext()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        Activity_Developer screen = launch(screen(Activity_Developer.class));

        idleUntil(() -> text(screen, R.id.textAboutMe).equals("Server developer"));
        ImageView picture = screen.findViewById(R.id.imageView);
        // A width of 48 means the picture shown is the one named by the entrepreneurs reply, not
        // the 32-wide developer.png.
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals("2024-05-01 10:00:00", db().getUpdateStatus("entrepreneur").get(0).getCheck_Datetime());
        assertTrue(new File(db().getDeveloerInfo().get(0).getImgLocalPath()).isFile());
    }

    /**
     * Makes the categories call through RetrofitResponse and turns its callback into a future. The
     * future holds the server body on success, or "error: " plus the throwable on failure, so
     * tests can block on get with a timeout.
     */
    private static CompletableFuture<String> retrofitCall() {
        CompletableFuture<String> result = new CompletableFuture<>();
        Call<Object> call = RetrofitClientInstance.getRetrofitInstance().create(API_Methods.class).getCategories();
        RetrofitResponse.getInstance().getRespnse(call, new RetrofitListener() {
            @Override
            public void onSuccess(MyResponse response) {
                result.complete(response.getServerResponse());
            }

            @Override
            public void onError(Call<?> call, Throwable t) {
                result.complete("error: " + t);
            }
        });
        return result;
    }

    @Test
    public void retrofitCallHandsTheBodyOnAsJson() throws Exception {
        // The expected text has 5.0 for id and ordering. The call is typed Call<Object>, and the
        // body comes back with its whole numbers written as decimals.
        assertEquals("{\"data\":[{\"id\":5.0,\"title\":\"শ্রম আইন\",\"ordering\":5.0,\"status\":\"3\"}]}",
                retrofitCall().get(10, TimeUnit.SECONDS));
    }

    @Test
    public void retrofitCallPassesANon2xxReplyAndAFailureToOnError() throws Exception {
        server.answer("/api/auth/categories", 500, "{\"message\":\"down\"}");
        // A 500 reply reaches onError as an HttpException, not onSuccess.
        assertEquals("error: retrofit2.HttpException: HTTP 500 Internal Server Error", retrofitCall().get(10, TimeUnit.SECONDS));

        // With the server stopped, the same call fails before any reply, and that failure also
        // goes to onError.
        server.server.stop(0);
        assertTrue(retrofitCall().get(10, TimeUnit.SECONDS).startsWith("error: java.net.ConnectException"));
    }
}
