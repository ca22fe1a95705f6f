/*
 * Shows the about-author screen. On creation it stops the Player instance if it is playing. It
 * then fills the biography, version label and underlined link texts, and registers itself as click
 * listener for the social icons and the store, email and site links. onClick routes each tap by
 * view id to a helper that builds an ACTION_VIEW or ACTION_SENDTO intent, preferring an installed
 * Facebook, Instagram, VK or YouTube app and otherwise falling back to a web address or the
 * system's choice. Tapping the store link also stores a yes answer in the default shared
 * preferences.
 */
package com.velrotia.darbukarhythms.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.dialog.DialogFullScreenImage;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Player;

import java.util.List;

import uk.co.deanwild.flowtextview.FlowTextView;

public class AboutAuthorFragment extends Fragment implements View.OnClickListener {
	/**
	 * Default preferences of the application context, set in onCreate; in this class only
	 * showDialogLeaveComment writes to them.
	 */
	SharedPreferences sharedPreferences;

	Player pl;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity()
						.getApplicationContext());

		context = getActivity().getApplicationContext();
		pl = Player.getInstance();
		// Playback is stopped when this screen is created, so audio does not keep playing while it
		// is shown.
		if (pl.IsPlay) {
			pl.stop();
		}
	}

	/**
	 * The full web address is both the fallback when the Facebook app is missing and the href
	 * wrapped for newer app versions; the page id is used for older versions.
	 */
	String FACEBOOK_URL = "https://www.facebook.com/example.author";
	String FACEBOOK_PAGE_ID = "example.author";
	/**
	 * The _u form is opened with the Instagram package pinned; the plain form is the browser
	 * fallback when that app cannot handle it.
	 */
	String INSTAGRAM_URL_U = "http://instagram.com/_u/example.author";
	String INSTAGRAM_URL = "http://instagram.com/example.author";
	String VKONTAKTE_URL = "https://vk.com/example.author";
	String YOUTUBE_URL = "https://www.youtube.com/channel/UC_example_channel";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_aboutauthor, container,
				false);

		// The pixel text size of an ordinary TextView in the layout is read so the FlowTextView,
		// whose size is set in code, matches it.
		TextView txtSize = (TextView) v.findViewById(R.id.txtForSize);
		float size = txtSize.getTextSize();

		ImageView img = (ImageView) v.findViewById(R.id.imageViewVelroTia);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the full image with its caption in a dialog, shown through the activity's
				// framework FragmentManager rather than this support fragment's own manager.
				DialogFullScreenImage.newInstance(
						R.drawable.velrotia_full,
						getResources().getString(R.string.velrotia)).show(
						getActivity().getFragmentManager(),
						"dialogfullscreenimage");
			}
		});

		FlowTextView txtAboutAuthor = (FlowTextView) v
				.findViewById(R.id.txtAboutVelroTia);
		// The biography resource is wrapped in HTML markup and parsed with Html.fromHtml; text
		// colour and size are then applied directly through setColor and setTextSize.
		txtAboutAuthor
				.setText(Html
						.fromHtml("<html>\n            <head></head>\n            <body text=\"#ffffff\" style=\"text-align:justify;\">"
								+ getResources().getString(
										R.string.aboutartemuzunov)
								+ "</body>\n"
								+ "</html>"));
		txtAboutAuthor.setColor(getResources().getColor(R.color.colorTextMain));
		txtAboutAuthor.setTextSize(size);

		ImageView imgViewVelroTiaFB = (ImageView) v
				.findViewById(R.id.imageViewFBVelroTia);
		imgViewVelroTiaFB.setOnClickListener(this);
		ImageView imgViewVelroTiaInstagram = (ImageView) v
				.findViewById(R.id.imageViewInstagramVelroTia);
		imgViewVelroTiaInstagram.setOnClickListener(this);
		ImageView imgViewVelroTiaVkontakte = (ImageView) v
				.findViewById(R.id.imageViewVKVelroTia);
		imgViewVelroTiaVkontakte.setOnClickListener(this);
		ImageView imgViewVelroTiaYoutube = (ImageView) v
				.findViewById(R.id.imageViewYoutubeVelroTia);
		imgViewVelroTiaYoutube.setOnClickListener(this);

		TextView textViewLeaveCommentInAppMarket = (TextView) v
				.findViewById(R.id.btnLeaveComment);
		textViewLeaveCommentInAppMarket.setOnClickListener(this);
		SpannableString str = new SpannableString(getResources().getString(
				R.string.leavecomment));
		// Underlining the whole string, from 0 to its length, makes the text read as a link; the
		// email text below gets the same treatment.
		str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
		textViewLeaveCommentInAppMarket.setText(str);

		TextView textViewSendEmail = (TextView) v
				.findViewById(R.id.btnSendEmail);
		textViewSendEmail.setOnClickListener(this);
		SpannableString strEmail = new SpannableString(getResources()
				.getString(R.string.sendemail));
		strEmail.setSpan(new UnderlineSpan(), 0, strEmail.length(), 0);
		textViewSendEmail.setText(strEmail);

		TextView textView = (TextView) v.findViewById(R.id.txtAppUrl);
		textView.setOnClickListener(this);

		PackageInfo pInfo;
		String version = "";
		// If the package lookup fails, version stays empty, so the label becomes the version
		// string followed by a single space.
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("!!!", "Error!");
		}
		TextView textViewVersion = (TextView) v
				.findViewById(R.id.txtVersionApp);
		textViewVersion.setText(getResources().getString(R.string.version)
				+ " " + version);

		return v;
	}

	@Override
	public void onClick(View v) {
		Log.d("!!!", "onClick");
		switch (v.getId()) {
		case R.id.imageViewFBVelroTia:
			openFBVelroTia();
			break;
		case R.id.imageViewInstagramVelroTia:
			openInstagramVelroTia();
			break;
		case R.id.imageViewVKVelroTia:
			openVKVelroTia();
			break;
		case R.id.imageViewYoutubeVelroTia:
			openYoutubeVelroTia();
			break;
		case R.id.btnLeaveComment:
			showDialogLeaveComment();
			break;
		case R.id.btnSendEmail:
			sendEmail();
			break;
		case R.id.txtAppUrl:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.author-site.example")));
			break;
		default:
			break;
		}
	}

	private void openFBVelroTia() {
		Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
		String facebookUrl = getFacebookPageURL(getActivity());
		facebookIntent.setData(Uri.parse(facebookUrl));
		startActivity(facebookIntent);
	}

	public String getFacebookPageURL(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			int versionCode = packageManager.getPackageInfo(
					"com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) {
				return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
			} else { // older versions of fb app
				return "fb://page/" + FACEBOOK_PAGE_ID;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return FACEBOOK_URL; // normal web url
		}
	}

	private void openInstagramVelroTia() {
		Uri uri = Uri.parse(INSTAGRAM_URL_U);
		Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

		// Pinning the package makes startActivity throw ActivityNotFoundException when Instagram
		// is not installed, which triggers the unpinned web-address intent in the catch.
		likeIng.setPackage("com.instagram.android");

		try {
			startActivity(likeIng);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(INSTAGRAM_URL)));
		}
	}

	private void openVKVelroTia() {
		Intent likeVKIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(VKONTAKTE_URL));
		List<ResolveInfo> matches = getActivity().getPackageManager()
				.queryIntentActivities(likeVKIntent, 0);
		// With no activity able to view the address, the tap is ignored instead of calling
		// startActivity.
		if (matches.isEmpty()) {
			return;
		}

		// Prefer the VK app if installed, otherwise let the system choose
		for (ResolveInfo info : matches) {
			// Only the VK app's package is pinned, on its first match; otherwise the intent stays
			// implicit and the system picks a handler or asks.
			if (info.activityInfo != null
					&& "com.vkontakte.android"
							.equals(info.activityInfo.packageName)) {
				likeVKIntent.setPackage(info.activityInfo.packageName);
				break;
			}
		}
		startActivity(likeVKIntent);
	}

	private void openYoutubeVelroTia() {
		Intent likeYTIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(YOUTUBE_URL));
		List<ResolveInfo> matches = getActivity().getPackageManager()
				.queryIntentActivities(likeYTIntent, 0);
		if (matches.isEmpty()) {
			return;
		}

		// Prefer the YouTube app if installed, otherwise let the system choose
		for (ResolveInfo info : matches) {
			// Same selection as for VK, pinning only the YouTube app's package when it is among
			// the handlers.
			if (info.activityInfo != null
					&& "com.google.android.youtube"
							.equals(info.activityInfo.packageName)) {
				likeYTIntent.setPackage(info.activityInfo.packageName);
				break;
			}
		}
		startActivity(likeYTIntent);
	}
	
	public void sendEmail() {
        // SENDTO with a mailto URI limits handlers to email apps; the subject and a body with the
        // app version are prefilled.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "app@author-site.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Darbuka Rhythms");
 
        PackageInfo pInfo;
		String version = "";
		// Same version lookup as in onCreateView; on failure the body ends with an empty version.
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("!!!", "Error!");
		}
 
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Darbuka Rhythms\n" + "Version: " + version);
        this.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

	void showDialogLeaveComment() {
		openGooglePlay();

		// The yes answer is stored after openGooglePlay returns, whichever branch it took, and
		// commit writes it synchronously.
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putInt("pref_leavecomment_answer", Data.LEAVECOMMENT_ANSWER_YES);
		ed.commit();
	}

	void openGooglePlay() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Tries the market scheme first, then the https store page, checking each with
		// queryIntentActivities so startActivity runs only when something can handle it; if
		// neither resolves, a short toast is shown.
		intent.setData(Uri.parse("market://details?id="
				+ getActivity().getPackageName()));
		PackageManager pm = getActivity().getPackageManager();

		boolean isIntentSafe = pm.queryIntentActivities(intent, 0).size() > 0;
		if (isIntentSafe) {
			startActivity(intent);
		} else {
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ getActivity().getPackageName()));
			isIntentSafe = pm.queryIntentActivities(intent, 0).size() > 0;
			if (isIntentSafe) {
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(),
						"Could not open Android market,"
								+ " please check if the market app installed or not. Try again later",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
