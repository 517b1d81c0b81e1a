/*
 * Collects a free-text message and hands it to a mail app as a prefilled message, while the back
 * button closes the screen with a slide animation.
 */
package com.selratra.wificonnectionapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Lets the user write a message and sends it by mail to R.string.feedback_support_email.
 */
public class FeedbackActivity extends Activity
{
	private ImageButton ib_back;
	private EditText editMessage;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				// Called right after finish so the closing transition uses these slide animations
				// instead of the default one.
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});

		editMessage = (EditText) findViewById(R.id.edit_message);
		findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendFeedback();
			}
		});
	}

	/**
	 * An empty message is refused with a toast, and nothing is sent.
	 */
	private void sendFeedback()
	{
		// The text is trimmed first, so a message of only spaces or newlines counts as empty and
		// is refused too.
		String message = editMessage.getText().toString().trim();
		if (message.isEmpty())
		{
			Toast.makeText(this, "Please write your message first.", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_support_email)));
		// The subject is the app name followed by " feedback", and the body is the trimmed
		// message.
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(intent);
	}
}
