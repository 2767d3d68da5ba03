/*
 * Fills views: HTML text is parsed into styled text with clickable links, and an image is fetched
 * by Picasso from a URL.
 */
package com.lorrivex.sunflower.assistant.common;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ViewLoader {

    // Shows the HTML with its links clickable.
    public static void setHtmlText(TextView view, String html) {
        view.setText(Html.fromHtml(html));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void loadImage(ImageView view, String url) {
        // Picasso loads in the background and sets the image when the download finishes.
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
