package com.melnovex.messages.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.melnovex.messages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void withoutNetworkShowsDialogWhoseFinishButtonEndsTheSplash() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.dialog_no_network), text(dialog, R.id.dialog_txtMessage));
		assertEquals(context.getString(R.string.dialog_try), text(dialog, R.id.dialog_btnOk));
		assertEquals(context.getString(R.string.dialog_finish), text(dialog, R.id.dialog_btnCancel));

		dialog.findViewById(R.id.dialog_btnCancel).performClick();
		assertTrue(!dialog.isShowing() && activity.isFinishing());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
