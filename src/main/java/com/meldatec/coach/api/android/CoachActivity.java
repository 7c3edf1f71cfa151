/*
 * Base Android activity that creates and starts a CoachContext over an encrypted system factory,
 * carries the login across activity recreation, passes social-login activity results on, and
 * reports each lifecycle step to ActivityStack. onSaveInstanceState writes the saved credentials
 * and user id into the outgoing bundle through getUserInfoBundle. onCreate reads them back through
 * applyUserInfoBundle after the context is started, because the auto-login needs coachContext.
 * onActivityResult gets its social handler from the factory that the instance createCoachContext
 * keeps in systemFactory.
 */
package com.meldatec.coach.api.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;

import com.meldatec.coach.activity.ActivityStack;
import com.meldatec.coach.api.dataobjects.CoachAuthProvider;
import com.meldatec.coach.api.internal.OnBoarding;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.ProfileException;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.AndroidSystemFactory;
import com.meldatec.coach.sys.android.DataObjectConverter;
import com.meldatec.coach.sys.android.EncryptedSystemFactory;
import com.meldatec.coach.sys.android.social.SocialLoginHandler;
import com.meldatec.coach.utils.Log;

public abstract class CoachActivity extends ActionBarActivity implements
	CoachContext.CoachContextListener {

    private static final String logTag = Log.getTag(CoachActivity.class);

    protected CoachContext coachContext;
    private AndroidSystemFactory systemFactory;

    // Stores the saved login credentials and the logged-in user id in the given bundle
    public static void getUserInfoBundle(Bundle bundle) {
	if (Log.isD(logTag))
	    Log.d(logTag, "getUserInfoBundle() : START");
	// The key "credentails" must match the one read in applyUserInfoBundle; renaming only one side
	// leaves restored bundles with no credentials.
	bundle.putParcelable("credentails", DataObjectConverter
		.toApiCoachAuthProvider(AuthSession
			.getSavedAuthProvider()));
	bundle.putInt("userId", AuthSession.getLoggedInUserId());
	if (Log.isD(logTag))
	    Log.d(logTag, "userId() : " + AuthSession.getLoggedInUserId());
	if (Log.isD(logTag))
	    Log.d(logTag, "getUserInfoBundle() : END");
    }

    // Applies the credentials stored in the bundle when none are saved yet; returns true if they were applied
    public boolean applyUserInfoBundle(Bundle bundle) {
	if (Log.isD(logTag))
	    Log.d(logTag, "applyUserInfoBundle() : START");
	boolean isAlreadyLoggedIn = false;
	// Bundle values are used only when no auth provider is saved, so restored state never replaces
	// an existing session.
	CoachAuthProvider credentials = DataObjectConverter
		.toApiCoachAuthProvider(AuthSession
			.getSavedAuthProvider());
	if (credentials == null) {
	    Log.d(logTag, "credentials doesnt exist copying it into ProfileManager");
		isAlreadyLoggedIn = false;
	    credentials = bundle.getParcelable("credentails");
	    // -1 marks a missing user id; if the id is missing or there are no credentials, the method
	    // returns false and changes nothing.
	    int loggedInUserId = bundle.getInt("userId", -1);
	    if (loggedInUserId != -1 && credentials != null) {
		isAlreadyLoggedIn = true;
		AuthSession authSession = new AuthSession(coachContext);
		// Uses coachContext, so it must already exist, as it does in onCreate. A ProfileException
		// is only logged, and the method still returns true because the flag was set before the
		// attempt.
		try {
		    authSession.processAutoLogin(DataObjectConverter
			    .toInternalCoachAuthProvider(credentials));
		} catch (ProfileException e) {
		    Log.e(logTag, "applyUserInfoBundle() : ERROR",e);
		}
	    }
	}
	if (Log.isD(logTag))
	    Log.d(logTag, "applyUserInfoBundle() : END");
	return isAlreadyLoggedIn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	if (Log.isD(logTag))
	    Log.d(logTag, "onCreate :START");
        super.onCreate(savedInstanceState);

        // Deletes the Coach.db database on every create, before the context is built.
        this.deleteDatabase("Coach.db");
	// coachContext is initially null
	if (coachContext == null) {
	    coachContext = createCoachContext();
	}
	// start receives this activity, which implements CoachContext.CoachContextListener; the
	// isStarted check stops a reused context from being started a second time.
	if (!coachContext.isStarted()) {
	    coachContext.start(this);
	}
	// This is null on a fresh launch; only a recreated activity gets the bundle written by
	// onSaveInstanceState.
	if (savedInstanceState != null) {
	    applyUserInfoBundle(savedInstanceState);
	}
	if (Log.isD(logTag))
	    Log.d(logTag, "onCreate : END");
	ActivityStack.getInstance().recordActivity(this,
		ActivityStack.ActivityState.CREATED);
    }
    
    @Override
    protected void onRestart() {
	// Does the same lazy create-and-start as onCreate, before super.onRestart, so the context is
	// running again when the activity returns.
	if (coachContext == null) {
	    coachContext = createCoachContext();
	}
	if (!coachContext.isStarted()) {
	    coachContext.start(this);
	}
        super.onRestart();
        ActivityStack.getInstance().recordActivity(this,
        	ActivityStack.ActivityState.RESTARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().recordActivity(this,
        	ActivityStack.ActivityState.ACTIVE);
      
    }

	/**
	 * Static variant for callers without an activity instance; unlike the instance method, it does
	 * not set systemFactory.
	 */
	public static CoachContext createCoachContext(Context context) {
	String deviceId = ((TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	// The key string is the device id followed by a fixed constant, so the same device id always
	// gives the same key string.
	EncryptedSystemFactory ef = new EncryptedSystemFactory(context,
		deviceId + "DB_KEY_SALT_PLACEHOLDER");
	return new CoachContext(ef);
    }
    
    /**
     * Creates a {@link CoachContext} backed by an encrypted system factory
     * keyed with the device id, and keeps the factory for social logins.
     * 
     * @return a new CoachContext instance for this activity
     */
    public CoachContext createCoachContext() {
	String deviceId = ((TelephonyManager) this
		.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	systemFactory = new EncryptedSystemFactory(this,
		deviceId + "DB_KEY_SALT_PLACEHOLDER");
	return new CoachContext(systemFactory);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	SocialLoginHandler coachSocialLogin = null;
	// resultRequested is static state in OnBoarding that names the provider that started the
	// pending login; when it is null the result is ignored. Any value not listed falls to default
	// and leaves the handler null.
	if(OnBoarding.resultRequested != null) {
	
	    switch (OnBoarding.resultRequested) {
	    
	      case FACEBOOK:
	    	  // systemFactory is set only by the instance createCoachContext, which onCreate calls
	    	  // while coachContext is still null.
	    	  coachSocialLogin = systemFactory.getSocialInstance(coachContext, IOnBoarding.CoachAuthType.FACEBOOK);
	    	  break;
	
	      case GOOGLE_PLUS:
	    	  coachSocialLogin = systemFactory.getSocialInstance(coachContext, IOnBoarding.CoachAuthType.GOOGLE_PLUS);
	    	  break;
	    	  
	      case TWITTER:
	    	  coachSocialLogin = systemFactory.getSocialInstance(coachContext, IOnBoarding.CoachAuthType.TWITTER);
	    	  break;
	    	  
	      case KAKAO:
	    	  coachSocialLogin = systemFactory.getSocialInstance(coachContext, IOnBoarding.CoachAuthType.KAKAO);
	    	  break;
	    	  
	      default:break;
	    }
	
	    if (coachSocialLogin != null) {
		coachSocialLogin.onActivityResult(requestCode, resultCode, data);
	    }
	}
    }

    @Override
    public void onCoachStarted(CoachContext context) {
	if (Log.isD(logTag))
	    Log.d(logTag, "onCoachStarted");
    }

    @Override
    public void onDestroy() {
	if (Log.isD(logTag))
	    Log.d(logTag, "onDestroy : START");
	super.onDestroy();
	if (Log.isD(logTag))
	    Log.d(logTag, "onDestroy : END");
	ActivityStack.getInstance().recordActivity(this,
	    ActivityStack.ActivityState.DESTROYED);
    }

    @Override
    protected void onPause() {
	super.onPause();
	ActivityStack.getInstance().recordActivity(this,
			ActivityStack.ActivityState.PAUSED);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    // Writing before super puts the login into the same bundle that onCreate later passes to
    // applyUserInfoBundle.
    getUserInfoBundle(outState);
        super.onSaveInstanceState(outState);

    }

    public CoachContext getCoachContext() {
	return coachContext;
    }
    
}
