/*
 * Exercises HttpApi end to end against the server it talks to, with Accounts.call wrapping each
 * callback-style request and returning its parsed result. Tests create fresh accounts with
 * newEmail and register, so each run works on its own users and clubs, and imageFile and day
 * supply the upload payloads. The flows covered are sign-up and login with an encoded password,
 * profile and banner images read back by URL, day activity upload and replacement, club creation,
 * joining and ranking by join date, and club notices, where each write returns the whole notice
 * list.
 */
package com.bravador.blife.http;

import static com.bravador.blife.Accounts.call;
import static com.bravador.blife.Accounts.newEmail;
import static com.bravador.blife.Accounts.register;
import static com.bravador.blife.Accounts.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.Club;
import com.bravador.blife.model.ClubMember;
import com.bravador.blife.model.ClubNoti;
import com.bravador.blife.model.ClubNotiListResult;
import com.bravador.blife.model.ClubRankingType;
import com.bravador.blife.model.ClubResult;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DayActivityListResult;
import com.bravador.blife.model.LoginResult;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import host.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class HttpApiTest {

    /**
     * These bytes are written into every uploaded image, and the URL reads below compare the
     * downloaded content to this array to prove the file arrived unchanged.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    static String imageFile() throws Exception {
        // System.nanoTime in the name keeps each call's file distinct in the cache directory, so
        // two uploads in one test never overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(IMAGE);
        }
        return "file://" + file.getAbsolutePath();
    }

    static DayActivity day(String date, int step) {
        DayActivity day = new DayActivity();
        day.setDate(date);
        day.setStep(step);
        return day;
    }

    @Test
    public void signUpThenLogInWithTheHashedPassword() throws Exception {
        String email = newEmail();
        // The email check reports true while no account uses the address, and false once register
        // has stored it, as the assertion after register shows.
        assertTrue(call(ApiResult.class, cb -> HttpApi.checkDuplicateEmail(email, cb)).isResult());
        UserInfo user = user(email, "secret12");
        user.setProfileuri(imageFile());
        int id = register(user);
        assertFalse(call(ApiResult.class, cb -> HttpApi.checkDuplicateEmail(email, cb)).isResult());
        // A second registration with the same email fails even with a different password.
        assertFalse(call(ApiResult.class, cb -> HttpApi.registerUser(user(email, "other123"), cb)).isResult());

        UserInfo login = new UserInfo();
        login.setEmail(email);
        // Login sends the encoded form of the password, not the plain text.
        login.setPassword(CommonUtil.encodePassword("secret12"));
        LoginResult result = call(LoginResult.class, cb -> HttpApi.login(login, cb));
        assertTrue(result.isResult());
        UserInfo stored = result.getLoginUserInfo();
        assertEquals(id, stored.getId());
        assertEquals(user.getName(), stored.getName());
        // The stored password must equal the one on the registered user, so whatever user() placed
        // there is what the server keeps.
        assertEquals(user.getPassword(), stored.getPassword());
        // The image path comes back relative, so the profile URL base is prepended to fetch the
        // uploaded bytes.
        try (InputStream in = new URL(HttpApi.PROFILE_IMAGE_URL + stored.getImagepath()).openStream()) {
            assertArrayEquals(IMAGE, in.readAllBytes());
        }

        login.setPassword(CommonUtil.encodePassword("secret13"));
        LoginResult wrong = call(LoginResult.class, cb -> HttpApi.login(login, cb));
        assertFalse(wrong.isResult());
        // A wrong password yields a false result with this comment text, while the unknown email
        // below only yields false.
        assertEquals("The password is wrong.", wrong.getComment());
        login.setEmail(newEmail());
        assertFalse(call(LoginResult.class, cb -> HttpApi.login(login, cb)).isResult());
    }

    @Test
    public void anUploadedDayIsTheLastDateAndIsReplaced() {
        String email = newEmail();
        register(user(email, "secret12"));
        // Before any upload, the last activity date is the string NONE rather than null or empty.
        assertEquals("NONE", call(ApiResult.class, cb -> HttpApi.getLastActivityDate(email, cb)).getValue());

        DayActivity first = day("2024-03-05", 4000);
        first.setCalorie(1234);
        // Two days are sent in one request, and the last date reported afterwards is the later of
        // the two.
        assertTrue(call(ApiResult.class, cb -> HttpApi.uploadDayActivity(email, List.of(day("2024-03-04", 900), first), cb)).isResult());
        assertEquals("2024-03-05", call(ApiResult.class, cb -> HttpApi.getLastActivityDate(email, cb)).getValue());

        // Uploading the same date again replaces the whole stored day: steps become 5000, and the
        // calorie value 1234 is not kept and reads back as 0.
        assertTrue(call(ApiResult.class, cb -> HttpApi.uploadDayActivity(email, List.of(day("2024-03-05", 5000)), cb)).isResult());
        List<DayActivity> days = call(DayActivityListResult.class, cb -> HttpApi.getDayActivityList(email, cb)).getDayActivityList();
        assertEquals(2, days.size());
        // Index 1 holds 2024-03-05, so the list comes back in ascending date order.
        assertEquals(5000, days.get(1).getStep());
        assertEquals(0, days.get(1).getCalorie());
    }

    @Test
    public void aClubListsItsHostAndRanksItsMembers() throws Exception {
        String hostEmail = newEmail();
        String memberEmail = newEmail();
        int hostId = register(user(hostEmail, "secret12"));
        int memberId = register(user(memberEmail, "secret12"));
        // The host has 9000 steps on the 1st and 1000 on the 3rd, and the member has 20000, 3000
        // and 4000 from the 1st to the 3rd.
        call(ApiResult.class, cb -> HttpApi.uploadDayActivity(hostEmail, List.of(day("2024-03-01", 9000), day("2024-03-03", 1000)), cb));
        call(ApiResult.class, cb -> HttpApi.uploadDayActivity(memberEmail, List.of(day("2024-03-01", 20000), day("2024-03-02", 3000), day("2024-03-03", 4000)), cb));

        Club club = new Club();
        club.setName("Walkers " + hostId);
        club.setHostid(hostId);
        String banner = imageFile();
        ApiResult created = call(ApiResult.class, cb -> HttpApi.createClub(club, banner, "2024-03-01", cb));
        assertTrue(created.isResult());
        // createClub reports the new club id as the string value of its result.
        int clubId = Integer.parseInt(created.getValue());
        assertTrue(call(ApiResult.class, cb -> HttpApi.joinClub(clubId, memberEmail, "2024-03-02", cb)).isResult());

        Club total = call(ClubResult.class, cb -> HttpApi.getClubinfo(clubId, hostEmail, "2024-03-03", ClubRankingType.TOTAL.getValue(), cb)).getClubinfo();
        assertEquals(hostId, total.getHostid());
        // Queried by the host, the join flag shows the host as already a member.
        assertEquals(Club.JoinType.JOIN.ordinal(), total.getJoinflag());
        List<ClubMember> ranking = total.getClubmemberlist();
        // Steps count from each member's join date: the host's 10000 since the 1st, the member's
        // 7000 since the 2nd.
        assertEquals(hostId, ranking.get(0).getUserid());
        assertEquals(10000, ranking.get(0).getRankvalue());
        assertEquals(1, ranking.get(0).getRank());
        assertEquals(7000, ranking.get(1).getRankvalue());
        assertEquals(2, ranking.get(1).getRank());

        // The TODAY ranking on the 3rd orders members by that day's steps, so the member's 4000
        // outranks the host's 1000.
        List<ClubMember> today = call(ClubResult.class, cb -> HttpApi.getClubinfo(clubId, memberEmail, "2024-03-03", ClubRankingType.TODAY.getValue(), cb)).getClubinfo().getClubmemberlist();
        assertEquals(memberId, today.get(0).getUserid());
        assertEquals(4000, today.get(0).getTodayvalue());

        try (InputStream in = new URL(HttpApi.CLUB_BANNER_URL + total.getBanner()).openStream()) {
            assertArrayEquals(IMAGE, in.readAllBytes());
        }
        // Removing the host from its own club is refused, while removing the ordinary member
        // succeeds.
        assertFalse(call(ApiResult.class, cb -> HttpApi.deleteClubMember(clubId, hostId, cb)).isResult());
        assertTrue(call(ApiResult.class, cb -> HttpApi.deleteClubMember(clubId, memberId, cb)).isResult());
    }

    @Test
    public void noticesComeBackAsTheClubsListEachTime() {
        String email = newEmail();
        int hostId = register(user(email, "secret12"));
        Club club = new Club();
        club.setName("Notices " + hostId);
        club.setHostid(hostId);
        // A null banner path is accepted, and the club is created with no banner upload.
        int clubId = Integer.parseInt(call(ApiResult.class, cb -> HttpApi.createClub(club, null, "2024-03-01", cb)).getValue());

        ClubNoti notice = new ClubNoti();
        notice.setClubid(clubId);
        notice.setWriterid(hostId);
        notice.setTitle("First");
        notice.setContent("Hello");
        notice.setWritedate("2024-03-01");
        // The list returned by the first create is ignored, and only the second create's list is
        // checked.
        call(ClubNotiListResult.class, cb -> HttpApi.createClubNoti(notice, cb));
        notice.setTitle("Second");
        notice.setWritedate("2024-03-02");
        List<ClubNoti> list = call(ClubNotiListResult.class, cb -> HttpApi.createClubNoti(notice, cb)).getClubNotiList();
        // Each notice call returns the club's full list with the newest write date first, so
        // Second comes before First.
        assertEquals("Second", list.get(0).getTitle());
        assertEquals("First", list.get(1).getTitle());

        ClubNoti edited = list.get(1);
        edited.setContent("Changed");
        list = call(ClubNotiListResult.class, cb -> HttpApi.editClubNoti(edited, cb)).getClubNotiList();
        assertEquals("Changed", list.get(1).getContent());
        // Editing changes the content but keeps the original write date.
        assertEquals("2024-03-01", list.get(1).getWritedate());

        int secondId = list.get(0).getId();
        // Deleting by the id taken from the returned list leaves only the other notice.
        list = call(ClubNotiListResult.class, cb -> HttpApi.deleteClubNoti(secondId, cb)).getClubNotiList();
        assertEquals(1, list.size());
        assertEquals("First", list.get(0).getTitle());
    }
}
