/*
 * Runs leanback onboarding as a two-page sequence whose text comes from string resources and whose
 * image is the app banner. onCreate fills the page list before the base class asks for the page
 * count, page text or content view, all of which read that list. The image fades in on entry. On
 * each page change it fades out, switches to the new page's drawable, starts that drawable if it
 * is animated, and fades back in. Finishing marks onboarding complete in preferences, logs an
 * event and closes the host activity.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.app.OnboardingSupportFragment;

import com.secuoia.player.R;

import java.util.ArrayList;

import logging.Logger;

import ru.bellevio.android.iptv.common.util.AppInfo;
import ru.bellevio.android.iptv.common.util.Preferences;

public class OnboardingFragment extends OnboardingSupportFragment {

    private static final class Page {
        final String title;
        final String description;
        final Drawable image;

        public Page(String title, String description, Drawable icon) {
            this.title = title;
            this.description = description;
            this.image = icon;
        }
    }

    private ArrayList pages;
    private ImageView imageView;
    private Animator currentAnimator;

    /**
     * Starts only AnimationDrawable frames; other drawables stay as they were set.
     */
    static void startDrawableAnimation(OnboardingFragment fragment) {
        Drawable image = fragment.imageView.getDrawable();
        if (image instanceof AnimationDrawable) {
            ((AnimationDrawable) image).start();
        }
    }

    /**
     * Shared by entry and page change, so both fade in over the same 500 ms.
     */
    private Animator createFadeInAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(500);
    }

    @Override
    protected final int getPageCount() {
        return pages.size();
    }

    @Override
    protected final CharSequence getPageDescription(final int position) {
        return ((Page)pages.get(position)).description;
    }

    @Override
    protected final CharSequence getPageTitle(final int position) {
        return ((Page)pages.get(position)).title;
    }

    @Override
    protected final Animator onCreateEnterAnimation() {
        // The first page's drawable is set and started before the fade-in, so its animation runs
        // while the image appears.
        imageView.setImageDrawable(((Page)pages.get(0)).image);
        Drawable image = imageView.getDrawable();
        if (image instanceof AnimationDrawable) {
            ((AnimationDrawable) image).start();
        }

        // Kept so onPageChanged can end it before starting the next transition.
        currentAnimator = createFadeInAnimator(imageView);
        return currentAnimator;
    }

    @Override
    protected final void onFinishFragment() {
        super.onFinishFragment();

        Context context = requireContext();
        Preferences.getInstance(context).setLeanbackOnboardingCompleted();
        Logger.getInstance().logEvent("onboarding_complete", new Bundle());

        Activity activity = requireActivity();
        activity.finish();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages = new ArrayList();

        Context context = requireContext();
        // Both pages share one banner drawable instance.
        int defaultIcon = R.drawable.tv_banner;
        Drawable defaultBanner = ResourcesCompat.getDrawable(context.getResources(), defaultIcon, context.getTheme());

        pages.add(new Page(
                getString(R.string.leanback_onboarding_title_1, new AppInfo(context).getLabel()),
                getString(R.string.leanback_onboarding_description_1), defaultBanner
                )
        );

        pages.add(new Page(
                getString(R.string.leanback_onboarding_title_2),
                getString(R.string.leanback_onboarding_description_2),
                defaultBanner
                )
        );
    }

    @Nullable
    @Override
    protected final View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container) {
        View background = new View(getActivity());
        int color = getResources().getColor(R.color.fastlane_background);
        background.setBackgroundColor(color);
        return background;
    }

    @Nullable
    @Override
    protected final View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(((Page)pages.get(0)).image);
        // The 32 values are raw pixels above and below the image and are not scaled for density.
        imageView.setPadding(0, 32, 0, 32);
        return imageView;
    }

    @Nullable
    @Override
    protected final View onCreateForegroundView(
            LayoutInflater inflater,
            ViewGroup container) {
        // No foreground layer is drawn.
        return null;
    }

    @Override
    protected final void onPageChanged(int newPage, int previousPage) {
        // Ending a running transition jumps it to its end, so any pending fade-out listener still
        // swaps in its page image before the new sequence starts.
        if (currentAnimator != null) {
            currentAnimator.end();
        }

        ArrayList<Animator> animators = new ArrayList();

        Animator fadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1, 0).setDuration(500);
        fadeOut.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // The image changes only after the fade-out has finished, while the view
                        // is fully transparent, using the newPage captured by the listener.
                        imageView.setImageDrawable(((Page)pages.get(newPage)).image);
                        startDrawableAnimation(OnboardingFragment.this);
                    }
                }
        );
        animators.add(fadeOut);
        animators.add(createFadeInAnimator(imageView));
        AnimatorSet set = new AnimatorSet();
        // Fade-out then fade-in, 500 ms each, makes every page change last 1000 ms.
        set.playSequentially(animators);
        set.start();
        currentAnimator = set;
    }
}
