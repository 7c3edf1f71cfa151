/*
 * Creates the login handler for the requested sign-in service and wraps it in a dynamic proxy, so
 * every call on it passes through CoachInvocationHandler along with the shared CoachContext and a
 * call-source mode. The public constructor fixes that mode to UI, and subclasses can pass another.
 * The latest handler lives in a static field shared by all instances.
 */
package com.meldatec.coach.sys.android.social;

import android.content.Context;

import com.meldatec.coach.api.android.CoachActivity;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.proxy.CoachInvocationHandler;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.sys.android.social.facebook.FacebookManager;
import com.meldatec.coach.sys.android.signin.GooglePlusAuthenticator;

import java.lang.reflect.Proxy;

public class AuthManager {

	protected final CoachContext				coachContext;
	protected final CoachInvocationHandler.CallSource	mode;

	protected Context													appContext	= null;

	private static SocialLoginHandler	handler		= null;

	protected AuthManager(CoachContext coachContext, CoachInvocationHandler.CallSource mode) {
		this.coachContext = coachContext;
				this.mode = mode;
	}

	public AuthManager(CoachContext coachContext) {
		this(coachContext, CoachInvocationHandler.CallSource.UI);
	}

	/**
	 * Only the contract interface is proxied, so callers see just its methods; the unchecked cast
	 * holds because the proxy implements exactly that interface.
	 */
	protected <T, O extends T> T createProxy(Class<T> contract, O target) {
		return (T) Proxy.newProxyInstance(contract.getClassLoader(), new Class[] { contract }, new CoachInvocationHandler(target, coachContext, getMode()));
	}

	/**
	 * Initializes one of the registered social media services
	 * 
	 * @param authType
	 *            - Identifies which social media service to be initialized.
	 * 
	 * @param activity
	 *            - The calling activity.
	 * @return the proxied login handler, or the previous one for unsupported services
	 */
	public SocialLoginHandler login(IOnBoarding.CoachAuthType authType, CoachActivity activity) {
		// Only the Facebook and Google Plus branches replace the shared handler. Each of them
		// fetches its service singleton with the current activity.
		appContext = activity.getApplicationContext();
		if (authType == IOnBoarding.CoachAuthType.FACEBOOK) {

			handler = createProxy(SocialLoginHandler.class, FacebookManager.getInstance(activity));

		} else if (authType == IOnBoarding.CoachAuthType.GOOGLE_PLUS) {

			handler = createProxy(SocialLoginHandler.class, GooglePlusAuthenticator.getInstance(activity));

		} else if (authType == IOnBoarding.CoachAuthType.TWITTER) {

		} else if (authType == IOnBoarding.CoachAuthType.KAKAO) {

		}

		return handler;
	}

	protected CoachInvocationHandler.CallSource getMode() {
		return mode;
	}

}
