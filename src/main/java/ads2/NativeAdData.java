/*
 * Mutable holder for the parts of a native ad: text fields, icon and images, a video controller,
 * star rating, advertiser, price, an opaque ad object and two flags. Callers fill it through the
 * final setters and read it through the final getters, while subclasses supply only trackView.
 * Getters return fields exactly as stored, so despite their annotations they yield null (or false)
 * until the matching setter has run; extras is the only field created up front.
 */
package ads2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;


import java.util.List;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;

public abstract class NativeAdData {

	private String headline;
	private String body;
	private String callToAction;
	/**
	 * Created with the object and never replaced; since getExtras hands out this same Bundle,
	 * callers add entries by mutating it.
	 */
	private Bundle extras = new Bundle();
	private String storeName;
	private NativeAd.Image icon;
	private List<NativeAd.Image> images;
	private VideoController mediaView;
	private Double starRating;
	private String advertiser;
	private String price;
	/**
	 * Holds whatever setAdObject received; callers reading it through getAdObject must cast it to
	 * the type they expect.
	 */
	private Object adObject;
	private boolean overlayEnabled;
	private boolean videoFlag;

	public final void setAdObject(
			@NonNull Object object
	) {
		adObject = object;
	}

	/**
	 * The only abstract member; each subclass decides what tracking means for the given view.
	 */
	public abstract void trackView(
			@NonNull View view
	);

	public final void setMediaView(
			@NonNull VideoController adMediaView
	) {
		mediaView = adMediaView;
	}

	@NonNull
	public final String getHeadline() {
		return headline;
	}

	@NonNull
	public final String getBody() {
		return body;
	}

	@NonNull
	public final String getCallToAction() {
		return callToAction;
	}

	@NonNull
	public final Bundle getExtras() {
		return extras;
	}

	@NonNull
	public final String getStoreName() {
		return storeName;
	}

	@NonNull
	public final NativeAd.Image getIcon() {
		return icon;
	}

	@NonNull
	public final List<NativeAd.Image> getImages() {
		return images;
	}

	@NonNull
	public final VideoController getMediaView() {
		return mediaView;
	}

	public final boolean isOverlayEnabled() {
		return overlayEnabled;
	}

	public final boolean isVideo() {
		return videoFlag;
	}

	@NonNull
	public final String getPrice() {
		return price;
	}

	@NonNull
	public final Double getStarRating() {
		return starRating;
	}

	@NonNull
	public final String getAdvertiser() {
		return advertiser;
	}

	@NonNull
	public final Object getAdObject() {
		return adObject;
	}

	public final void setHeadline(
			@NonNull String headline
	) {
		this.headline = headline;
	}

	public final void setBody(
			@NonNull String body
	) {
		this.body = body;
	}

	public final void setCallToAction(
			@NonNull String callToAction
	) {
		this.callToAction = callToAction;
	}

	public final void setStoreName(
			@NonNull String storeName
	) {
		this.storeName = storeName;
	}

	public final void setIcon(
			@NonNull NativeAd.Image adImage
	) {
		this.icon = adImage;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getImages.
	 */
	public final void setImages(
			@NonNull List<NativeAd.Image> adImageList
	) {
		images = adImageList;
	}

	/**
	 * One-way switch: no method sets overlayEnabled back to false.
	 */
	public final void enableOverlay() {
		overlayEnabled = true;
	}

	/**
	 * Like enableOverlay, this only sets the flag; nothing clears it afterwards.
	 */
	public final void markVideo() {
		videoFlag = true;
	}

	public final void setPrice(
			@NonNull String price
	) {
		this.price = price;
	}

	public final void setStarRating(
			@NonNull Double starRating
	) {
		this.starRating = starRating;
	}

	public final void setAdvertiser(
			@NonNull String advertiser
	) {
		this.advertiser = advertiser;
	}
}
