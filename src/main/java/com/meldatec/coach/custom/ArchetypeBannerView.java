/*
 * Custom banner that shows the user's picture, display name, archetype text and background image,
 * reward counts and active motivation, all inside views inflated from archetype_banner_layout. The
 * constructor finds the child views and applies styled XML flags through the visibility setters.
 * It then tries to bind data, and onAttachedToWindow binds again whenever the hosting Context can
 * supply a CoachFactory. initializeWithView pulls the profile, latest assessment result, static
 * labels and motivation from that factory and writes them into the views. Click listeners read
 * ribbonClickable and profilePicClickable when clicked, so changing those flags later takes effect
 * without rebinding.
 */
package com.meldatec.coach.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatec.coach.api.dataobjects.AssessmentResult;
import com.meldatec.coach.api.dataobjects.BadgeInfo;
import com.meldatec.coach.api.dataobjects.CoachUserProfile;
import com.meldatec.coach.api.dataobjects.Motivation;
import com.meldatec.coach.api.dataobjects.PointsInfo;
import com.meldatec.coach.api.dataobjects.RewardsInfo;
import com.meldatec.coach.api.factory.CoachFactory;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.api.interfaces.IOnBoarding;
import com.meldatec.coach.app.NavigationManager;
import com.meldatec.coach.app.R;
import com.meldatec.coach.app.activity.BaseActivity;
import com.meldatec.coach.app.common.ImageLoadTask;
import com.meldatec.coach.app.journal.BaseCoachFragment;
import com.meldatec.coach.app.view.RoundedImageView;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.utils.Log;

public class ArchetypeBannerView extends LinearLayout {
    private static final String TAG = ArchetypeBannerView.class.getSimpleName();
    /**
     * Each visibility flag records the last value passed to its setter; htmlEnabled,
     * ribbonClickable and profilePicClickable are the flags that later code reads, when binding
     * text and handling clicks.
     */
    boolean profilePicVisible = true;
	boolean rewardsVisible = true;
	boolean personalityVisible = true;
	boolean htmlEnabled = false;
	/**
	 * Token in htmlTemplate that is replaced by the archetype display text. For "The Planner" the
	 * template gives "The Planner &raquo;", shown as "The Planner »".
	 */
	String archetypePlaceholder = "${A}";
	String htmlTemplate = archetypePlaceholder + " &raquo;";
	boolean nameVisible = true;
	boolean motivationVisible = false;
	boolean ribbonClickable = true;
	boolean profilePicClickable = true;

	Context context;
	View rootView;
	ImageView bannerBackground;
	RoundedImageView profilePicture;
	ViewGroup contentWrapper;
	LinearLayout archetypeRibbon;
	TextView archetypeRibbonText;
	TextView personalityText;
	TextView personNameText;
	Button motivationButton;
    ViewGroup rewardsLayout;

	public ArchetypeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children to this view and returns
		// this view, so every findViewById below searches the inflated children.
		rootView = inflater.inflate(R.layout.archetype_banner_layout, this);
		bannerBackground = (ImageView) rootView.findViewById(R.id.banner_bg);
		profilePicture = (RoundedImageView) rootView.findViewById(R.id.imgProfilePic);
        rewardsLayout = (ViewGroup) rootView.findViewById(R.id.rewardsLayout);
        rewardsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.forContext(getContext()).navigate(NavigationManager.Destination.REWARDS);
            }
        });
		contentWrapper = (ViewGroup) rootView.findViewById(R.id.content_wrapper);
		archetypeRibbon = (LinearLayout) rootView.findViewById(R.id.archetype_ribbon);
		archetypeRibbonText = (TextView) rootView.findViewById(R.id.archetype_ribbon_text);
		personalityText = (TextView) rootView.findViewById(R.id.txtPersonalityType);
		personNameText = (TextView) rootView.findViewById(R.id.txtPersonName);
		motivationButton = (Button) rootView.findViewById(R.id.motivationView);

        // Attributes are read by position in the ArchetypeHeader styleable, and each getBoolean
        // falls back to its default when the XML omits that attribute; the TypedArray must be
        // recycled, hence the finally block.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArchetypeHeader, 0, 0);
        try {
			setNameVisible(a.getBoolean(0, true));
			htmlEnabled = a.getBoolean(7, htmlEnabled);
			// Passing true also installs the ribbon's click listener.
			setRibbonVisible(a.getBoolean(4, true));
			setProfilePicVisible(a.getBoolean(2, true));
			setRewardsVisible(a.getBoolean(1, true));
			ribbonClickable = a.getBoolean(5, ribbonClickable);
			profilePicClickable = a.getBoolean(3, profilePicClickable);
			showMotivation(a.getBoolean(6, false));
		} catch (Exception e) {
			Log.logException(e, TAG, "ArchetypeBannerView.Constructor()");
		} finally {
			a.recycle();
		}
		// These four calls run after the attribute pass, so name, profile picture, motivation
		// button and personality text start hidden whatever the XML says; only the ribbon and
		// rewards keep their XML visibility.
		setNameVisible(false);
		setProfilePicVisible(false);
		showMotivation(false);
		setPersonalityVisible(false);
		// Binding needs a CoachFactory, which is reachable only when the Context implements
		// CoachFragmentInterface; failures here are dropped, and onAttachedToWindow binds again.
		if (context instanceof BaseCoachFragment.CoachFragmentInterface) {
			try {
				initialize(((BaseCoachFragment.CoachFragmentInterface)context).getCoachFactory());
			} catch (Exception e) {
				// ignored
			}
		}
	}

    public void setRewardsVisible(boolean rewardsVisible) {
        this.rewardsVisible = rewardsVisible;
        if (rewardsVisible) {
            rewardsLayout.setVisibility(View.VISIBLE);
        } else {
            rewardsLayout.setVisibility(View.GONE);
        }
    }

    public void setNameVisible(boolean nameVisible) {
		this.nameVisible = nameVisible;
		if (nameVisible) {
			personNameText.setVisibility(VISIBLE);
		} else {
			personNameText.setVisibility(GONE);
		}
	}
	
	public void setProfilePicVisible(boolean profilePicVisible) {
		this.profilePicVisible = profilePicVisible;
		if (profilePicVisible) {
			profilePicture.setVisibility(View.VISIBLE);
		} else {
			profilePicture.setVisibility(View.GONE);
		}
	}
	
	public void setRibbonVisible(boolean ribbonVisible) {
		if (ribbonVisible) {
			archetypeRibbon.setVisibility(View.VISIBLE);
			archetypeRibbonText.setVisibility(View.VISIBLE);
			// The listener checks ribbonClickable at click time rather than when it is installed.
			archetypeRibbon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ribbonClickable) {
						NavigationManager.forContext(getContext()).navigate(NavigationManager.Destination.ARCHETYPE_DETAILS);
					}
				}
			});
		}
		else {
			// Hiding the ribbon also sets contentWrapper's bottom padding to zero; showing it
			// again leaves that padding at zero.
			contentWrapper.setPadding(contentWrapper.getPaddingLeft(), contentWrapper.getPaddingTop(), contentWrapper.getPaddingRight(), 0);
			archetypeRibbon.setVisibility(View.GONE);
		}
	}
	
	public void setPersonalityVisible(boolean personalityVisible) {
		this.personalityVisible = personalityVisible;
		if (personalityVisible) {
			personalityText.setVisibility(VISIBLE);
			personalityText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The personality text uses the same ribbonClickable flag and the same
					// destination as the ribbon.
					if (ribbonClickable) {
						NavigationManager.forContext(getContext()).navigate(NavigationManager.Destination.ARCHETYPE_DETAILS);
					}
				}
			});
		} else {
			personalityText.setVisibility(GONE);
			personalityText.setOnClickListener(null);
		}
	}


	public void showMotivation(boolean motivationVisible) {
		this.motivationVisible = motivationVisible;
		if (motivationVisible) {
			motivationButton.setVisibility(VISIBLE);
		}
		else {
			motivationButton.setVisibility(View.GONE);
			motivationButton.setOnClickListener(null);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebinding on each attach reloads profile, rewards and motivation from the factory;
		// exceptions are logged, not rethrown.
		if (context instanceof BaseCoachFragment.CoachFragmentInterface) {
			try {
				initialize(((BaseCoachFragment.CoachFragmentInterface)context).getCoachFactory());
			} catch (Exception e) {
				Log.logException(e, TAG, "onAttachedToWindow()");
			}
		}
	}
	
	/**
	 * Passes the banner's own ImageView as the target, so the archetype drawable is set as its
	 * image.
	 */
	public void initialize(CoachFactory factory) {
		initializeWithView(factory, bannerBackground);
	}

	/**
	 * Returns early without touching any view when there is no profile. Only CoachException is
	 * caught here; any other exception propagates to the caller, and both callers in this class
	 * catch Exception.
	 */
	public void initializeWithView(CoachFactory factory, View archetypeView) {
		IContent contentFactory = factory.getContentInstance();
		try {
			CoachUserProfile profile = (CoachUserProfile) factory.getMenuAndSettingsInstance().getCoachUserProfileDetails().getObject();
			if (profile == null)
				return;

			AssessmentResult result = (AssessmentResult) factory.getOnboardingInstance().getLatestAssessmentResults().getObject();

            RewardsInfo rewardsInfo = profile.getRewardsInfo();
            // The three counts are written only when rewards info exists, but the three labels
            // below are set in either case.
            if (rewardsInfo != null) {
                BadgeInfo badgeInfo = rewardsInfo.getBadgeInfo();
                ((TextView) rootView.findViewById(R.id.txtBadgesValue)).setText("" + badgeInfo.getEarnedBadgesCount());
                int levelCount = rewardsInfo.getLevelInfo().getLevelCount();
                ((TextView) rootView.findViewById(R.id.txtMasteringValue)).setText("" + levelCount);
                PointsInfo pointsInfo = rewardsInfo.getPointsInfo();
                ((TextView) rootView.findViewById(R.id.txtPointsValue)).setText("" + pointsInfo.getTotalEarnedPoints());
            }
            ((TextView) rootView.findViewById(R.id.txtBadgesLabel)).setText((CharSequence) contentFactory
                    .getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_2_0_BADGES_LABEL).getObject());
            ((TextView) rootView.findViewById(R.id.txtMasteringLabel)).setText((CharSequence) contentFactory
                    .getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_2_0_LEVEL_LABEL).getObject());
            ((TextView) rootView.findViewById(R.id.txtPointsLabel)).setText((CharSequence) contentFactory
                    .getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_2_0_POINTS_LABEL).getObject());

			// Picture source order: raw image bytes first, then a URL loaded by ImageLoadTask,
			// else the picture keeps its current image and gets a listener that opens the photo
			// picker without checking profilePicClickable.
			if (profile.getImage() != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(profile.getImage(), 0, profile.getImage().length);
				profilePicture.setImageBitmap(bitmap);
				profilePicture.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (profilePicClickable) {
							// Opening the picker needs the Context to be a BaseActivity; a failed
							// cast or call is logged. When the picker is disabled in CustomConfig,
							// the tap opens the profile screen instead.
							if (CustomConfig.profilePhotoPickerEnabled) {
								try {
									((BaseActivity) context).openPhotoPicker();
								} catch (Exception e) {
									Log.logException(e, TAG, "profilePicture.setOnClickListener()");
								}
							} else {
								NavigationManager.forContext(getContext()).navigate(NavigationManager.Destination.VIEW_PROFILE);
							}
						}
					}
				});
			} else if (profile.getImageUrl() != null) {
				new ImageLoadTask(profilePicture).execute(profile.getImageUrl());
				profilePicture.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (profilePicClickable) {
							if (CustomConfig.profilePhotoPickerEnabled) {
								try {
									((BaseActivity) context).openPhotoPicker();
								} catch (Exception e) {
									Log.logException(e, TAG, "profilePicture.setOnClickListener()");
								}
							} else {
								NavigationManager.forContext(getContext()).navigate(NavigationManager.Destination.VIEW_PROFILE);
							}
						}
					}
				});
			} else {
				profilePicture.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
						((BaseActivity) context).openPhotoPicker();
						} catch (Exception e) {
							Log.logException(e, TAG, "profilePicture.setOnClickListener()");
						}
					}
				});
			}
			personNameText.setText(profile.getDisplayName());
			// With no assessment result, both archetype texts and the background keep their
			// previous content.
			if (result != null) {
				String personalityTypeName = result.getArcheTypeInfo().getArcheTypeDisplayText();
				if (htmlEnabled) {
					// Html.fromHtml turns the template's entity into its character, so the ribbon
					// and personality text both show the arrow after the name.
					personalityText.setText(Html.fromHtml(htmlTemplate.replace(archetypePlaceholder, personalityTypeName)));
					archetypeRibbonText.setText(Html.fromHtml(htmlTemplate.replace(archetypePlaceholder, personalityTypeName)));
				} else {
					personalityText.setText(personalityTypeName);
					archetypeRibbonText.setText(personalityTypeName);
				}

				IOnBoarding.Archetype archetype = result.getArcheTypeInfo().getArcheType();

				// -1 is only the starting value; every branch of the switch, including default,
				// assigns a drawable before it is used, and unlisted archetypes get the dreamer
				// image.
				int bgResId = -1;
				if (archetypeView != null) {
					switch (archetype) {
						case THE_ADVISOR:
							bgResId = R.drawable.img_archetype_menu_advisor;
							break;
						case THE_EASY_GO_ER:
							bgResId = R.drawable.img_archetype_menu_easy_goer;
							break;
						case THE_EXPLORER:
							bgResId = R.drawable.img_archetype_menu_explorer;
							break;
						case THE_GIVER:
							bgResId = R.drawable.img_archetype_menu_giver;
							break;
						case THE_PLANNER:
							bgResId = R.drawable.img_archetype_menu_planner;
							break;
						case THE_TESTER:
							bgResId = R.drawable.img_archetype_menu_tester;
							break;
						case THE_UNSHAKEABLE:
							bgResId = R.drawable.img_archetype_menu_unshakeable;
							break;
						case THE_DREAMER:
							bgResId = R.drawable.img_archetype_menu_dreamer;
							break;
						default:
							bgResId = R.drawable.img_archetype_menu_dreamer;
					}

					// When a caller passes a different view, the banner's own background is hidden
					// and the drawable becomes that view's background instead.
					if (archetypeView == bannerBackground) {
						((ImageView) archetypeView).setImageResource(bgResId);
					} else {
						bannerBackground.setVisibility(View.GONE);
						archetypeView.setBackgroundResource(bgResId);
					}
				}
			}
			// With no active motivation the button offers an "add" link with a plus icon;
			// otherwise it shows the motivation text with an edit icon and opens it with the ID
			// intent type.
			Motivation motivation = (Motivation) factory.getMenuAndSettingsInstance().getActiveMotivation().getObject();
			if (motivation == null) {
				motivationButton.setText((CharSequence) factory.getContentInstance().getStaticContent(ICoachScreen.CoachScreenElement.SCREEN_3_0_DASH_BOARD_LINK_KNOW_YOUR_MOTIVATION).getObject());
				motivationButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_top_bar_add, 0);
				motivationButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigationManager.forContext(getContext()).navigateWithType(NavigationManager.Destination.SHOW_MOTIVATION, NavigationManager.IntentType.ADD);
					}
				});
			} else {
				motivationButton.setText(motivation.getMotivationText());
				motivationButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_top_bar_edit, 0);
				motivationButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigationManager.forContext(getContext()).navigateWithType(NavigationManager.Destination.SHOW_MOTIVATION, NavigationManager.IntentType.ID);
					}
				});

			}
		}
		catch (CoachException e) {
			Log.logException(e, TAG, "initialize()");
		}
	}
}
