/*
 * Drives the app's club screens end to end against the server. Each test first builds its data
 * through HttpApi with Accounts.call, then starts a logged-in user's phone and works the
 * activities by clicks and typed text. It checks both what the screens show and what the server
 * stores. The helpers club, join, steps and info make or read server state, while hub, detail and
 * found walk from home to the club hub and into one club. Club names carry a System.nanoTime word,
 * so searches pick this run's clubs out of the ones earlier runs left on the same server.
 */
package com.bravador.blife;

import static com.bravador.blife.AccountJobsTest.click;
import static com.bravador.blife.AccountJobsTest.dialogView;
import static com.bravador.blife.AccountJobsTest.image;
import static com.bravador.blife.AccountJobsTest.type;
import static com.bravador.blife.Accounts.call;
import static com.bravador.blife.Screens.tap;
import static com.bravador.blife.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravador.blife.http.HttpApi;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.Club;
import com.bravador.blife.model.ClubListResult;
import com.bravador.blife.model.ClubMember;
import com.bravador.blife.model.ClubNoti;
import com.bravador.blife.model.ClubNotiListResult;
import com.bravador.blife.model.ClubRankingType;
import com.bravador.blife.model.ClubResult;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import host.AppRunner;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class ClubTest {

    /**
     * Used only to read raw drawables and, in the invite test, the saved deep-link club id.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read once per class load; LocalDate.parse on it requires the yyyy-MM-dd shape, and the
     * screens' short form is built from it as MM.dd by swapping dashes for dots and dropping the
     * year.
     */
    private static final String TODAY = DateUtil.getDateString(Calendar.getInstance());

    /**
     * Raw bytes of a drawable, uploaded as a banner and later compared byte for byte with the file
     * the server serves back.
     */
    private byte[] picture(int drawable) throws Exception {
        try (InputStream in = app.getResources().openRawResource(drawable)) {
            return in.readAllBytes();
        }
    }

    /** A club the user hosts, made through the app's HttpApi, with its id. */
    private int club(UserInfo host, String name, String joinDate, byte[] banner) throws Exception {
        // Only the name and the host id are set; the server answers with the new club's id.
        Club club = new Club();
        club.setName(name);
        club.setHostid(host.getId());
        // Stays null when no banner is given, so the club is created without a picture.
        String uri = null;
        if (banner != null) {
            File file = File.createTempFile("banner", ".png");
            Files.write(file.toPath(), banner);
            uri = "file://" + file.getPath();
        }
        // An effectively final copy, since the lambda below cannot capture the reassigned uri.
        String bannerUri = uri;
        // joinDate is the club's start date; the ranking test passes a date a week back so that
        // older steps count toward the total.
        ApiResult result = call(ApiResult.class, cb -> HttpApi.createClub(club, bannerUri, joinDate, cb));
        assertTrue(result.isResult());
        // The new club id comes back as a decimal string in the result's value.
        return Integer.parseInt(result.getValue());
    }

    /**
     * Joins by the user's email, with today as the join date, and fails the test if the server
     * refuses.
     */
    private static void join(UserInfo user, int clubId) {
        assertTrue(call(ApiResult.class, cb -> HttpApi.joinClub(clubId, user.getEmail(), TODAY, cb)).isResult());
    }

    /**
     * Uploads a single day of activity where only the step count varies; the other three figures
     * stay fixed.
     */
    private static void steps(UserInfo user, String date, int step) {
        List<com.bravador.blife.model.DayActivity> days = new ArrayList<>();
        days.add(HomeTest.day(date, step, 1000, 100, 10));
        assertTrue(call(ApiResult.class, cb -> HttpApi.uploadDayActivity(user.getEmail(), days, cb)).isResult());
    }

    private static Club info(UserInfo user, int clubId) {
        // Asks for the total ranking as of today, so the returned club carries its member list.
        return call(ClubResult.class, cb -> HttpApi.getClubinfo(clubId, user.getEmail(), TODAY, ClubRankingType.TOTAL.getValue(), cb)).getClubinfo();
    }

    /** The user's phone from the start, on the club hub that home's club icon opens. */
    private static Device hub(UserInfo user) throws Exception {
        // The user must be stored as logged in before start, or the app would not open on the home
        // card screen.
        Accounts.loggedIn(user);
        Device device = AccountJobsTest.start();
        // The club icon on the home screen is the only way in; waiting for ClubHomeActivity
        // confirms the hub opened.
        click(device.waitFor(CardHomeActivity.class), R.id.iv_cardhome_menu_club);
        device.waitFor(ClubHomeActivity.class);
        return device;
    }

    /** The hub's club, opened by tapping its row in my clubs. */
    private static ClubDetailActivity detail(Device device, String name) {
        // My clubs fills from the server after the hub opens, so the row is awaited before it is
        // tapped.
        Activity hub = device.waitFor(ClubHomeActivity.class);
        device.waitUntil(() -> texts(hub.findViewById(R.id.rcv_clubhome_myclub)).contains(name));
        tap(hub, name);
        ClubDetailActivity detail = device.waitFor(ClubDetailActivity.class);
        // The detail screen fills its title asynchronously, and callers read other fields only
        // after it matches.
        device.waitUntil(() -> name.equals(text(detail, R.id.tv_clubdetail_title)));
        return detail;
    }

    /** The club found by searching all clubs for the word, opened from its row. */
    private static ClubDetailActivity found(Device device, String word, String name) {
        Activity hub = device.waitFor(ClubHomeActivity.class);
        click(hub, R.id.tv_clubhome_menu_clublist);
        // The tab's own list must land first, or it could replace the search's answer.
        device.waitUntil(() -> list(hub, R.id.rv_clubhome_allclublist).getAdapter().getItemCount() > 0);
        // The typed word is what the search button sends; found relies on the name containing it.
        type(hub, R.id.etx_clubhome_searchclub, word);
        click(hub, R.id.iv_clubhome_searchclub);
        // Waits until the named club appears in the search answer, then opens it by tapping its
        // text.
        device.waitUntil(() -> texts(list(hub, R.id.rv_clubhome_allclublist)).contains(name));
        tap(hub, name);
        return device.waitFor(ClubDetailActivity.class);
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * Waits 300 ms so newly bound rows have their text before it is read; callers wait for the
     * item count first.
     */
    private static List<String> rows(Device device, Activity screen, int id) {
        device.pass(Duration.ofMillis(300));
        return texts(list(screen, id));
    }

    @Test
    public void hubListsSearchesAndOpensAClub() throws Exception {
        // Another user hosts two clubs with the word and this user hosts one, so my clubs should
        // show exactly one row.
        UserInfo other = Accounts.registered();
        String word = "w" + System.nanoTime();
        club(other, "Morning " + word, TODAY, picture(R.drawable.add));
        club(other, "Evening " + word, TODAY, null);
        UserInfo user = Accounts.registered();
        club(user, "Hill " + word, TODAY, null);

        Device device = hub(user);
        ClubHomeActivity hub = (ClubHomeActivity) device.top();
        device.waitUntil(() -> texts(list(hub, R.id.rcv_clubhome_myclub)).contains("Hill " + word));
        // Only the hosted club counts, not the other user's clubs, even though they share the
        // word.
        assertEquals(1, list(hub, R.id.rcv_clubhome_myclub).getAdapter().getItemCount());

        click(hub, R.id.tv_clubhome_menu_clublist);
        // Switching to the all-clubs tab hides the my-clubs panel.
        assertEquals(View.GONE, hub.findViewById(R.id.cl_clubhome_myclub).getVisibility());
        // Every club on the server, the clubs of earlier runs too.
        device.waitUntil(() -> list(hub, R.id.rv_clubhome_allclublist).getAdapter().getItemCount() >= 3);
        assertFalse(rows(device, hub, R.id.rv_clubhome_allclublist).isEmpty());
        // Searching with an empty field shows the prompt toast instead of filtering the list.
        click(hub, R.id.iv_clubhome_searchclub);
        assertEquals("검색어를 입력하여 주세요.", ShadowToast.getTextOfLatestToast());

        // Lowercase "morning" still matches "Morning …", and "Evening …" is left out, so the list
        // narrows to one row.
        type(hub, R.id.etx_clubhome_searchclub, "morning " + word);
        click(hub, R.id.iv_clubhome_searchclub);
        device.waitUntil(() -> list(hub, R.id.rv_clubhome_allclublist).getAdapter().getItemCount() == 1);
        assertEquals(List.of("Morning " + word), rows(device, hub, R.id.rv_clubhome_allclublist));
        ImageView banner = list(hub, R.id.rv_clubhome_allclublist).getChildAt(0).findViewById(R.id.iv_listitem_allclub_banner);
        // This club has a banner, and the row's image ends as the loader's rounded drawable once
        // it is fetched.
        device.waitUntil(() -> banner.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // A word no club contains empties the list instead of keeping the last answer.
        type(hub, R.id.etx_clubhome_searchclub, "nothing like it " + word);
        click(hub, R.id.iv_clubhome_searchclub);
        device.waitUntil(() -> list(hub, R.id.rv_clubhome_allclublist).getAdapter().getItemCount() == 0);

        click(hub, R.id.tv_clubhome_menu_myclub);
        detail(device, "Hill " + word);
    }

    @Test
    public void createAClubWithABanner() throws Exception {
        UserInfo user = Accounts.registered();
        Device device = hub(user);
        Activity hub = device.top();
        click(hub, R.id.cl_clubhome_createclub);
        ClubCreateActivity create = device.waitFor(ClubCreateActivity.class);
        View register = create.findViewById(R.id.tv_clubcreate_register);
        // Register has no click listener until a name is typed.
        assertFalse(register.hasOnClickListeners());
        // Queues the picture the photo picker will hand back when the photo area is clicked.
        device.pictureToPick(picture(R.drawable.add));
        click(create, R.id.cl_clubcreate_photo);
        device.settle();
        // Picking a photo returns to the create screen and reveals the preview.
        assertEquals(create, device.top());
        assertEquals(View.VISIBLE, create.findViewById(R.id.iv_clubcreate_photo).getVisibility());
        type(create, R.id.etx_clubcreate_name, "Riverside Striders");
        assertTrue(register.hasOnClickListeners());
        register.performClick();

        // Register closes the create screen and returns to the hub, which must then list the new
        // club.
        device.waitFor(ClubHomeActivity.class);
        assertTrue(create.isFinishing());
        device.waitUntil(() -> texts(list(hub, R.id.rcv_clubhome_myclub)).contains("Riverside Striders"));
        // The user is new, so get(0) is the one club just made.
        Club stored = call(ClubListResult.class, cb -> HttpApi.getMyClubList(user.getEmail(), cb)).getClubList().get(0);
        assertEquals(user.getId(), stored.getHostid());
        // The stored banner is served under CLUB_BANNER_URL and must be the exact uploaded bytes.
        assertArrayEquals(picture(R.drawable.add), image(HttpApi.CLUB_BANNER_URL + stored.getBanner()));
        List<ClubMember> members = info(user, stored.getId()).getClubmemberlist();
        // The creator becomes the only member.
        assertEquals(1, members.size());
        assertEquals(user.getId(), members.get(0).getUserid());
    }

    @Test
    public void joiningShowsTheRankingTotalOrToday() throws Exception {
        UserInfo host = Accounts.registered();
        // The club starts a week back, so the host's 20000 steps from three days ago fall inside
        // its range.
        String weekAgo = LocalDate.parse(TODAY).minusDays(7).toString();
        String word = "r" + System.nanoTime();
        int clubId = club(host, "Ridge " + word, weekAgo, picture(R.drawable.add));
        steps(host, LocalDate.parse(TODAY).minusDays(3).toString(), 20000);
        steps(host, TODAY, 1000);
        UserInfo user = Accounts.registered();
        // Worked totals: host 20000 + 1000 = 21000 in all and 1000 today; the joining user has
        // 5000 in all and 5000 today.
        steps(user, TODAY, 5000);

        Device device = hub(user);
        ClubDetailActivity detail = found(device, word, "Ridge " + word);
        View join = detail.findViewById(R.id.tv_clubdetail_join);
        device.waitUntil(() -> join.getVisibility() == View.VISIBLE);
        // Before joining, the count shows the host alone and the ranking list stays empty for the
        // non-member.
        assertEquals("회원수 : 1", text(detail, R.id.tv_clubdetail_membercount));
        assertEquals(0, list(detail, R.id.rv_clubdetail_ranking).getAdapter().getItemCount());
        device.waitUntil(() -> ((ImageView) detail.findViewById(R.id.iv_clubdetail_banner)).getDrawable() != null);

        join.performClick();
        device.waitUntil(() -> join.getVisibility() == View.GONE);
        device.waitUntil(() -> "회원수 : 2".equals(text(detail, R.id.tv_clubdetail_membercount)));
        // Each ranking row reads rank, name, an optional "Me" mark for the viewer, total, then
        // today; by total the host's 21000 ranks above 5000.
        assertEquals(List.of("1", host.getName(), "21000", "1000", "2", user.getName(), "Me", "5000", "5000"),
                rows(device, detail, R.id.rv_clubdetail_ranking));

        // The today header re-sorts by today's steps: 5000 beats 1000, so the user moves to rank
        // 1.
        click(detail, R.id.tv_cludetail_rankingheader_today);
        device.waitUntil(() -> rows(device, detail, R.id.rv_clubdetail_ranking).get(1).equals(user.getName()));
        assertEquals(List.of("1", user.getName(), "Me", "5000", "5000", "2", host.getName(), "21000", "1000"),
                rows(device, detail, R.id.rv_clubdetail_ranking));
    }

    @Test
    public void joinIsRefusedWhenTheServerNoLongerHasTheClub() throws Exception {
        UserInfo host = Accounts.registered();
        String word = "j" + System.nanoTime();
        club(host, "Lakeside " + word, TODAY, null);
        UserInfo user = Accounts.registered();
        Device device = hub(user);
        ClubDetailActivity detail = found(device, word, "Lakeside " + word);
        View join = detail.findViewById(R.id.tv_clubdetail_join);
        device.waitUntil(() -> join.getVisibility() == View.VISIBLE);

        // Restarts the server empty on the same port, so the app keeps its base url but the club
        // no longer exists.
        BackendServer shared = BackendServer.shared();
        int port = URI.create(shared.baseUrl()).getPort();
        shared.stop();
        BackendServer fresh = new BackendServer().start(port);
        try {
            // The fresh server has no accounts, so the user is signed up again so that only the
            // club is missing.
            Accounts.register(user);
            join.performClick();
            device.waitUntil(() -> "클럽 가입을 실패하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
            device.settle();
            // A refused join shows the failure toast and leaves the join button visible.
            assertEquals(View.VISIBLE, join.getVisibility());
        } finally {
            // Restores the shared server on its old port for the tests that follow.
            fresh.stop();
            shared.start(port);
        }
    }

    @Test
    public void hostRemovesAMemberAndInvites() throws Exception {
        UserInfo user = Accounts.registered();
        int clubId = club(user, "Harbour Walkers", TODAY, null);
        UserInfo other = Accounts.registered();
        join(other, clubId);
        Device device = hub(user);
        ClubDetailActivity detail = detail(device, "Harbour Walkers");
        // The count covers the host and the joined member.
        device.waitUntil(() -> "회원수 : 2".equals(text(detail, R.id.tv_clubdetail_membercount)));

        click(detail, R.id.cl_clubdetail_membercount);
        ClubMemberActivity members = device.waitFor(ClubMemberActivity.class);
        RecyclerView rows = list(members, R.id.rv_clubmember_list);
        device.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // Lets the member rows bind before rowOf reads their views.
        device.pass(Duration.ofMillis(300));
        View otherRow = rowOf(rows, other.getName());
        // The host gets no delete icon on its own row.
        assertEquals(View.GONE, rowOf(rows, user.getName()).findViewById(R.id.iv_listitem_clubmember_delete).getVisibility());
        otherRow.findViewById(R.id.iv_listitem_clubmember_delete).performClick();
        // The right button of the two-button dialog confirms the removal.
        dialogView(R.id.btn_dialog_button_two_right).performClick();
        device.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The removal is checked on the server as well as on screen.
        assertEquals(1, info(user, clubId).getClubmemberlist().size());

        click(members, R.id.ll_clubmember_invite);
        device.settle();
        // The last intent sent outside the app is the invite chooser.
        Intent chooser = device.outside().get(device.outside().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is a url whose link query parameter holds the club's deep link with its
        // id.
        assertEquals("https://www.app.example/club?clubid=" + clubId,
                Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));

        click(members, R.id.iv_clubmember_back);
        device.waitFor(ClubDetailActivity.class);
        // Returning from the member list refreshes the detail's count to the one remaining member.
        device.waitUntil(() -> "회원수 : 1".equals(text(detail, R.id.tv_clubdetail_membercount)));

        // The removed member, logged in on a fresh phone, opens the link as a view intent.
        Accounts.loggedIn(other);
        Device phone = Device.view(Uri.parse(Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link")));
        ClubDetailActivity invited = phone.waitFor(ClubDetailActivity.class);
        phone.waitUntil(() -> "Harbour Walkers".equals(text(invited, R.id.tv_clubdetail_title)));
        // The link goes through splash and home before the club's detail screen opens.
        assertEquals(List.of("SplashActivity", "CardHomeActivity", "ClubDetailActivity"), phone.visited());
        // The saved deep-link club id reads -1 afterwards, so no pending club is left stored.
        assertEquals(-1, SaveSettingUtil.getDeepLinkClubID(app));
    }

    /**
     * Only bound child views are searched, so callers let rows settle first; the error lists the
     * texts seen.
     */
    private static View rowOf(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + texts(rows));
    }

    /** Opens the notices from the detail's write icon and deletes the first of the count shown. */
    private static ClubNotiActivity deleteFirstNotice(Device device, View write, int count) {
        write.performClick();
        ClubNotiActivity notices = device.waitFor(ClubNotiActivity.class);
        RecyclerView rows = list(notices, R.id.rv_clubnoti_list);
        // The count is the number of notices expected before deletion, and the first visible row
        // is the one deleted.
        device.waitUntil(() -> rows.getAdapter().getItemCount() == count);
        device.pass(Duration.ofMillis(300));
        rows.getChildAt(0).findViewById(R.id.iv_listitem_clubnoti_delete).performClick();
        dialogView(R.id.btn_dialog_button_two_right).performClick();
        device.waitUntil(() -> rows.getAdapter().getItemCount() == count - 1);
        return notices;
    }

    @Test
    public void removalEmptiesMyClubs() throws Exception {
        UserInfo host = Accounts.registered();
        int clubId = club(host, "Brief Club", TODAY, null);
        UserInfo user = Accounts.registered();
        join(user, clubId);
        Device device = hub(user);
        Activity hub = device.top();
        device.waitUntil(() -> texts(list(hub, R.id.rcv_clubhome_myclub)).contains("Brief Club"));
        // The membership is deleted on the server behind the app's back; tapping the my-clubs tab
        // reloads the list, which then empties.
        assertTrue(call(ApiResult.class, cb -> HttpApi.deleteClubMember(clubId, user.getId(), cb)).isResult());
        click(hub, R.id.tv_clubhome_menu_myclub);
        device.waitUntil(() -> list(hub, R.id.rcv_clubhome_myclub).getAdapter().getItemCount() == 0);
    }

    @Test
    public void anOldNoticeShowsNoMarkOnceTheRecentOneIsDeleted() throws Exception {
        UserInfo user = Accounts.registered();
        int clubId = club(user, "Long Standing Club", TODAY, null);
        // One notice nine days old and one from today; only today's should carry the "N" mark.
        String old = LocalDate.parse(TODAY).minusDays(9).toString();
        for (String date : new String[] {old, TODAY}) {
            ClubNoti notice = new ClubNoti();
            notice.setClubid(clubId);
            notice.setTitle("Walk of " + date);
            notice.setContent("Meet at the gate.");
            notice.setWritedate(date);
            assertTrue(call(ApiResult.class, cb -> HttpApi.createClubNoti(notice, cb)).isResult());
        }
        Device device = hub(user);
        ClubDetailActivity detail = detail(device, "Long Standing Club");
        RecyclerView shown = list(detail, R.id.rv_clubdetail_noti);
        device.waitUntil(() -> texts(shown).contains("Walk of " + old));
        // The detail lists the newest first, with the "N" mark ahead of its title.
        assertEquals(List.of("N", "Walk of " + TODAY), texts(shown.getChildAt(0)).subList(0, 2));
        View write = detail.findViewById(R.id.iv_clubdetail_write);
        device.waitUntil(() -> write.getVisibility() == View.VISIBLE);
        // Deletes the first row, today's notice, leaving the old one.
        ClubNotiActivity notices = deleteFirstNotice(device, write, 2);
        // The old notice shows its title and MM.dd date with no "N" mark in front.
        assertEquals(List.of("Walk of " + old, old.replace("-", ".").substring(5)), rows(device, notices, R.id.rv_clubnoti_list));

        click(notices, R.id.iv_clubnoti_back);
        device.waitFor(ClubDetailActivity.class);
        // Back on the detail, the deleted notice drops out of the detail's list.
        device.waitUntil(() -> !texts(shown).contains("Walk of " + TODAY));
        assertEquals(List.of("Walk of " + old), texts(shown).subList(0, 1));
    }

    @Test
    public void memberSeesNoHostControls() throws Exception {
        UserInfo host = Accounts.registered();
        int clubId = club(host, "Quiet Pacers", TODAY, null);
        UserInfo user = Accounts.registered();
        join(user, clubId);
        Device device = hub(user);
        ClubDetailActivity detail = detail(device, "Quiet Pacers");
        // Two ranking rows mean both host and member have loaded.
        device.waitUntil(() -> list(detail, R.id.rv_clubdetail_ranking).getAdapter().getItemCount() == 2);
        // A plain member sees neither the write nor the setting icon.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_clubdetail_write).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_clubdetail_setting).getVisibility());

        click(detail, R.id.cl_clubdetail_membercount);
        ClubMemberActivity members = device.waitFor(ClubMemberActivity.class);
        RecyclerView rows = list(members, R.id.rv_clubmember_list);
        device.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        device.pass(Duration.ofMillis(300));
        // A member gets no delete icon, even on the host's row.
        assertEquals(View.GONE, rowOf(rows, host.getName()).findViewById(R.id.iv_listitem_clubmember_delete).getVisibility());
    }

    @Test
    public void hostEditsTheClubFromSettings() throws Exception {
        UserInfo user = Accounts.registered();
        int clubId = club(user, "Old Name Club", TODAY, picture(R.drawable.add));
        Device device = hub(user);
        ClubDetailActivity detail = detail(device, "Old Name Club");
        View setting = detail.findViewById(R.id.iv_clubdetail_setting);
        device.waitUntil(() -> setting.getVisibility() == View.VISIBLE);
        setting.performClick();
        click(device.waitFor(ClubSettingActivity.class), R.id.ll_clubsetting_editclub);
        ClubEditActivity edit = device.waitFor(ClubEditActivity.class);
        // The edit screen opens filled with the current name, and the photo shows because the club
        // has a banner.
        assertEquals("Old Name Club", text(edit, R.id.etx_clubedit_name));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_clubedit_photo).getVisibility());

        type(edit, R.id.etx_clubedit_name, "New Name Club");
        // A different drawable is picked, so the upload check below can tell the new banner from
        // the old.
        device.pictureToPick(picture(R.drawable.profile_blue));
        click(edit, R.id.cl_clubedit_photo);
        device.settle();
        click(edit, R.id.tv_clubedit_register);
        ClubSettingActivity settings = device.waitFor(ClubSettingActivity.class);
        // Saving closes the edit screen and returns to settings.
        assertTrue(edit.isFinishing());
        click(settings, R.id.iv_clubsetting_back);
        device.waitFor(ClubDetailActivity.class);
        device.waitUntil(() -> "New Name Club".equals(text(detail, R.id.tv_clubdetail_title)));
        Club stored = info(user, clubId);
        // The server now serves the new picture's bytes under the club's banner name.
        assertArrayEquals(picture(R.drawable.profile_blue), image(HttpApi.CLUB_BANNER_URL + stored.getBanner()));
    }

    @Test
    public void hostWritesEditsReadsAndDeletesNotices() throws Exception {
        UserInfo user = Accounts.registered();
        int clubId = club(user, "Notice Board Club", TODAY, null);
        Device device = hub(user);
        ClubDetailActivity detail = detail(device, "Notice Board Club");
        View write = detail.findViewById(R.id.iv_clubdetail_write);
        device.waitUntil(() -> write.getVisibility() == View.VISIBLE);
        write.performClick();
        ClubNotiActivity notices = device.waitFor(ClubNotiActivity.class);
        View save = notices.findViewById(R.id.tv_clubnoti_save);
        RecyclerView rows = list(notices, R.id.rv_clubnoti_list);

        type(notices, R.id.etx_clubnoti_title, "Saturday walk");
        // Save gets no listener until both title and content are filled.
        assertFalse(save.hasOnClickListeners());
        type(notices, R.id.etx_clubnoti_content, "Meet at the park gate at nine.");
        save.performClick();
        device.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Saving clears the title field and removes save's listener again.
        assertEquals("", text(notices, R.id.etx_clubnoti_title));
        assertFalse(save.hasOnClickListeners());
        // The second click is ignored, so the server still holds exactly one notice.
        save.performClick();
        device.settle();
        assertEquals(1, call(ClubNotiListResult.class, cb -> HttpApi.getClubNotiList(clubId, cb)).getClubNotiList().size());
        // A notice row reads the "N" mark, the title, then the date as MM.dd.
        assertEquals(List.of("N", "Saturday walk", TODAY.replace("-", ".").substring(5)), rows(device, notices, R.id.rv_clubnoti_list));

        // A long press opens the edit dialog filled with the title.
        rows.getChildAt(0).performLongClick();
        TextView title = (TextView) dialogOf(R.id.etx_dialog_clubnoti_title);
        assertEquals("Saturday walk", title.getText().toString());
        title.setText("Sunday walk");
        dialogOf(R.id.ll_dialog_clubnoti_edit_save).performClick();
        device.waitUntil(() -> texts(rows).contains("Sunday walk"));

        // A plain click opens the read dialog with the content; its confirm button closes it.
        rows.getChildAt(0).performClick();
        assertEquals("Meet at the park gate at nine.", ((TextView) dialogOf(R.id.tv_dialog_clubnoti_content)).getText().toString());
        dialogOf(R.id.ll_dialog_confirm).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(notices, R.id.iv_clubnoti_back);
        device.waitFor(ClubDetailActivity.class);
        RecyclerView shown = list(detail, R.id.rv_clubdetail_noti);
        // The detail's notice list is shown only once a notice exists.
        device.waitUntil(() -> shown.getVisibility() == View.VISIBLE && texts(shown).contains("Sunday walk"));
        tap(detail, "Sunday walk");
        assertEquals("Meet at the park gate at nine.", ((TextView) dialogOf(R.id.tv_dialog_clubnoti_content)).getText().toString());
        dialogOf(R.id.ll_dialog_confirm).performClick();

        // Deleting the only notice from the notice screen leaves the server with none.
        deleteFirstNotice(device, write, 1);
        assertEquals(0, call(ClubNotiListResult.class, cb -> HttpApi.getClubNotiList(clubId, cb)).getClubNotiList().size());
    }

    private static View dialogOf(int id) {
        // Looks only in the most recent dialog and fails with a clear assertion when the view is
        // absent.
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(view);
        return view;
    }
}
