/*
 * The dialog is configured through chained setters and shown through showAfter once enough calls
 * have passed. It listens to its own OK button, where the rating read from ratingBar picks the
 * intent to start, and then the rated flag is saved through PersistentUser. show must run before
 * onClick can fire, because ratingBar is only assigned in show.
 */
package com.selratra.wificonnectionapp.ratingstar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selratra.wificonnectionapp.R;

/**
 * Asks the user to rate the app with five stars. OK with a rating above the upper bound (or in
 * force mode) opens the app's store page, else a mail to the support address; either way the
 * user counts as having rated. Not now only closes the dialog.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {

    /** How often showAfter has been called in this process. */
    private static int numberOfCalls = 0;

    private final Context context;
    private final String supportEmail;
    private String title;
    private String rateText;
    private boolean isForceMode;
    /**
     * Defaults to 0, so unless it is set, any rating above zero stars goes to the store page.
     */
    private int upperBound;
    private RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.isForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /**
     * Shows the dialog once numberOfAccess earlier calls have passed: 0 shows it at once.
     */
    public void showAfter(int numberOfAccess) {
        // The post-increment compares the old count. With numberOfAccess 2, the first two calls
        // see 0 and 1 and show nothing, and the third sees 2 and shows the dialog. Every later
        // call shows it too, because the count is never reset.
        if (numberOfCalls++ >= numberOfAccess) {
            show();
        }
    }

    private void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_five_stars, null);
        ((TextView) view.findViewById(R.id.text_rate)).setText(rateText);
        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton("OK", this)
                .setNegativeButton("Not now", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The comparison is strict. With an upper bound of 3, four stars open the store page and
        // three stars send the mail.
        if (isForceMode || ratingBar.getRating() > upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
            // The rating is cut to a whole number, so 3.5 stars reads as 3.
            intent.putExtra(Intent.EXTRA_SUBJECT, "App rating: " + (int) ratingBar.getRating() + " stars");
            context.startActivity(intent);
        }
        PersistentUser.setRating(context);
    }
}
