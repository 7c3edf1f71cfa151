/*
 * Wraps calls made through a Java dynamic proxy so that each one is forwarded to a target object
 * under common checks and bookkeeping. invoke refuses to run unless the shared CoachContext
 * reports started, then starts the re-authentication timer and runs the reflective call inside a
 * database transaction. That transaction is marked successful only when the target returns
 * normally, and it is ended on every path. The ApiMethod enum maps numeric codes to
 * "ApiClass.method" path strings, and the CallSource enum labels where a call came from for debug
 * logging.
 */
package com.meldatec.coach.proxy;

import com.meldatec.coach.api.Content;
import com.meldatec.coach.api.HealthLibrary;
import com.meldatec.coach.api.MenuAndDashBoard;
import com.meldatec.coach.api.Notifications;
import com.meldatec.coach.api.OnBoarding;
import com.meldatec.coach.api.ProgramsAndPlans;
import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Installed as the handler of a java.lang.reflect.Proxy, every method called on the proxy arrives
 * in invoke; the context, database and logging come from AbstractCoachComponent.
 */
public class CoachInvocationHandler extends
	AbstractCoachComponent implements InvocationHandler {

    /**
     * Log tag derived from this class; every debug and error line here is written under it, and
     * Log.isD(TAG) gates the costly debug output.
     */
    private static final String TAG = Log
	    .getTag(CoachInvocationHandler.class);

    /**
     * Receiver of every forwarded call, so each Method passed to invoke must be callable on this
     * object or reflection fails.
     */
    private Object target;
    /**
     * Where the proxied calls originate; here it is only read to build the debug banner.
     */
    private CallSource source;

    /**
     * The context passed to super is the one invoke checks for isStarted and uses for the database
     * and the auth session.
     */
    public CoachInvocationHandler(Object target, CoachContext context,
	    CallSource source) {
	super(context);
	this.target = target;
	this.source = source;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
	    throws Throwable {

	// The guard keeps the string concatenation below from running when debug logging is off.
	if (Log.isD(TAG)) {
	    Log.d(TAG,
		    "*******************************************************************");
	    Log.d(TAG,
		    "Invocation on:" + target.getClass().getSimpleName()
			    + ",Method:" + method.getName() + ",Source:"
			    + source.toString());
	}

	// Runs before the timer, the auth session and the transaction are touched, so a call on a
	// missing or unstarted context opens no transaction and leaves no state behind.
	if (getCoachContext() == null || !getCoachContext().isStarted()) {
	    String message = "Coach not started";
	    Log.e(TAG, message);
	    throw new CoachException(message);
	}

	// Timing starts after the started check, so the logged duration covers the auth timer, the
	// transaction and the call itself.
	long start = System.currentTimeMillis();

	// The key uses the target's runtime class simple name, e.g. a target class named OnBoarding
	// and method logIn give "OnBoarding.logIn", which matches ONBOARDING_LOGIN (604); any unlisted
	// pair yields null.
	ApiMethod apiMethod = ApiMethod.fromPath(target.getClass()
		.getSimpleName() + "." + method.getName());

	// A fresh AuthSession is built on each call and its re-auth timer started before the target
	// runs, whatever the outcome of the call.
	new AuthSession(getCoachContext()).startReAuthTimer();
	
	// Stays null if the call throws; for a void method Method.invoke itself returns null.
	Object ret = null;
	// the whole call runs in one database transaction
	this.getDatabase().beginTransaction();
	// The begin call sits just above, outside the try, and the finally below always pairs it with
	// endTransaction once the try has been entered.
	try {
	    // For a no-argument method the proxy passes args as null, which Method.invoke accepts as
	    // an empty argument list.
	    ret = method.invoke(target, args);
	    // Reached only when the target returns without throwing, so a failing call ends the
	    // transaction without it being marked successful.
	    this.getDatabase().setTransactionSuccessful();
	} catch (InvocationTargetException ite) {
	    // InvocationTargetException only wraps what the target threw, so the cause is logged and
	    // rethrown as is, letting callers see the target's own exception type.
	    Log.e(TAG,
		    "Exception in invocation:" + ite.getCause().getMessage());
	    throw ite.getCause();
	} catch (Exception e) {
	    // Catches reflection failures such as IllegalAccessException or IllegalArgumentException
	    // from mismatched arguments and reports them as CoachException; Errors are not caught here
	    // and pass through unwrapped.
	    Log.e(TAG, "Exception in invocation:" + e.getMessage());
	    throw new CoachException(e);
	} finally {
	    // Runs on success, on both catch paths and on uncaught Errors, so each beginTransaction
	    // above is matched by exactly one end.
	    this.getDatabase().endTransaction();
	    // Taken after endTransaction, so the reported time also includes ending the transaction;
	    // e.g. start 1000 and end 1042 log "Invocation took 42 ms".
	    long end = System.currentTimeMillis();
	    if (Log.isD(TAG)) {
		Log.d(TAG, "Invocation took " + (end - start) + " ms");
	    }
	    if (Log.isD(TAG)) {
		Log.d(TAG, "Invocation completed");
		Log.d(
			TAG,
			"*******************************************************************");
	    }
	}
	// Holds the target's result only when no exception was thrown, since every catch branch
	// rethrows.
	return ret;

    }

    /*
     * API method codes, looked up by "<api class>.<method>" path
     */
    public enum ApiMethod {
	/* Content */
	CONTENT_GETSCREENSTATICCONTENT(200, Content.class.getSimpleName()
		+ ".getScreenStaticContent"), CONTENT_GETSTATICCONTENT(201,
		Content.class.getSimpleName() + ".getStaticContent"), CONTENT_UPDATECONTENT(
		203, Content.class.getSimpleName()
			+ ".checkAndLoadNewlanguageContent"),
	/* Health Library */
	HEALTHLIBRARY_GETFEATUREDARTICLES(300, HealthLibrary.class
		.getSimpleName() + ".getFeaturedArticles"), HEALTHLIBRARY_GETCATEGORIES(
		301, HealthLibrary.class.getSimpleName() + ".getCategories"), HEALTHLIBRARY_GETARTICLESFORCATEGORY(
		302, HealthLibrary.class.getSimpleName()
			+ ".getArticlesForCategory"), HEALTHLIBRARY_GETARTICLE(
		303, HealthLibrary.class.getSimpleName() + ".getArticle"),
	/* Menu and Dashboard */
	MENUANDDASHBOARD_GETCOACHUSERPROFILE(400, MenuAndDashBoard.class
		.getSimpleName() + ".getCoachUserProfileDetails"), MENUANDDASHBOARD_UPDATEUSERPROFILE(
		401, MenuAndDashBoard.class.getSimpleName()
			+ ".updateUserProfileDetails"), MENUANDDASHBOARD_GETNUMOFACTIVEPROGRAMS(
		402, MenuAndDashBoard.class.getSimpleName()
			+ ".getNumberOfActivePrograms"),
	/**
	 * Codes are grouped by hundreds per API class: 2xx Content, 3xx HealthLibrary, 4xx
	 * MenuAndDashBoard, 5xx Notifications, 6xx OnBoarding, 7xx ProgramsAndPlans.
	 */
	MENUANDDASHBOARD_GETNUMOFNEWRECOMMENDEDPROGRAMS(403,
		MenuAndDashBoard.class.getSimpleName()
			+ ".getNumberOfNewRecomondedPrograms"), MENUANDDASHBOARD_GETNUMOFNEWPROGRAMS(
		404, MenuAndDashBoard.class.getSimpleName()
			+ ".getNumberOfNewPrograms"), MENUANDDASHBOARD_GETNEWSFEED(
		405, MenuAndDashBoard.class.getSimpleName() + ".getNewsFeed"), MENUANDDASHBOARD_GETARCHETYPEINFO(
		406, MenuAndDashBoard.class.getSimpleName()
			+ ".getArcheTypeInfo"), MENUANDDASHBOARD_GETENGAGEMENTMODEINFO(
		407, MenuAndDashBoard.class.getSimpleName()
			+ ".getEngagementModeInfo"), MENUANDDASHBOARD_GETREWARDSINFO(
		408, MenuAndDashBoard.class.getSimpleName()
			+ ".getRewardsInfo"), MENUANDDASHBOARD_GETUSERBADGEDETAILS(
		409, MenuAndDashBoard.class.getSimpleName()
			+ ".getUserBadgeDetails"), MENUANDDASHBOARD_GETACTIVEMOTIVATION(
		410, MenuAndDashBoard.class.getSimpleName()
			+ ".getActiveMotivation"), MENUANDDASHBOARD_GETALLMOTIVATION(
		411, MenuAndDashBoard.class.getSimpleName()
			+ ".getAllMotivations"), MENUANDDASHBOARD_GETMOTIVATION(
		412, MenuAndDashBoard.class.getSimpleName()
			+ ".getMotivation"), MENUANDDASHBOARD_GETMOTIVATIONCONFIG(
		413, MenuAndDashBoard.class.getSimpleName()
			+ ".getMotivationConfig"), MENUANDDASHBOARD_SETMOTIVATION(
		414, MenuAndDashBoard.class.getSimpleName()
			+ ".setMotivation"), MENUANDDASHBOARD_REMOVEMOTIVATION(
		415, MenuAndDashBoard.class.getSimpleName()
			+ ".removeMotivation"), MENUANDDASHBOARD_GETCIGNACOACHES(
		416, MenuAndDashBoard.class.getSimpleName()
			+ ".getMeldatecCoaches"), MENUANDDASHBOARD_GETAPIVERSION(
		417, MenuAndDashBoard.class.getSimpleName() + ".getAPIVersion"),
	/**
	 * Paths are plain method-name strings, so renaming an interface method without updating its
	 * string here makes fromPath return null for it.
	 */
	MENUANDDASHBOARD_ISMENUENABLED(418, MenuAndDashBoard.class
		.getSimpleName() + ".isMenuEnabled"), MENUANDDASHBOARD_SETJOURNAL(
		419, MenuAndDashBoard.class.getSimpleName() + ".setJournal"), MENUANDDASHBOARD_REMOVEJOURNAL(
		420, MenuAndDashBoard.class.getSimpleName() + ".removeJournal"), MENUANDDASHBOARD_GETALLJOURNAL(
		421, MenuAndDashBoard.class.getSimpleName()
			+ ".getAllJournals"), MENUANDDASHBOARD_GETJOURNALENTRYCONFIG(
		422, MenuAndDashBoard.class.getSimpleName()
			+ ".getJournalEntryConfig"), MENUANDDASHBOARD_GETALLJOURNALENTRYTYPESINFO(
		423, MenuAndDashBoard.class.getSimpleName()
			+ ".getAllJournalEntryTypesInfo"), MENUANDDASHBOARD_GETTRACKERMOTIVATION(
		424, MenuAndDashBoard.class.getSimpleName()
			+ ".getTrackerMotivation"), MENUANDDASHBOARD_GETTRACKERJOURNAL(
		425, MenuAndDashBoard.class.getSimpleName()
			+ ".getTrackerJournal"), MENUANDDASHBOARD_GETJOURNAL(426,
		MenuAndDashBoard.class.getSimpleName() + ".getJournal"),
	/* Notifications */
	NOTIFICATIONS_GETSHEALTHTILEINFO(500, Notifications.class
		.getSimpleName() + ".getSHealthTileInfo"), NOTIFICATIONS_GETALLNOTIFICATIONS(
		501, Notifications.class.getSimpleName()
			+ ".getAllNotificaitons"), NOTIFICATIONS_GETALLINAPPNOTIFICATIONS(
		502, Notifications.class.getSimpleName()
			+ ".getAllInAppNotificaitons"), NOTIFICATIONS_GETNOTIFICATIONS(
		503, Notifications.class.getSimpleName()
			+ ".getNotification"), NOTIFICATIONS_DISMISSNOTIFICATION(
		504, Notifications.class.getSimpleName()
			+ ".dismissNotification"),
	/* OnBoarding */
	ONBOARDING_GETCOACHSIGNUPPROVIDERS(600, OnBoarding.class
		.getSimpleName() + ".getCoachSignUpProviders"), ONBOARDING_GETCOACHLOGINPROVIDERS(
		601, OnBoarding.class.getSimpleName()
			+ ".getCoachLogInProviders"), ONBOARDING_SIGNUP(602,
		OnBoarding.class.getSimpleName() + ".signUp"), ONBOARDING_REGISTER(
		603, OnBoarding.class.getSimpleName() + ".register"), ONBOARDING_LOGIN(
		604, OnBoarding.class.getSimpleName() + ".logIn"), ONBOARDING_ISLOGGEDIN(
		605, OnBoarding.class.getSimpleName() + ".isLoggedIn"), ONBOARDING_LOGOUT(
		606, OnBoarding.class.getSimpleName() + ".logOut"), ONBOARDING_GETSERVERREGISTRATIONSTATUS(
		607, OnBoarding.class.getSimpleName()
			+ ".getServerRegistrationStatus"), ONBOARDING_RESETPASSWORD(
		608, OnBoarding.class.getSimpleName()
			+ ".resetPassword"), ONBOARDING_GETPROFILECOMPLETIONSTATUS(
		609, OnBoarding.class.getSimpleName()
			+ ".getProfileCompletionStatus"), ONBOARDING_GETASSESSMENTQUESTIONANSWERS(
		610, OnBoarding.class.getSimpleName()
			+ ".getAssessmentQuestionAnswers"), ONBOARDING_SETASSESSMENTANSWERS(
		611, OnBoarding.class.getSimpleName()
			+ ".setAssessmentAnswers"), ONBOARDING_SETASSESSMENTANSWER(
		612, OnBoarding.class.getSimpleName()
			+ ".setAssessmentAnswer"), ONBOARDING_GETLATESTASSESSMENTRESULTS(
		613, OnBoarding.class.getSimpleName()
			+ ".getLatestAssessmentResults"), ONBOARDING_SETFOCUSMIX(
		614, OnBoarding.class.getSimpleName() + ".setFocusMix"), ONBOARDING_GETHEIGHTCONFIG(
		615, OnBoarding.class.getSimpleName()
			+ ".getHeightConfigurations"), ONBOARDING_GETWEIGHTCONFIG(
		616, OnBoarding.class.getSimpleName()
			+ ".getWeightConfigurations"), ONBOARDING_GETBMI(617,
		OnBoarding.class.getSimpleName() + ".getBMI"), ONBOARDING_VALIDATEUSERCREDENTIALS(
		618, OnBoarding.class.getSimpleName()
			+ ".validateUserCredentials"), ONBOARDING_ISUSERREAUTHREQUIRED(
		619, OnBoarding.class.getSimpleName()
			+ ".isUserReAuthRequired"), ONBOARDING_ISEMAILIDREQUIRED(
		620, OnBoarding.class.getSimpleName()
			+ ".isEmailIdRequired"), ONBOARDING_ISACCOUNTFOUND(621,
		OnBoarding.class.getSimpleName() + ".isAccountFound"), ONBOARDING_ISPROFILELOCKED(
		622, OnBoarding.class.getSimpleName() + ".isProfileLocked"), ONBOARDING_GETTERMSANDCONDITIONSLIST(
		623, OnBoarding.class.getSimpleName()
			+ ".getTermsAndConditionsList"), ONBOARDING_ISVALIDEMAILADDRESS(
		624, OnBoarding.class.getSimpleName()
			+ ".isValidEmailAddress"), ONBOARDING_GETUSERTERMSOFUSE(
		625, OnBoarding.class.getSimpleName()
			+ ".getUserTermsOfUse"), ONBOARDING_ISSHOWDATAWARNING(
		626, OnBoarding.class.getSimpleName()
			+ ".isShowDataWarning"), ONBOARDING_DONTSHOWDATAWARNING(
		627, OnBoarding.class.getSimpleName()
			+ ".dontShowDataWarning"), ONBOARDING_RESETDATAWARNINGMSGSTATUS(
		628, OnBoarding.class.getSimpleName()
			+ ".resetDataWarningMessageStatus"), ONBOARDING_ONREGISTERSUCCESS(
		629, OnBoarding.class.getSimpleName() + ".onRegisterSuccess"),
	/**
	 * Codes need not be contiguous: 631 is followed by 633 on the next constant, and Content jumps
	 * from 201 to 203.
	 */
	ONBOARDING_ONSIGNUPSUCCESS(630, OnBoarding.class.getSimpleName()
		+ ".onSignUpSuccess"), ONBOARDING_ONLOGINSUCCESS(631,
		OnBoarding.class.getSimpleName() + ".onLoginSuccess"),
	ONBOARDING_ONRESETPASSWORD(633, OnBoarding.class.getSimpleName()
		+ ".onResetPassword"), ONBOARDING_ONLOGOUT(634, OnBoarding.class
		.getSimpleName() + ".onLogOut"), ONBOARDING_ONISLOGGEDIN(635,
		OnBoarding.class.getSimpleName() + ".onIsLoggedIn"),
	ONBOARDING_ONFAILURE(636, OnBoarding.class.getSimpleName()
		+ ".onFailure"),
	/* ProgramsAndPlans */
	PROGRAMSANDPLANS_GETALLPROGRAMS(700, ProgramsAndPlans.class
		.getSimpleName() + ".getAllPrograms"), PROGRAMSANDPLANS_GETPROGRAMFILTERS(
		701, ProgramsAndPlans.class.getSimpleName()
			+ ".getProgramFilters"), PROGRAMSANDPLANS_GETFILTEREDPROGRAMS(
		702, ProgramsAndPlans.class.getSimpleName()
			+ ".getFilteredPrograms"), PROGRAMSANDPLANS_SEARCHPROGRAMS(
		703, ProgramsAndPlans.class.getSimpleName() + ".searchPrograms"), PROGRAMSANDPLANS_GETUSERRECOMMENDEDPROGRAMS(
		704, ProgramsAndPlans.class.getSimpleName()
			+ ".getUserRecommendedPrograms"), PROGRAMSANDPLANS_GETUSERACTIVEPROGRAMS(
		705, ProgramsAndPlans.class.getSimpleName()
			+ ".getUserActivePrograms"), PROGRAMSANDPLANS_GETTODAYCOMPLETEDPROGRAMS(
		706, ProgramsAndPlans.class.getSimpleName()
			+ ".getTodaysCompletedPrograms"), PROGRAMSANDPLANS_GETUSERCOMPLETEDPROGRAMS(
		707, ProgramsAndPlans.class.getSimpleName()
			+ ".getUserCompletedPrograms"), PROGRAMSANDPLANS_GETPROGRAM(
		708, ProgramsAndPlans.class.getSimpleName() + ".getProgram"),
	PROGRAMSANDPLANS_GETPROGRAMREVIEWANDRATING(709, ProgramsAndPlans.class
		.getSimpleName() + ".getProgramReviewAndRatingDetails"), PROGRAMSANDPLANS_SUBMITPROGRAMUSERREVIEW(
		710, ProgramsAndPlans.class.getSimpleName()
			+ ".submitProgramUserReview"), PROGRAMSANDPLANS_GETPROGRAMDETAILS(
		711, ProgramsAndPlans.class.getSimpleName()
			+ ".getProgramDetails"), PROGRAMSANDPLANS_SCHEDULEPROGRAM(
		712, ProgramsAndPlans.class.getSimpleName()
			+ ".scheduleProgram"), PROGRAMSANDPLANS_CANCELPROGRAM(
		713, ProgramsAndPlans.class.getSimpleName() + ".cancelProgram"), PROGRAMSANDPLANS_ALTERPROGRAMSTARTDATE(
		714, ProgramsAndPlans.class.getSimpleName()
			+ ".alterProgramStartDate"), PROGRAMSANDPLANS_GETPLANDETAILS(
		715, ProgramsAndPlans.class.getSimpleName() + ".getPlanDetails"), PROGRAMSANDPLANS_SETPLAN(
		716, ProgramsAndPlans.class.getSimpleName() + ".setPlan"), PROGRAMSANDPLANS_GETACTIVITYDETAILS(
		717, ProgramsAndPlans.class.getSimpleName()
			+ ".getActivityDetails"), PROGRAMSANDPLANS_SETPLANACTIVITY(
		718, ProgramsAndPlans.class.getSimpleName()
			+ ".setPlanActivity"), PROGRAMSANDPLANS_GETTODAYSPLANFROMPROGRAM(
		719, ProgramsAndPlans.class.getSimpleName()
			+ ".getTodaysPlanFromProgram"), PROGRAMSANDPLANS_GETALLPLANSFORPROGRAM(
		720, ProgramsAndPlans.class.getSimpleName()
			+ ".getAllPlansForProgram"), PROGRAMSANDPLANS_GETPROGRAMSTATUS(
		721, ProgramsAndPlans.class.getSimpleName() + ".getProgramStatus"), PROGRAMSANDPLANS_GETPLANSTATUS(
		722, ProgramsAndPlans.class.getSimpleName() + ".getPlanStatus"), PROGRAMSANDPLANS_GETACTIVITYSTATUS(
		723, ProgramsAndPlans.class.getSimpleName()
			+ ".getActivityStatus");

	/**
	 * Keyed by numeric code; a later constant with the same code would replace the earlier entry.
	 */
	private static HashMap<Integer, ApiMethod> BY_CODE = new HashMap<Integer, ApiMethod>();
	/**
	 * Keyed by path string, the map fromPath reads; a duplicated path would likewise keep only the
	 * last constant.
	 */
	private static HashMap<String, ApiMethod> BY_PATH = new HashMap<String, ApiMethod>();

	static {
	    // This block runs after every constant has been constructed and both maps created, so the
	    // constructors cannot register themselves and the filling must happen here.
	    for (ApiMethod m : values()) {
		BY_CODE.put(m.getCode(), m);
		BY_PATH.put(m.getPath(), m);
	    }
	}

	/**
	 * Numeric code of the constant, the key into BY_CODE.
	 */
	int code;;
	/**
	 * "ApiClass.method" string, the key into BY_PATH.
	 */
	String path;
	/**
	 * Every constant shown uses the two-argument constructor, so this is true for all of them.
	 */
	boolean enabled = true;

	/**
	 * Full constructor allowing a constant to be declared disabled.
	 */
	private ApiMethod(int code, String path, boolean enabled) {
	    this.code = code;
	    this.path = path;
	    this.enabled = enabled;
	}

	/**
	 * Delegates with enabled set to true.
	 */
	private ApiMethod(int code, String path) {
	    this(code, path, true);
	}

	public int getCode() {
	    return this.code;
	}

	public String getPath() {
	    return this.path;
	}

	/**
	 * Exact, case-sensitive match on the path; returns null for unknown paths and for a null
	 * argument, since no null key is stored.
	 */
	public static ApiMethod fromPath(String path) {
	    return BY_PATH.get(path);
	}
    }

    /**
     * Labels the caller of a proxied API call; the handler logs it through toString, which prints
     * the constant name such as UI.
     */
    public enum CallSource {
	UI(1), COACH_SERVICE(2), DATA_PROCESSOR(3);

	/**
	 * Filled once at class initialisation by the static block below, keyed by the 1–3 codes.
	 */
	private static HashMap<Integer, CallSource> BY_CODE = new HashMap<Integer, CallSource>();
	static {
	    // Same post-construction fill as in ApiMethod, for the same reason.
	    for (CallSource m : values()) {
		BY_CODE.put(m.getCode(), m);
	    }
	}

	/**
	 * Numeric code, 1 to 3 for the three constants.
	 */
	int code;;

	/**
	 * Only the constants above call this, so codes stay fixed at 1, 2 and 3.
	 */
	private CallSource(int code) {
	    this.code = code;
	}

	/**
	 * Returns the fixed code used as the BY_CODE key.
	 */
	public int getCode() {
	    return this.code;
	}
    }
}
