/*
 * Detail screen for one post, handed in as a serialized MessageData under the POST_ITEM argument.
 * It fills the title, relative time, character count and HTML body. It chooses between share
 * buttons and a download button by the post's image link, and sets the favourite button from the
 * FavouriteDbHelper store. Clicks save or delete the favourite, share through Facebook, Twitter,
 * WhatsApp, SMS or Gmail, or start an ImageDownloadTask. A long press on the body copies the text
 * or the image link to the clipboard.
 */
package com.melnovex.messages.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.messages.AppUtils;
import com.melnovex.messages.R;
import com.melnovex.messages.data.FavouriteDbHelper;
import com.melnovex.messages.model.MessageData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PostDetailFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
	
	private TextView titleView, timeView, charCountView;
	private WebView contentView;
	private ImageView favouriteButton;
	private ImageView facebookButton;
	private ImageView twitterButton;
	private ImageView whatsappButton;
	private ImageView messageButton;
	private ImageView emailButton;
	private Button downloadButton;
	
	/**
	 * favourited and favouriteId record whether this post is stored and under which row id of the
	 * favourite store; deletePost is called with that id.
	 */
	private boolean favourited;
	private int favouriteId;
	private ArrayList favourites;
	private ArrayList favouriteIds;
	private MessageData post;
	private FavouriteDbHelper favouriteStore;
	
	/**
	 * Folder for downloaded images on external storage; ImageDownloadTask resolves file names
	 * against it, and onActivityCreated creates it.
	 */
	static final String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HiWhatsApp/";
	
	/**
	 * Sends the post's title, plus a text chosen below, to the app with the given package. It
	 * walks the activities that accept a plain-text send and pins the intent to the first one from
	 * that package. When none matches, the intent leaves this method with no component and only
	 * the subject set.
	 */
	private void shareTo(String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, post.getName());
        
        PackageManager pm = this.getActivity().getPackageManager();
        List activityList = pm.queryIntentActivities(share, 0);
        for (int i = 0; i < activityList.size(); i++) {
        	ResolveInfo app = (ResolveInfo) activityList.get(i);
            if(app.activityInfo.packageName.equals(packageName)) {
            	ActivityInfo activityInfo = app.activityInfo;
            	share.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
            	share.addCategory(Intent.CATEGORY_LAUNCHER);
            	share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            	Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            	// WhatsApp gets the tag-stripped content; every other target gets the post's
            	// url.
            	if(packageName.equals("com.whatsapp")) {
            		share.putExtra(Intent.EXTRA_TEXT, AppUtils.stripTags(post.getContent()));
            	} else {
            		share.putExtra(Intent.EXTRA_TEXT, post.getUrl());
            	}
            	break;
            }
        }
        this.startActivity(share);
    }
	
	/**
	 * Stores the bundle as arguments; onActivityCreated reads POST_ITEM from it, so the bundle
	 * must carry that key.
	 */
	public static PostDetailFragment newInstance(Bundle b) {
		PostDetailFragment f = new PostDetailFragment();
		f.setArguments(b);
		return f;
	}
	
	@Override
	@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so no container layout parameters are applied to the root.
		View v = inflater.inflate(R.layout.fragment_detail_post, null);
		
		titleView = (TextView)v.findViewById(R.id.post_txtTitle);
		timeView = (TextView)v.findViewById(R.id.post_txtTime);
		contentView = (WebView)v.findViewById(R.id.post_content);
		contentView.setWebChromeClient(new WebChromeClient());
		// PostDetailWebViewClient stops taps on links inside the body from loading anything.
		contentView.setWebViewClient(new PostDetailWebViewClient(this));
		contentView.setOnLongClickListener(this);
		charCountView = (TextView)v.findViewById(R.id.post_numOfChar);
		
		favouriteButton = (ImageView)v.findViewById(R.id.post_imgFavourite);
		favouriteButton.setOnClickListener(this);
		facebookButton = (ImageView)v.findViewById(R.id.share_facebook);
		facebookButton.setOnClickListener(this);
		twitterButton = (ImageView)v.findViewById(R.id.share_twitter);
		twitterButton.setOnClickListener(this);
		whatsappButton = (ImageView)v.findViewById(R.id.share_whatsapp);
		whatsappButton.setOnClickListener(this);
		messageButton = (ImageView)v.findViewById(R.id.share_message);
		messageButton.setOnClickListener(this);
		emailButton = (ImageView)v.findViewById(R.id.share_email);
		emailButton.setOnClickListener(this);
		downloadButton = (Button)v.findViewById(R.id.post_download);
		downloadButton.setOnClickListener(this);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The image folder is made here, before any download can write into it.
		File dir = new File(imageDir);
		if(!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}		
		// Every step below reads this post, so the argument must be present and be a MessageData.
		post = (MessageData)this.getArguments().getSerializable("POST_ITEM");
		titleView.setText(Html.fromHtml(post.getName()));
		
		// parseTimestamp's value is multiplied by 1000, so it is taken as seconds. The result is
		// shown relative to now; a post three hours old reads as "3 hours ago".
		CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
				AppUtils.parseTimestamp(post.getDate()) * 1000L, Calendar.getInstance().getTimeInMillis(), 0L);
		timeView.setText(relativeTime);
		
		// Characters are counted after tags are stripped, so markup does not add to the number.
		charCountView.setText(new StringBuilder().append(AppUtils.stripTags(post.getContent()).length())
				.append(" characters").toString());
		// The raw HTML is rendered here, while the count, the WhatsApp and SMS texts and the
		// copied text use the tag-stripped form.
		contentView.loadDataWithBaseURL(null, post.getContent(), "text/html", "UTF-8", null);
		
		// The image link is used for download and copy. When it is non-empty, every
		// share button is hidden and only download shows; when it is empty, the reverse.
		if(!TextUtils.isEmpty(post.getImageUrl())) {
			twitterButton.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(post.getImageUrl())) {
			whatsappButton.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(post.getImageUrl())) {
			messageButton.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(post.getImageUrl())) {
			facebookButton.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(post.getImageUrl())) {
			emailButton.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(post.getImageUrl())) {
			downloadButton.setVisibility(View.GONE);
		} else {
			downloadButton.setVisibility(View.VISIBLE);
		}
		
		// favourites and favouriteIds are read as parallel lists: the id at index i is the row id
		// of the post at index i, which is how the loop below finds favouriteId.
		favouriteStore = new FavouriteDbHelper(getActivity());
		favourites = favouriteStore.getPosts();
		favouriteIds = favouriteStore.getPostIds();
		int count = favourites.size();
		// The loop stops at the first stored post whose id equals this one. Each earlier mismatch
		// sets the off state, so the button ends on only when a match is found. An empty store
		// sets the off state directly.
		if(count > 0) {
			for(int i = 0; i < count; i ++) {
				if(post.getPosition() == ((MessageData)favourites.get(i)).getPosition()) {
					favouriteId = (Integer)favouriteIds.get(i);
					favourited = true;
					favouriteButton.setBackgroundResource(R.drawable.favourite_on_selector);
					break;
				} else {
					favourited = false;
					favouriteButton.setBackgroundResource(R.drawable.favourite_off_selector);
				}
			}
		} else {
			favourited = false;
			favouriteButton.setBackgroundResource(R.drawable.favourite_off_selector);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Removing deletes by the remembered row id. Saving reads the ids again and takes the last
		// one as the new row's id, then switches the button on.
		if(v == favouriteButton) {
			if(favourited) {
				favourited = false;
				favouriteButton.setBackgroundResource(R.drawable.favourite_off_selector);
				favouriteStore.deletePost(favouriteId);
			} else {
				favouriteStore.savePost(post);
				favouriteIds = favouriteStore.getPostIds();
				favouriteId = (Integer)favouriteIds.get(favouriteIds.size() - 1);
				favourited = true;
				favouriteButton.setBackgroundResource(R.drawable.favourite_on_selector);
			}
		} else if(v == facebookButton) {
			// Facebook and Gmail go through shareTo, which sends the post's url as text. The
			// install check keeps shareTo from being called when the app is absent.
			if(AppUtils.isPackageInstalled(getActivity(), "com.facebook.katana")) {
				shareTo("com.facebook.katana");
			} else {
				Toast.makeText(getActivity(), "Facebook have not been installed", Toast.LENGTH_LONG).show();		
			}
		} else if(v == twitterButton) {
			if(AppUtils.isPackageInstalled(getActivity(), "com.twitter.android")) {
				shareTo("com.twitter.android");
			} else {
				// Without the Twitter app, a browser opens the tweet page, with the title as text
				// and the post's url as url.
				Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + post.getName() + "&url=" + post.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				this.startActivity(intent);
			}
		} else if(v == whatsappButton) {
			// WhatsApp is targeted by package directly and gets the tag-stripped content.
			if(AppUtils.isPackageInstalled(getActivity(), "com.whatsapp")) {
				Intent waIntent = new Intent();
				waIntent.setAction(Intent.ACTION_SEND);
				waIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.stripTags(post.getContent()));
				waIntent.setType("text/plain");
				waIntent.setPackage("com.whatsapp");
				this.startActivity(waIntent);
			} else {
				Toast.makeText(getActivity(), "Whatsapp not installed", Toast.LENGTH_LONG).show();		
			}
		} else if(v == messageButton) {
			// From KitKat on, the send goes to the default SMS app when one is set, else it stays
			// an implicit plain-text send. Older versions open an sms: URI with the text in
			// sms_body. In both cases the image link is sent when there is one, otherwise the
			// stripped content.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String defaultApplication = Telephony.Sms.getDefaultSmsPackage(getActivity());
				Intent smsIntent = new Intent(Intent.ACTION_SEND);
				smsIntent.setType("text/plain");
				if(TextUtils.isEmpty(post.getImageUrl())) {
					smsIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.stripTags(post.getContent()));
				} else {
					smsIntent.putExtra(Intent.EXTRA_TEXT, post.getImageUrl());
				}
				if(defaultApplication != null) {
					smsIntent.setPackage(defaultApplication);
				}
				getActivity().startActivity(smsIntent);
			} else {
				Intent smsIntent = new Intent( android.content.Intent.ACTION_VIEW );
				smsIntent.setData(Uri.parse("sms:"));
				if(TextUtils.isEmpty(post.getImageUrl())) {
					smsIntent.putExtra("sms_body", AppUtils.stripTags(post.getContent()));
				} else {
					smsIntent.putExtra("sms_body", post.getImageUrl());
				}
				getActivity().startActivity(smsIntent);
			}
		} else if(v == emailButton) {
			if(AppUtils.isPackageInstalled(getActivity(), "com.google.android.gm")) {
				shareTo("com.google.android.gm");
			} else {
				Toast.makeText(getActivity(), "Gmail not installed", Toast.LENGTH_LONG).show();		
			}
		} else if(v == downloadButton) {
			// The url and the image name become url[0] and url[1] in
			// ImageDownloadTask.downloadImage.
			if(!TextUtils.isEmpty(post.getImageUrl())) {
				new ImageDownloadTask(this).execute(post.getImageUrl(), post.getImageName());
			} else {
				Toast.makeText(getActivity(), "Can't download this image", Toast.LENGTH_LONG).show();		
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onLongClick(View v) {
		// Before Honeycomb only the text ClipboardManager exists, so it is used there; newer
		// versions set a plain-text ClipData on the content ClipboardManager.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			if(TextUtils.isEmpty(post.getImageUrl())) {
				clipboard.setText(AppUtils.stripTags(post.getContent()));
				Toast.makeText(getActivity(), "Message copied to clipboard", Toast.LENGTH_LONG).show();
			} else {
				clipboard.setText(post.getImageUrl());
				Toast.makeText(getActivity(), "Image link copied", Toast.LENGTH_LONG).show();
			}
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			ClipData clip = null;
			if(TextUtils.isEmpty(post.getImageUrl())) {
				clip = ClipData.newPlainText("content", AppUtils.stripTags(post.getContent()));
				Toast.makeText(getActivity(), "Message copied to clipboard", Toast.LENGTH_LONG).show();
			} else {
				clip = ClipData.newPlainText("content", post.getImageUrl());
				Toast.makeText(getActivity(), "Image link copied", Toast.LENGTH_LONG).show();
			}
			clipboard.setPrimaryClip(clip);
		}
		
		// Returning true consumes the long press, so no further long-click handling follows.
		return true;
	}
}
