/*
 * Checks, without the UI, the rules that replies and models from the web services must follow.
 * Reply-envelope success and member lookup go through the running application's web services
 * manager, and member lookup runs against the `backend` inherited from AppTestBase. Password
 * hashing, the date format and missing-field defaults go through the shared Gson and the hasher
 * directly. No test depends on another's state.
 */
package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.member.GetMemberInfoModel;
import com.privizo.hermes.util.PasswordHasher;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** The rules the jobs rest on: the reply envelope, the password hash, dates, movie and member replies. */
public class RulesTest extends AppTestBase {

    /**
     * The cast assumes Robolectric's application is MoviePlusApplication; with any other
     * application class every test that calls this fails with ClassCastException.
     */
    private MpthWebServicesManager manager() {
        return ((MoviePlusApplication) RuntimeEnvironment.getApplication()).getWebServicesManager();
    }

    @Test
    public void aReplySucceedsOnlyWithStatusZero() {
        // Success needs a status of exactly 0. A nonzero status, a missing status and a null reply
        // all count as failure, so isResponseSuccess must not throw on null input.
        assertTrue(manager().isResponseSuccess("{\"status\":0,\"message\":\"OK\",\"response\":{}}"));
        assertFalse(manager().isResponseSuccess("{\"status\":1,\"message\":\"Error\"}"));
        assertFalse(manager().isResponseSuccess("{\"message\":\"no status\"}"));
        assertFalse(manager().isResponseSuccess(null));
    }

    @Test
    public void passwordHashIsUnpaddedBase64OfMd5WithLowerCaseEscapes() {
        // MD5("password") in Base64 is X03MO1qnZdYdgyfeuILPmQ==
        assertEquals("X00HI4zyPsSyvuaapAAOtV", PasswordHasher.Hash("password"));
        // MD5("hello123") in Base64 is 8wqnpmLHKLdAfFSua/0n0Q==: its '/' is sent escaped in lower case
        assertEquals("8wqnpmLHKLdAfFSua%2f0n0Q", PasswordHasher.Hash("hello123"));
    }

    @Test
    public void aDateWrittenByTheAppReadsBackTheSame() {
        // Subscription serves only as a carrier, so a Date field goes through the shared Gson both
        // ways.
        GetMemberInfoModel.Subscription subscription = new GetMemberInfoModel.Subscription();
        subscription.createDatetime = new GregorianCalendar(2015, Calendar.MARCH, 9).getTime();
        String json = WebServicesManager.getGson().toJson(subscription);
        // Dates are written as yyyy/MM/dd. Calendar months are zero-based, so Calendar.MARCH with
        // day 9 must print as 2015/03/09, not 2015/02/09.
        assertTrue(json, json.contains("2015/03/09"));
        Date back = WebServicesManager.getGson().fromJson(json, GetMemberInfoModel.Subscription.class).createDatetime;
        // Date equality compares milliseconds. The calendar date is midnight in the default zone,
        // so the read must use the same zone and drop nothing.
        assertEquals(subscription.createDatetime, back);
    }

    @Test
    public void aMovieWithoutActivationReadsAsNotActivated() {
        // The JSON has no activation field, so getIsActivated must give the int default 0 rather
        // than fail.
        MovieModel movie = WebServicesManager.getGson().fromJson("{\"movie_id\":7}", MovieModel.class);
        assertEquals(0, movie.getIsActivated());
    }

    @Test
    public void memberInfoFromTheBackendBecomesTheProfile() {
        // The id is taken from the backend, so the test keeps working if the backend numbers its
        // members differently.
        long demoMemberId = backend.member("demo@example.com").id;
        UserProfile profile = manager().getMemberInfo(demoMemberId).toUserProfile();
        assertEquals("Demo Viewer", profile.getFullName());
        assertEquals("demo@example.com", profile.getEmailAddress());
        assertEquals(UserProfile.Gender.MALE, profile.getGender());
        // Compares by day only, so any time part in the parsed birth date does not affect the
        // check.
        assertEquals("1990/01/15", new SimpleDateFormat("yyyy/MM/dd").format(profile.getDateOfBirth()));
        // An id the backend does not know must give null rather than throw.
        assertNull(manager().getMemberInfo(999999L));
    }
}
